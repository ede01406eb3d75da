/*
 * Decodes a Base64 response body as UTF-8 text; unlike RequestParamUtil.decodeResponse it has no
 * fallback and keeps inner spaces, returning an empty string when decoding fails.
 */
package com.weldatra.paysdk.net;

import com.lidroid.xutils.http.ResponseInfo;
import com.weldatra.paysdk.utils.LogUtils;

import java.util.Base64;

public class ResponseDecoder {

    public static String decode(ResponseInfo<String> responseInfo) {
        LogUtils.info("RequestUtil", "responseInfo.result:" + responseInfo.result);
        String response = "";
        try {
            response = new String(Base64.getDecoder().decode(responseInfo.result.trim()), "utf-8");
        } catch (Exception e) {
            LogUtils.error("RequestUtil", "decode:" + e);
        }
        LogUtils.debug("RequestUtil", "response length:" + response.length());
        return response;
    }

}

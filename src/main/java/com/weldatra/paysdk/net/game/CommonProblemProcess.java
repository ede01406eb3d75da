/*
 * Fetches the common problems for one language. The language set through setLanguageType is the
 * only parameter. It is encoded with RequestParamUtil into a string body and posted to the
 * common-problem URL via CommonProblemRequest.postProblemRequest, built with the caller's Handler.
 * Set the language before calling post.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.request.CommonProblemRequest;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.net.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 常见问题
 */
public class CommonProblemProcess {

    private String languageType;

    public CommonProblemProcess() {

    }

    /**
     * A null Handler ends the call with a log entry and no request.
     */
    public void post(Handler handler) {
        if (handler == null) {
            LogUtils.error("CommonProblemProcess", "fun#post handler is null or url is null");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // If the language was never set, this value is null.
        params.put("languagetype", languageType);
        String postSign = RequestParamUtil.encodeParams(params);

        // Nothing is sent when encoding yields an empty string.
        if (TextUtils.isEmpty(postSign)) {
            LogUtils.error("CommonProblemProcess", "fun#post param is null");
            return;
        }

        RequestParams requestParams = new RequestParams();

        LogUtils.info("CommonProblemProcess", "fun#post postSign:" + params.toString());

        try {
            requestParams.setBodyEntity(new StringEntity(postSign));
        } catch (UnsupportedEncodingException e) {
            // A null requestParams makes the check below log the failure instead of posting.
            requestParams = null;
            LogUtils.error("CommonProblemProcess", "fun#post UnsupportedEncodingException:" + e);
        }

        if (requestParams != null) {
            new CommonProblemRequest(handler).postProblemRequest(UrlConfig.getInstance().getCommonProblemUrl(), requestParams);
        } else {
            LogUtils.error("CommonProblemProcess", "fun#post RequestParams is null");
        }
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }
}

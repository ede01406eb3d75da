/*
 * Submits a real-name check. The ID card number and name from the setters, plus the session user
 * ID and game ID, are encoded into a body string with RequestParamUtil. That body is posted to the
 * certificate URL through CertificateRequest, built with the given Handler. Call both setters
 * before post, because unset fields go into the map as null. The user and game IDs are read when
 * post runs, not when the object is built.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.request.CertificateRequest;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.net.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 实名认证
 */

public class CertificateProcess {
    /**
     * Sent under the "idcard" key; null until setIdCard is called.
     */
    private String idCard;
    private String realName;

    public CertificateProcess() {

    }

    public void post(Handler handler) {
        if (handler == null) {
            LogUtils.error("CertificateProcess", "fun#post handler is null");
            return;
        }

        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("idcard", idCard);
        postParams.put("real_name", realName);
        postParams.put("user_id", SessionManager.getInstance().getUserId());
        postParams.put("game_id", ChannelGameInfo.getInstance().getGameId());

        String postSign = RequestParamUtil.encodeParams(postParams);

        if (TextUtils.isEmpty(postSign)) {
            LogUtils.error("CertificateProcess", "fun#post param is null");
            return;
        }
        RequestParams params = new RequestParams();

        // Only the key names are logged, so the ID number and name values do not appear in the
        // log.
        LogUtils.info("CertificateProcess", "fun#post postSign:" + postParams.keySet());
        try {
            params.setBodyEntity(new StringEntity(postSign));
        } catch (UnsupportedEncodingException e) {
            // Leaving params null makes the check below log the failure and skip the request
            // instead of posting.
            params = null;
            LogUtils.error("CertificateProcess", "fun#post UnsupportedEncodingException:" + e);
        }

        if (params != null) {
            new CertificateRequest(handler).post(UrlConfig.getInstance().getCertificateUrl(), params);
        } else {
            LogUtils.error("CertificateProcess", "fun#post RequestParams is null");
        }
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}

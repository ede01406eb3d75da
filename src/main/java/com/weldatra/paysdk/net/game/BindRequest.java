package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.net.RequestParamUtil;
import com.weldatra.paysdk.request.BindMailRequest;
import com.weldatra.paysdk.request.JsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds (type "email": 51/52) or unbinds (type "unbind": 53/54) the user's email with the code
 * sent to it.
 */
public class BindRequest {
    private String account;
    private String type;
    private String password;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The email code.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", SessionManager.getInstance().getUserId());
        params.put("email", account);
        params.put("code", password);
        params.put("type", type);
        params.put("game_id", ChannelGameInfo.getInstance().getGameId());
        if ("email".equals(type)) {
            new BindMailRequest(handler).post(UrlConfig.getInstance().getBindEmailUrl(), RequestParamUtil.toRequestParams(params));
        } else {
            new JsonRequest(handler, 53, 54).post(UrlConfig.getInstance().getUnbindEmailUrl(), RequestParamUtil.toRequestParams(params));
        }
    }
}

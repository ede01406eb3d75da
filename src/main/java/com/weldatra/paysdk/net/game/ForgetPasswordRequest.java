package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.net.RequestParamUtil;
import com.weldatra.paysdk.request.JsonRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码: the email bound to an account and its user id; 41 with the reply (email, user_id),
 * 42 with a message.
 */
public class ForgetPasswordRequest {
    private String account;

    public void setAccount(String account) {
        this.account = account;
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("game_id", ChannelGameInfo.getInstance().getGameId());
        new JsonRequest(handler, 41, 42) {
            @Override
            protected Object result(JSONObject json) {
                return json;
            }
        }.post(UrlConfig.getInstance().getForgetPasswordUrl(), RequestParamUtil.toRequestParams(params));
    }
}

/*
 * Posts an account name, without the user id, to the forget-password address.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.request.JsonRequest;

import org.json.JSONObject;

/**
 * 找回密码: the email bound to an account and its user id; 41 with the reply (email, user_id),
 * 42 with a message.
 */
public class ForgetPasswordRequest extends GameParams {

    public void setAccount(String account) {
        params.put("account", account);
    }

    public void post(Handler handler) {
        new JsonRequest(handler, 41, 42) {
            @Override
            protected Object result(JSONObject json) {
                // Returns the whole reply object, so the handler gets the raw JSON and reads email
                // and user_id itself.
                return json;
            }
        }.post(UrlConfig.getInstance().getForgetPasswordUrl(), signed());
    }
}

/*
 * Collects email, type and code and posts them with the user's id; post picks the bind or unbind
 * address and reply handling from type.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.request.BindMailRequest;
import com.weldatra.paysdk.request.JsonRequest;

/**
 * Binds (type "email": 51/52) or unbinds (type "unbind": 53/54) the user's email with the code
 * sent to it.
 */
public class BindRequest extends GameParams {

    public void setEmail(String email) {
        params.put("email", email);
    }

    public void setType(String type) {
        params.put("type", type);
    }

    public void setCode(String code) {
        params.put("code", code);
    }

    public void post(Handler handler) {
        // Any type other than "email", unset included, takes the unbind path.
        if ("email".equals(params.get("type"))) {
            // Binding uses BindMailRequest instead of a plain JsonRequest for its reply.
            new BindMailRequest(handler).post(UrlConfig.getInstance().getBindEmailUrl(), signedWithUser());
        } else {
            new JsonRequest(handler, 53, 54).post(UrlConfig.getInstance().getUnbindEmailUrl(), signedWithUser());
        }
    }
}

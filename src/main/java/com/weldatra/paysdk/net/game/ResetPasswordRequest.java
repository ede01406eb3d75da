/*
 * Puts user id, email, code and new password into params and posts them to the reset-password URL.
 * Unlike the other game requests shown it uses signed() rather than signedWithUser(). It keeps the
 * base result, so the handler gets the reply's message in either case.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.request.JsonRequest;

/**
 * 重置密码 with the code sent to the bound email: 43 done, 44 with a message.
 */
public class ResetPasswordRequest extends GameParams {

    public void setUserId(String userId) {
        params.put("user_id", userId);
    }

    public void setEmail(String email) {
        params.put("email", email);
    }

    public void setCode(String code) {
        params.put("code", code);
    }

    public void setPassword(String password) {
        params.put("password", password);
    }

    public void post(Handler handler) {
        new JsonRequest(handler, 43, 44).post(UrlConfig.getInstance().getResetPasswordUrl(), signed());
    }
}

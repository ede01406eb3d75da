/*
 * Posts an email address to the code address without the user id, since signed() is used rather
 * than signedWithUser().
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.request.JsonRequest;

/**
 * 发送邮箱验证码: 49 sent, 50 with the failure text the dialogs compare.
 */
public class EmailCodeRequest extends GameParams {

    public void setEmail(String email) {
        params.put("email", email);
    }

    public void post(Handler handler) {
        // The anonymous subclass supplies this request's own unreadableText in place of
        // JsonRequest's.
        new JsonRequest(handler, 49, 50) {
            @Override
            protected String unreadableText() {
                return "解析验证码异常";
            }
        }.post(UrlConfig.getInstance().getEmailCodeUrl(), signed());
    }
}

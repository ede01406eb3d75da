/*
 * Posts the old password, the new password and a type, with the logged-in user's id, to the
 * modify-password address.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.request.JsonRequest;

/**
 * 修改密码: 32 changed, 33 with the server's message.
 */
public class ModifyPasswordRequest extends GameParams {

    public void setOldPassword(String oldPassword) {
        params.put("old_password", oldPassword);
    }

    public void setNewPassword(String newPassword) {
        // The new password goes under the key password, the old one under old_password.
        params.put("password", newPassword);
    }

    public void setType(String type) {
        params.put("type", type);
    }

    public void post(Handler handler) {
        new JsonRequest(handler, 32, 33).post(UrlConfig.getInstance().getModifyPasswordUrl(), signedWithUser());
    }
}

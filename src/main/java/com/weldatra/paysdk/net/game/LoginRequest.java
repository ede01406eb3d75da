/*
 * Posts an account and password to the login address through request.LoginRequest, with game and
 * channel ids but no user id.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.config.UrlConfig;

/**
 * 账号登录: request.LoginRequest reports 1 (AccountInfo) or 2 (message).
 */
public class LoginRequest extends GameParams {

    public void setAccount(String account) {
        params.put("account", account);
    }

    public void setPassword(String password) {
        params.put("password", password);
    }

    public void post(Handler handler) {
        params.put("promote_id", ChannelGameInfo.getInstance().getChannelId());
        // Fully qualified because this class has the same simple name; account and password are
        // passed to it separately as well as inside the params.
        new com.weldatra.paysdk.request.LoginRequest(handler, params.get("account"), params.get("password"))
                .postLogin(UrlConfig.getInstance().getLoginUrl(), signed());
    }
}

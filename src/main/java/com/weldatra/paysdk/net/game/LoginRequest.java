package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.net.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号登录: request.LoginRequest reports 1 (AccountInfo) or 2 (message).
 */
public class LoginRequest {
    private String account;
    private String password;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", account);
        params.put("password", password);
        params.put("game_id", ChannelGameInfo.getInstance().getGameId());
        params.put("promote_id", ChannelGameInfo.getInstance().getChannelId());
        new com.weldatra.paysdk.request.LoginRequest(handler, account, password)
                .postLogin(UrlConfig.getInstance().getLoginUrl(), RequestParamUtil.toRequestParams(params));
    }
}

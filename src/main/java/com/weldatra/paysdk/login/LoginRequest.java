/*
 * Turns the public fields into a param map and posts it to the third-party login address through
 * ThirdLoginRequest, which reports back through the given handler.
 */
package com.weldatra.paysdk.login;

import android.os.Handler;

import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.net.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in with a guest account (loginType 5, account may be empty for a new guest) or a
 * third-party token (6 Google, 7 Facebook, 9 VK with its user id); ThirdLoginRequest reports 258
 * or 259. A guest login counts as verified, so LoginModel keeps its account under "ykaccount".
 */
public class LoginRequest {
    public int loginType;
    public String account;
    public String googleToken;
    public String facebookToken;
    public String vkToken;
    public int vkUserId;

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("login_type", String.valueOf(loginType));
        // A null account is sent as an empty string.
        params.put("account", account == null ? "" : account);
        // The token is picked by loginType: 6 sends googleToken, 7 facebookToken and 9 vkToken;
        // anything else, guest 5 included, sends an empty token.
        params.put("token", loginType == 6 ? googleToken : loginType == 7 ? facebookToken : loginType == 9 ? vkToken : "");
        // Always sent; 0 unless a VK login set it.
        params.put("vk_user_id", String.valueOf(vkUserId));
        params.put("game_id", ChannelGameInfo.getInstance().getGameId());
        params.put("promote_id", ChannelGameInfo.getInstance().getChannelId());
        ThirdLoginRequest request = new ThirdLoginRequest(handler);
        // The UC flag is set only for a guest login.
        request.setUcFlag(loginType == 5);
        request.post(UrlConfig.getInstance().getThirdLoginUrl(), RequestParamUtil.toRequestParams(params));
    }
}

package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.net.RequestParamUtil;
import com.weldatra.paysdk.request.JsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码 with the code sent to the bound email: 43 done, 44 with a message.
 */
public class ResetPasswordRequest {
    private String userId;
    private String email;
    private String code;
    private String password;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("email", email);
        params.put("code", code);
        params.put("password", password);
        params.put("game_id", ChannelGameInfo.getInstance().getGameId());
        new JsonRequest(handler, 43, 44).post(UrlConfig.getInstance().getResetPasswordUrl(), RequestParamUtil.toRequestParams(params));
    }
}

package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.net.RequestParamUtil;
import com.weldatra.paysdk.request.JsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送邮箱验证码: 49 sent, 50 with the failure text the dialogs compare.
 */
public class EmailCodeRequest {
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("email", email);
        params.put("game_id", ChannelGameInfo.getInstance().getGameId());
        new JsonRequest(handler, 49, 50) {
            @Override
            protected String unreadableText() {
                return "解析验证码异常";
            }
        }.post(UrlConfig.getInstance().getEmailCodeUrl(), RequestParamUtil.toRequestParams(params));
    }
}

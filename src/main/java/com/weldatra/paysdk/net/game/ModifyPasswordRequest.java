package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.net.RequestParamUtil;
import com.weldatra.paysdk.request.JsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码: 32 changed, 33 with the server's message.
 */
public class ModifyPasswordRequest {
    private String oldPassword;
    private String newPassword;
    private String type;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", SessionManager.getInstance().getUserId());
        params.put("old_password", oldPassword);
        params.put("password", newPassword);
        params.put("type", type);
        params.put("game_id", ChannelGameInfo.getInstance().getGameId());
        new JsonRequest(handler, 32, 33).post(UrlConfig.getInstance().getModifyPasswordUrl(), RequestParamUtil.toRequestParams(params));
    }
}

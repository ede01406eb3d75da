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
 * 游客账号升级: gives the guest account a name and password; 83 done, 84 with the server's
 * message.
 */
public class AccountUpgradeRequest {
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
        params.put("user_id", SessionManager.getInstance().getUserId());
        params.put("account", account);
        params.put("password", password);
        params.put("game_id", ChannelGameInfo.getInstance().getGameId());
        new JsonRequest(handler, 83, 84).post(UrlConfig.getInstance().getAccountUpgradeUrl(), RequestParamUtil.toRequestParams(params));
    }
}

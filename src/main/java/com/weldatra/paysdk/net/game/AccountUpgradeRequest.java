/*
 * Fills account and password into the shared params and posts them, with the logged-in user's id
 * added, to the upgrade address; JsonRequest reports the result to the handler.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.request.JsonRequest;

/**
 * 游客账号升级: gives the guest account a name and password; 83 done, 84 with the server's
 * message.
 */
public class AccountUpgradeRequest extends GameParams {

    public void setAccount(String account) {
        params.put("account", account);
    }

    public void setPassword(String password) {
        params.put("password", password);
    }

    public void post(Handler handler) {
        new JsonRequest(handler, 83, 84).post(UrlConfig.getInstance().getAccountUpgradeUrl(), signedWithUser());
    }
}

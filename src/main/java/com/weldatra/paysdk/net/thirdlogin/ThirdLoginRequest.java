/*
 * Unlike the GameParams requests, it builds a fresh map on every post from thirdType and the game
 * id. It converts that map with RequestParamUtil.toRequestParams instead of signedWithUser(). Set
 * thirdType before post; a null value goes into the HashMap as null.
 */
package com.weldatra.paysdk.net.thirdlogin;

import android.os.Handler;

import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.entity.ThirdLoginResult;
import com.weldatra.paysdk.net.RequestParamUtil;
import com.weldatra.paysdk.request.JsonRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for a third-party login of type thirdType: 68 with the login type it enabled
 * (ThirdLoginResult), 69 with a message.
 */
public class ThirdLoginRequest {
    /**
     * Read once per post, so changing it later affects only the next post.
     */
    public String thirdType;

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", thirdType);
        params.put("game_id", ChannelGameInfo.getInstance().getGameId());
        new JsonRequest(handler, 68, 69) {
            @Override
            protected Object result(JSONObject json) {
                // Only login_type is read; a missing key gives "".
                ThirdLoginResult result = new ThirdLoginResult();
                result.loginType = json.optString("login_type");
                return result;
            }
        }.post(UrlConfig.getInstance().getThirdLoginParamUrl(), RequestParamUtil.toRequestParams(params));
    }
}

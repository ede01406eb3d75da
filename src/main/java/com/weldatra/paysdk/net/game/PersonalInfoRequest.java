/*
 * Fetches the logged-in user's profile: setType and setParam put values into params, and post
 * sends the map, signed with the user, to the personal-info URL. The setters must run before post.
 * On status "1" the reply is mapped field by field onto a ChannelAndGameInfo.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.entity.ChannelAndGameInfo;
import com.weldatra.paysdk.request.JsonRequest;

import org.json.JSONObject;

/**
 * 个人信息: 37 with the user's details (ChannelAndGameInfo), 38 with a message.
 */
public class PersonalInfoRequest extends GameParams {

    public void setType(String type) {
        params.put("type", type);
    }

    public void setParam(String param) {
        params.put("param", param);
    }

    public void post(Handler handler) {
        new JsonRequest(handler, 37, 38) {
            @Override
            protected Object result(JSONObject json) {
                // An absent string key becomes "" through optString. register_type goes through
                // optInt, which gives 0 when the key is missing or not a number. The balances and
                // times are kept as the server's text and are never parsed.
                ChannelAndGameInfo info = new ChannelAndGameInfo();
                info.setNikeName(json.optString("nickname"));
                info.setPlatformMoney(json.optString("balance"));
                info.setPhoneNumber(json.optString("phone"));
                info.setEmail(json.optString("email"));
                info.setBindPtbMoney(json.optString("bind_balance"));
                info.setRealName(json.optString("real_name"));
                info.setRegisterTime(json.optString("register_time"));
                info.setLoginTime(json.optString("login_time"));
                info.setUserRegisteType(json.optInt("register_type"));
                return info;
            }
        }.post(UrlConfig.getInstance().getPersonalInfoUrl(), signedWithUser());
    }
}

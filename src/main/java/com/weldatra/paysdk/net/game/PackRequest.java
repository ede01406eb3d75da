/*
 * Builds the gift-pack claim: the two setters put the pack's id and name into the inherited params
 * map, and post sends that map, signed with the user, to the receive-pack URL. Call the setters
 * before post. On status "1" the reply becomes a SimpleInfo.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.entity.SimpleInfo;
import com.weldatra.paysdk.request.JsonRequest;

import org.json.JSONObject;

/**
 * 领取礼包: 57 with the pack's title, code and content (SimpleInfo), 64 with the server's message.
 */
public class PackRequest extends GameParams {

    public void setPackId(String packId) {
        params.put("gift_id", packId);
    }

    public void setPackName(String packName) {
        params.put("gift_name", packName);
    }

    public void post(Handler handler) {
        new JsonRequest(handler, 57, 64) {
            @Override
            protected Object result(JSONObject json) {
                // Every field uses optString, so a missing key gives "" rather than a failure; a
                // reply without "code" still reaches 57 with an empty code.
                SimpleInfo info = new SimpleInfo();
                info.setTitle(json.optString("name"));
                info.setCode(json.optString("code"));
                info.setContent(json.optString("desc"));
                return info;
            }
        }.post(UrlConfig.getInstance().getReceivePackUrl(), signedWithUser());
    }
}

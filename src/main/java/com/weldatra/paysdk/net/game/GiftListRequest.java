/*
 * Posts the game id and user id to the gift-list address; the reply is turned into packs before it
 * reaches the handler.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.request.GamePacksRecordListRequest;
import com.weldatra.paysdk.request.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包列表: 36 with the game's packs (GamePackList), 37 with a message.
 */
public class GiftListRequest extends GameParams {

    public void post(Handler handler) {
        new JsonRequest(handler, 36, 37) {
            @Override
            protected Object result(JSONObject json) throws JSONException {
                // Reuses GamePacksRecordListRequest's parser; a JSONException from it is thrown on
                // to JsonRequest.
                return GamePacksRecordListRequest.packs(json);
            }
        }.post(UrlConfig.getInstance().getGiftListUrl(), signedWithUser());
    }
}

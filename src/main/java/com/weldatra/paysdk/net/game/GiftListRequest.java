package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.net.RequestParamUtil;
import com.weldatra.paysdk.request.GamePacksRecordListRequest;
import com.weldatra.paysdk.request.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 礼包列表: 36 with the game's packs (GamePackList), 37 with a message.
 */
public class GiftListRequest {

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", SessionManager.getInstance().getUserId());
        params.put("game_id", ChannelGameInfo.getInstance().getGameId());
        new JsonRequest(handler, 36, 37) {
            @Override
            protected Object result(JSONObject json) throws JSONException {
                return GamePacksRecordListRequest.packs(json);
            }
        }.post(UrlConfig.getInstance().getGiftListUrl(), RequestParamUtil.toRequestParams(params));
    }
}

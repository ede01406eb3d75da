package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.entity.SimpleInfo;
import com.weldatra.paysdk.net.RequestParamUtil;
import com.weldatra.paysdk.request.JsonRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 领取礼包: 57 with the pack's title, code and content (SimpleInfo), 64 with the server's message.
 */
public class PackRequest {
    private String packId;
    private String packName;

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void post(Handler handler) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", SessionManager.getInstance().getUserId());
        params.put("game_id", ChannelGameInfo.getInstance().getGameId());
        params.put("gift_id", packId);
        params.put("gift_name", packName);
        new JsonRequest(handler, 57, 64) {
            @Override
            protected Object result(JSONObject json) {
                SimpleInfo info = new SimpleInfo();
                info.setTitle(json.optString("name"));
                info.setCode(json.optString("code"));
                info.setContent(json.optString("desc"));
                return info;
            }
        }.post(UrlConfig.getInstance().getReceivePackUrl(), RequestParamUtil.toRequestParams(params));
    }
}

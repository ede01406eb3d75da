/*
 * Turns a status-"1" reply into a GamePackList through packs(). Failures and unreadable replies
 * follow JsonRequest's rules with 120. packs is public and static, so it needs no request instance
 * to read a reply of the same shape.
 */
package com.weldatra.paysdk.request;

import android.os.Handler;

import com.weldatra.paysdk.entity.GamePackInfo;
import com.weldatra.paysdk.entity.GamePackList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包领取记录: 119 with the received packs, 120 with a message.
 */
public class GamePacksRecordListRequest extends JsonRequest {

    public GamePacksRecordListRequest(Handler handler) {
        super(handler, 119, 120);
    }

    @Override
    protected Object result(JSONObject json) throws JSONException {
        return packs(json);
    }

    /**
     * The reply's "data" array of packs.
     */
    public static GamePackList packs(JSONObject json) throws JSONException {
        // A missing or non-array "data" gives null. The loop condition treats null as no items, so
        // the result is an empty list rather than an error.
        JSONArray data = json.optJSONArray("data");
        List<GamePackInfo> list = new ArrayList<GamePackInfo>();
        for (int i = 0; data != null && i < data.length(); i++) {
            // getJSONObject throws when an element is not an object. The exception passes through
            // result and onReply to the catch in JsonRequest.post, which sends 120 with
            // unreadableText(), and the whole list is dropped.
            JSONObject item = data.getJSONObject(i);
            GamePackInfo pack = new GamePackInfo();
            pack.setId(item.optString("id"));
            pack.setPackName(item.optString("name"));
            pack.setPackDesc(item.optString("desc"));
            // effective_days stays as the server's text.
            pack.setEffectiveDates(item.optString("effective_days"));
            pack.setPackImageUrl(item.optString("icon"));
            pack.setPackCode(item.optString("code"));
            list.add(pack);
        }
        GamePackList packList = new GamePackList();
        packList.setList(list);
        return packList;
    }
}

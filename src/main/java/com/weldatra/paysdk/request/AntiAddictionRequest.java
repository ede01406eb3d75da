/*
 * Checks status "2" before the base status check, so that reply goes to 92 instead of the generic
 * failure 91.
 */
package com.weldatra.paysdk.request;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防沉迷检查: 90 the account may play (online), 92 the account has no real name yet, 91 any
 * other reply with its message.
 */
public class AntiAddictionRequest extends JsonRequest {

    public AntiAddictionRequest(Handler handler) {
        super(handler, 90, 91);
    }

    @Override
    protected void onReply(JSONObject json) throws JSONException {
        // Status "1" and every other value fall through to JsonRequest.onReply, which sends 90 or
        // 91.
        if ("2".equals(json.optString("status"))) {
            sendResult(92, message(json));
        } else {
            super.onReply(json);
        }
    }
}

/*
 * Overrides only result, so a status-"1" reply hands the handler the "idcard" text ("" when
 * absent) instead of the message.
 */
package com.weldatra.paysdk.request;

import android.os.Handler;

import org.json.JSONObject;

/**
 * 实名认证: 88 with the certified ID number, 89 with the warning text to show.
 */
public class CertificateRequest extends JsonRequest {

    public CertificateRequest(Handler handler) {
        super(handler, 88, 89);
    }

    @Override
    protected Object result(JSONObject json) {
        return json.optString("idcard");
    }
}

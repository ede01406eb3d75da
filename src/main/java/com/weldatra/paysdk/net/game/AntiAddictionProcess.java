/*
 * Sends the current account, game and channel IDs to the anti-addiction endpoint through
 * AntiAddictionRequest, which is built with the caller's Handler. The IDs are captured once in the
 * constructor. post then puts them in a map, turns the map into a body string with
 * RequestParamUtil, wraps that string in a request body and sends the request. Each step that
 * fails logs an error and returns without sending anything.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.request.AntiAddictionRequest;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.net.RequestParamUtil;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.account.ChannelGameInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 防沉迷
 */

public class AntiAddictionProcess {
    private String account = "";
    private String gameId = "";
    private String promoteId = "";
    /**
     * Always sent as "0"; no method here changes it.
     */
    private String sdkVersion = "0";

    /**
     * The session and channel values are read only here, so an instance keeps sending them even if
     * the session changes later; create a new instance to pick up new values.
     */
    public AntiAddictionProcess() {
        account = SessionManager.getInstance().getAccount();
        gameId = ChannelGameInfo.getInstance().getGameId();
        promoteId = ChannelGameInfo.getInstance().getChannelId();
    }

    public void post(Handler handler) {
        if (handler == null) {
            LogUtils.error("AntiAddictionProgress", "fun#post handler is null");
            return;
        }

        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("account", account);
        postParams.put("game_id", gameId);
        postParams.put("promote_id", promoteId);
        postParams.put("sdk_version", sdkVersion);

        String postSign = RequestParamUtil.encodeParams(postParams);

        // An empty encoded string stops the call before any request is made, so the Handler gets
        // nothing from this call.
        if (TextUtils.isEmpty(postSign)) {
            LogUtils.error("AntiAddictionProgress", "fun#post param is null");
            return;
        }
        RequestParams params = new RequestParams();

        LogUtils.info("AntiAddictionProgress", "fun#post postSign:" + postParams.toString());
        try {
            params.setBodyEntity(new StringEntity(postSign));
        } catch (UnsupportedEncodingException e) {
            // Nulling params routes the failure into the else branch below, so a body that could
            // not be built is never posted.
            params = null;
            LogUtils.error("AntiAddictionProgress", "fun#post UnsupportedEncodingException:" + e);
        }

        // Reached with a non-null params only when the body entity was set without error.
        if (params != null) {
            new AntiAddictionRequest(handler).post(UrlConfig.getInstance().getAntiAddictionUrl(), params);
        } else {
            LogUtils.error("AntiAddictionProgress", "fun#post RequestParams is null");
        }
    }
}

/*
 * Base for the platform requests: subclasses put their fields into the shared map and pick signed
 * or signedWithUser when posting.
 */
package com.weldatra.paysdk.net.game;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.net.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The params of a platform request, which its setters fill: always game_id, and the logged-in
 * user's user_id for the requests that ask for it.
 */
abstract class GameParams {
    protected final Map<String, String> params = new HashMap<String, String>();

    GameParams() {
        // Set at construction, so every request carries the game id before any setter runs.
        params.put("game_id", ChannelGameInfo.getInstance().getGameId());
    }

    protected RequestParams signed() {
        return RequestParamUtil.toRequestParams(params);
    }

    protected RequestParams signedWithUser() {
        // Writes user_id into the map itself, so it stays there for any later signed() call on the
        // same instance.
        params.put("user_id", SessionManager.getInstance().getUserId());
        return signed();
    }
}

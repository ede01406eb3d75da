/*
 * Requests the game-pack record list for the logged-in user. buildParams puts the user ID and game
 * ID into a map and encodes it with RequestParamUtil. post places that string in a request body
 * and sends it to the game-packs record URL through GamePacksRecordListRequest, built with the
 * caller's Handler.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.request.GamePacksRecordListRequest;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.net.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class GamePacksRecordListProcess {
    /**
     * Both IDs are read from their singletons each time this runs, so the values match the session
     * at the moment post is called.
     */
    private String buildParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", SessionManager.getInstance().getUserId());
        params.put("game_id", ChannelGameInfo.getInstance().getGameId());
        LogUtils.error("GamePacksRecordListProcess", "fun#ptb_pay params:" + params.toString());

        return RequestParamUtil.encodeParams(params);
    }

    public void post(Handler handler) {
        RequestParams requestParams = new RequestParams();
        try {
            // The StringEntity constructor declares UnsupportedEncodingException, which the catch
            // below handles by logging.
            requestParams.setBodyEntity(new StringEntity(buildParams()));
        } catch (UnsupportedEncodingException e) {
            requestParams = null;
            LogUtils.error("GamePacksRecordListProcess", "fun#ptb_pay UnsupportedEncodingException:" + e);
        }
        // Only the Handler decides whether the request goes out; a null Handler logs an error and
        // stops.
        if (handler != null) {
            new GamePacksRecordListRequest(handler).post(UrlConfig.getInstance().getGamePacksRecordUrl(), requestParams);
        } else {
            LogUtils.error("GamePacksRecordListProcess", "fun#post handler is null or url is null");
        }
    }
}

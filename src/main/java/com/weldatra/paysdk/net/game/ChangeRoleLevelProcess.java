/*
 * Reports a role level change for the logged-in user. post puts the user ID, game ID, numeric type
 * and level into a map and encodes it with RequestParamUtil as the request body. It then sends the
 * body to the update-role URL through ChangeRoleLevelRequest. The role-name process uses the same
 * URL, but this one sends "role_level" instead of "role_name". Set the type and level before
 * calling post.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.request.ChangeRoleLevelRequest;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.net.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 更改角色等级接口
 */
public class ChangeRoleLevelProcess {
    /**
     * Stays 0 if setType is never called, and is then sent as "0".
     */
    private int type;
    private String roleLevel;

    public ChangeRoleLevelProcess() {
    }


    public void setType(int type) {
        this.type = type;
    }


    public void post(Handler handler) {
        if (handler == null) {
            LogUtils.error("ChangePlayerLevelProcess", "fun#post handler is null");
            return;
        }

        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("user_id", SessionManager.getInstance().getUserId());
        postParams.put("game_id", ChannelGameInfo.getInstance().getGameId());
        // Concatenation turns the int into text, so type 2 is sent as "2".
        postParams.put("type", type + "");
        postParams.put("role_level", roleLevel);

        String postSign = RequestParamUtil.encodeParams(postParams);

        if (TextUtils.isEmpty(postSign)) {
            LogUtils.error("ChangePlayerLevelProcess", "fun#post param is null");
            return;
        }
        RequestParams params = new RequestParams();

        LogUtils.info("ChangePlayerLevelProcess", "fun#post postSign:" + postParams.toString());
        try {
            params.setBodyEntity(new StringEntity(postSign));
        } catch (UnsupportedEncodingException e) {
            // A null params sends control to the else branch, which logs instead of posting.
            params = null;
            LogUtils.error("ChangePlayerLevelProcess", "fun#post UnsupportedEncodingException:" + e);
        }

        if (params != null) {
            // The level is handed to the request object itself as well as being carried inside the
            // encoded body.
            new ChangeRoleLevelRequest(handler, roleLevel).post(UrlConfig.getInstance().getUpdateRoleUrl(), params);
        } else {
            LogUtils.error("ChangePlayerLevelProcess", "fun#post RequestParams is null");
        }
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}

/*
 * Reports a role name change. post collects the user ID, game ID, type and new name, encodes them
 * with RequestParamUtil into a string body, and posts it to the update-role URL through
 * ChangeRoleNameRequest, built with the given Handler. This class shares that URL and the log tag
 * "ChangePlayerLevelProcess" with the level process, so their log lines look alike. The body
 * differs in carrying "role_name" in place of "role_level".
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.request.ChangeRoleNameRequest;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.net.RequestParamUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/**
 * 更改角色名称接口
 */
public class ChangeRoleNameProcess {
    /**
     * Defaults to 0 and is sent as "0" when setType is not called.
     */
    private int type;
    private String roleName;

    public ChangeRoleNameProcess() {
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
        postParams.put("type", type + "");
        // Null here if setRoleName was never called before post.
        postParams.put("role_name", roleName);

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
            // Nulling the params skips the send below and leads to a logged error instead.
            params = null;
            LogUtils.error("ChangePlayerLevelProcess", "fun#post UnsupportedEncodingException:" + e);
        }

        if (params != null) {
            // The name goes to the request object as well as inside the encoded body.
            new ChangeRoleNameRequest(handler, roleName).post(UrlConfig.getInstance().getUpdateRoleUrl(), params);
        } else {
            LogUtils.error("ChangePlayerLevelProcess", "fun#post RequestParams is null");
        }
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}

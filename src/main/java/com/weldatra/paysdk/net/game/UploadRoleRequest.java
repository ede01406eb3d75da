/*
 * Reports the player's server and role: the four setters fill params, and post sends the map,
 * signed with the user, to the upload-role URL. The handler gets the reply's message with 112 on
 * status "1" and 113 otherwise.
 */
package com.weldatra.paysdk.net.game;

import android.os.Handler;

import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.request.JsonRequest;

/**
 * 上传角色: 112 stored, 113 refused.
 */
public class UploadRoleRequest extends GameParams {

    public void setServerName(String serverName) {
        params.put("server_name", serverName);
    }

    public void setRoleName(String roleName) {
        params.put("role_name", roleName);
    }

    public void setRoleLevel(String roleLevel) {
        params.put("role_level", roleLevel);
    }

    public void setRoleId(String roleId) {
        params.put("role_id", roleId);
    }

    public void post(Handler handler) {
        new JsonRequest(handler, 112, 113).post(UrlConfig.getInstance().getUploadRoleUrl(), signedWithUser());
    }
}

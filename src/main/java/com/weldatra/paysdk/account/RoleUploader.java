/*
 * Uploads a player's role details to the server when a session account exists, and turns the
 * request's reply into a string result for the caller's callback. The constructor stores the
 * values, uploadRole posts an UploadRoleRequest with the handler, and the handler maps reply code
 * 112 to "1" and 113 to "0", ignoring any other code.
 */
package com.weldatra.paysdk.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.open.UploadRoleCallBack;
import com.weldatra.paysdk.net.game.UploadRoleRequest;
import com.weldatra.paysdk.utils.LogUtils;

public class RoleUploader {

    /**
     * Bound to the Looper of the thread that constructs the uploader, so the callback runs on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 112:
                    // With no callback, the reply is dropped.
                    if (getCallback() == null)
                        return;
                    getCallback().onUploadComplete("1");
                    break;
                case 113:
                    if (getCallback() == null)
                        return;
                    getCallback().onUploadComplete("0");
                    break;
                default:
                    break;
            }
        }
    };
    String userId;
    String roleId;
    String serverName;
    String roleName;
    String roleLevel;
    UploadRoleCallBack callback;

    /**
     * @param userId 用户
     * @param roleId 角色id
     * @param serverName 服务器名称
     * @param roleName 角色名字
     * @param roleLevel 角色等级
     * @param callback 上传成功的回调
     */
    public RoleUploader(String userId, String roleId, String serverName, String roleName, String roleLevel, UploadRoleCallBack callback) {
        // Only logs; construction continues and the null values are stored and later posted as
        // they are.
        if (null == serverName || null == roleLevel){
            LogUtils.debug("UploadRole","fun#uploadRole userId、roleLevel、serverName must be not null"
                        + "\nserverName\t"
                        + serverName + "\nroleName\t" + roleName
                        + "\nroleLevel\t" + roleLevel);
        }
        this.userId = userId;
        this.roleId = roleId;
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.callback = callback;
    }

    public void uploadRole() {
        // Requires a session record with a non-empty account; otherwise nothing is posted and the
        // callback is never called.
        if (null != SessionManager.getInstance().userInfo && !TextUtils.isEmpty(SessionManager.getInstance().userInfo.getAccount())){
            UploadRoleRequest request = new UploadRoleRequest();
            request.setServerName(serverName);
            request.setRoleName(roleName);
            request.setRoleLevel(roleLevel);
            request.setRoleId(roleId);
            request.post(handler);
        } else {
            LogUtils.info("UploadRole","请登录");
        }
    }

    public UploadRoleCallBack getCallback() {
        return callback == null ? null : callback;
    }

}

/*
 * Sends a role-name change for the logged-in player to the server and reports the reply through a
 * caller-supplied callback. request() first checks the SessionManager session and then posts a
 * ChangeRoleNameProcess with the name. The reply arrives as a Message on resultHandler, which maps
 * it to a "0" or "1" string for the callback.
 */
package com.weldatra.paysdk.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.open.ChangeRoleNameCallback;
import com.weldatra.paysdk.net.game.ChangeRoleNameProcess;
import com.weldatra.paysdk.utils.LogUtils;

/**
 * 更新角色名称
 */

public class ChangeRoleNameTask {

    /**
     * Left null when null is passed in; it is used only in the debug log line of request().
     */
    String type;
    String roleName;
    ChangeRoleNameCallback callback;

    public ChangeRoleNameTask(String type, String roleName, ChangeRoleNameCallback callback) {
        if (type != null) {
            this.type = type;
        } else {
            LogUtils.debug("ChangeRoleName", "#type is null");
        }
        this.roleName = roleName;
        this.callback = callback;
    }

    /**
     * Without user info or with an empty password this returns silently, so the callback is never
     * called for that attempt.
     */
    public void request() {
        if (SessionManager.getInstance().userInfo == null ||
                TextUtils.isEmpty(SessionManager.getInstance().userInfo.getPassword())) {
            LogUtils.debug("ChangeRoleName", "请登录");
            return;
        }
        LogUtils.debug("ChangeRoleName", "#type" + type);
        ChangeRoleNameProcess changerolenameprocess = new ChangeRoleNameProcess();
        changerolenameprocess.setRoleName(roleName);
        changerolenameprocess.setType(1);
        changerolenameprocess.post(resultHandler);
    }


    /**
     * Tied to the Looper of the thread that built the task. A what of 85 gives callback("0"), 86
     * gives callback("1"), and other values are dropped.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 85:
                    if (getCallback() == null) {
                        return;
                    }
                    getCallback().callback("0");
                    break;
                case 86:
                    if (getCallback() == null) {
                        return;
                    }
                    getCallback().callback("1");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns the stored callback, or null when none was supplied.
     */
    public ChangeRoleNameCallback getCallback() {
        if (callback != null) {
            return callback;
        }
        return null;
    }
}

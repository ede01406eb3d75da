/*
 * Sends a role-level change for the logged-in player to the server and passes the reply to a
 * caller-supplied callback. The constructor stores the inputs. request() checks the session held
 * by SessionManager and then posts a ChangeRoleLevelProcess. The network reply returns as a
 * Message on resultHandler, which turns it into a "0" or "1" string for the callback.
 */
package com.weldatra.paysdk.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.weldatra.open.ChangePlayerLevelCallback;
import com.weldatra.paysdk.net.game.ChangeRoleLevelProcess;
import com.weldatra.paysdk.utils.LogUtils;

public class ChangePlayerLevelTask {

    /**
     * Stays null when the constructor receives null; request() only writes it to the debug log.
     */
    String type;
    String level;
    ChangePlayerLevelCallback callback;

    public ChangePlayerLevelTask(String type, String level, ChangePlayerLevelCallback callback) {
        if (type != null) {
            this.type = type;
        } else {
            LogUtils.debug("ChangePlayerLevel", "#type is null");
        }
        this.level = level;
        this.callback = callback;
    }

    /**
     * Returns without calling the callback when there is no user info or its password is empty, so
     * in that case the caller never hears back.
     */
    public void request() {
        if (SessionManager.getInstance().userInfo == null ||
                TextUtils.isEmpty(SessionManager.getInstance().userInfo.getPassword())) {
            LogUtils.debug("ChangePlayerLevel", "请登录");
            return;
        }
        LogUtils.debug("ChangePlayerLevel", "#type" + type);
        ChangeRoleLevelProcess changelevelprocess = new ChangeRoleLevelProcess();
        changelevelprocess.setRoleLevel(level);
        changelevelprocess.setType(2);
        // The reply is delivered to resultHandler instead of being returned here, so the callback
        // runs later on that handler's thread.
        changelevelprocess.post(resultHandler);
    }

    /**
     * Built when the task is constructed, so it is bound to the Looper of the constructing thread.
     * A what of 85 becomes callback("0"), 86 becomes callback("1"), and any other value is
     * ignored.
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
     * Both branches return the field's current value, so this is null exactly when no callback was
     * given.
     */
    public ChangePlayerLevelCallback getCallback() {
        if (callback != null) {
            return callback;
        }
        return null;
    }


}

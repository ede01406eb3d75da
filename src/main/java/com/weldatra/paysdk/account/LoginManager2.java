/*
 * Logs in again with the account and password saved in preferences, copies the returned account
 * details into the shared SessionManager record, and reports success or failure to a callback.
 * requestLogin keeps the callback in a field and posts a LoginRequest with the handler, which
 * reads that field when the reply arrives.
 */
package com.weldatra.paysdk.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.weldatra.paysdk.entity.AccountInfo;
import com.weldatra.paysdk.net.game.LoginRequest;
import com.weldatra.paysdk.utils.PrefsUtil;

public class LoginManager2 {
    public interface LoginCallback {
        void onResult(boolean success);
    }

    private LoginCallback listener;

    private Context context;

    public LoginManager2(Context context) {
        super();
        this.context = context;
    }

    public void requestLogin(LoginCallback listener) {
        // Only one callback is held, so if requestLogin is called again before a reply arrives,
        // both replies go to the newer callback.
        this.listener = listener;
        LoginRequest request = new LoginRequest();
        request.setAccount(PrefsUtil.getString("account", context));
        request.setPassword(PrefsUtil.getString("password", context));
        request.post(handler);
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this object, and results are delivered on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 carries an AccountInfo in obj, whose username, account (the password)
            // and userId go into the session's account, password and userId fields; code 2
            // reports failure; other codes are ignored.
            switch (msg.what) {
                case 1:
                    AccountInfo info = (AccountInfo) msg.obj;
                    SessionManager.getInstance().userInfo.setAccount(info.getUsername());
                    SessionManager.getInstance().userInfo.setPassword(info.getAccount());
                    SessionManager.getInstance().userInfo.setUserId(info.getUserId());
                    if(null!=listener){
                        listener.onResult(true);
                    }
                    break;
                case 2:
                    if(null!=listener){
                        listener.onResult(false);
                    }
                    break;
            }
        }
    };


}

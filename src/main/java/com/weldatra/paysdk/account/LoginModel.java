/*
 * Coordinates login as a singleton. Third-party login and auto-login post network requests whose
 * results return on loginHandler. That handler then finishes the login, opens a third-party
 * activity, or reports failure. handleLoginResult notifies the game through ApiCallback's login
 * callback, updates SessionManager and SdkFlags, and calls saveUserInfo to write account data into
 * the session and PrefsUtil. callbackHandler belongs to whichever caller set it last and receives
 * 87 when a flow ends, plus 66 after an auto-login reply.
 */
package com.weldatra.paysdk.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.weldatra.open.ApiCallback;
import com.weldatra.open.GPUserResult;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.ActivityRouter;
import com.weldatra.paysdk.activity.LoginActivity;
import com.weldatra.paysdk.entity.AccountInfo;
import com.weldatra.paysdk.entity.SessionInfo;
import com.weldatra.paysdk.entity.ThirdLoginResult;
import com.weldatra.paysdk.login.LoginRequest;
import com.weldatra.paysdk.net.thirdlogin.ThirdLoginRequest;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.PrefsUtil;
import com.weldatra.paysdk.utils.ResourceUtils;

/**
 * @Description: 登陆相关：1.第三方登录 2.登录结果报错 3.登录结果处理 4.保存玩家信息
 */

public class LoginModel {
    private static LoginModel instance;

    /**
     * Only assigned in thirdPartyLogin, and only when a non-null handler is passed there.
     */
    private Context context;

    //第三方登陆
    ProgressDialog loadingDialog;

    //回调Handler
    Handler callbackHandler;

    public static LoginModel getInstance() {
        if (instance == null) {
            instance = new LoginModel();
        }
        return instance;
    }

    /**
     * Sends a fresh Message carrying only what. If no handler has been registered, the result is
     * logged and lost.
     */
    private void sendCallbackMessage(int resultType) {
        Message msg = new Message();
        msg.what = resultType;
        if (callbackHandler != null) {
            callbackHandler.sendMessage(msg);
        } else {
            LogUtils.debug("LoginModel", "handler is null");
        }
    }

    /**
     * obj must be a ThirdLoginResult and the MCApi context must be an Activity, or the casts
     * throw. When ActivityRouter has no class for the login type, only an error is logged.
     */
    private void startThirdPartyActivity(Object obj) {
        ThirdLoginResult result = (ThirdLoginResult) obj;
        Class<?> clazz = ActivityRouter.getActivityClass(result.loginType);
        if (clazz != null) {
            Activity activity = (Activity) MCApiFactory.getMCApi().getContext();
            Intent intent = new Intent();
            intent.setClass(activity, clazz);
            activity.startActivity(intent);
        } else {
            LogUtils.error("LoginModel", "第三方登录返回参数错误");
        }
    }

    /**
     * Created with the singleton, so it runs on the Looper of the thread that first called
     * getInstance.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 258:
                    // handleLoginResult runs first and sends 87 on both its success and failure
                    // paths, so the callback handler always sees 87 before 66 for this message.
                    handleLoginResult(true, true, (AccountInfo) msg.obj);
                    sendCallbackMessage(66);
                    break;
                case 68:
                    // Cases 68 and 69 close the loading dialog and release the waiting caller with
                    // 87 before they open the third-party screen or log the error.
                    dismissLoading();
                    if (callbackHandler != null) {
                        callbackHandler.sendEmptyMessage(87);
                    }
                    startThirdPartyActivity(msg.obj);
                    break;
                case 69:
                    dismissLoading();
                    if (callbackHandler != null) {
                        callbackHandler.sendEmptyMessage(87);
                    }
                    LogUtils.error("LoginModel", "获得第三方登录参数异常！" + msg.obj);
                    break;
                case 259:
                    LogUtils.error("LoginModel", "第三方登录失败！" + msg.obj);
                    // Goes through reportLoginError(""), so the game callback gets error code -1
                    // and the handler gets 87.
                    loginFailed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * loadingDialog is null until thirdPartyLogin has run once.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 设置callback
     */
    public void setCallbackHandler(Handler callbackHandler) {
        // Replaces any earlier handler, so every later result goes only to this one.
        this.callbackHandler = callbackHandler;
    }


    /**
     * 登陆有问题
     */
    public void reportLoginError(String msg) {
        // Builds a failure result with error code -1, the given message and an empty account
        // number. It then notifies the game's login callback if one is set, and finally sends 87
        // so waiting UI can close.
        GPUserResult result = new GPUserResult();
        result.setmErrCode(-1);
        result.setMsg(msg);
        result.setAccountNo("");
        //回调
        if (ApiCallback.getLoginCallback() != null) {
            ApiCallback.getLoginCallback().onFinish(result);
        }
        if (callbackHandler != null) {
            callbackHandler.sendEmptyMessage(87);
        } else {
            LogUtils.debug("LoginModel", "#Handler is null");
        }
    }


    /**
     * 第三方登录
     *
     * @param third   Third Type
     * @param context Context 上下文
     * @param handler 主要用于回调关闭Progressbar
     */
    public void thirdPartyLogin(String third, Context context, Handler handler) {
        // context must be non-null, because the dialog and its text are built from it even when
        // handler is null. In that case the stored context and handler are left as they were.
        if (handler != null) {
            this.callbackHandler = handler;
            this.context = context;
        }
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(context.getString(ResourceUtils.getStringId(context, "loading")));
        // The user cannot dismiss it; loginHandler closes it when it receives 68 or 69.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        ThirdLoginRequest request = new ThirdLoginRequest();
        LogUtils.debug("LoginModel", "thirdLoginType:" + third);
        // Only these four values set thirdType. Any other value leaves the request's default
        // thirdType, and the request is still posted.
        if ("gg".equals(third)) {
            request.thirdType = "gg";
        } else if ("fb".equals(third)) {
            request.thirdType = "fb";
        } else if ("hw".equals(third)) {
            request.thirdType = "hw";
        } else if ("vk".equals(third)) {
            request.thirdType = "vk";
        }
        request.post(loginHandler);
    }


    /**
     * 保存账号信息
     *
     * @param username Username
     * @param account  Account
     */
    public void loginWithAccount(boolean version, String username, String account) {
        // Builds an unverified AccountInfo with an empty userId and saves it with syncing on, so
        // saveUserInfo takes its SessionInfo branch rather than the "ykaccount" branch.
        AccountInfo loginInfo = new AccountInfo();
        loginInfo.setUsername(username);
        loginInfo.setAccount(account);
        loginInfo.setUserId("");
        loginInfo.setVerified(false);
        saveUserInfo(true, version, loginInfo);
    }

    /**
     * 处理登录信息
     *
     * @param isSaveUserInfo Whether save  UserInfo
     * @param loginInfo      userInfo
     */
    public void handleLoginResult(boolean isSaveUserInfo, boolean version, AccountInfo loginInfo) {
        // Only status "1" counts as success. Any other status, including null, goes to loginFailed
        // and so to reportLoginError.
        GPUserResult result = new GPUserResult();
        LogUtils.debug("LoginModel", "status = " + loginInfo.getStatus() + " msg = " + loginInfo.getMessage());
        if ("1".equals(loginInfo.getStatus())) {//登陆成功
            saveUserInfo(isSaveUserInfo, version, loginInfo);
            result.setmErrCode(1);
            result.setAccountNo(loginInfo.getUserId());
            result.setAccount(loginInfo.getUsername());
            result.setSign(loginInfo.getSign());
            result.setToken(loginInfo.getToken());
            SessionManager.getInstance().setBoundEmail(loginInfo.getEmail());
            // PostLoginModel is started only for unverified accounts, and only while LoginActivity
            // is not active.
            if (!loginInfo.isVerified()) {
                if (!LoginActivity.isActive) {
                    PostLoginModel.getInstance().start();
                }
            }
            // Set before the game callback runs, so code inside that callback already sees the
            // logged-in state.
            SdkFlags.loggedIn = true;
            if (ApiCallback.getLoginCallback() != null) {
                ApiCallback.getLoginCallback().onFinish(result);
            }
            if (callbackHandler != null) {
                callbackHandler.sendEmptyMessage(87);
            } else {
                LogUtils.debug("LoginModel", "#Handler is null");
            }
        } else {//登录失败
            loginFailed();
        }
    }

    /**
     * 登录失败
     */
    public void loginFailed() {
        reportLoginError("");
    }

    /**
     * 自动登录
     *
     * @param handler 回调Handler
     */
    public void autoLogin(Handler handler) {
        // A null handler keeps the one registered earlier.
        if (handler != null) {
            callbackHandler = handler;
        }
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.loginType = 5;
        // Reads the account that saveUserInfo stores under "ykaccount" for verified accounts.
        // Without an earlier verified login, the request is still posted with whatever PrefsUtil
        // returns.
        loginRequest.account = PrefsUtil.getString("ykaccount", MCApiFactory.getMCApi().getContext());
        loginRequest.post(loginHandler);
    }

    /**
     * 保存用户信息 session Id
     *
     * @param syncSessionInfo Whether sync SessionInfo
     * @param accountInfo    UserInfo
     */
    public void saveUserInfo(boolean syncSessionInfo, boolean targetSdk, AccountInfo accountInfo) {
        // Nothing is changed when the MCApi context is null, not even the in-memory session.
        Context mContext = MCApiFactory.getMCApi().getContext();
        if (mContext == null) {
            return;
        }
        LogUtils.debug("LoginModel", "#saveUserInfoToPre name = " + accountInfo.getAccount() + ", userId = " + accountInfo.getUserId());
        // SessionManager's userInfo must already exist. These session fields are overwritten even
        // when syncSessionInfo is false.
        SessionManager.getInstance().userInfo.setAccount(accountInfo.getUsername());
        SessionManager.getInstance().userInfo.setAvatar(accountInfo.getStatus());
        SessionManager.getInstance().userInfo.setUserId(accountInfo.getUserId());
        SessionManager.getInstance().userInfo.setPassword(accountInfo.getIsUc());
        //保存用户信息（用于自动登录）
        if (!syncSessionInfo) {
            return;
        }
        // Verified accounts are stored under the key autoLogin reads. Other accounts are stored as
        // a SessionInfo through PrefsUtil.saveAccount.
        if (accountInfo.isVerified()) {
            PrefsUtil.putString("ykaccount", accountInfo.getAccount(), mContext);
        } else {
            SessionInfo session = new SessionInfo();
            session.setAccount(accountInfo.getUsername());
            session.setPassword(accountInfo.getStatus());
            PrefsUtil.saveAccount(mContext, session);
        }

        // Written on both branches, so the last-login keys always follow the most recent synced
        // login.
        PrefsUtil.putString("LAST_LOGIN_USERNAME", accountInfo.getAccount(), mContext);
        PrefsUtil.putString("LAST_LOGIN_PASSWORD", accountInfo.getStatus(), mContext);
    }

}

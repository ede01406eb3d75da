/*
 * Runs a Facebook login and exchanges its access token for an account through LoginRequest.
 * onCreate initialises the Facebook SDK, clears any still-valid current token so the user is asked
 * again, starts the login with public_profile and email, and registers the callback. The result
 * returns through onActivityResult, which forwards it to the CallbackManager and then finishes the
 * activity. On success the token is posted as login type 7, and the handler reports reply codes
 * 258 and 259 to the shared LoginModel, so that reply may arrive after the activity has finished.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.weldatra.paysdk.account.LoginModel;
import com.weldatra.paysdk.entity.AccountInfo;
import com.weldatra.paysdk.login.LoginRequest;
import com.weldatra.paysdk.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

public class MCFacebookLoginActivity extends Activity {
    /**
     * Created in onCreate and fed every activity result; the null check in onActivityResult guards
     * against it being unset.
     */
    CallbackManager callbackManager;
    private LoginManager loginManager;
    private String logTag = "MCFacebookLoginActivity";

    /**
     * Neither branch calls finish(), because onActivityResult already has; codes other than 258
     * and 259 are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 登录成功
                case 258:
                    LogUtils.debug(logTag, "fblogin success");
                    LoginModel.getInstance().handleLoginResult(true, true, (AccountInfo) msg.obj);
                    break;
                // 登录失败
                case 259:
                    LogUtils.debug(logTag, "fblogin fail");
                    LoginModel.getInstance().loginFailed();
                    break;

            }
        }
    };

    public void loginWithToken(String token) {
        LogUtils.verbose(logTag, "token received");
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.loginType = 7;
        loginRequest.facebookToken = token;
        loginRequest.post(handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Any activity result, success included, closes this screen once the callback manager has
        // seen it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();

        // 判断是不是不在登录的状态。
        if (isLoggedIn) {
            // 清除token.
            AccessToken.setCurrentAccessToken(null);
        }
        // Uses the installed Facebook app when present and otherwise falls back to a web login
        // dialog.
        loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        List<String> permissions = Arrays.asList("public_profile", "email");
        // The login starts before the callback is registered; its result only comes back later
        // through onActivityResult, after onCreate has returned.
        loginManager.logInWithReadPermissions(this, permissions);

        // 注册Facebook的回调。
        loginManager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.debug(logTag, "onCancel: facebook登录成功");
                // login with fb token
                loginWithToken(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                LogUtils.debug(logTag, "onCancel: facebook登录失败");
                finish();
                LoginModel.getInstance().loginFailed();
            }

            @Override
            public void onError(FacebookException error) {
                LogUtils.debug(logTag, "onError:" + error);

                if (error instanceof FacebookAuthorizationException) {
                    // An authorization error clears the Facebook session so the next attempt
                    // starts from a logged-out state.
                    loginManager.logOut();
                }
                LoginModel.getInstance().loginFailed();
            }
        });
    }

}

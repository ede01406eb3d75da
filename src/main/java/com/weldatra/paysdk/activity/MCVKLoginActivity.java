/*
 * Runs a VK login and exchanges the VK user id and token for an account through LoginRequest.
 * onCreate calls VK.login with the wall and photos scopes, and onActivityResult passes the result
 * to VK.onActivityResult with a callback that either posts the token as login type 9 or reports
 * failure. A loading dialog exists only while that server request is pending; the handler
 * dismisses it, finishes the activity and tells LoginModel of success (258) or failure (259).
 * Pressing back also reports failure.
 */
package com.weldatra.paysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.weldatra.paysdk.account.LoginModel;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.entity.AccountInfo;
import com.weldatra.paysdk.login.LoginRequest;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.auth.VKScope;

import java.util.ArrayList;
import java.util.List;

public class MCVKLoginActivity extends FragmentActivity {
    /**
     * Null except between loginWithVkToken and either the first handler reply or onDestroy, which
     * is why every dismiss checks for null.
     */
    private MCTipDialog loadingDialog;

    public void startVkLogin() {
        List<VKScope> scopes = new ArrayList<>();
        scopes.add(VKScope.WALL);
        scopes.add(VKScope.PHOTOS);
        VK.login(this, scopes);
    }

    public void loginWithVkToken(int userId, String token) {
        LogUtils.verbose("MCVKLoginActivity", "token received");
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.loginType = 9;
        loginRequest.vkToken = token;
        loginRequest.vkUserId = userId;
        loginRequest.post(handler);

        // Non-cancelable, so the user waits until the handler's reply, which dismisses it whatever
        // its code.
        loadingDialog = new MCTipDialog.TipDialogBuilder()
                .setMessage(getString(ResourceUtils.getIdByName(this, "string", "loading")))
                .setCancelable(false)
                .show(this, getFragmentManager());
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 页面可能已销毁，对话框已被释放
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;

            switch (msg.what) {
                // 登录成功
                case 258:
                    LogUtils.info("MCVKLoginActivity", "login success");
                    finish();
                    LoginModel.getInstance().handleLoginResult(true, true, (AccountInfo) msg.obj);
                    break;
                // 登录失败
                case 259:
                    LogUtils.info("MCVKLoginActivity", "login fail");
                    finish();
                    LoginModel.getInstance().loginFailed();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Built for each result because VK.onActivityResult takes the callback on every call.
        VKAuthCallback callback = new VKAuthCallback() {
            @Override
            public void onLogin(VKAccessToken vkAccessToken) {
                LogUtils.warn("MCVKLoginActivity", "onLogin:" + vkAccessToken.getUserId());
                loginWithVkToken(vkAccessToken.getUserId(), vkAccessToken.getAccessToken());
            }

            @Override
            public void onLoginFailed(int errorCode) {
                LogUtils.debug("MCVKLoginActivity", "onLoginFailed:" + errorCode);
                finish();
                LoginModel.getInstance().loginFailed();
            }
        };

        // A null intent short-circuits before VK sees it; this path and onLoginFailed both finish
        // and call loginFailed, so the caller hears of a failure either way.
        if(data == null || !VK.onActivityResult(requestCode, resultCode, data, callback)) {
            // 未被 VK SDK 处理时按登录失败处理
            super.onActivityResult(requestCode, resultCode, data);
            finish();
            LoginModel.getInstance().loginFailed();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling closes the screen, and the failure is reported so LoginModel
        // learns the login ended.
        super.onBackPressed();
        LoginModel.getInstance().loginFailed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startVkLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.info("MCVKLoginActivity", "onDestroy");
        // Also nulls the field so a handler reply arriving later skips the dismiss.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.info("MCVKLoginActivity", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.info("MCVKLoginActivity", "onPause");
    }
}

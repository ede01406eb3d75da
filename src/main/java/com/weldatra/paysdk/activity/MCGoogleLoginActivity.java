/*
 * Runs a Google sign-in and exchanges the resulting ID token for an account through LoginRequest.
 * onCreate starts the sign-in intent and then shows a non-cancelable loading dialog.
 * onActivityResult turns the returned intent into a GoogleSignInResult, and handleSignInResult
 * either posts the ID token as login type 6 or reports the status text to LoginModel. The handler
 * receives the server reply, finishes the activity and tells LoginModel of success (258) or
 * failure (259). Every path that ends the flow calls finish() before the LoginModel call, and
 * onDestroy dismisses the loading dialog.
 */
package com.weldatra.paysdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.firebase.auth.FirebaseAuth;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.account.LoginModel;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.entity.AccountInfo;
import com.weldatra.paysdk.login.LoginRequest;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ResourceUtils;

public class MCGoogleLoginActivity extends FragmentActivity {

    /**
     * Matched in onActivityResult; a result with any other request code is treated as a failed
     * login.
     */
    public static int RC_SIGN_IN = 10;
    public GoogleSignInOptions signInOptions;
    public GoogleSignInClient signInClient;
    public FirebaseAuth firebaseAuth;
    private MCTipDialog loadingDialog;


    public void startSignIn() {
        // The OAuth client id is read from the SDK config map under "paysdk_ggclient";
        // requestIdToken needs it, or getIdToken on the signed-in account returns null.
        String clientId = MCApiFactory.getMCApi().getMap().get("paysdk_ggclient");
        LogUtils.debug("MCGoogleLoginActivity", "ggclientid: " + clientId);
        signInOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken(clientId)
                .requestProfile()
                .build();

        // 默认的配置 可以登录获取 ID 邮箱地址和一些配置
        signInClient = GoogleSignIn.getClient(this,signInOptions);
        firebaseAuth = FirebaseAuth.getInstance();
        // 开启一个登录的Activity
        Intent signInIntent = signInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void handleSignInResult(GoogleSignInResult result) {
        // Only the ID token leaves this method; the name, email, photo URL, id and scopes are just
        // written to the log.
        if(result.isSuccess()){
            LogUtils.warn("MCGoogleLoginActivity","google授权成功！");
            GoogleSignInAccount signInAccount = result.getSignInAccount();
            // 将相关的信息转化为字符串
            String res = "登录成功"
                    +"用户名为："+ signInAccount.getDisplayName()
                    + "  邮箱为："+ signInAccount.getEmail()
                    + " 头像地址为："+ signInAccount.getPhotoUrl()
                    + " Id为："+ signInAccount.getId()
                    + " GrantedScopes为："+ signInAccount.getGrantedScopes();
            LogUtils.debug("MCGoogleLoginActivity", "res:" + res);

            loginWithToken(signInAccount.getIdToken());
        }else {
            LogUtils.debug("MCGoogleLoginActivity","没有成功," + result.getStatus().getStatusCode() + "," + GoogleSignInStatusCodes.getStatusCodeString(result.getStatus().getStatusCode()));

            // 没有成功
            finish();
            // The readable status name, not a code, goes to LoginModel through reportLoginError,
            // unlike the other failure paths here, which call loginFailed.
            LoginModel.getInstance().reportLoginError(GoogleSignInStatusCodes.getStatusCodeString(result.getStatus().getStatusCode()));
        }
    }

    public void loginWithToken(String token) {
        LogUtils.verbose("MCGoogleLoginActivity", "token received");
        LoginRequest loginRequest = new LoginRequest();
        // Login type 6 is what this Google flow sends; the Facebook and VK screens send 7 and 9
        // with their own token fields.
        loginRequest.loginType = 6;
        loginRequest.googleToken = token;
        loginRequest.post(handler);
    }

    /**
     * Both branches finish first, so the activity is already closing when LoginModel handles the
     * outcome; other codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 登录成功
                case 258:
                    LogUtils.info("MCGoogleLoginActivity", "gglogin success");
                    finish();
                    LoginModel.getInstance().handleLoginResult(true, true, (AccountInfo) msg.obj);
                    break;
                // 登录失败
                case 259:
                    LogUtils.info("MCGoogleLoginActivity", "gglogin fail:" + msg.obj);
                    finish();
                    LoginModel.getInstance().loginFailed();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("MCGoogleLoginActivity","onActivityResult: "+requestCode);
        LogUtils.debug("MCGoogleLoginActivity","onActivityResult: "+data);
        if (requestCode == RC_SIGN_IN) {
            // Cancelled or failed sign-ins also come through here and reach the failure branch of
            // handleSignInResult with their status.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            LogUtils.debug("MCGoogleLoginActivity","onActivityResult: "+result.getStatus() +"; "+ result.getSignInAccount());
            handleSignInResult(result);
        } else {
            finish();
            LoginModel.getInstance().loginFailed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startSignIn();

        // Shown after startSignIn has launched the sign-in screen; setCancelable(false) keeps the
        // user from dismissing it while the flow runs, and only onDestroy closes it.
        loadingDialog = new MCTipDialog.TipDialogBuilder()
                .setMessage(getString(ResourceUtils.getIdByName(this, "string", "loading")))
                .setCancelable(false)
                .show(this, getFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.info("MCGoogleLoginActivity", "onDestroy");
        // Relies on onCreate having created the dialog; dismissing here keeps it from outliving
        // the activity.
        loadingDialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.info("MCGoogleLoginActivity", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.info("MCGoogleLoginActivity", "onPause");
    }
}

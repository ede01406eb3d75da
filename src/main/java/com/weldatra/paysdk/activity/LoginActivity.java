/*
 * Drives the account dialogs over a host activity. It is constructed directly with that activity
 * and a handler, and show opens the login dialog. Each dialog's callback posts a request whose
 * reply comes back to requestHandler as a numbered message. The typed account and password stay in
 * fields between request and reply, so the reply can store or reuse them. Forgot-password steps
 * replace one another through showResetStep, and dismiss closes every dialog held in a field.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.account.LoginModel;
import com.weldatra.paysdk.callback.CredentialCallback;
import com.weldatra.paysdk.callback.MessageCallback;
import com.weldatra.paysdk.callback.RegisterCallback;
import com.weldatra.paysdk.callback.SubmitCallback;
import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.dialog.PlatformAgreementDialog;
import com.weldatra.paysdk.dialog.PlatformEmailVerifyDialog;
import com.weldatra.paysdk.dialog.PlatformForgetPasswordDialog;
import com.weldatra.paysdk.dialog.PlatformLoginDialog;
import com.weldatra.paysdk.dialog.PlatformRegisterDialog;
import com.weldatra.paysdk.dialog.PlatformResetPasswordDialog;
import com.weldatra.paysdk.entity.AccountInfo;
import com.weldatra.paysdk.net.RequestParamUtil;
import com.weldatra.paysdk.net.game.ForgetPasswordRequest;
import com.weldatra.paysdk.net.game.LoginRequest;
import com.weldatra.paysdk.net.game.ResetPasswordRequest;
import com.weldatra.paysdk.request.RegisterPhoneRequest;
import com.weldatra.paysdk.request.check.CheckRequest;
import com.weldatra.paysdk.storage.UserDao;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.PrefsUtil;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.ToastUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The login dialog and the dialogs it opens (register, terms and privacy, forgot password), shown
 * over the game's activity. Every kind of login reaches LoginModel; a finished login closes them
 * all and tells the handler 87.
 */
public class LoginActivity extends FragmentActivity {
    /**
     * Static, so it reflects the most recent instance: true from show until dismiss.
     */
    public static boolean isActive = false;

    /**
     * Must be an Activity, because fragmentManager casts it to one.
     */
    private final Context context;
    /**
     * May be null; then dismiss(true) closes the dialogs without reporting.
     */
    private final Handler handler;
    private PlatformLoginDialog loginDialog;
    private PlatformLoginDialog registerDialog;
    /**
     * The forgot-password step on top: account, then email code, then new password.
     */
    private DialogFragment resetStep;
    /**
     * The last account typed for login, register or forgot password; case 1 saves it, case 3 logs
     * in with it, and case 41 shows it.
     */
    private String account;
    private String password;

    public LoginActivity(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void show() {
        isActive = true;
        // Set before the dialog opens, so guest and third-party results also come back to
        // requestHandler.
        LoginModel.getInstance().setCallbackHandler(requestHandler);
        loginDialog = new PlatformLoginDialog.Builder().setCallback(loginCallback).setClickListener(entryListener).show(context, fragmentManager());
    }

    public void dismiss(boolean callBack) {
        isActive = false;
        // Null entries are skipped; dismissAllowingStateLoss lets this run after the host has
        // saved its state.
        for (DialogFragment dialog : new DialogFragment[]{loginDialog, registerDialog, resetStep}) {
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
        }
        // With callBack false the dialogs close silently.
        if (callBack && handler != null) {
            handler.sendEmptyMessage(87);
        }
    }

    private FragmentManager fragmentManager() {
        return ((Activity) context).getFragmentManager();
    }

    private void login(String account, String password) {
        // Kept before posting, because the reply's case 1 stores these values.
        this.account = account;
        this.password = password;
        LoginRequest request = new LoginRequest();
        request.setAccount(account);
        request.setPassword(password);
        request.post(requestHandler);
    }

    private void showResetStep(DialogFragment next) {
        // Only one forgot-password step is tracked: the previous one closes before the next takes
        // its place, and passing null just closes the current one.
        if (resetStep != null) {
            resetStep.dismissAllowingStateLoss();
        }
        resetStep = next;
    }

    private void toastByName(String name) {
        int id = ResourceUtils.getStringId(context, name);
        // Id 0 means no string resource has that name, so the name itself is shown;
        // toastByName("switch_Network_anomaly") shows the resource text when it exists and
        // otherwise those words.
        ToastUtils.show(context, id == 0 ? name : context.getString(id));
    }

    CredentialCallback loginCallback = new CredentialCallback() {
        @Override
        public void onCredentials(String account, String password) {
            login(account, password);
        }
    };

    CredentialCallback registerCallback = new CredentialCallback() {
        @Override
        public void onCredentials(String account, String password) {
            // Kept so that the register success reply, case 3, can log in with the same values.
            LoginActivity.this.account = account;
            LoginActivity.this.password = password;
            Map<String, String> params = new HashMap<String, String>();
            params.put("account", account);
            params.put("password", password);
            // The game and channel ids go along with the credentials.
            params.put("game_id", ChannelGameInfo.getInstance().getGameId());
            params.put("promote_id", ChannelGameInfo.getInstance().getChannelId());
            new RegisterPhoneRequest(requestHandler, account, password)
                    .postRegister(UrlConfig.getInstance().getRegisterUrl(), RequestParamUtil.toRequestParams(params));
        }
    };

    /**
     * "To login" in the forgot-password steps: the step closes itself over the login dialog.
     */
    View.OnClickListener toLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only forgets the step, so later calls to showResetStep or dismiss don't close it
            // again.
            resetStep = null;
        }
    };

    View.OnClickListener entryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // String.valueOf turns a missing tag into "null", which falls through to the last
            // branch.
            String tag = String.valueOf(v.getTag());
            if ("register".equals(tag)) {
                registerDialog = new PlatformRegisterDialog.Builder().setCallback(registerCallback).setClickListener(registerListener).show(context, fragmentManager());
            } else if ("guest".equals(tag)) {
                LoginModel.getInstance().autoLogin(requestHandler);
            } else if ("forget".equals(tag)) {
                showResetStep(new PlatformForgetPasswordDialog.Builder().callback(forgetCallback).clickListener(toLoginListener).show(context, fragmentManager()));
            } else {
                // Every tag not matched above is taken as a third-party login type.
                LoginModel.getInstance().thirdPartyLogin(tag, context, requestHandler);
            }
        }
    };

    View.OnClickListener registerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = String.valueOf(v.getTag());
            if ("back".equals(tag)) {
                // Only the register dialog closes; the login dialog beneath it stays.
                registerDialog.dismiss();
            } else {
                // Any other tag becomes the agreement dialog's content.
                new PlatformAgreementDialog.Builder().setContent(tag).setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.debug("LoginActivity", "back to register");
                    }
                }).show(context, fragmentManager());
            }
        }
    };

    MessageCallback forgetCallback = new MessageCallback() {
        @Override
        public void onMessage(String message) {
            // Remembered so that the email step opened by reply 41 can show the account.
            account = message;
            ForgetPasswordRequest request = new ForgetPasswordRequest();
            request.setAccount(message);
            request.post(requestHandler);
        }
    };

    RegisterCallback verifyCallback = new RegisterCallback() {
        @Override
        public void onRegister(final String account, final String email, final String code, final String userId) {
            CheckRequest check = new CheckRequest();
            check.context = context;
            check.verifyEmail(code, email, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // A body that isn't JSON parses to an empty object whose status is "", so the
                    // else branch toasts an empty return_msg.
                    JSONObject json = parse(RequestParamUtil.decodeResponse(responseInfo));
                    if ("1".equals(json.optString("status"))) {
                        // The new step receives all four values so that the reset request can send
                        // them.
                        showResetStep(new PlatformResetPasswordDialog.Builder().setAccount(account).setEmail(email).setCode(code).setUserId(userId)
                                .setCallback(resetCallback).setClickListener(toLoginListener).show(context, fragmentManager()));
                    } else {
                        ToastUtils.show(context, json.optString("return_msg"));
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    toastByName("switch_Network_anomaly");
                }
            });
        }
    };

    SubmitCallback resetCallback = new SubmitCallback() {
        @Override
        public void onSubmit(String account, String password, String email, String code, String userId) {
            ResetPasswordRequest request = new ResetPasswordRequest();
            // The reset request sends the user id, email, code and new password; the account
            // argument isn't sent.
            request.setUserId(userId);
            request.setEmail(email);
            request.setCode(code);
            request.setPassword(password);
            request.post(requestHandler);
        }
    };

    /**
     * Never throws: any parse failure yields an empty object, and optString calls on it return
     * empty strings.
     */
    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * 1/2 account login, 3/4 register, 41/42 the forgotten account's email, 43/44 password reset,
     * 87 from LoginModel: the login finished.
     */
    Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that builds this object,
            // so LoginActivity must be created on a looper thread such as the main one.
            switch (msg.what) {
                case 1:
                    // Saved to the local user store and to preferences before LoginModel gets the
                    // result, so the credentials are on record whatever it does next.
                    UserDao dao = new UserDao(context);
                    dao.open();
                    dao.save(account, password);
                    dao.close();
                    PrefsUtil.putString("account", account, context);
                    PrefsUtil.putString("password", password, context);
                    // Here msg.obj is the AccountInfo from the login reply.
                    LoginModel.getInstance().handleLoginResult(true, true, (AccountInfo) msg.obj);
                    break;
                case 3:
                    // Registration succeeded: log in with the credentials that registerCallback
                    // kept.
                    login(account, password);
                    break;
                case 4:
                    // Here msg.obj is a string resource name, not display text.
                    toastByName((String) msg.obj);
                    break;
                case 41:
                    // The reply carries email and user_id for the verification step.
                    JSONObject reply = (JSONObject) msg.obj;
                    showResetStep(new PlatformEmailVerifyDialog.Builder().account(account).email(reply.optString("email"))
                            .userId(reply.optString("user_id")).verifyCallback(verifyCallback).clickListener(toLoginListener).show(context, fragmentManager()));
                    break;
                case 43:
                    // Closes the last step, which returns the player to the login dialog.
                    showResetStep(null);
                    toastByName("switch_reset_password_success");
                    break;
                case 87:
                    // Closes every dialog and passes 87 on to the handler given at construction.
                    dismiss(true);
                    break;
                case 2:
                case 42:
                case 44:
                    // These replies carry text that is shown as it is.
                    ToastUtils.show(context, (String) msg.obj);
                    break;
                default:
                    // Other codes are ignored.
                    break;
            }
        }
    };
}

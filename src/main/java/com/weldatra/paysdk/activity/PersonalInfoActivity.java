/*
 * Drives the personal center and its sub-dialogs: the info dialog, password change, email bind and
 * unbind, and the username upgrade. Like the package center, it is built around a host Activity
 * context and a Handler. showDialog registers the static package receiver and opens the info
 * dialog, and each button opens a sub-dialog and records currentPage. The sub-dialog callbacks
 * post network requests that all reply to requestHandler. That handler updates SessionManager and
 * preferences, shows a toast, and closes or switches dialogs. newPassword, newEmail and
 * newUsername carry what the user entered from each request to its reply.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.weldatra.paysdk.account.LoginModel;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.callback.AccountUpgradeCallback;
import com.weldatra.paysdk.callback.CredentialCallback;
import com.weldatra.paysdk.callback.UnbindCodeCallback;
import com.weldatra.paysdk.callback.UpdatePasswordListener;
import com.weldatra.paysdk.dialog.PlatformAccountUpgradeDialog;
import com.weldatra.paysdk.dialog.PlatformBindEmailDialog;
import com.weldatra.paysdk.dialog.PlatformPersonalInfoDialog;
import com.weldatra.paysdk.dialog.PlatformUnbindEmailDialog;
import com.weldatra.paysdk.dialog.PlatformUpdatePwdDialog;
import com.weldatra.paysdk.entity.AccountInfo;
import com.weldatra.paysdk.entity.PageType;
import com.weldatra.paysdk.entity.SessionInfo;
import com.weldatra.paysdk.net.game.AccountUpgradeRequest;
import com.weldatra.paysdk.net.game.BindRequest;
import com.weldatra.paysdk.net.game.ModifyPasswordRequest;
import com.weldatra.paysdk.receive.MCHControlReceiver;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.PrefsUtil;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.ToastUtils;
import com.weldatra.paysdk.utils.ViewUtils;
import com.weldatra.paysdk.view.util.SdkManager;

import java.util.LinkedList;

public class PersonalInfoActivity extends FragmentActivity {
    Handler handler;
    private PlatformPersonalInfoDialog infoDialog;
    private PlatformUpdatePwdDialog updatePwdDialog;
    private PlatformBindEmailDialog bindEmailDialog;
    private PlatformUnbindEmailDialog unbindEmailDialog;
    private PlatformAccountUpgradeDialog upgradeDialog;
    public static MCHControlReceiver receiver;
    private Context context;
    /**
     * Set when a dialog opens. Closing the password or bind dialog resets it to PERSON_CENTER;
     * closing the unbind or upgrade dialog leaves it unchanged.
     */
    private PageType currentPage;
    /**
     * Written by both the password and the upgrade callbacks, so it holds the value from whichever
     * request was sent last.
     */
    private String newPassword;
    private String newEmail;
    private String newUsername;

    /**
     * Runs after a successful upgrade reply. The username argument is only logged; the stored name
     * is newUsername, captured in onUpgrade. The account is saved as not verified with the
     * session's user id.
     */
    private void updateUsername(String username) {
        LogUtils.verbose("PersonalInfoActivity","Update res:"+ username);
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setUsername(newUsername);
        accountInfo.setAccount(newPassword);
        accountInfo.setUserId(SessionManager.getInstance().getUserId());
        accountInfo.setVerified(false);
        // keeps the session's is_uc, which the role calls take as "logged in"
        accountInfo.setIsUc(SessionManager.getInstance().userInfo.getPassword());
        LoginModel.getInstance().saveUserInfo(true, true, accountInfo);
        // After the upgraded account is saved, the "ykaccount" preference is overwritten with an
        // empty string.
        PrefsUtil.putString("ykaccount", "", context);
    }

    /**
     * The context must be an Activity, because every show method casts it to get the fragment
     * manager.
     */
    public PersonalInfoActivity(Context activity, Handler handler) {
        this.context = activity;
        this.handler = handler;
        receiver = new MCHControlReceiver();
    }

    /**
     * Also called at the end of requestHandler. Each call builds a new info dialog and calls
     * registerReceiver again.
     */
    public void showDialog() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        intentFilter.addDataScheme("package");
        context.registerReceiver(receiver, intentFilter);
        currentPage = PageType.PERSON_CENTER;
        infoDialog = new PlatformPersonalInfoDialog.Builder().setCloseListener(closeListener).setUpdatePwdListener(updatePwdClickListener).setBindMailListener(bindEmailClickListener).setVisitorInfoListener(upgradeClickListener).show(context, ((Activity) context).getFragmentManager());
    }

    /**
     * Each dialog is dismissed only if it was ever built. The handler gets message 87 only when
     * isCallBack is true. An exception from any dismiss skips the remaining dismissals and the
     * message.
     */
    public void dismissDialogs(boolean isCallBack) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                LogUtils.debug("PersonalInfoActivity", e.toString());
            }
        }
        try {
            if (infoDialog != null) {
                infoDialog.dismiss();
            }
            if (updatePwdDialog != null) {
                updatePwdDialog.dismiss();
            }
            if (bindEmailDialog != null) {
                bindEmailDialog.dismiss();
            }
            if (upgradeDialog != null) {
                upgradeDialog.dismiss();
            }
            if (handler != null && isCallBack == true) {
                handler.sendEmptyMessage(87);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.info("PersonalInfoActivity", "dismissDialog error:" + e.toString());
        }
    }

    public void showUpdatePwdDialog() {
        currentPage = PageType.MODIFY_PASSWORD;
        // The back button runs updatePwdCloseListener, and the entered passwords reach
        // pwdCallback.
        updatePwdDialog = new PlatformUpdatePwdDialog.UpdatePwdDialogBuilder().setBackListener(updatePwdCloseListener).setCallback(pwdCallback).show(context, ((Activity) context).getFragmentManager());
    }

    public void showBindEmailDialog() {
        currentPage = PageType.BIND_EMAIL;
        bindEmailDialog = new PlatformBindEmailDialog.Builder().setBackListener(bindEmailCloseListener).setBindListener(emailCallback).show(context, ((Activity) context).getFragmentManager());
    }

    public void showUnbindEmailDialog() {
        // The unbind dialog shares the BIND_EMAIL page type and is filled in with the email the
        // session currently holds.
        currentPage = PageType.BIND_EMAIL;
        unbindEmailDialog = new PlatformUnbindEmailDialog.Builder().setEmail(SessionManager.getInstance().getBoundEmail()).setBackListener(unbindEmailCloseListener).setCallback(unbindCallback).show(context, ((Activity) context).getFragmentManager());
    }

    public void showUpgradeDialog() {
        currentPage = PageType.SETTING_USERNAME;
        // The entered name and password go to upgradeCallback, whose reply (83 or 84) is handled
        // in requestHandler.
        upgradeDialog = new PlatformAccountUpgradeDialog.Builder().setBackListener(upgradeCloseListener).setUpgradeListener(upgradeCallback).show(context, ((Activity) context).getFragmentManager());
    }

    public PageType getCurrentPage() {
        return currentPage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.info("PersonalInfoActivity", "PersonalInfoActivity onCreate");
        ViewUtils.setImmersive(getWindow().getDecorView());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing the info dialog closes every sub-dialog it opened and notifies the host
            // handler.
            dismissDialogs(true);
        }
    };

    View.OnClickListener updatePwdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showUpdatePwdDialog();
        }
    };
    View.OnClickListener bindEmailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With an email bound, the mail entry offers to unbind it.
            if (TextUtils.isEmpty(SessionManager.getInstance().getBoundEmail())) {
                showBindEmailDialog();
            } else {
                showUnbindEmailDialog();
            }
        }
    };
    View.OnClickListener upgradeClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            showUpgradeDialog();
        }
    };
    View.OnClickListener updatePwdCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (updatePwdDialog != null) {
                currentPage = PageType.PERSON_CENTER;
                updatePwdDialog.dismiss();
            }
        }
    };
    View.OnClickListener bindEmailCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (bindEmailDialog != null) {
                currentPage = PageType.PERSON_CENTER;
                bindEmailDialog.dismiss();

            }
        }
    };
    View.OnClickListener unbindEmailCloseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the bind and password close listeners, this one leaves currentPage as it was.
            if (unbindEmailDialog != null) {
                unbindEmailDialog.dismiss();
            }
        }
    };
    View.OnClickListener upgradeCloseListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (upgradeDialog != null) {
                upgradeDialog.dismiss();
            }
        }
    };
    UpdatePasswordListener pwdCallback = new UpdatePasswordListener() {
        @Override
        public void onUpdatePassword(String oldPassword, String newPassword1) {
            // Kept so that a success reply (32) can write the new password into preferences and
            // the saved accounts.
            newPassword = newPassword1;
            ModifyPasswordRequest modifyPasswordRequest = new ModifyPasswordRequest();
            modifyPasswordRequest.setOldPassword(oldPassword);
            modifyPasswordRequest.setNewPassword(newPassword1);
            modifyPasswordRequest.setType("pwd");
            modifyPasswordRequest.post(requestHandler);
        }
    };
    CredentialCallback emailCallback = new CredentialCallback() {
        @Override
        public void onCredentials(String email, String code) {
            // Kept so that a success reply (51) can write the email into the session.
            newEmail = email;
            BindRequest bindRequest = new BindRequest();
            bindRequest.setEmail(email);
            bindRequest.setType("email");
            bindRequest.setCode(code);
            bindRequest.post(requestHandler);
        }
    };
    UnbindCodeCallback unbindCallback = new UnbindCodeCallback() {
        @Override
        public void onConfirm(String code) {
            BindRequest unbindRequest = new BindRequest();
            // The unbind request sends the email currently bound in the session, with type
            // "unbind" and the confirmation code.
            unbindRequest.setEmail(SessionManager.getInstance().getBoundEmail());
            unbindRequest.setType("unbind");
            unbindRequest.setCode(code);
            unbindRequest.post(requestHandler);
        }
    };
    AccountUpgradeCallback upgradeCallback = new AccountUpgradeCallback() {
        @Override
        public void onUpgrade(String name, String pass) {
            // Both are kept for updateUsername, which runs on success reply 83.
            newUsername = name;
            newPassword = pass;
            AccountUpgradeRequest upgradeRequest = new AccountUpgradeRequest();
            upgradeRequest.setAccount(name);
            upgradeRequest.setPassword(pass);
            upgradeRequest.post(requestHandler);
        }
    };

    // Only a successful password change or email binding reopens the personal center.
    public Handler requestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Bind success refreshes SdkManager, stores newEmail in the session and closes the
                // bind dialog; the break then reaches showDialog.
                case 51:
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_bind_success")));
                    SdkManager.getInstance(2).refresh();
                    SessionManager.getInstance().setEmail(newEmail);
                    if (bindEmailDialog != null) {
                        currentPage = PageType.PERSON_CENTER;
                        bindEmailDialog.dismiss();
                    }
                    break;
                case 52:
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_bind_failure")));
                    return;
                case 53:
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_unbind_email_success")));
                    // Unbind success clears the session email and opens the bind dialog straight
                    // away. It returns before showDialog, so the personal center is not rebuilt.
                    SdkManager.getInstance(3).refresh();
                    SessionManager.getInstance().userInfo.setEmail("");
                    if (unbindEmailDialog != null) {
                        unbindEmailDialog.dismiss();
                    }
                    showBindEmailDialog();
                    return;
                case 54:
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_unbind_email_failure")));
                    return;
                case 32:
                    LogUtils.info("PersonalInfoActivity", "update pwd onSuccess");
                    SessionManager.getInstance().userInfo.setAvatar(newPassword);
                    PrefsUtil.putString("password",newPassword,context);

                    // Every saved account whose account name equals the session's account gets the
                    // new password and is saved again. A null or empty list skips the loop.
                    LinkedList<SessionInfo> savedAccounts = PrefsUtil.getAccounts(context);
                    if(savedAccounts != null && savedAccounts.size()!=0) {
                        for(int i= 0;i < savedAccounts.size();i++) {
                            if(savedAccounts.get(i).getAccount().equals(SessionManager.getInstance().getAccount())) {
                                SessionInfo session = savedAccounts.get(i);
                                session.setPassword(newPassword);
                                PrefsUtil.saveAccount(context,session);

                            }
                        }
                    }


                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_change_password_success")));
                    if (updatePwdDialog != null) {
                        currentPage = PageType.PERSON_CENTER;
                        updatePwdDialog.dismiss();
                    }
                    break;
                case 33:
                    String msgTip;
                    // The server text is compared exactly, so any other wording, even a near
                    // match, gets the generic failure toast.
                    if (((String) msg.obj).equals("The old password is incorrectly entered")) {
                        msgTip = context.getString(ResourceUtils.getIdByName(context, "string", "switch_old_password_error"));
                    } else {
                        msgTip = context.getString(ResourceUtils.getIdByName(context, "string", "switch_change_password_failed"));
                    }
                    ToastUtils.show(context, msgTip);
                    return;
                case 83:
                    // Upgrade success saves the new account, then closes every dialog and notifies
                    // the host handler through dismissDialogs(true); it returns without reopening
                    // the personal center.
                    updateUsername((String) msg.obj);
                    dismissDialogs(true);
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_set_username_success")));
                    return;
                case 84:
                    // The same exact-text match picks the "username exists" toast; any other text
                    // gets the generic one.
                    if (((String) msg.obj).equals("The username already exists")) {
                        msgTip = context.getString(ResourceUtils.getIdByName(context, "string", "switch_username_exit"));
                    } else {
                        msgTip = context.getString(ResourceUtils.getIdByName(context, "string", "switch_set_username_failure"));
                    }
                    ToastUtils.show(context, msgTip);
                    return;
                // Unlisted codes are ignored, and no dialog changes.
                default:
                    return;

            }
            showDialog();
        }
    };
}

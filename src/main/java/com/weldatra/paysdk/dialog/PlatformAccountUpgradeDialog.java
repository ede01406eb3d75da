/*
 * Shows a frameless dialog where the user enters an account name and a password twice, checks
 * them, and hands a valid pair to an AccountUpgradeCallback. The Builder collects the back and
 * upgrade listeners, creates the dialog with the caller's context and shows it through a
 * FragmentManager. onCreate picks the style, onCreateView inflates the layout and wires the inputs
 * and buttons, and onStart sizes the window from the display. Layout, view ids, strings and style
 * are all resolved by name through ResourceUtils using the stored context.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.weldatra.paysdk.callback.AccountUpgradeCallback;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.StringUtils;
import com.weldatra.paysdk.utils.ToastUtils;
import com.weldatra.paysdk.utils.ViewUtils;

import java.util.regex.Pattern;

public class PlatformAccountUpgradeDialog extends DialogFragment {
    /**
     * Context for every resource lookup; set by the Builder's constructor, or by onCreate from the
     * activity when the framework recreated the fragment.
     */
    private Context context;
    private View.OnClickListener backListener;
    private AccountUpgradeCallback upgradeListener;

    EditText accountInput;
    EditText passwordInput;
    EditText confirmInput;
    Button upgradeButton;

    /**
     * The framework uses this constructor when it recreates the fragment; onCreate then closes
     * that copy.
     */
    public PlatformAccountUpgradeDialog() {
    }

    /**
     * Builder's constructor; a non-null context here marks a live instance that onCreate keeps
     * open.
     */
    public PlatformAccountUpgradeDialog(Context context) {
        this.context = context;
    }

    public void setBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    public void setUpgradeListener(AccountUpgradeCallback upgradeListener) {
        this.upgradeListener = upgradeListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework after a rotation or process restore: nothing handed in its
        // context and listeners, and the host shows its dialogs anew, so this copy closes.
        if (context == null) {
            // Assigned before dismissing so the setStyle lookup below still has a context to
            // resolve the style name.
            context = getActivity();
            dismissAllowingStateLoss();
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtils.getIdByName(context,"style","MCCustomDialog"));
    }

    View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtils.getIdByName(context,"layout","dialog_mch_platform_account_upgrade"), container, false);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewUtils.setImmersive(getDialog().getWindow().getDecorView());
        accountInput = rootView.findViewById(ResourceUtils.getIdByName(context,"id","txt_mc_platform_account_upgrade_account"));
        passwordInput = rootView.findViewById(ResourceUtils.getIdByName(context,"id","txt_mc_platform_account_upgrade_password"));
        // Typeface and PasswordTransformationMethod are set in code, so both password fields show
        // masked text in the default face whatever the layout declares.
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        confirmInput = rootView.findViewById(ResourceUtils.getIdByName(context,"id","txt_mc_platform_account_upgrade_password_two"));
        confirmInput.setTypeface(Typeface.DEFAULT);
        confirmInput.setTransformationMethod(new PasswordTransformationMethod());
        Button backButton = rootView.findViewById(ResourceUtils.getIdByName(context,"id","btn_mc_platform_account_upgrade_back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no back listener the button does nothing, not even close the dialog; with
                // one, the dialog closes before the listener runs.
                if (null != backListener) {
                    dismissAllowingStateLoss();
                    backListener.onClick(view);
                }
            }
        });
        upgradeButton = rootView.findViewById(ResourceUtils.getIdByName(context,"id","btn_mc_platform_account_upgrade"));
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inputs are trimmed first, so surrounding spaces neither fail the checks nor
                // reach the callback.
                account=accountInput.getText().toString().trim();
                password=passwordInput.getText().toString().trim();
                confirmPassword=confirmInput.getText().toString().trim();
                // Checks run in order and only the first failure is toasted: empty account, empty
                // password, empty confirmation, mismatch, then the format rule.
                if (StringUtils.isEmpty(account)) {
                    //账号不能空
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context,"string","switch_user_not_null")));
                }else if (StringUtils.isEmpty(password)) {
                    //密码不能空
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context,"string","password_not_empty")));
                }else if (StringUtils.isEmpty(confirmPassword)) {
                    //请输入确认密码
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context,"string","switch_please_input_confirmation_password")));
                }else if (!password.equals(confirmPassword)) {
                    //两次密码输入不一致
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context,"string","enter_pd_is_different")));
                }else {
                    //判断密码或账号长度 最小6个字符，最长15个字符
                    String regex = "^[a-zA-Z0-9_]{6,15}$";
                    // One pattern checks both fields: 6 to 15 letters, digits or underscores. For
                    // example user_01 passes, while abc12 (five characters) and user-01 (hyphen)
                    // fail.
                    Pattern pattern=Pattern.compile(regex);
                    boolean matchesPassword = pattern.matcher(password).matches();
                    boolean matchesAccount = pattern.matcher(account).matches();
                    //密码或账号,最小6个字符，最长15个字符,只能包含字母和数字和下划线
                    if (!matchesPassword || !matchesAccount){
                        ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context,"string","switch_username_password_rule")));
                    }else {
                        // On success the dialog stays open; what happens next is up to the
                        // callback.
                        upgradeListener.onUpgrade(account,password);
                    }


                }
            }
        });
        return rootView;
    }

    /**
     * Last trimmed values read by the upgrade click handler, which is the only writer.
     */
    String account;
    String password;
    String confirmPassword;
    @Override
    public void onStart() {
        // Size comes from the display: landscape scales both sides from the height, portrait from
        // the width. A 2340 by 1080 landscape screen gives about 864 by 756; a 1080 by 2340
        // portrait screen gives about 972 by 923.
        Window dialogWindow = getDialog().getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Point p = new Point();
        m.getDefaultDisplay().getSize(p);

        if (p.x >= p.y) {
            dialogWindow.getAttributes().width = (int) (p.y * 0.8f);
            dialogWindow.getAttributes().height = (int) (p.y * 0.7f);
        } else {
            dialogWindow.getAttributes().width = (int) (p.x * 0.9f);
            dialogWindow.getAttributes().height = (int) (p.x * 0.855f);
        }

        dialogWindow.setGravity(Gravity.CENTER);

        super.onStart();
    }

    /**
     * Holds listeners before a dialog exists; each show builds a fresh dialog with the listeners
     * set at that moment.
     */
    public static class Builder{
        private AccountUpgradeCallback upgradeListener;

        private View.OnClickListener backListener;

        public Builder() {
        }

        private PlatformAccountUpgradeDialog createDialog(Context context){
            PlatformAccountUpgradeDialog dialog = new PlatformAccountUpgradeDialog(context);
            dialog.setBackListener(backListener);
            dialog.setUpgradeListener(upgradeListener);
            return dialog;
        }

        public Builder setBackListener(View.OnClickListener listener) {
            backListener = listener;
            return this;
        }

        public Builder setUpgradeListener(AccountUpgradeCallback listener) {
            upgradeListener = listener;
            return this;
        }

        /**
         * Returns null without showing anything when fm is null; otherwise shows a new dialog
         * under the tag PlatformAccountUpgradeD and returns it.
         */
        public PlatformAccountUpgradeDialog show(Context context, FragmentManager fm){
            if (null == fm) {
                LogUtils.error("PlatformAccountUpgradeD","show error : fragment manager is null.");
                return null;
            }
            PlatformAccountUpgradeDialog dialog = createDialog(context);
            LogUtils.debug("PlatformAccountUpgradeD", "show SelectPTBTypeDialog.");
            dialog.show(fm, "PlatformAccountUpgradeD");

            return dialog;
        }

    }
}

/*
 * Collects and confirms a new password for an account whose reset details (account, email, code,
 * user id) arrive as fragment arguments, then hands them with the password to a SubmitCallback.
 * The nested Builder stores those details in a Bundle and the listeners in fields, then creates
 * the dialog with a Context and shows it through a FragmentManager. onCreate picks the style
 * through the context, onCreateView reads the arguments and wires the views and buttons, and
 * onStart sizes the window from the screen. Because onCreate resolves resources through the
 * context, instances are meant to come from the Builder or the Context constructor.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.paysdk.callback.SubmitCallback;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.ToastUtils;
import com.weldatra.paysdk.utils.ViewUtils;

public class PlatformResetPasswordDialog extends DialogFragment {

    /**
     * Used for every resource lookup and toast; set only by the Context constructor, or from
     * getActivity() on a copy the framework recreated.
     */
    private Context context;
    /**
     * Called by the to-verify button after this dialog dismisses; while it is null that button
     * does nothing and the dialog stays open.
     */
    private View.OnClickListener clickListener;
    private View.OnFocusChangeListener focusListener;
    private DialogInterface.OnKeyListener keyListener;
    /**
     * Receives account, new password, email, code and user id once both fields match; it must be
     * non-null by the time the finish button passes validation.
     */
    private SubmitCallback callback;

    View rootView;
    TextView accountView;
    EditText passwordView;
    EditText repeatPasswordView;
    /**
     * Filled from the arguments in onCreateView; they stay null if no arguments were set, and a
     * missing key reads as an empty string.
     */
    String account;
    String email;
    String code;
    String userId;

    /**
     * The framework uses this constructor when it recreates the fragment; onCreate then closes
     * that copy.
     */
    public PlatformResetPasswordDialog() {
    }

    public PlatformResetPasswordDialog(Context context) {
        this.context = context;
    }

    public void setKeyListener(DialogInterface.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFocusListener(View.OnFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setCallback(SubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework after a rotation or process restore: nothing handed in its
        // context and listeners, and the host shows its dialogs anew, so this copy closes.
        if (context == null) {
            context = getActivity();
            dismissAllowingStateLoss();
        }
        // Runs before onCreateView, so context must already be set.
        setStyle(STYLE_NO_FRAME, ResourceUtils.getIdByName(context, "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Layout and view ids are looked up by name at run time, so every resource name used in
        // this method must exist among the packaged resources or the lookups here fail.
        rootView = inflater.inflate(ResourceUtils.getIdByName(this.context, "layout", "dialog_mch_platform_reset_password"), container, false);

        //设置 dialog 全屏
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewUtils.setImmersive(getDialog().getWindow().getDecorView());

        Bundle bundle = getArguments();
        if (bundle != null) {
            account = bundle.getString("mc_account", "");
            email = bundle.getString("mc_email", "");
            code = bundle.getString("mc_code", "");
            userId = bundle.getString("mc_user_id", "");
        }
        accountView = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "txt_mc_platform_account"));
        accountView.setText(account);

        passwordView = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "txt_mc_platform_new_password"));
        passwordView.setTypeface(Typeface.DEFAULT);
        passwordView.setTransformationMethod(new PasswordTransformationMethod());//密码隐藏

        repeatPasswordView = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "txt_mc_platform_new_password_repeat"));
        repeatPasswordView.setTypeface(Typeface.DEFAULT);
        repeatPasswordView.setTransformationMethod(new PasswordTransformationMethod());//密码隐藏

        Button toVerifyButton = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "btn_mc_platform_to_verify"));
        toVerifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Dismisses first, then passes the click on, so the listener runs with this
                    // dialog already closing.
                    dismissAllowingStateLoss();
                    clickListener.onClick(v);
                }
            }
        });

        Button finishButton = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "btn_mc_platform_finish"));
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (empty password, empty confirmation, mismatch) and the first
                // failure shows its toast and returns; for example "abc" and "abd" pass both
                // emptiness checks and stop at the mismatch toast.
                String password = passwordView.getText().toString();
                String repeatPassword = repeatPasswordView.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_please_input_password")));
                    return;
                }

                if (TextUtils.isEmpty(repeatPassword)) {
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_please_input_confirmation_password")));
                    return;
                }

                if (!TextUtils.equals(password, repeatPassword)) {
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_The_two_password_is_inconsistent")));
                    return;
                }
                // Nothing in this handler dismisses the dialog, so it stays open after submitting.
                callback.onSubmit(account, password, email, code, userId);
            }
        });

        // Neither a cancel from the back key nor a touch outside the window closes the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    if (keyListener != null) {
                        keyListener.onKey(dialog, keyCode, event);
                    }
                }
                return false;
            }
        });
        // Returning true for KEYCODE_BACK consumes both the down and up events, so back does
        // nothing while this listener is installed.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });


        return rootView;
    }

    @Override
    public void onStart() {
        // Sizes the window from the smaller screen side. Landscape 1920x1080 gives height 1080*0.7
        // = 756 and width 756*1.1 = 831.6, cut to 831; portrait 1080x1920 gives width 1080*0.9 =
        // 972 and height 1080*0.855 = 923.4, cut to 923.
        Window window = getDialog().getWindow();
        WindowManager windowManager = window.getWindowManager();
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        if (point.x >= point.y) {
            window.getAttributes().width = (int) (point.y * 0.7f * 1.1);
            window.getAttributes().height = (int) (point.y * 0.7f);
        } else {
            window.getAttributes().width = (int) (point.x * 0.9f);
            window.getAttributes().height = (int) (point.x * 0.855f);
        }
        // Size and gravity are set before super.onStart(), which is where DialogFragment shows the
        // dialog.
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }

    /**
     * Reset details go into a Bundle, which the framework keeps with the fragment, while the
     * callback and listeners are held only as fields and copied over in build.
     */
    public static class Builder {
        private Bundle arguments;
        private SubmitCallback callback;
        private DialogInterface.OnKeyListener keyListener;
        private View.OnClickListener clickListener;
        private View.OnFocusChangeListener focusListener;

        public Builder() {
            arguments = new Bundle();
        }

        /**
         * Private, so dialogs are only made through show; each call makes a new dialog sharing
         * this Builder's Bundle.
         */
        private PlatformResetPasswordDialog build(Context context) {
            PlatformResetPasswordDialog dialog = new PlatformResetPasswordDialog(context);
            dialog.setArguments(arguments);
            dialog.setCallback(this.callback);
            dialog.setKeyListener(this.keyListener);
            dialog.setClickListener(this.clickListener);
            dialog.setFocusListener(this.focusListener);
            return dialog;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setOnFocusChangeListener(View.OnFocusChangeListener focusListener) {
            this.focusListener = focusListener;
            return this;
        }

        public Builder setCallback(SubmitCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each setter overwrites its key if called again; a key never set reads back as an empty
         * string in onCreateView.
         */
        public Builder setAccount(CharSequence account) {
            arguments.putCharSequence("mc_account", account);
            return this;
        }

        public Builder setEmail(CharSequence email) {
            arguments.putCharSequence("mc_email", email);
            return this;
        }

        public Builder setCode(CharSequence code) {
            arguments.putCharSequence("mc_code", code);
            return this;
        }

        public Builder setUserId(CharSequence userId) {
            arguments.putCharSequence("mc_user_id", userId);
            return this;
        }

        /**
         * Returns null and shows nothing when manager is null; otherwise every call builds and
         * shows a fresh dialog from the current settings.
         */
        public PlatformResetPasswordDialog show(Context context, FragmentManager manager) {
            if (manager == null) {
                LogUtils.error("PlatformQuickRegisterDialog", "show error : fragment manager is null.");
                return null;
            }

            PlatformResetPasswordDialog dialog = build(context);
            LogUtils.info("PlatformQuickRegisterDialog", "show SelectPTBTypeDialog.");
            dialog.show(manager, "PlatformQuickRegisterDialog");
            return dialog;
        }
    }
}

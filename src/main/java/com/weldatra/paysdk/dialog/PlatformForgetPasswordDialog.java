/*
 * Shows a frameless dialog where the user enters an account name, filled in from an "mc_account"
 * argument when one is present. A Builder passes the listeners and the MessageCallback to the
 * instance through setters and then shows it. onCreateView wires two buttons: a login button that
 * dismisses the dialog and forwards to clickListener, and a next-step button that hands the typed
 * text to the callback. The back key is consumed, and onStart sizes the window from the display
 * before it appears.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.weldatra.paysdk.callback.MessageCallback;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.StringUtils;
import com.weldatra.paysdk.utils.ToastUtils;
import com.weldatra.paysdk.utils.ViewUtils;

public class PlatformForgetPasswordDialog extends DialogFragment {

    View dialogView;

    private View.OnFocusChangeListener focusListener;
    private DialogInterface.OnKeyListener keyListener;
    private View.OnClickListener clickListener;

    /**
     * Receives the account text on next step. It is called without a null check, so it must be set
     * through the Builder or setCallback first.
     */
    private MessageCallback callback;

    EditText accountInput;

    private Context context;

    /**
     * Used by the framework when it re-creates the fragment. The context stays null and onCreate
     * closes that instance.
     */
    public PlatformForgetPasswordDialog() {

    }

    public PlatformForgetPasswordDialog(Context context) {
        this.context = context;
    }

    public static class Builder {

        private View.OnFocusChangeListener focusListener;
        private DialogInterface.OnKeyListener keyListener;
        private View.OnClickListener clickListener;
        private MessageCallback callback;
        private Bundle arguments = new Bundle();

        /**
         * Arguments go through setArguments and the listeners and callback through setters, all
         * before show() attaches the fragment.
         */
        private PlatformForgetPasswordDialog buildDialog(Context context) {
            PlatformForgetPasswordDialog dialog = new PlatformForgetPasswordDialog(context);
            dialog.setArguments(arguments);
            dialog.setKeyListener(keyListener);
            dialog.setCallback(callback);
            dialog.setClickListener(clickListener);
            dialog.setFocusChangeListener(focusListener);

            return dialog;
        }

        public Builder keyListener(DialogInterface.OnKeyListener listener) {
            this.keyListener = listener;
            return this;
        }

        public Builder clickListener(View.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder focusListener(View.OnFocusChangeListener listener) {
            this.focusListener = listener;
            return this;
        }

        public Builder callback(MessageCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Returns null and shows nothing when fragmentManager is null. Otherwise it returns the
         * instance it showed.
         */
        public PlatformForgetPasswordDialog show(Context context, FragmentManager fragmentManager) {
            if (fragmentManager == null) {
                LogUtils.debug("PlatformForgetPasswordDialog", "show error : fragment manager is null.");
                return null;
            }

            PlatformForgetPasswordDialog dialog = buildDialog(context);

            LogUtils.info("PlatformForgetPasswordDialog", "show SelectPTBTypeDialog.");
            dialog.show(fragmentManager, "PlatformForgetPasswordDialog");

            return dialog;
        }
    }

    public void setKeyListener(DialogInterface.OnKeyListener listener) {
        this.keyListener = listener;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setFocusChangeListener(View.OnFocusChangeListener listener) {
        this.focusListener = listener;
    }

    public void setCallback(MessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework after a rotation or process restore: nothing handed in its
        // context and listeners, and the host shows its dialogs anew, so this copy closes.
        if (context == null) {
            // Taking the activity as context before dismissing lets the setStyle lookup below
            // still resolve its resource.
            context = getActivity();
            dismissAllowingStateLoss();
        }

        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtils.getIdByName(context, "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(
                ResourceUtils.getIdByName(context, "layout", "dialog_mch_platform_forget_password"), container, false);
        // Done here because the Dialog already exists when onCreateView runs.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewUtils.setImmersive(getDialog().getWindow().getDecorView());

        /**
         * 获取 Bundle 中的参数
         */
        Bundle bundle = getArguments();
        // Starts empty, so the input gets an empty text when there are no arguments or no
        // "mc_account" key.
        String account = "";
        if (bundle != null) {
            account = bundle.getString("mc_account", "");
            LogUtils.debug("PlatformForgetPasswordDialog", "account = " + account);
        }

        accountInput = dialogView.findViewById(
                ResourceUtils.getIdByName(context, "id", "txt_mc_platform_forget_password_account"));
        accountInput.setText(account);

        Button login = dialogView.findViewById(
                ResourceUtils.getIdByName(context, "id", "btn_mc_platform_to_login"));
        login.setText(login.getText().toString().trim());
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a clickListener the button does nothing. Otherwise the dialog is
                // dismissed before the listener runs, and this works even after the state has been
                // saved.
                if (clickListener != null) {
                    dismissAllowingStateLoss();

                    clickListener.onClick(view);
                }
            }
        });

        Button nextStep = dialogView.findViewById(
                ResourceUtils.getIdByName(context, "id", "btn_mc_platform_next_step"));
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that StringUtils.isEmpty treats as empty shows a toast instead of reaching
                // the callback. Text that passes is handed on untrimmed.
                if (!StringUtils.isEmpty(accountInput.getText().toString())) {
                    callback.onMessage(accountInput.getText().toString());
                } else {
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_enter_user_name")));
                }
            }
        });

        // Applied to the Dialog directly, together with turning off cancel on an outside touch.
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

                    return true;
                }
                return false;
            }
        });

        // Replaces the listener above: the back key is swallowed
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes both the down and the up event of the back key, so
                    // the first listener's dismiss and forward no longer run.
                    return true;
                }
                return false;
            }
        });

        return dialogView;
    }

    @Override
    public void onStart() {
        // The sizing matches the email dialog: 1920x1080 gives 831x756 and 1080x1920 gives
        // 972x923. The attributes are changed before super.onStart shows the dialog.
        Window window = getDialog().getWindow();
        WindowManager windowManager = window.getWindowManager();
        Point size = new Point();
        windowManager.getDefaultDisplay().getSize(size);
        if (size.x >= size.y) {
            window.getAttributes().width = (int) (size.y * 0.7f * 1.1);
            window.getAttributes().height = (int) (size.y * 0.7f);
        } else {
            window.getAttributes().width = (int) (size.x * 0.9f);
            window.getAttributes().height = (int) (size.x * 0.855f);
        }
        window.setGravity(Gravity.CENTER);

        super.onStart();
    }
}

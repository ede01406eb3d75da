/*
 * Shows a dialog that cannot be cancelled, where the user enters an email address, asks the server
 * to send a verification code to it, and then hands the address and the typed code to a
 * CredentialCallback. The send button checks the address, shows a tip dialog, disables itself and
 * posts an EmailCodeRequest whose outcome arrives on resultHandler. On success a shared count-down
 * starts; its ticks reach codeCallback, are reposted to countdownHandler and set the button's
 * label and enabled state until the count reaches "0". The count-down listener is added in
 * onResume and on each send press, and removed in onPause. Builder creates the instance with its
 * context and both listeners and shows it under a fixed tag.
 */
package com.weldatra.paysdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.weldatra.paysdk.callback.CredentialCallback;
import com.weldatra.paysdk.net.game.EmailCodeRequest;
import com.weldatra.paysdk.listener.CountDownListener;
import com.weldatra.paysdk.utils.ViewUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ToastUtils;
import com.weldatra.paysdk.view.util.SdkManager;

public class PlatformBindEmailDialog extends DialogFragment {
    EditText emailInput;
    EditText codeInput;
    Button sendCodeButton;
    /**
     * Trimmed address from the latest send or confirm press; it is overwritten on each press
     * before it is checked, so it may hold an address that failed the check.
     */
    String email;
    View rootView;

    private CredentialCallback bindListener;
    /**
     * Progress tip shown while the code request runs; resultHandler dismisses it on either
     * outcome.
     */
    private MCTipDialog tipDialog;
    private View.OnClickListener backListener;

    /**
     * Used when the framework creates the fragment again; context then stays null until onCreate
     * takes it from getActivity.
     */
    public PlatformBindEmailDialog() {
        super();
    }

    /**
     * Used for every resource lookup, toast and the tip dialog; the send handler casts it to
     * Activity, so it must be an Activity.
     */
    private Context context;

    public PlatformBindEmailDialog(Context context) {
        super();
        this.context = context;
    }

    public void setBackListener(View.OnClickListener backListener) {
        this.backListener = backListener;
    }

    public void setBindListener(CredentialCallback bindListener) {
        this.bindListener = bindListener;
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
        // setStyle has to run before the dialog is created, so it sits here; the style is looked
        // up by name through context, which is why context is filled in first above.
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtils.getIdByName(context, "style", "MCCustomDialog"));
    }

    @Override
    public void onStart() {
        Window window = getDialog().getWindow();
        WindowManager wm = window.getWindowManager();
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        // Landscape sizes from the shorter side: a 1920x1080 screen gives 864x756. Portrait uses
        // the width: 1080x1920 gives 972 wide and 923 high, since 1080 * 0.855 = 923.4 is
        // truncated.
        if (point.x >= point.y) {//横向
            window.getAttributes().width = (int) (point.y * 0.8f);
            window.getAttributes().height = (int) (point.y * 0.7f);
        } else {//竖向
            window.getAttributes().width = (int) (point.x * 0.9f);
            window.getAttributes().height = (int) (point.x * 0.855f);
        }
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater
                .inflate(ResourceUtils.getIdByName(context, "layout", "dialog_mch_platform_bind_email"), container,
                        false);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewUtils.setImmersive(getDialog().getWindow().getDecorView());
        emailInput = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "txt_mc_platform_bind_email_address"));
        codeInput = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "txt_mc_platform_bind_email_code"));
        sendCodeButton = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "btn_check_number"));
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registers codeCallback with the shared timer on every press, even when the
                // checks below then reject the address.
                SdkManager.getInstance(2).getCountDownTimer().addListener(codeCallback);
                sendCodeButton.setEnabled(true);
                sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(context, "mc_login_reg_phone_num"));
                email = emailInput.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context,"string","switch_please_input_email_first")));
                    return;
                } else if (!email.matches("^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$")) {
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context,"string","switch_please_input_correct_email")));
                    return;
                }

                // The tip is shown through the host Activity's FragmentManager, so it sits above
                // this dialog until resultHandler dismisses it.
                tipDialog = new MCTipDialog.TipDialogBuilder().
                        setMessage(context.getString(ResourceUtils.getIdByName(context, "string", "switch_receive_code"))).
                        show(context, ((Activity) context).getFragmentManager());
                // Disabling before posting stops a second tap from sending another request; the
                // button is enabled again only by a failure result or by the tick of "0".
                sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(context, "mc_login_reg_phone_num_disable"));
                sendCodeButton.setEnabled(false);
                EmailCodeRequest emailRequest = new EmailCodeRequest();
                emailRequest.setEmail(email);
                // resultHandler was created with the no-argument Handler constructor, so the
                // request's result is handled on the looper of the thread that built this dialog.
                emailRequest.post(resultHandler);
            }
        });

        Button backButton = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "btn_mc_platform_bind_email_back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no back listener set the press does nothing and the dialog stays open;
                // otherwise the dialog closes first and then the listener runs.
                if (backListener != null) {
                    dismissAllowingStateLoss();
                    backListener.onClick(v);
                }
            }
        });

        Button button = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "btn_mc_platform_bind_email_confirm"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = emailInput.getText().toString().trim();
                String emailCode = codeInput.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context,"string","switch_please_input_email_first")));
                    return;
                } else if (!email.matches("^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$")) {
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context,"string","switch_please_input_correct_email")));
                    return;
                } else if (TextUtils.isEmpty(emailCode)) {
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context,"string","switch_please_input_code")));
                    return;
                }
                // The address and code are passed on only after all three checks pass; this
                // handler does not dismiss the dialog.
                bindListener.onCredentials(email, emailCode);
            }
        });
        // Cancel and outside touches are turned off, and the key listener returns true for
        // KEYCODE_BACK to consume it, so within this class only the back button's listener path
        // closes the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener while paused keeps ticks from changing the button of a hidden
        // dialog; onResume adds it back, so a count-down that kept running goes on updating the
        // label.
        SdkManager.getInstance(2).getCountDownTimer().removeListener(codeCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkManager.getInstance(2).getCountDownTimer().addListener(codeCallback);
    }

    /**
     * Count-down ticks are posted to countdownHandler so the button is only changed on that
     * handler's thread, not on the thread the timer calls back on.
     */
    CountDownListener codeCallback = new CountDownListener() {
        @Override
        public void onTick(String count) {
            // countdownHandler acts only on what 0, and the tick string travels in obj.
            Message countDown = new Message();
            countDown.what = 0;
            countDown.obj = count;
            countdownHandler.sendMessage(countDown);
        }
    };

    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A tick of "5" shows 5 and keeps the button disabled with the disabled background; a
            // tick of "0" puts back the send label, enables the button and restores the normal
            // background.
            if (msg.what == 0) {
                String str = (String) msg.obj;
                // Ticks can arrive before onCreateView has found the button, since the listener
                // may already be registered with the shared timer.
                if (sendCodeButton != null) {
                    if (!str.equals("0")) {
                        sendCodeButton.setText(str);
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(context, "mc_login_reg_phone_num_disable"));
                    } else if (str.equals("0")) {
                        sendCodeButton.setText(context.getString(ResourceUtils.getIdByName(context, "string", "switch_Click_send")));
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(context, "mc_login_reg_phone_num"));
                    }

                }
            }
        }
    };
    // 0x31: code sent, 0x32: sending failed with an error message in obj
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x31:
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    // Success keeps the button disabled and starts the shared count-down, so the
                    // next send is possible only once a tick of "0" arrives.
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(context, "mc_login_reg_phone_num_disable"));
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_send_code_success")));
                    SdkManager.getInstance(2).startCountDown();
                    break;
                case 0x32:
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    // Failure resets the button at once, so the user can retry without waiting for
                    // a count-down.
                    sendCodeButton.setText(context.getString(ResourceUtils.getIdByName(context, "string", "switch_Click_send")));
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(context, "mc_login_reg_phone_num"));
                    String errorMsg = (String) msg.obj;
                    // The error text is compared with fixed server strings, each mapped to its own
                    // localized string resource; any other text, even one differing by a single
                    // character, falls back to the generic send-failure message.
                    if (errorMsg.equals("网络异常")) {
                        ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_Network_anomaly")));
                    } else if (errorMsg.equals("参数错误")) {
                        ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_Parameter_error")));
                    } else if (errorMsg.equals("解析验证码异常")) {
                        ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_Parsing_exception")));
                    } else if (errorMsg.equals("发送失败，请检查邮箱地址是否正确")) {
                        ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_email_address_error")));
                    } else if (errorMsg.equals("验证码发送过于频繁，请稍后再试")) {
                        ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_email_sent_too_frequently")));
                    } else {
                        ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_send_code_failure")));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Holds the two listeners and an arguments Bundle, and builds and shows a new dialog on every
     * call to show.
     */
    public static class Builder {

        private View.OnClickListener backListener;
        private CredentialCallback bindListener;
        private Bundle arguments = new Bundle();

        /**
         * Uses the context constructor, so onCreate sees a non-null context and keeps the dialog
         * open instead of dismissing it.
         */
        private PlatformBindEmailDialog createDialog(Context context) {
            PlatformBindEmailDialog dialog = new PlatformBindEmailDialog(context);
            dialog.setArguments(arguments);
            dialog.setBindListener(bindListener);
            dialog.setBackListener(backListener);
            return dialog;
        }

        public Builder setBackListener(View.OnClickListener backListener) {
            this.backListener = backListener;
            return this;
        }

        public Builder setBindListener(CredentialCallback bindListener) {
            this.bindListener = bindListener;
            return this;
        }

        /**
         * Returns null without showing anything when manager is null; otherwise the dialog is
         * added under the tag "PlatformBindEmailDialog" and returned.
         */
        public PlatformBindEmailDialog show(Context context, FragmentManager manager) {
            if (manager == null) {
                LogUtils.error("PlatformBindEmailDialog", "show error : fragment manager is null.");
                return null;
            }
            PlatformBindEmailDialog dialog = createDialog(context);
            LogUtils.info("PlatformBindEmailDialog", "show SelectPTBTypeDialog.");
            dialog.show(manager, "PlatformBindEmailDialog");
            return dialog;
        }
    }
}

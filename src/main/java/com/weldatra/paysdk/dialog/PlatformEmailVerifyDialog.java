/*
 * Shows a frameless dialog with an account and a partly masked email, lets the user ask for an
 * email code, and submits the code that is typed in. A Builder puts the account, email and user id
 * into the fragment arguments and hands the listeners and callback to the instance through
 * setters. onCreateView reads the arguments back, wires the buttons and makes the back key do
 * nothing. The send button posts an EmailCodeRequest whose result arrives in resultHandler; its
 * what=49 branch starts the shared SdkManager countdown, whose ticks reach this dialog through
 * codeCallback and countdownHandler only between onResume and onPause.
 */
package com.weldatra.paysdk.dialog;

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
import android.widget.TextView;

import com.weldatra.paysdk.callback.RegisterCallback;
import com.weldatra.paysdk.listener.CountDownListener;
import com.weldatra.paysdk.net.game.EmailCodeRequest;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.ToastUtils;
import com.weldatra.paysdk.utils.ViewUtils;
import com.weldatra.paysdk.view.util.SdkManager;

public class PlatformEmailVerifyDialog extends DialogFragment {

    View dialogView;

    /**
     * Held in plain fields rather than in the arguments Bundle, so only the instance built by the
     * Builder carries them.
     */
    private View.OnFocusChangeListener focusListener;
    private DialogInterface.OnKeyListener keyListener;
    private View.OnClickListener clickListener;

    /**
     * Invoked by the next-step button without a null check, so it has to be set before that button
     * can be pressed.
     */
    private RegisterCallback verifyCallback;

    EditText codeInput;
    TextView accountView;
    TextView emailView;
    Button sendCodeButton;

    /**
     * The empty defaults keep the masking in onCreateView working when no arguments were supplied,
     * because substring on an empty string with index 0 is valid.
     */
    String account = "";
    String email = "";
    String userId = "";

    /**
     * Set by the Context constructor, or in onCreate when the framework recreated the dialog.
     * Every resource lookup below reads it.
     */
    private Context context;

    /**
     * Lets the framework re-create the fragment. Such an instance has a null context and closes
     * itself in onCreate.
     */
    public PlatformEmailVerifyDialog() {

    }

    public PlatformEmailVerifyDialog(Context context) {
        this.context = context;
    }

    public static class Builder {
        private View.OnFocusChangeListener focusListener;
        private DialogInterface.OnKeyListener keyListener;
        private View.OnClickListener clickListener;
        private RegisterCallback verifyCallback;
        private Bundle arguments = new Bundle();

        /**
         * Arguments go through setArguments, while the listeners and callback are passed by
         * setter, before show() attaches the fragment.
         */
        private PlatformEmailVerifyDialog buildDialog(Context context) {
            PlatformEmailVerifyDialog dialog = new PlatformEmailVerifyDialog(context);
            dialog.setArguments(arguments);
            dialog.setKeyListener(keyListener);
            dialog.setClickListener(clickListener);
            dialog.setFocusListener(focusListener);
            dialog.setVerifyCallback(this.verifyCallback);
            return dialog;
        }

        public Builder clickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder focusListener(View.OnFocusChangeListener focusListener) {
            this.focusListener = focusListener;
            return this;
        }

        public Builder verifyCallback(RegisterCallback verifyCallback) {
            this.verifyCallback = verifyCallback;
            return this;
        }

        /**
         * Stored under the keys that onCreateView reads back with getString. A CharSequence that
         * is not a String reads back as the empty default.
         */
        public Builder account(CharSequence account) {
            arguments.putCharSequence("mc_account", account);
            return this;
        }

        public Builder email(CharSequence email) {
            arguments.putCharSequence("mc_email", email);
            return this;
        }

        public Builder userId(CharSequence userId) {
            arguments.putCharSequence("mc_user_id", userId);
            return this;
        }

        /**
         * Returns null and shows nothing when fragmentManager is null. Otherwise it returns the
         * instance it showed, so the caller can dismiss it later.
         */
        public PlatformEmailVerifyDialog show(Context context, FragmentManager fragmentManager) {
            if (fragmentManager == null) {
                LogUtils.debug("PlatformForgetPasswordDialog", "show error : fragment manager is null.");
                return null;
            }

            PlatformEmailVerifyDialog dialog = buildDialog(context);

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

    public void setFocusListener(View.OnFocusChangeListener listener) {
        this.focusListener = listener;
    }

    public void setVerifyCallback(RegisterCallback verifyCallback) {
        this.verifyCallback = verifyCallback;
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

        // Also runs for a re-created instance once context has been taken from the activity, so
        // the style lookup still has a context while that copy is closing.
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtils.getIdByName(context, "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogView = inflater.inflate(
                ResourceUtils.getIdByName(context, "layout", "dialog_mch_platform_email_verify"), container, false);
        // The window is set up here because the DialogFragment has already created its Dialog by
        // the time onCreateView runs.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewUtils.setImmersive(getDialog().getWindow().getDecorView());

        /**
         * 获取 Bundle 中的参数
         */
        Bundle bundle = getArguments();
        // Missing arguments leave all three fields at their empty defaults.
        if (bundle != null) {
            account = bundle.getString("mc_account", "");
            email = bundle.getString("mc_email", "");
            userId = bundle.getString("mc_user_id", "");
            LogUtils.debug("PlatformForgetPasswordDialog", "account = " + account + " email = " + email);
        }

        // Mask characters 4 to 7 of the email address; a shorter one keeps its first four
        String emailStart = email.substring(0, Math.min(4, email.length()));
        // For a 12-character value the result is characters 0 to 3, then four asterisks, then
        // characters 8 to 11, so the length stays 12. For a 6-character value emailEnd is
        // substring(6), which is empty. An empty email shows only the four asterisks.
        String emailEnd = email.substring(Math.min(8, email.length()));
        String forshowEmail = emailStart + "****" + emailEnd;

        accountView = dialogView.findViewById(
                ResourceUtils.getIdByName(context, "id", "txt_mc_platform_account"));
        accountView.setText(account);

        emailView = dialogView.findViewById(
                ResourceUtils.getIdByName(context, "id", "txt_mc_platform_email"));
        emailView.setText(forshowEmail);

        codeInput = dialogView.findViewById(
                ResourceUtils.getIdByName(context, "id", "txt_mc_platform_check_number"));

        sendCodeButton = dialogView.findViewById(
                ResourceUtils.getIdByName(context, "id", "btn_check_number"));
        // The button is disabled first so a second tap cannot send another request while one is
        // pending. It is enabled again only by the what=50 branch of resultHandler or by a
        // countdown tick of "0".
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCodeButton.setEnabled(false);
                sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(context, "mc_login_reg_phone_num_disable"));
                EmailCodeRequest emailCodeRequest = new EmailCodeRequest();
                emailCodeRequest.setEmail(email);
                // The request reports back through resultHandler, so its result is handled on the
                // thread whose looper that handler was created on.
                emailCodeRequest.post(resultHandler);
            }
        });

        Button login = dialogView.findViewById(
                ResourceUtils.getIdByName(context, "id", "btn_mc_platform_to_login"));
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no clickListener this button does nothing. When one is set, the dialog is
                // dismissed first; dismissAllowingStateLoss avoids the exception a plain dismiss
                // raises after the state has been saved.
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
                // Only a non-empty code is submitted. The email passed on is the unmasked field,
                // not the masked text in emailView, and the account is read back from accountView.
                if (!TextUtils.isEmpty(codeInput.getText().toString())) {
                    verifyCallback.onRegister(accountView.getText().toString(), email, codeInput.getText().toString(), userId);
                } else {
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_please_input_code")));
                }
            }
        });

        // Together with the key listener below, this leaves the login button, or a dismiss from
        // other code, as the ways the dialog closes.
        setCancelable(false);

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

        // Replaces the listener above: the back key is swallowed
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes both the down and the up event of the back key.
                    // Other keys fall through to the default handling.
                    return true;
                }
                return false;
            }
        });

        return dialogView;
    }

    /**
     * Countdown ticks are forwarded as what=0 messages, so the button updates run on the thread
     * that created countdownHandler.
     */
    CountDownListener codeCallback = new CountDownListener() {
        @Override
        public void onTick(String time) {
            Message message = new Message();
            message.what = 0;
            message.obj = time;
            countdownHandler.sendMessage(message);
        }
    };

    /**
     * Any tick other than "0" keeps the button disabled, with its time text and the disabled
     * background. A "0" tick restores the send label, enables the button and restores the normal
     * background. Nothing happens while sendCodeButton is unset.
     */
    Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String time = (String) msg.obj;
                if (sendCodeButton != null) {
                    if (!time.equals("0")) {
                        sendCodeButton.setText(time);
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(context, "mc_login_reg_phone_num_disable"));
                    } else {
                        if (time.equals("0")) {
                            sendCodeButton.setText(context.getString(ResourceUtils.getIdByName(context, "string", "switch_Click_send")));
                            sendCodeButton.setEnabled(true);
                            sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(context, "mc_login_reg_phone_num"));
                        }
                    }
                }
            }
        }
    };

    /**
     * what=49 keeps the button disabled, shows a toast and starts the shared countdown, whose
     * ticks then drive countdownHandler. what=50 restores the button at once and picks a toast by
     * comparing msg.obj with fixed message texts, falling back to a general failure string. Other
     * what values are ignored.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 49:
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(context, "mc_login_reg_phone_num_disable"));
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_send_code_success")));
                    SdkManager.getInstance(0).startCountDown();
                    break;
                case 50:
                    sendCodeButton.setText(context.getString(ResourceUtils.getIdByName(context, "string", "switch_Click_send")));
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(context, "mc_login_reg_phone_num"));

                    // msg.obj must be a non-null String on this path, since equals is called on it
                    // directly.
                    String errorMsg = (String) msg.obj;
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
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so ticks reach this dialog only while it is resumed.
        SdkManager.getInstance(0).getCountDownTimer().removeListener(codeCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the dialog returns to the foreground it receives ticks again, and the button label
        // catches up with the next tick.
        SdkManager.getInstance(0).getCountDownTimer().addListener(codeCallback);
    }

    @Override
    public void onStart() {
        // In landscape (x >= y) the height is 0.7 of the display height and the width 1.1 times
        // that, so 1920x1080 gives 831x756. In portrait the values are 0.9 and 0.855 of the width,
        // so 1080x1920 gives 972x923. The attributes are edited before super.onStart shows the
        // dialog.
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

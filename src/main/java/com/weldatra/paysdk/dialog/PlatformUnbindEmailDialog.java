/*
 * Shows a bound email address, lets the user request a verification code for it and passes the
 * entered code to an UnbindCodeCallback. The send-code button validates the email, shows an
 * MCTipDialog and posts an EmailCodeRequest whose result arrives on resultHandler; on the success
 * branch that handler starts the countdown held by SdkManager. Countdown ticks reach codeCallback,
 * which posts them to countdownHandler to relabel the button and later enable it again. The tick
 * listener is attached in onResume and on each send click, and detached in onPause, so ticks only
 * reach the button while the dialog is in front. Builder carries the email as an argument and the
 * back listener and callback as fields.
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Pattern;

import com.weldatra.paysdk.callback.UnbindCodeCallback;
import com.weldatra.paysdk.listener.CountDownListener;
import com.weldatra.paysdk.net.game.EmailCodeRequest;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.ToastUtils;
import com.weldatra.paysdk.utils.ViewUtils;
import com.weldatra.paysdk.view.util.SdkManager;

public class PlatformUnbindEmailDialog extends DialogFragment {

    /**
     * Used for all resource lookups, toasts and the tip dialog; must be an Activity because the
     * send button casts it to one.
     */
    private Context context;
    private View.OnClickListener backListener;
    private UnbindCodeCallback unbindCallback;

    View rootView;
    TextView emailView;
    Button sendCodeButton;
    EditText codeView;
    String email;
    /**
     * Progress tip shown while a code request is in flight; resultHandler dismisses it on either
     * result branch.
     */
    private MCTipDialog tipDialog;

    public PlatformUnbindEmailDialog() {
    }

    public PlatformUnbindEmailDialog(Context context) {
        this.context = context;
    }

    /**
     * Shows the dialog for the bound email; back and confirm go to the given listener and callback.
     */
    public static class Builder {
        /**
         * The email is the only value kept in the arguments; the back listener and callback live
         * only in the Builder and are copied onto the dialog in show.
         */
        private final Bundle arguments = new Bundle();
        private View.OnClickListener backListener;
        private UnbindCodeCallback callback;

        public Builder setEmail(String email) {
            arguments.putString("mc_email", email);
            return this;
        }

        public Builder setBackListener(View.OnClickListener backListener) {
            this.backListener = backListener;
            return this;
        }

        public Builder setCallback(UnbindCodeCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Returns null without showing anything when manager is null; each other call creates and
         * shows a new dialog.
         */
        public PlatformUnbindEmailDialog show(Context context, FragmentManager manager) {
            if (manager == null) {
                LogUtils.error("PlatformUnbindEmailDialog", "show error : fragment manager is null.");
                return null;
            }
            PlatformUnbindEmailDialog dialog = new PlatformUnbindEmailDialog(context);
            dialog.setArguments(arguments);
            dialog.backListener = backListener;
            dialog.unbindCallback = callback;
            dialog.show(manager, "PlatformUnbindEmailDialog");
            return dialog;
        }
    }

    /**
     * Held in one field so onPause removes the same instance that onResume and the send button
     * add.
     */
    CountDownListener codeCallback = new CountDownListener() {

        // Forward countdown ticks to the UI thread
        @Override
        public void onTick(String msg) {
            Message message = new Message();
            message.what = 0;
            message.obj = msg;
            countdownHandler.sendMessage(message);
        }
    };

    /**
     * Made with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that creates this dialog and handleMessage runs there.
     */
    Handler countdownHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String str = (String) msg.obj;
                // sendCodeButton is null until onCreateView runs, so ticks that arrive earlier are
                // dropped.
                if (sendCodeButton != null) {
                    // Any text other than "0" is shown as the remaining count with the button
                    // disabled; "0" restores the send label, enabled state and normal background.
                    // Ticks "3", "2", "1" show those numbers, then "0" resets the button.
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
    /**
     * EmailCodeRequest posts its outcome here, and msg.what picks the branch; other values are
     * ignored.
     */
    public Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // This branch shows the send-success toast: it closes the tip, keeps the button
                // disabled, clears the code field and starts the countdown whose ticks then drive
                // countdownHandler.
                case 49:
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(context, "mc_login_reg_phone_num_disable"));
                    sendCodeButton.setEnabled(false);
                    // 计时开始
                    SdkManager.getInstance(3).startCountDown();
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_send_code_success")));
                    codeView.setText("");
                    break;
                // This branch reads msg.obj as a String, toasts it unchanged and re-enables the
                // button with a fixed label; three specific texts also get a second, localized
                // toast.
                case 50:
                    if (tipDialog != null) {
                        tipDialog.dismiss();
                    }
                    String str = (String) msg.obj;
                    ToastUtils.show(context, str);
                    sendCodeButton.setText("获取验证码");
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(context, "mc_login_reg_phone_num"));
                    if (str.equals("网络异常")) {
                        Toast.makeText(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_Network_anomaly")), Toast.LENGTH_SHORT).show();
                    } else if (str.equals("参数错误")) {
                        Toast.makeText(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_Parameter_error")), Toast.LENGTH_SHORT).show();
                    } else if (str.equals("解析验证码异常")) {
                        Toast.makeText(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_Parsing_exception")), Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework after a rotation or process restore: nothing handed in its
        // context and listeners, and the host shows its dialogs anew, so this copy closes.
        if (context == null) {
            context = getActivity();
            dismissAllowingStateLoss();
        }
        setStyle(STYLE_NO_FRAME, ResourceUtils.getIdByName(context, "style", "MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views and the layout are found by resource name at run time, so each name used in this
        // method must exist in the packaged resources.
        rootView = inflater.inflate(ResourceUtils.getIdByName(this.context, "layout", "dialog_mch_platform_unbind_email"), container, false);

        //设置 dialog 全屏
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewUtils.setImmersive(getDialog().getWindow().getDecorView());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments email stays null, and the empty-check in the send button then
            // stops any request.
            email = bundle.getString("mc_email", "");
        }
        emailView = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "txt_mc_platform_unbind_email_address"));
        emailView.setText(email);

        codeView = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "txt_mc_platform_unbind_email_code"));

        Button backButton = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "btn_mc_platform_unbind_email_back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    dismissAllowingStateLoss();
                    backListener.onClick(v);
                }
            }
        });

        // Stored in a field because both handlers change its text, enabled state and background
        // after this method returns.
        sendCodeButton = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "btn_check_number"));
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tick listener is attached before validation, so even a click that fails the
                // checks below registers it.
                SdkManager.getInstance(3).getCountDownTimer().addListener(codeCallback);

                // Enabled here and disabled only after validation passes, so a failed check leaves
                // the button clickable.
                sendCodeButton.setEnabled(true);
                sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(context, "mc_login_reg_phone_num"));

                if (TextUtils.isEmpty(email)) {
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_please_input_email_first")));
                    return;
                }

                boolean isEmail = Pattern.compile("^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$").matcher(email).matches();
                if (!isEmail) {
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_please_input_correct_email")));
                    return;
                }

                // The cast requires an Activity context; the tip dialog is shown on that
                // Activity's FragmentManager and dismissed later by resultHandler.
                tipDialog = new MCTipDialog.TipDialogBuilder().setMessage(context.getString(ResourceUtils.getIdByName(context, "string", "switch_receive_code"))).show(context, ((Activity) context).getFragmentManager());
                sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(context, "mc_login_reg_phone_num_disable"));
                sendCodeButton.setEnabled(false);
                EmailCodeRequest request = new EmailCodeRequest();
                request.setEmail(email);
                // The result comes back through resultHandler, which re-enables the button on the
                // failure branch or leaves it to the countdown on success.
                request.post(resultHandler);

            }
        });

        Button confirmButton = rootView.findViewById(ResourceUtils.getIdByName(context, "id", "btn_mc_platform_unbind_email_confirm"));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the code goes to unbindCallback, which must be set,
                // and this dialog stays open afterwards.
                String code = codeView.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(context, context.getString(ResourceUtils.getIdByName(context, "string", "switch_please_input_code")));
                    return;
                }
                unbindCallback.onConfirm(code);
            }
        });

        // Neither a cancel from the back key nor a touch outside the window closes the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        //监听返回事件
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming every back key event means the back key never closes this dialog,
                // leaving the on-screen back button as the way out.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });


        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching on pause stops ticks from reaching a dialog that is not in front; onResume
        // attaches the same listener again so the label follows later ticks.
        SdkManager.getInstance(3).getCountDownTimer().removeListener(this.codeCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        SdkManager.getInstance(3).getCountDownTimer().addListener(this.codeCallback);
    }

    @Override
    public void onStart() {
        // Sizes the window from the smaller screen side. Landscape 1280x720 gives height 720*0.7 =
        // 504 and width 504*1.1 = 554.4, cut to 554; portrait 720x1280 gives width 648 and height
        // 615.6, cut to 615.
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
        window.setGravity(Gravity.CENTER);
        super.onStart();
    }

}

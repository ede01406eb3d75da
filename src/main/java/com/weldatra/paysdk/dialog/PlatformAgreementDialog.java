/*
 * Shows a non-cancelable dialog with agreement text read from the app's assets, a title chosen by
 * agreement type, and a logo fetched over HTTP. The Builder stores the agreement type in the
 * arguments under mc_agreement and sets the listeners; onCreateView reads it back, starts the logo
 * download on a background thread and fills in the title and text. The download thread stores the
 * decoded bitmap in a field and posts a message, and logoHandler sets the image on the handler's
 * thread. onStart sizes the window, and the single button closes the dialog and forwards the
 * click.
 */
package com.weldatra.paysdk.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.config.UrlConfig;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ResourceUtils;
import com.weldatra.paysdk.utils.ViewUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 显示用户协议数据
 */
public class PlatformAgreementDialog extends DialogFragment {

    private Context context;
    private String language;
    private String country;
    private String agreementType;

    TextView titleView;

    TextView contentView;

    private View.OnClickListener clickListener;
    private View.OnFocusChangeListener focusListener;
    private DialogInterface.OnKeyListener keyListener;

    View rootView;

    private HttpURLConnection connection;
    private ImageView logoView;

    /**
     * Read from UrlConfig when the dialog object is built; downloadLogo takes the zh address when
     * the language is exactly zh, otherwise the en one.
     */
    private String zhLogoUrl= UrlConfig.getInstance().getZhLogoUrl();
    private String enLogoUrl=UrlConfig.getInstance().getEnLogoUrl();
    private Bitmap logoBitmap;
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the dialog. A what of 1 means the bitmap field is filled, -1 means the download
     * threw, and any other value is ignored.
     */
    Handler logoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String logString;
            switch (msg.what) {
                case 1:
                    // decodeStream may return null and the view may be missing; either case skips
                    // the image but still logs the success line.
                    if (null != logoView && null != logoBitmap) {
                        logoView.setImageBitmap(logoBitmap);
                    }
                    logString = "下载logo成功";
                    break;
                case -1:
                    logString = "下载logo失败 ";
                    break;
                default:
                    return;
            }
            LogUtils.info("PlatformQuickRegisterDialog", logString);
        }
    };

    public PlatformAgreementDialog() {
    }

    public PlatformAgreementDialog(Context context) {
        this.context = context;
    }

    /**
     * Reads the whole asset as UTF-8; any exception is logged and yields an empty string, leaving
     * the content view blank.
     */
    private String readAsset(String path) {
        try (InputStream inputStream = getContext().getAssets().open(path)) {
            byte[] buffers = new byte[inputStream.available()];
            inputStream.read(buffers);
            return new String(buffers, "UTF-8");
        } catch (Exception e) {
            LogUtils.debug("PlatformQuickRegisterDialog", "", e);
        }
        return "";
    }

    private void downloadLogo() {
        InputStream is = null;
        try {
            // Runs on the worker thread from initLogo, so language must already be set;
            // onCreateView sets it before calling initLogo.
            URL url = new URL(language.equals("zh") ? zhLogoUrl : enLogoUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // Only an HTTP 200 reply is decoded; any other status sends no message, so the handler
            // neither updates nor logs.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                logoBitmap = BitmapFactory.decodeStream(is);
                // The field is written before the message is sent, so the handler sees the new
                // bitmap.
                logoHandler.sendEmptyMessage(1);
            }
        } catch(MalformedURLException e) {
            logoHandler.sendEmptyMessage(-1);
            e.printStackTrace();
        } catch (IOException e) {
            logoHandler.sendEmptyMessage(-1);
            e.printStackTrace();
        } finally {
            // The stream is closed here whether decoding succeeded or threw.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化界面的logo显示
     */
    private void initLogo(View rootView) {
        // The view is found before the thread starts, so the handler has a target when the image
        // arrives.
        logoView = rootView.findViewById(ResourceUtils.getIdByName(context,"id","mch_iv_log"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadLogo();
            }
        }).start();
    }
    private void loadAgreementText() {
        // Any other type, including an empty one, gets the terms of service title.
        if(agreementType.equals("privacy")){
            titleView.setText(context.getString(ResourceUtils.getIdByName(context,"string","switch_privacy_policy")));
        }else {
            titleView.setText(context.getString(ResourceUtils.getIdByName(context,"string","switch_terms_of_service")));
        }
        // The type also names the asset, for example privacy reads sdk3.0/privacy.txt.
        String path = "sdk3.0/" + agreementType + ".txt";
        contentView.setText(readAsset(path));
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the framework after a rotation or process restore: nothing handed in its
        // context and listeners, and the host shows its dialogs anew, so this copy closes.
        if (context == null) {
            // Assigned before dismissing so the setStyle lookup below still has a context.
            context = getActivity();
            dismissAllowingStateLoss();
        }
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtils.getIdByName(context,"style","MCCustomDialog"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtils.getIdByName(context,"layout","dialog_mch_platform_agreement"), container, false);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewUtils.setImmersive(getDialog().getWindow().getDecorView());
        // Must precede initLogo, whose thread uses language to pick the logo address.
        language = ViewUtils.getLanguage(context);
        country = ViewUtils.getCountry(context);
        Bundle bundle = getArguments();
        // The Builder always sets arguments; if mc_agreement is absent, the type is empty and the
        // terms title is shown.
        if (null != bundle) {
            agreementType = bundle.getString("mc_agreement", "");
        }
        initLogo(rootView);
        titleView = rootView.findViewById(ResourceUtils.getIdByName(context,"id","txt_mc_platform_agreement_title"));
        contentView = rootView.findViewById(ResourceUtils.getIdByName(context,"id","txt_mc_platform_agreement_content"));
        Button btnToQuickRegister = rootView.findViewById(ResourceUtils.getIdByName(context,"id","btn_mc_platform_agreementtoquickregister"));
        btnToQuickRegister.setText(btnToQuickRegister.getText().toString().trim());
        btnToQuickRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a click listener the button does nothing; with one, the dialog closes
                // first and then the listener gets the click.
                if (null != clickListener) {
                    dismissAllowingStateLoss();
                    clickListener.onClick(view);
                }
            }
        });
        getDialog().setCancelable(false);//返回键不会让dialog消失
        getDialog().setCanceledOnTouchOutside(false);//点击dialog外的区域，不会让dialog消失
        //后设置的按键监听会替换这一个
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    if (null != keyListener) {
                        keyListener.onKey(dialogInterface, keyCode, keyEvent);
                    }
                }
                return false;
            }
        });

        // Replaces the listener above: back returns true and is consumed, so the dialog stays
        // open, while other keys return false and get default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        // Runs after titleView and contentView are found, since it writes to both.
        loadAgreementText();

        return rootView;
    }

    @Override
    public void onStart() {
        Window dialogWindow = getDialog().getWindow();
        WindowManager m = dialogWindow.getWindowManager();
        Point p = new Point();
        m.getDefaultDisplay().getSize(p);

        // Landscape uses 0.7 of the height, with width 1.1 times that; for example, 1080 high
        // gives about 831 by 756. Portrait uses 0.9 and 0.855 of the width; for example, 1080 wide
        // gives about 972 by 923.
        if (p.x >= p.y) {
            //横屏
            dialogWindow.getAttributes().width = (int) (0.7f * p.y*1.1);
            dialogWindow.getAttributes().height = (int) (0.7f * p.y);
        } else {
            dialogWindow.getAttributes().width = (int) (p.x * 0.9f);
            dialogWindow.getAttributes().height = (int) (p.x * 0.855f);
        }

        dialogWindow.setGravity(Gravity.CENTER);

        super.onStart();
    }

    public static class Builder {
        private DialogInterface.OnKeyListener keyListener;
        private View.OnClickListener clickListener;
        private View.OnFocusChangeListener focusListener;
        /**
         * One arguments bundle handed to every dialog this Builder creates; setContent writes into
         * it.
         */
        private Bundle bundle;

        public Builder() {
            bundle = new Bundle();
        }

        private PlatformAgreementDialog createDialog(Context context) {
            PlatformAgreementDialog dialog = new PlatformAgreementDialog(context);
            dialog.setArguments(bundle);
            dialog.setKeyListener(keyListener);
            dialog.setClickListener(clickListener);
            dialog.setFocusListener(focusListener);
            return dialog;
        }

        public Builder setKeyListener(DialogInterface.OnKeyListener keyListener) {
            this.keyListener = keyListener;
            return this;
        }

        public Builder setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        /**
         * The value acts as the agreement type: privacy selects the privacy policy, anything else
         * the terms of service. onCreateView reads it back with getString.
         */
        public Builder setContent(CharSequence content) {
            bundle.putCharSequence("mc_agreement", content);
            return this;
        }

        /**
         * Returns null when fm is null; otherwise adds the new dialog in a transaction committed
         * with commitAllowingStateLoss, so showing does not throw after the host has saved its
         * state.
         */
        public PlatformAgreementDialog show(Context context, FragmentManager fm) {
            if (null == fm) {
                LogUtils.error("PlatformQuickRegisterDialog", "show error : fragment manager is null.");
                return null;
            }
            PlatformAgreementDialog dialog = createDialog(context);
            LogUtils.debug("PlatformQuickRegisterDialog", "show SelectPTBTypeDialog.");
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(dialog, "PlatformQuickRegisterDialog");
            ft.show(dialog);
            ft.commitAllowingStateLoss();

            return dialog;
        }
    }
}

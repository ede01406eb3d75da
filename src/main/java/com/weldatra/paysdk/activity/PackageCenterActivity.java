/*
 * Shows the package center dialog over a host activity that is passed into the constructor, and
 * listens for app install, replace and remove broadcasts while the dialog is open. The object is
 * built around that Context and an optional Handler. showDialog registers the static receiver and
 * shows the dialog on the host's fragment manager. dismissDialog unregisters the receiver, closes
 * the dialog and, when asked, sends message 87 to the handler; the dialog's close button always
 * asks for it.
 */
package com.weldatra.paysdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.weldatra.paysdk.dialog.PlatformPackCenterDialog;
import com.weldatra.paysdk.receive.MCHControlReceiver;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.utils.ViewUtils;

public class PackageCenterActivity extends FragmentActivity{
    Handler handler;

    private PlatformPackCenterDialog dialog;
    /**
     * Static, and replaced on each constructor call; dismissDialog unregisters whichever instance
     * the field holds at that moment.
     */
    public static MCHControlReceiver receiver;

    private Context context;

    /**
     * The context must be an Activity, because showDialog casts it to get the fragment manager.
     */
    public PackageCenterActivity(Context activity, Handler handler) {
        this.context = activity;
        this.handler = handler;
        receiver = new MCHControlReceiver();

    }

    public void showDialog() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
        intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // Package broadcasts carry a package: URI, so the filter only matches them once this data
        // scheme is added.
        intentFilter.addDataScheme("package");
        context.registerReceiver(receiver, intentFilter);
        dialog = new PlatformPackCenterDialog.Builder().setCloseListener(closeListener).show(context, ((Activity) context).getFragmentManager());
    }

    public void dismissDialog(boolean isCallBack) {
        if (receiver != null) {
            try {
                // unregisterReceiver throws if the receiver isn't registered, for example when
                // this runs without an earlier showDialog. The exception is logged and dismissal
                // carries on.
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                LogUtils.debug("PackageCenterActivity", e.toString());
            }
        }
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (handler != null && isCallBack == true) {
                // The message is sent only after the dialog has been dismissed; an exception from
                // dismiss skips it.
                handler.sendEmptyMessage(87);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.info("PackageCenterActivity", "dismisDialog error:" + e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.info("PackageCenterActivity", "PackageCenterActivity onCreate");
        ViewUtils.setImmersive(getWindow().getDecorView());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Built when the object is constructed, so it is ready when showDialog passes it to the dialog
     * builder.
     */
    View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog(true);
        }
    };
}

/*
 * Fronts the SDK for the game through one instance: init stores the host activity and starts the
 * SDK, startlogin records the game's callback and opens the login, and the other methods hand work
 * to the account, pay and view classes. Two main-thread handlers take replies: 87 after a login
 * shows the floating widget, and the anti-addiction reply either sets the online flag or opens
 * real-name certification. Login state lives in SdkFlags, which other code shares, and logout
 * clears it.
 */
package com.weldatra.open;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldatra.paysdk.account.ChangePlayerLevelTask;
import com.weldatra.paysdk.account.ChangeRoleNameTask;
import com.weldatra.paysdk.account.ChannelManager;
import com.weldatra.paysdk.account.PayModel;
import com.weldatra.paysdk.account.RoleUploader;
import com.weldatra.paysdk.account.SdkFlags;
import com.weldatra.paysdk.account.SdkInitializer;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.activity.MCCustomerServiceCenterActivity;
import com.weldatra.paysdk.activity.ToCertificateActivity;
import com.weldatra.paysdk.activity.TransparencyActivity;
import com.weldatra.paysdk.net.game.AntiAddictionProcess;
import com.weldatra.paysdk.utils.LogUtils;
import com.weldatra.paysdk.view.MCHFloatView;

import java.util.Map;

/**
 * The SDK as the game calls it; one instance from MCApiFactory.
 */
public class MCApi {
    private static final String TAG = "MCApi";

    /**
     * Null until init runs; both handlers use it, so a reply that arrives before init would hit a
     * null context.
     */
    private Activity context;

    /**
     * 87 closes the login: a logged-in player gets the floating widget.
     */
    private final Handler loginHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 87) {
                // Uses the activity stored by init, not the Context given to startlogin.
                startFloating(context);
            }
        }
    };

    /**
     * The anti-addiction reply: 90 puts the session online, 92 asks for the real name.
     */
    private final Handler antiAddictionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 90:
                    SdkFlags.online = true;
                    break;
                case 92:
                    context.startActivity(new Intent(context, ToCertificateActivity.class));
                    break;
                default:
                    // Any other code is only logged with its payload.
                    LogUtils.warn(TAG, "anti-addiction: " + msg.obj);
                    break;
            }
        }
    };

    public void init(Activity activity, IGPSDKInitObsv initObsv) {
        context = activity;
        SdkInitializer.getInstance().init(activity, initObsv);
    }

    public Context getContext() {
        return context;
    }

    public Map<String, String> getMap() {
        return ChannelManager.getInstance().getMap();
    }

    public void startlogin(Context context, ApiCallback callback) {
        // Stored first, so the callback is already in place when the login replies.
        ApiCallback.setLoginCallback(callback);
        Transparency.getTrans().startlogin(context, loginHandler);
    }

    public void pay(Context context, OrderInfo order, PayCallback callback) {
        PayModel.getInstance().startPay(context, order, callback);
    }

    public void uploadRole(String roleId, String serverName, String roleName, String roleLevel, UploadRoleCallBack callback) {
        // The user id is read from the session at call time, so a call made before any login
        // uploads with whatever SessionManager holds then.
        new RoleUploader(SessionManager.getInstance().getUserId(), roleId, serverName, roleName, roleLevel, callback).uploadRole();
    }

    public void changeRoleName(String roleName, ChangeRoleNameCallback callback) {
        // Each task gets a fixed first argument, "1" here and "2" for the level change.
        new ChangeRoleNameTask("1", roleName, callback).request();
    }

    public void changePlayerLevel(String level, ChangePlayerLevelCallback callback) {
        new ChangePlayerLevelTask("2", level, callback).request();
    }

    public void logout(Context context) {
        SessionManager.getInstance().logout(context);
        // Cleared after the session logout, so startFloating shows no widget from then on.
        SdkFlags.loggedIn = false;
    }

    /**
     * Shows the floating widget, only to a logged-in player.
     */
    public void startFloating(Activity activity) {
        if (SdkFlags.loggedIn) {
            MCHFloatView.show(activity);
        }
    }

    public void stopFloating(Activity activity) {
        MCHFloatView.hide(activity);
    }

    public void requestAntiAddiction() {
        // The reply arrives on antiAddictionHandler above.
        new AntiAddictionProcess().post(antiAddictionHandler);
    }

    public void offLineAnnounce(Context context) {
        // Only clears the online flag that a 90 reply sets.
        SdkFlags.online = false;
    }

    public void openPersonalCenter(Context context) {
        openTransparency(context, "personal");
    }

    public void openPackCenter(Context context) {
        openTransparency(context, "pack");
    }

    private void openTransparency(Context context, String tag) {
        Intent intent = new Intent(context, TransparencyActivity.class);
        // TransparencyActivity reads this extra and closes at once for any other value.
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    public void openCustomerService(Context context) {
        context.startActivity(new Intent(context, MCCustomerServiceCenterActivity.class));
    }
}

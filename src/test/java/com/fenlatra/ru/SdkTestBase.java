/*
 * Base class that every SDK test runs on. Before each test it starts a new PlatformServer and
 * resets the SDK's static singletons and flags through reflection, so each test sees the state of
 * a fresh process. The helpers drive the UI: they find an added dialog by class, type into views,
 * click and then settle, and read the latest toast. waitUntil and settle pump the main looper,
 * because the server replies on other threads. startGame installs the recorder as the login
 * callback, so every login result lands in logins. register and relogin note the list size before
 * acting, so they know when a new entry arrives.
 */
package com.fenlatra.ru;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.weldatra.open.ApiCallback;
import com.weldatra.open.GPUserResult;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.dialog.PlatformLoginDialog;
import com.weldatra.paysdk.net.game.BindRequest;
import com.weldatra.paysdk.net.game.EmailCodeRequest;
import com.weldatra.paysdk.dialog.PlatformRegisterDialog;
import com.weldatra.paysdk.utils.ResourceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.PlatformServer;

/**
 * Runs each test against the stand-in server with the SDK's singletons as a fresh start leaves them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected PlatformServer server;
    /**
     * The controller of the last game started; tests use it to recreate the game activity.
     */
    protected ActivityController<MainActivity> controller;
    /**
     * Login results in arrival order; helpers index into it by the size recorded before an action.
     */
    protected final List<GPUserResult> logins = new ArrayList<>();
    private final ApiCallback recorder = new ApiCallback() {
        @Override
        public void onFinish(GPUserResult result) {
            logins.add(result);
        }
    };

    @Before
    public void freshSdk() throws Exception {
        server = PlatformServer.start();
        // Each entry reads "class#field" and names a static cache that is set to null. A cache
        // left out here would carry state from one test into the next.
        for (String name : new String[]{"com.weldatra.open.MCApiFactory#mcApi", "com.weldatra.open.ApiCallback#loginCallback",
                "com.weldatra.open.Transparency#instance", "com.weldatra.paysdk.account.SessionManager#instance",
                "com.weldatra.paysdk.account.LoginModel#instance", "com.weldatra.paysdk.account.PayModel#instance",
                "com.weldatra.paysdk.account.ChannelGameInfo#instance", "com.weldatra.paysdk.account.ChannelManager#instance",
                "com.weldatra.paysdk.config.UrlConfig#instance"}) {
            setStatic(name, null);
        }
        for (String flag : new String[]{"com.weldatra.paysdk.account.SdkFlags#loggedIn", "com.weldatra.paysdk.account.SdkFlags#online",
                "com.weldatra.paysdk.activity.LoginActivity#isActive"}) {
            setStatic(flag, false);
        }
        ((android.util.SparseArray<?>) getStatic("com.weldatra.paysdk.view.util.SdkManager#instances")).clear();
    }

    private static Field field(String name) throws Exception {
        // Splits "a.B#c" into class a.B and field c. A missing class or field throws, so a renamed
        // field fails every test at setup.
        String[] parts = name.split("#");
        Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
        field.setAccessible(true);
        return field;
    }

    private static void setStatic(String name, Object value) throws Exception {
        field(name).set(null, value);
    }

    private static Object getStatic(String name) throws Exception {
        return field(name).get(null);
    }

    /**
     * Runs the main looper until the condition holds; the stand-in answers on other threads.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // Gives up after 15 seconds. The condition is checked after every idle pass, so it is
        // always tested at least once.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            // Runs every task queued on the main looper, including replies posted from other
            // threads since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until no request is on its way for a moment.
     */
    protected static void settle() {
        // Returns only after the looper has been idle at every 10 ms check for 300 ms; any pending
        // work restarts that window. A reply slower than that can arrive after settle returns,
        // which is why tests await server replies with waitUntil.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 300) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The game started: MainActivity with the login dialog, its login callback recorded.
     */
    protected MainActivity startGame() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // The recorder is set after setup so it replaces any callback stored during startup,
            // and login results reach logins.
            setStatic("com.weldatra.open.ApiCallback#loginCallback", recorder);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        settle();
        return controller.get();
    }

    /**
     * The game opens the login again.
     */
    protected void showLogin(Activity activity) {
        MCApiFactory.getMCApi().startlogin(activity, recorder);
        settle();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends DialogFragment> T dialog(Activity activity, Class<T> type) {
        // Returns the last added fragment of exactly this class, or null if there is none.
        // Subclasses do not match, and fragments that are listed but no longer added are skipped.
        T found = null;
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment.getClass() == type && fragment.isAdded()) {
                found = (T) fragment;
            }
        }
        return found;
    }

    protected static <V extends View> V view(DialogFragment dialog, String id) {
        // View ids are looked up by resource name through ResourceUtils.
        return dialog.getView().findViewById(ResourceUtils.getId(dialog.getActivity(), id));
    }

    protected static void type(DialogFragment dialog, String id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    protected static void click(DialogFragment dialog, String id) {
        view(dialog, id).performClick();
        // Settling after the click makes toasts and dialog changes from that click visible to the
        // next assertion.
        settle();
    }

    protected static String toast() {
        // Returns the latest toast text, which may be left over from an earlier step; tests
        // compare it against the expected text.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(String name) {
        return ResourceUtils.getString(org.robolectric.RuntimeEnvironment.getApplication(), name);
    }

    /**
     * Registers a new account from the login dialog; the SDK then logs it in.
     */
    protected String register(Activity activity, String password) {
        String name = uniqueName();
        click(dialog(activity, PlatformLoginDialog.class), "btn_mc_platform_to_register");
        PlatformRegisterDialog register = dialog(activity, PlatformRegisterDialog.class);
        type(register, "txt_mc_platform_register_account", name);
        type(register, "txt_mc_platform_register_password", password);
        // The size is taken before the click so a fast callback cannot be missed.
        int before = logins.size();
        click(register, "btn_mc_platform_register");
        waitUntil(() -> logins.size() > before);
        return name;
    }

    protected void login(Activity activity, String name, String password) {
        PlatformLoginDialog login = dialog(activity, PlatformLoginDialog.class);
        type(login, "txt_mc_platform_login_account", name);
        type(login, "txt_mc_platform_login_password", password);
        click(login, "btn_mc_platform_login");
    }

    /**
     * Opens the personal ("personal") or gift-pack ("pack") center as the SDK starts it.
     */
    protected static Activity openCenter(Activity game, String tag) {
        // Any tag other than "personal" opens the pack center.
        if ("personal".equals(tag)) {
            MCApiFactory.getMCApi().openPersonalCenter(game);
        } else {
            MCApiFactory.getMCApi().openPackCenter(game);
        }
        return startedActivity(game);
    }

    /**
     * The activity the given one started, created and shown.
     */
    protected static Activity startedActivity(Activity from) {
        // Consumes the next intent recorded on from and builds the class it names with that
        // intent, so extras reach the new activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity started = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return started;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Binds a new email to the logged-in player through the SDK's own requests.
     */
    protected String bindEmail() {
        return bindEmail(uniqueName() + "@mail.test");
    }

    protected String bindEmail(String email) {
        List<Integer> replies = new ArrayList<>();
        // Records each reply's what code; it runs only when waitUntil idles the main looper.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.what);
            }
        };
        EmailCodeRequest send = new EmailCodeRequest();
        send.setEmail(email);
        send.post(handler);
        // The bind is posted only after reply code 49 arrives for the send request. It carries the
        // code server.mailTo reports for this address.
        waitUntil(() -> replies.contains(49));
        BindRequest bind = new BindRequest();
        bind.setEmail(email);
        bind.setType("email");
        bind.setCode(server.mailTo(email));
        bind.post(handler);
        waitUntil(() -> replies.contains(51));
        return email;
    }

    /**
     * Logs out, then logs in again from a new login dialog; the game's callback gets code 1.
     */
    protected GPUserResult relogin(Activity activity, String name, String password) {
        MCApiFactory.getMCApi().logout(activity);
        showLogin(activity);
        int before = logins.size();
        login(activity, name, password);
        waitUntil(() -> logins.size() > before);
        // The first new login result after the relogin must carry code 1.
        org.junit.Assert.assertEquals(1, logins.get(before).getmErrCode());
        return logins.get(before);
    }

    protected static String uniqueName() {
        // "p" followed by the first 10 hex characters of a random UUID, 11 characters in all, e.g.
        // "p3f2a9c01be".
        return "p" + UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }
}

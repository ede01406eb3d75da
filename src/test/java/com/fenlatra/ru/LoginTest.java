/*
 * Covers registration, account and guest login, logout, the saved-account list, and the automatic
 * login done by the personal center. Each test starts the game, acts through the SDK dialogs, and
 * checks what the SDK left behind. That includes the logins results collected by SdkTestBase, the
 * SessionManager singleton, SdkFlags.loggedIn, the values stored through PrefsUtil, and whether
 * the floating widget is visible. Server replies arrive asynchronously, so the tests poll for
 * toasts or for the logins list to grow.
 */
package com.fenlatra.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.weldatra.open.GPUserResult;
import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.account.SdkFlags;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.dialog.PlatformLoginDialog;
import com.weldatra.paysdk.dialog.PlatformPersonalInfoDialog;
import com.weldatra.paysdk.dialog.PlatformRegisterDialog;
import com.weldatra.paysdk.storage.UserDao;
import com.weldatra.paysdk.utils.PrefsUtil;
import com.weldatra.paysdk.utils.ResourceUtils;

import org.junit.Test;


public class LoginTest extends SdkTestBase {

    private static boolean widgetShown(MainActivity activity) {
        View widget = activity.findViewById(ResourceUtils.getId(activity, "floating_mch_view"));
        // The view is null when the widget was never added, so that case counts as not shown.
        return widget != null && widget.getVisibility() == View.VISIBLE;
    }

    @Test
    public void registerCreatesTheAccountAndLogsIn() {
        MainActivity activity = startGame();
        String name = register(activity, "secret1");
        GPUserResult result = logins.get(0);
        // An err code of 1 is what a successful login reports throughout these tests.
        assertEquals(1, result.getmErrCode());
        assertEquals(name, result.getAccount());
        assertTrue(result.getAccountNo().matches("\\d+"));
        assertEquals(result.getAccountNo(), SessionManager.getInstance().getUserId());
        assertEquals(name, SessionManager.getInstance().getAccount());
        assertTrue(SdkFlags.loggedIn);
        assertNull(dialog(activity, PlatformLoginDialog.class));
        assertTrue(widgetShown(activity));
    }

    @Test
    public void aTakenNameIsToldByTheCheckAndByRegister() {
        MainActivity activity = startGame();
        String taken = register(activity, "secret1");
        MCApiFactory.getMCApi().logout(activity);
        showLogin(activity);
        click(dialog(activity, PlatformLoginDialog.class), "btn_mc_platform_to_register");
        PlatformRegisterDialog register = dialog(activity, PlatformRegisterDialog.class);
        type(register, "txt_mc_platform_register_account", taken);
        View account = view(register, "txt_mc_platform_register_account");
        // Calling the focus listener with hasFocus false simulates leaving the field, which
        // triggers the server's name check.
        account.getOnFocusChangeListener().onFocusChange(account, false);
        waitUntil(() -> "This account is already registered".equals(toast()));
        type(register, "txt_mc_platform_register_password", "secret2");
        click(register, "btn_mc_platform_register");
        waitUntil(() -> string("switch_username_exit").equals(toast()));
        // Only the first registration was reported, so the refused second one leaves the count at
        // 1.
        assertEquals(1, logins.size());
    }

    @Test
    public void accountLoginGivesTheServersUserAndSavesTheAccount() {
        MainActivity activity = startGame();
        String name = register(activity, "secret1");
        String userId = logins.get(0).getAccountNo();
        GPUserResult result = relogin(activity, name, "secret1");
        assertEquals(userId, result.getAccountNo());
        assertEquals(name, result.getAccount());
        assertFalse(result.getToken().isEmpty());
        assertFalse(result.getSign().isEmpty());
        // A successful account login stores the name under the "account" key.
        assertEquals(name, PrefsUtil.getString("account", activity));

        // the next login dialog lists the saved account; delete removes it
        showLogin(activity);
        PlatformLoginDialog login = dialog(activity, PlatformLoginDialog.class);
        click(login, "btn_mc_platform_login_accounts");
        shadowOf(activity.getApplication()).getLatestPopupWindow().dismiss();
        click(login, "btn_mc_platform_login_accounts");
        // getLatestPopupWindow returns the popup opened by the second click, since the first popup
        // was dismissed.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(name, list.getAdapter().getItem(0));
        View row = list.getAdapter().getView(0, null, list);
        // The delete button removes the saved account from the database. A fresh UserDao is opened
        // to confirm this and then closed.
        row.findViewById(ResourceUtils.getId(activity, "ib_delete")).performClick();
        UserDao dao = new UserDao(activity);
        dao.open();
        assertNull(dao.findByAccount(name));
        dao.close();
    }

    @Test
    public void aWrongPasswordIsToldAndNotReported() {
        MainActivity activity = startGame();
        String name = register(activity, "secret1");
        MCApiFactory.getMCApi().logout(activity);
        showLogin(activity);
        login(activity, name, "wrong-one");
        waitUntil(() -> string("switch_password_wrong").equals(toast()));
        // A wrong password reports nothing new, so the count stays at 1 from registration and the
        // login dialog stays open.
        assertEquals(1, logins.size());
        assertNotNull(dialog(activity, PlatformLoginDialog.class));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        MainActivity activity = startGame();
        // Empty fields are checked locally, so each toast is checked at once and no login is ever
        // reported.
        login(activity, "", "secret1");
        assertEquals(string("switch_user_not_null"), toast());
        login(activity, uniqueName(), "");
        assertEquals(string("password_not_empty"), toast());
        assertTrue(logins.isEmpty());
    }

    @Test
    public void guestLoginKeepsAndReusesTheGuestAccount() {
        MainActivity activity = startGame();
        click(dialog(activity, PlatformLoginDialog.class), "btn_mc_platform_guest");
        waitUntil(() -> logins.size() == 1);
        String guest = logins.get(0).getAccount();
        assertEquals(1, logins.get(0).getmErrCode());
        // The guest account is stored under "ykaccount", and the second guest login reports that
        // same account.
        assertEquals(guest, PrefsUtil.getString("ykaccount", activity));
        MCApiFactory.getMCApi().logout(activity);
        showLogin(activity);
        click(dialog(activity, PlatformLoginDialog.class), "btn_mc_platform_guest");
        waitUntil(() -> logins.size() == 2);
        assertEquals(guest, logins.get(1).getAccount());
    }

    @Test
    public void logoutClearsTheSessionAndHidesTheWidget() {
        MainActivity activity = startGame();
        register(activity, "secret1");
        MCApiFactory.getMCApi().logout(activity);
        assertEquals(string("out_login"), toast());
        // After logout, LAST_LOGIN_USERNAME reads as an empty string and the session user id is
        // either null or empty.
        assertEquals("", PrefsUtil.getString("LAST_LOGIN_USERNAME", activity));
        assertTrue(SessionManager.getInstance().getUserId() == null || SessionManager.getInstance().getUserId().isEmpty());
        assertFalse(widgetShown(activity));
        // A second logout while logged out shows the not-logged-in toast instead.
        MCApiFactory.getMCApi().logout(activity);
        assertEquals(string("switch_user_not_login"), toast());
    }

    @Test
    public void theCentersLogInAgainWithTheSavedAccount() {
        MainActivity activity = startGame();
        String name = register(activity, "secret1");
        MCApiFactory.getMCApi().logout(activity);
        // The center reads these saved credentials to log in again after the logout above.
        PrefsUtil.putString("account", name, activity);
        PrefsUtil.putString("password", "secret1", activity);
        Activity center = openCenter(activity, "personal");
        waitUntil(() -> name.equals(SessionManager.getInstance().getAccount()));
        PlatformPersonalInfoDialog info = dialog(center, PlatformPersonalInfoDialog.class);
        // The account text ends with the name, so the test matches the end of the text and not the
        // whole of it.
        waitUntil(() -> ((android.widget.TextView) view(info, "tv_mch_account")).getText().toString().endsWith(name));
    }

    @Test
    public void withoutASavedAccountTheCenterSaysSoAndCloses() {
        MainActivity activity = startGame();
        Activity center = openCenter(activity, "personal");
        // With no saved account, the center shows this toast and never shows the personal info
        // dialog.
        waitUntil(() -> "获取个人信息失败,请登录".equals(toast()));
        assertNull(dialog(center, PlatformPersonalInfoDialog.class));
    }
}

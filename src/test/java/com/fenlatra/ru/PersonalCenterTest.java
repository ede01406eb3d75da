/*
 * Drives the personal center through its dialogs: password change, binding and unbinding an email,
 * and upgrading a guest account. Each test registers or logs in, opens the center activity with
 * openCenter, and waits for the info dialog to show the current account before tapping its rows.
 * Local input checks are asserted right after a click, because click settles the looper. Outcomes
 * that need a server reply are awaited with waitUntil on the expected toast. Results are then
 * confirmed through saved prefs, SessionManager or a fresh relogin.
 */
package com.fenlatra.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.account.SessionManager;
import com.weldatra.paysdk.dialog.PlatformAccountUpgradeDialog;
import com.weldatra.paysdk.dialog.PlatformBindEmailDialog;
import com.weldatra.paysdk.dialog.PlatformLoginDialog;
import com.weldatra.paysdk.dialog.PlatformPersonalInfoDialog;
import com.weldatra.paysdk.dialog.PlatformUnbindEmailDialog;
import com.weldatra.paysdk.dialog.PlatformUpdatePwdDialog;
import com.weldatra.paysdk.entity.SessionInfo;
import com.weldatra.paysdk.utils.PrefsUtil;

import org.junit.Test;

public class PersonalCenterTest extends SdkTestBase {

    /**
     * The account label is filled only after the account details arrive, so this waits until it
     * ends with ":" plus the name, e.g. ":pab12" for "pab12", and then returns the added info
     * dialog.
     */
    private static PlatformPersonalInfoDialog loadedInfo(Activity center, String name) {
        waitUntil(() -> {
            PlatformPersonalInfoDialog info = dialog(center, PlatformPersonalInfoDialog.class);
            return info != null && ((TextView) view(info, "tv_mch_account")).getText().toString().endsWith(":" + name);
        });
        return dialog(center, PlatformPersonalInfoDialog.class);
    }

    @Test
    public void thePasswordIsChangedOnTheServerAndInTheSavedAccounts() {
        MainActivity game = startGame();
        String name = register(game, "secret1");
        Activity center = openCenter(game, "personal");
        click(loadedInfo(center, name), "rl_mch_update_pwd");
        PlatformUpdatePwdDialog update = dialog(center, PlatformUpdatePwdDialog.class);
        type(update, "txt_mc_platform_update_pwd_old", "secret1");
        type(update, "txt_mc_platform_update_pwd_new", "secret2");
        // A confirm value that differs from the new password comes first, to check the local
        // mismatch toast before any request is made.
        type(update, "txt_mc_platform_update_pwd_confirm", "secret3");
        click(update, "btn_mc_platform_update_pwd_confirm");
        assertEquals(string("enter_pd_is_different"), toast());
        type(update, "txt_mc_platform_update_pwd_confirm", "secret2");
        click(update, "btn_mc_platform_update_pwd_confirm");
        // The success toast follows the server's reply, so it is waited for rather than read at
        // once.
        waitUntil(() -> string("switch_change_password_success").equals(toast()));
        // The new password must be stored both under the single "password" pref and in the first
        // saved account.
        assertEquals("secret2", PrefsUtil.getString("password", center));
        SessionInfo saved = PrefsUtil.getAccounts(center).getFirst();
        assertEquals(name, saved.getAccount());
        assertEquals("secret2", saved.getPassword());
        // Logging in with the new password confirms the server accepted it.
        relogin(game, name, "secret2");
    }

    @Test
    public void anEmailIsBoundThenUnbound() {
        MainActivity game = startGame();
        String name = register(game, "secret1");
        Activity center = openCenter(game, "personal");
        click(loadedInfo(center, name), "rl_mch_bind_mail");
        PlatformBindEmailDialog bind = dialog(center, PlatformBindEmailDialog.class);
        // An address without the email form is refused locally with a toast.
        type(bind, "txt_mc_platform_bind_email_address", "not-an-email");
        click(bind, "btn_check_number");
        assertEquals(string("switch_please_input_correct_email"), toast());
        String email = uniqueName() + "@mail.test";
        type(bind, "txt_mc_platform_bind_email_address", email);
        click(bind, "btn_check_number");
        waitUntil(() -> string("switch_send_code_success").equals(toast()));
        // Confirming before a code is typed is refused.
        click(bind, "btn_mc_platform_bind_email_confirm");
        assertEquals(string("switch_please_input_code"), toast());
        // The code typed is the one the server mailed to this address.
        type(bind, "txt_mc_platform_bind_email_code", server.mailTo(email));
        click(bind, "btn_mc_platform_bind_email_confirm");
        waitUntil(() -> string("switch_bind_success").equals(toast()));
        // The bound email in SessionManager may be set after the toast, so it is awaited
        // separately.
        waitUntil(() -> email.equals(SessionManager.getInstance().getBoundEmail()));

        // with an email bound, the mail entry unbinds it
        click(loadedInfo(center, name), "rl_mch_bind_mail");
        PlatformUnbindEmailDialog unbind = dialog(center, PlatformUnbindEmailDialog.class);
        // The unbind dialog is filled in with the currently bound address.
        assertEquals(email, ((TextView) view(unbind, "txt_mc_platform_unbind_email_address")).getText().toString());
        click(unbind, "btn_check_number");
        waitUntil(() -> string("switch_send_code_success").equals(toast()));
        type(unbind, "txt_mc_platform_unbind_email_code", server.mailTo(email));
        click(unbind, "btn_mc_platform_unbind_email_confirm");
        waitUntil(() -> string("switch_unbind_email_success").equals(toast()));
        // After unbinding, the unbind dialog is gone, a bind dialog is shown, and the session's
        // bound email is the empty string.
        assertNull(dialog(center, PlatformUnbindEmailDialog.class));
        assertTrue(dialog(center, PlatformBindEmailDialog.class).isAdded());
        assertEquals("", SessionManager.getInstance().getBoundEmail());
    }

    @Test
    public void aGuestGetsANameAndPassword() {
        MainActivity game = startGame();
        // This registered name is kept to trigger the name-taken error during the upgrade.
        String taken = register(game, "secret1");
        MCApiFactory.getMCApi().logout(game);
        showLogin(game);
        click(dialog(game, PlatformLoginDialog.class), "btn_mc_platform_guest");
        // The guest login is the second callback, so logins.get(1) holds the name generated for
        // the guest.
        waitUntil(() -> logins.size() == 2);
        Activity center = openCenter(game, "personal");
        PlatformPersonalInfoDialog info = loadedInfo(center, logins.get(1).getAccount());
        // A guest sees the upgrade row, and a password change is refused with a toast asking for
        // the upgrade.
        assertEquals(View.VISIBLE, view(info, "rl_mch_update_visitor_info").getVisibility());
        click(info, "rl_mch_update_pwd");
        assertEquals(string("switch_update_visitor_info"), toast());

        click(info, "rl_mch_update_visitor_info");
        PlatformAccountUpgradeDialog upgrade = dialog(center, PlatformAccountUpgradeDialog.class);
        type(upgrade, "txt_mc_platform_account_upgrade_account", taken);
        type(upgrade, "txt_mc_platform_account_upgrade_password", "secret2");
        type(upgrade, "txt_mc_platform_account_upgrade_password_two", "secret2");
        click(upgrade, "btn_mc_platform_account_upgrade");
        // The server rejects the taken name; only the name field is retyped, and the password
        // fields keep "secret2".
        waitUntil(() -> string("switch_username_exit").equals(toast()));
        String name = uniqueName();
        type(upgrade, "txt_mc_platform_account_upgrade_account", name);
        click(upgrade, "btn_mc_platform_account_upgrade");
        waitUntil(() -> string("switch_set_username_success").equals(toast()));
        // On success the upgrade dialog is removed and the center activity finishes; the new name
        // and password then work for a relogin.
        assertNull(dialog(center, PlatformAccountUpgradeDialog.class));
        assertTrue(center.isFinishing());
        relogin(game, name, "secret2");
    }
}

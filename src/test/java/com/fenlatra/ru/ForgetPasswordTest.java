/*
 * Walks through the password recovery dialogs. The player logs out, opens the login dialog,
 * chooses forget password, enters the account, verifies the emailed code, sets a new password and
 * logs in with it. Further tests check how the bound email is masked and that the terms and
 * privacy dialogs show their asset texts. The SdkTestBase helpers find dialog fragments by class,
 * simulate clicks and typing, read the latest toast and resource strings, and server.mailTo
 * supplies the code that is typed as the verification code.
 */
package com.fenlatra.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.dialog.PlatformAgreementDialog;
import com.weldatra.paysdk.dialog.PlatformEmailVerifyDialog;
import com.weldatra.paysdk.dialog.PlatformForgetPasswordDialog;
import com.weldatra.paysdk.dialog.PlatformLoginDialog;
import com.weldatra.paysdk.dialog.PlatformRegisterDialog;
import com.weldatra.paysdk.dialog.PlatformResetPasswordDialog;

import org.junit.Test;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ForgetPasswordTest extends SdkTestBase {

    private static String text(android.app.DialogFragment dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /** Logs the player out and asks for a password reset: the email verify step. */
    private PlatformEmailVerifyDialog forgetPassword(MainActivity game, String name) {
        // The player registered during the test is still logged in, so the test logs out before
        // the login dialog can be used.
        MCApiFactory.getMCApi().logout(game);
        showLogin(game);
        click(dialog(game, PlatformLoginDialog.class), "btn_mc_platform_forget");
        PlatformForgetPasswordDialog forget = dialog(game, PlatformForgetPasswordDialog.class);
        type(forget, "txt_mc_platform_forget_password_account", name);
        click(forget, "btn_mc_platform_next_step");
        // Leaving the forget dialog needs a server reply, so the verify dialog appears
        // asynchronously and is polled for.
        waitUntil(() -> dialog(game, PlatformEmailVerifyDialog.class) != null);
        return dialog(game, PlatformEmailVerifyDialog.class);
    }

    @Test
    public void aPasswordIsResetThroughTheBoundEmail() {
        MainActivity game = startGame();
        String name = register(game, "secret1");
        String email = bindEmail();
        PlatformEmailVerifyDialog verify = forgetPassword(game, name);
        assertEquals(email.substring(0, 4) + "****" + email.substring(8), text(verify, "txt_mc_platform_email"));
        assertNull(dialog(game, PlatformForgetPasswordDialog.class));

        click(verify, "btn_check_number");
        // Sending the code is asynchronous, so the test polls for the success toast.
        waitUntil(() -> string("switch_send_code_success").equals(toast()));
        click(verify, "btn_mc_platform_next_step");
        // An empty code is refused without a request, so this toast is checked at once with no
        // wait.
        assertEquals(string("switch_please_input_code"), toast());
        type(verify, "txt_mc_platform_check_number", "wrong");
        click(verify, "btn_mc_platform_next_step");
        // A wrong code is refused by the server, and the toast shows the server's own message.
        waitUntil(() -> "Wrong verification code".equals(toast()));
        type(verify, "txt_mc_platform_check_number", server.mailTo(email));
        click(verify, "btn_mc_platform_next_step");
        waitUntil(() -> dialog(game, PlatformResetPasswordDialog.class) != null);

        PlatformResetPasswordDialog reset = dialog(game, PlatformResetPasswordDialog.class);
        assertEquals(name, text(reset, "txt_mc_platform_account"));
        type(reset, "txt_mc_platform_new_password", "newpass1");
        type(reset, "txt_mc_platform_new_password_repeat", "newpass2");
        click(reset, "btn_mc_platform_finish");
        // Mismatched passwords are refused before any request, so this toast is also checked at
        // once.
        assertEquals(string("switch_The_two_password_is_inconsistent"), toast());
        type(reset, "txt_mc_platform_new_password_repeat", "newpass1");
        click(reset, "btn_mc_platform_finish");
        waitUntil(() -> string("switch_reset_password_success").equals(toast()));
        assertNull(dialog(game, PlatformResetPasswordDialog.class));

        login(game, name, "newpass1");
        waitUntil(() -> logins.size() == 2);
        // logins holds every reported login result, registration first. Entry 1 is this login, and
        // its err code matches the 1 that registration's success reported.
        assertEquals(1, logins.get(1).getmErrCode());
    }

    @Test
    public void anEmailShorterThanTheMaskShowsItsStart() {
        MainActivity game = startGame();
        String name = register(game, "secret1");
        bindEmail("a@b.io");
        assertEquals("a@b.****", text(forgetPassword(game, name), "txt_mc_platform_email"));
    }

    @Test
    public void termsAndPrivacyShowTheirTextsAndComeBack() throws Exception {
        MainActivity game = startGame();
        click(dialog(game, PlatformLoginDialog.class), "btn_mc_platform_to_register");
        PlatformRegisterDialog register = dialog(game, PlatformRegisterDialog.class);
        // Each row holds the clickable view id, the expected title string resource, and the asset
        // file that holds the page text.
        for (String[] page : new String[][]{{"txt_mc_platform_terms", "switch_terms_of_service", "agreement"},
                {"txt_mc_platform_privacy", "switch_privacy_policy", "privacy"}}) {
            click(register, page[0]);
            PlatformAgreementDialog agreement = dialog(game, PlatformAgreementDialog.class);
            assertEquals(string(page[1]), text(agreement, "txt_mc_platform_agreement_title"));
            // The shown content must equal the whole asset file decoded as UTF-8.
            assertEquals(asset("sdk3.0/" + page[2] + ".txt"), text(agreement, "txt_mc_platform_agreement_content"));
            click(agreement, "btn_mc_platform_agreementtoquickregister");
            assertNull(dialog(game, PlatformAgreementDialog.class));
            assertNotNull(dialog(game, PlatformRegisterDialog.class));
        }
        // Only the content is set on the builder, yet the title shown is the terms of service
        // string.
        PlatformAgreementDialog other = new PlatformAgreementDialog.Builder().setContent("cookies").show(game, game.getFragmentManager());
        settle();
        assertEquals(string("switch_terms_of_service"), text(other, "txt_mc_platform_agreement_title"));
        // the logo from the logo URL (the stand-in's is 32 px wide) replaces the layout's
        waitUntil(() -> ((BitmapDrawable) ((ImageView) view(other, "mch_iv_log")).getDrawable()).getBitmap().getWidth() == 32);
    }

    private static String asset(String path) throws Exception {
        // Reads the whole file from the application's assets, and try-with-resources closes the
        // stream even if reading fails.
        try (InputStream in = org.robolectric.RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

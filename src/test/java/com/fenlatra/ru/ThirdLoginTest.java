/*
 * Tests Google, Facebook and VK sign-in. signInWith taps a provider button, waits for the login
 * dialog to close, and builds the provider's login activity. signedIn answers the sign-in screen
 * that activity started for a result, then waits for the game's login callback. Because signedIn
 * reads the first entry of logins, a test clears the list before signing in a second time.
 */
package com.fenlatra.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.weldatra.open.GPUserResult;
import com.weldatra.paysdk.activity.MCFacebookLoginActivity;
import com.weldatra.paysdk.activity.MCGoogleLoginActivity;
import com.weldatra.paysdk.activity.MCVKLoginActivity;
import com.weldatra.paysdk.dialog.PlatformLoginDialog;

import org.junit.Test;

public class ThirdLoginTest extends SdkTestBase {

    /**
     * Taps the provider's button in the login dialog; the server enables it and the SDK opens the
     * provider's login activity, which starts the sign-in screen.
     */
    private Activity signInWith(MainActivity game, String button, Class<? extends Activity> expected) {
        click(dialog(game, PlatformLoginDialog.class), button);
        // The login dialog closes before the provider activity is started, so this waits for it to
        // go first.
        waitUntil(() -> dialog(game, PlatformLoginDialog.class) == null);
        Activity signIn = startedActivity(game);
        assertEquals(expected, signIn.getClass());
        return signIn;
    }

    private GPUserResult signedIn(Activity signIn, Intent extras) {
        // Reuses the intent of the screen the provider activity started for a result, so
        // receiveResult matches that request.
        Intent screen = shadowOf(signIn).getNextStartedActivityForResult().intent;
        shadowOf(signIn).receiveResult(screen, Activity.RESULT_OK, extras);
        waitUntil(() -> !logins.isEmpty());
        // Returns the first login result, so callers clear logins before another sign-in.
        return logins.get(0);
    }

    @Test
    public void googleLoginEndsInTheGamesCallback() {
        MainActivity game = startGame();
        Activity signIn = signInWith(game, "btn_mc_platform_gg", MCGoogleLoginActivity.class);
        // A new token on each run signs in a new player, whose account name starts with "gg_".
        GPUserResult result = signedIn(signIn, new Intent().putExtra("id_token", "google-" + uniqueName()));
        assertEquals(1, result.getmErrCode());
        assertTrue(result.getAccount().startsWith("gg_"));
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void facebookLoginEndsInTheGamesCallback() {
        MainActivity game = startGame();
        Activity signIn = signInWith(game, "btn_mc_platform_fb", MCFacebookLoginActivity.class);
        GPUserResult result = signedIn(signIn, new Intent().putExtra("access_token", "facebook-" + uniqueName()));
        assertEquals(1, result.getmErrCode());
        assertTrue(result.getAccount().startsWith("fb_"));
    }

    @Test
    public void vkLoginFindsTheSamePlayerAgain() {
        MainActivity game = startGame();
        // The same intent, with a random int user id below 1e9, is used for both sign-ins.
        Intent vkUser = new Intent().putExtra("access_token", "vk-token").putExtra("user_id", (int) (Math.random() * 1e9));
        GPUserResult first = signedIn(signInWith(game, "btn_mc_platform_vk", MCVKLoginActivity.class), vkUser);
        assertEquals(1, first.getmErrCode());
        logins.clear();
        showLogin(game);
        GPUserResult again = signedIn(signInWith(game, "btn_mc_platform_vk", MCVKLoginActivity.class), vkUser);
        // Both sign-ins must give the same account number.
        assertEquals(first.getAccountNo(), again.getAccountNo());
    }

    @Test
    public void cancelledSignInsAreReportedAsFailed() {
        MainActivity game = startGame();
        Activity signIn = signInWith(game, "btn_mc_platform_gg", MCGoogleLoginActivity.class);
        // RESULT_OK with no token extras reports code -1, and the login dialog is not shown again.
        GPUserResult result = signedIn(signIn, new Intent());
        assertEquals(-1, result.getmErrCode());
        assertNull(dialog(game, PlatformLoginDialog.class));
        logins.clear();
        // The login dialog is opened again so the Facebook button can be tapped.
        showLogin(game);
        Activity facebook = signInWith(game, "btn_mc_platform_fb", MCFacebookLoginActivity.class);
        assertEquals(-1, signedIn(facebook, new Intent()).getmErrCode());
    }
}

/*
 * Covers the game's startup and its guards. Starting loads the settings into ChannelGameInfo,
 * starts the push service and shows the login dialog. When the activity is recreated, the dialogs
 * it restores are dropped and only a working login dialog remains. Pay is refused with a toast,
 * and no activity is started, once the settings lack a key.
 */
package com.fenlatra.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import com.weldatra.open.MCApiFactory;
import com.weldatra.open.OrderInfo;
import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.account.ChannelManager;
import com.weldatra.paysdk.dialog.PlatformAccountUpgradeDialog;
import com.weldatra.paysdk.dialog.PlatformAgreementDialog;
import com.weldatra.paysdk.dialog.PlatformBindEmailDialog;
import com.weldatra.paysdk.dialog.PlatformEmailVerifyDialog;
import com.weldatra.paysdk.dialog.PlatformForgetPasswordDialog;
import com.weldatra.paysdk.dialog.PlatformLoginDialog;
import com.weldatra.paysdk.dialog.PlatformPackCenterDialog;
import com.weldatra.paysdk.dialog.PlatformPersonalInfoDialog;
import com.weldatra.paysdk.dialog.PlatformResetPasswordDialog;
import com.weldatra.paysdk.dialog.PlatformUnbindEmailDialog;

import org.junit.Test;

import java.lang.reflect.Field;

public class StartTest extends SdkTestBase {

    @Test
    public void startLoadsSettingsStartsNotificationsAndShowsLogin() {
        MainActivity activity = startGame();
        assertTrue(ChannelGameInfo.getInstance().isInfoComplete());
        // The game id read from the settings must be "7".
        assertEquals("7", ChannelGameInfo.getInstance().getGameId());
        // The first service the game started must be PushGmService.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(PushGmService.class.getName(), service.getComponent().getClassName());
        assertTrue(dialog(activity, PlatformLoginDialog.class).getDialog().isShowing());
    }

    @Test
    public void aRecreatedGameClosesTheDialogsItRestoresAndShowsALiveLogin() {
        MainActivity game = startGame();
        FragmentManager manager = game.getFragmentManager();
        // Shows one dialog of each type on the game's manager, so recreation has all of them to
        // restore.
        new PlatformAccountUpgradeDialog.Builder().show(game, manager);
        new PlatformAgreementDialog.Builder().setContent("agreement").show(game, manager);
        new PlatformBindEmailDialog.Builder().show(game, manager);
        new PlatformEmailVerifyDialog.Builder().email("player@mail.test").show(game, manager);
        new PlatformForgetPasswordDialog.Builder().show(game, manager);
        new PlatformPackCenterDialog.Builder().show(game, manager);
        new PlatformPersonalInfoDialog.Builder().show(game, manager);
        new PlatformResetPasswordDialog.Builder().show(game, manager);
        new PlatformUnbindEmailDialog.Builder().setEmail("player@mail.test").show(game, manager);
        settle();
        // recreate destroys the activity and builds it again, with its fragments restored.
        controller.recreate();
        settle();
        Activity again = controller.get();
        // Only one fragment survives, which is the new login dialog.
        assertEquals(1, again.getFragmentManager().getFragments().size());
        // An empty name gives the empty-name toast, showing the surviving dialog's handlers are
        // live.
        login(again, "", "secret1");
        assertEquals(string("switch_user_not_null"), toast());
    }

    @Test
    public void payIsRefusedWhenTheSettingsLackAKey() throws Exception {
        MainActivity activity = startGame();
        // The key is removed from the channel map, then the cached ChannelGameInfo is cleared, so
        // the settings are read again without the key.
        ChannelManager.getInstance().getMap().remove("paysdk_game_name");
        Field instance = ChannelGameInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Any pay result fails the test, because the callback throws.
        MCApiFactory.getMCApi().pay(activity, new OrderInfo(), result -> {
            throw new AssertionError("no pay result expected");
        });
        assertEquals("渠道信息异常", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

package com.fenlatra.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.weldatra.open.MCApiFactory;
import com.weldatra.open.OrderInfo;
import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.account.ChannelManager;
import com.weldatra.paysdk.dialog.PlatformLoginDialog;

import org.junit.Test;

import java.lang.reflect.Field;

public class StartTest extends SdkTestBase {

    @Test
    public void startLoadsSettingsStartsNotificationsAndShowsLogin() {
        MainActivity activity = startGame();
        assertTrue(ChannelGameInfo.getInstance().isInfoComplete());
        assertEquals("7", ChannelGameInfo.getInstance().getGameId());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(PushGmService.class.getName(), service.getComponent().getClassName());
        assertTrue(dialog(activity, PlatformLoginDialog.class).getDialog().isShowing());
    }

    @Test
    public void payIsRefusedWhenTheSettingsLackAKey() throws Exception {
        MainActivity activity = startGame();
        ChannelManager.getInstance().getMap().remove("paysdk_game_name");
        Field instance = ChannelGameInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MCApiFactory.getMCApi().pay(activity, new OrderInfo(), result -> {
            throw new AssertionError("no pay result expected");
        });
        assertEquals("渠道信息异常", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

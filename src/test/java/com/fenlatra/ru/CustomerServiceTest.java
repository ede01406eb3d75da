/*
 * Drives the SDK's customer service screen through Robolectric and checks what it shows. openFaq
 * starts the game, asks the API to open customer service, waits for the four contact fields to
 * fill, checks them, then clicks the FAQ entry and waits for a two-row problem list. tapRow builds
 * one row view from that list's adapter, clicks it, and reads the answer from the latest
 * AlertDialog. The tests read an English row, a Chinese row under the zh qualifier, and a failure
 * path in which the game id is replaced and a cached static instance is cleared before the screen
 * opens.
 */
package com.fenlatra.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldatra.open.MCApiFactory;
import com.weldatra.paysdk.account.ChannelGameInfo;
import com.weldatra.paysdk.account.ChannelManager;
import com.weldatra.paysdk.activity.MCCommonProblemActivity;
import com.weldatra.paysdk.utils.ResourceUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

public class CustomerServiceTest extends SdkTestBase {

    private static String text(Activity activity, String id) {
        // The id is looked up by name at runtime through ResourceUtils, so a missing view ends in
        // a NullPointerException at getText rather than a compile error.
        return ((TextView) activity.findViewById(ResourceUtils.getId(activity, id))).getText().toString();
    }

    /** The FAQ as the customer service screen opens it, its list loaded. */
    private Activity openFaq() {
        MainActivity game = startGame();
        MCApiFactory.getMCApi().openCustomerService(game);
        Activity center = startedActivity(game);
        // The contact fields fill asynchronously, so the test waits until the WeChat field is
        // non-empty before it reads all four fields.
        waitUntil(() -> !text(center, "tv_customer_wechat").isEmpty());
        assertEquals("fenlatra_service", text(center, "tv_customer_wechat"));
        assertEquals("8008007", text(center, "tv_customer_qq"));
        assertEquals("@fenlatra", text(center, "tv_customer_line"));
        assertEquals("fb.me/fenlatra", text(center, "tv_customer_facebook"));
        center.findViewById(ResourceUtils.getId(center, "rl_mch_kf_FAQ")).performClick();
        Activity faq = startedActivity(center);
        assertTrue(faq instanceof MCCommonProblemActivity);
        ListView list = faq.findViewById(ResourceUtils.getId(faq, "lv_common_problems"));
        // Both the adapter and its two entries arrive later, so the null check must come first and
        // stop getCount from throwing while the list is still empty.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return faq;
    }

    /** Taps the FAQ row and returns its question and the answer the dialog shows. */
    private static String[] tapRow(Activity faq, int row) {
        ListView list = faq.findViewById(ResourceUtils.getId(faq, "lv_common_problems"));
        // A null convertView makes the adapter inflate a fresh row that is never attached to the
        // list, but the row still carries the adapter's click listener, so clicking it works.
        View view = list.getAdapter().getView(row, null, list);
        String question = ((TextView) view.findViewById(ResourceUtils.getId(faq, "tv_problem"))).getText().toString();
        view.findViewById(ResourceUtils.getId(faq, "rl_problem")).performClick();
        // getLatestAlertDialog returns the most recently created dialog in this test, which is the
        // one the row click just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The answer sits in the dialog's own layout, so it is found through the dialog's window
        // and not through the activity.
        TextView answer = dialog.getWindow().findViewById(ResourceUtils.getId(faq, "tv_service_answer"));
        return new String[]{question, answer.getText().toString()};
    }

    @Test
    public void contactsShownAndAFaqRowOpensItsAnswer() {
        String[] row = tapRow(openFaq(), 1);
        assertEquals("My top-up has not arrived", row[0]);
        assertEquals("Please wait a few minutes; if it still has not arrived, contact customer service.", row[1]);
    }

    @Test
    @Config(qualifiers = "zh")
    public void theFaqIsInChineseForAChineseLocale() {
        String[] row = tapRow(openFaq(), 0);
        assertEquals("如何找回密码？", row[0]);
        assertEquals("在登录界面点击忘记密码，通过绑定的邮箱重置。", row[1]);
    }

    @Test
    public void aFailedAnswerIsToldAndTheScreenCloses() throws Exception {
        MainActivity game = startGame();
        // Together with clearing the static instance field below, this makes the screen open with
        // game id 999 instead of the info cached during startGame.
        ChannelManager.getInstance().getMap().put("paysdk_game_id", "999");
        Field instance = ChannelGameInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so set is called with a null receiver, and it stores null.
        instance.set(null, null);
        MCApiFactory.getMCApi().openCustomerService(game);
        Activity center = startedActivity(game);
        // The screen finishing by itself shows that the failure was handled; the toast is checked
        // only after that.
        waitUntil(center::isFinishing);
        assertEquals("数据获取失败", toast());
    }
}

/*
 * Drives the SDK's pay flow from the game to the callback. pay() submits a fixed order with
 * results::add as the callback. payPage() logs in once per test, then opens the pay WebView.
 * tapReturn() reads the loaded page and hands its return link to the WebView client, which
 * finishes the activity and delivers one result. JUnit builds a new instance for each test, so the
 * results list and the game field start empty every time, and closeAndBackCancel's two payPage
 * calls share one login.
 */
package com.fenlatra.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.weldatra.open.GPGGPayResult;
import com.weldatra.open.MCApiFactory;
import com.weldatra.open.OrderInfo;
import com.weldatra.paysdk.utils.ResourceUtils;

import org.junit.Test;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTest extends SdkTestBase {
    /**
     * Pay callbacks in arrival order; tests check both size and contents, so an extra or missing
     * callback fails them.
     */
    private final List<GPGGPayResult> results = new ArrayList<>();
    /**
     * Null until the first payPage call in a test; once set, later calls skip starting and
     * registering again.
     */
    private MainActivity game;

    private void pay(Activity game) {
        OrderInfo order = new OrderInfo();
        order.setProductId("gems100");
        order.setProductName("100 gems");
        order.setAmount("0.99");
        order.setServerName("s1");
        order.setRoleName("英雄");
        MCApiFactory.getMCApi().pay(game, order, results::add);
    }

    /** Logs in once, pays, and waits for the pay page in the WebView. */
    private WebView payPage() {
        if (game == null) {
            game = startGame();
            register(game, "secret1");
        }
        pay(game);
        // Pay opens a new activity rather than a dialog; startedActivity builds it from the
        // recorded intent so its views exist.
        Activity activity = startedActivity(game);
        // The WebView appears only after the server answers on another thread, so the looper is
        // run until the view can be found.
        waitUntil(() -> activity.findViewById(ResourceUtils.getId(activity, "mch_pay_webview")) != null);
        WebView web = activity.findViewById(ResourceUtils.getId(activity, "mch_pay_webview"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("paystation2/?access_token="));
        return web;
    }

    /** The player taps the page's "Back to the Game" link; returns the link. */
    private String tapReturn(WebView web) throws Exception {
        // The delimiter \A matches only at the start of input, so next() returns the whole page
        // body.
        String page = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
        // The page echoes the product id and role name set in pay(), showing the order reached the
        // server unchanged.
        assertTrue(page.contains("gems100 for 英雄"));
        Matcher link = Pattern.compile("id=\"return\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        // A true return means the client handled the link itself; settle then runs the resulting
        // work, after which the activity must be finishing.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
        settle();
        assertTrue(((Activity) web.getContext()).isFinishing());
        return link.group(1);
    }

    @Test
    public void aPaidOrderEndsInSuccessWithTheInvoice() throws Exception {
        WebView web = payPage();
        // The order is marked paid before the tap, so the SDK reports success; without this the
        // unpaid path below applies.
        server.markPaid(server.lastOrderId());
        String link = tapReturn(web);
        assertEquals(1, results.size());
        assertEquals(GPGGPayResult.PAY_SUCCESS, results.get(0).getmErrCode());
        // On success pay_result is a numeric invoice id that must match the link's tail, e.g. a
        // link ending "invoice_id=42" gives "42".
        assertTrue(results.get(0).getPay_result().matches("\\d+"));
        assertTrue(link.endsWith("invoice_id=" + results.get(0).getPay_result()));
    }

    @Test
    public void anUnpaidOrderEndsInFailWithItsStatus() throws Exception {
        tapReturn(payPage());
        assertEquals(1, results.size());
        assertEquals(GPGGPayResult.PAY_FAIL, results.get(0).getmErrCode());
        // An unpaid order fails and carries the order's server status, "created".
        assertEquals("created", results.get(0).getPay_result());
    }

    @Test
    public void closeAndBackCancel() {
        WebView web = payPage();
        Activity activity = (Activity) web.getContext();
        activity.findViewById(ResourceUtils.getId(activity, "iv_mch_header_close")).performClick();
        assertTrue(activity.isFinishing());
        Activity again = (Activity) payPage().getContext();
        // A full back press needs both the down and the up event.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
        // Each cancel, by close button or back key, delivers exactly one failed result.
        assertEquals(2, results.size());
        for (GPGGPayResult result : results) {
            assertEquals(GPGGPayResult.PAY_FAIL, result.getmErrCode());
            assertEquals("User Cancel", result.getPay_result());
        }
    }

    @Test
    public void notLoggedInIsRefusedWithoutAnOrder() {
        game = startGame();
        // The last order id is recorded before paying; it is unchanged afterwards, which shows no
        // order was created.
        String lastOrder = server.lastOrderId();
        pay(game);
        settle();
        assertEquals(string("switch_user_not_login"), toast());
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(lastOrder, server.lastOrderId());
        assertTrue(results.isEmpty());
    }
}

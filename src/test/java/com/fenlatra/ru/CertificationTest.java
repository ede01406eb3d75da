/*
 * Drives the real-name flow from start to end. It registers a new account, runs the post-login
 * step, lands on ToCertificateActivity, and sees a 17-digit ID refused and an 18-digit one
 * accepted. It then checks that the online flag follows the app's lifecycle. Views are found by
 * resource name through ResourceUtils, the same lookup the SDK uses.
 */
package com.fenlatra.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.weldatra.paysdk.account.PostLoginModel;
import com.weldatra.paysdk.account.SdkFlags;
import com.weldatra.paysdk.activity.ToCertificateActivity;
import com.weldatra.paysdk.utils.ResourceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class CertificationTest extends SdkTestBase {

    /**
     * From the assertions below: page 0 is the form, page 1 follows a successful submit, and page
     * 2 shows an already certified account.
     */
    private static ViewPager pager(ToCertificateActivity page) {
        return page.findViewById(ResourceUtils.getId(page, "vp_mch_certificate"));
    }

    private static void submit(ToCertificateActivity page, String name, String id) {
        ((EditText) page.findViewById(ResourceUtils.getId(page, "mch_et_toCertificate_name"))).setText(name);
        ((EditText) page.findViewById(ResourceUtils.getId(page, "mch_et_toCertificate_card"))).setText(id);
        page.findViewById(ResourceUtils.getId(page, "mch_attestation_button")).performClick();
        // The assertions after each submit rely on settle() to run the work the click queued.
        settle();
    }

    @Test
    public void anAccountWithoutRealNameIsCertifiedThenPlaysOnline() {
        MainActivity game = startGame();
        register(game, "secret1");
        PostLoginModel.getInstance().start();
        // The post-login step opens the certification page as a new activity, so the test waits
        // until one has been started.
        waitUntil(() -> org.robolectric.Shadows.shadowOf(game).peekNextStartedActivity() != null);
        ToCertificateActivity page = (ToCertificateActivity) startedActivity(game);
        assertEquals(0, pager(page).getCurrentItem());
        assertFalse(SdkFlags.online);

        submit(page, "Li Lei", "11010119900307451");
        // Seventeen characters must be refused with this toast while the page stays on the form.
        // The next call adds one digit to make eighteen and must move the pager to page 1.
        assertEquals("请输入正确的身份证号", toast());
        submit(page, "Li Lei", "110101199003074514");
        waitUntil(() -> pager(page).getCurrentItem() == 1);
        // After success, no log line may contain the name or the full ID.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("110101199003074514") || item.msg.contains("Li Lei"));
        }

        // back in the game, logged in but offline: the check runs again and passes
        controller.pause().resume();
        waitUntil(() -> SdkFlags.online);
        // The home-key close-system-dialogs broadcast must turn the online flag off again.
        game.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        settle();
        assertFalse(SdkFlags.online);

        // A new certification screen opened after success must start on page 2.
        ToCertificateActivity again = org.robolectric.Robolectric.buildActivity(ToCertificateActivity.class).setup().get();
        assertEquals(2, pager(again).getCurrentItem());
        settle();
        TextView id = again.findViewById(ResourceUtils.getId(again, "mch_certificate_id_card"));
        // The mask keeps only the first and last characters: eighteen characters give 1, sixteen
        // stars and 4.
        assertEquals("1****************4", id.getText().toString());
    }
}

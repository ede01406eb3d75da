/*
 * Exercises the pack center dialog that the center activity opens for the tag "pack". The tests
 * cover the available-pack list, receiving a pack through ReceivePackDialog, the history tab with
 * its copy-code button, and how switching tabs reloads the lists until no pack is left. receive
 * takes adapter item 0, clicks its receive button, checks the dialog's name, description and code,
 * closes the dialog and returns the code.
 */
package com.fenlatra.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformPackCenterDialog;
import com.weldatra.paysdk.dialog.ReceivePackDialog;
import com.weldatra.paysdk.entity.GamePackInfo;
import com.weldatra.paysdk.utils.ResourceUtils;

import org.junit.Test;

public class PackCenterTest extends SdkTestBase {

    private static View row(ListView list, int position) {
        // A null convertView gives a freshly inflated row whose click listeners come from the
        // adapter.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, String id) {
        // The id is resolved against the row's own context, so callers need not pass the activity.
        return ((TextView) row.findViewById(ResourceUtils.getId(row.getContext(), id))).getText().toString();
    }

    /**
     * Receives the first listed pack; its ReceivePackDialog shows the pack's name, code and content.
     */
    private static String receive(Activity center, ListView gifts) {
        GamePackInfo pack = (GamePackInfo) gifts.getAdapter().getItem(0);
        row(gifts, 0).findViewById(ResourceUtils.getId(center, "btn_mch_receive_pack")).performClick();
        waitUntil(() -> dialog(center, ReceivePackDialog.class) != null);
        ReceivePackDialog received = dialog(center, ReceivePackDialog.class);
        View shown = received.getView();
        // The name and the description are joined with a space, so one assertion checks both
        // fields against the adapter's item.
        assertEquals(pack.getPackName() + " " + pack.getPackDesc(),
                text(shown, "txt_mch_receive_pack_title") + " " + text(shown, "txt_mch_receive_pack_content"));
        String code = text(shown, "txt_mch_receive_pack_code");
        // The dialog is closed so that later lookups by class do not find it again.
        click(received, "btn_mch_receive_pack_close");
        return code;
    }

    @Test
    public void receivedPackShowsItsCodeAndMovesToHistory() {
        MainActivity game = startGame();
        register(game, "secret1");
        Activity center = openCenter(game, "pack");
        PlatformPackCenterDialog packs = dialog(center, PlatformPackCenterDialog.class);
        ListView gifts = view(packs, "lv_mc_platform_pack_gift_list");
        waitUntil(() -> gifts.getAdapter().getCount() == 2);
        View first = row(gifts, 0);
        assertEquals("Fenlatra:Starter pack", text(first, "txt_mch_pack_name"));
        assertEquals("剩余有效期：30天", text(first, "txt_mch_pack_effective"));
        assertEquals("100 gold and 5 potions", text(first, "txt_mch_pack_desc"));
        ImageView icon = first.findViewById(ResourceUtils.getId(center, "iv_mch_pack_image"));
        // The icon loads asynchronously, and the test waits for a bitmap before checking its
        // width.
        waitUntil(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertEquals(32, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        String code = receive(center, gifts);
        assertTrue(code.startsWith("FEN1-"));

        click(packs, "history_linear");
        ListView history = view(packs, "lv_mc_platform_pack_receive_history");
        waitUntil(() -> history.getAdapter().getCount() == 1);
        // After the tab switch, the history list's parent is shown.
        assertEquals(View.VISIBLE, ((View) history.getParent()).getVisibility());
        View mine = row(history, 0);
        assertEquals("Fenlatra:Starter pack", text(mine, "txt_mch_pack_name"));
        // History rows hide the receive button, and their copy button puts the received code on
        // the clipboard.
        assertEquals(View.GONE, mine.findViewById(ResourceUtils.getId(center, "btn_mch_receive_pack")).getVisibility());
        mine.findViewById(ResourceUtils.getId(center, "btn_mch_copy_code")).performClick();
        ClipboardManager clipboard = (ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void tabsReloadTheirListsUntilNoPackIsLeft() {
        MainActivity game = startGame();
        register(game, "secret1");
        Activity center = openCenter(game, "pack");
        PlatformPackCenterDialog packs = dialog(center, PlatformPackCenterDialog.class);
        ListView gifts = view(packs, "lv_mc_platform_pack_gift_list");
        ListView history = view(packs, "lv_mc_platform_pack_receive_history");
        waitUntil(() -> gifts.getAdapter().getCount() == 2);
        receive(center, gifts);
        click(packs, "history_linear");
        waitUntil(() -> history.getAdapter().getCount() == 1);
        click(packs, "gift_linear");
        // Switching back to the gifts tab reloads that list. The test waits until the count
        // changes from 2, and then exactly the weekly pack remains.
        waitUntil(() -> gifts.getAdapter().getCount() != 2);
        assertEquals("Fenlatra:Weekly pack", text(row(gifts, 0), "txt_mch_pack_name"));
        assertEquals(1, gifts.getAdapter().getCount());
        click(packs, "history_linear");
        // The test waits until no MCTipDialog is shown before confirming that history still holds
        // one row.
        waitUntil(() -> dialog(center, MCTipDialog.class) == null);
        assertEquals(1, history.getAdapter().getCount());

        receive(center, gifts);
        // Once the last pack is received, reopening the center with "pack" shows the no-package
        // toast, and the gifts tab then reloads an empty list.
        openCenter(game, "pack");
        waitUntil(() -> string("switch_no_package").equals(toast()));
        click(packs, "gift_linear");
        waitUntil(() -> gifts.getAdapter().getCount() == 0);
    }
}

/*
 * Checks that ItemListAdapter binds each map row's image, title and info, and that tapping a title
 * opens an AlertDialog. The dialog's message comes from item data the adapter loads itself, not
 * from the row's info value. Four rows are built but only three loaded items exist, so the fourth
 * title opens no dialog.
 */
package com.fenlatra.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weldatra.paysdk.adapter.ItemListAdapter;
import com.weldatra.paysdk.utils.ResourceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemListTest extends SdkTestBase {

    @Test
    public void rowsAreBoundAndATitleTapShowsTheLoadedItemButNonePastThem() {
        MainActivity game = startGame();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String title : new String[]{"Sword", "Shield", "Potion", "Bow"}) {
            Map<String, Object> row = new HashMap<>();
            // The image is a drawable resource id, and the test confirms that the row's image view
            // gets it as its background.
            row.put("image", R.drawable.app_icon);
            row.put("title", title);
            row.put("info", title + " info");
            rows.add(row);
        }
        ListView list = new ListView(game);
        list.setAdapter(new ItemListAdapter(game, rows));
        View row = list.getAdapter().getView(1, null, list);
        TextView title = row.findViewById(ResourceUtils.getId(game, "title"));
        TextView info = row.findViewById(ResourceUtils.getId(game, "info"));
        assertEquals("Shield", title.getText().toString());
        assertEquals("Shield info", info.getText().toString());
        assertEquals(R.drawable.app_icon, shadowOf(row.findViewById(ResourceUtils.getId(game, "image")).getBackground()).getCreatedFromResId());

        title.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog takes its title from the row, but its message differs from the "Shield info"
        // map value and comes from the loaded item data.
        assertEquals("Shield", shadowOf(dialog).getTitle().toString());
        assertEquals("A round wooden shield. Defence +3.", shadowOf(dialog).getMessage().toString());

        // items.txt holds three items: the fourth row opens nothing
        list.getAdapter().getView(3, null, list).findViewById(ResourceUtils.getId(game, "title")).performClick();
        // assertSame proves that no newer dialog was created by the fourth row's click.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}

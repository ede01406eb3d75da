/*
 * load reads the whole asset into a new ItemData, getItemData returns that object, and close
 * releases the reader. load leaves the reader open, so close should follow it. getItemData returns
 * null until the first load.
 */
package com.weldatra.paysdk.storage;

import com.weldatra.open.MyApplication;
import com.weldatra.paysdk.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads assets/items.txt: one item a line, its title and info split by a tab.
 */
public class ItemLoader {
    private static final String FILE = "items.txt";

    /**
     * Kept as a field only so close can reach it.
     */
    private BufferedReader reader;
    private ItemData itemData;

    public void load() {
        // A new ItemData on every load drops an earlier load's items. After an IOException, the
        // items read before it stay.
        itemData = new ItemData();
        try {
            // The asset is decoded as UTF-8, so non-ASCII titles survive.
            reader = new BufferedReader(new InputStreamReader(MyApplication.getContext().getAssets().open(FILE), StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                // Only the first tab splits the line: "Sword\tSharp\tblade" gives title "Sword"
                // and info "Sharp\tblade". A line with no tab, such as a blank one, is skipped.
                int tab = line.indexOf('\t');
                if (tab < 0) {
                    continue;
                }
                ItemData.Item item = new ItemData.Item();
                item.title = line.substring(0, tab);
                item.info = line.substring(tab + 1);
                itemData.items.add(item);
            }
        } catch (IOException e) {
            LogUtils.error("ItemLoader", "items not loaded", e);
        }
    }

    public ItemData getItemData() {
        return itemData;
    }

    public void close() {
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (IOException e) {
            LogUtils.error("ItemLoader", "close", e);
        }
    }
}

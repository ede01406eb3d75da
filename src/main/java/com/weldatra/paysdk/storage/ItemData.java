/*
 * Filled by ItemLoader. items starts empty, never null, and each Item comes from one tab-split
 * line.
 */
package com.weldatra.paysdk.storage;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of the item file, in file order.
 */
public class ItemData {
    public List<Item> items = new ArrayList<Item>();

    public static class Item {
        public String title;
        public String info;
    }
}

/*
 * Each lookup calls getIdentifier with the context's package name, and getIdentifier returns 0
 * when no resource of that type and name exists.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

/**
 * Looks resources up by type and name in the app's package. Every form ends in getIdByName.
 */
public class ResourceUtils {

    public static int getIdByName(Context context, String type, String name) {
        // The type is the resource folder name, such as "id", "drawable", "layout" or "string".
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * A view id.
     */
    public static int getId(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdByName(context, "drawable", name);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getStringId(Context context, String name) {
        return getIdByName(context, "string", name);
    }

    public static String getString(Context context, String name) {
        // An unknown name gives id 0, and getString(0) throws Resources.NotFoundException instead
        // of returning null.
        return context.getString(getStringId(context, name));
    }
}

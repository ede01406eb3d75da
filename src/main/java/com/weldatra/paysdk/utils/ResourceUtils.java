package com.weldatra.paysdk.utils;

import android.content.Context;

/**
 * Looks resources up by type and name in the app's package. Every form ends in getIdentifier.
 */
public class ResourceUtils {

    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int getIdByName(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int getResId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int getResourceId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    /**
     * A view id.
     */
    public static int getId(Context context, String name) {
        return getIdentifier(context, "id", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, "drawable", name);
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, "layout", name);
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, "layout", name);
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, "string", name);
    }

    public static String getString(Context context, String name) {
        return context.getString(getStringId(context, name));
    }
}

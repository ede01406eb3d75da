/*
 * Returns a new xUtils BitmapUtils for the context on every call; nothing is shared between calls.
 */
package com.weldatra.paysdk.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapUtilsFactory {

    public static BitmapUtils create(Context context) {
        return new BitmapUtils(context);
    }
}

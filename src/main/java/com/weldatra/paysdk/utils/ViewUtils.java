package com.weldatra.paysdk.utils;

import android.content.Context;
import android.view.View;

import java.util.Locale;

/**
 * Static helpers for full-screen display and for the current locale's language and country.
 */
public class ViewUtils {

    /**
     * Hides the system bars over a full-screen game; a swipe shows them for a moment.
     */
    public static void setImmersive(View decorView) {
        // The LAYOUT_ flags let content draw under the bars, so it does not jump when they appear.
        // IMMERSIVE_STICKY makes a swipe show the bars briefly and hides them again without
        // clearing these flags.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public static String getCountry(Context context) {
        return locale(context).getCountry();
    }

    private static Locale locale(Context context) {
        // getLocales() needs API 24. Index 0 is the user's first preference; Chinese (China) gives
        // "zh" and "CN".
        return context.getResources().getConfiguration().getLocales().get(0);
    }
}

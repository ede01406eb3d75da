/*
 * Static wrappers that pass tag, message and throwable straight to the matching android.util.Log
 * call. Nothing is filtered, so every level is written in every build. Callers here pass their
 * class name as the tag.
 */
package com.weldatra.paysdk.utils;

import android.util.Log;

/**
 * SDK log: every level goes to android.util.Log.
 */
public class LogUtils {

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable e) {
        Log.d(tag, msg, e);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}

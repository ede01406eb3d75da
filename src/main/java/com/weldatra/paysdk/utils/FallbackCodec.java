/*
 * decode returns its argument unchanged, null included.
 */
package com.weldatra.paysdk.utils;

/**
 * Used when a reply is not Base64: such a reply is plain JSON already, so it is returned as it came.
 */
public class FallbackCodec {

    public static String decode(String text) {
        return text;
    }
}

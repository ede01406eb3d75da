package com.weldatra.paysdk.utils;

import java.util.Base64;

/**
 * The wire encoding of request and response bodies: plain Base64.
 */
public class ByteCodec {

    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Throws IllegalArgumentException when the text is not Base64, so that a plain reply can be
     * told apart.
     */
    public static byte[] decode(String text) {
        return Base64.getDecoder().decode(text);
    }
}

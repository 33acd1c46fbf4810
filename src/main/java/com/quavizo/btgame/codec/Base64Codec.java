package com.quavizo.btgame.codec;

import android.util.Base64;

/**
 * Base64 text of bytes, one line, no wrapping (standard alphabet, with padding).
 */
public class Base64Codec {

    private Base64Codec() {
    }

    public static String encode(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        return Base64.decode(text, Base64.NO_WRAP);
    }
}

package com.calrenor.links.utils;

import android.util.Base64;

/**
 * Base64 text form of keys, ciphertext and signatures.
 */
public class EncodingHelper {

    /** Null (nothing was encrypted) gives "". */
    public static String encode(byte[] data) {
        return data == null ? "" : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}

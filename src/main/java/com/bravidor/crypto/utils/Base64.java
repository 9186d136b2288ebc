/*
 * Converts between Base64 text and bytes, and formats a BigInteger as zero-padded hex.
 */
package com.bravidor.crypto.utils;

import java.math.BigInteger;

import org.spongycastle.util.Strings;

public class Base64 {
    public static String decode(String src) {
        byte[] bytes = org.spongycastle.util.encoders.Base64.decode(src);
        return Strings.fromByteArray(bytes);
    }

    public static String encode(BigInteger bigInteger) {
        // This gives lowercase hex padded with zeros to at least 64 digits, not Base64. For
        // example, 255 becomes 62 zeros followed by "ff".
        return String.format("%064x", bigInteger);
    }

    public static String encode(byte[] src) {
        byte[] encoded = org.spongycastle.util.encoders.Base64.encode(src);
        return Strings.fromByteArray(encoded);
    }
}

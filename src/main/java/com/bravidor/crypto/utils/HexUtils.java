/*
 * Converts bytes to lowercase hex and parses hex text back into bytes. Parsing ignores whitespace
 * and returns null for any input it cannot read.
 */
package com.bravidor.crypto.utils;

/**
 * @Description: hex utils
 */
public final class HexUtils {
    /**
     * byte[] to hex
     *
     * @param data the byte[] to convert
     * @return hex string
     */
    public static String toHex(final byte[] data) {
        // A null array gives an empty string, not an exception.
        if (null == data) {
            return "";
        }
        final char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
            'b', 'c', 'd', 'e', 'f'};
        final char[] mEncodedHex = new char[data.length * 2];
        int index = 0;
        for (int j = 0; j < data.length; ++j) {
            // The 0xFF mask turns a signed byte into the range 0–255. For example, -1 becomes 255,
            // which is written as "ff".
            final int i = data[j] & 0xFF;
            mEncodedHex[index] = hex[i >>> 4];
            ++index;
            mEncodedHex[index] = hex[i & 0xf];
            ++index;
        }
        return new String(mEncodedHex);
    }

    /**
     * Returns null for null input, for a character that is not hex, and for an odd number of hex
     * digits after whitespace is removed. The odd case fails when charAt(i + 1) reads past the
     * end, and the catch below turns that into null.
     */
    public static byte[] fromHex(final String s) {
        if (s != null) {
            try {
                final StringBuilder sb = new StringBuilder(s.length());
                for (int i = 0; i < s.length(); i++) {
                    final char c = s.charAt(i);
                    if (!Character.isWhitespace(c)) {
                        sb.append(c);
                    }
                }
                final String content = sb.toString();
                final int length = content.length();
                final byte[] buffer = new byte[length / 2];
                for (int i = 0; i < length; i += 2) {
                    // Character.digit returns -1 for a character that is not hex, so this value
                    // becomes -16 and fails the check below. For example, "0A" gives 0 for the
                    // high part and 10 for the low part, so the byte is 10.
                    final int mHnc = Character.digit(content.charAt(i), 16) << 4;
                    final int mLnc = Character.digit(content.charAt(i + 1), 16);
                    if (mHnc < 0 || mHnc >= 256 || mLnc < 0 || mLnc >= 16) {
                        return null;
                    }
                    buffer[i / 2] = (byte) (mHnc | mLnc);
                }
                return buffer;
            } catch (final Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }
}

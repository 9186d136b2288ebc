package com.calrenor.links.utils;

import java.util.regex.Pattern;

/**
 * Text checks used before input is sent on or parsed.
 */
public class StringUtils {

    private static final Pattern NUMBER = Pattern.compile("[0-9]+");
    private static final Pattern HEX = Pattern.compile("(0[xX])?[0-9a-fA-F]+");
    private static final Pattern WALLET_HASH = Pattern.compile("[0-9a-fA-F]{64}");
    private static final Pattern NAME = Pattern.compile("[\\p{L}\\p{N}_ ]+");
    private static final Pattern BASE58 = Pattern.compile("[1-9A-HJ-NP-Za-km-z]+");
    private static final Pattern LETTERS_OR_DIGITS = Pattern.compile("[A-Za-z0-9]+");
    private static final Pattern ACCOUNT_NAME = Pattern.compile("[a-z1-5.]+");

    private static boolean matches(Pattern pattern, String text) {
        return text != null && pattern.matcher(text).matches();
    }

    /** Digits only, as BigInteger and Long.parseLong take them. */
    public static boolean isNumber(String text) {
        return matches(NUMBER, text);
    }

    /** Hex digits, with or without a 0x prefix. */
    public static boolean isHex(String text) {
        return matches(HEX, text);
    }

    /** A multisig wallet hash: 32 bytes in hex. */
    public static boolean isValidWalletHash(String text) {
        return matches(WALLET_HASH, text);
    }

    public static boolean isMobile(String text) {
        return matches(NUMBER, text);
    }

    /** Letters of any script, digits, underscores and spaces. */
    public static boolean isNameValid(String text) {
        return matches(NAME, text);
    }

    /** Base58 characters only, as in an EOS WIF private key. */
    public static boolean isValidPrivateKey(String text) {
        return matches(BASE58, text);
    }

    /** ASCII letters and digits only. */
    public static boolean isLettersOrDigits(String text) {
        return matches(LETTERS_OR_DIGITS, text);
    }

    /** The characters an EOS account name may hold: a-z, 1-5 and dots. */
    public static boolean isAccountNameChars(String text) {
        return matches(ACCOUNT_NAME, text);
    }
}

/*
 * Each case pins one edge of the input checks: a valid sample passes and a near miss that differs
 * by one rule fails. Every check is a static call on StringUtils with no shared state, so the two
 * tests and their assertions can run in any order.
 */
package com.calrenor.links.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The checks that decide whether typed or scanned text is taken as an amount, hex data, a hash, an address or an EOS name. */
public class StringUtilsTest {

    @Test
    public void amountsAndHexData() {
        assertTrue(StringUtils.isNumber("21000"));
        // isNumber accepts only unsigned digit strings; a decimal point, a minus sign and the
        // empty string each fail.
        assertFalse(StringUtils.isNumber("1.5"));
        assertFalse(StringUtils.isNumber("-1"));
        assertFalse(StringUtils.isNumber(""));
        assertTrue(StringUtils.isHex("0xa9059cbb"));
        assertTrue(StringUtils.isHex("A9059CBB"));
        // The 0x prefix is optional and either case passes, but a bare prefix with no digits
        // fails.
        assertFalse(StringUtils.isHex("0x"));
        assertFalse(StringUtils.isHex("0xzz"));
    }

    @Test
    public void walletHashesAddressesAndNames() {
        String hash = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
        assertTrue(StringUtils.isValidWalletHash(hash));
        // Dropping one character leaves 63 hex digits, which fails where 64 passed.
        assertFalse(StringUtils.isValidWalletHash(hash.substring(1)));
        assertTrue(StringUtils.isLettersOrDigits("0x52908400098527886E0F7030069857D2E4169EE7"));
        assertFalse(StringUtils.isLettersOrDigits("TQ 地址"));
        assertTrue(StringUtils.isAccountNameChars("gy2dgmztgqge"));
        assertFalse(StringUtils.isAccountNameChars("Gy2dgmztgqg9"));
        assertTrue(StringUtils.isValidPrivateKey("5KVfyNngiW6IyNibhN93JFOIL4PstvFW2drAuOdxNcR60egvLV7"));
        // Only the final character differs from the key accepted above.
        assertFalse(StringUtils.isValidPrivateKey("5KDbxTjxhU4VpXlyhB49WIKGM0RrrfRC0fnQzMjsVhZ40lcwWK1"));
        assertTrue(StringUtils.isNameValid("钱包 one_1"));
        assertFalse(StringUtils.isNameValid("a<b>"));
    }
}

/*
 * Drives wallet derivation through the app's shared AppConfig singleton. The mnemonic is stored
 * first, and each later derive or save call reads it from there and writes keys back, so the order
 * of calls in the first test matters. The second test checks a generated mnemonic and two altered
 * ones against the word list and checksum.
 */
package com.bravidor.tokencore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.WalletUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The restore flow's path: the mnemonic stored in AppConfig, then WalletUtils' derive* calls as
 * MainActivity makes them, against the known BIP44 keys and addresses of the "abandon ... about"
 * mnemonic; the EOS key formats against a published key pair.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletDerivationTest {
    private static final String ABOUT = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about";

    @Test
    public void storedMnemonicToChainKeysAndAddresses() {
        AppConfig config = AppConfig.getInstance();
        config.setWordList(ABOUT);
        // Called right after setWordList, so the ETH address and key read below come from the
        // mnemonic just stored.
        config.saveEthAddressFromWallet();
        assertEquals("0x9858effd232b4033e47d90003d41ec34ecaeda94", config.getEthAddress());
        // These derive calls take no mnemonic argument, so they work from the one stored in
        // AppConfig above.
        assertEquals("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA", WalletUtils.deriveBtcAddress());
        assertEquals("Abc3uwBXrEdhHmzjX6kARZ5aM8FEvP1NC5", WalletUtils.deriveBhpAddress());
        assertEquals("TUEZSdKsoDHQMeZwihtdoBiN46zxhGWYdH", WalletUtils.deriveTrxAddress());
        assertEquals("1ab1d5cbdf1c880a1b51eacfa0f3d173ec9ecd4690390f52c000d0349159e644", config.getEthPrivateKey());
        assertEquals("L4c3z9KTj0t7sUjaB7VQESqZksKFNvWjz5VBlKsmFwcKFNTdk1tg", config.getBtcPrivateKey());
        // BHP reuses the BTC key, so both getters must return the same WIF string.
        assertEquals(config.getBtcPrivateKey(), config.getBhpPrivateKey());
        // Only the length is pinned here: 64 hex characters, which is a 32-byte key.
        assertEquals(64, config.getTrxPrivateKey().length());

        WalletUtils.deriveEosKeys();
        String wif = config.getEosPrivateKey();
        assertEquals('5', wif.charAt(0));
        assertTrue(TxEOS.privateKeyToPublicKey(wif).startsWith("EOS"));
        // Changing only the character at index 50 breaks the key's checksum, and the call is
        // expected to return an empty string rather than throw.
        assertEquals("", TxEOS.privateKeyToPublicKey(wif.substring(0, 50) + (wif.charAt(50) == 'a' ? 'b' : 'a')));
        assertEquals("EOS6MRyAjQq8ud7hVNYcfnVPJqcVpscN5So8BhtHuGYqET5GDW5CV",
                TxEOS.privateKeyToPublicKey("5KVfyNngiW6IyNibhN93JFOIL4PstvFW2drAuOdxNcR60egvLV7"));
    }

    @Test
    public void generatedMnemonicIsCheckedAndBadOnesAreRefused() {
        List<String> words = WalletUtils.generateMnemonicWords();
        assertEquals(24, words.size());
        assertTrue(WalletUtils.isValidMnemonic(words));
        // Twelve "abandon"s: every word is in the list, but the checksum no longer fits.
        assertFalse(WalletUtils.isValidMnemonic(WalletUtils.splitBySpace(ABOUT.replace("about", "abandon"))));
        // "zzz" is not a list word at all, so the phrase fails before any checksum matters.
        assertFalse(WalletUtils.isValidMnemonic(WalletUtils.splitBySpace(ABOUT.replace("about", "zzz"))));
    }
}

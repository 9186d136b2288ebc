package com.bravidor.tokencore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Mnemonic to seed to each chain's key and address, called as WalletUtils' derive* methods call
 * them (WalletUtils is not in the build yet): known BIP44 results of the "abandon ... about"
 * mnemonic, and the EOS key formats against a published key pair.
 */
public class WalletDerivationTest {
    private static final String ABOUT = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about";

    private static String derive(int type, String seed) {
        Tx tx = Tx.create(type);
        String privateKey = tx.getPrivateKey(true, seed);
        String publicKey = tx.getPublicKey(true, privateKey);
        return tx.getAddress(true, publicKey);
    }

    @Test
    public void mnemonicToChainAddresses() {
        String seed = Common._mnemonic_to_seed(ABOUT);
        assertEquals("5eb00bbddcf069084889a8ab9155568165f5c453ccb85e70811aaed6f6da5fc19a5ac40b389cd370d086206dec8aa6c43daea6690f20ad3d8d48b2d2ce9e38e4", seed);
        assertEquals("0x9858effd232b4033e47d90003d41ec34ecaeda94", derive(1, seed));
        assertEquals("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA", derive(0, seed));
        assertEquals("1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA", derive(3, seed));
        assertEquals("TUEZSdKsoDHQMeZwihtdoBiN46zxhGWYdH", derive(4, seed));
    }

    @Test
    public void eosKeyFormats() {
        assertEquals("EOS6MRyAjQq8ud7hVNYcfnVPJqcVpscN5So8BhtHuGYqET5GDW5CV",
                TxEOS.privateKeyToPublicKey("5KQwrPbwdL6PhXujxW37FSSQZ1JiwsST4cqQzDeyXtP79zkvFD3"));
        Tx eos = Tx.create(2);
        String wif = eos.getPrivateKey(true, Common._mnemonic_to_seed(ABOUT));
        assertEquals('5', wif.charAt(0));
        assertEquals(TxEOS.privateKeyToPublicKey(wif), eos.getPublicKey(true, wif));
        assertEquals("", TxEOS.privateKeyToPublicKey(wif.substring(0, 50) + (wif.charAt(50) == 'a' ? 'b' : 'a')));
    }

    @Test
    public void generatedMnemonicIsCheckedAndBadOnesAreRefused() {
        String mnemonic = Common._entropy_to_mnemonic(Common._gen_seed(256));
        assertEquals(24, mnemonic.split(" ").length);
        assertEquals(1, Common._check_mnemonic(mnemonic));
        assertEquals(0, Common._check_mnemonic(ABOUT.replace("about", "abandon")));
        assertEquals(0, Common._check_mnemonic(ABOUT.replace("about", "zzz")));
    }
}

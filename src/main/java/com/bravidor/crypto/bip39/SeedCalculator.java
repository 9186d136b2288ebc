package com.bravidor.crypto.bip39;

import java.util.List;

import org.bitcoinj.crypto.MnemonicCode;

/**
 * BIP39 seed: PBKDF2-HMAC-SHA512 over the words, salted with "mnemonic" + passphrase.
 */
public class SeedCalculator {

    public byte[] calculateSeed(List<String> mnemonic, String passphrase) {
        return MnemonicCode.toSeed(mnemonic, passphrase);
    }
}

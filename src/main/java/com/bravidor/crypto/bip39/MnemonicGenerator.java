package com.bravidor.crypto.bip39;

import com.bravidor.crypto.bip39.wordlists.English;

import java.util.List;

import org.bitcoinj.crypto.MnemonicException;

/**
 * Turns entropy into BIP39 words.
 */
public class MnemonicGenerator {
    private final English wordList;

    public MnemonicGenerator(English wordList) {
        this.wordList = wordList;
    }

    /** entropy is 16 to 32 bytes, a multiple of 4; 32 bytes give 24 words. */
    public List<String> createMnemonic(byte[] entropy) {
        try {
            return wordList.code().toMnemonic(entropy);
        } catch (MnemonicException.MnemonicLengthException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

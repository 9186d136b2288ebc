package com.bravidor.crypto.bip39.wordlists;

import org.bitcoinj.crypto.MnemonicCode;

/**
 * The BIP39 English word list, read from bitcoinj's copy of it.
 */
public final class English {
    public static final English INSTANCE = new English();

    private English() {
    }

    /** The coder over this list: words from entropy, checks, entropy from words. */
    public MnemonicCode code() {
        return MnemonicCode.INSTANCE;
    }
}

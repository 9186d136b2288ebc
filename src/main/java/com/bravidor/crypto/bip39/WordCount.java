package com.bravidor.crypto.bip39;

/**
 * Mnemonic lengths and the entropy each one encodes.
 */
public enum WordCount {
    TWENTY_FOUR(256);

    private final int bitLength;

    WordCount(int bitLength) {
        this.bitLength = bitLength;
    }

    /** Entropy size in bytes: 32 for 24 words. */
    public int byteLength() {
        return bitLength / 8;
    }
}

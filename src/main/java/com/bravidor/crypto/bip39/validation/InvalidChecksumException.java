package com.bravidor.crypto.bip39.validation;

/**
 * Thrown by MnemonicValidator.validate; checked, and no subclass of the other three kinds.
 */
public class InvalidChecksumException extends Exception {
    public InvalidChecksumException(String message) {
        super(message);
    }
}

package com.bravidor.crypto.bip39.validation;

/**
 * Thrown by MnemonicValidator.validate; checked, and no subclass of the other three kinds.
 */
public class InvalidWordCountException extends Exception {
    public InvalidWordCountException(String message) {
        super(message);
    }
}

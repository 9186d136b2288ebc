package com.bravidor.crypto.bip39.validation;

/**
 * Thrown by MnemonicValidator.validate; checked, and no subclass of the other three kinds.
 */
public class UnexpectedWhiteSpaceException extends Exception {
    public UnexpectedWhiteSpaceException(String message) {
        super(message);
    }
}

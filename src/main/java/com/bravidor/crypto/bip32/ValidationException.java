package com.bravidor.crypto.bip32;

/**
 * Thrown when a seed cannot give a BIP32 master key.
 */
public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}

package com.bravidor.crypto.ethereum.keystore;

/**
 * Thrown when a keystore cannot be written or opened, a wrong password included.
 */
public class CipherException extends Exception {
    public CipherException(String message) {
        super(message);
    }
}

package com.bravidor.crypto.bitcoin;

/**
 * Thrown when a Bitcoin address cannot be read.
 */
public class BitcoinException extends Exception {
    public BitcoinException(String message) {
        super(message);
    }
}

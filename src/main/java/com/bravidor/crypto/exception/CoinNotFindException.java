package com.bravidor.crypto.exception;

/**
 * Checked exception, so every caller must catch or declare it. It holds only a detail message and
 * adds no fields.
 */
public class CoinNotFindException extends Exception {

    /**
     * Constructs a new {@code Exception} with the specified detail message.  The
     * cause is not initialized, and may subsequently be initialized by
     * a call to {@link #initCause}.
     *
     * @param message the detail message. The detail message is saved for
     *                later retrieval by the {@link #getMessage()} method.
     */
    public CoinNotFindException(String message) {
        super(message);
    }
}

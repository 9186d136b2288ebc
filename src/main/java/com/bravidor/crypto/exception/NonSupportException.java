package com.bravidor.crypto.exception;

/**
 * Checked exception, so callers must catch or declare it. It adds no state beyond the detail
 * message.
 */
public class NonSupportException extends Exception {
    /**
     * Constructs a new {@code Exception} with the specified detail message.  The
     * cause is not initialized, and may subsequently be initialized by
     * a call to {@link #initCause}.
     *
     * @param message the detail message. The detail message is saved for
     *                later retrieval by the {@link #getMessage()} method.
     */
    public NonSupportException(String message) {
        super(message);
    }
}

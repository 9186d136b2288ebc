package com.calrenor.links.view.wallet.pin;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * A key store of the given type read from a stream, which is closed afterwards. A store that does
 * not open with the password is an error.
 */
public class KeyStore2 {

    private final KeyStore keyStore;

    public KeyStore2(InputStream in, char[] password, String type) {
        try (InputStream stream = in) {
            keyStore = KeyStore.getInstance(type);
            keyStore.load(stream, password);
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

package com.calrenor.links.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.calrenor.links.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Secrets go through the device key store: the pair the app made at start encrypts, the stored key decrypts. */
@RunWith(RobolectricTestRunner.class)
public class RsaUtilsTest {

    @Test
    public void secretsComeBackThroughKeyStore() throws Exception {
        // Longer than one RSA block, so the chunked paths split and join.
        byte[] words = String.join(" ", Collections.nCopies(40, "abandon")).getBytes();
        byte[] cipher = RsaUtils.encryptWithPublicKeyChunked(words, BaseApplication.getInstance().publicKey.getEncoded());
        assertArrayEquals(words, RsaUtils.decryptWithKeyStoreChunked(cipher));

        String key = "4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318";
        AppConfig.getInstance().setEthPrivateKey(key);
        assertEquals(key, AppConfig.getInstance().getEthPrivateKey());
    }
}

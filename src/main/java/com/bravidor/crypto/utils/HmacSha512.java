/*
 * Computes HMAC-SHA512 of an input under a key through the JCA Mac API.
 */
package com.bravidor.crypto.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * @Description: 采用hmacSha512加密方式
 */
public final class HmacSha512 {

    private static final String HMAC_SHA512 = "HmacSHA512";

    /**
     * HmacSha512
     *
     * @param key
     * @param input
     * @return
     */
    public static byte[] hmacSha512(final byte[] key, final byte[] input) {
        // A new Mac is made for every call, so separate calls share no state.
        final Mac hmacProvider = initialize(key);
        return hmacProvider.doFinal(input);
    }

    private static Mac initialize(final byte[] key) {
        final Mac hmacProvider = getInstance(HMAC_SHA512);
        final SecretKeySpec keySpec = new SecretKeySpec(key, HMAC_SHA512);

        try {
            // A key that cannot be used is only printed here. The Mac is returned anyway, so the
            // failure shows up later when doFinal is called.
            hmacProvider.init(keySpec);
        } catch (final InvalidKeyException e) {
            e.printStackTrace();
        }

        return hmacProvider;
    }

    private static Mac getInstance(final String algorithm) {
        Mac mac = null;
        try {
            // If the algorithm is not available, the error is printed and null is returned, and
            // the next step in initialize then fails on that null.
            mac = Mac.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return mac;
    }
}

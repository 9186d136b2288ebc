package com.bravidor.crypto.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.spongycastle.crypto.digests.SHA256Digest;

public final class SHA256 {

    /**
     * sha256 hash algorithm
     *
     * @param data data to hash
     * @return hash code
     */
    public static byte[] sha256(final byte[] data) {
        return sha256(data, 0, data.length);
    }

    /**
     * sha256 hash algorithm
     *
     * @param data   data to hash
     * @param offset start offset
     * @param length data length
     * @return hash code
     */
    public static byte[] sha256(final byte[] data, final int offset, final int length) {
        // A new digest is created per call, so concurrent callers share no state.
        final SHA256Digest shaDigest = new SHA256Digest();
        shaDigest.update(data, offset, length);
        final byte[] buffer = new byte[32];
        shaDigest.doFinal(buffer, 0);
        return buffer;
    }

    public static byte[] doubleSha256(final byte[] data) {
        return doubleSha256(data, 0, data.length);
    }

    public static byte[] doubleSha256(final byte[] data, final int offset, final int length) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(data, offset, length);
            // digest() resets the MessageDigest. The next update therefore hashes only the 32-byte
            // first result, giving SHA-256(SHA-256(data)).
            byte[] hash = digest.digest();
            digest.update(hash);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Every Java platform must provide SHA-256, so this null path is not expected in
            // practice.
            return null;
        }
    }
}

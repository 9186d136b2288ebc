/*
 * Computes the Keccak-256 digest of a whole array or part of one, using the padding of the
 * original Keccak, which differs from SHA3-256.
 */
package com.bravidor.crypto.utils;

import org.spongycastle.crypto.digests.KeccakDigest;

/**
 * @Description: 采用KECCAK256 进行摘要
 */
public class KECCAK256 {

    private static final int keccak256_DIGEST_LENGTH = 32;

    public static byte[] keccak256(final byte[] input) {
        return keccak256(input, 0, input.length);
    }

    /**
     * Only the bytes from offset up to offset + length are hashed.
     */
    public static byte[] keccak256(byte[] input, int offset, int length) {
        KeccakDigest keccakDigest = new KeccakDigest(256);
        keccakDigest.update(input, offset, length);
        byte[] output = new byte[keccak256_DIGEST_LENGTH];
        keccakDigest.doFinal(output, 0);
        return output;
    }
}

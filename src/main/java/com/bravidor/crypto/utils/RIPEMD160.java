/*
 * Computes RIPEMD-160 digests and the Bitcoin hash160, which is RIPEMD-160 applied to SHA-256.
 */
package com.bravidor.crypto.utils;

import org.spongycastle.crypto.digests.RIPEMD160Digest;

public final class RIPEMD160 {
	private static final int RIPEMD160_DIGEST_LENGTH = 20;

	public static byte[] ripemd160(byte[] input)
	{
		RIPEMD160Digest digest = new RIPEMD160Digest();
		digest.update(input, 0, input.length);
		byte[] output = new byte[RIPEMD160_DIGEST_LENGTH];
		digest.doFinal(output, 0);
		return output;
	}

    public static byte[] hash160(byte[] input)
    {
        // SHA-256 first turns the input into 32 bytes, and RIPEMD-160 then reduces those to a
        // 20-byte result.
        return RIPEMD160.ripemd160(SHA256.sha256(input));
    }
}

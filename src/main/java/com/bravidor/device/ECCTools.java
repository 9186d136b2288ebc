package com.bravidor.device;

import com.bravidor.crypto.utils.SHA256;

import java.math.BigInteger;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bitcoinj.core.ECKey;

/**
 * The secure channel's keys (secp256k1) and its DES. The channel key's first half is bound to the
 * card and the host's key, its second to the ECDH secret of the host's and the card's keys.
 */
final class ECCTools {
    /** The host's private key of the channel being set up, kept by genChannelKeyA for calChannelKeyB. */
    private static BigInteger hostKey;

    private ECCTools() {
    }

    public static byte[] desEncode(byte[] keyByte, byte[] dataBuf) {
        return des(Cipher.ENCRYPT_MODE, keyByte, dataBuf);
    }

    public static byte[] desDecode(byte[] keyByte, byte[] dataBuf) {
        return des(Cipher.DECRYPT_MODE, keyByte, dataBuf);
    }

    private static byte[] des(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "DES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** A new key pair: public x || y (64 bytes), then the private key (32 bytes). */
    public static byte[] genChannelKey() {
        ECKey key = new ECKey();
        byte[] out = Arrays.copyOfRange(key.getPubKeyPoint().getEncoded(false), 1, 97);
        System.arraycopy(key.getPrivKeyBytes(), 0, out, 64, 32);
        return out;
    }

    /** SHA-256(cardKey || the host's public key). */
    public static byte[] genChannelKeyA(byte[] cardKey, byte[] input) {
        hostKey = new BigInteger(1, input);
        byte[] pub = ECKey.publicPointFromPrivate(hostKey).getEncoded(false);
        return SHA256.sha256(concat(cardKey, Arrays.copyOfRange(pub, 1, 65)));
    }

    /** SHA-256(cardKey || x of the host's private key times the card's public key). */
    public static byte[] calChannelKeyB(byte[] cardKey, byte[] input) {
        try {
            byte[] shared = ECKey.CURVE.getCurve().decodePoint(concat(new byte[] {4}, input)).multiply(hostKey)
                    .normalize().getAffineXCoord().getEncoded();
            return SHA256.sha256(concat(cardKey, shared));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}

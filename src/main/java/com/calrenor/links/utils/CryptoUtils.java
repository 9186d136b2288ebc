/*
 * Groups static helpers for hashing, hex and number conversion, RSA signing and chain message
 * signing. AppConfig uses bytesToHex and hexToBytes to store password salts and hashes. The three
 * message signers read their private key through AppConfig's decrypting getters, so AppConfig must
 * be initialised first. ETH signing builds the prefixed Keccak-256 hash itself and packs r, s and
 * v, while TRX and EOS signing pass the hex message to the token library.
 */
package com.calrenor.links.utils;

import android.text.TextUtils;

import com.bravidor.tokencore.TxEOS;
import com.bravidor.tokencore.TxTRX;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import org.web3j.crypto.Credentials;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

/**
 * 加密、解密工具类
 */
public class CryptoUtils {
    /**
     * Used by rsaSign: the key is read as RSA in PKCS#8 form, and the UTF-8 content bytes are
     * signed with SHA1WithRSA.
     */
    private static final String KEY_ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHM = "SHA1WithRSA";
    private static final String CHARSET_NAME = "UTF-8";
    private static String mnemonicKey;

    /**
     * RSA私钥签名
     */
    public static String rsaSign(String content, String privateKeyBase64) {

        // The key string is decoded by EncodingHelper into PKCS#8 bytes, and the signature is
        // encoded back the same way. Any failure, such as a malformed key, prints the stack trace
        // and returns null, so callers must check for null.
        try {
            // 获取私钥
            PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(EncodingHelper.decode(privateKeyBase64));
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

            // 生成签名
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(privateKey);
            signature.update(content.getBytes(CHARSET_NAME));
            return EncodingHelper.encode(signature.sign());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Perform md5 sum and return the value as a lowercase hex string.
    public static final String md5Hex(final byte[] input) {
        // Each digest byte becomes two characters: b >>> 4 acts on the sign-extended int and the
        // 0xf mask keeps only the high nibble, so byte 0xA3 gives 'a' then '3'. Any exception
        // yields null.
        char hexDigits[] =
                {
                        '0', '1', '2', '3', '4', '5', '6', '7',
                        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(input);
            final byte[] bytes = md.digest();
            final int nbytes = bytes.length;
            final char[] result = new char[2 * nbytes];
            int resultIndex = 0;
            for (int i = 0; i < nbytes; i++) {
                final byte b = bytes[i];
                result[resultIndex++] = hexDigits[(b >>> 0x4) & 0xf];
                result[resultIndex++] = hexDigits[b & 0xf];
            }
            return new String(result);
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * 使用 MD5 算法对传入的key进行签名并返回
     *
     * @param key 需要签名的字符串
     * @return 签名结果
     */
    public static String md5(final String key) {
        // Null or empty input gives "" rather than a digest. getBytes uses the platform default
        // charset, and each byte is masked and padded, so 0x0a becomes "0a" and the result is 32
        // characters.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            byte[] resultDigest = MessageDigest.getInstance("MD5").digest(key.getBytes());

            String resultStr = "";
            for (byte b : resultDigest) {
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                resultStr += temp;
            }
            return resultStr;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    // 将字符串的字节按无符号大整数转为十六进制字符串
    public static String stringToHex(String ret) {
        // Signum 1 reads the bytes as a positive number. Leading zeros are not kept: "A" gives
        // "41", a tab alone gives "9" rather than "09", and the empty string gives "0".
        byte[] bytes = ret.getBytes();
        BigInteger bigInteger = new BigInteger(1, bytes);
        return bigInteger.toString(16);
    }

    /**
     * Reads two characters per output byte, so a trailing odd character is ignored; "abc" gives
     * the single byte 0xAB. A non-hex character makes Byte.decode throw NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        byte[] chars = hex.getBytes();

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = hexPairToByte(chars[2 * i], chars[2 * i + 1]);
        }

        return bytes;
    }

    /**
     * Decodes each character as a one-digit 0x number, shifts the first left by four and XORs the
     * two; because their bits do not overlap, this equals OR. For 'a','3': 10 << 4 = 160, cast to
     * byte -96, and XOR 3 gives -93, which is 0xA3.
     */
    public static byte hexPairToByte(byte a, byte b) {
        String digit1 = "0x" + new String(new byte[]{a});
        String digit2 = "0x" + new String(new byte[]{b});

        byte byte1 = (byte) (Byte.decode(digit1) << 4);
        byte byte2 = Byte.decode(digit2);

        return (byte) (byte1 ^ byte2);
    }



    /**
     * Hashes the UTF-8 bytes and returns 64 lowercase hex characters, or null if the algorithm or
     * charset is unavailable. A null source throws NullPointerException, which is not caught.
     */
    public static String sha256Hex(String source) {
        MessageDigest mDigest;
        try {
            mDigest = MessageDigest.getInstance("SHA-256");

            mDigest.update(source.getBytes("UTF-8"));
            return bytesToHex(mDigest.digest());

        } catch (NoSuchAlgorithmException e) {

            return null;

        } catch (UnsupportedEncodingException e) {

            return null;

        }
    }

    /**
     * Pads single-digit values with a zero, so {0x0f, 0xa0} becomes "0fa0"; the output is
     * lowercase and twice the input length, and empty input gives "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++){
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() < 2){
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * <p>
     * Convert a hex string that is little endian encoded into long. LittleEndian refers to the byte-order.
     * </p>
     *
     * @param input a hex string
     * @return the number
     */
    public static long littleEndianHexToLong(final String input) {
        // Walks backwards and appends each pair that starts at an even index, which reverses the
        // byte order: "0100" gives "0001", which is 1. Input is expected to have even length, and
        // hexPrefixToLong rejects more than 16 characters. Null or empty input returns -1.
        if (!TextUtils.isEmpty(input)) {
            final StringBuilder sb = new StringBuilder();
            for (int i = (input.length() - 1); i >= 0; i--) {
                if (i % 2 == 0) {
                    if (i == (input.length() - 2)) {
                        sb.append(input.substring(i));
                    } else {
                        sb.append(input.substring(i, i + 2));
                    }
                }
            }
            return CryptoUtils.hexPrefixToLong("0x" + sb.toString());
        }
        return -1;
    }

    /**
     * Strips a 0x prefix, signs through TxTRX with the key from AppConfig.getEthPrivateKey, and
     * puts 0x in front of the result.
     */
    public static String signTrxMessage(String messageHex) {
        String prv = AppConfig.getInstance().getEthPrivateKey();
        if (messageHex.startsWith("0x")) {
            messageHex = messageHex.substring(2);
        }
        String ret = TxTRX._sign_message(false, messageHex, prv);
        return "0x" + ret;
    }

    /**
     * personal_sign: the ETH key signs the prefixed message; r, s and v in 0x hex.
     */
    public static String signEthMessage(String messageHex) {
        // Sign.signMessage is told not to hash again because hashEthMessage has already added the
        // prefix and applied Keccak-256. For a 32-byte message, the hashed input is the prefix,
        // the text "32", then the message bytes.
        ECKeyPair keyPair = Credentials.create(AppConfig.getInstance().getEthPrivateKey()).getEcKeyPair();
        Sign.SignatureData signatureData = Sign.signMessage(hashEthMessage(Numeric.hexStringToByteArray(messageHex)), keyPair, false);
        return Numeric.toHexString(signatureToBytes(signatureData));
    }

    /**
     * Passes the message and the stored EOS key to TxEOS without touching any 0x prefix, and
     * returns its result as is.
     */
    public static String signEosMessage(String messageHex) {
        String prv = AppConfig.getInstance().getEosPrivateKey();
        String ret = TxEOS._sign_message(messageHex, prv);
        return ret;
    }
    /**
     * Lays out r, then s, then the single v byte; with 32-byte r and s this gives 65 bytes.
     */
    private static byte[] signatureToBytes(Sign.SignatureData signatureData) {
        byte[] sigBytes = new byte[signatureData.getR().length + signatureData.getS().length + 1];
        System.arraycopy(signatureData.getR(), 0, sigBytes, 0, signatureData.getR().length);
        System.arraycopy(signatureData.getS(), 0, sigBytes, signatureData.getR().length, signatureData.getS().length);
        sigBytes[sigBytes.length - 1] = signatureData.getV();
        return sigBytes;
    }
    /**
     * Starts with the 0x19 byte; ethMessagePrefix appends the decimal message length after the
     * newline.
     */
    private static final String ETH_SIGN_PREFIX = "\u0019Ethereum Signed Message:\n";

    /**
     * Concatenates the prefix and the message, then hashes with web3j's Hash.sha3, which is
     * Keccak-256.
     */
    private static byte[] hashEthMessage(byte[] messageBytes) {
        byte[] prefix = ethMessagePrefix(messageBytes.length);
        byte[] result = new byte[prefix.length + messageBytes.length];
        System.arraycopy(prefix, 0, result, 0, prefix.length);
        System.arraycopy(messageBytes, 0, result, prefix.length, messageBytes.length);
        return Hash.sha3(result);
    }

    /**
     * The length is the message byte count in decimal, so a 5-byte message gives a prefix ending
     * in a newline then "5".
     */
    private static byte[] ethMessagePrefix(int messageLength) {
        return (ETH_SIGN_PREFIX + String.valueOf(messageLength)).getBytes();
    }

    // Hex to its decimal string.
    public static String hexToBigIntegerString(String hex) {
        // Expects digits without a 0x prefix, so "ff" gives "255"; any other character throws
        // NumberFormatException.
        return new BigInteger(hex, 16).toString();
    }

    public static void setMnemonicKey(String key) {
        mnemonicKey = key;
    }

    /**
     * Shifts the total left four bits per character and adds the character's value. Subtracting
     * 0x30 maps '0'..'9' to 0..9; lowercase letters land above 9, and a further 0x27 maps 'a'..'f'
     * to 10..15, so "1f" gives 31. Any other character falls outside 0..15 and throws. Empty input
     * gives 0, and there is no length check here.
     */
    public static long hexToLong(String input) {
        if (input == null) {
            throw new NumberFormatException("null");
        }
        final String inputLowercase = input.toLowerCase();
        final byte[] charList = inputLowercase.getBytes();
        long number = 0;
        for (int i = 0; i < charList.length; i++) {
            number <<= 4;
            byte c = (byte) (charList[i] - 0x30);
            if (c > 9) {
                c -= 0x27;
            }
            if ((c > 15) || (c < 0)) {
                throw new NumberFormatException("For input string '" + inputLowercase);
            }
            number += c;
        }
        return number;
    }

    /**
     * Accepts an optional 0x prefix in either case and rejects more than 16 digits. Sixteen digits
     * with the top bit set wrap to a negative long, so "0xffffffffffffffff" gives -1.
     */
    public static long hexPrefixToLong(final String hex) {
        if (hex == null) {
            throw new NumberFormatException("null");
        }
        String inputLowercase = hex.toLowerCase();
        if (inputLowercase.startsWith("0x")) {
            inputLowercase = inputLowercase.substring(2);
        }
        if (inputLowercase.length() > 16) {
            throw new NumberFormatException("For input string '" + inputLowercase + "' is to long");
        }
        return CryptoUtils.hexToLong(inputLowercase);
    }

    /**
     * Reads the first four bytes big-endian. Only the first byte is left signed, since its sign
     * lands in bit 31 anyway; the rest are masked with 0xFF. {0x00, 0x00, 0x01, 0x02} gives 258,
     * and fewer than four bytes throws ArrayIndexOutOfBoundsException.
     */
    public static int bytesToInt(byte[] a) {
        return (a[0] << 24) + ((a[1] & 0xFF) << 16) + ((a[2] & 0xFF) << 8) + (a[3] & 0xFF);
    }

}

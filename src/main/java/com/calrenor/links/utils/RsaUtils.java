/*
 * Performs RSA encryption and decryption with PKCS#1 v1.5 padding. Keys come either as encoded key
 * bytes passed in, or as a key pair that the code generates and keeps in the Android keystore. The
 * single-shot methods each handle one cipher block. The chunked variants split plaintext into
 * 245-byte pieces, encrypt each piece and join the ciphertexts with the SEPARATOR marker, and the
 * chunked decrypt methods search for that marker to split the data again. The static alias is
 * shared by every keystore method: readers default it to KEY_ALIAS when it is unset, and key
 * generation always resets it. getOrCreatePublicKey combines the keystore pieces by checking for
 * an entry and generating a pair when none exists.
 */
package com.calrenor.links.utils;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.support.annotation.RequiresApi;

import com.calrenor.links.base.BaseApplication;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

/**
 * RSA加解密工具类，数据加解密，太大的数据则采用分段处理
 */
public class RsaUtils {
    /**
     * RSA密钥生成的算法
     */
    public static final String RSA_ALGORITHM = "RSA";
    /**
     * Android密钥存储库
     */
    public static final String KEY_STORE_PROVIDER = "AndroidKeyStore";
    /**
     * RSA加解密类型，为Android原生支持的RSA方式
     */
    public static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /**
     * RSA加密的密钥长度（单位：bit）
     */
    public static final int KEY_SIZE = 2048;
    /**
     * 分块加解的块大小
     */
    public static final int BLOCK_SIZE = KEY_SIZE / 8 - 11;
    /**
     * 密钥的别名，用于在AndroidKeyStore存储
     */
    public static final String KEY_ALIAS = "ymlKey";
    /**
     * 分块加解密时块与块之间的分隔符标识
     */
    public static final byte[] SEPARATOR = "#BLOCKDIVIDER#".getBytes();
    /**
     * Alias used by every keystore lookup and by key generation; it stays null until setAlias,
     * generateKeyPair or one of the keystore readers assigns it.
     */
    private static String alias = null;

    /**
     * 设置别名
     */
    public static void setAlias(String keyAlias) {
        // Only changes which keystore entry later lookups read; it neither checks nor creates an
        // entry under the new alias.
        alias = keyAlias;
    }

    /**
     * 生成RSA密钥，并存储在AndroidKeyStore中，然后获取密钥对对象
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static KeyPair generateKeyPair(Context context)
            throws InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException {
        // This resets alias to KEY_ALIAS, so a value set earlier through setAlias is not used
        // when generating the key.
        setAlias(KEY_ALIAS);

        // The certificate that wraps the generated public key is valid from now until the same
        // moment one year later.
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        end.add(Calendar.YEAR, 1);

        AlgorithmParameterSpec spec;
        // Devices below API 23 only accept the older KeyPairGeneratorSpec, which sets no purposes,
        // paddings or key size here; newer devices get KeyGenParameterSpec with explicit limits.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            spec = new KeyPairGeneratorSpec.Builder(context).setAlias(alias)
                    .setSubject(new X500Principal("CN=" + alias))
                    .setSerialNumber(BigInteger.valueOf(1337))
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build();
        } else {
            // The keystore lets a key be used only for the purposes and paddings listed here, so
            // PKCS1 encryption padding must be allowed for RSA_TRANSFORMATION to work with this
            // key in decryptWithKeyStore.
            spec = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT |
                    KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_SIGN)
                    .setKeySize(KEY_SIZE)
                    .setUserAuthenticationRequired(false)
                    .setCertificateSubject(new X500Principal("CN=" + alias))
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA1)
                    .setCertificateNotBefore(start.getTime())
                    .setCertificateNotAfter(end.getTime())
                    .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                    .build();
        }
        // Asking the AndroidKeyStore provider for the generator means the pair is created inside
        // the keystore and stored under alias rather than held only in memory.
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(RSA_ALGORITHM, KEY_STORE_PROVIDER);
        keyPairGenerator.initialize(spec);

        return keyPairGenerator.generateKeyPair();
    }

    /**
     * 公钥加密
     *
     * @param data 待加密的字节数据
     * @param key  密钥字节数据
     * @return byte[] 加密后的字节数据
     * @throws Exception
     */
    public static byte[] encryptWithPublicKey(byte[] data, byte[] key) throws Exception {
        // The key bytes must be a DER-encoded X.509 SubjectPublicKeyInfo; any other format makes
        // generatePublic throw InvalidKeySpecException.
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(key);
        PublicKey publicKey = KeyFactory.getInstance(RSA_ALGORITHM).generatePublic(x509EncodedKeySpec);

        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);

        // One doFinal call handles one RSA block, so with a 2048-bit key the data may be at most
        // 245 bytes (256 minus 11 bytes of PKCS1 padding), and the result is always 256 bytes.
        return cipher.doFinal(data);
    }

    /**
     * 私钥加密
     *
     * @param data 待加密的字节数据
     * @param key  密钥字节数据
     * @return byte[] 加密后的字节数据
     * @throws Exception
     */
    public static byte[] encryptWithPrivateKey(byte[] data, byte[] key) throws Exception {
        // The key bytes must be a DER-encoded PKCS#8 private key.
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(key);
        PrivateKey privateKey = KeyFactory.getInstance(RSA_ALGORITHM).generatePrivate(pkcs8EncodedKeySpec);

        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);

        // Data encrypted this way is recovered with decryptWithPublicKey using the matching public
        // key.
        return cipher.doFinal(data);
    }

    /**
     * 公钥解密
     *
     * @param data 待解密的字节数据
     * @param key  密钥字节数据
     * @return byte[] 解密后的字节数据
     * @throws Exception
     */
    public static byte[] decryptWithPublicKey(byte[] data, byte[] key) throws Exception {
        // Reverses encryptWithPrivateKey, and the data must be exactly one ciphertext block of the
        // key's length.
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(key);
        PublicKey publicKey = KeyFactory.getInstance(RSA_ALGORITHM).generatePublic(x509EncodedKeySpec);

        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);

        return cipher.doFinal(data);
    }

    /**
     * 基于KeyStore中的密钥解密
     *
     * @param data 待解密的字节数据
     * @return byte[] 解密后的字节数据
     * @throws Exception
     */
    public static byte[] decryptWithKeyStore(byte[] data) throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE_PROVIDER);
        // AndroidKeyStore needs load(null) before any entry can be read; it takes no stream and no
        // password.
        keyStore.load(null);
        if (alias == null) {
            setAlias(KEY_ALIAS);
        }

        // Passing null protection parameters works because keystore entries here carry no
        // password.
        KeyStore.Entry entry = keyStore.getEntry(alias, null);

        // Missing entries and entries that are not key pairs both give null rather than an
        // exception, so callers must check the result.
        if (entry == null) {
            return null;
        }

        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            return null;
        }

        PrivateKey privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();

        Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
        // The private key stays inside the keystore, and the cipher works through the keystore
        // provider to decrypt.
        cipher.init(Cipher.DECRYPT_MODE, privateKey);

        return cipher.doFinal(data);
    }


    /**
     * 公钥加密，数据量大的情况对数据进行分段加密，分段后的块与块之间通过SEPARATOR作为分隔符
     *
     * @param data 待加密的字节数据
     * @param key  密钥字节数据
     * @return byte[] 加密后的字节数据
     * @throws Exception
     */
    public static byte[] encryptWithPublicKeyChunked(byte[] data, byte[] key) throws Exception {
        int length = data.length;
        // Input that fits in one block gets no separator, so its output is the same as
        // encryptWithPublicKey, and the chunked decrypt treats it as a single piece.
        if (length <= BLOCK_SIZE) {
            return encryptWithPublicKey(data, key);
        }

        // Separators and ciphertext blocks collect as boxed bytes, and the list grows beyond the
        // initial capacity as needed.
        List<Byte> bytes = new ArrayList<>(2048);
        byte[] blockBytes = new byte[BLOCK_SIZE];
        int blockIndex = 0;
        int itemCount = 0;

        for (int i = 0; i < length; i++) {
            blockBytes[blockIndex] = data[i];
            blockIndex++;

            // A block is sent for encryption when the buffer is full or the input has run out, so
            // the last block may be shorter.
            if (blockIndex == BLOCK_SIZE || i == length - 1) {
                itemCount++;
                // The separator goes before every block except the first, so n blocks produce n-1
                // separators. Example: 600 bytes gives blocks of 245, 245 and 110, with output 3 ×
                // 256 + 2 × 14 = 796 bytes.
                if (itemCount != 1) {
                    for (byte b : SEPARATOR) {
                        bytes.add(b);
                    }
                }

                byte[] encryptedBytes = encryptWithPublicKey(blockBytes, key);
                for (byte b : encryptedBytes) {
                    bytes.add(b);
                }

                if (i == length - 1) {
                    blockBytes = null;
                } else {
                    // The next buffer is sized to the bytes still left, so the final block holds
                    // exactly the tail with no trailing zeros. For 600 bytes, after i = 489 the
                    // remaining count is 600 − 490 = 110.
                    blockBytes = new byte[Math.min(BLOCK_SIZE, length - i - 1)];
                }
                blockIndex = 0;
            }
        }

        // Unboxes the collected bytes into the primitive array that is returned.
        byte[] dataBytes = new byte[bytes.size()];
        int temp = 0;
        for (Byte b : bytes) {
            dataBytes[temp++] = b;
        }
        return dataBytes;
    }

    /**
     * 私钥加密，数据量大的情况对数据进行分段加密，分段后的块与块之间通过SEPARATOR作为分隔符
     *
     * @param data 待加密的字节数据
     * @param key  密钥字节数据
     * @return byte[] 加密后的字节数据
     * @throws Exception
     */
    public static byte[] encryptWithPrivateKeyChunked(byte[] data, byte[] key) throws Exception {
        int length = data.length;
        // Follows the same splitting and separator rules as encryptWithPublicKeyChunked, but each
        // block is encrypted with the private key, so decryptWithPublicKeyChunked reverses it.
        if (length <= BLOCK_SIZE) {
            return encryptWithPrivateKey(data, key);
        }

        List<Byte> bytes = new ArrayList<>(2048);
        byte[] blockBytes = new byte[BLOCK_SIZE];
        int blockIndex = 0;
        int itemCount = 0;

        for (int i = 0; i < length; i++) {
            blockBytes[blockIndex] = data[i];
            blockIndex++;

            if (blockIndex == BLOCK_SIZE || i == length - 1) {
                itemCount++;
                if (itemCount != 1) {
                    for (byte b : SEPARATOR) {
                        bytes.add(b);
                    }
                }

                byte[] encryptedBytes = encryptWithPrivateKey(blockBytes, key);
                for (byte b : encryptedBytes) {
                    bytes.add(b);
                }

                if (i == length - 1) {
                    blockBytes = null;
                } else {
                    blockBytes = new byte[Math.min(BLOCK_SIZE, length - i - 1)];
                }
                blockIndex = 0;
            }
        }

        byte[] dataBytes = new byte[bytes.size()];
        int temp = 0;
        for (Byte b : bytes) {
            dataBytes[temp++] = b;
        }
        return dataBytes;
    }

    /**
     * 公钥解密，根据SEPARATOR分割并解密
     *
     * @param data 待解密的字节数据
     * @param key  密钥字节数据
     * @return byte[] 解密后的字节数据
     * @throws Exception
     */
    public static byte[] decryptWithPublicKeyChunked(byte[] data, byte[] key) throws Exception {
        int separatorLength = SEPARATOR.length;
        if (separatorLength <= 0) {
            return decryptWithPublicKey(data, key);
        }

        // Empty data skips the loop and returns an empty array without calling the cipher.
        int dataLength = data.length;
        List<Byte> bytes = new ArrayList<>(1024);
        int lastIndex = 0;

        // lastIndex marks where the current ciphertext piece starts. The loop scans for the
        // separator and decrypts each piece it passes.
        for (int i = 0; i < dataLength; i++) {
            byte item = data[i];
            boolean isSeparator = false;
            // At the last byte, everything from lastIndex to the end is decrypted as the final
            // piece. Setting i to lastIndex − 1, which is at or beyond the end, then stops the
            // loop.
            if (i == dataLength - 1) {
                byte[] temp = new byte[dataLength - lastIndex];
                System.arraycopy(data, lastIndex, temp, 0, temp.length);
                byte[] decryptedData = decryptWithPublicKey(temp, key);
                for (byte b : decryptedData) {
                    bytes.add(b);
                }
                lastIndex = i + separatorLength;
                i = lastIndex - 1;
            } else if (item == SEPARATOR[0]) {
                if (separatorLength <= 1) {
                    isSeparator = true;
                } else {
                    // A full match is only checked when at least one byte follows the marker, so a
                    // separator sitting at the very end is never treated as a divider.
                    if (i + separatorLength < dataLength) {
                        for (int j = 1; j < separatorLength; j++) {
                            if (SEPARATOR[j] != data[i + j]) {
                                break;
                            }
                            if (j == separatorLength - 1) {
                                isSeparator = true;
                            }
                        }
                    }
                }

                // The piece before the marker is decrypted, lastIndex jumps past the marker, and
                // the loop's i++ lands on the first byte after it. For the 796-byte example, the
                // pieces are [0, 256), [270, 526) and [540, 796).
                if (isSeparator) {
                    byte[] temp = new byte[i - lastIndex];
                    System.arraycopy(data, lastIndex, temp, 0, temp.length);
                    byte[] decryptedData = decryptWithPublicKey(temp, key);
                    for (byte b : decryptedData) {
                        bytes.add(b);
                    }
                    lastIndex = i + separatorLength;
                    i = lastIndex - 1;
                }
            }
        }

        byte[] resutBytes = new byte[bytes.size()];
        int temp = 0;
        for (Byte b : bytes) {
            resutBytes[temp++] = b;
        }

        return resutBytes;
    }

    /**
     * 基于KeyStore密钥解密，根据SEPARATOR分割并解密
     *
     * @param data 待解密的字节数据
     * @return byte[] 解密后的字节数据
     * @throws Exception
     */
    public static byte[] decryptWithKeyStoreChunked(byte[] data) throws Exception {
        // Splits the data exactly as decryptWithPublicKeyChunked does, but decrypts each piece
        // with the keystore private key through decryptWithKeyStore.
        int separatorLength = SEPARATOR.length;
        if (separatorLength <= 0) {
            return decryptWithKeyStore(data);
        }

        int dataLength = data.length;
        List<Byte> bytes = new ArrayList<>(1024);
        int lastIndex = 0;

        for (int i = 0; i < dataLength; i++) {
            byte item = data[i];
            boolean isSeparator = false;
            if (i == dataLength - 1) {
                byte[] temp = new byte[dataLength - lastIndex];
                System.arraycopy(data, lastIndex, temp, 0, temp.length);
                byte[] decryptedData = decryptWithKeyStore(temp);
                for (byte b : decryptedData) {
                    bytes.add(b);
                }
                lastIndex = i + separatorLength;
                i = lastIndex - 1;
            } else if (item == SEPARATOR[0]) {
                if (separatorLength <= 1) {
                    isSeparator = true;
                } else {
                    if (i + separatorLength < dataLength) {
                        for (int j = 1; j < separatorLength; j++) {
                            if (SEPARATOR[j] != data[i + j]) {
                                break;
                            }
                            if (j == separatorLength - 1) {
                                isSeparator = true;
                            }
                        }
                    }
                }

                if (isSeparator) {
                    byte[] temp = new byte[i - lastIndex];
                    System.arraycopy(data, lastIndex, temp, 0, temp.length);
                    byte[] decryptedData = decryptWithKeyStore(temp);
                    for (byte b : decryptedData) {
                        bytes.add(b);
                    }
                    lastIndex = i + separatorLength;
                    i = lastIndex - 1;
                }
            }
        }

        byte[] resutBytes = new byte[bytes.size()];
        int temp = 0;
        for (Byte b : bytes) {
            resutBytes[temp++] = b;
        }

        return resutBytes;
    }

    /**
     * 解析私钥字符串
     *
     * @param privateKey 编码后的私钥字符串
     * @return PrivateKey 解析失败时为null
     */
    public static PrivateKey parsePrivateKey(String privateKey) {
        try {
            // The string is decoded with EncodingHelper, and the resulting bytes must be a PKCS#8
            // encoding.
            byte[] data = EncodingHelper.decode(privateKey);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(data);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
            PrivateKey encodePriK = keyFactory.generatePrivate(keySpec);
            return encodePriK;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        // Reached only when the RSA KeyFactory is unavailable or the bytes are not a valid PKCS#8
        // key.
        return null;
    }

    /**
     * 解析公钥字符串
     *
     * @param publicKey 编码后的公钥字符串
     * @return PublicKey 解析失败时为null
     */
    public static PublicKey parsePublicKey(String publicKey) {
        try {
            // The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding, the same format
            // encryptWithPublicKey expects.
            byte[] data = EncodingHelper.decode(publicKey);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(data);
            KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
            PublicKey encodePubK = keyFactory.generatePublic(keySpec);
            return encodePubK;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 验证AndroidKeyStore是否包含密钥对
     *
     * @return boolean true-包含，false-不包含
     */
    public static boolean hasKeyStoreEntry() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE_PROVIDER);
            keyStore.load(null);
            if (alias == null) {
                setAlias(KEY_ALIAS);
            }

            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            // Any entry type under alias counts, including entries that are not key pairs.
            return entry != null;
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        }

        // A keystore that cannot be read throws rather than returning false, so
        // getOrCreatePublicKey fails instead of generating a new pair.
        throw new IllegalStateException("AndroidKeyStore could not be read");
    }

    /**
     * 获取AndroidKeyStore存储的公钥
     *
     * @return PublicKey
     */
    public static PublicKey getKeyStorePublicKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE_PROVIDER);
            keyStore.load(null);
            if (alias == null) {
                setAlias(KEY_ALIAS);
            }

            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            if (entry == null) {
                return null;
            }

            // A non-key-pair entry under alias yields null here, and getOrCreatePublicKey passes that
            // null on.
            if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                return null;
            }

            // The public key is taken from the certificate stored with the private key entry.
            return ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableEntryException e) {
            e.printStackTrace();
        }

        // Every keystore or loading failure ends here and gives null.
        return null;
    }

    /**
     * 获取RSAPublicKey，AndroidKeyStore中没有密钥对时先生成
     *
     * @return PublicKey RSA加密公钥
     */
    public static PublicKey getOrCreatePublicKey() throws InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException {
        RSAPublicKey publicKey = null;

        // If the keystore cannot be read, hasKeyStoreEntry throws IllegalStateException, which
        // passes straight through this method.
        boolean isExist = hasKeyStoreEntry();
        if (isExist) {
            // Casts to RSAPublicKey, which matches the RSA key pairs this class generates.
            publicKey = (RSAPublicKey) getKeyStorePublicKey();
        } else {
            // Uses the application instance as the Context for key generation. Because generation
            // resets the alias, the new pair is always stored under KEY_ALIAS.
            KeyPair keyPair = generateKeyPair(BaseApplication.getInstance());
            if (keyPair != null) {
                publicKey = (RSAPublicKey) keyPair.getPublic();
            }
        }

        return publicKey;
    }
}

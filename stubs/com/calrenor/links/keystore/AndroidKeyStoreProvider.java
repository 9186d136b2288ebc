/*
 * Stand-in for the device's "AndroidKeyStore" JCA provider, which Robolectric lacks: KeyPairGenerator
 * "RSA" takes a KeyGenParameterSpec or KeyPairGeneratorSpec, makes a real RSA pair with the JDK and
 * keeps it under the spec's alias with a self-signed certificate made from the spec's subject,
 * serial and dates; KeyStore answers load(null), containsAlias and getEntry(alias, null) from those
 * entries (its other members are not called).
 * Entries live in memory as long as the JVM does. install() adds the provider, as the device does at
 * start; the Robolectric plugin in src/test calls it before the app starts.
 */
package com.calrenor.links.keystore;

import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;

import org.bouncycastle.x509.X509V1CertificateGenerator;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AndroidKeyStoreProvider extends Provider {

    public static final String NAME = "AndroidKeyStore";

    static final Map<String, KeyStore.PrivateKeyEntry> ENTRIES = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "device key store stand-in");
        put("KeyPairGenerator.RSA", Generator.class.getName());
        put("KeyStore." + NAME, Store.class.getName());
    }

    /** Adds the provider unless this class's own is already there (each Robolectric sandbox has its own). */
    public static void install() {
        Provider present = Security.getProvider(NAME);
        if (present == null || present.getClass() != AndroidKeyStoreProvider.class) {
            Security.removeProvider(NAME);
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }

    public static class Generator extends KeyPairGeneratorSpi {
        private final X509V1CertificateGenerator certificate = new X509V1CertificateGenerator();
        private String alias;
        private int keySize;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("needs a KeyGenParameterSpec with the alias");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            if (params instanceof KeyGenParameterSpec) {
                KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
                // Only the alias, size and certificate fields are read; the purposes, digests,
                // paddings and user-authentication settings that the device keystore enforces on
                // every use of the key are ignored, so these keys serve any operation.
                alias = spec.getKeystoreAlias();
                keySize = spec.getKeySize();
                certificate.setSubjectDN(spec.getCertificateSubject());
                certificate.setIssuerDN(spec.getCertificateSubject());
                certificate.setSerialNumber(spec.getCertificateSerialNumber());
                certificate.setNotBefore(spec.getCertificateNotBefore());
                certificate.setNotAfter(spec.getCertificateNotAfter());
            } else if (params instanceof KeyPairGeneratorSpec) {
                KeyPairGeneratorSpec spec = (KeyPairGeneratorSpec) params;
                alias = spec.getKeystoreAlias();
                keySize = spec.getKeySize();
                certificate.setSubjectDN(spec.getSubjectDN());
                certificate.setIssuerDN(spec.getSubjectDN());
                certificate.setSerialNumber(spec.getSerialNumber());
                certificate.setNotBefore(spec.getStartDate());
                certificate.setNotAfter(spec.getEndDate());
            } else {
                throw new InvalidAlgorithmParameterException("needs a KeyGenParameterSpec or KeyPairGeneratorSpec");
            }
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                // Both specs leave the size at -1 when it is not set; the device then uses 2048.
                generator.initialize(keySize > 0 ? keySize : 2048);
                // This is a plain JDK pair, so getEncoded on the private key returns its bytes,
                // while a device keystore private key returns null.
                KeyPair pair = generator.generateKeyPair();
                certificate.setPublicKey(pair.getPublic());
                certificate.setSignatureAlgorithm("SHA256withRSA");
                Certificate[] chain = {certificate.generate(pair.getPrivate())};
                ENTRIES.put(alias, new KeyStore.PrivateKeyEntry(pair.getPrivate(), chain));
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class Store extends KeyStoreSpi {
        /**
         * The stream and password are ignored, while the device keystore accepts only a null
         * stream and throws IllegalArgumentException otherwise.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            return ENTRIES.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        /**
         * Each member from here on throws UnsupportedOperationException, while the device keystore
         * lists aliases, deletes entries and returns keys and certificates by alias.
         */
        @Override
        public Enumeration<String> engineAliases() {
            throw new UnsupportedOperationException();
        }

        @Override
        public int engineSize() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Key engineGetKey(String alias, char[] password) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }
}

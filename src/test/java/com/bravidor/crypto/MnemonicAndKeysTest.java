/*
 * Checks the BIP39 and BIP32 code against the well-known test vectors, then checks that the
 * mnemonic validator raises a distinct exception class for each of four bad inputs, then
 * round-trips a key pair through a password-encrypted keystore. The keystore check derives the key
 * pair from the standard twelve-word mnemonic with an empty passphrase.
 */
package com.bravidor.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.bravidor.crypto.bip32.ExtendedKey;
import com.bravidor.crypto.bip39.MnemonicGenerator;
import com.bravidor.crypto.bip39.MnemonicValidator;
import com.bravidor.crypto.bip39.SeedCalculator;
import com.bravidor.crypto.bip39.validation.InvalidChecksumException;
import com.bravidor.crypto.bip39.validation.InvalidWordCountException;
import com.bravidor.crypto.bip39.validation.UnexpectedWhiteSpaceException;
import com.bravidor.crypto.bip39.validation.WordNotFoundException;
import com.bravidor.crypto.bip39.wordlists.English;
import com.bravidor.crypto.ethereum.EthECKeyPair;
import com.bravidor.crypto.ethereum.keystore.CipherException;
import com.bravidor.crypto.ethereum.keystore.KeyStore;
import com.bravidor.crypto.ethereum.keystore.KeyStoreFile;
import com.bravidor.crypto.utils.HexUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** BIP39 and BIP32 against the published vectors, the validator's four faults, the keystore. */
public class MnemonicAndKeysTest {
    private static final String ABOUT = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about";

    @Test
    public void bip39AndBip32Vectors() throws Exception {
        // Sixteen zero bytes of entropy are the BIP39 vector that yields eleven "abandon" words
        // followed by "about".
        List<String> words = new MnemonicGenerator(English.INSTANCE).createMnemonic(new byte[16]);
        assertEquals(ABOUT, String.join(" ", words));
        // The seed uses the passphrase the published vector uses, so the same words give a
        // different seed than with an empty one.
        assertEquals("c55257c360c07c72029aebc1b53c05ed0362ada38ead3e3e9efa3708e53495531f09a6987599d18264c1e1c92f2cf141630c7a3c4ab7c81b2f001698e7463b04",
                HexUtils.toHex(new SeedCalculator().calculateSeed(words, "TREZOR")));
        // BIP32 test vector 1: the master private key of seed 000102...0f.
        ExtendedKey key = ExtendedKey.create(HexUtils.fromHex("000102030405060708090a0b0c0d0e0f"));
        assertEquals("e8f32e723decf4051aefac8e2c93c9c5b214313817cdb01a1494b917c8436b35",
                EthECKeyPair.parse(key.getMaster()).getPrivateKey());
    }

    @Test
    public void validatorTellsFaultsApart() throws Exception {
        MnemonicValidator validator = MnemonicValidator.ofWordList(English.INSTANCE);
        validator.validate(Arrays.asList(ABOUT.split(" ")));
        // Twelve valid words whose checksum does not fit must fail on the checksum, not on the
        // word count.
        expect(validator, String.join(" ", Collections.nCopies(12, "abandon")), InvalidChecksumException.class);
        // Dropping the first word leaves eleven words, which no BIP39 length allows.
        expect(validator, ABOUT.substring("abandon ".length()), InvalidWordCountException.class);
        expect(validator, ABOUT.replace("about", "aboot"), WordNotFoundException.class);
        // A double space makes split(" ") produce an empty token, which the validator must report
        // as whitespace and not as an unknown word.
        expect(validator, ABOUT.replace(" about", "  about"), UnexpectedWhiteSpaceException.class);
    }

    private static void expect(MnemonicValidator validator, String mnemonic, Class<? extends Exception> kind) {
        try {
            validator.validate(Arrays.asList(mnemonic.split(" ")));
            // fail throws an AssertionError, which is an Error and not an Exception, so the catch
            // below cannot swallow an accepted mnemonic.
            fail("accepted " + mnemonic);
        } catch (Exception e) {
            assertEquals(kind, e.getClass());
        }
    }

    @Test
    public void keystoreRoundTripsAndRefusesWrongPassword() throws Exception {
        EthECKeyPair pair = EthECKeyPair.parse(ExtendedKey.create(new SeedCalculator()
                .calculateSeed(Arrays.asList(ABOUT.split(" ")), "")).getMaster());
        // The keystore is serialized to a string and parsed back, so the check also covers the
        // file format and not just the in-memory object.
        KeyStoreFile file = KeyStoreFile.parse(KeyStore.createLight("123456", pair).toString());
        EthECKeyPair opened = KeyStore.decrypt("123456", file);
        assertEquals(pair.getPrivateKey(), opened.getPrivateKey());
        assertEquals(pair.getAddress(), opened.getAddress());
        // Only a CipherException counts as a refusal here; any other exception fails the test.
        try {
            KeyStore.decrypt("654321", file);
            fail("wrong password opened the keystore");
        } catch (CipherException expected) {
        }
    }
}

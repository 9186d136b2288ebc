/*
 * Walks the wallet key pipeline end to end and prints each stage: random entropy becomes mnemonic
 * words, the words become a seed, the seed becomes a master extended key, and that key becomes an
 * Ethereum or Bitcoin key pair. Another routine encrypts an Ethereum key pair into a keystore
 * string with a password, parses it back and decrypts it. The last routine asks a JSON-RPC node
 * for an account balance. The methods share no state, and each runs on its own.
 */
package com.bravidor.crypto.test;

import com.bravidor.crypto.bip32.ExtendedKey;
import com.bravidor.crypto.bip32.ValidationException;
import com.bravidor.crypto.bip39.MnemonicGenerator;
import com.bravidor.crypto.bip39.MnemonicValidator;
import com.bravidor.crypto.bip39.SeedCalculator;
import com.bravidor.crypto.bip39.WordCount;
import com.bravidor.crypto.bip39.validation.InvalidChecksumException;
import com.bravidor.crypto.bip39.validation.InvalidWordCountException;
import com.bravidor.crypto.bip39.validation.UnexpectedWhiteSpaceException;
import com.bravidor.crypto.bip39.validation.WordNotFoundException;
import com.bravidor.crypto.bip39.wordlists.English;
import com.bravidor.crypto.bitcoin.BitCoinECKeyPair;
import com.bravidor.crypto.ethereum.EthECKeyPair;
import com.bravidor.crypto.ethereum.keystore.CipherException;
import com.bravidor.crypto.ethereum.keystore.KeyStore;
import com.bravidor.crypto.ethereum.keystore.KeyStoreFile;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.util.encoders.Hex;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.Web3jFactory;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.methods.response.EthGetBalance;
import org.web3j.protocol.http.HttpService;

public class Test {

    /**
     * Only the keystore round trip runs from here. To run any other routine, call it in place of
     * this one.
     */
    public static void main(String []args) throws ValidationException, CipherException, IOException, ExecutionException, InterruptedException, GeneralSecurityException {
        testEthKeyStore();
    }

    public static void testGenerateMnemonic() {
        // The entropy buffer is sized from TWENTY_FOUR, so the generator turns it into the 24-word
        // form of the mnemonic.
        byte[] initialEntropy = new byte[WordCount.TWENTY_FOUR.byteLength()];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(initialEntropy);
        List<String> mnemonic = new MnemonicGenerator(English.INSTANCE).createMnemonic(initialEntropy);

        // Words are printed with a space after each one, so the line ends with a trailing space
        // before the newline.
        for (int i = 0; i < mnemonic.size(); i++) {
            System.out.print(mnemonic.get(i));
            System.out.print(" ");
        }
        System.out.println();
    }

    public static void testGenerateSeed() {
        byte[] initialEntropy = new byte[WordCount.TWENTY_FOUR.byteLength()];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(initialEntropy);
        List<String> mnemonic = new MnemonicGenerator(English.INSTANCE).createMnemonic(initialEntropy);
        SeedCalculator seedCalculator = new SeedCalculator();
        // The same words with a different second argument would give a different seed. Seeds
        // printed here therefore match only seeds computed with an empty string.
        byte[] seedResult = seedCalculator.calculateSeed(mnemonic, "");
        String result = Hex.toHexString(seedResult);
        System.out.println("result:"+result);
    }
    public static void testValidateMnemonic() {
        byte[] initialEntropy = new byte[WordCount.TWENTY_FOUR.byteLength()];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(initialEntropy);
        List<String> mnemonic = new MnemonicGenerator(English.INSTANCE).createMnemonic(initialEntropy);
        MnemonicValidator validate = MnemonicValidator.ofWordList(English.INSTANCE);
        // Each validation exception is only printed. A mnemonic that fails the check does not stop
        // the method or make it throw.
        try {
            validate.validate(mnemonic);
        } catch (InvalidChecksumException e) {
            e.printStackTrace();
        } catch (InvalidWordCountException e) {
            e.printStackTrace();
        } catch (WordNotFoundException e) {
            e.printStackTrace();
        } catch (UnexpectedWhiteSpaceException e) {
            e.printStackTrace();
        }
    }

    public static void testEthKeyPair() throws ValidationException {

        // The Bouncy Castle provider is added before any key work. Security.addProvider leaves the
        // provider list unchanged when a provider of that name is already installed, so calling it
        // again in each routine adds no duplicate.
        Security.addProvider(new BouncyCastleProvider());
        String mnemonic = "YOUR_MNEMONIC_WORDS_HERE";
        // String.split(" ") cuts on every single space, so two spaces in a row put an empty word
        // into the list.
        List<String> mnemonicList = Arrays.asList(mnemonic.split(" "));
        SeedCalculator seedCalculator = new SeedCalculator();
        byte[] seedResult = seedCalculator.calculateSeed(mnemonicList, "");
        ExtendedKey extendedKey  =ExtendedKey.create(seedResult);
        // The key pair comes straight from the master key, not from a derived child. The printed
        // address therefore belongs to the master key.
        EthECKeyPair ethECKeyPair = EthECKeyPair.parse(extendedKey.getMaster());
        String ethPrivateKey = ethECKeyPair.getPrivateKey();
        System.out.println("eth private key:"+ethPrivateKey);
        String ethPublicKey = ethECKeyPair.getPublicKey();
        System.out.println("eth public key:"+ethPublicKey);
        String ethAddress = ethECKeyPair.getAddress();
        System.out.println("eth address:"+ethAddress);
    }

    public static void testBtcKeyPair() throws ValidationException {

        Security.addProvider(new BouncyCastleProvider());
        String mnemonic = "YOUR_MNEMONIC_WORDS_HERE";
        List<String> mnemonicList = Arrays.asList(mnemonic.split(" "));
        SeedCalculator seedCalculator = new SeedCalculator();
        byte[] seedResult = seedCalculator.calculateSeed(mnemonicList, "");
        ExtendedKey extendedKey  =ExtendedKey.create(seedResult);
        BitCoinECKeyPair btcECKeyPair = BitCoinECKeyPair.parse(extendedKey.getMaster(),false);
        String btcPrivateKey = btcECKeyPair.getPrivateKey();
        System.out.println("btc private key:"+btcPrivateKey);
        String btcPublicKey = btcECKeyPair.getPublicKey();
        System.out.println("btc public key:"+btcPublicKey);
        String btcAddress = btcECKeyPair.getAddress();
        System.out.println("btc address:"+btcAddress);
    }

    public static void testEthKeyStore() throws ValidationException, CipherException, IOException, GeneralSecurityException {
        Security.addProvider(new BouncyCastleProvider());
        String mnemonic = "YOUR_MNEMONIC_WORDS_HERE";
        List<String> mnemonicList = Arrays.asList(mnemonic.split(" "));
        SeedCalculator seedCalculator = new SeedCalculator();
        byte[] seedResult = seedCalculator.calculateSeed(mnemonicList, "");
        ExtendedKey extendedKey  =ExtendedKey.create(seedResult);
        EthECKeyPair ethECKeyPair = EthECKeyPair.parse(extendedKey.getMaster());
        System.out.println("eth origin private key:"+ ethECKeyPair.getPrivateKey());
        String password = "123456";
        // createLight encrypts the key pair under the password. toString then serializes the
        // result to the text printed below.
        KeyStoreFile keyStoreFile = KeyStore.createLight(password,ethECKeyPair);
        String keyStoreStr = keyStoreFile.toString();
        System.out.println("keystore:"+keyStoreStr);

        // The serialized text is parsed back and decrypted with the same password. If the round
        // trip works, the private key printed after decryption equals the one printed before
        // encryption.
        KeyStoreFile keyStoreFile1 = KeyStoreFile.parse(keyStoreStr);
        EthECKeyPair decryptECKeyPair = KeyStore.decrypt(password,keyStoreFile1);
        System.out.println("eth decrypt private key:"+ decryptECKeyPair.getPrivateKey());
    }

    public static void testEthGetBalance() throws ExecutionException, InterruptedException {
        // The node URL is read from the system property links.server, and a built-in default is
        // used when that property is not set.
        Web3j web3j = Web3jFactory.build(new HttpService(System.getProperty("links.server", "http://203.0.113.10:8545")));
        // sendAsync().get() blocks until the node answers. A failed request comes back as an
        // ExecutionException, which this method passes on to its caller.
        EthGetBalance ethGetBalance = web3j.ethGetBalance("0x8aaa99c9016b1d26bca0e3eaa8283f4c6ba0a0fc", DefaultBlockParameterName.LATEST).sendAsync()
                .get();
        BigInteger balance = ethGetBalance.getBalance();
        System.out.println(balance.intValue());
    }
}

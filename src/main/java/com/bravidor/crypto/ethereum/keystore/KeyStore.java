package com.bravidor.crypto.ethereum.keystore;

import com.bravidor.crypto.ethereum.EthECKeyPair;

import org.bitcoinj.core.ECKey;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Wallet;
import org.web3j.utils.Numeric;

/**
 * Writes and opens Ethereum keystores (scrypt and AES-128-CTR, through web3j).
 */
public class KeyStore {

    /** Light scrypt parameters (n = 4096, p = 6), quick enough for a phone. */
    public static KeyStoreFile createLight(String password, EthECKeyPair keyPair) throws CipherException {
        try {
            return new KeyStoreFile(Wallet.createLight(password, ECKeyPair.create(Numeric.toBigInt(keyPair.getPrivateKey()))));
        } catch (org.web3j.crypto.CipherException e) {
            throw new CipherException(e.getMessage());
        }
    }

    /** A wrong password throws: the MAC over the cipher text does not match. */
    public static EthECKeyPair decrypt(String password, KeyStoreFile file) throws CipherException {
        try {
            return EthECKeyPair.parse(ECKey.fromPrivate(Wallet.decrypt(password, file.walletFile).getPrivateKey()));
        } catch (org.web3j.crypto.CipherException e) {
            throw new CipherException(e.getMessage());
        }
    }
}

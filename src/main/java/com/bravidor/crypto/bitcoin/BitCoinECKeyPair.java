/*
 * Derives a key pair's Bitcoin forms for mainnet or testnet, with the network parameters fixing
 * the WIF and address prefixes.
 */
package com.bravidor.crypto.bitcoin;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.LegacyAddress;
import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.params.MainNetParams;
import org.bitcoinj.params.TestNet3Params;

/**
 * A Bitcoin key pair: WIF private key, compressed public key in hex and the P2PKH address.
 */
public class BitCoinECKeyPair {
    private final ECKey key;
    private final NetworkParameters params;

    private BitCoinECKeyPair(ECKey key, NetworkParameters params) {
        this.key = key;
        this.params = params;
    }

    public static BitCoinECKeyPair parse(ECKey key, boolean testnet) {
        // Only the private key is kept, and ECKey.fromPrivate gives a compressed key, so the
        // public key and address are always in the compressed form.
        return new BitCoinECKeyPair(ECKey.fromPrivate(key.getPrivKey()),
                testnet ? TestNet3Params.get() : MainNetParams.get());
    }

    public String getPrivateKey() {
        return key.getPrivateKeyAsWiF(params);
    }

    public String getPublicKey() {
        return key.getPublicKeyAsHex();
    }

    public String getAddress() {
        return LegacyAddress.fromKey(params, key).toBase58();
    }
}

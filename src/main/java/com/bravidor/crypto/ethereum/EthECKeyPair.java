package com.bravidor.crypto.ethereum;

import org.bitcoinj.core.ECKey;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.utils.Numeric;

/**
 * An Ethereum key pair: hex private key (the form web3j Credentials.create takes), 64-byte public
 * key in hex and the 0x address.
 */
public class EthECKeyPair {
    private final ECKeyPair keyPair;

    private EthECKeyPair(ECKeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public static EthECKeyPair parse(ECKey key) {
        return new EthECKeyPair(ECKeyPair.create(key.getPrivKey()));
    }

    public String getPrivateKey() {
        return Numeric.toHexStringNoPrefixZeroPadded(keyPair.getPrivateKey(), Keys.PRIVATE_KEY_LENGTH_IN_HEX);
    }

    public String getPublicKey() {
        return Numeric.toHexStringNoPrefixZeroPadded(keyPair.getPublicKey(), 128);
    }

    public String getAddress() {
        return Numeric.prependHexPrefix(Keys.getAddress(keyPair));
    }
}

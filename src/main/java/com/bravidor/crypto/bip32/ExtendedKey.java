package com.bravidor.crypto.bip32;

import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDDerivationException;
import org.bitcoinj.crypto.HDKeyDerivation;

/**
 * A BIP32 key tree grown from a BIP39 seed.
 */
public class ExtendedKey {
    private final DeterministicKey master;

    private ExtendedKey(DeterministicKey master) {
        this.master = master;
    }

    /** seed: 16 to 64 bytes, normally the 64-byte BIP39 seed. */
    public static ExtendedKey create(byte[] seed) throws ValidationException {
        try {
            return new ExtendedKey(HDKeyDerivation.createMasterPrivateKey(seed));
        } catch (HDDerivationException | IllegalArgumentException e) {
            throw new ValidationException(e.getMessage());
        }
    }

    /** The master key m: HMAC-SHA512("Bitcoin seed", seed). */
    public DeterministicKey getMaster() {
        return master;
    }
}

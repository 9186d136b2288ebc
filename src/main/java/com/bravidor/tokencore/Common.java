package com.bravidor.tokencore;

import com.bravidor.crypto.bip39.MnemonicGenerator;
import com.bravidor.crypto.bip39.MnemonicValidator;
import com.bravidor.crypto.bip39.SeedCalculator;
import com.bravidor.crypto.bip39.wordlists.English;
import com.bravidor.crypto.utils.HexUtils;
import com.bravidor.crypto.utils.SHA256;

import java.security.SecureRandom;
import java.util.Arrays;

public class Common {
    /** Hex entropy of the given size in bits (callers pass 256). */
    public static String _gen_seed(int bits) {
        byte[] entropy = new byte[bits / 8];
        new SecureRandom().nextBytes(entropy);
        return HexUtils.toHex(entropy);
    }
    public static String _entropy_to_mnemonic(String entropy) {
        return String.join(" ", new MnemonicGenerator(English.INSTANCE).createMnemonic(HexUtils.fromHex(entropy)));
    }
    /** Hex BIP39 seed, empty passphrase. */
    public static String _mnemonic_to_seed(String mnemonic) {
        return HexUtils.toHex(new SeedCalculator().calculateSeed(Arrays.asList(mnemonic.split(" ")), ""));
    }
    /** 1 for a valid mnemonic, 0 otherwise. */
    public static int    _check_mnemonic(String mnemonic) {
        try {
            MnemonicValidator.ofWordList(English.INSTANCE).validate(Arrays.asList(mnemonic.split(" ")));
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }
    /** Hex SHA-256 of the bytes data spells in hex. */
    public static String _get_sha(String data) {
        return HexUtils.toHex(SHA256.sha256(HexUtils.fromHex(data)));
    }
}

package com.bravidor.tokencore;

import com.bravidor.crypto.bip39.wordlists.English;
import com.bravidor.crypto.utils.HexUtils;

import java.math.BigInteger;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.crypto.ChildNumber;
import org.bitcoinj.crypto.DeterministicKey;
import org.bitcoinj.crypto.HDKeyDerivation;

/**
 * A transaction signer for one chain: prepared from the caller's JSON, signed with a key here or
 * step by step on the hardware card, and closed after use.
 *
 * Card steps: step i (0 &lt;= i &lt; n) sends [i][n][32-byte digest i]; the card answers 0x9000 to
 * each and asks for the confirmation code (0x6D82) after the last. The code's answer holds n
 * signatures, each r (32) || s (32) || recovery id (1), in step order.
 */
public abstract class Tx implements AutoCloseable {
    /** The digests to sign, one per step. */
    protected byte[][] hashes;
    /** r || s || recovery id for each digest, from a local key or the card. */
    protected byte[][] signatures;
    private int mode;

    /** Loads the BIP39 word list once at start-up. */
    public static void init() {
        English.INSTANCE.code();
    }

    /** 0 BTC/USDT, 1 ETH/ERC-20, 2 EOS, 3 BHP, 4 TRX. */
    public static Tx create(int type) {
        switch (type) {
            case 0:
                return new TxBtc();
            case 1:
                return new TxEth();
            case 2:
                return new TxEOS();
            case 3:
                return new TxBHP();
            case 4:
                return new TxTRX();
            default:
                throw new IllegalArgumentException("Unknown transaction type " + type);
        }
    }

    /** Reads the transaction JSON; 0 when it can be signed. */
    public abstract int init(String param);

    /** Signs with key (the form getPrivateKey gives); 0 on success. */
    public abstract int sign(String param);

    /** The signed transaction: for the Java signers, the one getSignedTx builds. */
    public String getSignResult() {
        return getSignedTx();
    }

    /** The transaction built from the signatures the card returned. */
    public abstract String getSignedTx();

    /** The key derived from the hex BIP39 seed at this chain's BIP44 path m/44'/coin'/0'/0/0. */
    public abstract String getPrivateKey(boolean encrypt, String param);

    public abstract String getPublicKey(boolean compressed, String param);

    /** mainnet is true for a mainnet address, as TxBtc and TxBHP read it. */
    public abstract String getAddress(boolean mainnet, String param);

    public String preparePayload(int mode) {
        this.mode = mode;
        byte[] step = new byte[2 + 32];
        step[0] = (byte) mode;
        step[1] = (byte) hashes.length;
        System.arraycopy(hashes[mode], 0, step, 2, 32);
        return HexUtils.toHex(step);
    }

    /** Keeps the card's answer when it holds the signatures; the plain step answers carry none. */
    public void processResult(int mode, String result) {
        byte[] data = result == null ? new byte[0] : HexUtils.fromHex(result);
        if (data != null && data.length == hashes.length * 65) {
            signatures = new byte[hashes.length][65];
            for (int i = 0; i < hashes.length; i++) {
                System.arraycopy(data, i * 65, signatures[i], 0, 65);
            }
        }
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void close() throws Exception {
    }

    public int prepare(String json) {
        return init(json);
    }

    public String getSignedData() {
        return getSignResult();
    }

    public String getStepData(int step) {
        return preparePayload(step);
    }

    public void setStepResult(int step, String result) {
        processResult(step, result);
    }

    public int getCurrentStep() {
        return getMode();
    }

    public String getRawTransaction() {
        return getSignedTx();
    }

    /** Signs every digest with key. */
    protected int signWith(ECKey key) {
        if (hashes == null) {
            return -1;
        }
        signatures = new byte[hashes.length][];
        for (int i = 0; i < hashes.length; i++) {
            Sha256Hash hash = Sha256Hash.wrap(hashes[i]);
            ECKey.ECDSASignature sig = key.sign(hash);
            signatures[i] = new byte[65];
            System.arraycopy(bytes32(sig.r), 0, signatures[i], 0, 32);
            System.arraycopy(bytes32(sig.s), 0, signatures[i], 32, 32);
            signatures[i][64] = key.findRecoveryId(hash, sig);
        }
        return 0;
    }

    protected static ECKey.ECDSASignature signature(byte[] rsv) {
        return new ECKey.ECDSASignature(new BigInteger(1, java.util.Arrays.copyOfRange(rsv, 0, 32)),
                new BigInteger(1, java.util.Arrays.copyOfRange(rsv, 32, 64)));
    }

    /** The compressed public key that signed digest i. */
    protected ECKey signer(int i) {
        return ECKey.recoverFromSignature(signatures[i][64], signature(signatures[i]), Sha256Hash.wrap(hashes[i]), true);
    }

    protected static byte[] bytes32(BigInteger value) {
        byte[] raw = value.toByteArray();
        byte[] out = new byte[32];
        int n = Math.min(raw.length, 32);
        System.arraycopy(raw, raw.length - n, out, 32 - n, n);
        return out;
    }

    protected static ECKey deriveKey(String seedHex, int coinType) {
        DeterministicKey key = HDKeyDerivation.createMasterPrivateKey(HexUtils.fromHex(seedHex));
        key = HDKeyDerivation.deriveChildKey(key, new ChildNumber(44, true));
        key = HDKeyDerivation.deriveChildKey(key, new ChildNumber(coinType, true));
        key = HDKeyDerivation.deriveChildKey(key, new ChildNumber(0, true));
        key = HDKeyDerivation.deriveChildKey(key, new ChildNumber(0, false));
        return HDKeyDerivation.deriveChildKey(key, new ChildNumber(0, false));
    }
}

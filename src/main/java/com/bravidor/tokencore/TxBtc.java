package com.bravidor.tokencore;

import com.bravidor.crypto.bitcoin.BTCTransaction;
import com.bravidor.crypto.bitcoin.BitCoinECKeyPair;
import com.bravidor.crypto.utils.HexUtils;
import com.bravidor.crypto.utils.RIPEMD160;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.bitcoinj.core.DumpedPrivateKey;
import org.bitcoinj.core.LegacyAddress;
import org.bitcoinj.params.MainNetParams;
import org.bitcoinj.params.TestNet3Params;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * BTC and USDT (Omni simple send) transfers: P2PKH inputs from utxo_list in list order until value
 * and fee are covered, change above the dust limit to change_address (from_address when absent).
 * JSON: {coin_id, from_address, to_address, change_address?, value, fee (total satoshi),
 * utxo_list: [{txid, vout, scriptPubKey, satoshis}]}. Keys are WIF.
 */
public class TxBtc extends Tx {
    private static final long DUST = 546;
    /** Bitcoin Core's minimum relay fee, 1000 satoshi per kB, paid when the JSON's fee is 0. */
    private static final long MIN_RELAY_FEE_PER_KB = 1000;
    /** A signature script: a 72-byte DER signature and a 33-byte public key, with their pushes. */
    private static final int SIGNATURE_SCRIPT_SIZE = 107;
    private static final int USDT_PROPERTY_ID = 31;

    private BTCTransaction tx;
    private long fee;

    @Override
    public int init(String param) {
        try {
            JSONObject json = new JSONObject(param);
            fee = new BigInteger(json.get("fee").toString()).longValue();
            tx = build(json, fee);
            if (fee == 0 && tx != null) {
                fee = (getTxSize() * MIN_RELAY_FEE_PER_KB + 999) / 1000;
                tx = build(json, fee);
            }
            // Funds short of value and fee leave no transaction: getTxSize gives 0 and sign fails.
            if (tx != null) {
                hashes = new byte[tx.inputs.length][];
                for (int i = 0; i < hashes.length; i++) {
                    hashes[i] = tx.hashForSignature(i);
                }
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    private static BTCTransaction build(JSONObject json, long fee) throws Exception {
        long value = new BigInteger(json.get("value").toString()).longValue();
        boolean omni = "USDT".equals(json.optString("coin_id"));
        long pay = omni ? DUST : value;
        JSONArray utxos = json.getJSONArray("utxo_list");
        List<BTCTransaction.Input> inputs = new ArrayList<>();
        long sum = 0;
        for (int i = 0; i < utxos.length() && sum < pay + fee; i++) {
            JSONObject utxo = utxos.getJSONObject(i);
            inputs.add(new BTCTransaction.Input(
                    new BTCTransaction.OutPoint(HexUtils.fromHex(utxo.getString("txid")), utxo.getInt("vout")),
                    new BTCTransaction.Script(HexUtils.fromHex(utxo.getString("scriptPubKey"))), -1));
            sum += utxo.getLong("satoshis");
        }
        if (sum < pay + fee) {
            return null;
        }
        List<BTCTransaction.Output> outputs = new ArrayList<>();
        BTCTransaction.Output payment = new BTCTransaction.Output(pay, BTCTransaction.Script.buildOutput(json.getString("to_address")));
        if (omni) {
            // Omni class C: the payload in OP_RETURN, the receiver as the last output.
            byte[] payload = ByteBuffer.allocate(22).put(new byte[]{0x6a, 0x14, 'o', 'm', 'n', 'i', 0, 0, 0, 0})
                    .putInt(USDT_PROPERTY_ID).putLong(value).array();
            outputs.add(new BTCTransaction.Output(0, new BTCTransaction.Script(payload)));
        } else {
            outputs.add(payment);
        }
        long change = sum - pay - fee;
        if (change > DUST) {
            String changeAddress = json.optString("change_address", json.getString("from_address"));
            outputs.add(new BTCTransaction.Output(change, BTCTransaction.Script.buildOutput(changeAddress)));
        }
        if (omni) {
            outputs.add(payment);
        }
        return new BTCTransaction(inputs.toArray(new BTCTransaction.Input[0]),
                outputs.toArray(new BTCTransaction.Output[0]), 0);
    }

    /** Size in bytes once signed, 0 when the outputs cannot be paid. */
    public int getTxSize() {
        if (tx == null) {
            return 0;
        }
        int size = tx.serialize().length;
        for (BTCTransaction.Input input : tx.inputs) {
            size += SIGNATURE_SCRIPT_SIZE - input.script.bytes.length;
        }
        return size;
    }

    long getFee() {
        return fee;
    }

    @Override
    public int sign(String param) {
        return signWith(DumpedPrivateKey.fromBase58(null, param).getKey());
    }

    @Override
    public String getSignedTx() {
        if (signatures == null) {
            return null;
        }
        for (int i = 0; i < signatures.length; i++) {
            tx.setSignature(i, signature(signatures[i]), signer(i));
        }
        return HexUtils.toHex(tx.serialize());
    }

    @Override
    public String getPrivateKey(boolean encrypt, String param) {
        return BitCoinECKeyPair.parse(deriveKey(param, 0), false).getPrivateKey();
    }

    @Override
    public String getPublicKey(boolean compressed, String param) {
        return DumpedPrivateKey.fromBase58(null, param).getKey().getPublicKeyAsHex();
    }

    @Override
    public String getAddress(boolean mainnet, String param) {
        return address(!mainnet, param);
    }

    static String address(boolean test, String publicKey) {
        return LegacyAddress.fromPubKeyHash(test ? TestNet3Params.get() : MainNetParams.get(),
                RIPEMD160.hash160(HexUtils.fromHex(publicKey))).toBase58();
    }
}

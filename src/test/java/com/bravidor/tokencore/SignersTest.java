/*
 * Signs transactions for each chain through Tx and checks the result with an outside reference:
 * bitcoinj script checks and parsing for the BTC-style chains, web3j signing for Ethereum and
 * tokens, and public-key recovery for EOS and TRX. signOnCard acts out the card's side of
 * step-wise signing, so the step path can be compared with the local sign path on the same input.
 * All keys come from one fixed mnemonic seed.
 */
package com.bravidor.tokencore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bravidor.crypto.utils.HexUtils;
import com.bravidor.crypto.utils.SHA256;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.DumpedPrivateKey;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.LegacyAddress;
import org.bitcoinj.core.NetworkParameters;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.core.Transaction;
import org.bitcoinj.params.MainNetParams;
import org.bitcoinj.script.Script;
import org.bitcoinj.script.ScriptBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.utils.Numeric;

/** Each chain's signer, fed the JSON its callers build: the signature verifies against the key. */
public class SignersTest {
    private static final NetworkParameters MAIN = MainNetParams.get();
    private static final String SEED = Common._mnemonic_to_seed(
            "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about");
    private static final String BTC_FROM = "1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA";

    private static JSONObject btcJson(String coin, String value, String fee) throws Exception {
        String script = HexUtils.toHex(ScriptBuilder.createOutputScript(LegacyAddress.fromBase58(MAIN, BTC_FROM)).getProgram());
        JSONArray utxos = new JSONArray();
        // There are three UTXOs of 30000, 60000 and 90000 satoshis, each with a 32-byte txid made
        // of "0i" repeated. All of them pay to BTC_FROM's script, so one key signs every input.
        for (int i = 1; i <= 3; i++) {
            utxos.put(new JSONObject().put("txid", String.join("", Collections.nCopies(32, "0" + i)))
                    .put("vout", i).put("scriptPubKey", script).put("satoshis", 30000L * i));
        }
        return new JSONObject().put("coin_id", coin).put("transaction_hash", "transaction_hash")
                .put("from_address", BTC_FROM).put("to_address", "1BvBMSEYstWetqTFn5Au4m4GFg7xJaNVN2")
                .put("change_address", BTC_FROM).put("value", value).put("fee", fee).put("utxo_list", utxos);
    }

    private static void assertInputsSpend(Transaction tx) {
        Script spent = ScriptBuilder.createOutputScript(LegacyAddress.fromBase58(MAIN, BTC_FROM));
        for (int i = 0; i < tx.getInputs().size(); i++) {
            // Each scriptSig must satisfy the spent output script under all verify flags;
            // correctlySpends throws if any input does not.
            tx.getInput(i).getScriptSig().correctlySpends(tx, i, null, null, spent, Script.ALL_VERIFY_FLAGS);
        }
    }

    /** What the card does with the step data: signs each digest, answers them all after the code. */
    private static void signOnCard(Tx tx, ECKey key) {
        byte[] first = HexUtils.fromHex(tx.getStepData(0));
        // Byte 1 of the first step is the number of digests to sign, and the answer gets 65 bytes
        // per digest: r, s and a recovery id.
        byte[] answer = new byte[first[1] * 65];
        for (int i = 0; i < first[1]; i++) {
            byte[] step = HexUtils.fromHex(tx.getStepData(i));
            // Bytes 2 to 33 of each step hold the 32-byte digest for that input.
            Sha256Hash hash = Sha256Hash.wrap(Arrays.copyOfRange(step, 2, 34));
            ECKey.ECDSASignature sig = key.sign(hash);
            System.arraycopy(Tx.bytes32(sig.r), 0, answer, i * 65, 32);
            System.arraycopy(Tx.bytes32(sig.s), 0, answer, i * 65 + 32, 32);
            answer[i * 65 + 64] = key.findRecoveryId(hash, sig);
            // Steps before the last get an empty result, and the final setStepResult carries every
            // signature at once, the way the card answers after its code.
            tx.setStepResult(tx.getCurrentStep(), "");
        }
        tx.setStepResult(tx.getCurrentStep(), HexUtils.toHex(answer));
    }

    @Test
    public void btcSignsLocallyAndOnTheCard() throws Exception {
        Tx tx = Tx.create(0);
        String wif = tx.getPrivateKey(true, SEED);
        assertEquals(0, tx.prepare(btcJson("BTC", "50000", "2000").toString()));
        int size = ((TxBtc) tx).getTxSize();
        assertEquals(0, tx.sign(wif));
        String signed = tx.getSignedData();
        Transaction parsed = new Transaction(MAIN, HexUtils.fromHex(signed));
        // Paying 50000 plus 2000 fee needs 52000, and the first two UTXOs give 90000, so exactly
        // two inputs are spent.
        assertEquals(2, parsed.getInputs().size());
        assertEquals(50000, parsed.getOutput(0).getValue().value);
        // The change output gets 90000 - 50000 - 2000 = 38000.
        assertEquals(30000 + 60000 - 50000 - 2000, parsed.getOutput(1).getValue().value);
        assertInputsSpend(parsed);
        // The size estimate made during prepare must be within 2 bytes of the signed length.
        assertTrue(Math.abs(signed.length() / 2 - size) <= 2);

        Tx card = Tx.create(0);
        card.prepare(btcJson("BTC", "50000", "2000").toString());
        signOnCard(card, DumpedPrivateKey.fromBase58(MAIN, wif).getKey());
        // Step-wise signing with the same key must give the same hex as local signing.
        assertEquals(signed, card.getRawTransaction());

        TxBtc poor = new TxBtc();
        // 1,000,000 exceeds the 180,000 available. prepare still returns 0, but the size is 0 and
        // sign reports the failure with a nonzero result.
        assertEquals(0, poor.prepare(btcJson("BTC", "1000000", "2000").toString()));
        assertEquals(0, poor.getTxSize());
        assertNotEquals(0, poor.sign(wif));
    }

    @Test
    public void usdtIsAnOmniSendToTheLastOutput() throws Exception {
        Tx tx = Tx.create(0);
        tx.prepare(btcJson("USDT", "250000000", "2000").toString());
        tx.sign(tx.getPrivateKey(true, SEED));
        Transaction parsed = new Transaction(MAIN, HexUtils.fromHex(tx.getSignedData()));
        assertEquals("6a146f6d6e69000000000000001f000000000ee6b280",
                HexUtils.toHex(parsed.getOutput(0).getScriptBytes()));
        // The USDT-style send must also carry an output of 546 satoshis at index 2, besides the
        // script asserted at index 0.
        assertEquals(546, parsed.getOutput(2).getValue().value);
        assertInputsSpend(parsed);
    }

    @Test
    public void bhpWorksOutItsFeeAndHash() throws Exception {
        try (TxBHP tx = (TxBHP) Tx.create(3)) {
            // The JSON fee is "0" because this signer works out its own fee.
            assertEquals(0, tx.prepare(btcJson("BHP", "50000", "0").toString()));
            assertEquals(0, tx.sign(tx.getPrivateKey(true, SEED)));
            Transaction parsed = new Transaction(MAIN, HexUtils.fromHex(tx.getSignedData()));
            assertInputsSpend(parsed);
            // The fee is what the two spent inputs, 90000, leave after all outputs; this assumes
            // the same two-input selection as BTC.
            long fee = 30000 + 60000 - parsed.getOutputSum().value;
            assertEquals(fee, tx.getFee());
            // A fee within 2 of the serialized length means about one unit per byte of the signed
            // transaction.
            assertTrue(fee >= parsed.bitcoinSerialize().length - 2 && fee <= parsed.bitcoinSerialize().length + 2);
            assertEquals(parsed.getTxId().toString(), tx.getTxHash(tx.getSignedData()));
        }
    }

    @Test
    public void ethAndErc20MatchWeb3jSigning() throws Exception {
        Tx tx = Tx.create(1);
        String key = tx.getPrivateKey(true, SEED);
        String to = "0x3535353535353535353535353535353535353535";
        JSONObject json = new JSONObject().put("from_address", "0x9858effd232b4033e47d90003d41ec34ecaeda94")
                .put("to_address", to).put("value", "1000000000000000000").put("nonce", "9").put("major", 1)
                .put("minor", 0).put("chain_id", 1).put("contract_address", "").put("fee_count", "21000").put("fee", "20000000000");
        // The fields give nonce 9, gas price 20000000000, gas limit 21000, a value of 10^18 and
        // chain id 1, the same numbers passed to web3j below.
        assertEquals(0, tx.prepare(json.toString()));
        tx.sign(key);
        RawTransaction ether = RawTransaction.createEtherTransaction(BigInteger.valueOf(9), BigInteger.valueOf(20000000000L),
                BigInteger.valueOf(21000), to, BigInteger.TEN.pow(18));
        assertEquals(Numeric.toHexString(TransactionEncoder.signMessage(ether, (byte) 1, Credentials.create(key))), tx.getSignedData());

        String contract = "0xdac17f958d2ee523a2206206994597c13d831ec7";
        Tx token = Tx.create(1);
        // Setting minor to 3 with a contract address turns the same JSON into a token transfer.
        // The value 1500000 moves into the transfer call data, and the transaction sends zero to
        // the contract with a 60000 gas limit.
        token.prepare(json.put("minor", 3).put("contract_address", contract).put("value", "1500000").put("fee_count", "60000").toString());
        signOnCard(token, ECKey.fromPrivate(Numeric.toBigInt(key)));
        String call = FunctionEncoder.encode(new Function("transfer",
                Arrays.asList(new Address(to), new Uint256(BigInteger.valueOf(1500000))), Collections.emptyList()));
        RawTransaction transfer = RawTransaction.createTransaction(BigInteger.valueOf(9), BigInteger.valueOf(20000000000L),
                BigInteger.valueOf(60000), contract, BigInteger.ZERO, call);
        // The token path is signed with signOnCard, so this also checks that the step digests Tx
        // hands out match what web3j signs.
        assertEquals(Numeric.toHexString(TransactionEncoder.signMessage(transfer, (byte) 1, Credentials.create(key))), token.getRawTransaction());
    }

    @Test
    public void eosSignatureRecoversTheAccountKey() throws Exception {
        TxEOS tx = (TxEOS) Tx.create(2);
        String wif = tx.getPrivateKey(true, SEED);
        String chainId = "aca376f206b8fc25a6ed44dbdc66547c36c6c33e3a119ffbeaef943642f0e906";
        JSONObject info = new JSONObject().put("chain_id", chainId)
                .put("head_block_id", "0000abcd11223344556677889900aabbccddeeff00112233445566778899aabb")
                .put("head_block_time", "2018-06-01T12:00:00.500");
        JSONObject json = new JSONObject().put("action", "transfer").put("code", "eosio.token").put("account", "alice")
                .put("owner", false).put("bin_args", "0000000000855c340000000000000e3d102700000000000004454f530000000000")
                .put("chain_info", info.toString());
        assertEquals(0, tx.prepare(json.toString()));
        assertEquals(0, tx.sign(wif));
        JSONObject signed = new JSONObject(tx.getSignedData());
        byte[] packed = HexUtils.fromHex(signed.getString("packed_trx"));
        // expiration = head block time + 60 s, ref_block_num = 0xabcd, ref_block_prefix = 0x88776655
        assertEquals("7c35115bcdab55667788", HexUtils.toHex(Arrays.copyOf(packed, 10)));
        byte[] eosioToken = HexUtils.fromHex("00a6823403ea3055");
        assertEquals("eosio.token", TxEOS.decodeName(eosioToken));
        // Bytes 15 to 22 of the packed transaction must be the action's contract account name.
        assertEquals(HexUtils.toHex(eosioToken), HexUtils.toHex(Arrays.copyOfRange(packed, 15, 23)));

        String sig = signed.getJSONArray("signatures").getString(0);
        byte[] raw = Base58.decode(sig.substring("SIG_K1_".length()));
        // The signed digest is SHA-256 of chain id, then packed transaction, then 32 zero bytes.
        byte[] digest = SHA256.sha256(concat(concat(HexUtils.fromHex(chainId), packed), new byte[32]));
        // The first signature byte minus 31 gives the recovery id. The recovered key is compressed
        // to match the EOS public key format compared below.
        ECKey signer = ECKey.recoverFromSignature(raw[0] - 31, new ECKey.ECDSASignature(
                new BigInteger(1, Arrays.copyOfRange(raw, 1, 33)), new BigInteger(1, Arrays.copyOfRange(raw, 33, 65))),
                Sha256Hash.wrap(digest), true);
        // The EOS public key string is "EOS" followed by base58 of the compressed key and the
        // first 4 bytes of its RIPEMD-160 hash.
        assertEquals(TxEOS.privateKeyToPublicKey(wif), "EOS" + Base58.encode(concat(signer.getPubKey(),
                Arrays.copyOf(com.bravidor.crypto.utils.RIPEMD160.ripemd160(signer.getPubKey()), 4))));
    }

    @Test
    public void trxSignatureRecoversTheSenderLocallyAndFromTheCard() throws Exception {
        Tx tx = Tx.create(4);
        String key = tx.getPrivateKey(true, SEED);
        String from = tx.getAddress(true, tx.getPublicKey(true, key));
        // The receiver is an address derived from a second fixed private key, so from and to
        // differ.
        String to = tx.getAddress(true, tx.getPublicKey(true, "4c0883a69102937d6231471b5dbb6204fe5129617082792ae468d01a3f362318"));
        JSONObject json = new JSONObject().put("block_id", "00000000012d687f9f29b2e2d8b1dbd3c1d1bd3a7aa5b0e8d2a1b3c4d5e6f708")
                .put("token", "TRX").put("from", from).put("to", to).put("amount", "1000000");
        assertEquals(0, tx.prepare(json.toString()));
        assertEquals(0, tx.sign(new JSONObject().put("key", key).toString()));
        JSONObject signed = new JSONObject(tx.getSignedData());
        // The transaction id must be SHA-256 of the raw data bytes.
        assertEquals(HexUtils.toHex(SHA256.sha256(HexUtils.fromHex(signed.getString("raw_data_hex")))), signed.getString("txID"));
        assertEquals("TransferContract", signed.getJSONObject("raw_data").getJSONArray("contract").getJSONObject(0).getString("type"));
        assertEquals(from, signerAddress(signed, 0));

        // The device path: load the node's transaction, sign its hash elsewhere, add the signature.
        TxTRX loaded = new TxTRX();
        // Removing the signature array lets load accept the transaction as if unsigned, the way a
        // node returns it, before the signature is added back by hand.
        signed.remove("signature");
        assertEquals(0, loaded.load(signed.toString()));
        Sha256Hash hash = Sha256Hash.wrap(loaded.getSignHash(0));
        ECKey ecKey = ECKey.fromPrivate(Numeric.toBigInt(key));
        ECKey.ECDSASignature sig = ecKey.sign(hash);
        // Signatures are appended as r, s and a one-byte recovery id, 65 bytes in all, with no
        // offset added to the id.
        byte[] rsv = concat(concat(Tx.bytes32(sig.r), Tx.bytes32(sig.s)), new byte[]{ecKey.findRecoveryId(hash, sig)});
        loaded.addSignature(loaded.getPublicKey(), HexUtils.toHex(rsv));
        assertEquals(from, signerAddress(new JSONObject(loaded.getSignedData()), 0));
    }

    private static String signerAddress(JSONObject signed, int index) throws Exception {
        byte[] rsv = HexUtils.fromHex(signed.getJSONArray("signature").getString(index));
        // The last signature byte minus 27 is the recovery id. The key is recovered uncompressed
        // and signed over the txID digest, then turned into an address to compare with the sender.
        ECKey signer = ECKey.recoverFromSignature(rsv[64] - 27, new ECKey.ECDSASignature(
                new BigInteger(1, Arrays.copyOfRange(rsv, 0, 32)), new BigInteger(1, Arrays.copyOfRange(rsv, 32, 64))),
                Sha256Hash.wrap(signed.getString("txID")), false);
        return new TxTRX().getAddress(true, signer.getPublicKeyAsHex());
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // The copy is a.length + b.length long, and b is written after a's bytes.
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}

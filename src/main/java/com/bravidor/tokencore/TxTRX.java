/*
 * Builds or loads a TRON transaction, keeping its JSON form and the digest to sign, and collects
 * signatures. init either hands off to load or encodes raw_data by hand as protobuf bytes beside
 * the matching JSON, taking both txID and hashes as the SHA-256 of those bytes. Signatures come
 * from sign with a local key or from addSignature, and getSignedTx attaches them in order to a
 * copy of the stored JSON. The static helpers cover key derivation, addresses and message signing.
 */
package com.bravidor.tokencore;

import com.bravidor.crypto.utils.HexUtils;
import com.bravidor.crypto.utils.KECCAK256;
import com.bravidor.crypto.utils.SHA256;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.json.JSONArray;
import org.json.JSONObject;
import org.web3j.utils.Numeric;

/**
 * TRON transactions in TRON's JSON form ({txID, raw_data, raw_data_hex, signature}). Built from
 * {block_id, token ("TRX" or a TRC-10 id) or contract (TRC-20), from, to, amount}, or loaded
 * as given by the node under "transaction". txID = sha256(raw_data protobuf); signatures are
 * r || s || v (27 + recovery id) in hex. Keys are hex, signed with {"key": hex}.
 */
public class TxTRX extends Tx {
    /**
     * Expiration lies this many milliseconds after the local clock reading at build time.
     */
    private static final long EXPIRE_MILLIS = 60_000;
    /** Most sun a TRC-20 call may burn: 10 TRX. */
    private static final long FEE_LIMIT = 10_000_000;

    /**
     * The JSON that getSignedTx copies; the signature list is only ever put on the copy.
     */
    private JSONObject transaction;
    /**
     * Set only by sign(String).
     */
    private String publicKey;

    @Override
    public int init(String param) {
        try {
            JSONObject json = new JSONObject(param);
            // A param wrapping a node transaction skips building and is loaded as given.
            if (json.has("transaction")) {
                return load(param);
            }
            byte[] blockId = HexUtils.fromHex(json.getString("block_id"));
            byte[] owner = address(json.getString("from"));
            byte[] to = address(json.getString("to"));
            long amount = Long.parseLong(json.getString("amount"));
            String token = json.optString("token");
            String type;
            ByteArrayOutputStream contract = new ByteArrayOutputStream();
            JSONObject value = new JSONObject();
            value.put("owner_address", HexUtils.toHex(owner));
            // One clock read feeds both expiration and timestamp, so they differ by exactly 60000
            // ms.
            long now = System.currentTimeMillis();
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            // ref_block_bytes (field 1) is bytes 6 and 7 of the block id and ref_block_hash (field
            // 4) bytes 8 to 15; raw fields go in rising number order 1, 4, 8, 11, 14, 18.
            bytesField(raw, 1, Arrays.copyOfRange(blockId, 6, 8));
            bytesField(raw, 4, Arrays.copyOfRange(blockId, 8, 16));
            varintField(raw, 8, now + EXPIRE_MILLIS);
            if (!json.has("contract")) {
                // Only the exact string TRX picks a TRX transfer; any other token value, including
                // the empty string optString returns when token is absent, builds an asset
                // transfer named by that value.
                if ("TRX".equals(token)) {
                    type = "TransferContract";
                    bytesField(contract, 1, owner);
                    bytesField(contract, 2, to);
                    varintField(contract, 3, amount);
                } else {
                    type = "TransferAssetContract";
                    // Asset name bytes, owner, recipient and amount as fields 1 to 4.
                    bytesField(contract, 1, token.getBytes(StandardCharsets.UTF_8));
                    bytesField(contract, 2, owner);
                    bytesField(contract, 3, to);
                    varintField(contract, 4, amount);
                    value.put("asset_name", HexUtils.toHex(token.getBytes(StandardCharsets.UTF_8)));
                }
                value.put("to_address", HexUtils.toHex(to));
                value.put("amount", amount);
            } else {
                type = "TriggerSmartContract";
                byte[] contractAddress = address(json.getString("contract"));
                // The recipient drops its 0x41 prefix byte and, like the amount, is left-padded to
                // 32 bytes after the transfer selector.
                String data = "a9059cbb" + Numeric.toHexStringNoPrefixZeroPadded(new BigInteger(1, Arrays.copyOfRange(to, 1, 21)), 64)
                        + Numeric.toHexStringNoPrefixZeroPadded(BigInteger.valueOf(amount), 64);
                bytesField(contract, 1, owner);
                bytesField(contract, 2, contractAddress);
                bytesField(contract, 4, HexUtils.fromHex(data));
                value.put("contract_address", HexUtils.toHex(contractAddress));
                value.put("data", data);
            }
            // The same URL goes in the protobuf Any and in the JSON parameter.
            String typeUrl = "type.googleapis.com/protocol." + type;
            ByteArrayOutputStream any = new ByteArrayOutputStream();
            bytesField(any, 1, typeUrl.getBytes(StandardCharsets.UTF_8));
            bytesField(any, 2, contract.toByteArray());
            ByteArrayOutputStream entry = new ByteArrayOutputStream();
            // Contract entry: type number as field 1 and the Any as field 2; the entry becomes raw
            // field 11.
            varintField(entry, 1, contractType(type));
            bytesField(entry, 2, any.toByteArray());
            bytesField(raw, 11, entry.toByteArray());
            varintField(raw, 14, now);
            JSONObject rawData = new JSONObject()
                    .put("contract", new JSONArray().put(new JSONObject()
                            .put("parameter", new JSONObject().put("value", value).put("type_url", typeUrl))
                            .put("type", type)))
                    .put("ref_block_bytes", HexUtils.toHex(Arrays.copyOfRange(blockId, 6, 8)))
                    .put("ref_block_hash", HexUtils.toHex(Arrays.copyOfRange(blockId, 8, 16)))
                    .put("expiration", now + EXPIRE_MILLIS)
                    .put("timestamp", now);
            if (json.has("contract")) {
                // fee_limit (field 18) is set only for contract calls, in the bytes and the JSON
                // alike.
                varintField(raw, 18, FEE_LIMIT);
                rawData.put("fee_limit", FEE_LIMIT);
            }
            byte[] rawBytes = raw.toByteArray();
            // visible false matches the JSON, whose addresses are written in hex.
            transaction = new JSONObject()
                    .put("visible", false)
                    .put("txID", HexUtils.toHex(SHA256.sha256(rawBytes)))
                    .put("raw_data", rawData)
                    .put("raw_data_hex", HexUtils.toHex(rawBytes));
            // The same digest as txID, the one value every signature covers.
            hashes = new byte[][]{SHA256.sha256(rawBytes)};
            // An empty list lets addSignature append and keeps getSignedTx returning null until a
            // signature arrives.
            signatures = new byte[0][];
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Takes a transaction as the node gives it, alone or under "transaction". */
    public int load(String param) {
        try {
            JSONObject json = new JSONObject(param);
            transaction = json.has("transaction") ? json.getJSONObject("transaction") : json;
            // The node's txID is used as the digest as is, not recomputed from raw_data.
            hashes = new byte[][]{HexUtils.fromHex(transaction.getString("txID"))};
            signatures = new byte[0][];
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public int sign(String param) {
        try {
            // The key comes from the key field of a JSON object; the uncompressed public key is
            // kept for getPublicKey().
            ECKey key = ECKey.fromPrivate(Numeric.toBigInt(new JSONObject(param).getString("key")), false);
            publicKey = key.getPublicKeyAsHex();
            return signWith(key);
        } catch (Exception e) {
            return -1;
        }
    }

    /** The hex digest input index signs (the txID). */
    public String getSignHash(int index) {
        // hashes holds a single entry, so index 0 is the only valid one.
        return HexUtils.toHex(hashes[index]);
    }

    /** The public key of the key this signer signed with; null before a local signature. */
    public String getPublicKey() {
        return publicKey;
    }

    /** Adds a signature made elsewhere (r || s || v hex) for the holder of publicKey. */
    public void addSignature(String publicKey, String signature) {
        // Appended after earlier signatures; getSignedTx keeps this order.
        signatures = Arrays.copyOf(signatures, signatures.length + 1);
        signatures[signatures.length - 1] = HexUtils.fromHex(signature);
    }

    /** The transaction JSON with its signature list. */
    @Override
    public String getSignedTx() {
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        try {
            JSONArray list = new JSONArray();
            for (byte[] sig : signatures) {
                byte[] rsv = sig.clone();
                // A v under 27 is taken as a bare recovery id and raised by 27, so 1 becomes 28;
                // the clone leaves the stored signature unchanged.
                if (rsv[64] < 27) {
                    rsv[64] += 27;
                }
                list.put(HexUtils.toHex(rsv));
            }
            // A fresh copy of transaction, so repeated calls never pile signature lists into the
            // stored JSON.
            return new JSONObject(transaction.toString()).put("signature", list).toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getPrivateKey(boolean encrypt, String param) {
        // Hex of the derived private key, left-padded to 64 characters.
        return Numeric.toHexStringNoPrefixZeroPadded(deriveKey(param, 195).getPrivKey(), 64);
    }

    /** Uncompressed, 04 || x || y. */
    @Override
    public String getPublicKey(boolean compressed, String param) {
        return ECKey.fromPrivate(Numeric.toBigInt(param), false).getPublicKeyAsHex();
    }

    /** Base58Check of 0x41 || the last 20 bytes of keccak256(x || y). */
    @Override
    public String getAddress(boolean mainnet, String param) {
        byte[] pub = HexUtils.fromHex(param);
        // The leading 0x04 byte is dropped, so keccak256 runs over the 64 bytes x || y; its last
        // 20 bytes start at offset 12.
        byte[] hash = KECCAK256.keccak256(Arrays.copyOfRange(pub, 1, pub.length));
        byte[] address = new byte[21];
        address[0] = 0x41;
        System.arraycopy(hash, 12, address, 1, 20);
        // The checksum is the first 4 bytes of double SHA-256 over the 21 bytes, giving 25 bytes
        // to encode.
        byte[] check = SHA256.doubleSha256(address);
        byte[] full = Arrays.copyOf(address, 25);
        System.arraycopy(check, 0, full, 21, 4);
        return Base58.encode(full);
    }

    /**
     * Signs a message as TronWeb does: keccak256 over "\x19TRON Signed Message:\n32" and the
     * message bytes (hex-decoded when isHex); r || s || v hex without 0x.
     */
    public static String _sign_message(boolean isHex, String message, String privateKey) {
        // The length text stays 32 whatever the body's size.
        byte[] header = "\u0019TRON Signed Message:\n32".getBytes(StandardCharsets.UTF_8);
        byte[] body = isHex ? HexUtils.fromHex(message) : message.getBytes(StandardCharsets.UTF_8);
        byte[] data = Arrays.copyOf(header, header.length + body.length);
        System.arraycopy(body, 0, data, header.length, body.length);
        ECKey key = ECKey.fromPrivate(Numeric.toBigInt(privateKey));
        // wrap hands the Keccak-256 digest to ECKey.sign unchanged, with no SHA-256 applied.
        Sha256Hash hash = Sha256Hash.wrap(KECCAK256.keccak256(data));
        ECKey.ECDSASignature sig = key.sign(hash);
        byte[] rsv = Arrays.copyOf(bytes32(sig.r), 65);
        System.arraycopy(bytes32(sig.s), 0, rsv, 32, 32);
        // v is 27 plus the recovery id, the form getSignedTx emits.
        rsv[64] = (byte) (27 + key.findRecoveryId(hash, sig));
        return HexUtils.toHex(rsv);
    }

    /** 21-byte address from Base58Check. */
    private static byte[] address(String base58) {
        // decodeChecked verifies and strips the 4-byte checksum; copyOf keeps 21 bytes,
        // zero-padding a shorter payload.
        return Arrays.copyOf(Base58.decodeChecked(base58), 21);
    }

    /**
     * Type numbers for the contract entry; every other type, here TriggerSmartContract, gets 31.
     */
    private static int contractType(String type) {
        switch (type) {
            case "TransferContract":
                return 1;
            case "TransferAssetContract":
                return 2;
            default:
                return 31;
        }
    }

    /**
     * Tag is field << 3 with wire type 0 (varint).
     */
    private static void varintField(ByteArrayOutputStream out, int field, long value) {
        writeVarint(out, (long) field << 3);
        writeVarint(out, value);
    }

    /**
     * Tag with wire type 2 and a length prefix; field 11 gives tag byte 0x5A.
     */
    private static void bytesField(ByteArrayOutputStream out, int field, byte[] value) {
        writeVarint(out, ((long) field << 3) | 2);
        writeVarint(out, value.length);
        out.write(value, 0, value.length);
    }

    /**
     * Base-128 varint, low 7 bits first; 150 becomes 0x96 0x01, and the unsigned shift ends a
     * negative value after 10 bytes.
     */
    private static void writeVarint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7fL) != 0) {
            out.write((int) ((value & 0x7f) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}

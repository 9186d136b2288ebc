/*
 * Serializes an EOS transaction into its packed binary layout and derives the one digest to be
 * signed. Either prepare overload resets the header fields and the action list. The first takes
 * one action with ABI-encoded arguments and reads the header from chain info; the second copies a
 * whole JSON transaction. Each successful prepare or addAction ends in pack, which rewrites packed
 * and hashes together, so the digest covers the current actions. getSignedTx pairs packed with
 * signatures[0], while the static helpers handle keys, names and message signing on their own.
 */
package com.bravidor.tokencore;

import com.bravidor.crypto.utils.HexUtils;
import com.bravidor.crypto.utils.RIPEMD160;
import com.bravidor.crypto.utils.SHA256;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.DumpedPrivateKey;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.params.MainNetParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * EOS transactions: actions with data already in ABI binary form (bin_args), a header from the
 * chain info, signed over sha256(chain id || packed transaction || 32 zero bytes).
 * JSON: {code, action, account, owner, bin_args, chain_info}; chain_info holds the chain's
 * get_info keys chain_id, head_block_id and head_block_time. Keys are WIF; public keys EOS....
 */
public class TxEOS extends Tx {
    /**
     * A symbol's index in this string is its value: '.' is 0, '1' to '5' are 1 to 5 and 'a' to 'z'
     * are 6 to 31, so each symbol fits in 5 bits.
     */
    private static final String CHARMAP = ".12345abcdefghijklmnopqrstuvwxyz";
    /**
     * Added to head_block_time by the chain-info prepare; the JSON prepare takes its expiration as
     * given.
     */
    private static final int EXPIRE_SECONDS = 60;

    private byte[] chainId;
    private long expiration;
    private int refBlockNum;
    private long refBlockPrefix;
    private int maxNetUsageWords;
    private int maxCpuUsageMs;
    private int delaySec;
    /**
     * One serialized action per entry, in append order; both prepare overloads clear it and pack
     * writes the entries back to back.
     */
    private final List<byte[]> actions = new ArrayList<>();
    /**
     * Bytes from the last pack; getSignedTx sends them as packed_trx, and they are the bytes the
     * digest was taken over.
     */
    private byte[] packed;

    @Override
    public int init(String param) {
        try {
            JSONObject json = new JSONObject(param);
            return prepare(json.getString("code"), json.getString("action"), json.getString("account"),
                    json.getBoolean("owner"), json.getString("bin_args"), json.getString("chain_info"));
        } catch (Exception e) {
            return -1;
        }
    }

    /** A transaction of one action, expiring a minute after the head block. */
    public int prepare(String code, String action, String actor, boolean owner, String binArgs, String chainInfo) {
        try {
            JSONObject info = new JSONObject(chainInfo);
            chainId = HexUtils.fromHex(info.getString("chain_id"));
            byte[] blockId = HexUtils.fromHex(info.getString("head_block_id"));
            // Seconds since the epoch read as UTC, so a head block time of T expires at T + 60.
            expiration = seconds(info.getString("head_block_time")) + EXPIRE_SECONDS;
            // ref_block_num is the big-endian 16-bit value in bytes 2 and 3 of the block id; bytes
            // 0x12, 0x34 give 0x1234 = 4660.
            refBlockNum = ((blockId[2] & 0xff) << 8) | (blockId[3] & 0xff);
            // ref_block_prefix is the little-endian 32-bit value in bytes 8 to 11, so a block id
            // shorter than 12 bytes throws and prepare returns -1.
            refBlockPrefix = readUInt32(blockId, 8);
            maxNetUsageWords = 0;
            maxCpuUsageMs = 0;
            delaySec = 0;
            // Cleared so a reused instance does not carry actions from an earlier transaction into
            // this one.
            actions.clear();
            return addAction(code, action, actor, owner, binArgs);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Appends an action authorized by actor@owner or actor@active. */
    public int addAction(String code, String action, String actor, boolean owner, String binArgs) {
        try {
            // A single authorization level; the permission is the literal owner or active.
            actions.add(action(code, action, new String[][]{{actor, owner ? "owner" : "active"}}, HexUtils.fromHex(binArgs)));
            // Repacked on every append so packed and hashes cover all actions so far, in append
            // order.
            pack();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** A transaction in its JSON form, as a DApp hands it over, with action data in hex. */
    public int prepare(String chainIdHex, JSONObject rawTx) {
        try {
            chainId = HexUtils.fromHex(chainIdHex);
            // DateFormat.parse stops after the seconds field, so a trailing fraction such as .500
            // is dropped.
            expiration = seconds(rawTx.getString("expiration"));
            refBlockNum = rawTx.getInt("ref_block_num");
            refBlockPrefix = rawTx.getLong("ref_block_prefix");
            // optInt reads absent header fields as 0.
            maxNetUsageWords = rawTx.optInt("max_net_usage_words");
            maxCpuUsageMs = rawTx.optInt("max_cpu_usage_ms");
            delaySec = rawTx.optInt("delay_sec");
            actions.clear();
            JSONArray list = rawTx.getJSONArray("actions");
            for (int i = 0; i < list.length(); i++) {
                JSONObject a = list.getJSONObject(i);
                JSONArray auth = a.getJSONArray("authorization");
                String[][] levels = new String[auth.length()][];
                for (int j = 0; j < auth.length(); j++) {
                    levels[j] = new String[]{auth.getJSONObject(j).getString("actor"), auth.getJSONObject(j).getString("permission")};
                }
                actions.add(action(a.getString("account"), a.getString("name"), levels, HexUtils.fromHex(a.getString("data"))));
            }
            pack();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Account name and action name as 64-bit little-endian names, a varuint count of authorization
     * pairs of two names each, then a varuint length and the raw data.
     */
    private static byte[] action(String account, String name, String[][] authorization, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeUInt64(out, name(account));
        writeUInt64(out, name(name));
        writeVarUInt32(out, authorization.length);
        for (String[] level : authorization) {
            writeUInt64(out, name(level[0]));
            writeUInt64(out, name(level[1]));
        }
        writeVarUInt32(out, data.length);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    /**
     * Header order: expiration (u32), ref_block_num (u16), ref_block_prefix (u32),
     * max_net_usage_words (varuint), max_cpu_usage_ms (one byte), delay_sec (varuint), all
     * little-endian.
     */
    private void pack() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeUInt32(out, expiration);
        out.write(refBlockNum & 0xff);
        out.write((refBlockNum >> 8) & 0xff);
        writeUInt32(out, refBlockPrefix);
        writeVarUInt32(out, maxNetUsageWords);
        // out.write keeps only the low 8 bits, so a value above 255 is written modulo 256.
        out.write(maxCpuUsageMs);
        writeVarUInt32(out, delaySec);
        // Zero context-free actions.
        writeVarUInt32(out, 0);
        writeVarUInt32(out, actions.size());
        for (byte[] action : actions) {
            out.write(action, 0, action.length);
        }
        // Zero transaction extensions closes the packed transaction.
        writeVarUInt32(out, 0);
        packed = out.toByteArray();
        ByteArrayOutputStream digest = new ByteArrayOutputStream();
        digest.write(chainId, 0, chainId.length);
        digest.write(packed, 0, packed.length);
        // With no context-free data, 32 zero bytes follow the packed transaction in the signed
        // message.
        digest.write(new byte[32], 0, 32);
        // A single digest, so getSignedTx reads only signatures[0].
        hashes = new byte[][]{SHA256.sha256(digest.toByteArray())};
    }

    @Override
    public int sign(String param) {
        return signWith(key(param));
    }

    /** The push_transaction body: {signatures, compression, packed_context_free_data, packed_trx}. */
    @Override
    public String getSignedTx() {
        if (signatures == null) {
            return null;
        }
        try {
            JSONObject tx = new JSONObject();
            // Byte 64 of the stored signature goes in as the recovery id and bytes 0 to 63 as r ||
            // s.
            tx.put("signatures", new JSONArray().put(signature(signatures[0][64], signatures[0])));
            tx.put("compression", "none");
            tx.put("packed_context_free_data", "");
            tx.put("packed_trx", HexUtils.toHex(packed));
            return tx.toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getPrivateKey(boolean encrypt, String param) {
        // The derived key is re-exported as uncompressed WIF under mainnet params, a form key()
        // reads back.
        return ECKey.fromPrivate(deriveKey(param, 194).getPrivKey(), false).getPrivateKeyAsWiF(MainNetParams.get());
    }

    @Override
    public String getPublicKey(boolean compressed, String param) {
        return privateKeyToPublicKey(param);
    }

    /** EOS has no address: the public key stands for the keys' owner. */
    @Override
    public String getAddress(boolean mainnet, String param) {
        return param;
    }

    /** Empty when privateKey is no WIF key. */
    public static String privateKeyToPublicKey(String privateKey) {
        try {
            // The compressed 33-byte key plus the first 4 bytes of its RIPEMD-160 gives 37 bytes,
            // Base58-encoded after the EOS prefix.
            byte[] pub = ECKey.fromPrivate(key(privateKey).getPrivKey(), true).getPubKey();
            return "EOS" + Base58.encode(concat(pub, Arrays.copyOf(RIPEMD160.ripemd160(pub), 4)));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The name held in bytes, a little-endian integer (8 bytes for an account). */
    public static String decodeName(byte[] bytes) {
        // The last byte is most significant, so an 8-byte account name rebuilds the value name()
        // produces.
        long value = 0;
        for (int i = bytes.length - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[i] & 0xff);
        }
        // 13 symbols: the lowest 4 bits give the last one, then 5 bits per symbol back to the
        // first, filling chars from the end.
        char[] chars = new char[13];
        for (int i = 0; i <= 12; i++) {
            int c = (int) (value & (i == 0 ? 0x0f : 0x1f));
            chars[12 - i] = CHARMAP.charAt(c);
            value >>>= (i == 0 ? 4 : 5);
        }
        // Trailing dots are trimmed, so an all-zero value decodes to an empty string.
        return new String(chars).replaceAll("\\.+$", "");
    }

    /** SIG_K1_ signature of sha256 over the hex message's bytes. */
    public static String _sign_message(String message, String privateKey) {
        ECKey key = key(privateKey);
        // The message is hex-decoded before hashing, so it must be a hex string.
        Sha256Hash hash = Sha256Hash.of(HexUtils.fromHex(message));
        ECKey.ECDSASignature sig = key.sign(hash);
        byte[] rs = concat(bytes32(sig.r), bytes32(sig.s));
        return signature(key.findRecoveryId(hash, sig), rs);
    }

    private static String signature(int recId, byte[] rs) {
        byte[] sig = new byte[65];
        // The header byte is the recovery id plus 31, so ids 0 to 3 become 31 to 34.
        sig[0] = (byte) (recId + 31);
        System.arraycopy(rs, 0, sig, 1, 64);
        // The checksum is the first 4 bytes of RIPEMD-160 over the 65 signature bytes followed by
        // the ASCII text K1.
        byte[] check = RIPEMD160.ripemd160(concat(sig, "K1".getBytes()));
        return "SIG_K1_" + Base58.encode(concat(sig, Arrays.copyOf(check, 4)));
    }

    private static ECKey key(String wif) {
        return DumpedPrivateKey.fromBase58(MainNetParams.get(), wif).getKey();
    }

    /**
     * Each of the first 12 symbols fills 5 bits from the top (symbol 0 at bits 63 to 59); the 13th
     * fills only the low 4 bits. Characters outside CHARMAP, such as capitals, become 0 and
     * characters past the 13th are ignored; "a" gives 6 << 59.
     */
    static long name(String s) {
        long value = 0;
        for (int i = 0; i <= 12; i++) {
            long c = i < s.length() ? Math.max(CHARMAP.indexOf(s.charAt(i)), 0) : 0;
            value |= i < 12 ? (c & 0x1f) << (64 - 5 * (i + 1)) : c & 0x0f;
        }
        return value;
    }

    /**
     * Read as UTC; the millisecond count is divided down to whole seconds.
     */
    private static long seconds(String time) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(time).getTime() / 1000;
    }

    /**
     * b[off] is the lowest byte; masking with 0xffL keeps the result unsigned, up to 4294967295.
     */
    private static long readUInt32(byte[] b, int off) {
        return (b[off] & 0xffL) | (b[off + 1] & 0xffL) << 8 | (b[off + 2] & 0xffL) << 16 | (b[off + 3] & 0xffL) << 24;
    }

    private static void writeUInt32(ByteArrayOutputStream out, long v) {
        for (int i = 0; i < 4; i++) {
            out.write((int) (v >>> (8 * i)) & 0xff);
        }
    }

    private static void writeUInt64(ByteArrayOutputStream out, long v) {
        for (int i = 0; i < 8; i++) {
            out.write((int) (v >>> (8 * i)) & 0xff);
        }
    }

    /**
     * LEB128: 7 bits per byte, high bit set while more follow; 300 becomes 0xAC 0x02 and 0 a
     * single 0x00.
     */
    private static void writeVarUInt32(ByteArrayOutputStream out, long v) {
        do {
            int b = (int) (v & 0x7f);
            v >>>= 7;
            out.write(v > 0 ? b | 0x80 : b);
        } while (v > 0);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}

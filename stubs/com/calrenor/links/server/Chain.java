/*
 * Stand-in for the chains behind the app's backend (used by LinksServer, which replaces that backend):
 * an in-memory ledger of balances and frozen amounts per coin and address, BTC/BHP unspent outputs,
 * ETH nonces, EOS accounts (keys, RAM, staked CPU/NET) and TRON resources, and the parsing of each
 * chain's signed transactions: BTC/BHP/USDT raw hex, ETH RLP, TRON transaction JSON, EOS packed_trx.
 */
package com.calrenor.links.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongycastle.crypto.digests.RIPEMD160Digest;
import org.web3j.crypto.Hash;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.rlp.RlpDecoder;
import org.web3j.rlp.RlpEncoder;
import org.web3j.rlp.RlpList;
import org.web3j.rlp.RlpString;
import org.web3j.rlp.RlpType;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static java.math.BigInteger.ZERO;

final class Chain {
    static final String EOS_CHAIN_ID = "aca376f206b8fc25a6ed44dbdc66547c36c6c33e3a119ffbeaef943642f0e906";
    static final HexFormat HEX = HexFormat.of();
    static final long DAY = 86_400_000L;
    /** Fields of the EOS actions the app encodes: n name, a asset, s string, b bool, U uint32, L int64, A authority. */
    static final Map<String, String> ABI = Map.of(
            "transfer", "from:n to:n quantity:a memo:s",
            "buyram", "payer:n receiver:n quant:a",
            "buyrambytes", "payer:n receiver:n bytes:U",
            "sellram", "account:n bytes:L",
            "delegatebw", "from:n receiver:n stake_net_quantity:a stake_cpu_quantity:a transfer:b",
            "undelegatebw", "from:n receiver:n unstake_net_quantity:a unstake_cpu_quantity:a",
            "newaccount", "creator:n name:n owner:A active:A",
            "updateauth", "account:n permission:n parent:n auth:A");

    final long t0 = System.currentTimeMillis();
    final Map<String, BigInteger> bal = new HashMap<>(), frozen = new HashMap<>(), nonces = new HashMap<>();
    final Map<String, List<JsonObject>> utxos = new HashMap<>();
    final List<JsonObject> records = new ArrayList<>();
    final Map<String, JsonObject> byHash = new HashMap<>();
    final Map<String, EosAcct> eos = new LinkedHashMap<>();
    /** Per TRON address: frozen for bandwidth, its expiry, frozen for energy, its expiry, bandwidth used. */
    final Map<String, long[]> tron = new HashMap<>();
    final Map<String, String> fees = new HashMap<>();
    BigDecimal ramPrice = new BigDecimal("0.0500");
    private long seq;

    static final class EosAcct implements Cloneable {
        String name;
        long created = System.currentTimeMillis(), ramQuota, ramUsage = 2996, net, cpu, selfNet, selfCpu,
                refundNet, refundCpu, refundTime, netUsed, cpuUsed;
        Map<String, JsonObject> perms = new LinkedHashMap<>();

        EosAcct copy() {
            try {
                EosAcct a = (EosAcct) clone();
                a.perms = new LinkedHashMap<>(perms);
                return a;
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    Chain() {
        for (String f : ("BTC fastestFee 20,BTC halfHourFee 10,BTC hourFee 5,USDT fastestFee 20,USDT halfHourFee 10,"
                + "USDT hourFee 5,ETH gas_limit 21000,ETH-* gas_limit 60000,ETH low_gas_price 1000000000,"
                + "ETH medium_gas_price 2000000000,ETH high_gas_price 4000000000,BHP fee 10000,TRX fee 100000,EOS fee 0")
                .split(",")) {
            String[] p = f.split(" ");
            fees.put(p[0] + " " + p[1], p[2]);
        }
    }

    // ---------------------------------------------------------------- ledger

    static String chainOf(String coin) {
        if (coin == null) return "";
        if (coin.equals("BTC") || coin.equals("USDT")) return "BTC";
        if (coin.equals("BHP")) return "BHP";
        for (String c : new String[]{"ETH", "EOS"}) if (coin.equals(c) || coin.startsWith(c + "-")) return c;
        return coin.contains("TRX") ? "TRX" : coin;
    }

    static boolean utxoCoin(String coin) {
        return "BTC".equals(coin) || "BHP".equals(coin);
    }

    static String key(String coin, String addr) {
        return coin + "|" + (addr != null && addr.matches("(?i)0x.*") ? addr.toLowerCase() : addr);
    }

    BigInteger balance(String coin, String addr) {
        if (!utxoCoin(coin)) return bal.getOrDefault(key(coin, addr), ZERO);
        BigInteger s = ZERO;
        for (JsonObject u : utxos.getOrDefault(key(coin, addr), List.of())) s = s.add(u.get("satoshis").getAsBigInteger());
        return s;
    }

    BigInteger frozen(String coin, String addr) {
        return frozen.getOrDefault(key(coin, addr), ZERO);
    }

    /** The balance reported holds the frozen amount too: the app shows balance minus froze_amount as available. */
    JsonObject balanceJson(String coin, String addr) {
        return LinksServer.o("balance", balance(coin, addr).add(frozen(coin, addr)).toString(), "froze_amount", frozen(coin, addr).toString(), "coin_id", coin);
    }

    void add(String coin, String addr, BigInteger d) {
        BigInteger n = balance(coin, addr).add(d);
        if (n.signum() < 0) throw new LinksServer.Fail("500", "insufficient " + coin + " balance at " + addr);
        bal.put(key(coin, addr), n);
    }

    void move(String coin, String from, String to, BigInteger amount) {
        add(coin, from, amount.negate());
        add(coin, to, amount);
    }

    void setBalance(String coin, String addr, BigInteger amount) {
        if (!utxoCoin(coin)) { bal.put(key(coin, addr), amount); return; }
        utxos.put(key(coin, addr), new ArrayList<>());
        if (amount.signum() > 0) addUtxo(coin, addr, HEX.formatHex(sha256d(("fund " + coin + addr + amount + seq++).getBytes())), 0, amount);
    }

    /** Pays amount to addr from outside the sender's signed transaction (exchange payouts, rewards) and records it. */
    JsonObject credit(String coin, String from, String addr, BigInteger amount, String memo) {
        String hash = HEX.formatHex(sha256d(("credit " + coin + from + addr + amount + seq++).getBytes()));
        if (utxoCoin(coin)) addUtxo(coin, addr, hash, 0, amount);
        else add(coin, addr, amount);
        return record(coin, amount, ZERO, from, addr, hash, null, memo, 0);
    }

    void addUtxo(String coin, String addr, String txid, int vout, BigInteger sat) {
        utxos.computeIfAbsent(key(coin, addr), k -> new ArrayList<>()).add(LinksServer.o("txid", txid, "vout", vout,
                "value", new BigDecimal(sat, 8).toPlainString(), "satoshis", sat, "scriptPubKey", HEX.formatHex(script(addr)),
                "address", addr, "confirmations", 6));
    }

    JsonObject record(String coin, BigInteger value, BigInteger fee, String from, String to, String hash, String action,
                      String data, int vout) {
        JsonObject r = LinksServer.o("coin_id", coin, "value", value.toString(), "fee", fee.toString(), "from_address", from,
                "to_address", to, "transaction_hash", hash, "created_at", System.currentTimeMillis(), "status", 1,
                "script_pub_key", action, "vout", vout, "data", data);
        records.add(r);
        byHash.putIfAbsent(hash, r);
        LinksServer.log("tx " + coin + " " + value + " " + from + " -> " + to + " fee " + fee + " hash " + hash);
        return r;
    }

    String fee(String coin, String field) {
        String f = fees.get(coin + " " + field);
        if (f == null) f = fees.get(chainOf(coin) + "-* " + field);
        return f != null ? f : fees.get(chainOf(coin) + " " + field);
    }

    long tronHeight() {
        // The height grows by one per three seconds of run time and by one per recorded
        // transaction, so a broadcast advances it at once; on TRON it advances only as blocks are
        // produced, about every three seconds.
        return 10_000_000 + (System.currentTimeMillis() - t0) / 3000 + records.size();
    }

    long eosHeight() {
        return 40_000_000 + (System.currentTimeMillis() - t0) / 500 + records.size();
    }

    // ---------------------------------------------------------------- broadcast

    /**
     * Takes the app's sendSignedTransaction body: coin_id, from_address, to_address, value, fee, data
     * (the signed transaction), [change_address, nonce, action, memo]. The transaction is parsed for its
     * chain, its effects are applied to the ledger and recorded under its own hash; returns the record.
     */
    JsonObject broadcast(JsonObject b) {
        String coin = LinksServer.str(b, "coin_id"), data = LinksServer.str(b, "data");
        if (coin == null) throw new LinksServer.Fail("500", "coin_id missing");
        if (data == null || data.isEmpty()) throw new LinksServer.Fail("500", "signed transaction data missing");
        String chain = chainOf(coin);
        Object parsed;
        try {
            parsed = switch (chain) {
                case "BTC", "BHP" -> parseBtc(HEX.parseHex(strip0x(data)));
                case "ETH" -> parseEth(HEX.parseHex(strip0x(data)));
                case "TRX", "EOS" -> JsonParser.parseString(data).getAsJsonObject();
                default -> throw new IllegalArgumentException("unknown chain");
            };
        } catch (RuntimeException e) {
            throw new LinksServer.Fail("500", "data does not parse as a " + chain + " transaction: " + e.getMessage());
        }
        return switch (chain) {
            case "BTC", "BHP" -> applyBtc(b, coin, (Object[]) parsed);
            case "ETH" -> applyEth(b, coin, (Object[]) parsed);
            case "TRX" -> applyTrx(b, coin, (JsonObject) parsed);
            default -> applyEos((JsonObject) parsed);
        };
    }

    private void unique(String hash) {
        if (byHash.containsKey(hash)) throw new LinksServer.Fail("500", "transaction " + hash + " already known");
    }

    // BTC / BHP / USDT (omni) ---------------------------------------------------

    /** Returns {txid, inputs [prevTxid, vout], outputs [sat, script]}. */
    static Object[] parseBtc(byte[] raw) {
        Rd r = new Rd(raw);
        r.take(4);
        boolean segwit = raw.length > 6 && raw[4] == 0 && raw[5] == 1;
        if (segwit) r.take(2);
        int start = r.p;
        List<Object[]> ins = new ArrayList<>(), outs = new ArrayList<>();
        boolean[] signed = new boolean[(int) Math.min(r.btcVar(), raw.length)];
        for (int i = 0; i < signed.length; i++) {
            String prev = HEX.formatHex(rev(r.take(32)));
            ins.add(new Object[]{prev, (int) r.le(4)});
            signed[i] = r.take((int) r.btcVar()).length > 0;
            r.take(4);
        }
        long nOut = r.btcVar();
        for (int i = 0; i < nOut; i++) outs.add(new Object[]{BigInteger.valueOf(r.le(8)), r.take((int) r.btcVar())});
        int end = r.p;
        if (segwit) for (int i = 0; i < signed.length; i++) {
            long n = r.btcVar();
            signed[i] |= n > 0;
            for (int k = 0; k < n; k++) r.take((int) r.btcVar());
        }
        r.take(4);
        if (r.p != raw.length) throw new IllegalArgumentException("trailing bytes");
        if (ins.isEmpty() || outs.isEmpty()) throw new IllegalArgumentException("no inputs or no outputs");
        // An input passes when its scriptSig or witness is merely non-empty; Bitcoin runs each
        // input's script against the output it spends and rejects signatures that do not verify.
        for (boolean s : signed) if (!s) throw new IllegalArgumentException("unsigned input");
        byte[] base = raw;
        if (segwit) {
            Wr w = new Wr();
            w.write(raw, 0, 4);
            w.write(raw, start, end - start);
            w.write(raw, raw.length - 4, 4);
            base = w.toByteArray();
        }
        return new Object[]{HEX.formatHex(rev(sha256d(base))), ins, outs};
    }

    @SuppressWarnings("unchecked")
    private JsonObject applyBtc(JsonObject b, String coin, Object[] tx) {
        String chain = chainOf(coin), txid = (String) tx[0], from = LinksServer.str(b, "from_address"),
                to = LinksServer.str(b, "to_address"), change = LinksServer.str(b, "change_address");
        unique(txid);
        List<JsonObject> own = utxos.getOrDefault(key(chain, from), new ArrayList<>()), spent = new ArrayList<>();
        BigInteger in = ZERO, out = ZERO, sent = ZERO, omni = null;
        for (Object[] i : (List<Object[]>) tx[1]) {
            JsonObject u = own.stream().filter(x -> x.get("txid").getAsString().equals(i[0])
                    && x.get("vout").getAsInt() == (int) i[1]).findFirst().orElse(null);
            if (u == null || spent.contains(u))
                throw new LinksServer.Fail("500", "input " + i[0] + ":" + i[1] + " is not an unspent output of " + from);
            spent.add(u);
            in = in.add(u.get("satoshis").getAsBigInteger());
        }
        List<Object[]> outs = (List<Object[]>) tx[2];
        for (Object[] o : outs) out = out.add((BigInteger) o[0]);
        // Any fee from zero up is accepted, while Bitcoin nodes by default refuse to relay a
        // transaction paying below the minimum relay fee.
        if (out.compareTo(in) > 0) throw new LinksServer.Fail("500", "outputs exceed inputs");
        for (Object[] o : outs) {
            byte[] s = (byte[]) o[1];
            if (s.length > 0 && (s[0] & 0xff) == 0x6a) {
                byte[] d = s.length > 2 ? Arrays.copyOfRange(s, 2, s.length) : new byte[0];
                // Only the marker is checked, and the amount is taken from payload bytes 12 to 19;
                // the property id and transaction type are ignored and the recipient is
                // to_address, whereas Omni moves the named property to the transaction's reference
                // output.
                if (d.length >= 20 && new String(d, 0, 4, StandardCharsets.ISO_8859_1).equals("omni"))
                    omni = new BigInteger(1, Arrays.copyOfRange(d, 12, 20));
            }
        }
        if (coin.equals("USDT")) {
            if (omni == null) throw new LinksServer.Fail("500", "no omni simple send in the transaction");
            move("USDT", from, to, omni);
        }
        own.removeAll(spent);
        int vout = -1;
        // Only outputs paying to_address, change_address or from_address become unspent outputs
        // here, and any other output is dropped; on Bitcoin every output stays spendable through
        // its script.
        for (int i = 0; i < outs.size(); i++) {
            byte[] h = scriptHash((byte[]) outs.get(i)[1]);
            for (String a : new String[]{to, change, from}) {
                if (a == null || h == null || !Arrays.equals(h, hash160(a))) continue;
                addUtxo(chain, a, txid, i, (BigInteger) outs.get(i)[0]);
                if (a.equals(to)) { sent = sent.add((BigInteger) outs.get(i)[0]); vout = vout < 0 ? i : vout; }
                break;
            }
        }
        return record(coin, coin.equals("USDT") ? omni : sent, in.subtract(out), from, to, txid, null, null, vout);
    }

    static byte[] script(String addr) {
        byte[] h = hash160(addr);
        if (h == null) return new byte[0];
        int v = b58(addr)[0] & 0xff;
        return v == 5 || v == 196 ? cat(new byte[]{(byte) 0xa9, 20}, h, new byte[]{(byte) 0x87})
                : cat(new byte[]{0x76, (byte) 0xa9, 20}, h, new byte[]{(byte) 0x88, (byte) 0xac});
    }

    static byte[] scriptHash(byte[] s) {
        if (s.length == 25 && s[0] == 0x76) return Arrays.copyOfRange(s, 3, 23);
        if (s.length == 23 && (s[0] & 0xff) == 0xa9) return Arrays.copyOfRange(s, 2, 22);
        if (s.length == 22 && s[0] == 0 && s[1] == 20) return Arrays.copyOfRange(s, 2, 22);
        return null;
    }

    static byte[] hash160(String addr) {
        try {
            byte[] d = b58(addr);
            return d.length == 25 ? Arrays.copyOfRange(d, 1, 21) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ETH / ERC-20 --------------------------------------------------------------

    /** Returns {hash, sender, nonce, gasPrice, gasLimit, to, value, input}. */
    static Object[] parseEth(byte[] raw) {
        List<RlpType> v = ((RlpList) RlpDecoder.decode(raw).getValues().get(0)).getValues();
        // Only 9-field legacy transactions decode; Ethereum also accepts typed EIP-2718
        // transactions such as EIP-1559 ones, which fail here.
        if (v.size() != 9) throw new IllegalArgumentException("not a signed legacy transaction");
        byte[][] f = new byte[9][];
        for (int i = 0; i < 9; i++) f[i] = ((RlpString) v.get(i)).getBytes();
        if (f[7].length == 0 || f[8].length == 0) throw new IllegalArgumentException("unsigned");
        long vv = new BigInteger(1, f[6]).longValue();
        List<RlpType> unsigned = new ArrayList<>(v.subList(0, 6));
        // Any chain id found in v is accepted, while an Ethereum node refuses EIP-155 signatures
        // made for another chain.
        if (vv >= 35) {
            unsigned.add(RlpString.create(BigInteger.valueOf((vv - 35) / 2)));
            unsigned.add(RlpString.create(new byte[0]));
            unsigned.add(RlpString.create(new byte[0]));
        }
        String sender;
        try {
            BigInteger pub = Sign.signedMessageToKey(RlpEncoder.encode(new RlpList(unsigned)),
                    new Sign.SignatureData((byte) (27 + (vv >= 35 ? (vv - 35) % 2 : vv - 27)), pad32(f[7]), pad32(f[8])));
            sender = "0x" + Keys.getAddress(pub);
        } catch (Exception e) {
            throw new IllegalArgumentException("bad signature");
        }
        return new Object[]{"0x" + HEX.formatHex(Hash.sha3(raw)), sender, new BigInteger(1, f[0]), new BigInteger(1, f[1]),
                new BigInteger(1, f[2]), f[3].length == 20 ? "0x" + HEX.formatHex(f[3]) : null, new BigInteger(1, f[4]), f[5]};
    }

    private JsonObject applyEth(JsonObject b, String coin, Object[] t) {
        String hash = (String) t[0], from = (String) t[1], claimed = LinksServer.str(b, "from_address");
        if (claimed != null && !claimed.equalsIgnoreCase(from))
            throw new LinksServer.Fail("500", "transaction is signed by " + from + ", not " + claimed);
        unique(hash);
        // The fee is the gas price times the whole gas limit; Ethereum charges only for the gas
        // used and leaves the rest with the sender.
        BigInteger nonce = (BigInteger) t[2], expected = nonce(from), fee = ((BigInteger) t[3]).multiply((BigInteger) t[4]);
        // Only a nonce below the expected one is refused; a higher one applies at once and the
        // next nonce jumps past the gap, whereas Ethereum holds such a transaction until the lower
        // nonces are mined.
        if (nonce.compareTo(expected) < 0) throw new LinksServer.Fail("500", "nonce too low: " + nonce + " < " + expected);
        byte[] in = (byte[]) t[7];
        String to = (String) t[5];
        BigInteger amount = (BigInteger) t[6];
        // The token is the one named by coin_id, and the transaction's target address is never
        // compared with a token contract; on Ethereum the transfer acts on whichever contract the
        // transaction calls.
        boolean token = !coin.equals("ETH") && in.length >= 68 && HEX.formatHex(in, 0, 4).equals("a9059cbb");
        if (token) {
            to = "0x" + HEX.formatHex(in, 16, 36);
            amount = new BigInteger(1, Arrays.copyOfRange(in, 36, 68));
            if (balance(coin, from).compareTo(amount) < 0) throw new LinksServer.Fail("500", "insufficient " + coin + " balance");
        }
        add("ETH", from, (token ? fee : fee.add(amount)).negate());
        if (token) move(coin, from, to, amount);
        else if (to != null) add("ETH", to, amount);
        nonces.put(from.toLowerCase(), nonce.add(BigInteger.ONE));
        return record(token ? coin : "ETH", amount, fee, from, to, hash, null, null, 0);
    }

    BigInteger nonce(String addr) {
        return nonces.getOrDefault(addr.toLowerCase(), ZERO);
    }

    // TRON ------------------------------------------------------------------------

    private JsonObject applyTrx(JsonObject b, String coin, JsonObject tx) {
        String id = LinksServer.str(tx, "txID"), from = LinksServer.str(b, "from_address"), to = LinksServer.str(b, "to_address");
        JsonObject c;
        try {
            c = tx.getAsJsonObject("raw_data").getAsJsonArray("contract").get(0).getAsJsonObject();
            // Only the presence of a signature is checked, plus txID against raw_data_hex when
            // that is sent; TRON verifies the signature against the owner's keys.
            if (id == null || !id.matches("[0-9a-fA-F]{64}") || tx.getAsJsonArray("signature").size() == 0)
                throw new IllegalArgumentException("txID or signature missing");
            if (tx.has("raw_data_hex") && !HEX.formatHex(sha256(HEX.parseHex(tx.get("raw_data_hex").getAsString()))).equalsIgnoreCase(id))
                throw new IllegalArgumentException("txID is not the hash of raw_data_hex");
        } catch (RuntimeException e) {
            throw new LinksServer.Fail("500", "data does not parse as a TRX transaction: " + e.getMessage());
        }
        unique(id.toLowerCase());
        String type = LinksServer.str(c, "type");
        JsonObject v = c.getAsJsonObject("parameter").getAsJsonObject("value");
        long[] res = tron(from);
        BigInteger amount;
        String resource = null;
        switch (type) {
            case "FreezeBalanceContract", "UnfreezeBalanceContract" -> {
                resource = v.has("resource") ? v.get("resource").getAsString() : "BANDWIDTH";
                int k = resource.equals("ENERGY") ? 2 : 0;
                if (type.startsWith("Freeze")) {
                    amount = v.get("frozen_balance").getAsBigInteger();
                    add("TRX", from, amount.negate());
                    res[k] += amount.longValue();
                    res[k + 1] = System.currentTimeMillis() + DAY * (v.has("frozen_duration") ? v.get("frozen_duration").getAsLong() : 3);
                } else {
                    // Unfreezing is allowed whenever some amount is frozen, ignoring the stored
                    // expiry, while TRON refuses it before the freeze period ends.
                    if (res[k] == 0) throw new LinksServer.Fail("500", "no frozen balance for " + resource);
                    amount = BigInteger.valueOf(res[k]);
                    add("TRX", from, amount);
                    res[k] = res[k + 1] = 0;
                }
                frozen.put(key("TRX", from), BigInteger.valueOf(res[0] + res[2]));
                return record("TRX", amount, ZERO, from, from, id.toLowerCase(), type, resource, 0);
            }
            case "TransferContract", "TransferAssetContract" -> amount = v.get("amount").getAsBigInteger();
            case "TriggerSmartContract" -> {
                byte[] d = HEX.parseHex(v.get("data").getAsString());
                if (d.length != 68 || !HEX.formatHex(d, 0, 4).equals("a9059cbb")) throw new LinksServer.Fail("500", "unsupported contract call");
                // The token comes from coin_id and the recipient from the request's to_address,
                // not, as on TRON, from contract_address and the address inside data.
                amount = new BigInteger(1, Arrays.copyOfRange(d, 36, 68));
            }
            default -> throw new LinksServer.Fail("500", "unsupported contract " + type);
        }
        // Each transfer costs the fixed configured fee and adds 267 to bandwidth used; TRON first
        // draws on free and staked bandwidth and burns TRX only for what they leave uncovered.
        BigInteger fee = new BigInteger(fee(coin, "fee"));
        String c0 = type.equals("TransferContract") ? "TRX" : coin;
        if (c0.equals("TRX")) add("TRX", from, fee.add(amount).negate());
        else if (balance(c0, from).compareTo(amount) < 0) throw new LinksServer.Fail("500", "insufficient " + c0 + " balance");
        else add("TRX", from, fee.negate());
        if (c0.equals("TRX")) add("TRX", to, amount);
        else move(c0, from, to, amount);
        res[4] += 267;
        return record(c0, amount, fee, from, to, id.toLowerCase(), type, null, 0);
    }

    long[] tron(String addr) {
        return tron.computeIfAbsent(addr, k -> new long[5]);
    }

    JsonObject tronAccount(String addr) {
        long[] r = tron(addr);
        // Limits here are fixed fractions of the frozen amounts, and energy used is always 0; on
        // TRON they are the account's share of network-wide totals, and energy use is counted.
        return LinksServer.o("frozenForNet", String.valueOf(r[0]), "netExpireTime", r[1], "frozenNetLimit", r[0] / 200_000,
                "freeNetLimit", 5000, "freeNetUsed", Math.min(r[4], 5000), "frozenForEnergy", String.valueOf(r[2]),
                "energyUsed", 0, "energyLimit", r[2] / 33_000, "energyExpireTime", r[3]);
    }

    String tronBlockId() {
        long h = tronHeight();
        return String.format("%016x", h) + HEX.formatHex(sha256(("trx block " + h).getBytes()), 8, 32);
    }

    /** Builds the unsigned freeze/unfreeze transaction that TronGrid's wallet/(un)freezebalance returns. */
    JsonObject tronFreezeTx(JsonObject q, boolean freeze) {
        String owner = LinksServer.str(q, "owner_address"), resource = LinksServer.str(q, "resource");
        if (owner == null || !owner.matches("41[0-9a-fA-F]{40}")) return LinksServer.o("Error", "class org.tron.core.exception.ContractValidateException : Invalid address");
        if (resource == null) resource = "BANDWIDTH";
        String base58 = b58check(HEX.parseHex(owner));
        long[] r = tron(base58);
        long amount = freeze ? q.get("frozen_balance").getAsLong() : 0, days = freeze ? q.get("frozen_duration").getAsLong() : 0;
        if (freeze && (amount < 1_000_000 || BigInteger.valueOf(amount).compareTo(balance("TRX", base58)) > 0))
            return LinksServer.o("Error", "class org.tron.core.exception.ContractValidateException : frozenBalance must be at least 1 TRX and not more than accountBalance");
        if (!freeze && r[resource.equals("ENERGY") ? 2 : 0] == 0)
            return LinksServer.o("Error", "class org.tron.core.exception.ContractValidateException : no frozenBalance(" + resource + ")");
        Wr p = new Wr().pb(1, HEX.parseHex(owner));
        if (freeze) p.tag(2, 0).var(amount).tag(3, 0).var(days);
        if (resource.equals("ENERGY")) p.tag(10, 0).var(1);
        String name = freeze ? "FreezeBalanceContract" : "UnfreezeBalanceContract", url = "type.googleapis.com/protocol." + name;
        String blockId = tronBlockId();
        byte[] id = HEX.parseHex(blockId);
        long now = System.currentTimeMillis();
        Wr contract = new Wr().tag(1, 0).var(freeze ? 11 : 12).pb(2, new Wr().pb(1, url.getBytes()).pb(2, p.toByteArray()).toByteArray());
        byte[] raw = new Wr().pb(1, Arrays.copyOfRange(id, 6, 8)).pb(4, Arrays.copyOfRange(id, 8, 16)).tag(8, 0).var(now + 60_000)
                .pb(11, contract.toByteArray()).tag(14, 0).var(now).toByteArray();
        JsonObject value = LinksServer.o("owner_address", owner.toLowerCase());
        if (freeze) { value.addProperty("frozen_balance", amount); value.addProperty("frozen_duration", days); }
        value.addProperty("resource", resource);
        JsonObject rawData = LinksServer.o("contract", LinksServer.arr(LinksServer.o("parameter", LinksServer.o("value", value,
                        "type_url", url), "type", name)), "ref_block_bytes", HEX.formatHex(id, 6, 8),
                "ref_block_hash", HEX.formatHex(id, 8, 16), "expiration", now + 60_000, "timestamp", now);
        return LinksServer.o("visible", false, "txID", HEX.formatHex(sha256(raw)), "raw_data", rawData, "raw_data_hex", HEX.formatHex(raw));
    }

    // EOS -------------------------------------------------------------------------

    EosAcct acct(String name, boolean must) {
        EosAcct a = eos.get(name);
        if (a == null && must) throw new LinksServer.Fail("500", "unknown EOS account " + name);
        if (a != null && a.refundTime > 0 && System.currentTimeMillis() - a.refundTime > 3 * DAY) {
            add("EOS", name, BigInteger.valueOf(a.refundNet + a.refundCpu));
            a.refundNet = a.refundCpu = a.refundTime = 0;
        }
        return a;
    }

    EosAcct newEos(String name, JsonObject owner, JsonObject active) {
        if (eos.containsKey(name)) throw new LinksServer.Fail("500", "account name " + name + " is taken");
        name(name);
        EosAcct a = new EosAcct();
        a.name = name;
        a.perms.put("owner", LinksServer.o("perm_name", "owner", "parent", "", "required_auth", owner));
        a.perms.put("active", LinksServer.o("perm_name", "active", "parent", "owner", "required_auth", active));
        eos.put(name, a);
        return a;
    }

    static JsonObject keyAuth(String key) {
        return LinksServer.o("threshold", 1, "keys", LinksServer.arr(LinksServer.o("key", key, "weight", 1)),
                "accounts", new JsonArray(), "waits", new JsonArray());
    }

    List<String> keyAccounts(String key) {
        List<String> names = new ArrayList<>();
        for (EosAcct a : eos.values())
            for (JsonObject p : a.perms.values())
                for (JsonElement k : p.getAsJsonObject("required_auth").getAsJsonArray("keys"))
                    if (k.getAsJsonObject().get("key").getAsString().equals(key) && !names.contains(a.name)) names.add(a.name);
        return names;
    }

    JsonObject eosAccount(String name) {
        EosAcct a = acct(name, false);
        if (a == null) return null;
        long netMax = a.net * 10, cpuMax = a.cpu * 2;
        String time = iso(System.currentTimeMillis());
        return LinksServer.o("account_name", name, "head_block_num", eosHeight(), "head_block_time", time, "privileged", false,
                "last_code_update", "1970-01-01T00:00:00.000", "created", iso(a.created),
                "core_liquid_balance", new BigDecimal(balance("EOS", name), 4).toPlainString() + " EOS",
                "ram_quota", a.ramQuota, "net_weight", a.net, "cpu_weight", a.cpu,
                "net_limit", LinksServer.o("used", a.netUsed, "available", Math.max(0, netMax - a.netUsed), "max", netMax),
                "cpu_limit", LinksServer.o("used", a.cpuUsed, "available", Math.max(0, cpuMax - a.cpuUsed), "max", cpuMax),
                "ram_usage", a.ramUsage, "permissions", LinksServer.arr(a.perms.values().toArray()),
                "total_resources", LinksServer.o("owner", name, "net_weight", eosAsset(a.net), "cpu_weight", eosAsset(a.cpu), "ram_bytes", a.ramQuota),
                "self_delegated_bandwidth", a.selfNet + a.selfCpu == 0 ? null : LinksServer.o("from", name, "to", name,
                        "net_weight", eosAsset(a.selfNet), "cpu_weight", eosAsset(a.selfCpu)),
                "refund_request", a.refundTime == 0 ? null : LinksServer.o("owner", name, "request_time", iso(a.refundTime),
                        "net_amount", eosAsset(a.refundNet), "cpu_amount", eosAsset(a.refundCpu)),
                "voter_info", null);
    }

    JsonObject eosInfo() {
        long h = eosHeight();
        return LinksServer.o("server_version", "0f6695cb", "chain_id", EOS_CHAIN_ID, "head_block_num", h,
                "last_irreversible_block_num", h - 2, "last_irreversible_block_id", eosBlockId(h - 2), "head_block_id", eosBlockId(h),
                "head_block_time", iso(System.currentTimeMillis()), "head_block_producer", "eosio",
                "virtual_block_cpu_limit", 200000000, "virtual_block_net_limit", 1048576000, "block_cpu_limit", 199900, "block_net_limit", 1048576);
    }

    static String eosBlockId(long h) {
        return String.format("%08x", h) + HEX.formatHex(sha256(("eos block " + h).getBytes()), 4, 32);
    }

    static String eosAsset(long raw) {
        return new BigDecimal(BigInteger.valueOf(raw), 4).toPlainString() + " EOS";
    }

    /** abi_json_to_bin for the actions in ABI. */
    static String encodeAbi(String action, JsonObject args) {
        String spec = ABI.get(action);
        if (spec == null) throw new LinksServer.Fail("500", "no ABI for action " + action);
        Wr w = new Wr();
        try {
            for (String f : spec.split(" ")) {
                String[] p = f.split(":");
                JsonElement v = args.get(p[0]);
                if (v == null || v.isJsonNull()) throw new IllegalArgumentException("missing " + p[0]);
                enc(w, p[1], v);
            }
        } catch (RuntimeException e) {
            throw new LinksServer.Fail("500", "cannot encode " + action + ": " + e.getMessage());
        }
        return HEX.formatHex(w.toByteArray());
    }

    static void enc(Wr w, String t, JsonElement v) {
        switch (t) {
            case "n" -> w.le(name(v.getAsString()), 8);
            case "s" -> { byte[] b = v.getAsString().getBytes(StandardCharsets.UTF_8); w.var(b.length).raw(b); }
            case "b" -> w.write(v.getAsJsonPrimitive().isBoolean() ? (v.getAsBoolean() ? 1 : 0) : v.getAsInt() != 0 ? 1 : 0);
            case "U" -> w.le(v.getAsLong(), 4);
            case "L" -> w.le(v.getAsLong(), 8);
            case "a" -> {
                String[] p = v.getAsString().trim().split("\\s+");
                BigDecimal a = new BigDecimal(p[0]);
                w.le(a.unscaledValue().longValueExact(), 8).write(a.scale());
                byte[] s = Arrays.copyOf(p[1].getBytes(StandardCharsets.US_ASCII), 7);
                w.raw(s);
            }
            default -> {
                JsonObject a = v.getAsJsonObject();
                w.le(a.get("threshold").getAsLong(), 4);
                JsonArray keys = list(a, "keys"), accounts = list(a, "accounts"), waits = list(a, "waits");
                w.var(keys.size());
                for (JsonElement k : keys) w.var(0).raw(eosKey(k.getAsJsonObject().get("key").getAsString())).le(k.getAsJsonObject().get("weight").getAsLong(), 2);
                w.var(accounts.size());
                for (JsonElement k : accounts) {
                    JsonObject p = k.getAsJsonObject().getAsJsonObject("permission");
                    w.le(name(p.get("actor").getAsString()), 8).le(name(p.get("permission").getAsString()), 8).le(k.getAsJsonObject().get("weight").getAsLong(), 2);
                }
                w.var(waits.size());
                for (JsonElement k : waits) w.le(k.getAsJsonObject().get("wait_sec").getAsLong(), 4).le(k.getAsJsonObject().get("weight").getAsLong(), 2);
            }
        }
    }

    static JsonElement dec(Rd r, String t) {
        switch (t) {
            case "n": return LinksServer.json(name(r.le(8)));
            case "s": return LinksServer.json(new String(r.take((int) r.var()), StandardCharsets.UTF_8));
            case "b": return LinksServer.json(r.u8() != 0);
            case "U": return LinksServer.json(r.le(4));
            case "L": return LinksServer.json(r.le(8));
            case "a": {
                long amount = r.le(8);
                int prec = r.u8();
                return LinksServer.json(new BigDecimal(BigInteger.valueOf(amount), prec).toPlainString() + " "
                        + new String(r.take(7), StandardCharsets.US_ASCII).replace("\0", ""));
            }
            default: {
                JsonObject a = LinksServer.o("threshold", r.le(4));
                JsonArray keys = new JsonArray(), accounts = new JsonArray(), waits = new JsonArray();
                for (long n = r.var(); n > 0; n--) {
                    r.var();
                    keys.add(LinksServer.o("key", eosKey(r.take(33)), "weight", r.le(2)));
                }
                for (long n = r.var(); n > 0; n--)
                    accounts.add(LinksServer.o("permission", LinksServer.o("actor", name(r.le(8)), "permission", name(r.le(8))), "weight", r.le(2)));
                for (long n = r.var(); n > 0; n--) waits.add(LinksServer.o("wait_sec", r.le(4), "weight", r.le(2)));
                a.add("keys", keys);
                a.add("accounts", accounts);
                a.add("waits", waits);
                return a;
            }
        }
    }

    private static JsonArray list(JsonObject o, String k) {
        return o.has(k) ? o.getAsJsonArray(k) : new JsonArray();
    }

    /** Applies a push_transaction body {signatures, compression, packed_trx}; returns the record of its first action. */
    private JsonObject applyEos(JsonObject tx) {
        List<Object[]> actions = new ArrayList<>();
        byte[] packed;
        try {
            // Signatures only have to be present; an EOSIO node recovers keys from them and checks
            // those keys against the authorizing permissions.
            if (tx.getAsJsonArray("signatures").size() == 0) throw new IllegalArgumentException("no signature");
            packed = HEX.parseHex(tx.get("packed_trx").getAsString());
            Rd r = new Rd(packed);
            // Expiration and reference block are skipped unchecked, and packed_trx is read as
            // uncompressed whatever compression says; EOSIO rejects expired transactions or
            // unknown reference blocks and inflates zlib-compressed ones.
            r.take(10);
            r.var();
            r.u8();
            r.var();
            for (int list = 0; list < 2; list++)
                for (long n = r.var(); n > 0; n--) {
                    String account = name(r.le(8)), act = name(r.le(8)), actor = null;
                    for (long k = r.var(); k > 0; k--) { String a = name(r.le(8)); r.le(8); actor = actor == null ? a : actor; }
                    byte[] data = r.take((int) r.var());
                    JsonObject args = new JsonObject();
                    String spec = ABI.get(act);
                    if (spec != null) {
                        Rd d = new Rd(data);
                        for (String f : spec.split(" ")) args.add(f.split(":")[0], dec(d, f.split(":")[1]));
                        if (d.p != data.length) throw new IllegalArgumentException("action data of " + act + " has trailing bytes");
                    }
                    if (list == 1) actions.add(new Object[]{account, act, actor, args});
                }
            for (long n = r.var(); n > 0; n--) { r.le(2); r.take((int) r.var()); }
            if (r.p != packed.length) throw new IllegalArgumentException("trailing bytes");
            if (actions.isEmpty() || actions.get(0)[2] == null) throw new IllegalArgumentException("no authorized action");
        } catch (RuntimeException e) {
            throw new LinksServer.Fail("500", "data does not parse as an EOS transaction: " + e.getMessage());
        }
        String hash = HEX.formatHex(sha256(packed));
        unique(hash);
        EosAcct payer = acct((String) actions.get(0)[2], true);
        if (payer.cpuUsed + 200 > payer.cpu * 2) throw new LinksServer.Fail("23023", "CPU not enough");
        // a transaction applies whole or not at all
        Map<String, BigInteger> balBefore = new HashMap<>(bal);
        Map<String, EosAcct> eosBefore = new LinkedHashMap<>();
        eos.forEach((k, v) -> eosBefore.put(k, v.copy()));
        int recs = records.size();
        JsonObject first = null;
        try {
            for (Object[] a : actions) {
                JsonObject r = applyEosAction((String) a[0], (String) a[1], (String) a[2], (JsonObject) a[3], hash);
                first = first == null ? r : first;
            }
        } catch (RuntimeException e) {
            bal.clear();
            bal.putAll(balBefore);
            eos.clear();
            eos.putAll(eosBefore);
            while (records.size() > recs) byHash.remove(records.remove(records.size() - 1).get("transaction_hash").getAsString());
            throw e;
        }
        payer = acct(payer.name, true);
        // Usage is a fixed 200 CPU, plus packed size plus 96 NET, per transaction and never falls;
        // on EOSIO billing follows measured usage, which recovers over a 24-hour window.
        payer.cpuUsed += 200;
        payer.netUsed += packed.length + 96;
        return first;
    }

    private JsonObject applyEosAction(String account, String act, String actor, JsonObject d, String hash) {
        String from = null, to = null;
        long value = 0;
        switch (act) {
            case "transfer" -> {
                from = s(d, "from"); to = s(d, "to");
                // Neither the quantity's sign nor the memo length is checked, whereas eosio.token
                // rejects non-positive quantities and memos over 256 bytes.
                String[] q = s(d, "quantity").split(" ");
                String c = q[1].equals("EOS") && account.equals("eosio.token") ? "EOS" : "EOS-" + q[1];
                value = new BigDecimal(q[0]).unscaledValue().longValueExact();
                move(c, from, to, BigInteger.valueOf(value));
                return record(c, BigInteger.valueOf(value), ZERO, from, to, hash, act, s(d, "memo"), 0);
            }
            case "newaccount" -> {
                from = s(d, "creator"); to = s(d, "name");
                acct(from, true);
                newEos(to, d.getAsJsonObject("owner"), d.getAsJsonObject("active"));
            }
            case "buyram", "buyrambytes" -> {
                from = s(d, "payer"); to = s(d, "receiver");
                EosAcct r = acct(to, true);
                long bytes;
                if (act.equals("buyram")) {
                    value = new BigDecimal(s(d, "quant").split(" ")[0]).unscaledValue().longValueExact();
                    // RAM costs the fixed ramPrice per 1024 bytes, while EOSIO prices it through
                    // its Bancor market and keeps a 0.5% fee.
                    bytes = new BigDecimal(value).movePointLeft(4).divide(ramPrice, 10, RoundingMode.DOWN).multiply(BigDecimal.valueOf(1024)).longValue();
                } else {
                    bytes = d.get("bytes").getAsLong();
                    value = ramPrice.multiply(BigDecimal.valueOf(bytes)).divide(BigDecimal.valueOf(1024), 4, RoundingMode.UP).unscaledValue().longValueExact();
                }
                add("EOS", from, BigInteger.valueOf(-value));
                r.ramQuota += bytes;
            }
            case "sellram" -> {
                from = to = s(d, "account");
                EosAcct r = acct(from, true);
                long bytes = d.get("bytes").getAsLong();
                if (bytes <= 0 || r.ramQuota - bytes < r.ramUsage) throw new LinksServer.Fail("500", "not enough unused RAM");
                value = ramPrice.multiply(BigDecimal.valueOf(bytes)).divide(BigDecimal.valueOf(1024), 4, RoundingMode.DOWN).unscaledValue().longValueExact();
                r.ramQuota -= bytes;
                add("EOS", from, BigInteger.valueOf(value));
            }
            case "delegatebw", "undelegatebw" -> {
                from = s(d, "from"); to = s(d, "receiver");
                boolean stake = act.equals("delegatebw");
                long net = raw(s(d, stake ? "stake_net_quantity" : "unstake_net_quantity")),
                        cpu = raw(s(d, stake ? "stake_cpu_quantity" : "unstake_cpu_quantity"));
                EosAcct r = acct(to, true), f = acct(from, true);
                value = net + cpu;
                if (stake) add("EOS", from, BigInteger.valueOf(-value));
                else if (r.net < net || r.cpu < cpu) throw new LinksServer.Fail("500", "insufficient staked bandwidth");
                else {
                    f.refundNet += net;
                    f.refundCpu += cpu;
                    f.refundTime = System.currentTimeMillis();
                }
                long sign = stake ? 1 : -1;
                r.net += sign * net;
                r.cpu += sign * cpu;
                if (from.equals(to)) { r.selfNet = Math.max(0, r.selfNet + sign * net); r.selfCpu = Math.max(0, r.selfCpu + sign * cpu); }
            }
            case "updateauth" -> {
                from = to = s(d, "account");
                String perm = s(d, "permission");
                acct(from, true).perms.put(perm, LinksServer.o("perm_name", perm, "parent", s(d, "parent"), "required_auth", d.getAsJsonObject("auth")));
            }
            // Other actions are recorded with value 0 and change nothing here; EOSIO runs the
            // target account's contract for them.
            default -> { from = actor; to = account; }
        }
        return record("EOS", BigInteger.valueOf(value), ZERO, from, to, hash, act, null, 0);
    }

    private static String s(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    private static long raw(String asset) {
        return new BigDecimal(asset.split(" ")[0]).setScale(4, RoundingMode.DOWN).unscaledValue().longValueExact();
    }

    static long name(String s) {
        if (s.length() > 13) throw new IllegalArgumentException("name too long: " + s);
        long v = 0;
        for (int i = 0; i < 13; i++) {
            int c = i < s.length() ? ".12345abcdefghijklmnopqrstuvwxyz".indexOf(s.charAt(i)) : 0;
            if (c < 0 || (i == 12 && c > 15)) throw new IllegalArgumentException("invalid name: " + s);
            v |= i < 12 ? (long) (c & 0x1f) << (64 - 5 * (i + 1)) : c & 0x0f;
        }
        return v;
    }

    static String name(long v) {
        char[] c = new char[13];
        for (int i = 0; i <= 12; i++) {
            c[12 - i] = ".12345abcdefghijklmnopqrstuvwxyz".charAt((int) (v & (i == 0 ? 0x0f : 0x1f)));
            v >>>= i == 0 ? 4 : 5;
        }
        return new String(c).replaceAll("\\.+$", "");
    }

    static byte[] eosKey(String s) {
        // Only legacy EOS-prefixed keys are read; EOSIO also accepts PUB_K1_ and PUB_R1_ key
        // strings.
        if (!s.startsWith("EOS")) throw new IllegalArgumentException("not an EOS public key: " + s);
        byte[] d = b58(s.substring(3));
        if (d.length != 37 || !Arrays.equals(Arrays.copyOf(ripemd(Arrays.copyOf(d, 33)), 4), Arrays.copyOfRange(d, 33, 37)))
            throw new IllegalArgumentException("bad public key checksum: " + s);
        return Arrays.copyOf(d, 33);
    }

    static String eosKey(byte[] k) {
        return "EOS" + b58(cat(k, Arrays.copyOf(ripemd(k), 4)));
    }

    // ---------------------------------------------------------------- bytes

    static String iso(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    static String strip0x(String s) {
        return s.startsWith("0x") || s.startsWith("0X") ? s.substring(2) : s;
    }

    static byte[] pad32(byte[] b) {
        byte[] r = new byte[32];
        System.arraycopy(b, 0, r, 32 - b.length, b.length);
        return r;
    }

    static byte[] cat(byte[]... parts) {
        Wr w = new Wr();
        for (byte[] p : parts) w.raw(p);
        return w.toByteArray();
    }

    static byte[] rev(byte[] b) {
        byte[] r = new byte[b.length];
        for (int i = 0; i < b.length; i++) r[i] = b[b.length - 1 - i];
        return r;
    }

    static byte[] sha256(byte[] b) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(b);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] sha256d(byte[] b) {
        return sha256(sha256(b));
    }

    static byte[] ripemd(byte[] b) {
        RIPEMD160Digest d = new RIPEMD160Digest();
        d.update(b, 0, b.length);
        byte[] o = new byte[20];
        d.doFinal(o, 0);
        return o;
    }

    static final String B58 = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

    static byte[] b58(String s) {
        BigInteger n = ZERO;
        int zeros = 0;
        for (char c : s.toCharArray()) {
            int i = B58.indexOf(c);
            if (i < 0) throw new IllegalArgumentException("not base58: " + s);
            n = n.multiply(BigInteger.valueOf(58)).add(BigInteger.valueOf(i));
        }
        while (zeros < s.length() && s.charAt(zeros) == '1') zeros++;
        byte[] b = n.signum() == 0 ? new byte[0] : n.toByteArray();
        if (b.length > 0 && b[0] == 0) b = Arrays.copyOfRange(b, 1, b.length);
        return cat(new byte[zeros], b);
    }

    static String b58(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (BigInteger n = new BigInteger(1, b); n.signum() > 0; n = n.divide(BigInteger.valueOf(58)))
            s.append(B58.charAt(n.mod(BigInteger.valueOf(58)).intValue()));
        for (int i = 0; i < b.length && b[i] == 0; i++) s.append('1');
        return s.reverse().toString();
    }

    static String b58check(byte[] payload) {
        return b58(cat(payload, Arrays.copyOf(sha256d(payload), 4)));
    }

    /** Little-endian reader for the binary transaction formats. */
    static final class Rd {
        final byte[] b;
        int p;

        Rd(byte[] b) {
            this.b = b;
        }

        int u8() {
            if (p >= b.length) throw new IllegalArgumentException("data ends early");
            return b[p++] & 0xff;
        }

        long le(int n) {
            long v = 0;
            for (int i = 0; i < n; i++) v |= (long) u8() << (8 * i);
            return v;
        }

        byte[] take(int n) {
            if (n < 0 || p + n > b.length) throw new IllegalArgumentException("data ends early");
            p += n;
            return Arrays.copyOfRange(b, p - n, p);
        }

        long btcVar() {
            int f = u8();
            return f < 0xfd ? f : le(f == 0xfd ? 2 : f == 0xfe ? 4 : 8);
        }

        long var() {
            long v = 0;
            for (int s = 0, c = 0x80; (c & 0x80) != 0; s += 7) v |= (long) ((c = u8()) & 0x7f) << s;
            return v;
        }
    }

    /** Little-endian / varint / protobuf writer. */
    static final class Wr extends ByteArrayOutputStream {
        Wr le(long v, int n) {
            for (int i = 0; i < n; i++) write((int) (v >>> (8 * i)));
            return this;
        }

        Wr var(long v) {
            do {
                int c = (int) (v & 0x7f);
                v >>>= 7;
                write(v != 0 ? c | 0x80 : c);
            } while (v != 0);
            return this;
        }

        Wr raw(byte[] b) {
            write(b, 0, b.length);
            return this;
        }

        Wr tag(int field, int wire) {
            return var((long) field << 3 | wire);
        }

        Wr pb(int field, byte[] b) {
            return tag(field, 2).var(b.length).raw(b);
        }
    }
}

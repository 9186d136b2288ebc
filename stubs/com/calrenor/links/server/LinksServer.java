/*
 * Stand-in for the app's backend, which can't be had: every path of ApiService, /svc-trade and
 * /api/Wallet/getTRXAccountInfo, the update JSONs with the APK and firmware files they name,
 * TronGrid's wallet/freezebalance and wallet/unfreezebalance, and the Ethereum JSON-RPC methods.
 * A JDK HTTP server on loopback with in-memory state (users, SMS codes, clients and unions, BM
 * accounts, invites, games, multisig wallets, exchange orders; the ledger is in Chain). It answers in
 * the app's envelope {"code":200,"message":"ok","data":{...}} and logs every request and what it did.
 * Start: new LinksServer().start(port) (0 = a free port) returns the bound port; or run main [port].
 */
package com.calrenor.links.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.math.BigInteger.ZERO;

public final class LinksServer {
    /** BM record actions, as the app's BmRecordAdapter knows them. */
    static final String HD = "749f6565-ed69-4bc8-86f8-552fa359fd65", TRANSFER = "f3da0d55-335a-4751-92d2-57f2c02618a0",
            GAME = "bc74f39d-308f-4e31-aa77-317dfc49172a", WITHDRAW = "c9d256ca-cdfc-4269-a9de-9bb248bfe19a",
            WITHDRAW_FEE = "50a76cf8-42b2-4a9d-a18a-a4992a50f121";
    static final BigInteger WEI = BigInteger.TEN.pow(18);

    final Chain chain = new Chain();
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    private HttpServer http;
    private ExecutorService pool;

    private final Map<String, User> users = new LinkedHashMap<>(), tokens = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>(), verifyKeys = new HashMap<>(), inviterOfClient = new HashMap<>();
    private final Map<String, JsonArray> clients = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> unions = new HashMap<>();
    private final Map<String, BigInteger> cardTokens = new HashMap<>(), limits = new HashMap<>();
    private final Map<String, JsonObject> wallets = new LinkedHashMap<>(), msTxs = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
    private final Set<String> hidden = new HashSet<>();
    private final List<JsonObject> games = new ArrayList<>(), banners = new ArrayList<>(), actions = new ArrayList<>();
    private final Map<String, BigDecimal> prices = new LinkedHashMap<>();
    private final Map<String, Long> delays = Collections.synchronizedMap(new HashMap<>());
    private final JsonObject activity;
    private String appVersion = "1.0", firmwareVersion = "1.0";
    private boolean appForce;
    private JsonArray loaders = new JsonArray();
    private byte[] png;
    private int seq;

    private static final class User {
        String mobile, nickname, password, inviteCode, inviter;
        final long created = System.currentTimeMillis();
        BigInteger bm = ZERO;
        int partner;
        final Set<String> clients = new LinkedHashSet<>();
        final List<JsonObject> bm_records = new ArrayList<>(), points = new ArrayList<>();
    }

    /** A failure answered in the envelope: error {code, message}, or data {code, message} where the app reads data.code. */
    static final class Fail extends RuntimeException {
        final String err;
        final Integer dataCode;

        Fail(String err, String message) {
            this(err, null, message);
        }

        Fail(String err, Integer dataCode, String message) {
            super(message);
            this.err = err;
            this.dataCode = dataCode;
        }

        JsonObject json() {
            JsonObject detail = o("code", dataCode != null ? (Object) dataCode : err, "message", getMessage());
            return o("code", Objects.equals(dataCode, 401) ? 401 : 400, "message", getMessage(), dataCode != null ? "data" : "error", detail);
        }
    }

    /** A body sent as it is (unwrapped JSON, files, pages). */
    private record Raw(int status, String type, byte[] body) {
        Raw(JsonElement json) {
            this(200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class Req {
        String method, path, base, token;
        final Map<String, String> q = new HashMap<>();
        JsonElement json = JsonNull.INSTANCE;
        JsonObject body = new JsonObject();

        String s(String k) {
            if (q.containsKey(k)) return q.get(k);
            JsonElement e = body.get(k);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String need(String k) {
            String v = s(k);
            if (v == null || v.isEmpty()) throw new Fail("400", k + " missing");
            return v;
        }

        int i(String k, int def) {
            String v = s(k);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }
    }

    public LinksServer() {
        activity = o("id", 1, "activityName", "Register reward", "activityStartTime", System.currentTimeMillis() - Chain.DAY,
                "activityEndTime", System.currentTimeMillis() + 30 * Chain.DAY, "guid", "4c1f2a4e-7d3b-4f0e-9a51-2b8e6d0c7a13",
                "isShow", false, "trxAmount", 10_000_000, "toneAmount", 100, "createdAt", System.currentTimeMillis());
        for (String p : ("usdt_cny 7.1,eth_usdt 2000,btc_usdt 40000,trx_usdt 0.1,eos_usdt 0.8,bhp_usdt 0.5,tone_usdt 0.01,btt_usdt 0.001,ggt_usdt 0.2,bet_usdt 0.02,fun_usdt 0.01,"
                + "dice_usdt 0.01,ante_usdt 0.5,ab_usdt 0.001,twj_usdt 0.05,ctt_usdt 0.01,cft_usdt 0.01,play_usdt 0.01,game_usdt 0.01")
                .split(",")) prices.put(p.split(" ")[0], new BigDecimal(p.split(" ")[1]));
        String[][] g = {{"Ether Dice", "2", "1", "99"}, {"EOS Lotto", "3", "1", "1"}, {"Tron Poker", "4", "2", "1"}};
        for (int i = 0; i < g.length; i++)
            games.add(o("id", i + 1, "gameName", g[i][0], "gameUrl", "/game/" + (i + 1), "chainType", Integer.valueOf(g[i][1]),
                    "gameTag", Integer.valueOf(g[i][2]), "isHorizontal", 0, "description", g[i][0] + " on chain " + g[i][1],
                    "logoUrl", "/img/game" + (i + 1) + ".png", "onlineNumber", 10 * (i + 1), "tradeAmountByDay", "0",
                    "recommended", Integer.valueOf(g[i][3])));
        banners.add(o("kind", 0, "image", "/img/banner1.png", "url", "/game/1", "createdAt", 2));
        banners.add(o("kind", 0, "image", "/img/banner2.png", "url", "/game/3", "createdAt", 4));
        userRoutes();
        walletRoutes();
        mineRoutes();
        profitRoutes();
        findRoutes();
        multisigRoutes();
        tradeRoutes();
        fileRoutes();
    }

    // ================================================================ Java API

    /** Binds 127.0.0.1:port (0 = a free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } finally {
                ex.close();
            }
        });
        http.start();
        log("listening on " + url());
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        log("stopped");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Opening balance in the coin's smallest unit; BTC and BHP get it as one unspent output. */
    public synchronized void setBalance(String coin, String address, BigInteger amount) {
        chain.setBalance(coin, address, amount);
        log("balance " + coin + " " + address + " = " + amount);
    }

    public synchronized void setFrozen(String coin, String address, BigInteger amount) {
        chain.frozen.put(Chain.key(coin, address), amount);
        if (Chain.chainOf(coin).equals("TRX")) chain.tron(address)[0] = amount.longValue();
    }

    /** Pays amount to address from an outside sender and records the transfer, as an incoming payment. */
    public synchronized void credit(String coin, String from, String address, BigInteger amount) {
        chain.credit(coin, from, address, amount, null);
    }

    /** TRX (sun) frozen for "BANDWIDTH" or "ENERGY" whose freeze has run out, so it may be unfrozen. */
    public synchronized void setExpiredFreeze(String address, String resource, long sun) {
        long[] r = chain.tron(address);
        int k = resource.equals("ENERGY") ? 2 : 0;
        r[k] = sun;
        r[k + 1] = System.currentTimeMillis() - Chain.DAY;
        chain.frozen.put(Chain.key("TRX", address), BigInteger.valueOf(r[0] + r[2]));
    }

    public synchronized BigInteger balance(String coin, String address) {
        return chain.balance(coin, address);
    }

    /** The last SMS code issued to mobile for type (0 login, 1 register/bind, 2 password, 3 rebind), or null. */
    public synchronized String smsCode(String mobile, String type) {
        return sms.get(mobile + "|" + type);
    }

    /** An EOS account with owner/active keys, 8 KiB RAM and 1 EOS each staked to itself for CPU and NET. */
    public synchronized void createEosAccount(String name, String ownerKey, String activeKey) {
        Chain.EosAcct a = chain.newEos(name, Chain.keyAuth(ownerKey), Chain.keyAuth(activeKey));
        a.ramQuota = 8192;
        a.net = a.cpu = a.selfNet = a.selfCpu = 10_000;
    }

    /** A getFee field for a coin, e.g. ("BTC", "halfHourFee", "10"); "ETH-*" sets all ERC-20 tokens. */
    public synchronized void setFee(String coin, String field, String value) {
        chain.fees.put(coin + " " + field, value);
    }

    /** Answers to path (e.g. "/api/Wallet/getBalanceV2") come millis late, as on a slow network; 0 ends it. */
    public void delay(String path, long millis) {
        delays.put(path, millis);
    }

    /** Above this amount a soft wallet with a bound HD card needs the card's authorization (error 23022). */
    public synchronized void setTransferLimit(String coin, BigInteger limit) {
        limits.put(coin, limit);
    }

    /** The register reward advert: trxAmount in sun, toneAmount in whole TONE. */
    public synchronized void setActivity(boolean show, BigDecimal trxAmount, BigDecimal toneAmount) {
        activity.addProperty("isShow", show);
        activity.addProperty("trxAmount", trxAmount);
        activity.addProperty("toneAmount", toneAmount);
    }

    /** Versions the update JSONs name; loaders are the firmware loader versions listed for firmware-b1. */
    public synchronized void setVersions(String app, String firmware, String... loaderVersions) {
        appVersion = app;
        firmwareVersion = firmware;
        loaders = arr((Object[]) loaderVersions);
    }

    /** The latest app version update-android.json names, and whether the update is forced. */
    public synchronized void setAppVersion(String app, boolean force) {
        appVersion = app;
        appForce = force;
    }

    /** A ticker price, e.g. ("eth_usdt", 2000) or ("usdt_cny", 7.1). */
    public synchronized void setPrice(String key, BigDecimal value) {
        prices.put(key, value);
    }

    /** BM tokens (wei) an HD card client has collected, which transfer_to_mine moves to its user. */
    public synchronized void setCardTokens(String cardClientId, BigInteger wei) {
        cardTokens.put(cardClientId, wei);
    }

    /** Credits a registered user's BM account (wei) under a BM action (e.g. TRANSFER or GAME). */
    public synchronized void addBm(String mobile, String action, BigInteger wei) {
        User u = users.get(mobile);
        u.bm = u.bm.add(wei);
        bmRecord(u, action, wei, 1);
    }

    public synchronized void addPoints(String mobile, String name, BigInteger value) {
        users.get(mobile).points.add(o("id", ++seq, "name", name, "value", value.toString(), "createdAt", System.currentTimeMillis()));
    }

    /** The user actions the app reported, oldest first. */
    public synchronized List<JsonObject> actions() {
        return new ArrayList<>(actions);
    }

    /** The transaction records, oldest first. */
    public synchronized List<JsonObject> records() {
        return new ArrayList<>(chain.records);
    }

    public static void main(String[] args) throws IOException {
        new LinksServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    // ================================================================ HTTP

    private void on(String route, Function<Req, Object> f) {
        routes.put(route, f);
    }

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getPath().trim();
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        r.token = ex.getRequestHeaders().getFirst("Authorization");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        try {
            Thread.sleep(delays.getOrDefault(r.path, 0L));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Raw out;
        synchronized (this) {
            try {
                if (text.startsWith("{") || text.startsWith("[")) r.json = JsonParser.parseString(text);
                if (r.json.isJsonObject()) r.body = r.json.getAsJsonObject();
                Function<Req, Object> f = routes.get(r.method + " " + r.path);
                if (f == null && r.path.lastIndexOf('/') > 0) f = routes.get(r.method + " " + r.path.substring(0, r.path.lastIndexOf('/') + 1));
                if (f == null && r.method.equals("POST") && (r.body.has("jsonrpc") || r.json.isJsonArray())) f = this::rpc;
                if (f == null) throw new Fail("404", "no such path: " + r.method + " " + r.path);
                Object res = f.apply(r);
                out = res instanceof Raw ? (Raw) res : new Raw(o("code", 200, "message", "ok", "data", res));
            } catch (Fail e) {
                out = new Raw("404".equals(e.err) ? 404 : 200, "application/json; charset=utf-8", e.json().toString().getBytes(StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                out = new Raw(new Fail("500", String.valueOf(e)).json());
            }
        }
        log(r.method + " " + r.path + (r.q.isEmpty() ? "" : " " + r.q) + (text.isEmpty() ? "" : " " + abbrev(text)) + " -> "
                + out.status + " " + (out.type.startsWith("application/json") ? abbrev(new String(out.body, StandardCharsets.UTF_8)) : out.body.length + " bytes"));
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    private User me(Req r) {
        User u = r.token == null ? null : tokens.get(r.token);
        if (u == null) throw new Fail("401", 401, "token invalid, please log in");
        return u;
    }

    // ================================================================ users

    private void userRoutes() {
        on("POST /api/Users/login", r -> {
            String mobile = r.s("mobile"), nick = r.s("nickname");
            User u = mobile != null ? users.get(mobile) : null;
            if (u == null && nick != null)
                u = users.values().stream().filter(x -> nick.equals(x.nickname) || nick.equals(x.mobile)).findFirst().orElse(null);
            if (u == null) throw new Fail("23003", "user not registered");
            if (r.s("verify_code") != null) useSms(u.mobile, "0", r.s("verify_code"));
            else if (!Objects.equals(u.password, r.s("password"))) throw new Fail("23001", "wrong account or password");
            link(u, r.s("client_id"));
            String token = hex(16);
            tokens.put(token, u);
            log("login " + u.mobile);
            return o("accessToken", token, "nickname", u.nickname, "mobile", u.mobile);
        });
        Function<Req, Object> send = r -> {
            issueSms(r.need("mobile"), r.need("type"));
            return new JsonObject();
        };
        on("GET /api/Users/sendSMSCode", send);
        on("GET /api/Users/sendSMSCodeForget", send);
        on("POST /api/Users/initialRawUser", r -> {
            String cid = r.need("client_id"), invite = r.s("invite_code");
            if (invite != null && byInvite(invite) != null) inviterOfClient.putIfAbsent(cid, invite);
            User u = users.values().stream().filter(x -> x.clients.contains(cid)).findFirst().orElse(null);
            return o("isValidUser", u == null ? 0 : 1, "nickname", u == null ? "guest" + cid.substring(Math.max(0, cid.length() - 4)) : u.nickname);
        });
        on("POST /api/Users/register", r -> {
            String mobile = r.need("mobile"), cid = r.need("client_id");
            if (users.containsKey(mobile)) throw new Fail(null, 23032, "mobile already registered");
            if (!clients.containsKey(cid)) throw new Fail(null, 23030, "client unknown, create it first");
            useSms(mobile, "1", r.s("verify_code"));
            User u = new User();
            u.mobile = mobile;
            u.nickname = r.s("nickname") != null ? r.s("nickname") : mobile;
            u.password = r.need("password");
            do u.inviteCode = hex(3).toUpperCase(); while (byInvite(u.inviteCode) != null);
            u.inviter = inviterOfClient.get(cid);
            users.put(mobile, u);
            link(u, cid);
            String coin = r.s("coin_id");
            if (activity.get("isShow").getAsBoolean() && coin != null && Chain.chainOf(coin).equals("TRX")) {
                // trxAmount is in sun, as the app's advert shows it; toneAmount in whole TONE.
                BigDecimal amount = coin.equals("TRX") ? activity.get("trxAmount").getAsBigDecimal() : activity.get("toneAmount").getAsBigDecimal().movePointRight(6);
                String addr = address(cid, coin);
                if (addr != null) chain.credit(coin, "activity", addr, amount.toBigInteger(), "register reward");
            }
            log("registered " + mobile + " invite code " + u.inviteCode + (u.inviter != null ? " invited by " + u.inviter : ""));
            return new JsonObject();
        });
        on("GET /api/Users/bindMobile", r -> {
            User u = me(r);
            String mobile = r.need("mobile");
            useSms(mobile, r.need("type"), r.s("verifyCode"));
            if (users.containsKey(mobile) && users.get(mobile) != u) throw new Fail("23004", "mobile bound to another user");
            users.remove(u.mobile);
            u.mobile = mobile;
            users.put(mobile, u);
            return new JsonObject();
        });
        on("GET /api/Users/verifyForgetPwd", r -> {
            String mobile = r.need("mobile");
            if (!users.containsKey(mobile)) throw new Fail("23003", "user not registered");
            useSms(mobile, "2", r.s("verifyCode"));
            String key = hex(16);
            verifyKeys.put(mobile, key);
            return o("verifyKey", key);
        });
        on("GET /api/Users/updateUserPwd", r -> {
            String mobile = r.need("mobile");
            if (!r.need("verifyKey").equals(verifyKeys.get(mobile)) || !users.containsKey(mobile))
                throw new Fail("23006", "verification expired, request a new code");
            verifyKeys.remove(mobile);
            users.get(mobile).password = r.need("newPassword");
            tokens.values().removeIf(x -> x == users.get(mobile));
            return new JsonObject();
        });
        on("GET /api/Users/info", r -> {
            User u = me(r);
            return o("nickname", u.nickname, "mobile", u.mobile, "inviteCode", u.inviteCode);
        });
        on("POST /api/Users/logout", r -> {
            me(r);
            tokens.remove(r.token);
            return new JsonObject();
        });
        on("POST /api/useractions", r -> {
            actions.add(o("clientId", r.s("clientId"), "deviceNo", r.s("deviceNo"), "actionId", r.s("actionId"),
                    "desc", r.s("desc"), "createdAt", System.currentTimeMillis()));
            return new JsonObject();
        });
    }

    private void issueSms(String mobile, String type) {
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        sms.put(mobile + "|" + type, code);
        log("SMS to " + mobile + " type " + type + ": " + code);
    }

    private void useSms(String mobile, String type, String code) {
        if (code == null || !code.equals(sms.get(mobile + "|" + type))) throw new Fail("23002", "verification code error");
        sms.remove(mobile + "|" + type);
    }

    private void link(User u, String clientId) {
        if (clientId == null) return;
        users.values().forEach(x -> x.clients.remove(clientId));
        u.clients.add(clientId);
    }

    private User byInvite(String code) {
        return users.values().stream().filter(x -> code.equalsIgnoreCase(x.inviteCode)).findFirst().orElse(null);
    }

    /** The address a client registered for a coin (or for its chain's main coin). */
    private String address(String clientId, String coin) {
        String main = Chain.chainOf(coin);
        String found = null;
        for (JsonElement k : clients.getOrDefault(clientId, new JsonArray())) {
            JsonObject o = k.getAsJsonObject();
            if (coin.equals(str(o, "coinid"))) return str(o, "addr");
            if (main.equals(str(o, "coinid"))) found = str(o, "addr");
        }
        return found;
    }

    // ================================================================ relations, wallet, chains

    private void walletRoutes() {
        on("GET /api/Relation/getClient", r -> o("list", clients.getOrDefault(r.need("clientid"), new JsonArray())));
        on("POST /api/Relation/createClient", r -> {
            String id = r.need("clientid");
            clients.put(id, r.body.has("keys") ? r.body.getAsJsonArray("keys") : new JsonArray());
            log("client " + id + " " + clients.get(id));
            return o("clientid", id, "keys", clients.get(id));
        });
        on("GET /api/RelationUnions/getUnion", r -> o("list", arr(unions.getOrDefault(r.need("clientid"), Map.of()).values().toArray())));
        on("GET /api/RelationUnions/getUnionCount", r -> {
            Set<String> ids = unions.getOrDefault(r.need("clientId"), Map.of()).keySet();
            long hard = ids.stream().filter(x -> x.startsWith("02")).count();
            return o("hardCount", hard, "softCount", ids.size() - hard);
        });
        on("POST /api/RelationUnions/createUnion", r -> {
            JsonArray keys = r.body.getAsJsonArray("keys");
            String primary = str(keys.get(0).getAsJsonObject(), "clientid"), action = r.s("action");
            Map<String, JsonObject> bound = unions.computeIfAbsent(primary, k -> new LinkedHashMap<>());
            for (int i = 1; i < keys.size(); i++) {
                JsonObject k = keys.get(i).getAsJsonObject();
                String id = str(k, "clientid");
                if ("free".equals(action)) {
                    if (bound.remove(id) == null) throw new Fail("23011", id + " is not bound to " + primary);
                    continue;
                }
                for (Map.Entry<String, Map<String, JsonObject>> e : unions.entrySet())
                    if (e.getValue().containsKey(id) && !e.getKey().equals(primary)) throw new Fail("23010", "Card already bound");
                if (id == null || id.equals(primary)) throw new Fail("400", "invalid client id");
                bound.put(id, o("clientid", id, "snid", str(k, "snid")));
            }
            log("union " + primary + " " + action + " -> " + bound.keySet());
            return new JsonObject();
        });
        on("GET /api/Wallet/getTransactionCount", r -> o("nonce", chain.nonce(r.need("address")).toString()));
        on("GET /api/Wallet/getBalanceV2", r -> chain.balanceJson(r.need("coin_id"), r.need("address")));
        on("POST /api/Wallet/getBalanceOnBatch", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : r.body.has("list") ? r.body.getAsJsonArray("list") : new JsonArray())
                out.add(chain.balanceJson(str(e.getAsJsonObject(), "coin_id"), str(e.getAsJsonObject(), "address")));
            return o("list", out);
        });
        on("GET /api/Wallet/getFee", r -> {
            String coin = r.need("coin_id");
            JsonObject o = new JsonObject();
            for (String f : switch (Chain.chainOf(coin)) {
                case "BTC" -> new String[]{"fastestFee", "halfHourFee", "hourFee"};
                case "ETH" -> new String[]{"gas_limit", "low_gas_price", "medium_gas_price", "high_gas_price"};
                default -> new String[]{"fee"};
            }) o.addProperty(f, chain.fee(coin, f));
            return o;
        });
        on("GET /api/Wallet/getUtxo", r -> {
            String coin = r.need("coin_id");
            return o("utxos", arr(chain.utxos.getOrDefault(Chain.key(coin.equals("USDT") ? "BTC" : coin, r.need("address")), List.of()).toArray()));
        });
        on("GET /api/Wallet/getTxList", r -> {
            String coin = r.need("coin_id"), addr = r.need("address"), type = r.s("type");
            List<JsonObject> l = new ArrayList<>();
            for (int i = chain.records.size() - 1; i >= 0; i--) {
                JsonObject x = chain.records.get(i);
                boolean out = addr.equalsIgnoreCase(str(x, "from_address")), in = addr.equalsIgnoreCase(str(x, "to_address"));
                if (coin.equals(str(x, "coin_id")) && (out || in) && (type == null || type.isEmpty() || type.equals("0")
                        || type.equals("1") && out || type.equals("2") && in && !out)) {
                    JsonObject c = x.deepCopy();
                    c.addProperty("type", out ? "1" : "2");
                    l.add(c);
                }
            }
            return o("txs", arr(page(l, r).toArray()));
        });
        on("POST /api/Wallet/sendSignedTransaction", r -> {
            checkLimit(r.body);
            chain.broadcast(r.body);
            return chain.balanceJson(r.need("coin_id"), r.need("from_address"));
        });
        on("POST /api/Wallet/eos-encode-abi", r -> {
            JsonElement args = r.body.get("args");
            JsonObject a = args != null && args.isJsonObject() ? args.getAsJsonObject() : JsonParser.parseString(r.need("args")).getAsJsonObject();
            return o("encodeABI", Chain.encodeAbi(r.need("action"), a));
        });
        on("GET /api/Wallet/enCodeAbi", r -> {
            String to = Chain.strip0x(r.need("to"));
            if (!to.matches("[0-9a-fA-F]{40}")) throw new Fail("400", "to is not an ETH address");
            return o("encodeABI", "0xa9059cbb" + "0".repeat(24) + to.toLowerCase() + String.format("%64s", new BigInteger(r.need("value")).toString(16)).replace(' ', '0'));
        });
        on("GET /api/Wallet/getEOSAccount", r -> o("account", chain.eosAccount(r.need("account"))));
        on("GET /api/Wallet/getTRXBlockID", r -> o("blockID", chain.tronBlockId()));
        on("GET /api/Wallet/getEOSInfo", r -> chain.eosInfo());
        on("GET /api/Wallet/getKeyAccounts", r -> {
            List<String> names = chain.keyAccounts(r.need("public_key"));
            if (names.isEmpty()) throw new Fail("29007", "no EOS account for this public key");
            return o("account_names", arr(names.toArray()));
        });
        on("GET /api/Wallet/getEOSRAMPrice", r -> o("ramPrice", chain.ramPrice.toPlainString()));
        on("POST /api/Wallet/getTRXAccountInfo", r -> o("account", chain.tronAccount(r.need("address"))));
        on("POST /wallet/freezebalance", r -> new Raw(chain.tronFreezeTx(r.body, true)));
        on("POST /wallet/unfreezebalance", r -> new Raw(chain.tronFreezeTx(r.body, false)));
        on("GET /api/open/market", r -> {
            JsonObject fix = new JsonObject();
            prices.forEach(fix::addProperty);
            return new Raw(o("code", 200, "usdt_cny", prices.get("usdt_cny"), "fix", fix, "time", System.currentTimeMillis() / 1000));
        });
    }

    /** A transfer over the coin's limit from a wallet with a bound HD card needs is_response naming one of its cards. */
    private void checkLimit(JsonObject b) {
        String coin = str(b, "coin_id"), from = str(b, "from_address"), value = str(b, "value");
        BigInteger limit = limits.get(coin);
        if (limit == null || value == null || new BigDecimal(value).compareTo(new BigDecimal(limit)) <= 0) return;
        for (Map.Entry<String, JsonArray> c : clients.entrySet()) {
            Map<String, JsonObject> cards = unions.getOrDefault(c.getKey(), Map.of());
            boolean owns = c.getValue().toString().toLowerCase().contains("\"" + String.valueOf(from).toLowerCase() + "\"");
            if (!owns || cards.isEmpty()) continue;
            try {
                JsonObject card = JsonParser.parseString(str(b, "is_response")).getAsJsonArray().get(1).getAsJsonObject();
                if (cards.containsKey(str(card, "clientid")) && !str(card, "code").isEmpty() && !str(card, "sign").isEmpty()) {
                    log("transfer over limit authorized by card " + str(card, "clientid"));
                    return;
                }
            } catch (RuntimeException ignored) {
                // no or malformed authorization
            }
            throw new Fail("23022", "Transaction limit exceeded");
        }
    }

    private Object rpc(Req r) {
        if (!r.json.isJsonArray()) return new Raw(rpcCall(r.body));
        JsonArray out = new JsonArray();
        for (JsonElement e : r.json.getAsJsonArray()) out.add(rpcCall(e.getAsJsonObject()));
        return new Raw(out);
    }

    private JsonObject rpcCall(JsonObject c) {
        JsonArray p = c.has("params") ? c.getAsJsonArray("params") : new JsonArray();
        JsonObject out = o("jsonrpc", "2.0", "id", c.get("id"));
        try {
            Object result = switch (str(c, "method")) {
                // Only the address parameter is read. The block tag that a real node uses to pick
                // the state is ignored, so the answer is always the stub's current ETH balance.
                case "eth_getBalance" -> "0x" + chain.balance("ETH", p.get(0).getAsString()).toString(16);
                // The block tag is ignored here too, so "latest" and "pending" give the same
                // nonce. A real node can count pending transactions under "pending".
                case "eth_getTransactionCount" -> "0x" + chain.nonce(p.get(0).getAsString()).toString(16);
                // The block number is the stub's EOS height divided by four. A real node reports
                // the height of its own Ethereum chain.
                case "eth_blockNumber" -> "0x" + Long.toHexString(chain.eosHeight() / 4);
                // The gas price is the stub's medium_gas_price fee setting, not a price the node
                // derives from recent blocks.
                case "eth_gasPrice" -> "0x" + new BigInteger(chain.fee("ETH", "medium_gas_price")).toString(16);
                // The estimate is fixed: 60000 when the call object has a data field, 21000
                // otherwise. A real node simulates the call to estimate its gas.
                case "eth_estimateGas" -> "0x" + Long.toHexString(p.size() > 0 && p.get(0).getAsJsonObject().has("data") ? 60000 : 21000);
                // Both the network id and the chain id are fixed at 1, whatever network the client
                // expects.
                case "net_version" -> "1";
                case "eth_chainId" -> "0x1";
                // No contract code runs here, so every eth_call returns empty output "0x". A real
                // node executes the call and returns its result.
                case "eth_call" -> "0x";
                case "eth_sendRawTransaction" -> chain.broadcast(o("coin_id", "ETH", "data", p.get(0).getAsString())).get("transaction_hash");
                case "eth_getTransactionReceipt", "eth_getTransactionByHash" -> {
                    JsonObject x = chain.byHash.get(p.get(0).getAsString());
                    // A known hash gives the same flat object for both the receipt and the
                    // transaction method. Its status and block number are always 0x1, and it has
                    // no gas, logs or nonce fields, unlike a node's answer.
                    yield x == null ? null : o("transactionHash", str(x, "transaction_hash"), "hash", str(x, "transaction_hash"),
                            "from", str(x, "from_address"), "to", str(x, "to_address"), "status", "0x1", "blockNumber", "0x1",
                            "value", "0x" + new BigInteger(str(x, "value")).toString(16));
                }
                default -> throw new Fail("-32601", "method not found");
            };
            out.add("result", json(result));
        } catch (Fail e) {
            // Only Fail becomes a JSON-RPC error here. Any other exception, for example from a
            // missing params entry, leaves rpcCall and is answered in the app's envelope. A
            // JSON-RPC node would answer with an error object instead.
            out.add("error", o("code", e.err.equals("-32601") ? -32601 : -32000, "message", e.getMessage()));
        }
        return out;
    }

    // ================================================================ mine, profits

    private void mineRoutes() {
        on("GET /api/mine/account", r -> o("value", me(r).bm.toString()));
        on("GET /api/mine/token_amount", r -> {
            User u = me(r);
            String type = r.s("clientType");
            JsonArray list = new JsonArray();
            for (String c : u.clients)
                for (String card : unions.getOrDefault(c, Map.of()).keySet()) {
                    int clientType = card.startsWith("02") ? 2 : 1;
                    if (type == null || type.equals(String.valueOf(clientType)))
                        list.add(o("kind", r.i("kinds", 0), "clientId", card, "clientType", clientType, "value", cardTokens.getOrDefault(card, ZERO).toString()));
                }
            return o("list", list);
        });
        on("POST /api/mine/transfer_to_mine", r -> {
            User u = me(r);
            JsonArray data = r.body.getAsJsonArray("data");
            for (JsonElement e : data) {
                String card = str(e.getAsJsonObject(), "clientId");
                if (u.clients.stream().noneMatch(c -> unions.getOrDefault(c, Map.of()).containsKey(card)))
                    throw new Fail("400", card + " is not a card of this user");
                if (cardTokens.getOrDefault(card, ZERO).compareTo(new BigInteger(str(e.getAsJsonObject(), "value"))) < 0)
                    throw new Fail("400", "card " + card + " holds less than asked");
            }
            for (JsonElement e : data) {
                String card = str(e.getAsJsonObject(), "clientId");
                BigInteger v = new BigInteger(str(e.getAsJsonObject(), "value"));
                cardTokens.put(card, cardTokens.get(card).subtract(v));
                u.bm = u.bm.add(v);
                bmRecord(u, HD, v, 1);
            }
            return new JsonObject();
        });
        on("POST /api/mine/withdraw_BM", r -> {
            User u = me(r);
            BigInteger amount = new BigInteger(r.need("amount")), fee = new BigInteger(r.need("fee"));
            if (amount.signum() <= 0 || u.bm.compareTo(amount.add(fee)) < 0) throw new Fail("400", "BM balance too low");
            u.bm = u.bm.subtract(amount.add(fee));
            bmRecord(u, WITHDRAW, amount, 2);
            bmRecord(u, WITHDRAW_FEE, fee, 2);
            chain.credit("BM", "bm-account", r.need("to"), amount, "withdraw " + u.mobile);
            return new JsonObject();
        });
        on("POST /api/mine/game_charge", r -> {
            JsonObject rec = chain.broadcast(o("coin_id", "ETH", "from_address", r.need("from"), "to_address", r.s("to"), "data", r.need("data")));
            for (JsonObject g : games)
                if (g.get("id").getAsString().equals(r.s("game_id")))
                    g.addProperty("tradeAmountByDay", new BigDecimal(g.get("tradeAmountByDay").getAsString())
                            .add(new BigDecimal(new BigInteger(str(rec, "value")), 18)).stripTrailingZeros().toPlainString());
            return o("transactionHash", str(rec, "transaction_hash"));
        });
        on("GET /api/mine/account_records", r -> {
            String action = r.s("action"), type = r.s("type");
            List<JsonObject> l = new ArrayList<>("0".equals(type) ? me(r).points : me(r).bm_records);
            Collections.reverse(l);
            l.removeIf(x -> action != null && !action.equals(str(x, "action")));
            return o("records", arr(page(l, r).toArray()));
        });
        on("POST /api/mine/getAccountScoreAmount", r -> {
            Map<String, BigInteger> sums = new LinkedHashMap<>();
            for (JsonObject p : me(r).points) sums.merge(str(p, "name"), new BigInteger(str(p, "value")), BigInteger::add);
            List<JsonObject> l = new ArrayList<>();
            sums.forEach((k, v) -> l.add(o("id", l.size() + 1, "name", k, "value", v.toString())));
            return o("records", arr(page(l, r).toArray()));
        });
        on("POST /api/mine/getAccountScoreRecords", r -> {
            List<JsonObject> l = new ArrayList<>(me(r).points);
            Collections.reverse(l);
            return o("records", arr(page(l, r).toArray()));
        });
    }

    private void bmRecord(User u, String action, BigInteger value, int type) {
        u.bm_records.add(o("action", action, "value", value.toString(), "status", 1, "type", String.valueOf(type), "createdAt", System.currentTimeMillis()));
        log("BM " + u.mobile + " " + (type == 1 ? "+" : "-") + value + " (" + action + ")");
    }

    private void profitRoutes() {
        on("GET /api/Profits/get_invite_code", r -> {
            User u = me(r);
            return o("invite_code", u.inviteCode, "count_level_1", invitees(List.of(u)).size(), "count_level_2", invitees(invitees(List.of(u))).size());
        });
        on("GET /api/Profits/get_invite_info", r -> {
            User u = me(r);
            long today = System.currentTimeMillis() / Chain.DAY * Chain.DAY;
            BigInteger yesterday = u.bm_records.stream().filter(x -> str(x, "type").equals("1"))
                    .filter(x -> x.get("createdAt").getAsLong() >= today - Chain.DAY && x.get("createdAt").getAsLong() < today)
                    .map(x -> new BigInteger(str(x, "value"))).reduce(ZERO, BigInteger::add);
            return o("total_token_yesterday", yesterday.toString(), "my_token_amount", u.bm.toString(),
                    "current_rank", String.valueOf(rich().indexOf(u) + 1), "is_root", u.inviter == null);
        });
        on("GET /api/Profits/get_bm_rich_rank", r -> {
            List<User> rich = rich();
            List<JsonObject> l = new ArrayList<>();
            for (int i = 0; i < rich.size(); i++) l.add(o("nickName", rich.get(i).nickname, "rank", i + 1, "value", rich.get(i).bm.toString()));
            return o("ranks", arr(page(l, r).toArray()));
        });
        on("GET /api/Profits/apply_for_partner", r -> {
            User u = me(r);
            if (u.partner == 1) throw new Fail("400", "already applied");
            u.partner = 1;
            return new JsonObject();
        });
        on("GET /api/Profits/get_partner_info", r -> {
            User u = me(r);
            int l1 = invitees(List.of(u)).size(), group = l1 + invitees(invitees(List.of(u))).size();
            return o("group_member_count", group, "group_threshold", 100, "count_invite_total", l1, "invite_threshold", 10,
                    "capable_grade", (l1 >= 10 ? 1 : 0) + (group >= 100 ? 1 : 0), "status", u.partner);
        });
        on("GET /api/Profits/get_partner_list", r -> {
            me(r);
            List<JsonObject> l = users.values().stream().filter(x -> x.partner == 1)
                    .map(x -> o("nickName", x.nickname, "mobile", x.mobile, "createdAt", x.created)).collect(Collectors.toList());
            return o("partners", arr(l.toArray()));
        });
    }

    private List<User> invitees(List<User> of) {
        Set<String> codes = of.stream().map(x -> x.inviteCode).collect(Collectors.toSet());
        return users.values().stream().filter(x -> x.inviter != null && codes.contains(x.inviter)).collect(Collectors.toList());
    }

    private List<User> rich() {
        List<User> l = new ArrayList<>(users.values());
        l.sort(Comparator.comparing((User x) -> x.bm).reversed());
        return l;
    }

    // ================================================================ finds, multisig

    private void findRoutes() {
        on("GET /api/Finds/getBanner", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : banners) out.add(absolute(b, r, "image", "url"));
            return o("banner", out);
        });
        on("POST /api/Activities/getActivityStatus", r -> o("activity", activity));
        on("POST /api/Finds/getGames", r -> {
            int rec = r.i("recommended", 0), chainType = r.i("chain_type", 0), tag = r.i("game_tag", 0);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : games)
                if (g.get("recommended").getAsInt() >= rec && (chainType == 0 || g.get("chainType").getAsInt() == chainType)
                        && (tag == 0 || g.get("gameTag").getAsInt() == tag)) l.add(absolute(g, r, "gameUrl", "logoUrl"));
            return o("games", arr(page(l, r).toArray()));
        });
    }

    private static JsonObject absolute(JsonObject o, Req r, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) if (str(c, k).startsWith("/")) c.addProperty(k, r.base + str(c, k));
        return c;
    }

    private void multisigRoutes() {
        on("POST /api/MultiSigWallets/create", r -> {
            int total = r.i("total", 0), threshold = r.i("threshold", 0);
            if (threshold < 1 || threshold > total || total > 15) throw new Fail("400", "invalid threshold or total");
            String hash = hex(32);
            long now = System.currentTimeMillis();
            wallets.put(hash, o("hash", hash, "walletName", r.need("walletName"), "nickname", r.s("walletName"),
                    "creatorNickname", r.s("creatorNickname"), "creatorPub", r.need("creatorPublicKey"), "clientID", r.need("clientID"),
                    "total", total, "threshold", threshold, "mark", r.s("mark"), "createdAt", now, "deadline", now + Chain.DAY, "address", null,
                    "list", arr(o("nickname", r.s("creatorNickname"), "publicKey", r.s("creatorPublicKey"), "clientID", r.s("clientID")))));
            log("multisig wallet " + hash + " " + threshold + "/" + total);
            return o("walletHash", hash);
        });
        on("POST /api/MultiSigWallets/join", r -> {
            JsonObject w = msWallet(r.need("walletHash"));
            JsonArray members = w.getAsJsonArray("list");
            String pub = r.need("publicKey");
            if (members.size() >= w.get("total").getAsInt()) throw new Fail("400", "wallet is complete");
            if (System.currentTimeMillis() > w.get("deadline").getAsLong()) throw new Fail("400", "wallet has expired");
            for (JsonElement m : members)
                if (pub.equals(str(m.getAsJsonObject(), "publicKey")) || r.need("clientID").equals(str(m.getAsJsonObject(), "clientID")))
                    throw new Fail("400", "already joined");
            members.add(o("nickname", r.s("nickname"), "publicKey", pub, "clientID", r.s("clientID")));
            if (members.size() == w.get("total").getAsInt()) w.addProperty("address", multisigAddress(w));
            return new JsonObject();
        });
        on("GET /api/MultiSigWallets/hide", r -> {
            String k = r.need("clientID") + "|" + msWallet(r.need("walletHash")).get("hash").getAsString();
            if ("false".equals(r.s("hiden"))) hidden.remove(k);
            else hidden.add(k);
            return new JsonObject();
        });
        on("GET /api/MultiSigWallets/getList", r -> {
            String cid = r.need("clientID");
            boolean hide = "true".equals(r.s("hiden"));
            JsonArray l = new JsonArray();
            for (JsonObject w : wallets.values())
                if (w.getAsJsonArray("list").toString().contains("\"clientID\":\"" + cid + "\"") && hidden.contains(cid + "|" + str(w, "hash")) == hide)
                    l.add(w);
            return o("walletList", l);
        });
        on("GET /api/MultiSigWallets/getWallet", r -> {
            JsonArray l = new JsonArray();
            for (String h : r.need("walletHashs").split(",")) if (wallets.containsKey(h.trim())) l.add(wallets.get(h.trim()));
            return o("list", l);
        });
        on("POST /api/MultiSigWallets/destory", r -> {
            JsonObject w = msWallet(r.need("walletHash"));
            if (!r.need("clientID").equals(str(w, "clientID"))) throw new Fail("400", "only the creator may delete the wallet");
            wallets.remove(str(w, "hash"));
            return new JsonObject();
        });
        on("POST /api/MultiSigTxes/create", r -> {
            JsonObject w = msWallet(r.need("walletHash"));
            String hash = hex(32);
            JsonObject t = r.body.deepCopy();
            t.addProperty("txHash", hash);
            t.addProperty("status", 0);
            t.addProperty("threshold", w.get("threshold").getAsInt());
            t.addProperty("createdAt", System.currentTimeMillis());
            t.add("replies", new JsonArray());
            msTxs.put(hash, t);
            return o("txHash", hash);
        });
        on("POST /api/MultiSigTxes/reply", r -> {
            JsonObject t = msTx(r.need("txHash"));
            if (t.get("status").getAsInt() != 0) throw new Fail("400", "transaction is closed");
            JsonArray replies = t.getAsJsonArray("replies");
            if (replies.toString().contains("\"clientID\":\"" + r.need("clientID") + "\"")) throw new Fail("400", "already replied");
            replies.add(r.body.deepCopy());
            long signs = 0;
            for (JsonElement x : replies) if (x.getAsJsonObject().has("sign") || x.getAsJsonObject().has("signature")) signs++;
            int total = msWallet(str(t, "walletHash")).get("total").getAsInt(), threshold = t.get("threshold").getAsInt();
            if (signs >= threshold) t.addProperty("status", 1);
            else if (replies.size() - signs > total - threshold) t.addProperty("status", 2);
            return new JsonObject();
        });
        on("POST /api/MultiSigTxes/getTx", r -> {
            JsonArray l = new JsonArray();
            for (String h : r.need("txHashs").split(",")) if (msTxs.containsKey(h.trim())) l.add(msTxs.get(h.trim()));
            return o("list", l);
        });
        on("GET /api/MultiSigTxes/getList", r -> {
            String w = r.need("walletHash");
            return o("list", arr(msTxs.values().stream().filter(t -> w.equals(str(t, "walletHash"))).toArray()));
        });
        on("POST /api/MultiSigTxes/destory", r -> {
            JsonObject t = msTx(r.need("txHash"));
            if (!r.need("clientID").equals(str(t, "clientID"))) throw new Fail("400", "only the creator may cancel");
            msTxs.remove(r.need("txHash"));
            return new JsonObject();
        });
    }

    private JsonObject msWallet(String hash) {
        JsonObject w = wallets.get(hash);
        if (w == null) throw new Fail("400", "no such wallet " + hash);
        return w;
    }

    private JsonObject msTx(String hash) {
        JsonObject t = msTxs.get(hash);
        if (t == null) throw new Fail("400", "no such transaction " + hash);
        return t;
    }

    /** P2SH address of the m-of-n multisig script over the members' keys (sorted, BIP 67). */
    private static String multisigAddress(JsonObject w) {
        try {
            List<String> keys = new ArrayList<>();
            for (JsonElement m : w.getAsJsonArray("list")) keys.add(str(m.getAsJsonObject(), "publicKey").toLowerCase());
            Collections.sort(keys);
            Chain.Wr s = new Chain.Wr();
            s.write(0x50 + w.get("threshold").getAsInt());
            for (String k : keys) {
                byte[] b = Chain.HEX.parseHex(k);
                s.write(b.length);
                s.raw(b);
            }
            s.write(0x50 + keys.size());
            s.write(0xae);
            return Chain.b58check(Chain.cat(new byte[]{5}, Chain.ripemd(Chain.sha256(s.toByteArray()))));
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ================================================================ exchange (/svc-trade)

    private void tradeRoutes() {
        on("POST /svc-trade/api/trades/exchange/info", r -> {
            String from = r.need("fromCoinCode"), to = r.need("toCoinCode");
            BigDecimal fromUsd = usd(from), toUsd = usd(to);
            return o("exchangeRate", fromUsd.divide(toUsd, 8, RoundingMode.DOWN), "exchangeMin", BigDecimal.TEN.divide(fromUsd, 8, RoundingMode.UP),
                    "exchangedMax", BigDecimal.valueOf(100_000).divide(fromUsd, 8, RoundingMode.DOWN), "poundageRate", new BigDecimal("0.002"),
                    "poundageCoinCode", to, "platformReceiveFee", BigDecimal.ONE.divide(toUsd, 8, RoundingMode.UP));
        });
        on("POST /svc-trade/api/trades/order", r -> {
            String from = r.need("fromCoinCode"), to = r.need("toCoinCode");
            BigDecimal amount = new BigDecimal(r.need("fromCoinAmount")), rate = usd(title(from)).divide(usd(title(to)), 8, RoundingMode.DOWN);
            if (amount.multiply(usd(title(from))).compareTo(BigDecimal.TEN) < 0) throw new Fail("400", "amount below the exchange minimum");
            String no = String.format("EX%d%04d", System.currentTimeMillis(), ++seq);
            String platform = platformAddress(from);
            BigDecimal fee = amount.multiply(rate).multiply(new BigDecimal("0.002")).add(BigDecimal.ONE.divide(usd(title(to)), 8, RoundingMode.UP));
            JsonObject order = o("id", seq, "clientId", r.s("clientId"), "platform", "links", "orderNo", no, "fromAddress", r.s("refundAddress"),
                    "targetAddress", r.need("targetAddress"), "refundAddress", r.s("refundAddress"), "platformAddress",
                    Chain.chainOf(from).equals("EOS") ? platform + "#" + no : platform, "fromCoinCode", from, "fromCoinAmount", amount,
                    "toCoinCode", to, "toCoinAmount", new BigDecimal(r.need("toCoinAmount")), "desireExchangeRate", rate.toPlainString(),
                    "feeCoinCode", to, "feeCoinRate", "0.002", "feeCoinAmount", fee.setScale(decimals(to), RoundingMode.UP), "state", "created", "created", Chain.iso(System.currentTimeMillis()) + "Z");
            orders.put(no, order);
            log("order " + no + " " + amount + " " + from + " -> " + to);
            return order;
        });
        on("POST /svc-trade/api/trades/sendTransaction", r -> {
            JsonObject order = orders.get(r.need("orderNo"));
            if (order == null) throw new Fail("400", "no such order");
            if (!str(order, "state").equals("created")) throw new Fail("400", "order is already paid");
            String from = str(order, "fromCoinCode"), to = str(order, "toCoinCode"), platform = str(order, "platformAddress");
            JsonObject tx = r.body.deepCopy();
            tx.addProperty("coin_id", from);
            tx.addProperty("from_address", r.need("fromAddress"));
            tx.addProperty("to_address", platform.contains("#") ? platform.substring(0, platform.indexOf('#')) : platform);
            tx.addProperty("value", r.s("fromCoinAmount"));
            JsonObject paid = chain.broadcast(tx);
            if (!platform.startsWith(String.valueOf(str(paid, "to_address"))) || new BigInteger(str(paid, "value")).signum() == 0) throw new Fail("400", "the transaction does not pay the platform address");
            BigDecimal got = new BigDecimal(new BigInteger(str(paid, "value")), decimals(from)), rate = new BigDecimal(str(order, "desireExchangeRate"));
            BigDecimal gross = got.multiply(rate), fee = gross.multiply(new BigDecimal("0.002")).add(BigDecimal.ONE.divide(usd(title(to)), 8, RoundingMode.UP));
            BigDecimal net = gross.subtract(fee).max(BigDecimal.ZERO).setScale(decimals(to), RoundingMode.DOWN);
            JsonObject payout = chain.credit(to, platformAddress(to), str(order, "targetAddress"), net.movePointRight(decimals(to)).toBigInteger(), str(order, "orderNo"));
            order.addProperty("fromTransactionHash", str(paid, "transaction_hash"));
            order.addProperty("toTransactionHash", str(payout, "transaction_hash"));
            order.addProperty("dealExchangeRate", rate.toPlainString());
            order.addProperty("dealToCoinAmount", net.toPlainString());
            order.addProperty("toCoinAmount", net);
            order.addProperty("feeCoinAmount", fee.setScale(decimals(to), RoundingMode.UP));
            order.addProperty("state", "exchanged");
            order.addProperty("modified", Chain.iso(System.currentTimeMillis()) + "Z");
            return chain.balanceJson(from, r.need("fromAddress"));
        });
        on("GET /svc-trade/api/trades/order", r -> {
            if (r.s("orderNo") != null) {
                JsonObject order = orders.get(r.s("orderNo"));
                if (order == null) throw new Fail("400", "no such order");
                return order;
            }
            JsonObject f = JsonParser.parseString(r.need("filter")).getAsJsonObject();
            String cid = f.has("where") ? str(f.getAsJsonObject("where"), "clientId") : null;
            List<JsonObject> l = orders.values().stream().filter(x -> cid == null || cid.equals(str(x, "clientId"))).collect(Collectors.toList());
            Collections.reverse(l);
            int skip = f.has("skip") ? f.get("skip").getAsInt() : 0, limit = f.has("limit") ? f.get("limit").getAsInt() : 10;
            return o("list", arr(l.subList(Math.min(skip, l.size()), Math.min(skip + limit, l.size())).toArray()));
        });
    }

    private BigDecimal usd(String title) {
        if (title.equalsIgnoreCase("USDT")) return BigDecimal.ONE;
        BigDecimal p = prices.get(title.toLowerCase() + "_usdt");
        if (p == null || p.signum() <= 0) throw new Fail("400", "no price for " + title);
        return p;
    }

    private static String title(String coin) {
        return coin.contains("-") ? coin.substring(coin.indexOf('-') + 1) : coin;
    }

    private static int decimals(String coin) {
        return switch (Chain.chainOf(coin)) {
            case "ETH" -> 18;
            case "TRX" -> 6;
            case "EOS" -> 4;
            default -> 8;
        };
    }

    /** The platform's receiving address on the coin's chain (EOS: the account, the memo is the order number). */
    private static String platformAddress(String coin) {
        byte[] h = Arrays.copyOf(Chain.sha256(("links platform " + Chain.chainOf(coin)).getBytes(StandardCharsets.UTF_8)), 20);
        return switch (Chain.chainOf(coin)) {
            case "ETH" -> "0x" + Chain.HEX.formatHex(h);
            case "TRX" -> Chain.b58check(Chain.cat(new byte[]{0x41}, h));
            case "EOS" -> "linksplatfrm";
            case "BTC" -> Chain.b58check(Chain.cat(new byte[]{0}, h));
            default -> throw new Fail("400", "exchange does not take " + coin);
        };
    }

    // ================================================================ update files

    private void fileRoutes() {
        Function<Req, Object> android = r -> new Raw(o("latest_version", appVersion, "download_url", r.base + "/app/links-" + appVersion + ".apk",
                "force", appForce, "changelog", changelog(appVersion)));
        on("GET /app/update-android.json", android);
        on("GET /app/update-android-test.json", android);
        Function<Req, Object> pc = r -> new Raw(o("updates", o("firmware-b1", o("latest-version", firmwareVersion,
                "download-url", r.base + "/firmware/b1-" + firmwareVersion + ".bin", "changelog", changelog(firmwareVersion), "loader", loaders))));
        on("GET /update-pc.json", pc);
        on("GET /update-pc-test.json", pc);
        on("GET /app/", r -> {
            if (!r.path.endsWith(".apk")) throw new Fail("404", "no such file");
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry("META-INF/version.txt"));
                z.write(r.path.getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new Raw(200, "application/vnd.android.package-archive", b.toByteArray());
        });
        on("GET /firmware/", r -> {
            if (!r.path.endsWith(".bin")) throw new Fail("404", "no such file");
            // An image starts with its version as the card reports it: "1.2" is 01 02.
            String[] v = r.path.substring(r.path.lastIndexOf('-') + 1, r.path.length() - 4).split("\\.");
            Chain.Wr w = new Chain.Wr();
            w.raw(new byte[] {(byte) Integer.parseInt(v[0], 16), (byte) Integer.parseInt(v.length > 1 ? v[1] : "0", 16)});
            for (int i = 0; w.size() < 2048; i++) w.raw(Chain.sha256((r.path + i).getBytes(StandardCharsets.UTF_8)));
            return new Raw(200, "application/octet-stream", Arrays.copyOf(w.toByteArray(), 2048));
        });
        Function<Req, Object> page = r -> {
            JsonObject g = games.stream().filter(x -> r.path.equals(str(x, "gameUrl"))).findFirst().orElse(null);
            if (g == null && !r.path.equals("/")) throw new Fail("404", "no such game");
            String title = g == null ? "Games" : str(g, "gameName"), body = g == null ? games.stream()
                    .map(x -> "<p><a href=\"" + str(x, "gameUrl") + "\">" + str(x, "gameName") + "</a></p>").collect(Collectors.joining()) : "<p>" + str(g, "description") + "</p>";
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        };
        on("GET /game/", page);
        on("GET /", page);
        on("GET /img/", r -> {
            if (png == null) try {
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB);
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                javax.imageio.ImageIO.write(img, "png", b);
                png = b.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return new Raw(200, "image/png", png);
        });
    }

    private static JsonObject changelog(String v) {
        return o("zh-CN", "<p>版本 " + v + "</p>", "en-US", "<p>Version " + v + "</p>", "ko-KR", "<p>버전 " + v + "</p>");
    }

    // ================================================================ helpers

    static void log(String s) {
        System.out.println("[links-server] " + s);
    }

    private static String abbrev(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return Chain.HEX.formatHex(b);
    }

    private static <T> List<T> page(List<T> l, Req r) {
        int off = Math.max(0, r.i("offset", 0)), lim = r.i("limit", 1000);
        return l.subList(Math.min(off, l.size()), Math.min(off + Math.max(0, lim), l.size()));
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        if (v instanceof String s) return new JsonPrimitive(s);
        return new Gson().toJsonTree(v);
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object x : items) a.add(json(x));
        return a;
    }

}

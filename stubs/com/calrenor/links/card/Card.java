/*
 * Stand-in for the hardware card, which can't be had here: a plain card answering the frames the
 * card SDK's CardDevice writes ("HWCOS1U" 0xAA, length, APDU; the answer is its length, data and
 * status word). It holds a wallet (a BIP39 mnemonic it makes or is given, keys derived with the
 * app's Tx classes), a PIN typed on its own arrow keys, codes on its display (display()), a DES
 * channel, and firmware images written to its boot loader. FastBle's stand-in reaches the cards in
 * NEARBY.
 */
package com.calrenor.links.card;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.bravidor.crypto.utils.SHA256;
import com.bravidor.tokencore.Common;
import com.bravidor.tokencore.Tx;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bitcoinj.core.DumpedPrivateKey;
import org.bitcoinj.core.ECKey;
import org.bitcoinj.crypto.MnemonicCode;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Sign;

public final class Card {
    /** The cards in range of the phone: one blank card unless a run places others. */
    public static final List<Card> NEARBY = new CopyOnWriteArrayList<>(Collections.singletonList(new Card("C4:4D:00:00:00:01")));

    private static final int OK = 0x9000, NEXT = 0x6D82, LAST = 0x6D83, RESTART = 0x6D89, REFUSED = 0x6982,
            BLOCKED = 0x6983, NOT_NOW = 0x6985, BAD_WORD = 0x6A80, BAD_P1P2 = 0x6A86, NO_INS = 0x6D00, NO_CLA = 0x6E00;
    private static final int MAX_TRIES = 5, WORDS = 24, MIN_PIN = 6, MAX_PIN = 12;
    private static final byte[] HEADER = {0x48, 0x57, 0x43, 0x4F, 0x53, 0x31, 0x55, (byte) 0xAA};

    /** What the card is in the middle of: a confirm (C2), a word (24) or an arrow key (C1) acts on it. */
    private enum Step { NONE, SHOW_WORDS, TAKE_WORDS, SET_PIN, LOCK, CHANGE_PIN, VERIFY_PIN, SIGN }

    public final String mac;
    public final String name = "Card stand-in";
    private final byte[] sn = new byte[16];
    private final byte[] version = {1, 0};
    private final SecureRandom random = new SecureRandom();
    /** 2 boot loader, 3 boot loader locked after an image was left unfinished, 4 application. */
    private int state = 4;
    private String mnemonic, pin, firstPin, code, shown;
    private int tries = MAX_TRIES;
    private Step step = Step.NONE;
    private final List<String> words = new ArrayList<>();
    private int word, cursor;
    private final StringBuilder entry = new StringBuilder();
    private byte[][] digests;
    private int major;
    private final Map<Integer, byte[]> blocks = new TreeMap<>();
    private byte[] channelKey;
    private byte session;
    private boolean restarted;

    /** A blank card: no wallet, no PIN. */
    public Card(String mac) {
        this.mac = mac;
        random.nextBytes(sn);
    }

    /** A card holding the wallet of mnemonic, locked with pin. */
    public Card(String mac, String mnemonic, String pin) {
        this(mac);
        this.mnemonic = mnemonic;
        this.pin = pin;
    }

    /** What the card's screen shows: an auth or confirmation code, a secure word, or nothing. */
    public String display() {
        return shown;
    }

    /** Its GATT services: the third holds the notify (0x10) and write (0x0C) characteristics. */
    public List<BluetoothGattService> services() {
        BluetoothGattService card = new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        card.addCharacteristic(new BluetoothGattCharacteristic(uuid("fff1"), 0x10, 0));
        card.addCharacteristic(new BluetoothGattCharacteristic(uuid("fff2"), 0x0C, BluetoothGattCharacteristic.PERMISSION_WRITE));
        return Arrays.asList(new BluetoothGattService(uuid("1800"), BluetoothGattService.SERVICE_TYPE_PRIMARY),
                new BluetoothGattService(uuid("1801"), BluetoothGattService.SERVICE_TYPE_PRIMARY), card);
    }

    private static UUID uuid(String id) {
        return UUID.fromString("0000" + id + "-0000-1000-8000-00805f9b34fb");
    }

    /** The link dropped: the channel and any half-done step end; an unfinished image locks the boot loader. */
    public void disconnected() {
        channelKey = null;
        step = Step.NONE;
        if (state == 2 && !blocks.isEmpty()) {
            state = 3;
            blocks.clear();
        }
    }

    /** Once after the card restarted into its boot loader: the link it had is gone and it advertises again. */
    public boolean restarted() {
        boolean was = restarted;
        restarted = false;
        return was;
    }

    /** Answers one frame: 2-byte length, then data and status word. */
    public byte[] exchange(byte[] frame) {
        byte[] answer;
        if (!Arrays.equals(Arrays.copyOf(frame, 8), HEADER)) {
            answer = status(NO_CLA, null);
        } else {
            byte[] apdu = Arrays.copyOfRange(frame, 10, 10 + ((frame[8] & 0xFF) << 8 | frame[9] & 0xFF));
            answer = apdu[1] == (byte) 0xB1 ? secure(apdu) : command(apdu);
        }
        return ByteBuffer.allocate(2 + answer.length).putShort((short) answer.length).put(answer).array();
    }

    /** An encrypted command: [session][APDU] under the channel key; the answer is [session + 1][data][SW]. */
    private byte[] secure(byte[] apdu) {
        byte[] key = channelKey;
        byte[] plain = key == null ? null : des(Cipher.DECRYPT_MODE, key, data(apdu));
        if (plain == null || plain[0] != session) {
            return status(REFUSED, null);
        }
        byte[] answer = command(Arrays.copyOfRange(plain, 1, plain.length));
        byte[] reply = ByteBuffer.allocate(1 + answer.length).put(++session).put(answer).array();
        return status(OK, des(Cipher.ENCRYPT_MODE, key, reply));
    }

    private static byte[] des(int mode, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "DES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** The data of an APDU: after Lc (one byte, or 00 hi lo). */
    private static byte[] data(byte[] apdu) {
        if (apdu.length <= 5) {
            return new byte[0];
        }
        boolean extended = apdu[4] == 0 && apdu.length >= 7;
        int from = extended ? 7 : 5;
        int length = extended ? (apdu[5] & 0xFF) << 8 | apdu[6] & 0xFF : apdu[4] & 0xFF;
        return from + length > apdu.length ? new byte[0] : Arrays.copyOfRange(apdu, from, from + length);
    }

    private static byte[] status(int sw, byte[] data) {
        int n = data == null ? 0 : data.length;
        byte[] out = Arrays.copyOf(data == null ? new byte[0] : data, n + 2);
        out[n] = (byte) (sw >> 8);
        out[n + 1] = (byte) sw;
        return out;
    }

    private byte[] command(byte[] apdu) {
        int p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
        byte[] data = data(apdu);
        switch (apdu[1] & 0xFF) {
            case 0x20:
                return status(OK, info());
            case 0xB0:
                return openChannel(data);
            case 0xE1:
                channelKey = null;
                step = Step.NONE;
                return status(OK, null);
            case 0xC0:
                code = String.format("%06d", random.nextInt(1000000));
                shown = code;
                return status(OK, null);
            case 0x60:
                return status(startWallet(p2 == 1, new String(data, StandardCharsets.UTF_8)), null);
            case 0x61:
                return status(showWord(p2 == 1), null);
            case 0x24:
                return status(data.length > 0 ? takeWord(new String(data, StandardCharsets.UTF_8)) : backToBootLoader(), null);
            case 0x63:
                return status(setPin(), null);
            case 0xC1:
                return status(arrow(p2), null);
            case 0xC2:
                return data.length > 0 ? confirmSigning(new String(data, StandardCharsets.UTF_8)) : status(confirm(), null);
            case 0x6F:
                return status(lock(), null);
            case 0x70:
                return status(OK, new byte[] {0, (byte) tries, 0, MAX_TRIES});
            case 0x71:
                return status(verifyPin(data.length > 0 ? new String(data, StandardCharsets.UTF_8) : null), null);
            case 0x72:
                return status(changePin(), null);
            case 0x80:
            case 0x81:
            case 0x85:
                return wallet(apdu[1] & 0xFF, data);
            case 0x05:
                return status(writeImageBlock(p1 << 8 | p2, data), null);
            case 0x07:
                return status(commitImage(), null);
            case 0x62:
                return status(unlockBootLoader(new String(data, StandardCharsets.UTF_8)), null);
            default:
                return status(NO_INS, null);
        }
    }

    /** 50 bytes: state, category, flag (1 with a wallet), model, serial, vid, pid, version, vendor, product. */
    private byte[] info() {
        return ByteBuffer.allocate(50).put((byte) state).put((byte) 1).put((byte) (mnemonic == null ? 0 : 1)).put((byte) 1)
                .put(sn).putShort((short) 0x4C4B).putShort((short) 1).put(version)
                .put(Arrays.copyOf("STAND-IN".getBytes(StandardCharsets.US_ASCII), 8))
                .put(Arrays.copyOf(name.getBytes(StandardCharsets.US_ASCII), 16)).array();
    }

    /** B0 01 00 with the host's key Ta: answers [session][1][Tb]; the key is SHA-256(sn||Ta)[0,4) and SHA-256(sn||x(tb*Ta))[0,4). */
    private byte[] openChannel(byte[] hostKey) {
        if (hostKey.length != 64) {
            return status(BAD_P1P2, null);
        }
        ECKey mine = new ECKey();
        byte[] shared = ECKey.CURVE.getCurve().decodePoint(concat(new byte[] {4}, hostKey)).multiply(mine.getPrivKey())
                .normalize().getAffineXCoord().getEncoded();
        channelKey = concat(Arrays.copyOf(SHA256.sha256(concat(sn, hostKey)), 4), Arrays.copyOf(SHA256.sha256(concat(sn, shared)), 4));
        session = (byte) random.nextInt();
        byte[] pub = mine.getPubKeyPoint().getEncoded(false);
        return status(OK, concat(new byte[] {session, 1}, Arrays.copyOfRange(pub, 1, 65)));
    }

    /** 60 00 00 makes a new wallet, 60 00 01 restores one from words; both need the code activate showed. */
    private int startWallet(boolean restore, String authCode) {
        if (code == null || !code.equals(authCode)) {
            return REFUSED;
        }
        code = null;
        words.clear();
        if (restore) {
            step = Step.TAKE_WORDS;
            shown = null;
        } else {
            words.addAll(Arrays.asList(Common._entropy_to_mnemonic(Common._gen_seed(256)).split(" ")));
            step = Step.SHOW_WORDS;
            word = 0;
            shown = words.get(0);
        }
        return OK;
    }

    /** Next (61 00 01) or previous (61 00 00) secure word; 0x6D83 once the last shows. */
    private int showWord(boolean next) {
        if (step != Step.SHOW_WORDS) {
            return NOT_NOW;
        }
        word = next ? Math.min(word + 1, WORDS - 1) : Math.max(word - 1, 0);
        shown = words.get(word);
        return word == WORDS - 1 ? LAST : OK;
    }

    /** One restored word: 0x6D82 for the next, 0x6D83 when all are in, 0x6D89 to start over. */
    private int takeWord(String w) {
        if (step != Step.TAKE_WORDS || words.size() == WORDS) {
            return NOT_NOW;
        }
        if (!MnemonicCode.INSTANCE.getWordList().contains(w)) {
            return BAD_WORD;
        }
        words.add(w);
        if (words.size() < WORDS) {
            return NEXT;
        }
        if (Common._check_mnemonic(String.join(" ", words)) == 0) {
            words.clear();
            return RESTART;
        }
        return LAST;
    }

    /** 63 00 00: the words are through, the PIN is typed next (twice). */
    private int setPin() {
        if (!(step == Step.SHOW_WORDS && word == WORDS - 1 || step == Step.TAKE_WORDS && words.size() == WORDS)) {
            return NOT_NOW;
        }
        return typePin(Step.SET_PIN);
    }

    private int changePin() {
        return pin == null ? NOT_NOW : typePin(Step.CHANGE_PIN);
    }

    private int verifyPin(String authCode) {
        if (pin == null) {
            return NOT_NOW;
        }
        if (tries == 0) {
            return BLOCKED;
        }
        // After a wrong PIN the code activate showed is asked for first.
        if (authCode == null ? tries < MAX_TRIES : !authCode.equals(code)) {
            return REFUSED;
        }
        code = null;
        return typePin(Step.VERIFY_PIN);
    }

    private int typePin(Step next) {
        step = next;
        firstPin = null;
        entry.setLength(0);
        entry.append('0');
        cursor = 0;
        shown = entry.toString();
        return OK;
    }

    /** Arrow keys on the PIN being typed: 00 down, 02 up, 04 left, 05 right; 0x9000 once it is long enough. */
    private int arrow(int key) {
        if (step != Step.SET_PIN && step != Step.CHANGE_PIN && step != Step.VERIFY_PIN) {
            return NOT_NOW;
        }
        if (key == 4) {
            cursor = Math.max(cursor - 1, 0);
        } else if (key == 5) {
            if (cursor == entry.length() - 1 && entry.length() < MAX_PIN) {
                entry.append('0');
            }
            cursor = Math.min(cursor + 1, entry.length() - 1);
        } else {
            entry.setCharAt(cursor, (char) ('0' + (entry.charAt(cursor) - '0' + (key == 2 ? 1 : 9)) % 10));
        }
        shown = entry.toString();
        return entry.length() >= MIN_PIN ? OK : NOT_NOW;
    }

    /** C2 with no data: takes the typed PIN in a PIN step, otherwise drops what was under way. */
    private int confirm() {
        String typed = entry.toString();
        if (step == Step.VERIFY_PIN) {
            step = Step.NONE;
            if (typed.equals(pin)) {
                tries = MAX_TRIES;
                return OK;
            }
            return --tries == 0 ? BLOCKED : REFUSED;
        }
        if (step != Step.SET_PIN && step != Step.CHANGE_PIN) {
            step = Step.NONE;
            return OK;
        }
        if (typed.length() < MIN_PIN) {
            return NOT_NOW;
        }
        if (firstPin == null) {
            typePin(step);
            firstPin = typed;
            return OK;
        }
        if (!firstPin.equals(typed)) {
            typePin(step);
            return LAST;
        }
        if (step == Step.CHANGE_PIN) {
            pin = typed;
            tries = MAX_TRIES;
            step = Step.NONE;
        } else {
            step = Step.LOCK;
        }
        return OK;
    }

    /** 6F: keeps the new wallet and its PIN. */
    private int lock() {
        if (step != Step.LOCK) {
            return NOT_NOW;
        }
        mnemonic = String.join(" ", words);
        pin = firstPin;
        tries = MAX_TRIES;
        words.clear();
        step = Step.NONE;
        shown = null;
        return OK;
    }

    /** 80 address, 81 signing step, 85 signature of one digest; the header's first short is the chain (Tx type). */
    private byte[] wallet(int ins, byte[] data) {
        if (mnemonic == null || state != 4) {
            return status(NOT_NOW, null);
        }
        if (data.length < 12) {
            return status(BAD_P1P2, null);
        }
        int chain = (data[0] & 0xFF) << 8 | data[1] & 0xFF;
        try {
            Tx tx = Tx.create(chain);
            String privateKey = tx.getPrivateKey(true, Common._mnemonic_to_seed(mnemonic));
            if (ins == 0x80) {
                String address = tx.getAddress(true, tx.getPublicKey(true, privateKey));
                return status(OK, address.getBytes(StandardCharsets.UTF_8));
            }
            if (ins == 0x85) {
                return status(OK, sign(privateKey, Arrays.copyOfRange(data, data.length - 32, data.length)));
            }
            return status(signingStep(chain, Arrays.copyOfRange(data, data.length - 34, data.length)), null);
        } catch (IllegalArgumentException e) {
            return status(BAD_P1P2, null);
        }
    }

    /** Step i of n, [i][n][digest]: 0x9000, and after the last 0x6D82 with a confirmation code shown. */
    private int signingStep(int chain, byte[] step) {
        int i = step[0] & 0xFF, n = step[1] & 0xFF;
        if (i == 0) {
            digests = new byte[n][];
            major = chain;
        }
        if (digests == null || digests.length != n || i >= n || major != chain) {
            return BAD_P1P2;
        }
        digests[i] = Arrays.copyOfRange(step, 2, 34);
        if (i < n - 1) {
            return OK;
        }
        this.step = Step.SIGN;
        code = String.format("%06d", random.nextInt(1000000));
        shown = code;
        return NEXT;
    }

    /** C2 with the code shown: every step's digest signed, r || s || recovery id each. */
    private byte[] confirmSigning(String typed) {
        boolean right = step == Step.SIGN && typed.equals(code);
        step = Step.NONE;
        code = null;
        shown = null;
        if (!right) {
            return status(REFUSED, null);
        }
        String privateKey = Tx.create(major).getPrivateKey(true, Common._mnemonic_to_seed(mnemonic));
        ByteBuffer out = ByteBuffer.allocate(digests.length * 65);
        for (byte[] digest : digests) {
            out.put(sign(privateKey, digest));
        }
        return status(OK, out.array());
    }

    /** The key as the chain's Tx gives it: WIF, or 64 hex digits. */
    private static byte[] sign(String privateKey, byte[] digest) {
        BigInteger key = privateKey.length() == 64 ? new BigInteger(privateKey, 16)
                : DumpedPrivateKey.fromBase58(null, privateKey).getKey().getPrivKey();
        Sign.SignatureData sig = Sign.signMessage(digest, ECKeyPair.create(key), false);
        return concat(concat(sig.getR(), sig.getS()), new byte[] {(byte) (sig.getV() - 27)});
    }

    /** 24 00 00 with no word: the application hands over to the boot loader, which restarts the card. */
    private int backToBootLoader() {
        if (state != 4) {
            return NOT_NOW;
        }
        state = 2;
        restarted = true;
        return OK;
    }

    private int writeImageBlock(int index, byte[] block) {
        if (state != 2) {
            return NOT_NOW;
        }
        blocks.put(index, block);
        return OK;
    }

    /** 07: an image of blocks 0..n-1 is kept and started; it starts with its version (01 02 for 1.2). */
    private int commitImage() {
        if (state != 2 || blocks.isEmpty() || !blocks.containsKey(blocks.size() - 1)) {
            return NOT_NOW;
        }
        System.arraycopy(blocks.get(0), 0, version, 0, version.length);
        blocks.clear();
        state = 4;
        return OK;
    }

    /** 62 with the code activate showed opens a locked boot loader. */
    private int unlockBootLoader(String authCode) {
        if (state != 3) {
            return NOT_NOW;
        }
        if (!authCode.equals(code)) {
            return REFUSED;
        }
        code = null;
        state = 2;
        return OK;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}

/*
 * Keeps one TxBtc per transaction in a static map shared by all instances, so each instance holds
 * only a numeric handle and its last mode. init rewrites BHP addresses into Bitcoin form, builds
 * and registers the TxBtc, then sign, preparePayload, processResult, getSignedTx and getFee
 * forward to it by handle until close removes it. The guarded methods return -1 or null, or do
 * nothing, while the handle is 0.
 */
package com.bravidor.tokencore;

import com.bravidor.crypto.utils.HexUtils;
import com.bravidor.crypto.utils.RIPEMD160;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.bitcoinj.core.Base58;
import org.bitcoinj.core.LegacyAddress;
import org.bitcoinj.core.Sha256Hash;
import org.bitcoinj.params.MainNetParams;
import org.json.JSONObject;

/**
 * BHP, a Bitcoin fork: Bitcoin's keys and transactions, the same JSON as TxBtc. Its mainnet
 * addresses are Bitcoin's pay-to-key-hash addresses with version byte 0x17 ("A...", 34 characters).
 * A fee of 0 in the JSON means the minimum relay fee for the transaction's size.
 */
public class TxBHP extends Tx {
    /**
     * Base58Check version byte of BHP pay-to-key-hash addresses; bitcoinForm matches it and
     * _get_address writes it.
     */
    private static final int ADDRESS_VERSION = 0x17;
    /**
     * Entries stay until close removes them; the concurrent map lets handles be added and removed
     * from different threads.
     */
    private static final Map<Long, TxBtc> TXS = new ConcurrentHashMap<>();
    /**
     * Starts at 1 so that 0 can mean no transaction; getAndIncrement hands out each handle once.
     */
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    /**
     * 0 before init, after a failed init and after close.
     */
    private long handle;
    /**
     * Last mode given to preparePayload, returned by getMode; 0 until then.
     */
    private int mode;

    /**
     * Returns 0 and registers nothing when TxBtc.init rejects the rewritten JSON with a nonzero
     * status.
     */
    private static long _createTx(String param) {
        TxBtc tx = new TxBtc();
        if (tx.init(bitcoinForm(param)) != 0) {
            return 0;
        }
        long handle = NEXT_HANDLE.getAndIncrement();
        TXS.put(handle, tx);
        return handle;
    }

    private void _destroyTx(long handle) {
        TXS.remove(handle);
    }

    private int _sign(long handle, String param) {
        return TXS.get(handle).sign(param);
    }
    private int _get_tx_len(long handle) {
        return TXS.get(handle).getTxSize();
    }
    /**
     * Double SHA-256 of the raw transaction bytes, byte-reversed into the usual display order of
     * transaction ids.
     */
    private String _get_tx_hash(String param) {
        return Sha256Hash.wrapReversed(Sha256Hash.hashTwice(HexUtils.fromHex(param))).toString();
    }
    private String _get_sign_result(long handle) {
        return TXS.get(handle).getSignResult();
    }
    private long _get_fee(long handle) {
        return TXS.get(handle).getFee();
    }

    // firmware
    private String _firmware_prepare_data(long handle, int mode) {
        return TXS.get(handle).preparePayload(mode);
    }
    private void _firmware_process_result(long handle, int mode, String payload) {
        TXS.get(handle).processResult(mode, payload);
    }
    private String _make_signed_tx(long handle) {
        return TXS.get(handle).getSignedTx();
    }

    /**
     * For test it uses TxBtc's testnet address; otherwise the hash160 of the hex key bytes is
     * Base58Check-encoded with version 0x17.
     */
    private String _get_address(boolean test, String param) {
        return test ? TxBtc.address(true, param)
                : Base58.encodeChecked(ADDRESS_VERSION, RIPEMD160.hash160(HexUtils.fromHex(param)));
    }

    /** The transaction JSON with its BHP addresses as the Bitcoin addresses of the same key hash. */
    private static String bitcoinForm(String param) {
        try {
            JSONObject json = new JSONObject(param);
            for (String field : new String[]{"from_address", "to_address", "change_address"}) {
                // A missing field decodes to an empty array and is left as it is; a bad checksum
                // throws.
                byte[] decoded = json.has(field) ? Base58.decodeChecked(json.getString(field)) : new byte[0];
                // 21 bytes means version plus a 20-byte key hash; other versions, such as
                // Bitcoin's own, stay untouched. Example: 0x17 plus hash h becomes the mainnet
                // address of h, starting with 1.
                if (decoded.length == 21 && decoded[0] == ADDRESS_VERSION) {
                    json.put(field, LegacyAddress.fromPubKeyHash(MainNetParams.get(),
                            Arrays.copyOfRange(decoded, 1, 21)).toBase58());
                }
            }
            return json.toString();
        } catch (Exception e) {
            // Invalid JSON, a non-string field or a bad address returns the original text
            // unchanged.
            return param;
        }
    }
    private String _get_public_key(boolean validate, String param) {
        return new TxBtc().getPublicKey(validate, param);
    }
    private String _get_private_key(String param) {
        return new TxBtc().getPrivateKey(true, param);
    }

    @Override
    public int init(String param) {
        handle = _createTx(param);
        return handle == 0 ? -1 : 0;
    }

    @Override
    public  int sign(String param) {
        if (handle == 0) {
            return -1;
        }
        if (param == null) {
            return -1;
        }
        return _sign(handle, param);
    }

    @Override
    public  String getSignResult() {
        if (handle == 0) {
            return null;
        }

        return _get_sign_result(handle);
    }

    // 硬件专用
    @Override
    public String preparePayload(int mode) {
        if (handle == 0) {
            return null;
        }
        // Stored before forwarding, so getMode reports the mode this payload was built for.
        this.mode = mode;
        return _firmware_prepare_data(handle, mode);
    }

    @Override
    public void processResult(int mode, String result) {
        if (handle == 0) {
            return;
        }

        _firmware_process_result(handle, mode, result);
    }

    @Override
    public String getSignedTx() {
        return _make_signed_tx(handle);
    }

    @Override
    public int getMode() {
        return mode;
    }

    // Other public methods
    public String getTxHash(String param) {
        return _get_tx_hash(param);
    }

    @Override
    public String getPrivateKey(boolean encrypt, String param) {
        // The encrypt flag is ignored; TxBtc is always asked with true.
        return _get_private_key(param);
    }

    @Override
    public String getPublicKey(boolean compressed, String param) {
        return _get_public_key(compressed, param);
    }

    @Override
    public String getAddress(boolean mainnet, String param) {
        // getAddress takes mainnet while _get_address takes test, hence the negation.
        return _get_address(!mainnet, param);
    }

    @Override
    public void close() throws Exception {
        // A second close finds handle 0 and does nothing; without close the TxBtc stays in the
        // static map.
        if (handle != 0) {
            _destroyTx(handle);
            handle = 0;
        }
    }

    public long getFee() {
        return _get_fee(handle);
    }
}

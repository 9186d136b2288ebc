/*
 * Runs the card through BleManager under Robolectric. A Card placed in Card.NEARBY stands for a
 * card in range, and each test connects to it in setup and disconnects after. Card operations
 * answer through callbacks on the main looper, so call drains that looper and hands back status,
 * status word and data. The tests cover reading addresses per chain, a link drop during a command,
 * PIN retry counting and recovery, and multi-step signing checked against a locally signed
 * transaction.
 */
package com.bravidor.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bravidor.crypto.utils.HexUtils;
import com.bravidor.device.BleCallback;
import com.bravidor.device.BleDevice;
import com.bravidor.device.BravidorDevice;
import com.bravidor.device.PinStatus;
import com.bravidor.tokencore.Common;
import com.bravidor.tokencore.Tx;
import com.calrenor.links.card.Card;
import com.clj.fastble.utils.HexUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import org.bitcoinj.core.LegacyAddress;
import org.bitcoinj.params.MainNetParams;
import org.bitcoinj.script.ScriptBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The card reached through BleManager and CardDevice over the secure channel, as the BLE screens use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleManagerTest {
    private static final String MAC = "C4:4D:00:00:00:99";
    private static final String ABOUT = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about";
    private static final String BTC = "1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA";

    /**
     * The mnemonic and "123456" given here are what the card holds, so addresses derived locally
     * from the same mnemonic must match what the card reports.
     */
    private final Card card = new Card(MAC, ABOUT, "123456");
    private BravidorDevice device;

    /** Runs one card operation and returns {status, sw, data}. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object[] call(Consumer<BleCallback> operation) {
        // The callback writes into this array, so its slots stay null if the operation never
        // answers. Callers that cast a slot then fail with a null pointer.
        Object[] answer = new Object[3];
        operation.accept((BleCallback) (status, sw, data) -> {
            answer[0] = status;
            answer[1] = sw;
            answer[2] = data;
        });
        // Running every queued main-looper task makes the callback fire before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    @Before
    public void connect() {
        // The card must be in NEARBY before connect, or the scan does not find it and isReady
        // fails.
        Card.NEARBY.add(card);
        BleManager manager = BleManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.connect(MAC, new BleManager.ConnectCallback() {
            @Override
            public void onScanStarted() {
            }

            @Override
            public void onDeviceFound(com.clj.fastble.data.BleDevice found) {
            }

            @Override
            public void onScanFinished(List<com.clj.fastble.data.BleDevice> devices) {
            }

            @Override
            public void onConnectFailed(int errorCode) {
            }

            @Override
            public void onConnectSuccess(BravidorDevice connected) {
                device = connected;
            }
        });
        // One simulated second lets the scan and connect steps finish, which is when
        // onConnectSuccess sets device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(manager.isReady());
    }

    @After
    public void disconnect() {
        BleManager.getInstance().disconnect(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the card out of NEARBY after disconnecting keeps one test's card from being seen
        // by the next.
        Card.NEARBY.remove(card);
    }

    @Test
    public void connectsAndReadsTheCardsAddresses() {
        BleManager manager = BleManager.getInstance();
        assertEquals(MAC, device.getDevice().getMac());
        assertEquals(4, manager.getConnectInfo().state);
        // Byte arrays are compared as hex strings, since assertEquals on arrays compares
        // references.
        assertEquals(HexUtil.formatHexString(manager.getDeviceInfo().sn), HexUtil.formatHexString(manager.getCardInfo().data));
        // The first argument selects the chain, matching the Tx.create index used elsewhere: 0
        // gives the BTC address the signer tests spend from.
        assertEquals(BTC, call(cb -> device.readTextRecord((short) 0, (short) 0, 0, 0, false, cb))[2]);
        assertEquals("0x9858effd232b4033e47d90003d41ec34ecaeda94", call(cb -> device.readTextRecord((short) 1, (short) 0, 1, 0, false, cb))[2]);
        String eosKey = Tx.create(2).getPrivateKey(true, Common._mnemonic_to_seed(ABOUT));
        // The EOS public key is not a constant. It is derived locally with Tx from the same
        // mnemonic, so the card and the library must agree on derivation.
        assertEquals(Tx.create(2).getPublicKey(true, eosKey), call(cb -> device.readTextRecord((short) 2, (short) 0, 0, 0, false, cb))[2]);
        assertEquals("TUEZSdKsoDHQMeZwihtdoBiN46zxhGWYdH", call(cb -> device.readTextRecord((short) 4, (short) 0, 0, 0, false, cb))[2]);
    }

    @Test
    public void aCommandCutOffByALinkDropFailsOnce() {
        List<Integer> statuses = new ArrayList<>();
        // The card goes out of range and its link drops.
        Card.NEARBY.remove(card);
        BleManager.getInstance().disconnect(MAC);
        // The device hears of the drop only after it has sent the command, which then waits for an answer.
        device.readPinStatus((status, sw, pin) -> statuses.add(status));
        shadowOf(Looper.getMainLooper()).idle();
        // A single-element list checks the status and also that the callback fired once, not again
        // when the drop is noticed.
        assertEquals(Collections.singletonList(2), statuses);
    }

    @Test
    public void aWrongPinIsRefusedAndCostsATry() {
        assertEquals(0x9000, call(cb -> device.writeLabel(null, cb))[1]);
        // Five queryInfoC calls with no queryCounter between them make an entry that cannot equal
        // "123456". The indexed write then answers 0x6982 and the try count drops from 5 to 4.
        for (int i = 0; i < 5; i++) {
            call(device::queryInfoC);
        }
        assertEquals(0x6982, call(cb -> device.writeLabelIndexed((byte) 1, null, cb))[1]);
        assertEquals(4, ((PinStatus) call(device::readPinStatus)[2]).remainingTries);
        // After a wrong PIN the card asks for the code it shows before the PIN.
        assertEquals(0x6982, call(cb -> device.writeLabel(null, cb))[1]);
        call(device::activate);
        assertEquals(0x9000, call(cb -> device.writeLabel(card.display(), cb))[1]);
        // For digit d from 1 to 6 the loop sends d queryCounter calls, and a queryInfoC between
        // groups, following the pattern of the card's "123456". After it the indexed write passes
        // and the tries return to 5.
        for (int digit = 1; digit <= 6; digit++) {
            for (int i = 0; i < digit; i++) {
                call(device::queryCounter);
            }
            if (digit < 6) {
                call(device::queryInfoC);
            }
        }
        assertEquals(0x9000, call(cb -> device.writeLabelIndexed((byte) 1, null, cb))[1]);
        assertEquals(5, ((PinStatus) call(device::readPinStatus)[2]).remainingTries);
    }

    @Test
    public void signingStepsOnTheCardEndInTheSignedTransaction() throws Exception {
        String script = HexUtils.toHex(ScriptBuilder.createOutputScript(LegacyAddress.fromBase58(MainNetParams.get(), BTC)).getProgram());
        JSONArray utxos = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            utxos.put(new JSONObject().put("txid", String.join("", Collections.nCopies(32, "0" + i)))
                    .put("vout", i).put("scriptPubKey", script).put("satoshis", 30000));
        }
        String json = new JSONObject().put("coin_id", "BTC").put("transaction_hash", "transaction_hash").put("from_address", BTC)
                .put("to_address", "1BvBMSEYstWetqTFn5Au4m4GFg7xJaNVN2").put("change_address", BTC)
                .put("value", "50000").put("fee", "2000").put("utxo_list", utxos).toString();
        Tx local = Tx.create(0);
        local.prepare(json);
        local.sign(local.getPrivateKey(true, Common._mnemonic_to_seed(ABOUT)));

        BleDevice signer = BleManager.getInstance().getDevice(MAC);
        Tx tx = Tx.create(0);
        tx.prepare(json);
        Object[] answer;
        // Each step's data goes to the card in turn, and each answer is fed back to Tx before the
        // next step is read. The loop ends only on the first status word other than 0x9000.
        for (int step = 0; ; step++) {
            byte[] data = HexUtil.hexStringToBytes(tx.getStepData(step));
            answer = call(cb -> signer.writeBlock((short) 0, (short) 0, 0, 0, data, cb));
            if ((int) answer[1] != 0x9000) {
                break;
            }
            tx.setStepResult(tx.getCurrentStep(), HexUtil.formatHexString((byte[]) answer[2]));
        }
        // The steps must stop at this word, which the test then answers by sending the card's
        // display code.
        assertEquals(0x6D82, answer[1]);
        answer = call(cb -> signer.sendData(card.display(), cb));
        assertEquals(0x9000, answer[1]);
        tx.setStepResult(tx.getCurrentStep(), HexUtil.formatHexString((byte[]) answer[2]));
        // The card path must give byte-for-byte the same raw transaction as signing locally with
        // the key derived from the mnemonic.
        assertEquals(local.getSignedData(), tx.getRawTransaction());
    }
}

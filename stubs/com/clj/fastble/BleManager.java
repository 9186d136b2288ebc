/*
 * Stand-in for FastBle's BleManager (com.clj.fastble, not served): the members the app calls. Its
 * "radio" reaches the card stand-ins in Card.NEARBY: a scan finds them, a connection hands each
 * written frame to the card and its answer back as 20-byte notifications. Callbacks come on the
 * main thread, as FastBle's do.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import com.calrenor.links.card.Card;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BleManager {
    private static final int PACKET = 20;
    private static final long SCAN_FIND_MS = 300, SCAN_TIMEOUT_MS = 3000;
    private static final BleManager INSTANCE = new BleManager();

    private Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private Runnable scanEnd;

    /** A connection: the card at its end, how the app hears of it, and where notifications go. */
    private static final class Link {
        final Card card;
        final BleGattCallback gatt;
        BleNotifyCallback notify;

        Link(Card card, BleGattCallback gatt) {
            this.card = card;
            this.gatt = gatt;
        }
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        handler = new Handler(app.getMainLooper());
    }

    public void scan(BleScanCallback callback) {
        cancelScan();
        List<BleDevice> found = new ArrayList<>();
        Runnable find = () -> {
            for (Card card : Card.NEARBY) {
                found.add(new BleDevice(card.name, card.mac));
                callback.onScanning(found.get(found.size() - 1));
            }
        };
        scanEnd = () -> {
            handler.removeCallbacks(find);
            scanEnd = null;
            callback.onScanFinished(found);
        };
        callback.onScanStarted(true);
        handler.postDelayed(find, SCAN_FIND_MS);
        handler.postDelayed(scanEnd, SCAN_TIMEOUT_MS);
    }

    public void cancelScan() {
        if (scanEnd != null) {
            handler.removeCallbacks(scanEnd);
            handler.post(scanEnd);
        }
    }

    public void connect(BleDevice device, BleGattCallback callback) {
        callback.onStartConnect();
        for (Card card : Card.NEARBY) {
            if (card.mac.equalsIgnoreCase(device.getMac())) {
                links.put(device.getMac(), new Link(card, callback));
                handler.post(() -> callback.onConnectSuccess(device, null, 0));
                return;
            }
        }
        handler.post(() -> callback.onConnectFail(device, new BleException(102, "device out of range")));
    }

    public List<BluetoothGattService> getBluetoothGattServices(BleDevice device) {
        return links.get(device.getMac()).card.services();
    }

    public void notify(BleDevice device, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        Link link = links.get(device.getMac());
        if (link == null) {
            handler.post(() -> callback.onNotifyFailure(new BleException(100, "not connected")));
            return;
        }
        link.notify = callback;
        handler.post(callback::onNotifySuccess);
    }

    /** Writes data in 20-byte packets; the card's answer comes as notifications. */
    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        Link link = links.get(device.getMac());
        if (link == null) {
            handler.post(() -> callback.onWriteFailure(new BleException(100, "not connected")));
            return;
        }
        int total = (data.length + PACKET - 1) / PACKET;
        for (int i = 0; i < total; i++) {
            int current = i + 1;
            byte[] packet = Arrays.copyOfRange(data, i * PACKET, Math.min(data.length, current * PACKET));
            handler.post(() -> callback.onWriteSuccess(current, total, packet));
        }
        // The radio carries the frame as it is written; the answer comes back as notifications.
        byte[] answer = link.card.exchange(data);
        for (int i = 0; i < answer.length; i += PACKET) {
            byte[] packet = Arrays.copyOfRange(answer, i, Math.min(answer.length, i + PACKET));
            handler.post(() -> link.notify.onCharacteristicChanged(packet));
        }
        if (link.card.restarted()) {
            handler.post(() -> {
                if (links.get(device.getMac()) == link) {
                    links.remove(device.getMac());
                    link.card.disconnected();
                    link.gatt.onDisConnected(false, device, null, 0);
                }
            });
        }
    }

    public void disconnect(BleDevice device) {
        Link link = links.remove(device.getMac());
        if (link != null) {
            link.card.disconnected();
            handler.post(() -> link.gatt.onDisConnected(true, device, null, 0));
        }
    }
}

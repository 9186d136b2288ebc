/*
 * Keeps the app's single BLE link to a card and walks it through states 0 to 4, telling every
 * StateListener of each change. init must run first: it starts the fastble library and registers
 * this object as the DeviceListener of CardDevice, so connection events come back here. connect
 * scans, and once the scan ends with the card's MAC among the results it wraps that device in a
 * new CardDevice and connects. CardDevice events then move the state to 3 and, after onNotifyReady
 * reads the card info and opens the channel, to 4. device, cardInfo, state and connectCallback are
 * shared by all these paths, and any failure or loss clears them back to state 0.
 */
package com.bravidor.ble;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.bravidor.device.BravidorDevice;
import com.bravidor.device.CardDevice;
import com.bravidor.device.CardInfo;
import com.bravidor.device.ConnectInfo;
import com.bravidor.device.DeviceInfo;
import com.bravidor.device.DeviceListener;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one BLE connection to a card: scans for it by MAC, connects, reads its info and opens the
 * secure channel, and tells its listeners the state: 0 disconnected, 1 scanning, 2 connecting,
 * 3 connected, 4 ready.
 */
public class BleManager implements DeviceListener {

    private static final BleManager INSTANCE = new BleManager();

    /**
     * Copy-on-write, so a listener may remove itself from inside onBravidorStateChanged while
     * setState is looping, as BleDeviceManager.disconnect does.
     */
    private final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    /**
     * A single listener, replaced on each set, and possibly null.
     */
    private OnConnectionChangedListener connectionListener;
    /**
     * The callback of the latest connect call; a scan still running for an earlier call is
     * recognised by not matching it.
     */
    private ConnectCallback connectCallback;
    /**
     * Set only in connect(BleDevice) and cleared on failure or loss; every DeviceListener event is
     * checked against this instance by identity.
     */
    private CardDevice device;
    private CardInfo cardInfo;
    /**
     * One of the five values 0 to 4 named in the class comment.
     */
    private int state;

    public interface StateListener {
        void onBravidorStateChanged(int state, boolean connected);
    }

    /** The state as a view shows it; the same event as StateListener's. */
    public interface OnStateChangedListener extends StateListener {
    }

    /**
     * Group 0 is the card connection: told when it is ready and when it is lost without the app
     * asking.
     */
    public interface OnConnectionChangedListener {
        void onConnectionChanged(int groupIndex, boolean isConnect);
    }

    /**
     * How a connect goes: onConnectFailed gets -1 when the scan did not find the card, -2 when the
     * connection failed.
     */
    public interface ConnectCallback {
        void onScanStarted();

        void onDeviceFound(BleDevice device);

        void onScanFinished(List<BleDevice> devices);

        void onConnectFailed(int errorCode);

        void onConnectSuccess(BravidorDevice device);
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The cast needs the application context to be an Application, which an app's context
        // normally is.
        com.clj.fastble.BleManager.getInstance().init((Application) context.getApplicationContext());
        CardDevice.setListener(this);
    }

    public boolean isReady() {
        return state == 4;
    }

    public boolean isConnected() {
        // Both connected (3) and ready (4) count as connected.
        return state >= 3;
    }

    public boolean isConnected(String address) {
        // The state test comes first so that device is only read while connected; the MAC match
        // ignores case.
        return isConnected() && device.getDevice().getMac().equalsIgnoreCase(address);
    }

    public BravidorDevice getDevice() {
        return device;
    }

    /** The connected card when it is the one at address, else null. */
    public BravidorDevice getDevice(String address) {
        return isConnected(address) ? device : null;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public ConnectInfo getConnectInfo() {
        // A new object on each call, null until readCardInfo has succeeded.
        return cardInfo == null ? null : new ConnectInfo(cardInfo);
    }

    public DeviceInfo getDeviceInfo() {
        return cardInfo == null ? null : new DeviceInfo(cardInfo.info);
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    /** Adds the listener and tells it the current state at once. */
    public void setListener(OnStateChangedListener listener) {
        stateListeners.add(listener);
        // The new listener gets the current state at once, with the flag worked out as in
        // setState.
        listener.onBravidorStateChanged(state, state >= 3);
    }

    public void removeListener(OnStateChangedListener listener) {
        stateListeners.remove(listener);
    }

    public void setConnectionListener(OnConnectionChangedListener listener) {
        connectionListener = listener;
    }

    /**
     * Scans for the card at address and connects to it anew, so its info is read again (a card back
     * from its boot loader reports its new state).
     */
    public void connect(String address, ConnectCallback callback) {
        // This is stored before the scan starts, so an older scan that finishes later fails the
        // check in onScanFinished.
        connectCallback = callback;
        if (device != null) {
            // device is cleared right after, so a disconnect event from the old card fails the
            // identity check in onDisconnected and cannot reset the new attempt.
            com.clj.fastble.BleManager.getInstance().disconnect(device.getDevice());
            device = null;
            cardInfo = null;
        }
        setState(1);
        callback.onScanStarted();
        com.clj.fastble.BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onScanning(BleDevice found) {
                // Every device the scan sees is passed on, not only the card.
                callback.onDeviceFound(found);
                if (found.getMac().equalsIgnoreCase(address)) {
                    // This only stops the scan at the first match; the connect happens in
                    // onScanFinished, from the result list.
                    com.clj.fastble.BleManager.getInstance().cancelScan();
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> devices) {
                // A scan started by an earlier connect call is dropped without telling anyone.
                if (connectCallback != callback) {
                    return;
                }
                callback.onScanFinished(devices);
                for (BleDevice found : devices) {
                    // The first result whose MAC matches, ignoring case, is used.
                    if (found.getMac().equalsIgnoreCase(address)) {
                        connect(found);
                        return;
                    }
                }
                // No match at all: the state goes back to 0 and the caller gets -1.
                setState(0);
                callback.onConnectFailed(-1);
            }
        });
    }

    private void connect(BleDevice found) {
        if (device != null) {
            com.clj.fastble.BleManager.getInstance().disconnect(device.getDevice());
        }
        // A fresh CardDevice on each connect, so events from any earlier instance fail the
        // identity checks below.
        device = new CardDevice(found);
        cardInfo = null;
        setState(2);
        // The outcome comes back later through onConnectFailed, onConnected and onNotifyReady.
        device.connect();
    }

    public void disconnect(String address) {
        // Nothing happens unless address is the connected card; the state changes later, in
        // onDisconnected.
        if (isConnected(address)) {
            com.clj.fastble.BleManager.getInstance().disconnect(device.getDevice());
        }
    }

    private void setState(int state) {
        // The field is set before listeners run, so a listener calling isConnected or isReady sees
        // the new state.
        this.state = state;
        for (StateListener listener : stateListeners) {
            listener.onBravidorStateChanged(state, state >= 3);
        }
    }

    @Override
    public void onConnectStart() {
    }

    @Override
    public void onConnectFailed(CardDevice card, BleException exception) {
        if (card == device) {
            device = null;
            setState(0);
            connectCallback.onConnectFailed(-2);
        }
    }

    @Override
    public void onConnected(CardDevice card, BluetoothGatt gatt, int status) {
        if (card == device) {
            // The link is up but the card is not usable yet; state 4 waits for onNotifyReady.
            setState(3);
        }
    }

    /** Reads the card's info, opens the channel, and the card is ready. */
    @Override
    public void onNotifyReady(CardDevice card) {
        if (card != device) {
            return;
        }
        // The info is read and stored before the channel is opened; a failed status word at either
        // step drops the card and reports -2.
        card.readCardInfo((status, sw, info) -> {
            if (sw != CardDevice.SW_SUCCESS) {
                dropUnusable(card);
                return;
            }
            cardInfo = info;
            card.establishChannel((status1, sw1, none) -> {
                if (sw1 != CardDevice.SW_SUCCESS) {
                    dropUnusable(card);
                    return;
                }
                // The card is ready only after both steps succeed; group 0 is told first, then the
                // connect callback.
                setState(4);
                if (connectionListener != null) {
                    connectionListener.onConnectionChanged(0, true);
                }
                connectCallback.onConnectSuccess(card);
            });
        });
    }

    private void dropUnusable(CardDevice card) {
        // The fields and state are cleared before the disconnect, so the resulting onDisconnected
        // finds card != device and does not report a lost connection.
        device = null;
        cardInfo = null;
        setState(0);
        com.clj.fastble.BleManager.getInstance().disconnect(card.getDevice());
        connectCallback.onConnectFailed(-2);
    }

    @Override
    public void onDisconnected(boolean isActiveDisConnected, CardDevice card, BluetoothGatt gatt, int status) {
        // Events from a card that was replaced or already dropped are ignored.
        if (card != device) {
            return;
        }
        device = null;
        cardInfo = null;
        setState(0);
        // A disconnect the app asked for is not reported; only a loss with isActiveDisConnected
        // false reaches the connection listener.
        if (!isActiveDisConnected && connectionListener != null) {
            connectionListener.onConnectionChanged(0, false);
        }
    }
}

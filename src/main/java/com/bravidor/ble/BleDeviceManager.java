package com.bravidor.ble;

import com.bravidor.device.BleCallback;
import com.bravidor.device.CardDevice;
import com.bravidor.device.DeviceInfo;

/**
 * The card as the BLE screens leave it: its info, and a disconnect that reports when it is done.
 */
public class BleDeviceManager {

    private static final BleDeviceManager INSTANCE = new BleDeviceManager();

    public static BleDeviceManager getInstance() {
        return INSTANCE;
    }

    public DeviceInfo getDeviceInfo() {
        return BleManager.getInstance().getDeviceInfo();
    }

    /** Disconnects the card; callback runs once it is disconnected. */
    public void disconnect(BleCallback<Void> callback) {
        BleManager manager = BleManager.getInstance();
        if (!manager.isConnected()) {
            callback.done(0, CardDevice.SW_SUCCESS, null);
            return;
        }
        manager.addStateListener(new BleManager.StateListener() {
            @Override
            public void onBravidorStateChanged(int state, boolean connected) {
                if (!connected) {
                    manager.removeStateListener(this);
                    callback.done(0, CardDevice.SW_SUCCESS, null);
                }
            }
        });
        manager.disconnect(manager.getDevice().getDevice().getMac());
    }
}

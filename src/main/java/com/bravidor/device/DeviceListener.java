package com.bravidor.device;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.exception.BleException;

/**
 * Connection events of a {@link CardDevice}.
 */
public interface DeviceListener {

    void onConnectStart();

    void onConnectFailed(CardDevice device, BleException exception);

    void onConnected(CardDevice device, BluetoothGatt gatt, int status);

    /**
     * Notifications are on: the card can be talked to.
     */
    void onNotifyReady(CardDevice device);

    void onDisconnected(boolean isActiveDisConnected, CardDevice device, BluetoothGatt gatt, int status);
}

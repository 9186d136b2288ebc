package com.bravidor.device;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.exception.BleException;

/**
 * Bluetooth Gatt connection callback
 */
public interface BleGattCallback {

    /**
     * Start
     */
    void onStart();

    /**
     * Connection successful
     */
    void onSuccess(BravidorDevice iBraviDor);

    /**
     * Connection failed
     */
    void onFailure(BravidorDevice iBraviDor, BleException e);

    /**
     * Connection status changed
     */
    void onStatusChanged(boolean isActiveDisConnected, BravidorDevice iBraviDor, BluetoothGatt gatt, int status);

    /**
     * Connected
     */
    void onConnected(BravidorDevice iBraviDor, BluetoothGatt gatt, int status);
}

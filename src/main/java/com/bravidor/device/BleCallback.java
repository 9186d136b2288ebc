package com.bravidor.device;

/**
 * BLE Callback
 */
public interface BleCallback<T> {

    /**
     * Complete the operation
     * @param result Result code
     * @param type Type
     * @param content Data content
     */
    void done(int result, int type, T content);

}

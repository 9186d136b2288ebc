package com.bravidor.device;

/**
 * A card that signs step by step: each step is written as a block, the user's code is sent last.
 */
public interface BleDevice {

    void writeBlock(short major, short minor, int chainId, int offset, byte[] data, BleCallback<byte[]> callback);

    void sendData(String code, BleCallback<byte[]> callback);

    /**
     * Tells the card the exchange is over.
     */
    void finish(BleCallback<Void> callback);
}

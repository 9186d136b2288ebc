package com.bravidor.device;

/**
 * An answer of the card: its data.
 */
public class BleResponse {
    public final byte[] data;

    public BleResponse(byte[] data) {
        this.data = data;
    }
}

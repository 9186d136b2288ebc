package com.bravidor.device;

import java.util.Arrays;

/**
 * The card's answer to 20 00 00: 50 bytes in {@link DeviceInfo}'s layout whose first byte is the
 * card's state ({@link ConnectInfo}); data is the card's serial.
 */
public class CardInfo extends BleResponse {
    public final byte[] info;

    public CardInfo(byte[] info) {
        super(Arrays.copyOfRange(info, 4, 20));
        this.info = info;
    }

    /**
     * The card's public identity, its serial, which both halves of the channel key are bound to.
     */
    public byte[] getPublicKey() {
        return data;
    }
}

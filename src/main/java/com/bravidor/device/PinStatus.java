package com.bravidor.device;

/**
 * The card's PIN tries (70 00 00): two big-endian shorts, tries left and tries allowed.
 */
public class PinStatus {
    public final int remainingTries;
    public final int maxTries;

    public PinStatus(byte[] data) {
        remainingTries = (data[0] & 0xFF) << 8 | data[1] & 0xFF;
        maxTries = (data[2] & 0xFF) << 8 | data[3] & 0xFF;
    }
}

package com.bravidor.device;

import java.util.Arrays;

/**
 * What the card said at connect: its firmware version and state (2 boot loader ready for an image,
 * 3 boot loader locked, 4 application running).
 */
public class ConnectInfo {
    public final byte[] version;
    public final byte state;

    public ConnectInfo(CardInfo card) {
        version = Arrays.copyOfRange(card.info, 24, 26);
        state = card.info[0];
    }
}

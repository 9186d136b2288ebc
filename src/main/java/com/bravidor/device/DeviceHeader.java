/*
 * Splits the first four bytes of a reply into type, mode, status and length; shorter arrays throw.
 */
package com.bravidor.device;

public final class DeviceHeader {
    public final byte type;
    public final byte mode;
    public final byte status;
    public final byte length;

    public DeviceHeader(byte[] data) {
        type = data[0];
        mode = data[1];
        status = data[2];
        length = data[3];
    }
}

/*
 * Parses a fixed-layout device information block into identity fields and renders them as text for
 * display.
 */
package com.bravidor.device;

/**
 * Device Information
 */
public final class DeviceInfo {
    public final byte[] sn = new byte[16];
    public final byte[] vid = new byte[2];
    public final byte[] pid = new byte[2];
    public final byte[] version = new byte[2];
    public final byte[] vendor = new byte[8];
    public final byte[] product = new byte[16];
    public final byte category;
    public final byte model;
    public final byte flag;

    /**
     * Needs at least 50 bytes: byte 0 is skipped, bytes 1 to 3 are category, flag and model, then
     * sn 4–19, vid 20–21, pid 22–23, version 24–25, vendor 26–33, product 34–49.
     */
    public DeviceInfo(byte[] data) {
        category = data[1];
        flag = data[2];
        model = data[3];

        System.arraycopy(data, 4, sn, 0, 16);
        System.arraycopy(data, 20, vid, 0, 2);
        System.arraycopy(data, 22, pid, 0, 2);
        System.arraycopy(data, 24, version, 0, 2);
        System.arraycopy(data, 26, vendor, 0, 8);
        System.arraycopy(data, 34, product, 0, 16);
    }

    /**
     * Identifiers and version print as hex, model and flag as signed numbers, and vendor and
     * product decode with the default charset, keeping any padding bytes.
     */
    @Override
    public String toString() {
        return "SN:" + com.clj.fastble.utils.HexUtil.encodeHexStr(sn) +
                "\nVID:" + com.clj.fastble.utils.HexUtil.encodeHexStr(vid) +
                "\nPID:" + com.clj.fastble.utils.HexUtil.encodeHexStr(pid) +
                "\nModel:" + (int) model +
                "\nFlag:" + (int) flag +
                "\nVer:" + com.clj.fastble.utils.HexUtil.encodeHexStr(version) +
                "\nVender:" + new String(vendor) +
                "\nProduct:" + new String(product);
    }

    public boolean isFlagZero() {
        return flag == 0;
    }
}

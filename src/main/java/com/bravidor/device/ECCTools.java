package com.bravidor.device;

final class ECCTools {
    static {
        System.loadLibrary("bravidor-lib");
    }

    private ECCTools() {
    }

    public static native byte[] desEncode(byte[] dataBuf, byte[] keyByte);

    public static native byte[] desDecode(byte[] dataBuf, byte[] keyByte);

    public static native byte[] genChannelKey();

    public static native byte[] genChannelKeyA(boolean isInitiator, byte[] input);

    public static native byte[] calChannelKeyB(boolean isInitiator, byte[] input);
}

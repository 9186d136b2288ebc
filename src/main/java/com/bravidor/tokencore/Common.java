package com.bravidor.tokencore;

public class Common {
    public static native String _gen_seed(int language);
    public static native String _entropy_to_mnemonic(String entropy);
    public static native String _mnemonic_to_seed(String mnemonic);
    public static native int    _check_mnemonic(String mnemonic);
    public static native String _get_sha(String data);
}

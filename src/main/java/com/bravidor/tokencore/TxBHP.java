package com.bravidor.tokencore;

public class TxBHP extends Tx {
    private long handle;
    private int mode;

    private static native long _createTx(String param);

    private native void _destroyTx(long handle);

    private native int _sign(long handle, String param);
    private native int _get_tx_len(long handle);
    private native String _get_tx_hash(String param);
    private native String _get_sign_result(long handle);
    private native long _get_fee(long handle);

    // firmware
    private native String _firmware_prepare_data(long handle, int mode);
    private native void _firmware_process_result(long handle, int mode, String payload);
    private native String _make_signed_tx(long handle);

    private native String _get_address(boolean test, String param);
    private native String _get_public_key(boolean validate, String param);
    private native String _get_private_key(String param);

    @Override
    public int init(String param) {
        handle = _createTx(param);
        return 0;
    }

    @Override
    public  int sign(String param) {
        if (handle == 0) {
            return -1;
        }
        if (param == null) {
            return -1;
        }
        return _sign(handle, param);
    }

    @Override
    public  String getSignResult() {
        if (handle == 0) {
            return null;
        }

        return _get_sign_result(handle);
    }

    // 硬件专用
    @Override
    public String preparePayload(int mode) {
        if (handle == 0) {
            return null;
        }
        this.mode = mode;
        return _firmware_prepare_data(handle, mode);
    }

    @Override
    public void processResult(int mode, String result) {
        if (handle == 0) {
            return;
        }

        _firmware_process_result(handle, mode, result);
    }

    @Override
    public String getSignedTx() {
        return _make_signed_tx(handle);
    }

    @Override
    public int getMode() {
        return mode;
    }

    // Other public methods
    public String getTxHash(String param) {
        return _get_tx_hash(param);
    }

    @Override
    public String getPrivateKey(boolean encrypt, String param) {
        return _get_private_key(param);
    }

    @Override
    public String getPublicKey(boolean compressed, String param) {
        return _get_public_key(compressed, param);
    }

    @Override
    public String getAddress(boolean testNet, String param) {
        return _get_address(!testNet, param);
    }

    @Override
    public void close() throws Exception {
        if (handle != 0) {
            _destroyTx(handle);
            handle = 0;
        }
    }

    public long getFee() {
        return _get_fee(handle);
    }
}

package com.bravidor.device;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;

import java.util.List;

/**
 * BLE card device
 */
@TargetApi(18)
public class CardDevice implements BravidorDevice {

    private static final String LOG_TAG = "BravidorDevice";

    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;

    public static final boolean ENABLED = true;

    // reading and writing state
    private static final int STATE_IDLE = 0;
    private static final int STATE_WRITING = 1;
    private static final int STATE_READING = 2;

    // various
    public static final int ZERO_VALUE = 0;
    public static final int VALUE_TWO = 2;
    public static final int MAX_BYTE_VALUE = 255;
    public static final int BYTE_MASK = 0xFF;
    public static final int MASK_EF = 0xEF;
    public static final int MASK_5F = 0x5F;
    public static final int ZERO_STATUS = 0;

    // SW
    public static final int SW_SUCCESS = 0x9000; // success
    public static final int SW_ERROR = 0x6400;
    public static final int SW_WRONG_LENGTH = 0x6700; // wrong length
    public static final int SW_CHANNEL_NOT_SUPPORTED = 0x6881; // logical channel not supported
    public static final int SW_SECURITY_NOT_SATISFIED = 0x6982; // security status not satisfied
    public static final int SW_AUTH_BLOCKED = 0x6983; // authentication method blocked
    public static final int SW_CONDITIONS_NOT_SATISFIED = 0x6985;// conditions of use not satisfied
    public static final int SW_NOT_ALLOWED = 0x6986; // command not allowed(no current EF)
    public static final int SW_WRONG_DATA = 0x6A80; // wrong data in parameters
    public static final int SW_FUNC_NOT_SUPPORTED = 0x6A81; // function not supported
    public static final int SW_FILE_NOT_FOUND = 0x6A82; // file not found
    public static final int SW_NO_SPACE = 0x6A84; // not enough memory space
    public static final int SW_WRONG_P1P2 = 0x6A86; // incorrect P1 or P2 data
    public static final int SW_FILE_EXISTS = 0x6A89; // file already exists
    public static final int SW_NAME_EXISTS = 0x6A8A; // DF name already exists
    public static final int SW_INS_NOT_SUPPORTED = 0x6D00; // INS not supported
    public static final int SW_CLA_NOT_SUPPORTED = 0x6E00; // class not supported

    public static final int SW_6D80 = 0x6D80;
    public static final int SW_6D81 = SW_6D80 + 0x01;
    public static final int SW_6D82 = SW_6D80 + 0x02;
    public static final int SW_6D83 = SW_6D80 + 0x03;
    public static final int SW_6D84 = SW_6D80 + 0x04;
    public static final int SW_6D85 = SW_6D80 + 0x05;
    public static final int SW_6D86 = SW_6D80 + 0x06;
    public static final int SW_6D87 = SW_6D80 + 0x07;

    // frame header
    private static final byte[] SECURE_HEADER = new byte[] {0x48, 0x57, 0x43, 0x4F, 0x53, 0x31, 0x55, (byte) 0xAA};

    /**
     * device event listener
     */
    private static DeviceListener listener = null;

    private BleDevice bleDevice = null;
    private BluetoothGattCharacteristic notifyCharacteristic = null;
    private BluetoothGattCharacteristic writeCharacteristic = null;
    private BleNotifyCallback notifyCallback = null;
    private BleWriteCallback writeCallback = null;
    private BleCallback<byte[]> pendingCallback = null;

    private boolean connected = false;
    private int state = STATE_IDLE;
    private int totalLength = ZERO_VALUE;
    private int writtenLength = ZERO_VALUE;

    private int expectedRecvLength = ZERO_VALUE;
    private int receivedLength = ZERO_VALUE;
    private byte[] recvBuffer = null;

    private byte[] channelKey = new byte[8];
    private CardInfo cardInfo;
    private byte sessionIndex;
    private byte encryptFlag;

    /**
     * set listener
     * @param listenerArg listener
     */
    public static void setListener(DeviceListener listenerArg) {
        listener = listenerArg;
    }

    /**
     * get bluetooth device
     * @return bluetooth device
     */
    public BleDevice getDevice() {
        return this.bleDevice;
    }

    /**
     * constructor
     * @param device bluetooth device
     */
    public CardDevice(final BleDevice device) {
        bleDevice = device;
        notifyCallback = new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                Log.d(LOG_TAG, "start monitor notify success.");
                connected = true;
                listener.onNotifyReady(CardDevice.this);
            }

            @Override
            public void onNotifyFailure(BleException ex) {
                Log.e(LOG_TAG, "start notify failed: " + ex.toString());
                BleManager.getInstance().disconnect(bleDevice);
                listener.onConnectFailed(CardDevice.this, ex);
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                if (state != STATE_READING) {
                    Log.e(LOG_TAG, "received data but not in receiving mode: " +
                            HexUtil.formatHexString(data, true));
                    return;
                }
                int offset = 0;
                int value;
                if (expectedRecvLength == 0) {
                    if (data.length < 2) {
                        Log.e(LOG_TAG, "got data but too small: " +
                                HexUtil.formatHexString(data, true));
                        state = STATE_IDLE;
                        pendingCallback.done(3, ZERO_VALUE, null);
                        return;
                    }
                    value = (data[0] & BYTE_MASK) << 8 | (data[1] & BYTE_MASK);
                    value &= 0xFFFF;
                    if (value < 2 || value > 0x8000) { // max size 32k here
                        Log.e(LOG_TAG, "data-size to recv out of range: " + value + ", " +
                                HexUtil.formatHexString(data, true));
                        state = STATE_IDLE;
                        pendingCallback.done(3, ZERO_VALUE, null);
                        return;
                    }
                    Log.d(LOG_TAG, "need recv " + String.format("%d", value) + "B");
                    expectedRecvLength = (offset = value);
                    receivedLength = 0;
                    recvBuffer = new byte[value];
                    value = 1;
                } else {
                    offset = 0;
                    value = 0;
                }
                Log.d(LOG_TAG, "got data " + String.format("%dB [%d]", data.length,
                        System.currentTimeMillis()));
                int chunkLength = value != 0 ? data.length - 2 : data.length;
                if (chunkLength > expectedRecvLength - receivedLength) {
                    Log.e(LOG_TAG, "got more data than expected: " +
                            HexUtil.formatHexString(data, true));
                    state = STATE_IDLE;
                    pendingCallback.done(3, ZERO_VALUE, null);
                    return;
                }
                if (value != 0) {
                    System.arraycopy(data, 2, recvBuffer, receivedLength,
                            data.length - 2);
                    receivedLength += data.length - 2;
                } else {
                    System.arraycopy(data, offset, recvBuffer, receivedLength, data.length);
                    receivedLength += data.length;
                }
                if (receivedLength < expectedRecvLength) {
                    return;
                }
                // finished
                state = STATE_IDLE;
                if (encryptFlag == 0) {
                    int sw;
                    if (expectedRecvLength == VALUE_TWO) {
                        sw = ((recvBuffer[0] & BYTE_MASK) << 8) +
                                (recvBuffer[1] & BYTE_MASK);
                        pendingCallback.done(0, sw, null);
                    } else {
                        sw = ((recvBuffer[expectedRecvLength - 2] & BYTE_MASK) << 8) +
                                (recvBuffer[expectedRecvLength - 1] & BYTE_MASK);
                        byte[] sub = new byte[expectedRecvLength - 2];
                        System.arraycopy(recvBuffer, 0, sub, 0, expectedRecvLength - 2);
                        pendingCallback.done(0, sw, sub);
                    }
                } else if (expectedRecvLength < 10 || (expectedRecvLength - 2) % 8 != 0) {
                    pendingCallback.done(3, ZERO_VALUE, null);
                } else {
                    int sw = ((recvBuffer[expectedRecvLength - 2] & BYTE_MASK) << 8) +
                            (recvBuffer[expectedRecvLength - 1] & BYTE_MASK);
                    if (sw != SW_SUCCESS) {
                        pendingCallback.done(3, ZERO_VALUE, null);
                    } else {
                        byte[] segment = new byte[expectedRecvLength - 2];
                        System.arraycopy(recvBuffer, 0, segment,
                                0, expectedRecvLength - 2);
                        byte[] data_dec = ECCTools.desDecode(channelKey, segment);
                        if (data_dec == null) {
                            pendingCallback.done(3, ZERO_VALUE, null);
                        } else {
                            short len = (short) data_dec.length;
                            if (len < 3) {
                                pendingCallback
                                        .done(3, ZERO_VALUE, null);
                            } else {
                                value = ((data_dec[len - 2] & BYTE_MASK) << 8) +
                                        (data_dec[len - 1] & BYTE_MASK);
                                sessionIndex = data_dec[0];
                                if (len > 3) {
                                    byte[] sub = new byte[len - 3];
                                    System.arraycopy(data_dec, 1, sub,
                                            0, sub.length);
                                    pendingCallback.done(0,
                                            value, sub);
                                } else {
                                    pendingCallback.done(0,
                                            value, null);
                                }
                            }
                        }
                    }
                }
            }
        };
        writeCallback = new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWritten) {
                if (state != STATE_WRITING) {
                    Log.e(LOG_TAG, "write success but not in writing mode: " +
                            HexUtil.formatHexString(justWritten, true));
                    return;
                }
                writtenLength += justWritten.length;
                Log.d(LOG_TAG, "write " + String.format("%dB", justWritten.length) +
                        ", current: " + current + " total: " + total);
                if (writtenLength >= totalLength) {
                    state = STATE_READING;
                    Log.d(LOG_TAG, "sent one package: " +
                            writtenLength + "B.");
                }
            }

            @Override
            public void onWriteFailure(BleException e) {
                Log.e(LOG_TAG, "write failed: " + e.toString());
                if (state == STATE_WRITING) {
                    state = STATE_IDLE;
                    pendingCallback.done(3, ZERO_VALUE, null);
                }
            }
        };
    }

    /**
     * connect device
     */
    public void connect() {
        notifyCharacteristic = null;
        writeCharacteristic = null;
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                listener.onConnectStart();
            }

            @Override
            public void onConnectFail(BleDevice device, BleException ex) {
                listener.onConnectFailed(CardDevice.this, ex);
            }

            @Override
            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                listener.onConnected(CardDevice.this, gatt, status);
                List<BluetoothGattService> services = BleManager.getInstance().getBluetoothGattServices(device);
                for (int n = 0; n < services.size(); n++) {
                    if (n != 2) {
                        continue;
                    }
                    List<BluetoothGattCharacteristic> characteristics =
                            services.get(n).getCharacteristics();
                    for (int i = 0; i < characteristics.size(); i++) {
                        BluetoothGattCharacteristic characteristic =
                                characteristics.get(i);
                        int charaProp = characteristic.getProperties();
                        if (charaProp == 0x10) {
                            notifyCharacteristic = characteristic;
                        } else if (charaProp == 0x0C) {
                            writeCharacteristic = characteristic;
                        }
                    }
                }
                if (notifyCharacteristic != null) {
                    BleManager.getInstance().notify(bleDevice,
                            notifyCharacteristic.getService().getUuid().toString(),
                            notifyCharacteristic.getUuid().toString(), notifyCallback);
                    Log.d(LOG_TAG, "notify UUID: " +
                            notifyCharacteristic.getUuid().toString());
                    Log.d(LOG_TAG, "write UUID: " +
                            writeCharacteristic.getUuid().toString());
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device,
                          BluetoothGatt gatt, int status) {
                connected = false;
                if (state != STATE_IDLE) {
                    state = STATE_IDLE;
                    pendingCallback.done(2, ZERO_VALUE, null);
                }
                listener.onDisconnected(isActiveDisConnected, CardDevice.this, gatt, status);
            }
        });
    }

    /**
     * disconnect device
     */
    public void selectAndDisconnect() {
        if (!connected) {
            return;
        }
        transfer(HexUtil.hexStringToBytes("00e10000"), new BleCallback<byte[]>() {
                    @Override
                    public void done(int status, int sw, byte[] result) {
                        BleManager.getInstance().disconnect(bleDevice);
                    }
                });
    }

    /**
     * finish the session, clearing the encrypted channel flag
     * @param callback callback
     */
    public void finish(final BleCallback<Void> callback) {
        transceive((byte) 0xE1, (byte) 0x00, (byte) 0x01,
                null, (short) 0, new BleCallback<byte[]>() {
                    @Override
                    public void done(int status, int sw, byte[] result) {
                        encryptFlag = 0;
                        callback.done(status, sw, null);
                    }
                });
    }

    /**
     * write code
     * @param code code
     * @param callback callback
     */
    public void writeCode(String code, BleCallback<Void> callback) {
        if (code == null || code.isEmpty()) {
            callback.done(1, SW_ERROR, null);
            return;
        }
        transceive((byte) 0x24, (byte) 0x00, (byte) 0x00,
                code.getBytes(), (short) 0, callback);
    }

    /**
     * abort
     * @param callback callback
     */
    public void abort(BleCallback<Void> callback) {
        transceive((byte) 0xC2, (byte) 0x00, (byte) 0x00,
                null, (short) 0, callback);
    }

    /**
     * clear tag
     * @param callback callback
     */
    public void clearTag(BleCallback<Void> callback) {
        transceive((byte) 0x24, (byte) 0x00, (byte) 0x00,
                null, (short) 0, callback);
    }

    /**
     * cancel (abort)
     * @param callback callback
     */
    public void cancel(BleCallback<Void> callback) {
        transceive((byte) 0xC2, (byte) 0x00, (byte) 0x00,
                null, (short) 0, callback);
    }

    // 12-byte big-endian header: two shorts and two ints
    private void fillHeader(byte[] buffer, short major, short minor, int chainId, int offset) {
        buffer[0] = (byte) ((major & 0xFF00) >> 8);
        buffer[1] = (byte) (major & 0xFF);
        buffer[2] = (byte) ((minor & 0xFF00) >> 8);
        buffer[3] = (byte) (minor & 0xFF);
        buffer[4] = (byte) ((chainId & 0xFF000000) >> 24);
        buffer[5] = (byte) ((chainId & 0xFF0000) >> 16);
        buffer[6] = (byte) ((chainId & 0xFF00) >> 8);
        buffer[7] = (byte) (chainId & 0xFF);
        buffer[8] = (byte) ((offset & 0xFF000000) >> 24);
        buffer[9] = (byte) ((offset & 0xFF0000) >> 16);
        buffer[10] = (byte) ((offset & 0xFF00) >> 8);
        buffer[11] = (byte) (offset & 0xFF);
    }

    /**
     * read record
     * @param readCommand read command
     * @param callback callback
     */
    public void readRecord(String readCommand, BleCallback<byte[]> callback) {
        sendData(readCommand, callback);
    }

    /**
     * write tag
     * @param tag tag
     * @param callback callback
     */
    public void writeTag(String tag, BleCallback<Void> callback) {
        if (tag == null || tag.isEmpty()) {
            callback.done(1, SW_ERROR, null);
            return;
        }
        transceive((byte) 0x62, (byte) 0x00, (byte) 0x00,
                tag.getBytes(), (short) 0, callback);
    }

    /**
     * read text record
     * @param major first header id
     * @param minor second header id
     * @param chainId chain id
     * @param offset offset
     * @param commit commit flag
     * @param callback callback
     */
    public void readTextRecord(short major, short minor,
                               int chainId, int offset, boolean commit, BleCallback<String> callback) {
        byte[] header = new byte[12];
        fillHeader(header, major, minor, chainId, offset);
        transceive((byte) 0x80, (byte) 0x00, (byte) (commit ? 1 : 0),
                header, (short) 0, new BleCallback<byte[]>() {
                    @Override
                    public void done(int status, int sw, byte[] result) {
                        if (sw != SW_SUCCESS || result == null) {
                            callback.done(status, SW_ERROR, null);
                            return;
                        }
                        callback.done(status, sw, new String(result).replace("\u0000", ""));
                    }
                });
    }

    /**
     * commit subscribe
     * @param callback callback
     */
    public void commitSubscribe(BleCallback<Void> callback) {
        transceive((byte) 0xC3, (byte) 0x00, (byte) 0x00,
                null, (short) 0, callback);
    }

    /**
     * activate
     * @param callback callback
     */
    public void activate(BleCallback<Void> callback) {
        transceive((byte) 0xC0, (byte) 0x00, (byte) 0x00,
                null, (short) 0, callback);
    }

    /**
     * queryState
     * @param callback callback
     */
    public void queryState(BleCallback<Void> callback) {
        transceive((byte) 0xC1, (byte) 0x00, (byte) 0x00,
                null, (short) 0, callback);
    }

    /**
     * queryCounter
     * @param callback callback
     */
    public void queryCounter(BleCallback<Void> callback) {
        transceive((byte) 0xC1, (byte) 0x00, (byte) 0x02,
                null, (short) 0, callback);
    }

    /**
     * queryInfoB
     * @param callback callback
     */
    public void queryInfoB(BleCallback<Void> callback) {
        transceive((byte) 0xC1, (byte) 0x00, (byte) 0x04,
                null, (short) 0, callback);
    }

    /**
     * queryInfoC
     * @param callback callback
     */
    public void queryInfoC(BleCallback<Void> callback) {
        transceive((byte) 0xC1, (byte) 0x00, (byte) 0x05,
                null, (short) 0, callback);
    }

    /**
     * set flag on
     * @param callback callback
     */
    public void setFlagOn(BleCallback<Void> callback) {
        transceive((byte) 0x61, (byte) 0x00, (byte) 0x01,
                null, (short) 0, callback);
    }

    /**
     * set flag off
     * @param callback callback
     */
    public void setFlagOff(BleCallback<Void> callback) {
        transceive((byte) 0x61, (byte) 0x00, (byte) 0x00,
                null, (short) 0, callback);
    }

    /**
     * clear memory
     * @param callback callback
     */
    public void clearRecord(BleCallback<Void> callback) {
        transceive((byte) 0x63, (byte) 0x00, (byte) 0x00,
                null, (short) 0, callback);
    }

    /**
     * write key
     * @param keyID key identifier
     * @param code digit string
     * @param callback callback
     */
    public void writeKey(final byte keyID, final String code,
                         final BleCallback<Void> callback) {
        if (code == null || code.isEmpty()) {
            abort(callback);
            return;
        }
        transceive((byte) 0x63, (byte) 0x00, keyID, digitsToBytes(code), (short) 0, callback);
    }

    /**
     * unblock: starts a PIN change
     * @param callback callback
     */
    public void unblock(BleCallback<Void> callback) {
        transceive((byte) 0x72, (byte) 0x00, (byte) 0x00,
                null, (short) 0, callback);
    }

    /**
     * read try counter
     * @param callback callback
     */
    public void readTryCounter(final BleCallback<Byte> callback) {
        transceive((byte) 0x20, (byte) 0x03, (byte) 0x00,
                null, (short) 0, new BleCallback<byte[]>() {
                    @Override
                    public void done(int status, int sw, byte[] values) {
                        if (sw != SW_SUCCESS || values == null || values.length != 1) {
                            callback.done(status, SW_ERROR, (byte) 0);
                            return;
                        }
                        callback.done(status, sw, values[0]);
                    }
                });
    }

    /**
     * write label of segment
     * @param keyID key identifier
     * @param label label
     * @param callback callback
     */
    public void writeLabelIndexed(final byte keyID, String label, final BleCallback<Void> callback) {
        if (label == null || label.isEmpty()) {
            abort(callback);
            return;
        }
        transceive((byte) 0x71, (byte) 0x01, keyID, digitsToBytes(label),
                (short) 0, callback);
    }

    /**
     * write label
     * @param label label
     * @param callback callback
     */
    public void writeLabel(String label, BleCallback<Void> callback) {
        if (label != null && label.isEmpty()) {
            callback.done(1, SW_ERROR, null);
            return;
        }
        transceive((byte) 0x71, (byte) 0x00, (byte) 0x00,
                label != null ? label.getBytes() : null, (short) 0, callback);
    }

    // converts each digit character to its numeric value
    private byte[] digitsToBytes(final String code) {
        char[] chars = code.toCharArray();
        byte[] result = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            result[i] = (byte) (chars[i] - 0x30);
        }
        return result;
    }

    /**
     * write block
     * @param major first header id
     * @param minor second header id
     * @param chainId chain id
     * @param offset offset
     * @param data data
     * @param callback callback
     */
    public void writeBlock(short major, short minor, int chainId, int offset, byte[] data,
                           BleCallback<byte[]> callback) {
        if (data == null || data.length == 0) {
            callback.done(1, SW_ERROR, null);
            return;
        }
        // type 4 reserves an 18-byte header
        int size = (major == 4 ? 18 : 12) + data.length;
        byte[] buffer = new byte[size];
        fillHeader(buffer, major, minor, chainId, offset);
        System.arraycopy(data, 0, buffer, size - data.length, data.length);
        transceive((byte) 0x81, (byte) 0x00, (byte) 0x00, buffer, (short) 0, callback);
    }

    /**
     * sign one digest: the answer is r || s || v
     * @param major first header id
     * @param minor second header id
     * @param chainId chain id
     * @param offset offset
     * @param hash digest
     * @param callback callback
     */
    public void sign(short major, short minor, int chainId,
                             int offset, byte[] hash, BleCallback<byte[]> callback) {
        if (hash == null || hash.length == 0) {
            callback.done(1, SW_ERROR, null);
            return;
        }
        byte[] buffer = new byte[12 + hash.length];
        fillHeader(buffer, major, minor, chainId, offset);
        System.arraycopy(hash, 0, buffer, 12, hash.length);
        transceive((byte) 0x85, (byte) 0x00, (byte) 0x00,
                buffer, (short) 0, callback);
    }

    /**
     * read block
     * @param major first header id
     * @param minor second header id
     * @param chainId chain id
     * @param offset offset
     * @param callback callback
     */
    public void readBlock(short major, short minor, int chainId, int offset, BleCallback<byte[]> callback) {
        byte[] header = new byte[12];
        fillHeader(header, major, minor, chainId, offset);
        transceive((byte) 0x82, (byte) 0x00, (byte) 0x00,
                header, (short) 0, callback);
    }

    /**
     * read segment data from file
     * @param cmd command
     * @param callback callback
     */
    public void readFile(String cmd, BleCallback<byte[]> callback) {
        if (cmd == null || cmd.isEmpty()) {
            callback.done(1, SW_ERROR, null);
            return;
        }
        transceive((byte) 0x83, (byte) 0x00, (byte) 0x00,
                cmd.getBytes(), (short) 0, callback);
    }

    /**
     * write text to file
     * @param major first header id
     * @param minor second header id
     * @param chainId chain id
     * @param offset offset
     * @param data data
     * @param callback callback
     */
    public void writeFile(short major, short minor, int chainId, int offset,
                          byte[] data, BleCallback<byte[]> callback) {
        if (data == null || data.length == 0) {
            callback.done(1, SW_ERROR, null);
            return;
        }
        byte[] buffer = new byte[12 + data.length];
        fillHeader(buffer, major, minor, chainId, offset);
        System.arraycopy(data, 0, buffer, 12, data.length);
        transceive((byte) 0x84, (byte) 0x00, (byte) 0x00,
                buffer, (short) 0, callback);
    }

    /**
     * unblock segment: takes the new PIN
     * @param fileId file identifier
     * @param cmd command
     * @param callback callback
     */
    public void unblockIndexed(byte fileId, String cmd, BleCallback<Void> callback) {
        if (cmd == null || cmd.isEmpty()) {
            abort(callback);
            return;
        }
        transceive((byte) 0x72, (byte) 0x01, fileId, digitsToBytes(cmd), (short) 0, callback);
    }

    /**
     * write binary file
     * @param offset offset
     * @param data data
     * @param callback callback
     */
    public void writeBinaryFile(int offset, byte[] data, BleCallback<Void> callback) {
        if (data == null || data.length != 512) {
            callback.done(1, SW_WRONG_LENGTH, null);
            return;
        }
        int h = (offset & 0xFF00) >> 8;
        int l = offset & 0xFF;
        transceive((byte) 0x05, (byte) h, (byte) l, data, (short) 0, callback);
    }

    /**
     * commit binary file
     * @param callback callback
     */
    public void commit(BleCallback<Void> callback) {
        transceive((byte) 0x07, (byte) 0x00, (byte) 0x00,
                null, (short) 0, callback);
    }

    /**
     * disable card
     * @param callback callback
     */
    public void disableCard(BleCallback<Void> callback) {
        lockCard(callback);
    }

    /**
     * lock card
     * @param callback callback
     */
    public void lockCard(BleCallback<Void> callback) {
        transceive((byte) 0x6F, (byte) 0x00, (byte) 0x00,
                null, (short) 0, callback);
    }

    /**
     * establish security channel
     * @param callback callback
     */
    public void establishChannel(final BleCallback<Void> callback) {
        if (encryptFlag != 0) {
            callback.done(1, SW_ERROR, null);
            return;
        }
        if (cardInfo == null) {
            readCardInfo(new BleCallback<CardInfo>() {
                @Override
                public void done(int status, int sw, CardInfo info) {
                    if (sw == SW_SUCCESS) {
                        establishChannel(callback);
                    } else {
                        callback.done(status, sw, null);
                    }
                }
            });
            return;
        }
        byte[] key_pair = ECCTools.genChannelKey();
        if (key_pair == null) {
            callback.done(3, SW_ERROR, null);
            return;
        }
        byte[] key_temp = new byte[64]; // Ta(public, send to card)
        System.arraycopy(key_pair, 0, key_temp, 0, 64);
        byte[] key_prv_sub = new byte[32]; // ta(private)
        System.arraycopy(key_pair, 64, key_prv_sub, 0, 32);
        byte[] channel_key = ECCTools.genChannelKeyA(cardInfo.getPublicKey(), key_prv_sub);
        if (channel_key == null) {
            callback.done(3, SW_ERROR, null);
            return;
        }
        channelKey[0] = channel_key[0];
        channelKey[1] = channel_key[1];
        channelKey[2] = channel_key[2];
        channelKey[3] = channel_key[3];

        transceive((byte) 0xB0, (byte) 0x01, (byte) 0x00, key_temp,
                (short) 0, new BleCallback<byte[]>() {
                    @Override
                    public void done(int status, int sw, byte[] result) {
                        if (status != 0 || sw != SW_SUCCESS ||
                                result == null || result.length != 66) {
                            callback.done(status, SW_ERROR, null);
                            return;
                        }
                        // result: session index, encrypt flag, card public key (64 bytes)
                        sessionIndex = result[0];
                        encryptFlag = result[1];
                        byte[] pub_key_temp = new byte[64];
                        System.arraycopy(result, 2, pub_key_temp, 0, 64);
                        byte[] key_sub = ECCTools.calChannelKeyB(cardInfo.getPublicKey(), pub_key_temp);
                        if (key_sub == null) {
                            callback.done(3, SW_ERROR, null);
                            return;
                        }
                        channelKey[4] = key_sub[0];
                        channelKey[5] = key_sub[1];
                        channelKey[6] = key_sub[2];
                        channelKey[7] = key_sub[3];
                        callback.done(status, sw, null);
                    }
                });
    }

    /**
     * close channel
     * @param callback callback
     */
    public void closeChannel(final BleCallback<Void> callback) {
        transceive((byte) 0xB0, (byte) 0x80, (byte) 0x00,
                null, (short) 0, new BleCallback<byte[]>() {
                    @Override
                    public void done(int status, int sw, byte[] result) {
                        encryptFlag = 0;
                        callback.done(status, sw, null);
                    }
                });
    }

    /**
     * query card info
     * @param callback callback
     */
    public void readCardInfo(BleCallback<CardInfo> callback) {
        if (cardInfo != null) {
            callback.done(0, SW_SUCCESS, cardInfo);
            return;
        }
        transceive((byte) 0x20, (byte) 0x00, (byte) 0x00,
                null, (short) 0, new BleCallback<byte[]>() {
                    @Override
                    public void done(int status, int sw, byte[] result) {
                        if (sw != SW_SUCCESS ||
                                result == null || result.length != 50) {
                            callback.done(status, SW_ERROR, null);
                            return;
                        }
                        cardInfo = new CardInfo(result);
                        callback.done(status, sw, cardInfo);
                    }
                });
    }

    /**
     * read PIN status: tries left and tries allowed
     * @param callback callback
     */
    public void readPinStatus(final BleCallback<PinStatus> callback) {
        transceive((byte) 0x70, (byte) 0x00, (byte) 0x00,
                null, (short) 0, new BleCallback<byte[]>() {
                    @Override
                    public void done(int status, int sw, byte[] result) {
                        if (sw != SW_SUCCESS ||
                                result == null || result.length != 4) {
                            callback.done(status, SW_ERROR, null);
                            return;
                        }
                        callback.done(status, sw, new PinStatus(result));
                    }
                });
    }

    /**
     * write record
     * @param data record command
     * @param callback callback
     */
    public void writeRecord(String data, BleCallback<Void> callback) {
        if (data == null || data.isEmpty()) {
            callback.done(1, SW_ERROR, null);
            return;
        }
        transceive((byte) 0x60, (byte) 0x00, (byte) 0x00,
                data.getBytes(), (short) 0, callback);
    }

    /**
     * write record
     * @param uri URI
     * @param callback callback
     */
    public void writeRecordPlain(String uri, BleCallback<Void> callback) {
        if (uri == null || uri.isEmpty()) {
            callback.done(1, SW_ERROR, null);
            return;
        }
        transceive((byte) 0x60, (byte) 0x00, (byte) 0x01,
                uri.getBytes(), (short) 0, callback);
    }

    /**
     * read record by ID
     * @param recordId record identifier
     * @param callback callback
     */
    public void readRecordById(short recordId, BleCallback<byte[]> callback) {
        transceive((byte) 0xE0, (byte) 0x00, (byte) 0x00,
                null, recordId, callback);
    }

    /**
     * send data
     * @param data data
     * @param callback callback
     */
    public void sendData(String data, BleCallback<byte[]> callback) {
        if (data == null || data.isEmpty()) {
            callback.done(1, SW_ERROR, null);
            return;
        }
        transceive((byte) 0xC2, (byte) 0x00, (byte) 0x00,
                data.getBytes(), (short) 0, callback);
    }

    // realTransfer
    private void transceive(byte cmd, byte p1, byte p2,
                            byte[] data, short le, BleCallback callback) {
        if (!connected) {
            callback.done(2, ZERO_VALUE, null);
            return;
        }
        byte[] real_code;
        if (encryptFlag == 0) {
            real_code = buildApdu(false, cmd, p1, p2, data, le);
        } else {
            byte[] plain_code = buildApdu(true, cmd, p1, p2, data, le);
            byte[] encode_code = ECCTools.desEncode(channelKey, plain_code);
            if (encode_code == null) {
                callback.done(3, ZERO_VALUE, null);
                return;
            }
            // wrap the encrypted command
            data = encode_code;
            le = 0;
            real_code = buildApdu(false, (byte) 0xB1, p1, p2, data, le);
        }
        if (real_code.length == 0) {
            Log.e(LOG_TAG, "realTransfer() failed. nothing to send.");
            callback.done(1, ZERO_VALUE, null);
            return;
        }
        if (state != STATE_IDLE) {
            Log.e(LOG_TAG, "realTransfer() failed. I am busy now.");
            callback.done(4, ZERO_VALUE, null);
            return;
        }
        pendingCallback = callback;
        writeChunks(real_code);
    }

    // cmd == true builds the inner command to be encrypted (prefixed by the session index);
    // otherwise a header-prefixed frame padded to a multiple of 16 bytes
    private byte[] buildApdu(boolean cmd, byte ins, byte p1,
                             byte p2, byte[] data, short le) {
        byte cla_byte = cmd ? (byte) 0x80 :
                (byte) (encryptFlag + 0x80);
        int offset = 0;
        int data_len = data == null ? 0 : data.length;
        int len_flag = data_len > 0xFF ? 3 : (data_len > 0 ? 1 : 0);
        int le_flag = le > 0xFF ? 3 : (le > 0 ? 1 : 0);
        int rq_len = 4 + len_flag + data_len + le_flag;
        int size = cmd ? rq_len + 1 : ((rq_len + 8 + 2 + 15) / 16) * 16;
        byte[] real_code = new byte[size];
        if (cmd) {
            real_code[offset++] = sessionIndex;
        } else {
            System.arraycopy(SECURE_HEADER, 0, real_code, offset, 8);
            offset += 8;
            real_code[offset++] = (byte) ((rq_len & 0xFF00) >> 8);
            real_code[offset++] = (byte) (rq_len & 0xFF);
        }
        real_code[offset++] = cla_byte;
        real_code[offset++] = ins;
        real_code[offset++] = p1;
        real_code[offset++] = p2;
        if (len_flag == 3) {
            real_code[offset++] = ZERO_VALUE;
            real_code[offset++] = (byte) ((data_len & 0xFF00) >> 8);
            real_code[offset++] = (byte) (data_len & 0xFF);
        } else if (len_flag == 1) {
            real_code[offset++] = (byte) data_len;
        }
        if (data_len > 0) {
            System.arraycopy(data, 0, real_code, offset, data_len);
            offset += data_len;
        }
        if (le_flag == 3) {
            real_code[offset++] = ZERO_VALUE;
            real_code[offset++] = (byte) ((le & 0xFF00) >> 8);
            real_code[offset] = (byte) (le & 0xFF);
        } else if (le_flag == 1) {
            real_code[offset] = (byte) le;
        }
        return real_code;
    }

    public void transfer(byte[] data, BleCallback callback) {
        if (state != STATE_IDLE) {
            Log.e(LOG_TAG, "realTransfer() failed. I am busy now.");
            callback.done(4, ZERO_VALUE, null);
            return;
        }
        pendingCallback = callback;

        // checks
        if (!connected) {
            Log.e(LOG_TAG, "realTransfer() failed. not connected yet.");
            pendingCallback.done(2, ZERO_VALUE, null);
            return;
        } else if (data.length == 0) {
            Log.e(LOG_TAG, "realTransfer() failed. nothing to send.");
            pendingCallback.done(1, ZERO_VALUE, null);
            return;
        }

        int size = ((10 + data.length) + 15) / 16 * 16;
        byte[] data_freeze = new byte[size];
        System.arraycopy(SECURE_HEADER, 0, data_freeze, 0, 8);
        data_freeze[8] = (byte) ((data.length & 0xFF00) >> 8);
        data_freeze[9] = (byte) (data.length & 0xFF);
        System.arraycopy(data, 0, data_freeze, 10, data.length);
        writeChunks(data_freeze);
    }

    private void writeChunks(byte[] data_freeze) {
        if (state != STATE_IDLE) {
            Log.e(LOG_TAG, "realTransfer() failed. I am busy now.");
            pendingCallback.done(4, ZERO_VALUE, null);
            return;
        } else if (!connected) {
            Log.e(LOG_TAG, "realTransfer() failed. not connected yet.");
            pendingCallback.done(2, ZERO_VALUE, null);
            return;
        } else if (data_freeze.length == 0) {
            Log.e(LOG_TAG, "realTransfer() failed. nothing to send.");
            pendingCallback.done(1, ZERO_VALUE, null);
            return;
        }

        state = STATE_WRITING;
        expectedRecvLength = ZERO_VALUE;
        receivedLength = ZERO_VALUE;
        totalLength = data_freeze.length;
        writtenLength = ZERO_VALUE;
        int position = 0;
        while (true) {
            int length = totalLength - position;
            if (length == 0) {
                break;
            }
            byte[] tmp = new byte[length];
            System.arraycopy(data_freeze, position, tmp, 0, length);
            position += length;
            Log.d(LOG_TAG, "begin send");
            BleManager.getInstance().write(bleDevice,
                    writeCharacteristic.getService().getUuid().toString(),
                    writeCharacteristic.getUuid().toString(), tmp, writeCallback);
        }
    }
}

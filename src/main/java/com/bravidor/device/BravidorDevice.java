/*
 * Extends the block, code and finish steps of BleDevice with reads, signing, and writes of
 * records, codes, keys, labels, tags and file blocks. Each call returns nothing, and its answer
 * comes through the BleCallback, whose type parameter is the payload, or Void when the status word
 * alone is the answer.
 */
package com.bravidor.device;

/**
 * The connected card: every operation the app asks of it. Each answer comes as
 * {@link BleCallback#done(int, int, Object)} with a status and the card's status word (0x9000 OK).
 */
public interface BravidorDevice extends BleDevice {

    /**
     * The fastble device underneath; BleManager reads its MAC to match addresses and passes it to
     * fastble to disconnect.
     */
    com.clj.fastble.data.BleDevice getDevice();

    void selectAndDisconnect();

    void readCardInfo(BleCallback<CardInfo> callback);

    void readPinStatus(BleCallback<PinStatus> callback);

    void readTextRecord(short major, short minor, int chainId, int offset, boolean commit, BleCallback<String> callback);

    /**
     * The block arguments are the same ones writeBlock takes; the hash is the digest to sign, and
     * the callback receives the card's answer bytes.
     */
    void sign(short major, short minor, int chainId, int offset, byte[] hash, BleCallback<byte[]> callback);

    void activate(BleCallback<Void> callback);

    void abort(BleCallback<Void> callback);

    void writeRecord(String authCode, BleCallback<Void> callback);

    void writeRecordPlain(String authCode, BleCallback<Void> callback);

    void setFlagOn(BleCallback<Void> callback);

    void setFlagOff(BleCallback<Void> callback);

    void writeCode(String word, BleCallback<Void> callback);

    void clearRecord(BleCallback<Void> callback);

    void lockCard(BleCallback<Void> callback);

    void disableCard(BleCallback<Void> callback);

    void writeKey(byte keyId, String code, BleCallback<Void> callback);

    void writeLabel(String authCode, BleCallback<Void> callback);

    void writeLabelIndexed(byte keyId, String code, BleCallback<Void> callback);

    void unblock(BleCallback<Void> callback);

    void unblockIndexed(byte keyId, String code, BleCallback<Void> callback);

    void queryState(BleCallback<Void> callback);

    void queryCounter(BleCallback<Void> callback);

    void queryInfoB(BleCallback<Void> callback);

    void queryInfoC(BleCallback<Void> callback);

    void clearTag(BleCallback<Void> callback);

    void writeTag(String authCode, BleCallback<Void> callback);

    /**
     * blockIndex numbers the block being written.
     */
    void writeBinaryFile(int blockIndex, byte[] block, BleCallback<Void> callback);

    void commit(BleCallback<Void> callback);
}

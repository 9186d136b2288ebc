/*
 * Supplies the address and network flag for injected scripts, and signs strings.
 */
package com.bravidor.trxsupport.webkit;

/**
 * 负责签名
 */
public interface TrxSigner {

    String getAddress();

    boolean isShastaNetwork();

    String sign(String transaction);

    String signMessage(String message, boolean isHex);

}

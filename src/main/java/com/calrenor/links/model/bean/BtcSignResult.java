/*
 * Carries the wallet hash string returned with a BaseResult, exposed through a plain getter and
 * setter.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;

public class BtcSignResult extends BaseResult implements Serializable {

    private String walletHash;

    public String getWalletHash() {
        return walletHash;
    }

    public void setWalletHash(String walletHash) {
        this.walletHash = walletHash;
    }
}

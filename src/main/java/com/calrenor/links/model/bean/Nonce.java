package com.calrenor.links.model.bean;

import java.io.Serializable;

/**
 * Transaction count of an ETH address.
 */
public class Nonce extends BaseResult implements Serializable {

    private String nonce;

    public String getNonce() {
        return nonce;
    }
}

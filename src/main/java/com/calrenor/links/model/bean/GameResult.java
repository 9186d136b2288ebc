package com.calrenor.links.model.bean;

import java.io.Serializable;

/**
 * Answer to a game charge: the hash of the broadcast transaction.
 */
public class GameResult extends BaseResult implements Serializable {

    private String transactionHash;

    public String getTransactionHash() {
        return transactionHash;
    }
}

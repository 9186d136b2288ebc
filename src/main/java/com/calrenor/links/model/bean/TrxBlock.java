/*
 * Wraps a TRON block reply and keeps only its blockID string.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;

/**
 * 波场最新区块
 */
public class TrxBlock extends BaseResult implements Serializable {
    private String blockID;

    public String getBlockID() {
        return blockID;
    }

    public void setBlockID(String blockID) {
        this.blockID = blockID;
    }
}

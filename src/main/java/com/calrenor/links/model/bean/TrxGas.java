/*
 * Stores a fee string and exposes it as a BigInteger.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * 波场燃料费
 */
public class TrxGas extends BaseResult implements Serializable {
    private String fee;

    /**
     * Drops any fraction toward zero, so "1.9" gives 1 and "-1.5" gives -1. A null or non-numeric
     * fee makes the BigDecimal constructor throw.
     */
    public BigInteger getFee() {
        return new BigDecimal(fee).toBigInteger();
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}

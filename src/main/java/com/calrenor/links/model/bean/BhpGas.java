/*
 * Carries a network fee stored as the string it was set with and handed out as a BigInteger.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

public class BhpGas extends BaseResult implements Serializable {

    private String fee;

    /**
     * Parses the text as a BigDecimal and truncates toward zero, so "1500.9" reads as 1500. A null
     * or non-numeric fee throws here rather than at set time.
     */
    public BigInteger getFee() {
        return new BigDecimal(fee).toBigInteger();
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}

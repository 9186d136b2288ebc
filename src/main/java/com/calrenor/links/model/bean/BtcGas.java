/*
 * Carries three fee rates (fastest, half-hour and hour), each stored as the string it was set with
 * and converted to BigInteger on every read.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

public class BtcGas extends BaseResult implements Serializable {

    private String fastestFee;
    private String halfHourFee;
    private String hourFee;

    /**
     * Each getter parses its string as a BigDecimal and truncates toward zero, so "12.7" reads as
     * 12. A null or unparsable value throws only when read, and the parse repeats on every call.
     */
    public BigInteger getFastestFee() {
        return new BigDecimal(fastestFee).toBigInteger();
    }

    public void setFastestFee(String fastestFee) {
        this.fastestFee = fastestFee;
    }

    public BigInteger getHalfHourFee() {
        return new BigDecimal(halfHourFee).toBigInteger();
    }

    public void setHalfHourFee(String halfHourFee) {
        this.halfHourFee = halfHourFee;
    }

    public BigInteger getHourFee() {
        return new BigDecimal(hourFee).toBigInteger();
    }

    public void setHourFee(String hourFee) {
        this.hourFee = hourFee;
    }
}

/*
 * Keeps a gas limit and three gas prices as strings and hands them out as BigInteger. Each getter
 * parses its string with BigDecimal and then drops any fraction toward zero, so "21000.9" yields
 * 21000.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

public class EthGas extends BaseResult implements Serializable {

    private String gas_limit;
    private String medium_gas_price;
    private String low_gas_price;
    private String high_gas_price;

    /**
     * Parsing happens in the getters, not the setters, so a null string throws
     * NullPointerException and non-numeric text throws NumberFormatException on every read.
     */
    public BigInteger getGas_limit() {
        return new BigDecimal(gas_limit).toBigInteger();
    }

    public void setGas_limit(String gas_limit) {
        this.gas_limit = gas_limit;
    }

    public BigInteger getMedium_gas_price() {
        return new BigDecimal(medium_gas_price).toBigInteger();
    }

    public void setMedium_gas_price(String medium_gas_price) {
        this.medium_gas_price = medium_gas_price;
    }

    public BigInteger getLow_gas_price() {
        return new BigDecimal(low_gas_price).toBigInteger();
    }

    public void setLow_gas_price(String low_gas_price) {
        this.low_gas_price = low_gas_price;
    }

    public BigInteger getHigh_gas_price() {
        return new BigDecimal(high_gas_price).toBigInteger();
    }

    public void setHigh_gas_price(String high_gas_price) {
        this.high_gas_price = high_gas_price;
    }
}

/*
 * Holds the exchange settings: maximum and minimum amounts, exchange rate, poundage rate, the coin
 * code the poundage is charged in, and a platform receive fee. Every numeric value is a
 * BigDecimal, and the accessors pass it through unchanged, with no rounding or range checks.
 * Comparing an amount against the limits or applying the rates is left to the caller. Unset values
 * stay null.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class ChangeInfo extends BaseResult implements Serializable {

    /**
     * The maximum is spelled exchangedMax, unlike exchangeMin, and its accessors follow that
     * spelling as getExchangedMax and setExchangedMax.
     */
    private BigDecimal exchangedMax;
    private BigDecimal exchangeMin;
    private BigDecimal exchangeRate;
    private BigDecimal poundageRate;
    /**
     * The only string among these settings; it names the coin that poundageRate applies to.
     */
    private String poundageCoinCode;
    private BigDecimal platformReceiveFee;

    public BigDecimal getExchangedMax() {
        return exchangedMax;
    }

    public void setExchangedMax(BigDecimal exchangedMax) {
        this.exchangedMax = exchangedMax;
    }

    public BigDecimal getExchangeMin() {
        return exchangeMin;
    }

    public void setExchangeMin(BigDecimal exchangeMin) {
        this.exchangeMin = exchangeMin;
    }

    public BigDecimal getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(BigDecimal exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public BigDecimal getPoundageRate() {
        return poundageRate;
    }

    public void setPoundageRate(BigDecimal poundageRate) {
        this.poundageRate = poundageRate;
    }

    public String getPoundageCoinCode() {
        return poundageCoinCode;
    }

    public void setPoundageCoinCode(String poundageCoinCode) {
        this.poundageCoinCode = poundageCoinCode;
    }

    public BigDecimal getPlatformReceiveFee() {
        return platformReceiveFee;
    }

    public void setPlatformReceiveFee(BigDecimal platformReceiveFee) {
        this.platformReceiveFee = platformReceiveFee;
    }
}

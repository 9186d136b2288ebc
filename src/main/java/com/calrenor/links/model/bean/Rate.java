/*
 * Holds a title, a description and two rates, usd_rate and cny_rate, as BigDecimal values.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class Rate implements Serializable {
    private String title;
    /**
     * The rates are already BigDecimal, unlike the string amounts in Coin, so no parsing is
     * needed, but both are null until set.
     */
    private BigDecimal usd_rate;
    private BigDecimal cny_rate;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BigDecimal getUsd_rate() {
        return usd_rate;
    }

    public void setUsd_rate(BigDecimal usd_rate) {
        this.usd_rate = usd_rate;
    }

    public BigDecimal getCny_rate() {
        return cny_rate;
    }

    public void setCny_rate(BigDecimal cny_rate) {
        this.cny_rate = cny_rate;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}

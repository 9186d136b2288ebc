package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The reward of the running promotion, kept until registration claims it.
 */
public class AdvertSave implements Serializable {

    private BigDecimal num;
    private String title;

    public void setNum(BigDecimal num) {
        this.num = num;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

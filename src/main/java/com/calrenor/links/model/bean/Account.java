package com.calrenor.links.model.bean;

import java.io.Serializable;

/**
 * BM account of the logged-in user; value is in the smallest unit (18 decimals).
 */
public class Account extends BaseResult implements Serializable {

    private String value;

    public String getValue() {
        return value;
    }
}

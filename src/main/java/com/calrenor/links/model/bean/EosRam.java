/*
 * Holds a RAM price as text on top of BaseResult's fields; nothing here parses it.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;

public class EosRam extends BaseResult implements Serializable{

    private String ramPrice;

    public String getRamPrice() {
        return ramPrice;
    }

    public void setRamPrice(String ramPrice) {
        this.ramPrice = ramPrice;
    }
}

package com.calrenor.links.model.bean;

/**
 * A kind of wallet the user can add.
 */
public class WalletType {

    private String name;
    private Integer type;

    public WalletType(String name, Integer type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }
}

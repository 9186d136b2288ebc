package com.calrenor.links.model.bean;

/**
 * A weighted public key of an EOS permission.
 */
public class Key {

    private String key;
    private Integer weight;

    public Key(String key, Integer weight) {
        this.key = key;
        this.weight = weight;
    }

    public String getKey() {
        return key;
    }

    public Integer getWeight() {
        return weight;
    }
}

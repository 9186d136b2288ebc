/*
 * Holds one encodeABI string on top of whatever BaseResult carries, with a plain getter and
 * setter.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;

public class EnCodeABI extends BaseResult implements Serializable {

    private String encodeABI;

    public String getEncodeABI() {
        return encodeABI;
    }

    public void setEncodeABI(String encodeABI) {
        this.encodeABI = encodeABI;
    }
}

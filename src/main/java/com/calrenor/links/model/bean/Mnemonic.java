/*
 * Pairs a mnemonic string with a selection flag and an earlier position, all passed to its only
 * constructor, on top of BasicResponse.
 */
package com.calrenor.links.model.bean;

import com.calrenor.links.base.BasicResponse;

import java.io.Serializable;

public class Mnemonic extends BasicResponse implements Serializable {
    private String mnemonic;

    /**
     * isSelect and oldPosition are boxed, so getSelect and getOldPosition return null if the
     * constructor got null, and unboxing that throws.
     */
    private Boolean isSelect;

    private Integer oldPosition;

    public Mnemonic(String mnemonic, Boolean isSelect, Integer oldPosition) {
        this.mnemonic = mnemonic;
        this.isSelect = isSelect;
        this.oldPosition = oldPosition;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }

    public Integer getOldPosition() {
        return oldPosition;
    }

    public void setOldPosition(Integer oldPosition) {
        this.oldPosition = oldPosition;
    }
}

/*
 * Carries a single verifyKey string on top of BaseResult, with plain accessors.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;

/**
 * 参数修改验证类
 */
public class Verify extends BaseResult implements Serializable {
    private String verifyKey;

    public String getVerifyKey() {
        return verifyKey;
    }

    public void setVerifyKey(String verifyKey) {
        this.verifyKey = verifyKey;
    }
}

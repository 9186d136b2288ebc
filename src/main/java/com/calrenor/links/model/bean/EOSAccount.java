package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The EOS accounts a public key controls.
 */
public class EOSAccount extends BaseResult implements Serializable {

    private List<String> account_names;

    public List<String> getAccount_names() {
        return account_names;
    }
}

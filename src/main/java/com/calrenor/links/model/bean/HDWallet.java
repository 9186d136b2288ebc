/*
 * Lists the stored addresses of a client id as a Result's data; each entry pairs a coin id with
 * one address.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The coin addresses stored for a client id.
 */
public class HDWallet extends BaseResult implements Serializable {

    private List<HDWalletData> list;

    public List<HDWalletData> getList() {
        return list;
    }

    /**
     * Non-static, so each entry belongs to its HDWallet.
     */
    public class HDWalletData implements Serializable {

        private String coinid;
        private String addr;

        public String getCoinid() {
            return coinid;
        }

        public String getAddr() {
            return addr;
        }
    }
}

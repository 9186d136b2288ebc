/*
 * Lists a client's multisig wallets as a Result's data; each entry pairs a wallet address with a
 * hash string.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The multisig wallets of a client.
 */
public class SignWallet extends BaseResult implements Serializable {

    private List<SignWalletData> walletList;

    public List<SignWalletData> getWalletList() {
        return walletList;
    }

    /**
     * Non-static, so entries belong to their SignWallet; both fields may be null if a key is
     * absent.
     */
    public class SignWalletData implements Serializable {

        private String address;
        private String hash;

        public String getAddress() {
            return address;
        }

        public String getHash() {
            return hash;
        }
    }
}

/*
 * Carries one coin's balance, frozen amount and coin id as strings. hasBalance tests whether the
 * balance is non-zero.
 */
package com.calrenor.links.model.bean;

import com.calrenor.links.utils.WalletUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Description:单个币种的余额
 */
public class SingleBalance extends BaseResult implements Serializable {
    private String balance;
    private String coin_id;
    private String froze_amount;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFroze_amount() {
        return froze_amount;
    }

    public void setFroze_amount(String froze_amount) {
        this.froze_amount = froze_amount;
    }

    public String getCoin_id() {
        return coin_id;
    }

    public void setCoin_id(String coin_id) {
        this.coin_id = coin_id;
    }

    /**
     * Returns false for a null balance. Otherwise the BigDecimal constructor parses it, throwing
     * NumberFormatException on non-numeric text, and WalletUtils.isZero decides. froze_amount
     * plays no part.
     */
    public boolean hasBalance() {
        if (balance != null) {
            return !WalletUtils.isZero(new BigDecimal(balance));
        }
        return false;
    }
}

/*
 * Holds invite figures on top of BaseResult. Yesterday's token total, the own token amount and the
 * current rank are kept as text, and is_root as a boxed Boolean.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;

public class InviteInfo extends BaseResult implements Serializable{

    /**
     * total_token_yesterday : 0
     * my_token_amount : 0
     * current_rank : 0
     * is_root : false
     */

    private String total_token_yesterday;
    private String my_token_amount;
    private String current_rank;
    /**
     * is_root is a Boolean, not a boolean, so it is null until set, and using it unboxed in a
     * condition would then throw NullPointerException.
     */
    private Boolean is_root;

    public String getTotal_token_yesterday() {
        return total_token_yesterday;
    }

    public void setTotal_token_yesterday(String total_token_yesterday) {
        this.total_token_yesterday = total_token_yesterday;
    }

    public String getMy_token_amount() {
        return my_token_amount;
    }

    public void setMy_token_amount(String my_token_amount) {
        this.my_token_amount = my_token_amount;
    }

    public String getCurrent_rank() {
        return current_rank;
    }

    public void setCurrent_rank(String current_rank) {
        this.current_rank = current_rank;
    }

    public Boolean getIs_root() {
        return is_root;
    }

    public void setIs_root(Boolean is_root) {
        this.is_root = is_root;
    }
}

/*
 * Holds an invite code and two level counts on top of BaseResult. The counts are boxed Integers,
 * so they stay null when not set.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;

public class Invite extends BaseResult implements Serializable {

    /**
     * count_level_1 : 0
     * count_level_2 : 1
     */

    private String invite_code;
    /**
     * Because the counts are boxed, any caller that unboxes them must check for null first.
     */
    private Integer count_level_1;
    private Integer count_level_2;

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public Integer getCount_level_1() {
        return count_level_1;
    }

    public void setCount_level_1(Integer count_level_1) {
        this.count_level_1 = count_level_1;
    }

    public Integer getCount_level_2() {
        return count_level_2;
    }

    public void setCount_level_2(Integer count_level_2) {
        this.count_level_2 = count_level_2;
    }
}

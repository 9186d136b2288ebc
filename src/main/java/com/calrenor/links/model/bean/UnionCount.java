/*
 * Holds two nullable Integer counts, soft and hard. A missing count stays null through the getters
 * and is never defaulted to zero.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;

/**
 * @Description:会员冻结积分数量
 */
public class UnionCount extends BaseResult implements Serializable {

    private Integer softCount; // 冻结软积分数量
    private Integer hardCount; // 冻结硬积分数量

    public Integer getSoftCount() {
        return softCount;
    }

    public void setSoftCount(Integer softCount) {
        this.softCount = softCount;
    }

    public Integer getHardCount() {
        return hardCount;
    }

    public void setHardCount(Integer hardCount) {
        this.hardCount = hardCount;
    }
}

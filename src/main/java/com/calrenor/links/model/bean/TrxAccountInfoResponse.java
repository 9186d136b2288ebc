/*
 * Holds a TRON account's bandwidth and energy figures as plain properties, and unlike the other
 * beans it does not extend BaseResult. Every field starts at zero ("0", 0 or 0L), so a response
 * that omits a field reads as zero rather than null. A setter can still store null, and the
 * getters then return it.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;

/**
 * 波场账户详细信息
 */
public class TrxAccountInfoResponse implements Serializable {
    /**
     * 波场冻结获得的BANDWIDTH数量
     */
    private String frozenForNet = "0";
    /**
     * BANDWIDTH 过期时间
     */
    private Long netExpireTime = 0L;
    /**
     * 波场账户冻结带宽限额
     */
    private Integer frozenNetLimit = 0;
    /**
     * 波场账户免费带宽限额
     */
    private Integer freeNetLimit = 0;
    /**
     * 波场账户免费带宽使用量
     */
    private Integer freeNetUsed = 0;
    /**
     * 波场冻结获得的ENERGY数量
     */
    private String frozenForEnergy = "0";
    /**
     * ENERGY 使用量
     */
    private Integer energyUsed = 0;
    /**
     * ENERGY 限额
     */
    private Integer energyLimit = 0;
    /**
     * ENERGY 过期时间
     */
    private Long energyExpireTime = 0L;

    /**
     * Returns the "0" default until a setter or deserializer replaces it.
     */
    public String getFrozenForNet() {
        return frozenForNet;
    }

    public void setFrozenForNet(String frozenForNet) {
        this.frozenForNet = frozenForNet;
    }

    /**
     * Returned as stored, with no time-unit conversion; it is 0L until set.
     */
    public Long getNetExpireTime() {
        return netExpireTime;
    }

    public void setNetExpireTime(Long netExpireTime) {
        this.netExpireTime = netExpireTime;
    }

    public Integer getFrozenNetLimit() {
        return frozenNetLimit;
    }

    public void setFrozenNetLimit(Integer frozenNetLimit) {
        this.frozenNetLimit = frozenNetLimit;
    }

    public Integer getFreeNetLimit() {
        return freeNetLimit;
    }

    public void setFreeNetLimit(Integer freeNetLimit) {
        this.freeNetLimit = freeNetLimit;
    }

    public Integer getFreeNetUsed() {
        return freeNetUsed;
    }

    public void setFreeNetUsed(Integer freeNetUsed) {
        this.freeNetUsed = freeNetUsed;
    }

    public String getFrozenForEnergy() {
        return frozenForEnergy;
    }

    public void setFrozenForEnergy(String frozenForEnergy) {
        this.frozenForEnergy = frozenForEnergy;
    }

    public Integer getEnergyUsed() {
        return energyUsed;
    }

    public void setEnergyUsed(Integer energyUsed) {
        this.energyUsed = energyUsed;
    }

    public Integer getEnergyLimit() {
        return energyLimit;
    }

    public void setEnergyLimit(Integer energyLimit) {
        this.energyLimit = energyLimit;
    }

    public Long getEnergyExpireTime() {
        return energyExpireTime;
    }

    public void setEnergyExpireTime(Long energyExpireTime) {
        this.energyExpireTime = energyExpireTime;
    }

}

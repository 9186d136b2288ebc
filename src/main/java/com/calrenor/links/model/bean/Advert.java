/*
 * Holds the result of an activity lookup: an Advert, which extends BaseResult, wraps one
 * AdvertData. That record carries the activity's id, name, start and end times, guid, visibility
 * flag, TRX and tone amounts, and creation time. All values are boxed types, so any of them may be
 * null when never set. The getters hand each value back unchanged, with no conversion or default.
 * Amounts are BigDecimal, so they keep whatever scale they were set with.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class Advert extends BaseResult implements Serializable {

    private AdvertData activity;

    public AdvertData getActivity() {
        return activity;
    }

    public void setActivity(AdvertData activity) {
        this.activity = activity;
    }

    /**
     * AdvertData is a non-static inner class, so each instance is bound to an enclosing Advert.
     * Code outside Advert must create one through an existing instance, as in advert.new
     * AdvertData().
     */
    public class AdvertData implements Serializable {

        private Integer id;
        private String activityName;
        private Long activityStartTime;
        private Long activityEndTime;
        private String guid;
        private Boolean isShow;
        private BigDecimal trxAmount;
        private BigDecimal toneAmount;
        private Long createdAt;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public Long getActivityStartTime() {
            return activityStartTime;
        }

        public void setActivityStartTime(Long activityStartTime) {
            this.activityStartTime = activityStartTime;
        }

        public Long getActivityEndTime() {
            return activityEndTime;
        }

        public void setActivityEndTime(Long activityEndTime) {
            this.activityEndTime = activityEndTime;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        /**
         * The accessor pair for isShow drops the "is" prefix, so JavaBeans-style introspection
         * sees a property named "show", while the field itself is named isShow. It returns a
         * Boolean, which may be null, so unboxing it straight into a boolean can throw.
         */
        public Boolean getShow() {
            return isShow;
        }

        public void setShow(Boolean show) {
            isShow = show;
        }

        public BigDecimal getTrxAmount() {
            return trxAmount;
        }

        public void setTrxAmount(BigDecimal trxAmount) {
            this.trxAmount = trxAmount;
        }

        public BigDecimal getToneAmount() {
            return toneAmount;
        }

        public void setToneAmount(BigDecimal toneAmount) {
            this.toneAmount = toneAmount;
        }

        public Long getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(Long createdAt) {
            this.createdAt = createdAt;
        }
    }
}

/*
 * Holds partner progress figures on top of BaseResult. These are a group member count with its
 * threshold, an invite total with its threshold, a capable grade and a status, all as boxed
 * Integers.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;

public class PartnerInfo extends BaseResult implements Serializable {

    /**
     * group_member_count : 0
     * group_threshold : 10000
     * count_invite_total : 0
     * invite_threshold : 10000
     * capable_grade : 2
     * status : 0
     */

    private Integer group_member_count;
    /**
     * Each count sits beside its threshold, but nothing here compares them, so any "count reached
     * threshold" check has to be done by the caller.
     */
    private Integer group_threshold;
    private Integer count_invite_total;
    private Integer invite_threshold;
    private Integer capable_grade;
    /**
     * capable_grade and status are plain numbers with no named constants here. Like every field,
     * they are null until set, so unboxing them needs a null check first.
     */
    private Integer status;

    public Integer getGroup_member_count() {
        return group_member_count;
    }

    public void setGroup_member_count(Integer group_member_count) {
        this.group_member_count = group_member_count;
    }

    public Integer getGroup_threshold() {
        return group_threshold;
    }

    public void setGroup_threshold(Integer group_threshold) {
        this.group_threshold = group_threshold;
    }

    public Integer getCount_invite_total() {
        return count_invite_total;
    }

    public void setCount_invite_total(Integer count_invite_total) {
        this.count_invite_total = count_invite_total;
    }

    public Integer getInvite_threshold() {
        return invite_threshold;
    }

    public void setInvite_threshold(Integer invite_threshold) {
        this.invite_threshold = invite_threshold;
    }

    public Integer getCapable_grade() {
        return capable_grade;
    }

    public void setCapable_grade(Integer capable_grade) {
        this.capable_grade = capable_grade;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}

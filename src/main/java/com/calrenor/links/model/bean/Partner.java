/*
 * Carries a list of partners as a Result's data; each entry gives a nickname, a mobile number and
 * a creation time held in a Long.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.util.List;

public class Partner extends BaseResult implements Serializable {

    private List<PartnerData> partners;

    public List<PartnerData> getPartners() {
        return partners;
    }

    /**
     * Non-static, so each entry belongs to its Partner.
     */
    public class PartnerData implements Serializable {
        private String nickName;
        private String mobile;
        private Long createdAt;

        public String getNickName() {
            return nickName;
        }

        public String getMobile() {
            return mobile;
        }

        public Long getCreatedAt() {
            return createdAt;
        }
    }
}

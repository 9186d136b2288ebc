/*
 * Holds multisig wallet details as a Result's data: the names of the wallet and its creator, a
 * mark, the creator's public key, the creation and deadline times, a total, a threshold and the
 * joined members. The members stay untyped Objects, so reading one needs a cast or a conversion to
 * a known type.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Details of multisig wallets.
 */
public class SignWalletDetail extends BaseResult implements Serializable {

    private List<SignWalletDetailData> list;

    public List<SignWalletDetailData> getList() {
        return list;
    }

    public class SignWalletDetailData implements Serializable {

        private String nickname;
        private String creatorNickname;
        private String mark;
        private String creatorPub;
        private Long createdAt;
        private Long deadline;
        /**
         * Boxed Integers that may be null; check them before comparing threshold with total.
         */
        private Integer total;
        private Integer threshold;
        /**
         * The members who joined, as the server sends them.
         */
        private List<Object> list;

        public String getNickname() {
            return nickname;
        }

        public String getCreatorNickname() {
            return creatorNickname;
        }

        public String getMark() {
            return mark;
        }

        public String getCreatorPub() {
            return creatorPub;
        }

        public Long getCreatedAt() {
            return createdAt;
        }

        public Long getDeadline() {
            return deadline;
        }

        public Integer getTotal() {
            return total;
        }

        public Integer getThreshold() {
            return threshold;
        }

        public List<Object> getList() {
            return list;
        }
    }
}

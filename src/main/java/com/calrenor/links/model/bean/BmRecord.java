/*
 * Carries the BM account ledger as a Result's data: a list of entries, each with an amount string,
 * a status, an action and a creation time. No field has a setter, so the values come only from the
 * parsed response.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * BM account ledger entries.
 */
public class BmRecord extends BaseResult implements Serializable {

    private List<BRecordData> records;

    public List<BRecordData> getRecords() {
        return records;
    }

    /**
     * Non-static, so each entry belongs to an enclosing BmRecord.
     */
    public class BRecordData implements Serializable {

        /**
         * Amount in the smallest unit (18 decimals).
         */
        private String value;
        private Integer status;
        private String action;
        /**
         * Milliseconds since the epoch.
         */
        private Long createdAt;

        public String getValue() {
            return value;
        }

        public Integer getStatus() {
            return status;
        }

        public String getAction() {
            return action;
        }

        public Long getCreatedAt() {
            return createdAt;
        }
    }
}

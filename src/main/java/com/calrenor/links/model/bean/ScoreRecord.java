/*
 * Holds the point ledger as a Result's data: a list of entries, each naming the item and giving
 * its value as a String and when it was created.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Point ledger.
 */
public class ScoreRecord extends BaseResult implements Serializable {

    private List<ScoreRecordData> records;

    public List<ScoreRecordData> getRecords() {
        return records;
    }

    public class ScoreRecordData implements Serializable {
        private String name;
        private String value;
        /**
         * Boxed Long, so it may be null; unbox it only after a check.
         */
        private Long createdAt;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public Long getCreatedAt() {
            return createdAt;
        }
    }
}

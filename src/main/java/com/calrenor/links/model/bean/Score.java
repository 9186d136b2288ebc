/*
 * Holds the point account summary as a Result's data: a list of named entries, each with an id and
 * a value string.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Point account summary.
 */
public class Score extends BaseResult implements Serializable {

    private List<ScoreData> records;

    public List<ScoreData> getRecords() {
        return records;
    }

    /**
     * Non-static inner class; value stays a String and must be parsed before any arithmetic.
     */
    public class ScoreData implements Serializable {
        private Integer id;
        private String name;
        private String value;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}

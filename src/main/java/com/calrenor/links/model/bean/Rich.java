/*
 * Holds the BM rich list as a Result's data: each rank gives its position, a nickname and the
 * value as a String.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * BM rich list.
 */
public class Rich extends BaseResult implements Serializable {

    private List<RichRank> ranks;

    public List<RichRank> getRanks() {
        return ranks;
    }

    public class RichRank implements Serializable {

        private Integer rank;
        /**
         * Compare values as numbers, not as strings: as text "9" sorts after "10".
         */
        private String value;
        private String nickName;

        public Integer getRank() {
            return rank;
        }

        public String getValue() {
            return value;
        }

        public String getNickName() {
            return nickName;
        }
    }
}

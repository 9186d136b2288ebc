/*
 * Wraps the bound client ids as a Result's data, one UnionData per id, read only through getters.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The client ids bound to a primary client.
 */
public class Union extends BaseResult implements Serializable {

    private List<UnionData> list;

    public List<UnionData> getList() {
        return list;
    }

    /**
     * Non-static inner class.
     */
    public class UnionData implements Serializable {

        private String clientid;

        public String getClientid() {
            return clientid;
        }
    }
}

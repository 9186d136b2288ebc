package com.calrenor.links.model.bean;

import java.util.List;

/**
 * Root of a country asset file: the countries grouped by index letter.
 */
public class CountryBean {

    private List<Index> indexs;

    public List<Index> getIndexs() {
        return indexs;
    }
}

/*
 * Applies the coin search's trimmed, case-insensitive test to each country's name and phone code,
 * keeping group order and country order. Empty groups are dropped, and each kept group is a new
 * Index with the same key, so the input lists are not modified.
 */
package com.calrenor.links.utils.search;

import com.calrenor.links.model.bean.Country;
import com.calrenor.links.model.bean.Index;

import java.util.ArrayList;
import java.util.List;

public class IndexSearcher {

    /**
     * Each letter group that holds countries whose name or phone code holds key, with only those
     * countries.
     */
    public static List<Index> search(String key, List<Index> indexes) {
        List<Index> result = new ArrayList<>();
        for (Index index : indexes) {
            List<Country> countries = new ArrayList<>();
            for (Country country : index.getData()) {
                if (CoinSearchUtils.matches(key, country.getCountryName()) || CoinSearchUtils.matches(key, country.getPhoneCode())) {
                    countries.add(country);
                }
            }
            if (!countries.isEmpty()) {
                result.add(new Index(index.getKey(), countries));
            }
        }
        return result;
    }
}

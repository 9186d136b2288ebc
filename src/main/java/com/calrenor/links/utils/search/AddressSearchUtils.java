/*
 * Filters the list in order and adds each address at most once even when several fields match. It
 * uses the coin search matching: a trimmed, case-insensitive substring or Chinese initials. Null
 * fields never match.
 */
package com.calrenor.links.utils.search;

import com.calrenor.links.model.bean.Address;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchUtils {

    /**
     * The entries whose name, coin title or address holds key.
     */
    public static List<Address> searchAddresses(String key, List<Address> addresses) {
        List<Address> result = new ArrayList<>();
        for (Address address : addresses) {
            if (CoinSearchUtils.matches(key, address.getName()) || CoinSearchUtils.matches(key, address.getTitle())
                    || CoinSearchUtils.matches(key, address.getAddress())) {
                result.add(address);
            }
        }
        return result;
    }
}

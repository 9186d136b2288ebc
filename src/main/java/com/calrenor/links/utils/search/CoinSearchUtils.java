package com.calrenor.links.utils.search;

import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.utils.ChineseInitialUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CoinSearchUtils {

    /**
     * The coins whose title or name holds key, ignoring case; a Chinese name also matches by the
     * initials of its characters.
     */
    public static List<Coin> search(String key, List<Coin> coins) {
        List<Coin> result = new ArrayList<>();
        for (Coin coin : coins) {
            if (matches(key, coin.getTitle()) || matches(key, coin.getSub_title())) {
                result.add(coin);
            }
        }
        return result;
    }

    static boolean matches(String key, String text) {
        if (text == null) {
            return false;
        }
        String k = key.trim().toLowerCase(Locale.ROOT);
        return text.toLowerCase(Locale.ROOT).contains(k)
                || ChineseInitialUtils.convertToInitials(text).toLowerCase(Locale.ROOT).contains(k);
    }
}

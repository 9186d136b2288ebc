package com.calrenor.links.utils.search;

import com.calrenor.links.model.bean.Category;
import com.calrenor.links.model.bean.Coin;

import java.util.ArrayList;
import java.util.List;

public class CoinSearchUtil {

    /**
     * The number of coins the last search found.
     */
    public static int total;

    /**
     * Each category that holds matching coins, as a copy holding only those coins.
     */
    public static List<Category> search(String key, List<Category> categories) {
        List<Category> result = new ArrayList<>();
        int found = 0;
        for (Category category : categories) {
            List<Coin> coins = CoinSearchUtils.search(key, category.getCoins());
            if (!coins.isEmpty()) {
                Category match = new Category(category.getId(), category.getTitle());
                match.setCoins(coins);
                result.add(match);
                found += coins.size();
            }
        }
        total = found;
        return result;
    }
}

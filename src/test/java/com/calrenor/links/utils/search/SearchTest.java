/*
 * Feeds small hand-built beans to the static search helpers and checks which items and groups come
 * back and in what order. CoinSearchUtil also leaves a match count in its static total field,
 * which each search overwrites, so it must be read right after the search it belongs to.
 */
package com.calrenor.links.utils.search;

import static org.junit.Assert.assertEquals;

import com.calrenor.links.model.bean.Address;
import com.calrenor.links.model.bean.Category;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Country;
import com.calrenor.links.model.bean.Index;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The search boxes of the coin lists, the address book and the country book. */
public class SearchTest {

    /**
     * Sets only the title and sub_title the coin searches look at.
     */
    private static Coin coin(String title, String name) {
        Coin coin = new Coin();
        coin.setTitle(title);
        coin.setSub_title(name);
        return coin;
    }

    @Test
    public void coinsMatchTitleOrNameIgnoringCaseAndCategoriesCountTheirMatches() {
        Coin eth = coin("ETH", "Ethereum"), usdt = coin("USDT", "Tether"), eos = coin("EOS", "EOS");
        // "eth" matches ETH by title and Tether by name ignoring case; EOS has no match, and input
        // order is kept.
        assertEquals(Arrays.asList(eth, usdt), CoinSearchUtils.search("eth", Arrays.asList(eth, usdt, eos)));

        Category main = new Category(1, "main");
        main.setCoins(Arrays.asList(eth, eos));
        Category tokens = new Category(2, "tokens");
        tokens.setCoins(Collections.singletonList(usdt));
        // "E" matches ETH and EOS in main and Tether in tokens: two categories, three coins.
        List<Category> found = CoinSearchUtil.search("E", Arrays.asList(main, tokens));
        assertEquals(2, found.size());
        assertEquals(3, CoinSearchUtil.total);
        // The second category keeps only its matching coin.
        assertEquals(Collections.singletonList(usdt), found.get(1).getCoins());
        assertEquals(0, CoinSearchUtil.search("btc", Arrays.asList(main, tokens)).size());
        // A search with no match resets total to 0.
        assertEquals(0, CoinSearchUtil.total);
    }

    @Test
    public void addressesMatchByChineseInitialsAndCountriesKeepTheirLetterGroup() {
        Address friend = new Address("张三", "ETH", "0xabc"), shop = new Address("shop", "BTC", "1Shop");
        // "zs" is matched against the pinyin initials of the name 张三.
        assertEquals(Collections.singletonList(friend), AddressSearchUtils.searchAddresses("zs", Arrays.asList(friend, shop)));
        // "1sh" matches the address "1Shop" ignoring case.
        assertEquals(Collections.singletonList(shop), AddressSearchUtils.searchAddresses("1sh", Arrays.asList(friend, shop)));

        Country china = new Country(), chile = new Country();
        china.setCountryName("China");
        chile.setCountryName("Chile");
        // "chin" keeps China but not Chile, and the result keeps the group key "C".
        List<Index> found = IndexSearcher.search("chin", Collections.singletonList(new Index("C", Arrays.asList(china, chile))));
        assertEquals(1, found.size());
        assertEquals("C", found.get(0).getKey());
        assertEquals(Collections.singletonList(china), found.get(0).getData());
    }
}

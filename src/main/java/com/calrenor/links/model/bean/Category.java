/*
 * Pairs a category id and title with the coins shown under it. The id and title are fixed at
 * construction, and the coin list stays null until setCoins is called.
 */
package com.calrenor.links.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of coins on the add-coin screen.
 */
public class Category implements Serializable {

    private int id;
    private String title;
    private List<Coin> coins;

    public Category(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Coin> getCoins() {
        return coins;
    }

    public void setCoins(List<Coin> coins) {
        this.coins = coins;
    }
}

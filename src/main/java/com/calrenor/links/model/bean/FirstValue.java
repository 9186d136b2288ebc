package com.calrenor.links.model.bean;

import java.util.List;

/**
 * Root of the coin.json asset: default coins, wallets and ecologics.
 */
public class FirstValue {

    private List<Coin> coins;
    private List<Wallet> wallets;
    private List<Ecologic> ecologics;

    public List<Coin> getCoins() {
        return coins;
    }

    public List<Wallet> getWallets() {
        return wallets;
    }

    public List<Ecologic> getEcologics() {
        return ecologics;
    }
}

/*
 * Join table tab_wallet_coin that links one Wallet to one Coin per row, with a database-generated
 * id.
 */
package com.calrenor.links.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 中间表
 *
 */
@DatabaseTable(tableName = "tab_wallet_coin")
public class WalletCoin implements Serializable {
    public static final String WALLET_ID_FIELD_NAME = "wallet_id";
    public static final String COIN_ID_FIELD_NAME = "coin_id";

    /**
     * An Integer rather than an int, so it stays null until the row is created.
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * With foreign = true only the referenced Wallet's id is stored in wallet_id. A WalletCoin
     * read back holds a Wallet with just that id set, and its other fields stay empty until the
     * Wallet is refreshed.
     */
    @DatabaseField(columnName = WALLET_ID_FIELD_NAME, foreign = true)
    private Wallet wallet;

    /**
     * The referenced Coin is stored the same way, by its id only.
     */
    @DatabaseField(columnName = COIN_ID_FIELD_NAME, foreign = true)
    private Coin coin;

    public WalletCoin(Integer id, Wallet wallet, Coin coin) {
        this.id = id;
        this.wallet = wallet;
        this.coin = coin;
    }

    public WalletCoin() {
        // all persisted classes must define a no-arg constructor with at least package visibility
    }

    public Integer getId() {
        return id;
    }

    public Wallet getWallet() {
        return wallet;
    }

    public void setWallet(Wallet wallet) {
        this.wallet = wallet;
    }

    public Coin getCoin() {
        return coin;
    }

    public void setCoin(Coin coin) {
        this.coin = coin;
    }

}

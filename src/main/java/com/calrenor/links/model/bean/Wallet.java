/*
 * Maps a wallet to the ORMLite table tab_wallet and also acts as a response object through
 * BasicResponse. Only the annotated fields are columns. coinList, isCheck and eth_address have no
 * annotation, so they live only in memory and are null or false after a database read. The
 * Bluetooth columns decide isBleWallet.
 */
package com.calrenor.links.model.bean;

import com.calrenor.links.base.BasicResponse;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

/**
 * 钱包
 *
 */
@DatabaseTable(tableName = "tab_wallet")
public class Wallet extends BasicResponse implements Serializable {
    /**
     * Shares the text "wallet_id" with WalletCoin.WALLET_ID_FIELD_NAME, which names the
     * foreign-key column in tab_wallet_coin.
     */
    public static final String ID_FIELD_NAME = "wallet_id";
    /**
     * 钱包id
     */
    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    private int wallet_id;

    /**
     * 钱包名称
     */
    @DatabaseField(columnName = "name", useGetSet = true)
    private String name;

    /**
     * 客户端ID
     */
    @DatabaseField(columnName = "client_id", useGetSet = true)
    private String clientid;

    /**
     * cny 余额
     */
    @DatabaseField(columnName = "cny_balance", useGetSet = true)
    private String cny_balance;

    /**
     * usd 余额
     */
    @DatabaseField(columnName = "usd_balance", useGetSet = true)
    private String usd_balance;

    /**
     * 是否HD钱包
     **/
    @DatabaseField(columnName = "is_hd", useGetSet = true)
    private boolean is_hd_wallet;

    /***
     * 币种列表
     */
    private List<Coin> coinList;

    /**
     * 是否选中
     */
    private boolean isCheck = false;

    /**
     * 钱包ETH地址
     */
    private String eth_address;

    /**
     * ORMLite builds rows through this no-arg constructor, so it must stay. It leaves every field
     * at its default.
     */
    public Wallet() {
    }

    /**
     * Sets only the name, the two balances and the HD flag; clientid, eth_address and every ble*
     * field stay null.
     */
    public Wallet(String name, String cny_balance,
                  String usd_balance, boolean is_hd_wallet) {
        this.name = name;
        this.cny_balance = cny_balance;
        this.usd_balance = usd_balance;
        this.is_hd_wallet = is_hd_wallet;
    }

    /**
     * Of these four values only name and clientid are columns. Saving this object keeps those two
     * plus the default is_hd_wallet of false, and drops isCheck and eth_address.
     */
    public Wallet(String name, String clientid, boolean isCheck, String eth_address) {
        this.name = name;
        this.clientid = clientid;
        this.isCheck = isCheck;
        this.eth_address = eth_address;
    }

    public int getWallet_id() {
        return wallet_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getCny_balance() {
        return cny_balance;
    }

    public void setCny_balance(String cny_balance) {
        this.cny_balance = cny_balance;
    }

    public String getUsd_balance() {
        return usd_balance;
    }

    public void setUsd_balance(String usd_balance) {
        this.usd_balance = usd_balance;
    }

    public boolean getIs_hd_wallet() {
        return is_hd_wallet;
    }

    public void setIs_hd_wallet(boolean is_hd_wallet) {
        this.is_hd_wallet = is_hd_wallet;
    }


    /**
     * coinList has no column, so it is null on any Wallet read from tab_wallet. Links between
     * wallets and coins are rows of WalletCoin.
     */
    public List<Coin> getCoinList() {
        return coinList;
    }

    public void setCoinList(List<Coin> coinList) {
        this.coinList = coinList;
    }

    /**
     * Reads the in-memory selection flag, which is false by default and never persisted.
     */
    public boolean getCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getEth_address() {
        return eth_address;
    }

    public void setEth_address(String eth_address) {
        this.eth_address = eth_address;
    }

    /**
     * 用来标识蓝牙钱包
     */
    public boolean isBleWallet() {
        // True only when bleAddress has at least one non-whitespace character, so null, "" and "
        // " all count as not Bluetooth. bleSN and the per-chain ble* addresses are not consulted.
        return getBleAddress() != null && !getBleAddress().trim().isEmpty();
    }

    /**
     * Like the other ble* columns, this is read and written through its getter and setter because
     * useGetSet is set.
     */
    @DatabaseField(columnName = "bleAddress", useGetSet = true)
    private String bleAddress;

    @DatabaseField(columnName = "bleSN", useGetSet = true)
    private String bleSN;

    public String getBleAddress() {
        return bleAddress;
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    public String getBleSN() {
        return bleSN;
    }

    public void setBleSN(String bleSN) {
        this.bleSN = bleSN;
    }

    @DatabaseField(columnName = "bleBtcAddress", useGetSet = true)
    private String bleBtcAddress;
    @DatabaseField(columnName = "bleEthAddress", useGetSet = true)
    private String bleEthAddress;
    @DatabaseField(columnName = "bleEosAddress", useGetSet = true)
    private String bleEosAddress;
    @DatabaseField(columnName = "bleTrxAddress", useGetSet = true)
    private String bleTrxAddress;

    public String getBleBtcAddress() {
        return bleBtcAddress;
    }

    public void setBleBtcAddress(String bleBtcAddress) {
        this.bleBtcAddress = bleBtcAddress;
    }

    public String getBleEthAddress() {
        return bleEthAddress;
    }

    public void setBleEthAddress(String bleEthAddress) {
        this.bleEthAddress = bleEthAddress;
    }

    public String getBleEosAddress() {
        return bleEosAddress;
    }

    public void setBleEosAddress(String bleEosAddress) {
        this.bleEosAddress = bleEosAddress;
    }

    public String getBleTrxAddress() {
        return bleTrxAddress;
    }

    public void setBleTrxAddress(String bleTrxAddress) {
        this.bleTrxAddress = bleTrxAddress;
    }
}

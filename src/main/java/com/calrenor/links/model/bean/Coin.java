/*
 * Holds one coin's data as a row of the ORMLite table tab_coin, with amounts kept as strings and
 * parsed only when needed. ORMLite builds objects through the no-argument constructor and fills
 * them through the setters, as useGetSet asks. It assigns coin_id itself on insert. hasNum reads
 * the stored amount as a BigDecimal, compareTo orders coins by descending percent, and copy builds
 * a new, unsaved coin of the same kind with some amounts reset.
 */
package com.calrenor.links.model.bean;

import android.support.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.math.BigDecimal;

@DatabaseTable(tableName = "tab_coin")
public class Coin implements Serializable, Comparable<Coin> {
    /**
     * The annotations below reuse these public column-name constants, so renaming one here changes
     * the column and every query that refers to the constant.
     */
    public final static String ID_FIELD_NAME = "coin_id";
    public final static String FID_FIELD_NAME = "f_id";
    /**
     * The database generates this id on insert and ORMLite writes it straight to the field. There
     * is no setter, so objects built in code keep a null id until they are created through
     * ORMLite.
     */
    @DatabaseField(columnName = ID_FIELD_NAME, generatedId = true)
    private Integer coin_id;
    /**
     * f_id is stored, and it also steers copy: a value of 3 gives a four-decimal zero amount, and
     * any other value gives an eight-decimal one.
     */
    @DatabaseField(columnName = FID_FIELD_NAME, useGetSet = true)
    private Integer f_id;
    @DatabaseField(columnName = "coin_img", useGetSet = true)
    private Integer img;
    @DatabaseField(columnName = "coin_title", useGetSet = true)
    private String title;
    @DatabaseField(columnName = "coin_coinid", useGetSet = true)
    private String coinid;
    @DatabaseField(columnName = "coin_sub_title", useGetSet = true)
    private String sub_title;
    @DatabaseField(columnName = "coin_desc", useGetSet = true)
    private String desc;// 币种介绍
    /**
     * Like the other amounts, the balances are stored as text; copy keeps both balance fields but
     * resets the money fields to "0.00".
     */
    @DatabaseField(columnName = "coin_cny_balance", useGetSet = true)
    private String cny_balance;
    @DatabaseField(columnName = "coin_usd_balance", useGetSet = true)
    private String usd_balance;
    /**
     * 币的数量
     */
    @DatabaseField(columnName = "coin_num", useGetSet = true)
    private String num;
    /**
     * 钱包地址
     */
    @DatabaseField(columnName = "coin_address", useGetSet = true)
    private String address;
    /**
     * 合约地址
     */
    @DatabaseField(columnName = "coin_contract", useGetSet = true)
    private String contract;
    @DatabaseField(columnName = "coin_cny_money", useGetSet = true)
    private String cny_money;
    @DatabaseField(columnName = "coin_usd_money", useGetSet = true)
    private String usd_money;
    /**
     * 抵押数量
     */
    @DatabaseField(columnName = "coin_froze_amount", useGetSet = true)
    private String froze_amount;
    @DatabaseField(columnName = "coin_keep", useGetSet = true)
    private String keep;
    /**
     * 币种的百分比。
     */
    @DatabaseField(columnName = "coin_percent", useGetSet = true)
    private Double percent;
    /**
     * 是否关注该币种
     */
    @DatabaseField(columnName = "coin_is_focus", useGetSet = true)
    private boolean is_focus;

    /**
     * chainId, precision, major and minor are primitive ints, so they read 0 until set; the long
     * constructor never sets them, while copy carries all four across.
     */
    @DatabaseField(columnName = "chainId", useGetSet = true)
    private int chainId;

    @DatabaseField(columnName = "precision", useGetSet = true)
    private int precision;


    @DatabaseField(columnName = "major", useGetSet = true)
    private int major;

    @DatabaseField(columnName = "minor", useGetSet = true)
    private int minor;


    /**
     * Stores each argument as given, without checks, and leaves coin_id null for the database to
     * generate.
     */
    public Coin(Integer f_id, Integer img, String title, String coinid, String sub_title, String desc,
                String cny_balance, String usd_balance, String num, String address, String contract,
                String cny_money, String usd_money, String froze_amount, String keep, Double percent, boolean is_focus) {
        this.f_id = f_id;
        this.img = img;
        this.title = title;
        this.coinid = coinid;
        this.sub_title = sub_title;
        this.desc = desc;
        this.cny_balance = cny_balance;
        this.usd_balance = usd_balance;
        this.num = num;
        this.address = address;
        this.contract = contract;
        this.cny_money = cny_money;
        this.usd_money = usd_money;
        this.froze_amount = froze_amount;
        this.keep = keep;
        this.percent = percent;
        this.is_focus = is_focus;
    }

    /**
     * ORMLite needs this no-argument constructor to build objects from query rows; copy also
     * starts from it.
     */
    public Coin() {
    }

    public Integer getCoin_id() {
        return coin_id;
    }

    public Integer getF_id() {
        return f_id;
    }

    public void setF_id(Integer f_id) {
        this.f_id = f_id;
    }

    public Integer getImg() {
        return img;
    }

    public void setImg(Integer img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoinid() {
        return coinid;
    }

    public void setCoinid(String coinid) {
        this.coinid = coinid;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getKeep() {
        return keep;
    }

    public void setKeep(String keep) {
        this.keep = keep;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCny_money() {
        return cny_money;
    }

    public void setCny_money(String cny_money) {
        this.cny_money = cny_money;
    }

    public String getUsd_money() {
        return usd_money;
    }

    public void setUsd_money(String usd_money) {
        this.usd_money = usd_money;
    }

    public String getFroze_amount() {
        return froze_amount;
    }

    public void setFroze_amount(String froze_amount) {
        this.froze_amount = froze_amount;
    }

    public Double getPercent() {
        return percent;
    }

    public void setPercent(Double percent) {
        this.percent = percent;
    }

    public boolean getIs_focus() {
        return is_focus;
    }

    public void setIs_focus(boolean is_focus) {
        this.is_focus = is_focus;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    /**
     * Parses num on every call and is true only for a strictly positive amount: "0.5" gives true,
     * while "0.00000000" and any negative value give false. A null num throws NullPointerException
     * and non-numeric text throws NumberFormatException.
     */
    public boolean hasNum() {
        return (new BigDecimal(num).compareTo(BigDecimal.ZERO) > 0);
    }

    /**
     * Compares the other coin's percent against this one's, which reverses natural order, so
     * sorting puts the largest percent first: of coins at 0.5 and 0.2, the 0.5 coin comes ahead.
     * Both percents must be non-null or the call throws NullPointerException.
     */
    @Override
    public int compareTo(@NonNull Coin o) {
        return o.percent.compareTo(this.percent);
    }

    /**
     * Copies the coin's type data into a new coin with zero balances and an empty address.
     */
    public Coin copy(Coin oCoin) {
        // Reads only oCoin, not this object. coin_id is not carried over, so the result is unsaved
        // and gets its own id if it is created.
        Coin coin = new Coin();
        coin.setF_id(oCoin.getF_id());
        coin.setImg(oCoin.getImg());
        coin.setTitle(oCoin.getTitle());
        coin.setSub_title(oCoin.getSub_title());
        coin.setCoinid(oCoin.getCoinid());
        coin.setDesc(oCoin.getDesc());
        coin.setKeep(oCoin.getKeep());
        // The balance strings are carried over unchanged; only num, cny_money, usd_money and
        // percent are reset.
        coin.setCny_balance(oCoin.getCny_balance());
        coin.setUsd_balance(oCoin.getUsd_balance());
        // A null f_id throws NullPointerException here. Either zero string makes hasNum return
        // false on the copy.
        if (oCoin.getF_id().intValue() == 3) {
            coin.setNum("0.0000");
        } else {
            coin.setNum("0.00000000");
        }
        coin.setFroze_amount(oCoin.getFroze_amount());
        coin.setAddress("");
        coin.setContract(oCoin.getContract());
        coin.setCny_money("0.00");
        coin.setUsd_money("0.00");
        // percent becomes 0.0 rather than null, so the copy can be sorted with compareTo without
        // throwing.
        coin.setPercent(0.0);
        coin.setIs_focus(oCoin.getIs_focus());
        coin.setMajor(oCoin.getMajor());
        coin.setMinor(oCoin.getMinor());
        coin.setChainId(oCoin.getChainId());
        coin.setPrecision(oCoin.getPrecision());
        return coin;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getChainId() {
        return chainId;
    }

    public void setChainId(int chainId) {
        this.chainId = chainId;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }
}

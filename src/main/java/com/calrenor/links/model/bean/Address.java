package com.calrenor.links.model.bean;

import android.support.annotation.NonNull;

import com.calrenor.links.utils.ChineseInitialUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * ORMLite table "tab_address": an address book entry. Entries sort by the initials of their name.
 */
@DatabaseTable(tableName = "tab_address")
public class Address implements Serializable, Comparable<Address> {

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String name;
    /**
     * The coin title the address belongs to.
     */
    @DatabaseField
    private String title;
    @DatabaseField
    private String address;

    public Address() {
    }

    public Address(String name, String title, String address) {
        this.name = name;
        this.title = title;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The initial letters of the name, upper case, e.g. "ZS" for 张三.
     */
    public String getTitleName() {
        return ChineseInitialUtils.convertToInitials(name);
    }

    @Override
    public int compareTo(@NonNull Address other) {
        return getTitleName().compareTo(other.getTitleName());
    }
}

package com.calrenor.links.model.bean;

import java.io.Serializable;

/**
 * One country of the country asset files, with its phone code.
 */
public class Country implements Serializable {

    private String countryName;
    private String phoneCode;
    private String countryCode;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}

/*
 * Forwards a tap to CountryClickInterFace.onCountryClick with the stored position and Country,
 * without checking either for null.
 */
package com.calrenor.links.view.listener;

import android.view.View;

import com.calrenor.links.model.bean.Country;
import com.calrenor.links.view.listener.interfaces.CountryClickInterFace;

public class CountryClickListener implements View.OnClickListener {

    private CountryClickInterFace countryClickInterFace;
    private Integer position;
    private Country country;

    public CountryClickListener(CountryClickInterFace countryClickInterFace, Integer position, Country country) {
        this.countryClickInterFace = countryClickInterFace;
        this.position = position;
        this.country = country;
    }


    @Override
    public void onClick(View v) {
        countryClickInterFace.onCountryClick(position, country);
    }
}

/*
 * Callback for a Country item tap, passing its list position.
 */
package com.calrenor.links.view.listener.interfaces;

import com.calrenor.links.model.bean.Country;

public interface CountryClickInterFace {
    void onCountryClick(int position, Country country);
}

/*
 * Callback for an address tap, passing the view, an id and the Address.
 */
package com.calrenor.links.view.listener.interfaces;

import android.view.View;

import com.calrenor.links.model.bean.Address;

public interface AddressClickInterFace {
    void onAddressClick(View v, int id, Address address);
}

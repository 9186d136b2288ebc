/*
 * Holds a row's position and Address and forwards them, with the clicked view, to
 * AddressClickInterFace.onAddressClick.
 */
package com.calrenor.links.view.listener;

import android.view.View;

import com.calrenor.links.model.bean.Address;
import com.calrenor.links.view.listener.interfaces.AddressClickInterFace;

public class AddressClickListener implements View.OnClickListener {

    private AddressClickInterFace addressClickInterFace;
    private Integer position;
    private Address address;

    public AddressClickListener(AddressClickInterFace addressClickInterFace, Integer position, Address address) {
        this.addressClickInterFace = addressClickInterFace;
        this.position = position;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        // No null checks: a null position or Address reaches the callback as stored.
        addressClickInterFace.onAddressClick(v, position, address);
    }
}

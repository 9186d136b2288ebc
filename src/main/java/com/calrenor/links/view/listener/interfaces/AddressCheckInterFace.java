/*
 * Callback that receives a list position and an address string.
 */
package com.calrenor.links.view.listener.interfaces;

public interface AddressCheckInterFace {
    void checkAddress(int position, String address);
}

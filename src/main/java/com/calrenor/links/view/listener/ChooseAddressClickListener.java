package com.calrenor.links.view.listener;

import android.view.View;

import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.view.listener.interfaces.AddressCheckInterFace;

import java.util.List;

/**
 * Row click of the destination list: checks this row's wallet alone, then hands its position and
 * ETH address to the listener.
 */
public class ChooseAddressClickListener implements View.OnClickListener {

    private AddressCheckInterFace listener;
    private List<Wallet> wallets;
    private int position;
    private String ethAddress;

    public ChooseAddressClickListener(AddressCheckInterFace listener, List<Wallet> wallets, int position, String ethAddress) {
        this.listener = listener;
        this.wallets = wallets;
        this.position = position;
        this.ethAddress = ethAddress;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < wallets.size(); i++) {
            wallets.get(i).setCheck(i == position);
        }
        listener.checkAddress(position, ethAddress);
    }
}

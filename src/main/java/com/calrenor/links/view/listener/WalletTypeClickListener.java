/*
 * Click listener for one list row: it holds a callback plus that row's position and wallet type,
 * and each click passes those fixed values to onChooseWalletClick, unboxing position to int.
 */
package com.calrenor.links.view.listener;

import android.view.View;

import com.calrenor.links.view.listener.interfaces.WalletTypeInterFace;

public class WalletTypeClickListener implements View.OnClickListener {

    private WalletTypeInterFace walletTypeInterFace;
    private Integer position;
    private Integer type;

    public WalletTypeClickListener(WalletTypeInterFace walletTypeInterFace, Integer position, Integer type) {
        this.walletTypeInterFace = walletTypeInterFace;
        this.position = position;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        walletTypeInterFace.onChooseWalletClick(position, type);
    }
}

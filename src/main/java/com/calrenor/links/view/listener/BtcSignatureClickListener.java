/*
 * Sends a tap on a wallet row to BtcSignInterFace.clickWallet with the position and Wallet
 * captured at construction.
 */
package com.calrenor.links.view.listener;

import android.view.View;

import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.view.listener.interfaces.BtcSignInterFace;

public class BtcSignatureClickListener implements View.OnClickListener {

    private BtcSignInterFace btcSignInterFace;
    private Integer position;
    private Wallet wallet;

    public BtcSignatureClickListener(BtcSignInterFace btcSignInterFace, Integer position, Wallet wallet) {
        this.btcSignInterFace = btcSignInterFace;
        this.position = position;
        this.wallet = wallet;
    }

    @Override
    public void onClick(View v) {
        // A null position drops the tap; the wallet is passed on as given, even if null.
        if (position != null) {
            btcSignInterFace.clickWallet(position, wallet);
        }
    }
}

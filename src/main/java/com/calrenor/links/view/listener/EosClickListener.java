/*
 * Sends a tap on an EOS asset row to EosInterFace.onEosItemClick with the stored position and
 * Coin, with no null checks.
 */
package com.calrenor.links.view.listener;

import android.view.View;

import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.view.listener.interfaces.EosInterFace;

/**
 * EOS资产
 */
public class EosClickListener implements View.OnClickListener {

    private EosInterFace eosInterFace;
    private Integer position;
    private Coin coin;

    public EosClickListener(EosInterFace eosInterFace, Integer position, Coin coin) {
        this.eosInterFace = eosInterFace;
        this.position = position;
        this.coin = coin;
    }

    @Override
    public void onClick(View v) {
        eosInterFace.onEosItemClick(position, coin);
    }
}

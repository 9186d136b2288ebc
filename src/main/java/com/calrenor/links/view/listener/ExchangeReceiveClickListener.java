/*
 * Forwards a tap to ReceiveInterFace.clickCoin with the stored position and Coin. A null position
 * drops the tap, while the Coin is passed as given.
 */
package com.calrenor.links.view.listener;

import android.view.View;

import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.view.listener.interfaces.ReceiveInterFace;

/**
 * 选择币种Item事件
 */
public class ExchangeReceiveClickListener implements View.OnClickListener {

    private ReceiveInterFace receiveInterFace;
    private Integer position;
    private Coin coin;

    public ExchangeReceiveClickListener(ReceiveInterFace receiveInterFace, Integer position, Coin coin) {
        this.receiveInterFace = receiveInterFace;
        this.position = position;
        this.coin = coin;
    }

    @Override
    public void onClick(View v) {
        if (position != null) {
            receiveInterFace.clickCoin(position, coin);
        }
    }
}

/*
 * Forwards a tap to ChooseInterFace.onChooseItemClick with the stored position and Coin, and
 * ignores taps whose position is null.
 */
package com.calrenor.links.view.listener;

import android.view.View;

import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.view.listener.interfaces.ChooseInterFace;

/**
 * 选择币种Item事件
 */
public class ChooseClickListener implements View.OnClickListener {

    private ChooseInterFace chooseInterFace;
    private Integer position;
    private Coin coin;

    public ChooseClickListener(ChooseInterFace chooseInterFace, Integer position, Coin coin) {
        this.chooseInterFace = chooseInterFace;
        this.position = position;
        this.coin = coin;
    }


    @Override
    public void onClick(View v) {
        if (position != null) {
            chooseInterFace.onChooseItemClick(position, coin);
        }
    }
}

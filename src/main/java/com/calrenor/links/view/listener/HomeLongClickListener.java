/*
 * Handles a long press on a coin row by passing the Coin and position to
 * HomeLongInterFace.onLongClick.
 */
package com.calrenor.links.view.listener;

import android.view.View;

import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.view.listener.interfaces.HomeLongInterFace;

/**
 * 首页长按事件
 */
public class HomeLongClickListener implements View.OnLongClickListener {

    private HomeLongInterFace homeLongInterFace;
    private Integer position;
    private Coin coin;

    public HomeLongClickListener(HomeLongInterFace homeLongInterFace, Integer position, Coin coin) {
        this.homeLongInterFace = homeLongInterFace;
        this.position = position;
        this.coin = coin;
    }

    @Override
    public boolean onLongClick(View v) {
        if (position != null) {
            // The callback's return value decides whether the long press counts as consumed.
            return homeLongInterFace.onLongClick(coin, position);
        }
        // With a null position the press is reported as not consumed, so normal click handling can
        // still follow.
        return false;
    }
}

/*
 * Callback, onEosItemClick, reporting a tapped Coin and its position.
 */
package com.calrenor.links.view.listener.interfaces;

import com.calrenor.links.model.bean.Coin;

public interface EosInterFace {
    void onEosItemClick(int position, Coin coin);
}

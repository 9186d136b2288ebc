/*
 * Callback, clickCoin, reporting a tapped Coin and its list position.
 */
package com.calrenor.links.view.listener.interfaces;

import com.calrenor.links.model.bean.Coin;

public interface ReceiveInterFace {
    void clickCoin(int position, Coin coin);
}

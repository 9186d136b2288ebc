/*
 * Callback reporting a Coin's checked state change at a list position.
 */
package com.calrenor.links.view.listener.interfaces;

import com.calrenor.links.model.bean.Coin;

public interface CoinCheckInterFace {
    void checkCoin(int position, Coin coin, boolean isChecked);
}

/*
 * Callback for choosing a Coin item, passing its list position.
 */
package com.calrenor.links.view.listener.interfaces;

import com.calrenor.links.model.bean.Coin;

public interface ChooseInterFace {
    void onChooseItemClick(int position, Coin coin);
}

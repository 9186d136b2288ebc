/*
 * Single callback, onChildRefresh, carrying the Coin it concerns.
 */
package com.calrenor.links.view.listener.interfaces;

import com.calrenor.links.model.bean.Coin;

public interface RefreshInterFace {

    void onChildRefresh(Coin coin);
}

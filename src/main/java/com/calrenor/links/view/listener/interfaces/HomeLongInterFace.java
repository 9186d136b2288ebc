/*
 * Long-press callback for a Coin at a position, returning a boolean result.
 */
package com.calrenor.links.view.listener.interfaces;

import com.calrenor.links.model.bean.Coin;

public interface HomeLongInterFace {
    boolean onLongClick(Coin coin, int position);
}

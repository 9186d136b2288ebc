/*
 * Callback reporting a tapped Wallet together with its list position.
 */
package com.calrenor.links.view.listener.interfaces;

import com.calrenor.links.model.bean.Wallet;

public interface BtcSignInterFace {
    void clickWallet(int position, Wallet wallet);
}

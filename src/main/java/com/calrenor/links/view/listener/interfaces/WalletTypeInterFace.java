/*
 * Callback with a list position and a boxed Integer wallet type.
 */
package com.calrenor.links.view.listener.interfaces;

public interface WalletTypeInterFace {

    void onChooseWalletClick(int position, Integer type);
}

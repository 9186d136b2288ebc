/*
 * Wallet row callbacks for send, receive and unbind taps, plus onNullClick, which carries only a
 * position.
 */
package com.calrenor.links.view.listener.interfaces;

import com.calrenor.links.model.bean.Wallet;

public interface TransactionInterFace {

    void onSendClick(int position, Wallet wallet);
    void onReceiveClick(int position, Wallet wallet);
    void onUnBindClick(int position, Wallet wallet);
    void onNullClick(int position);
}

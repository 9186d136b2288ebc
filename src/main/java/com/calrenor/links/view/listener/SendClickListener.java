/*
 * Sends a tap to TransactionInterFace.onSendClick with the stored position and Wallet. It does
 * nothing when the position or the callback is null, while a null Wallet is passed on.
 */
package com.calrenor.links.view.listener;

import android.view.View;

import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.view.listener.interfaces.TransactionInterFace;

/**
 * 发送点击事件
 */
public class SendClickListener implements View.OnClickListener {

    private TransactionInterFace transactionInterFace;
    private Integer position;
    private Wallet wallet;

    public SendClickListener(TransactionInterFace transactionInterFace, Integer position, Wallet wallet) {
        this.transactionInterFace = transactionInterFace;
        this.position = position;
        this.wallet = wallet;
    }

    @Override
    public void onClick(View v) {
        if (position != null && transactionInterFace != null) {
            transactionInterFace.onSendClick(position, wallet);
        }
    }
}

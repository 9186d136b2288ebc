/*
 * Forwards a tap to TransactionInterFace.onNullClick with only the row position. It does nothing
 * when the position or the callback is null.
 */
package com.calrenor.links.view.listener;

import android.view.View;

import com.calrenor.links.view.listener.interfaces.TransactionInterFace;

/**
 * 未创建钱包点击事件
 */
public class NullWalletClickListener implements View.OnClickListener {

    private TransactionInterFace transactionInterFace;
    private Integer position;

    public NullWalletClickListener(TransactionInterFace transactionInterFace, Integer position) {
        this.transactionInterFace = transactionInterFace;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position != null && transactionInterFace != null) {
            transactionInterFace.onNullClick(position);
        }
    }
}

/*
 * Callbacks for the multisig wallet screen: each result arrives in its own method with its own
 * bean, and any failed request goes to showError with the response and a tip. Every implementing
 * screen must supply all of them, so a new result needs a method here and in each implementation.
 */
package com.calrenor.links.view.views;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.BtcSignResult;
import com.calrenor.links.model.bean.SignTx;
import com.calrenor.links.model.bean.SignTxDetail;
import com.calrenor.links.model.bean.SignWallet;
import com.calrenor.links.model.bean.SignWalletDetail;

/**
 * A screen that shows what BtcPresenterImpl hands it.
 */
public interface BtcView {

    /**
     * Only creation has its own result type; cancel, join, remove and the three transaction
     * actions all receive a plain BaseResult.
     */
    void setCreateSignWallet(BtcSignResult btcSignResult);

    void setCancelSignWallet(BaseResult baseResult);

    void setJoinSignWallet(BaseResult baseResult);

    void setRemoveWallet(BaseResult baseResult);

    void setCreateTx(BaseResult baseResult);

    void setCancelTx(BaseResult baseResult);

    void setReplyTx(BaseResult baseResult);

    void setWalletList(SignWallet signWallet);

    void setWalletDetail(SignWalletDetail signWalletDetail);

    void setTxList(SignTx signTx);

    void setTxDetail(SignTxDetail signTxDetail);

    void showError(BasicResponse res, String errorTip);
}

/*
 * Receives the outcome of BtcModelImpl calls: one onSuccess overload for each answer type, plus
 * onError with the failed response and a tip.
 */
package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.BtcSignResult;
import com.calrenor.links.model.bean.SignTx;
import com.calrenor.links.model.bean.SignTxDetail;
import com.calrenor.links.model.bean.SignWallet;
import com.calrenor.links.model.bean.SignWalletDetail;

/**
 * What BtcModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnBtcListener {

    void onSuccess(BtcSignResult btcSignResult);

    /**
     * Takes answers that have no class of their own; the apiUrl passed with them is the only value
     * here that can tell them apart.
     */
    void onSuccess(BaseResult baseResult, String apiUrl);

    void onSuccess(SignWallet signWallet);

    void onSuccess(SignWalletDetail signWalletDetail);

    void onSuccess(SignTx signTx);

    void onSuccess(SignTxDetail signTxDetail);

    void onError(BasicResponse res, String errorTip);
}

/*
 * Carries transfer steps between a TrxView and a TrxModelImpl: getTrxBlockId and getTrxTransaction
 * start model loads, and the model reports back through this presenter, which forwards a TrxBlock
 * to setTrxBlockId, a SingleBalance to setTrxTransaction and any failure to showError with its
 * tag.
 */
package com.calrenor.links.presenter.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.TrxModel;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.TrxBlock;
import com.calrenor.links.model.impl.TrxModelImpl;
import com.calrenor.links.presenter.TrxPresenter;
import com.calrenor.links.presenter.listener.OnTrxListener;
import com.calrenor.links.view.views.TrxView;

import org.json.JSONObject;

/**
 * 波场转账接口
 */
public class TrxPresenterImpl implements TrxPresenter,OnTrxListener {
    private TrxModel trxModel;//trx_transaction
    private TrxView trxView;
    public TrxPresenterImpl(TrxView trxView) {
        this.trxView = trxView;
        // The model receives this presenter as its listener, so its results come back through the
        // methods below rather than going to the view directly.
        this.trxModel = new TrxModelImpl(this);
    }

    //接口回调
    @Override
    public void onSuccess(TrxBlock trxBlock) {
        trxView.setTrxBlockId(trxBlock);
    }

    @Override
    public void onSuccess(SingleBalance singleBalance) {
        trxView.setTrxTransaction(singleBalance);
    }

    @Override
    public void onError(BasicResponse basicResponse, String tag) {
        trxView.showError(basicResponse, tag);
    }

    @Override
    public void getTrxBlockId(LoadingView loadingView, String coinId) {
        trxModel.loadBlockId(loadingView, coinId);
    }

    @Override
    public void getTrxTransaction(LoadingView loadingView, JSONObject jsonObject) {
        trxModel.loadTrxTransaction(loadingView, jsonObject);
    }



}

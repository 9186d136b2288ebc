/*
 * Routes network-fee requests for four coin types from a GasView to a GasModel and returns the
 * fees. The model holds this presenter as its OnGasListener and answers through a separate
 * onSuccess overload for each fee class. Each fee class has its own view setter, so a BtcGas
 * answer can only reach setBtcGas.
 */
package com.calrenor.links.presenter.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.GasModel;
import com.calrenor.links.model.bean.BhpGas;
import com.calrenor.links.model.bean.BtcGas;
import com.calrenor.links.model.bean.EthGas;
import com.calrenor.links.model.bean.TrxGas;
import com.calrenor.links.model.impl.GasModelImpl;
import com.calrenor.links.presenter.GasPresenter;
import com.calrenor.links.presenter.listener.OnGasListener;
import com.calrenor.links.view.views.GasView;

import java.util.Map;

public class GasPresenterImpl implements GasPresenter, OnGasListener {
    private GasView gasView;
    private GasModel gasModel;

    public GasPresenterImpl(GasView gasView){
        this.gasView = gasView;
        gasModel = new GasModelImpl(this);
    }

    @Override
    public void onSuccess(BtcGas btcGas) {
        gasView.setBtcGas(btcGas);
    }

    @Override
    public void onSuccess(EthGas ethGas) {
        gasView.setEthGas(ethGas);
    }

    @Override
    public void onSuccess(TrxGas trxGas) {
        gasView.setTrxGas(trxGas);
    }

    @Override
    public void onSuccess(BhpGas bhpGas) {
        gasView.setBhpGas(bhpGas);
    }

    @Override
    public void onError(BasicResponse res, String errorTip) {
        gasView.showError(res,errorTip);
    }

    /**
     * BTC, ETH and BHP fees are each asked for by coin id alone.
     */
    @Override
    public void getBtcGas(LoadingView loadingView, String coinId) {
        gasModel.loadBtcGas(loadingView, coinId);
    }

    @Override
    public void getEthGas(LoadingView loadingView, String coinId) {
        gasModel.loadEthGas(loadingView, coinId);
    }

    /**
     * The TRX fee is the only one asked for with a field map instead of a coin id.
     */
    @Override
    public void getTrxGas(LoadingView loadingView, Map<String, String> mapField) {
        gasModel.loadTrxGas(loadingView, mapField);
    }

    @Override
    public void getBhpGas(LoadingView loadingView, String coinId) {
        gasModel.loadBhpGas(loadingView, coinId);
    }
}

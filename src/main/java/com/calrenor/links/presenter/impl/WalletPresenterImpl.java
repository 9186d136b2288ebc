/*
 * Links a WalletView to a WalletModelImpl for tickers, per-coin balances, HD wallet addresses, EOS
 * accounts, and the creation of raw users and clients. Each get method passes its arguments
 * unchanged to one model load, and the model calls back the presenter it was given at
 * construction, which forwards each result type to a single view setter. Balance and HD wallet
 * requests carry positions and a wallet id out to the model and, in their callbacks, back to the
 * view, so the view can place each result where it belongs.
 */
package com.calrenor.links.presenter.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.WalletModel;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Client;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.HDWallet;
import com.calrenor.links.model.bean.RawUser;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.impl.WalletModelImpl;
import com.calrenor.links.presenter.WalletPresenter;
import com.calrenor.links.presenter.listener.OnWalletListener;
import com.calrenor.links.view.views.WalletView;

import java.util.Map;

import org.json.JSONObject;

/**
 * 钱包接口
 */
public class WalletPresenterImpl implements WalletPresenter,OnWalletListener {
    private WalletModel walletModel;//wallet
    private WalletView walletView;
    public WalletPresenterImpl(WalletView walletView) {
        this.walletView = walletView;
        // The view is set before the model is created with this presenter as listener, so model
        // callbacks can reach it.
        this.walletModel = new WalletModelImpl(this);
    }

    //接口回调
    @Override
    public void onSuccess(Ticker ticker) {
        walletView.setCoinTicker(ticker);
    }

    @Override
    public void onSuccess(HDWallet hdWallet, String walletId, int position) {
        // The wallet id and position from the model reach the view unchanged.
        walletView.setHDWalletData(hdWallet, walletId, position);
    }

    @Override
    public void onSuccess(SingleBalance singleBalance, Coin coin, int position, int positionCoin, String walletId) {
        // Coin, position, positionCoin and walletId are passed back unchanged, letting the view
        // match each balance to the request that produced it.
        walletView.setSingleBalance(singleBalance, coin, position, positionCoin, walletId);
    }

    @Override
    public void onSuccess(EOSAccount eosAccount) {
        walletView.setEosAccount(eosAccount);
    }

    @Override
    public void onSuccess(BaseResult baseResult, String tag) {

    }

    @Override
    public void onSuccess(RawUser rawUser) {
        walletView.setCreateRawUser(rawUser);
    }

    @Override
    public void onSuccess(Client client) {
        walletView.setCreateClient(client);
    }

    @Override
    public void onError(BasicResponse basicResponse, String tag) {
        // Every wallet request reports its failure here, and the tag is the only thing that lets
        // the view tell them apart.
        walletView.showError(basicResponse, tag);
    }

    @Override
    public void getCoinTicker(LoadingView loadingView) {
        walletModel.loadCoinTicker(loadingView);
    }

    @Override
    public void getSingleBalance(LoadingView loadingView, Coin coin, int position, int positionCoin, String walletId) {
        // Position and positionCoin are plain indexes from the caller; the presenter neither
        // checks nor changes them before they come back in the balance callback.
        walletModel.loadSingleBalance(loadingView, coin, position, positionCoin, walletId);
    }

    @Override
    public void getHDWalletData(LoadingView loadingView, String walletId, int position) {
        // HD wallet data is requested as the coin addresses for the given wallet id, and the
        // position goes along so the callback can return it.
        walletModel.loadHDCoinAddress(loadingView, walletId, position);
    }

    @Override
    public void getCreateClient(LoadingView loadingView, JSONObject jsonObject) {
        walletModel.loadCreateClient(loadingView, jsonObject);
    }

    @Override
    public void getEosAccount(LoadingView loadingView, Map<String, String> map) {
        walletModel.loadEosAccount(loadingView, map);
    }

    @Override
    public void getCreateRawUser(LoadingView loadingView, JSONObject jsonObject) {
        walletModel.loadCreateRawUser(loadingView, jsonObject);
    }
}

/*
 * Relays multi-signature wallet and transaction requests from a BtcView to a BtcModel and routes
 * the answers back. Each get method passes its LoadingView and parameters straight to the matching
 * load method. The model is created with this presenter as its OnBtcListener, so answers arrive
 * through the overloaded onSuccess methods. Java chooses among these at compile time from the
 * declared type of the result: a typed result such as SignWallet or SignTxDetail has its own view
 * setter. Plain BaseResult answers share one method and are told apart by the API path string that
 * comes with them.
 */
package com.calrenor.links.presenter.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.BtcModel;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.BtcSignResult;
import com.calrenor.links.model.bean.SignTx;
import com.calrenor.links.model.bean.SignTxDetail;
import com.calrenor.links.model.bean.SignWallet;
import com.calrenor.links.model.bean.SignWalletDetail;
import com.calrenor.links.model.impl.BtcModelImpl;
import com.calrenor.links.presenter.BtcPresenter;
import com.calrenor.links.presenter.listener.OnBtcListener;
import com.calrenor.links.view.views.BtcView;

import java.util.Map;

import org.json.JSONObject;

public class BtcPresenterImpl implements BtcPresenter, OnBtcListener {
    private BtcView btcView;
    private BtcModel btcModel;

    public BtcPresenterImpl(BtcView btcView){
        this.btcView = btcView;
        btcModel = new BtcModelImpl(this);
    }

    @Override
    public void onError(BasicResponse res, String errorTip) {
        btcView.showError(res,errorTip);
    }

    /**
     * Wallet creation has its own result type, so its answer skips the path switch below and goes
     * straight to setCreateSignWallet.
     */
    @Override
    public void onSuccess(BtcSignResult btcSignResult) {
        btcView.setCreateSignWallet(btcSignResult);
    }

    /**
     * Several operations answer with a bare BaseResult, so apiUrl alone picks the view setter; for
     * example "/api/MultiSigTxes/reply" reaches setReplyTx. A path not listed matches no case and
     * the result is dropped without notice. apiUrl must not be null, because a switch on a null
     * String throws NullPointerException.
     */
    @Override
    public void onSuccess(BaseResult baseResult,String apiUrl) {
        switch (apiUrl){
            // The two "destory" paths differ only in their MultiSigWallets or MultiSigTxes
            // segment, so the whole path has to match exactly for the wallet and transaction
            // cancels to reach different setters.
            case "/api/MultiSigWallets/destory":
            btcView.setCancelSignWallet(baseResult);
            break;
            case "/api/MultiSigWallets/join":
                btcView.setJoinSignWallet(baseResult);
                break;
            case "/api/MultiSigWallets/hide":
                btcView.setRemoveWallet(baseResult);
                break;
            case "/api/MultiSigTxes/create":
                btcView.setCreateTx(baseResult);
                break;
            case "/api/MultiSigTxes/destory":
                btcView.setCancelTx(baseResult);
                break;
            case "/api/MultiSigTxes/reply":
                btcView.setReplyTx(baseResult);
                break;
        }
    }

    @Override
    public void onSuccess(SignWallet signWallet) {
        btcView.setWalletList(signWallet);
    }

    @Override
    public void onSuccess(SignWalletDetail signWalletDetail) {
        btcView.setWalletDetail(signWalletDetail);
    }

    @Override
    public void onSuccess(SignTx signTx) {
        btcView.setTxList(signTx);
    }

    @Override
    public void onSuccess(SignTxDetail signTxDetail) {
        btcView.setTxDetail(signTxDetail);
    }

    @Override
    public void getCreateSignWallet(LoadingView loadingView, JSONObject mapField) {
        btcModel.loadCreateSignWallet(loadingView, mapField);
    }

    @Override
    public void getCancelSignWallet(LoadingView loadingView, JSONObject mapField) {
        btcModel.loadCancelSignWallet(loadingView, mapField);
    }

    @Override
    public void getJoinSignWallet(LoadingView loadingView, JSONObject mapField) {
        btcModel.loadJoinSignWallet(loadingView, mapField);
    }

    /**
     * The wallet list is the one wallet request keyed by a plain clientId string; its SignWallet
     * answer goes to setWalletList.
     */
    @Override
    public void getWalletList(LoadingView loadingView, String clientId) {
        btcModel.loadWalletList(loadingView, clientId);
    }

    @Override
    public void getWalletDetail(LoadingView loadingView, Map<String, String> mapField) {
        btcModel.loadWalletDetail(loadingView, mapField);
    }

    /**
     * Removing a wallet has no typed callback here, so its outcome reaches the view only when the
     * model reports it with one of the paths in the switch above.
     */
    @Override
    public void getRemoveWallet(LoadingView loadingView, Map<String, String> mapField) {
        btcModel.loadRemoveWallet(loadingView, mapField);
    }

    @Override
    public void getCreateTx(LoadingView loadingView, JSONObject mapField) {
        btcModel.loadCreateTx(loadingView, mapField);
    }

    @Override
    public void getReplyTx(LoadingView loadingView, JSONObject mapField) {
        btcModel.loadReplyTx(loadingView, mapField);
    }

    @Override
    public void getCancelTx(LoadingView loadingView, JSONObject mapField) {
        btcModel.loadCancelTx(loadingView, mapField);
    }

    @Override
    public void getTxList(LoadingView loadingView, Map<String, String> mapField) {
        btcModel.loadTxList(loadingView, mapField);
    }

    /**
     * Transaction detail is looked up by a single txId, and its SignTxDetail answer is shown
     * through setTxDetail.
     */
    @Override
    public void getTxDetail(LoadingView loadingView, String txId) {
        btcModel.loadTxDetail(loadingView, txId);
    }
}

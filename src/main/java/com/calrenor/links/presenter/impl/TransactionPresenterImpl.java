/*
 * Connects a transaction screen to a TransactionModelImpl for balances, nonces, UTXOs, ABI
 * encoding, EOS chain info and coin tickers. Each get method passes its arguments unchanged to one
 * model load call, and the model answers through this presenter, which it receives as its
 * OnTransactionListener at construction. Results are routed to view setters by parameter type, and
 * two overloads branch further on a string: the coin code for a SingleBalance and the request path
 * for an EnCodeABI. Errors of every kind go to the view together with their tag.
 */
package com.calrenor.links.presenter.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.TransactionModel;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.Nonce;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.Utxo;
import com.calrenor.links.model.impl.TransactionModelImpl;
import com.calrenor.links.presenter.TransactionPresenter;
import com.calrenor.links.presenter.listener.OnTransactionListener;
import com.calrenor.links.view.views.TransactionView;

import java.util.Map;

import org.json.JSONObject;

/**
 * 转账接口
 */
public class TransactionPresenterImpl implements TransactionPresenter,OnTransactionListener {
    private TransactionModel transactionModel;//transaction
    private TransactionView transactionView;
    public TransactionPresenterImpl(TransactionView transactionView) {
        this.transactionView = transactionView;
        // The view is assigned before the model is created with this presenter as listener, so a
        // callback from the model can always reach the view.
        this.transactionModel = new TransactionModelImpl(this);
    }

    //接口回调
    @Override
    public void onSuccess(SingleBalance singleBalance) {
        // A SingleBalance without a coin code goes to the plain balance setter; the two-argument
        // overload below sends it to a per-coin setter instead.
        transactionView.setBalance(singleBalance);
    }

    @Override
    public void onSuccess(SingleBalance singleBalance, String coin) {
        // Coin codes are compared exactly and case-sensitively; for example "eth" or "TRX" matches
        // no branch, so that result reaches no setter, and a null coin throws
        // NullPointerException.
        if (coin.equals("ETH")) {
            transactionView.setEthTransaction(singleBalance);
        } else if (coin.equals("BTC")) {
            transactionView.setBtcTransaction(singleBalance);
        } else if (coin.equals("EOS")) {
            transactionView.setEosTransaction(singleBalance);
        } else if (coin.equals("BHP")) {
            transactionView.setBHPTransaction(singleBalance);
        }
    }

    @Override
    public void onSuccess(Nonce nonce) {
        transactionView.setEthNonce(nonce);
    }

    @Override
    public void onSuccess(Utxo utxo) {
        transactionView.setBtcUtxo(utxo);
    }

    @Override
    public void onSuccess(EnCodeABI enCodeABI, String url) {
        // The request path picks the setter: "/api/Wallet/enCodeAbi" goes to setEnCodeABI and
        // "/api/Wallet/eos-encode-abi" to setEosEnCodeABI; a result from any other path is
        // dropped.
        if (url.equals("/api/Wallet/enCodeAbi")) {
            transactionView.setEnCodeABI(enCodeABI);
        } else if (url.equals("/api/Wallet/eos-encode-abi")) {
            transactionView.setEosEnCodeABI(enCodeABI);
        }
    }

    @Override
    public void onSuccess(EosInfo eosInfo) {
        transactionView.setEosInfo(eosInfo);
    }

    @Override
    public void onSuccess(Ticker ticker) {
        transactionView.setCoinTicker(ticker);
    }

    @Override
    public void onError(BasicResponse basicResponse, String tag) {
        // The tag passed with the error lets the view tell which of the many requests made here
        // failed.
        transactionView.showError(basicResponse, tag);
    }

    @Override
    public void getEthTransaction(LoadingView loadingView, JSONObject jsonObject) {
        transactionModel.loadEthTransaction(loadingView, jsonObject);
    }

    @Override
    public void getEosTransaction(LoadingView loadingView, JSONObject jsonObject) {
        transactionModel.loadEosTransaction(loadingView, jsonObject);
    }

    @Override
    public void getBhpTransaction(LoadingView loadingView, JSONObject jsonObject) {
        transactionModel.loadBhpTransaction(loadingView, jsonObject);
    }

    @Override
    public void getEthNonce(LoadingView loadingView, String coinId,String address) {
        // Coin id and address are passed to the model as given; the nonce comes back through
        // onSuccess(Nonce).
        transactionModel.loadEthNonce(loadingView, coinId,address);
    }

    @Override
    public void getBtcTransaction(LoadingView loadingView, JSONObject jsonObject) {
        transactionModel.loadBtcTransaction(loadingView, jsonObject);
    }

    @Override
    public void getBtcUtxo(LoadingView loadingView, String coinId, String address) {
        // The UTXO result returns through onSuccess(Utxo) and ends in setBtcUtxo.
        transactionModel.loadBtcUtxo(loadingView, coinId,address);
    }

    @Override
    public void getEnCodeABI(LoadingView loadingView, Map<String, String> map) {
        // The map is forwarded without being read or copied here.
        transactionModel.loadEnCodeAbi(loadingView, map);
    }

    @Override
    public void getEosInfo(LoadingView loadingView, String coinId) {
        transactionModel.loadEosChainInfo(loadingView, coinId);
    }

    @Override
    public void getEosEnCodeABI(LoadingView loadingView, JSONObject jsonObject) {
        transactionModel.loadEosEnCodeAbi(loadingView, jsonObject);
    }

    @Override
    public void getCoinTicker(LoadingView loadingView) {
        transactionModel.loadCoinTicker(loadingView);
    }

    @Override
    public void getBalance(LoadingView loadingView, Map<String, String> map) {
        transactionModel.loadBalance(loadingView, map);
    }

}

package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

import java.util.Map;

import org.json.JSONObject;

/**
 * loadBtcUtxo and loadEthNonce take a coin id and an address, while the per-chain transaction
 * calls take a JSONObject. loadEosChainInfo here has no type argument, unlike EosModel's.
 */
public interface TransactionModel {


    void loadCoinTicker(LoadingView loadingView);

    void loadEnCodeAbi(LoadingView loadingView, Map<String, String> params);

    void loadBtcUtxo(LoadingView loadingView, String coinId, String address);

    void loadEthNonce(LoadingView loadingView, String coinId, String address);

    void loadEosChainInfo(LoadingView loadingView, String coinId);

    void loadBalance(LoadingView loadingView, Map<String, String> params);

    void loadBhpTransaction(LoadingView loadingView, JSONObject params);

    void loadEosTransaction(LoadingView loadingView, JSONObject params);

    void loadEthTransaction(LoadingView loadingView, JSONObject params);

    void loadBtcTransaction(LoadingView loadingView, JSONObject params);

    void loadEosEnCodeAbi(LoadingView loadingView, JSONObject params);
}

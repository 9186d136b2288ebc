/*
 * Presenter contract for transaction calls across several chains: send-style calls take a JSON
 * body, lookups take a coin id or string map, and getCoinTicker needs only a loading view.
 */
package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;

import java.util.Map;

import org.json.JSONObject;

public interface TransactionPresenter {

    void getEthTransaction(LoadingView loadingView, JSONObject jsonObject);

    /**
     * getEthNonce and getEosInfo take the coin id to query as an argument.
     */
    void getEthNonce(LoadingView loadingView, String coinId, String address);

    void getBtcTransaction(LoadingView loadingView, JSONObject jsonObject);

    void getEosTransaction(LoadingView loadingView, JSONObject jsonObject);

    void getEosInfo(LoadingView loadingView, String coinId);

    void getEosEnCodeABI(LoadingView loadingView, JSONObject jsonObject);

    /**
     * Takes a string map, whereas getEosEnCodeABI takes a JSON object.
     */
    void getEnCodeABI(LoadingView loadingView, Map<String, String> map);

    void getBhpTransaction(LoadingView loadingView, JSONObject jsonObject);

    /**
     * Like getEthNonce, getBtcUtxo takes both a coin id and an address.
     */
    void getBtcUtxo(LoadingView loadingView, String coinId, String address);

    void getBalance(LoadingView loadingView, Map<String, String> map);

    void getCoinTicker(LoadingView loadingView);

}

package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.bean.Coin;

import java.util.Map;

import org.json.JSONObject;

public interface WalletModel {

    void loadCreateClient(LoadingView loadingView, JSONObject jParams);

    void loadCreateRawUser(LoadingView loadingView, JSONObject jParams);

    void loadHDCoinAddress(LoadingView loadingView, String walletId, int position);

    void loadCoinTicker(LoadingView loadingView);

    /**
     * Unlike RecordModel.loadSingleBalance, this takes a Coin, the wallet's and the coin's positions
     * and the wallet id instead of a parameter map.
     */
    void loadSingleBalance(LoadingView loadingView, Coin coin, int position, int positionCoin, String walletId);

    void loadEosAccount(LoadingView loadingView, Map<String, String> params);

}

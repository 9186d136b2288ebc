package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.bean.Coin;

import java.util.Map;

import org.json.JSONObject;

public interface WalletModel {

    void loadCreateClient(LoadingView loadingView, JSONObject jParams);

    void loadCreateRawUser(LoadingView loadingView, JSONObject jParams);

    void loadHDCoinAddress(LoadingView loadingView, String walletId, int coinType);

    void loadCoinTicker(LoadingView loadingView);

    /**
     * Unlike RecordModel.loadSingleBalance, this takes a Coin, chain id, index and address instead
     * of a parameter map.
     */
    void loadSingleBalance(LoadingView loadingView, Coin coin, int chainId, int index, String address);

    void loadEosAccount(LoadingView loadingView, Map<String, String> params);

}

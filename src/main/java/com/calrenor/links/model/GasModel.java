package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

import java.util.Map;

/**
 * Declares per-chain fee lookups: BHP, BTC and ETH by coin id, and TRX by a string map of
 * parameters.
 */
public interface GasModel {


    void loadBhpGas(LoadingView loadingView, String coinId);

    void loadBtcGas(LoadingView loadingView, String coinId);

    void loadEthGas(LoadingView loadingView, String coinId);

    void loadTrxGas(LoadingView loadingView, Map<String, String> params);
}

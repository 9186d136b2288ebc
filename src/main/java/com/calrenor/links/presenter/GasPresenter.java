/*
 * Presenter contract of four gas calls: the TRX call takes a string map, while the BTC, ETH and
 * BHP calls each take a coin id.
 */
package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;

import java.util.Map;

public interface GasPresenter {

    void getTrxGas(LoadingView loadingView, Map<String, String> map);

    void getBtcGas(LoadingView loadingView, String coinId);

    void getEthGas(LoadingView loadingView, String coinId);

    void getBhpGas(LoadingView loadingView, String coinId);

}

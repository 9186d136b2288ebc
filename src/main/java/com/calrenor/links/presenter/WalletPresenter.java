/*
 * Presenter contract whose six calls match WalletModelImpl's six load methods argument for
 * argument.
 */
package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.bean.Coin;

import java.util.Map;

import org.json.JSONObject;

public interface WalletPresenter {

    void getCoinTicker(LoadingView loadingView);

    /**
     * The coin, both positions and walletId are the same values WalletModelImpl.loadSingleBalance
     * hands back to the listener along with the balance.
     */
    void getSingleBalance(LoadingView loadingView, Coin coin, int position, int positionCoin, String walletId);

    void getCreateClient(LoadingView loadingView, JSONObject jsonObject);

    void getHDWalletData(LoadingView loadingView, String walletId, int position);

    void getEosAccount(LoadingView loadingView, Map<String, String> map);

    void getCreateRawUser(LoadingView loadingView, JSONObject jsonObject);

}

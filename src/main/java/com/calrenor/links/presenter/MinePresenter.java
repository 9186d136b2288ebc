/*
 * Presenter contract of nine calls, each starting with a loading view; two need nothing else, two
 * take a string map of params and the remaining five take a JSON object.
 */
package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;

import java.util.Map;

import org.json.JSONObject;

public interface MinePresenter {

    /**
     * Shares its signature with FindPresenter.getBanner.
     */
    void getBanner(LoadingView loadingView);

    void getScoreRecords(LoadingView loadingView, JSONObject jsonObject);

    void getGameTransaction(LoadingView loadingView, JSONObject jsonObject);

    void getTransferToMine(LoadingView loadingView, JSONObject jsonObject);

    void getBmAccount(LoadingView loadingView);

    void getBmRecord(LoadingView loadingView, Map<String, String> params);

    void getWithDrawBm(LoadingView loadingView, JSONObject jsonObject);

    void getHdTransferBm(LoadingView loadingView, Map<String, String> params);

    void getScoreAmount(LoadingView loadingView, JSONObject jsonObject);
}

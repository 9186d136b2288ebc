/*
 * Presenter contract for EOS calls; four of them take an int position from the caller alongside a
 * query map, JSON body or coin id.
 */
package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;

import java.util.Map;

import org.json.JSONObject;

public interface EosPresenter {

    void getEosAccount(LoadingView loadingView, Map<String, String> map);

    void getEosAccountInfo(LoadingView loadingView, Map<String, String> queryMap, int position);

    void getEosBroadcast(LoadingView loadingView, JSONObject jsonObject, int position);

    void getEosChainInfo(LoadingView loadingView, String coinId, int position);

    void getEosEnCodeAbi(LoadingView loadingView, JSONObject jsonObject, int position);

    /**
     * isTest is passed as a String, not a boolean.
     */
    void getEosRamPrice(LoadingView loadingView, String isTest);

}

/*
 * Presenter contract with two calls: one takes a JSON body, the other a coin id.
 */
package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;

import org.json.JSONObject;

public interface TrxPresenter {

    void getTrxTransaction(LoadingView loadingView, JSONObject jsonObject);

    void getTrxBlockId(LoadingView loadingView, String coinId);

}

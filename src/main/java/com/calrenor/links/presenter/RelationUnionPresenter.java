package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;

import org.json.JSONObject;

/**
 * Presenter contract for union requests. getFreeUnion takes a wallet id besides the JSON object.
 */
public interface RelationUnionPresenter {

    void getCreateUnion(LoadingView loadingView, JSONObject jsonObject);

    void getFreeUnion(LoadingView loadingView, JSONObject jsonObject, String walletid);

    void getUnion(LoadingView loadingView, String channel);

    void getUnionCount(LoadingView loadingView, String address);

}

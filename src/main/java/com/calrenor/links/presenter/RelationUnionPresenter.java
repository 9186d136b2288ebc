package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;

import org.json.JSONObject;

/**
 * Presenter contract for union requests. getFreeUnion takes the wallet's client id besides the JSON object.
 */
public interface RelationUnionPresenter {

    void getCreateUnion(LoadingView loadingView, JSONObject jsonObject);

    void getFreeUnion(LoadingView loadingView, JSONObject jsonObject, String clientId);

    void getUnion(LoadingView loadingView, String clientId);

    void getUnionCount(LoadingView loadingView, String clientId);

}

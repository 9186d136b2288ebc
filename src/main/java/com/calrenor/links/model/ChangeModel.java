package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

import org.json.JSONObject;

/**
 * Order list and detail take a client id string; the other calls take a JSONObject.
 */
public interface ChangeModel {


    void loadChangeInfo(LoadingView loadingView, JSONObject jParams);

    void loadOrderRequest(LoadingView loadingView, JSONObject jParams);

    void loadOrderList(LoadingView loadingView, String clientId);

    void loadOrderDetail(LoadingView loadingView, String clientId);

    void loadOrderTransaction(LoadingView loadingView, JSONObject jParams);
}

package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

import org.json.JSONObject;

/**
 * Order list takes a filter string and order detail an order id; the other calls take a JSONObject.
 */
public interface ChangeModel {


    void loadChangeInfo(LoadingView loadingView, JSONObject jParams);

    void loadOrderRequest(LoadingView loadingView, JSONObject jParams);

    void loadOrderList(LoadingView loadingView, String filter);

    void loadOrderDetail(LoadingView loadingView, String orderId);

    void loadOrderTransaction(LoadingView loadingView, JSONObject jParams);
}

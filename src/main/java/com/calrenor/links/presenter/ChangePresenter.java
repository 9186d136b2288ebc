package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;

import org.json.JSONObject;

/**
 * Presenter contract for order requests. Lists take a filter in JSON text, details an order id, and
 * the rest take JSON.
 */
public interface ChangePresenter {

    void getChangeInfo(LoadingView loadingView, JSONObject jsonObject);

    void getOrderList(LoadingView loadingView, String filter);

    void getOrderRequest(LoadingView loadingView, JSONObject jsonObject);

    void getOrderDetail(LoadingView loadingView, String orderid);

    void getOrderTransaction(LoadingView loadingView, JSONObject jsonObject);

}

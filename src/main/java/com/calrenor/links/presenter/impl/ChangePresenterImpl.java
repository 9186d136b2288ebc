/*
 * Carries exchange requests from a ChangeView to a ChangeModel and hands the answers back. Each
 * get method forwards its LoadingView and parameters to the matching load method. The constructor
 * makes this presenter the model's OnChangeListener, so results return through the overloaded
 * onSuccess methods. The overload is picked by the result's declared type, and each type maps to
 * one view setter.
 */
package com.calrenor.links.presenter.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.ChangeModel;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.ChangeInfo;
import com.calrenor.links.model.bean.ChangeRecord;
import com.calrenor.links.model.bean.Order;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.impl.ChangeModelImpl;
import com.calrenor.links.presenter.ChangePresenter;
import com.calrenor.links.presenter.listener.OnChangeListener;
import com.calrenor.links.view.views.ChangeView;

import org.json.JSONObject;

public class ChangePresenterImpl implements ChangePresenter, OnChangeListener {
    private ChangeView changeView;
    private ChangeModel changeModel;

    public ChangePresenterImpl(ChangeView changeView){
        this.changeView = changeView;
        changeModel = new ChangeModelImpl(this);
    }

    @Override
    public void onSuccess(ChangeInfo changeInfo) {
        changeView.setChangeInfo(changeInfo);
    }

    /**
     * A SingleBalance result is shown as the order transaction rather than as a balance, because
     * the type alone decides the setter.
     */
    @Override
    public void onSuccess(SingleBalance singleBalance) {
        changeView.setOrderTransaction(singleBalance);
    }

    /**
     * The parameter is named orderRequest, and the Order it holds is passed to setOrderRequest.
     */
    @Override
    public void onSuccess(Order orderRequest) {
        changeView.setOrderRequest(orderRequest);
    }

    /**
     * A ChangeRecord carries the order list and goes to setOrderList.
     */
    @Override
    public void onSuccess(ChangeRecord orderList) {
        changeView.setOrderList(orderList);
    }

    @Override
    public void onSuccess(BaseResult orderDetail) {

    }

    @Override
    public void onError(BasicResponse res, String errorTip) {
        changeView.showError(res,errorTip);
    }

    @Override
    public void getChangeInfo(LoadingView loadingView, JSONObject mapField) {
        changeModel.loadChangeInfo(loadingView, mapField);
    }

    @Override
    public void getOrderRequest(LoadingView loadingView, JSONObject mapField) {
        changeModel.loadOrderRequest(loadingView, mapField);
    }

    @Override
    public void getOrderTransaction(LoadingView loadingView, JSONObject mapField) {
        changeModel.loadOrderTransaction(loadingView, mapField);
    }

    /**
     * Unlike the other requests here, the order list takes one filter string instead of a JSON
     * field object.
     */
    @Override
    public void getOrderList(LoadingView loadingView, String filter) {
        changeModel.loadOrderList(loadingView, filter);
    }

    @Override
    public void getOrderDetail(LoadingView loadingView, String orderId) {
        changeModel.loadOrderDetail(loadingView, orderId);
    }
}

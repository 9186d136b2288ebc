/*
 * Wraps the trade service's exchange calls: exchange information, order creation, sending a
 * transaction, the order list and order detail. Each method builds one ApiClient request, runs it
 * on Schedulers.io(), observes it on the Android main thread and passes the data, or the failure
 * tagged with an endpoint path, to one OnChangeListener. The three calls that send a JSON body
 * pass false to DefaultObserver; the list and detail reads pass true. Every success uses a
 * one-argument onSuccess, so no path accompanies the data.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.ChangeModel;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.ChangeInfo;
import com.calrenor.links.model.bean.ChangeRecord;
import com.calrenor.links.model.bean.Order;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.presenter.listener.OnChangeListener;
import com.calrenor.links.utils.retrofit.ApiClient;
import com.calrenor.links.utils.retrofit.DefaultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class ChangeModelImpl implements ChangeModel {

    /**
     * Set once by the constructor; every request started by this instance reports here.
     */
    private OnChangeListener listener;

    public ChangeModelImpl(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The body goes to ApiClient.buildJsonBody with no check here. On success the listener sees
     * only the ChangeInfo data, not the surrounding Result.
     */
    @Override
    public void loadChangeInfo(LoadingView lv, JSONObject body) {
        ApiClient.getApiService().getExchangeInfo(
                ApiClient.buildJsonBody(body)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<ChangeInfo>>(lv, false) {
                    @Override
                    public void onSuccess(Result<ChangeInfo> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<ChangeInfo> result) {
                        listener.onError(result, "/svc-trade/api/trades/exchange/info");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/svc-trade/api/trades/exchange/info");
                    }
                });
    }

    /**
     * Creates an order from the JSON body and returns an Order. Its error path is
     * /svc-trade/api/trades/order, the same string that loadOrderList and loadOrderDetail use.
     * That path alone therefore does not say which of the three failed.
     */
    @Override
    public void loadOrderRequest(LoadingView lv, JSONObject body) {
        ApiClient.getApiService().createOrder(
                ApiClient.buildJsonBody(body)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<Order>>(lv, false) {
                    @Override
                    public void onSuccess(Result<Order> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<Order> result) {
                        listener.onError(result, "/svc-trade/api/trades/order");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/svc-trade/api/trades/order");
                    }
                });
    }

    /**
     * Sends a transaction for an order. The server's reply is read as SingleBalance, and that
     * object is what the listener receives on success.
     */
    @Override
    public void loadOrderTransaction(LoadingView lv, JSONObject body) {
        ApiClient.getApiService().sendTransaction(
                ApiClient.buildJsonBody(body)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<SingleBalance>>(lv, false) {
                    @Override
                    public void onSuccess(Result<SingleBalance> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<SingleBalance> result) {
                        listener.onError(result, "/svc-trade/api/trades/sendTransaction");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/svc-trade/api/trades/sendTransaction");
                    }
                });
    }

    /**
     * Fetches trade orders for the filter string as a ChangeRecord. The filter is forwarded
     * unchanged to getTradeOrders.
     */
    @Override
    public void loadOrderList(LoadingView lv, String filter) {
        ApiClient.getApiService().getTradeOrders(filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<ChangeRecord>>(lv, true) {
                    @Override
                    public void onSuccess(Result<ChangeRecord> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<ChangeRecord> result) {
                        listener.onError(result, "/svc-trade/api/trades/order");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/svc-trade/api/trades/order");
                    }
                });
    }

    /**
     * Looks up one order through getOrderByNo using orderId. The result is a plain BaseResult,
     * delivered without a path, so only its type reaches the listener.
     */
    @Override
    public void loadOrderDetail(LoadingView lv, String orderId) {
        ApiClient.getApiService().getOrderByNo(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(lv, true) {
                    @Override
                    public void onSuccess(Result<BaseResult> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<BaseResult> result) {
                        listener.onError(result, "/svc-trade/api/trades/order");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/svc-trade/api/trades/order");
                    }
                });
    }
}

/*
 * Fetches a transaction list and a single balance from the wallet API and reports each outcome to
 * the OnRecordListener given at construction. Each request is subscribed on the RxJava io
 * scheduler and observed on the Android main thread, so the listener callbacks run on the UI
 * thread. An anonymous DefaultObserver subclass routes the outcome three ways: onSuccess passes
 * the unwrapped Result data, and onFail and onError pass the failed Result or BasicResponse
 * together with the endpoint path as a tag.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.RecordModel;
import com.calrenor.links.model.bean.Record;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.presenter.listener.OnRecordListener;
import com.calrenor.links.utils.retrofit.ApiClient;
import com.calrenor.links.utils.retrofit.DefaultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class RecordModelImpl implements RecordModel {

    /**
     * Receives the results of both requests; it is assigned only in the constructor.
     */
    private OnRecordListener listener;

    public RecordModelImpl(OnRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadRecordList(LoadingView loadingView, Map<String, String> paramsMap) {

        // paramsMap goes to getTxList as given; this observer is built with true, while
        // loadSingleBalance passes false.
        ApiClient.getApiService().getTxList(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<Record>>(loadingView, true) {
                    @Override
                    public void onSuccess(Result<Record> result) {
                        // The Record is forwarded without a tag, whereas failures always carry the
                        // getTxList path.
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<Record> result) {
                        listener.onError(result, "/api/Wallet/getTxList");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/Wallet/getTxList");
                    }
                });

    }

    @Override
    public void loadSingleBalance(LoadingView loadingView, Map<String, String> paramsMap) {
        // Same call and failure tag ("/api/Wallet/getBalanceV2") as
        // TransactionModelImpl.loadBalance, but this observer is built with false instead of true.
        ApiClient.getApiService().getBalanceByQuery(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<SingleBalance>>(loadingView,false) {
                    @Override
                    public void onSuccess(Result<SingleBalance> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<SingleBalance> result) {
                        listener.onError(result,"/api/Wallet/getBalanceV2");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/Wallet/getBalanceV2");
                    }
                });
    }

}

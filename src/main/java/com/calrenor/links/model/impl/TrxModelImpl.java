/*
 * Fetches a block id through getTronBlockId and submits a signed transaction through
 * sendSignedTransaction6, reporting the results to the OnTrxListener given at construction. Both
 * requests run on the io scheduler and are observed on the main thread. On success only the
 * unwrapped data is passed on; on failure the Result or BasicResponse is passed with the endpoint
 * path as a tag.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.TrxModel;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.TrxBlock;
import com.calrenor.links.presenter.listener.OnTrxListener;
import com.calrenor.links.utils.retrofit.ApiClient;
import com.calrenor.links.utils.retrofit.DefaultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class TrxModelImpl implements TrxModel {

    /**
     * Receives the results of both requests and is set only in the constructor.
     */
    private OnTrxListener listener;

    public TrxModelImpl(OnTrxListener listener){
        this.listener = listener;
    }

    @Override
    public void loadBlockId(LoadingView loadingView, String coinId) {

        // The coin id goes to getTronBlockId as given, and the TrxBlock is forwarded unchanged.
        ApiClient.getApiService().getTronBlockId(coinId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<TrxBlock>>(loadingView, false) {
                    @Override
                    public void onSuccess(Result<TrxBlock> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<TrxBlock> result) {
                        listener.onError(result, "/api/Wallet/getTRXBlockID");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/Wallet/getTRXBlockID");
                    }
                });
    }

    /**
     * jsonObject becomes the request body via buildJsonBody. Unlike the send methods in
     * TransactionModelImpl, success passes the SingleBalance with no chain tag, while failures use
     * the same sendSignedTransaction path.
     */
    @Override
    public void loadTrxTransaction(LoadingView loadingView, JSONObject jsonObject) {

        ApiClient.getApiService().sendSignedTransaction6(ApiClient.buildJsonBody(jsonObject))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<SingleBalance>>(loadingView, false) {
                    @Override
                    public void onSuccess(Result<SingleBalance> result) {
                        // The listener gets a SingleBalance here and a TrxBlock from loadBlockId,
                        // so the data type alone separates the two results.
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<SingleBalance> result) {
                        listener.onError(result, "/api/Wallet/sendSignedTransaction");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/Wallet/sendSignedTransaction");
                    }
                });
    }
}

/*
 * Fetches banner and game-list data through ApiClient's Retrofit service and passes each reply to
 * the OnFindListener given at construction. Both methods run the request on the io scheduler and
 * deliver on the Android main thread. Success data goes to onSuccess, and both failure kinds go to
 * onError with the endpoint path as a label.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.FindModel;
import com.calrenor.links.model.bean.Banner;
import com.calrenor.links.model.bean.GameList;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.presenter.listener.OnFindListener;
import com.calrenor.links.utils.retrofit.DefaultObserver;
import com.calrenor.links.utils.retrofit.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class FindModelImpl implements FindModel {

    /**
     * Both request callbacks share this field. It is assigned only in the constructor.
     */
    private OnFindListener listener;

    public FindModelImpl(OnFindListener listener) {
        this.listener = listener;
    }
    @Override
    public void loadBanner(LoadingView loadingView) {
        // getBanner takes no arguments, so repeated calls send the same request and each reply
        // reaches the listener on its own.
        ApiClient.getApiService().getBanner()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<Banner>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<Banner> bannerResult) {
                        listener.onSuccess(bannerResult.getData());
                    }

                    @Override
                    public void onFail(Result<Banner> bannerResult) {
                        listener.onError(bannerResult, "/api/Finds/getBanner");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Finds/getBanner");
                    }
                });
    }

    @Override
    public void loadGameList(LoadingView loadingView, JSONObject body,int type) {

        // ApiClient.buildJsonBody converts the body. type is not sent; it is only returned with
        // the data so the listener can match the reply to its call. For example, type 2 comes back
        // as onSuccess(list, 2).
        ApiClient.getApiService().getGames(ApiClient.buildJsonBody(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<GameList>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<GameList> gameListResult) {
                        listener.onSuccess(gameListResult.getData(),type);
                    }

                    @Override
                    public void onFail(Result<GameList> gameListResult) {
                        // Failures carry no type, so after overlapping calls with different types
                        // the listener cannot tell which one failed.
                        listener.onError(gameListResult, "/api/Finds/getGames");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Finds/getGames");
                    }
                });
    }

}

/*
 * Fetches activity status as an Advert, with no request body, and hands the outcome to one
 * OnAdvertListener. The request is subscribed on Schedulers.io() and observed on the Android main
 * thread, so the listener methods run on the main thread. Data goes to onSuccess. Both a failed
 * Result and a BasicResponse go to onError, tagged with the same activity-status path.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.AdvertModel;
import com.calrenor.links.model.bean.Advert;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.presenter.listener.OnAdvertListener;
import com.calrenor.links.utils.retrofit.ApiClient;
import com.calrenor.links.utils.retrofit.DefaultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AdvertModelImpl implements AdvertModel {

    private OnAdvertListener listener;

    public AdvertModelImpl(OnAdvertListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadTrxActivity(LoadingView lv) {
        ApiClient.getApiService().getActivityStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<Advert>>(lv, false) {
                    @Override
                    public void onSuccess(Result<Advert> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<Advert> result) {
                        listener.onError(result, "/api/Activities/getActivityStatus");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/Activities/getActivityStatus");
                    }
                });
    }
}

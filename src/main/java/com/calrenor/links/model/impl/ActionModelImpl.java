/*
 * Posts a user-action JSON body to the server and relays the outcome to one OnActionListener.
 * ApiClient.buildJsonBody turns the JSONObject into the request body. The call runs on
 * Schedulers.io() and is observed on the Android main thread, so every listener callback arrives
 * on the main thread. On success the listener gets only the result's data. A returned failure
 * Result and a BasicResponse error both go to onError, tagged with the /api/useractions path.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.ActionModel;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.presenter.listener.OnActionListener;
import com.calrenor.links.utils.retrofit.ApiClient;
import com.calrenor.links.utils.retrofit.DefaultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class ActionModelImpl implements ActionModel {

    private OnActionListener listener;

    public ActionModelImpl(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadUserAction(LoadingView lv, JSONObject body) {
        ApiClient.getApiService().postUserActions(
                ApiClient.buildJsonBody(body)
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(lv, false) {
                    @Override
                    public void onSuccess(Result<BaseResult> result) {
                        listener.onSuccess(result.getData());
                    }

                    // onFail forwards the whole Result rather than its data, so the listener sees
                    // the failed response itself.
                    @Override
                    public void onFail(Result<BaseResult> result) {
                        listener.onError(result, "/api/useractions");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response, "/api/useractions");
                    }
                });
    }
}

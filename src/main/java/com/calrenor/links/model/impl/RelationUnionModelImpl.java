/*
 * Sends union requests (creating a relation, reading a union and its count, and a second creation
 * call through createUnion2) and hands each outcome to the OnRelationUnionListener. The two
 * creation calls turn a JSONObject into the request body with ApiClient.buildJsonBody, while the
 * read calls pass a client id. Requests run on the io scheduler and results come back on the main
 * thread. Both creation calls deliver a BaseResult, so their success callbacks add a tag (the
 * createUnion path, or "free_union" plus the client id) so the listener can tell them apart.
 * getUnion and getUnionCount pass only the data, and every failure carries a tag.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.RelationUnionModel;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.Union;
import com.calrenor.links.model.bean.UnionCount;
import com.calrenor.links.presenter.listener.OnRelationUnionListener;
import com.calrenor.links.utils.retrofit.ApiClient;
import com.calrenor.links.utils.retrofit.DefaultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class RelationUnionModelImpl implements RelationUnionModel {

    /**
     * Shared by all four requests and set only in the constructor.
     */
    private OnRelationUnionListener listener;

    public RelationUnionModelImpl(OnRelationUnionListener listener){
        this.listener = listener;
    }

    /**
     * paramMap becomes the JSON body for createUnion; the BaseResult is passed on with the
     * createUnion path as its tag, since loadFreeUnion delivers the same type.
     */
    @Override
    public void loadCreateRelation(LoadingView loadingView, JSONObject paramMap) {
        ApiClient.getApiService().createUnion(ApiClient.buildJsonBody(paramMap))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DefaultObserver<Result<BaseResult>>(loadingView,false) {
            @Override
            public void onSuccess(Result<BaseResult> result) {
                listener.onSuccess(result.getData(),"/api/RelationUnions/createUnion");
            }

            @Override
            public void onFail(Result<BaseResult> result) {
                listener.onError(result,"/api/RelationUnions/createUnion");
            }

            @Override
            public void onError(BasicResponse response) {
                listener.onError(response,"/api/RelationUnions/createUnion");
            }
        });
    }

    @Override
    public void loadGetUnion(LoadingView loadingView, String clientId) {
        // The client id goes to the API call as given, and the Union is forwarded unchanged on the
        // main thread.
        ApiClient.getApiService().getUnion(clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<Union>>(loadingView,false) {
                    @Override
                    public void onSuccess(Result<Union> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<Union> result) {
                        listener.onError(result,"/api/RelationUnions/getUnion");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/RelationUnions/getUnion");
                    }
                });
    }

    /**
     * Same flow as loadGetUnion with a different endpoint and result type; the UnionCount goes to
     * onSuccess without a tag.
     */
    @Override
    public void loadGetUnionCount(LoadingView loadingView, String clientId) {
        ApiClient.getApiService().getUnionCount(clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<UnionCount>>(loadingView,false) {
                    @Override
                    public void onSuccess(Result<UnionCount> result) {
                        listener.onSuccess(result.getData());
                    }

                    @Override
                    public void onFail(Result<UnionCount> result) {
                        listener.onError(result,"/api/RelationUnions/getUnionCount");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/RelationUnions/getUnionCount");
                    }
                });
    }

    /**
     * Posts to createUnion2 and, unlike loadCreateRelation, tags every outcome with "free_union"
     * instead of an endpoint path.
     */
    @Override
    public void loadFreeUnion(LoadingView loadingView, JSONObject paramMap,String clientId) {
        // clientId is not sent in the request. It is only handed back to the listener, alongside
        // the tag, on success.
        ApiClient.getApiService().createUnion2(ApiClient.buildJsonBody(paramMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(loadingView,false) {
                    @Override
                    public void onSuccess(Result<BaseResult> result) {
                        // clientId is captured by the anonymous observer, so Java requires the
                        // parameter to stay effectively final; reassigning it in this method would
                        // not compile.
                        listener.onSuccess(result.getData(), "free_union",clientId);
                    }

                    @Override
                    public void onFail(Result<BaseResult> result) {
                        listener.onError(result,"free_union");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"free_union");
                    }
                });
    }
}

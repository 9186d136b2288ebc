/*
 * Relays relation-union requests from a view to a RelationUnionModelImpl and passes the model's
 * results back to that same view. The presenter hands itself to the model as its
 * OnRelationUnionListener, so each get method starts one model load and the model later answers
 * through an onSuccess overload or onError, each of which calls one view setter. The success
 * overloads are told apart by parameter types and count, and only the two-argument BaseResult
 * overload also checks its tag.
 */
package com.calrenor.links.presenter.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.RelationUnionModel;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Union;
import com.calrenor.links.model.bean.UnionCount;
import com.calrenor.links.model.impl.RelationUnionModelImpl;
import com.calrenor.links.presenter.RelationUnionPresenter;
import com.calrenor.links.presenter.listener.OnRelationUnionListener;
import com.calrenor.links.view.views.RelationUnionView;

import org.json.JSONObject;

/**
 * 关联联盟
 */
public class RelationUnionPresenterImpl implements RelationUnionPresenter,OnRelationUnionListener {
    private RelationUnionModel relationUnionModel;//关联联盟
    private RelationUnionView relationUnionView;
    public RelationUnionPresenterImpl(RelationUnionView relationUnionView) {
        this.relationUnionView = relationUnionView;
        // The view is stored first and the model is then built with this presenter as listener, so
        // any callback already finds the view set.
        this.relationUnionModel = new RelationUnionModelImpl(this);
    }


    //接口回调
    @Override
    public void onSuccess(BaseResult baseResult, String tag) {
        // Only the create-union path reaches the view; a BaseResult arriving with any other tag is
        // dropped, and a null tag throws NullPointerException.
        if (tag.equals("/api/RelationUnions/createUnion")) {
            relationUnionView.setCreateUnion(baseResult);
        }
    }

    @Override
    public void onSuccess(Union union) {
        relationUnionView.setUnion(union);
    }

    @Override
    public void onSuccess(UnionCount unionCount) {
        relationUnionView.setUnionCount(unionCount);
    }

    @Override
    public void onSuccess(BaseResult baseResult, String tag, String clientId) {
        // Free-union results go to the view with their client id, and the tag is not consulted.
        relationUnionView.setFreeUnion(baseResult,clientId);
    }

    @Override
    public void onError(BasicResponse basicResponse, String tag) {
        relationUnionView.showError(basicResponse, tag);
    }

    @Override
    public void getCreateUnion(LoadingView loadingView, JSONObject jsonObject) {
        relationUnionModel.loadCreateRelation(loadingView, jsonObject);
    }

    @Override
    public void getFreeUnion(LoadingView loadingView, JSONObject jsonObject,String clientId) {
        // The client id is handed on to the model unchanged; the free-union callback also carries
        // a client id to the view.
        relationUnionModel.loadFreeUnion(loadingView, jsonObject,clientId);
    }

    @Override
    public void getUnion(LoadingView loadingView, String clientId) {
        relationUnionModel.loadGetUnion(loadingView, clientId);
    }

    @Override
    public void getUnionCount(LoadingView loadingView, String clientId) {
        relationUnionModel.loadGetUnionCount(loadingView, clientId);
    }



}

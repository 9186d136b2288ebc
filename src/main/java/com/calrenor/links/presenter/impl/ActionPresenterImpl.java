/*
 * Connects an ActionView to an ActionModel in both directions. A view call to getUserAction is
 * handed to the model together with its LoadingView and JSON fields. Because the constructor gives
 * the model this presenter as its OnActionListener, the model's result or error comes back through
 * onSuccess or onError and is passed to the view unchanged.
 */
package com.calrenor.links.presenter.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.ActionModel;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.impl.ActionModelImpl;
import com.calrenor.links.presenter.ActionPresenter;
import com.calrenor.links.presenter.listener.OnActionListener;
import com.calrenor.links.view.views.ActionView;

import org.json.JSONObject;

public class ActionPresenterImpl implements ActionPresenter, OnActionListener {
    private ActionView actionView;
    private ActionModel actionModel;

    public ActionPresenterImpl(ActionView actionView){
        this.actionView = actionView;
        // The model is built inside the constructor with this presenter as its listener, so a view
        // needs nothing more than this constructor to receive callbacks.
        actionModel = new ActionModelImpl(this);
    }

    @Override
    public void onSuccess(BaseResult result) {
        actionView.setUserAction(result);
    }

    @Override
    public void onError(BasicResponse res, String errorTip) {
        actionView.showError(res,errorTip);
    }

    @Override
    public void getUserAction(LoadingView loadingView, JSONObject mapField) {
        actionModel.loadUserAction(loadingView, mapField);
    }
}

/*
 * Fetches version information for an UpdateView: getVersion asks an UpdateModelImpl to load it,
 * and the model, which holds this presenter as its listener, answers with a Version or an error
 * that is passed straight on to the view.
 */
package com.calrenor.links.presenter.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.UpdateModel;
import com.calrenor.links.model.bean.Version;
import com.calrenor.links.model.impl.UpdateModelImpl;
import com.calrenor.links.presenter.UpdatePresenter;
import com.calrenor.links.presenter.listener.OnUpdateListener;
import com.calrenor.links.view.views.UpdateView;

/**
 * 版本更新
 */
public class UpdatePresenterImpl implements UpdatePresenter,OnUpdateListener {
    private UpdateModel updateModel;//获取版本信息
    private UpdateView updateView;
    public UpdatePresenterImpl(UpdateView updateView) {
        this.updateView = updateView;
        // The view is stored before the model is built, so a callback from the model always finds
        // it set.
        this.updateModel = new UpdateModelImpl(this);
    }

    //接口回调
    @Override
    public void onSuccess(Version version) {
        updateView.setVersion(version);
    }

    @Override
    public void onError(BasicResponse basicResponse, String tag) {
        updateView.showError(basicResponse, tag);
    }

    @Override
    public void getVersion(LoadingView loadingView) {
        updateModel.loadVersionCode(loadingView);
    }

}

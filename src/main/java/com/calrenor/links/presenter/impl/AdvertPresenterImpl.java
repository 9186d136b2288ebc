/*
 * Links an AdvertView to an AdvertModel: the view asks for the advert through getTrxAdvert, and
 * the model, created with this presenter as its OnAdvertListener, answers through onSuccess or
 * onError. Each answer is handed to the view without change.
 */
package com.calrenor.links.presenter.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.AdvertModel;
import com.calrenor.links.model.bean.Advert;
import com.calrenor.links.model.impl.AdvertModelImpl;
import com.calrenor.links.presenter.AdvertPresenter;
import com.calrenor.links.presenter.listener.OnAdvertListener;
import com.calrenor.links.view.views.AdvertView;

public class AdvertPresenterImpl implements AdvertPresenter, OnAdvertListener {
    private AdvertView advertView;
    private AdvertModel advertModel;

    public AdvertPresenterImpl(AdvertView advertView){
        this.advertView = advertView;
        advertModel = new AdvertModelImpl(this);
    }

    @Override
    public void onSuccess(Advert advert) {
        advertView.setTrxAdvert(advert);
    }

    @Override
    public void onError(BasicResponse res, String errorTip) {
        advertView.showError(res,errorTip);
    }

    @Override
    public void getTrxAdvert(LoadingView loadingView) {
        // The view-facing name and the model method differ, getTrxAdvert calling loadTrxActivity,
        // and the Advert it yields is shown through setTrxAdvert.
        advertModel.loadTrxActivity(loadingView);
    }
}

/*
 * Links a FindView to a FindModel for the banner and the game list. Requests are forwarded to the
 * model, which holds this presenter as its OnFindListener, and answers return to the view through
 * onSuccess or onError.
 */
package com.calrenor.links.presenter.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.FindModel;
import com.calrenor.links.model.bean.Banner;
import com.calrenor.links.model.bean.GameList;
import com.calrenor.links.model.impl.FindModelImpl;
import com.calrenor.links.presenter.FindPresenter;
import com.calrenor.links.presenter.listener.OnFindListener;
import com.calrenor.links.view.views.FindView;

import org.json.JSONObject;

public class FindPresenterImpl implements FindPresenter, OnFindListener {
    private FindView findView;
    private FindModel findModel;

    public FindPresenterImpl(FindView findView){
        this.findView = findView;
        findModel = new FindModelImpl(this);
    }

    /**
     * isLoadMore is passed back to setGameList exactly as it came from the model, so the view
     * learns which kind of request the list answers.
     */
    @Override
    public void onSuccess(GameList gameList, int isLoadMore) {
        findView.setGameList(gameList, isLoadMore);
    }

    @Override
    public void onSuccess(Banner banner) {
        findView.setBanner(banner);
    }

    @Override
    public void onError(BasicResponse res, String errorTip) {
        findView.showError(res,errorTip);
    }

    @Override
    public void getBanner(LoadingView loadingView) {
        findModel.loadBanner(loadingView);
    }

    /**
     * The isLoadMore value given here goes to the model unchanged, and the callback above returns
     * the same value to the view with the list.
     */
    @Override
    public void getGameList(LoadingView loadingView, JSONObject mapField, int isLoadMore) {
        findModel.loadGameList(loadingView, mapField, isLoadMore);
    }
}

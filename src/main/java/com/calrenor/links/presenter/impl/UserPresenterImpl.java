/*
 * Routes registration, login, user-info and logout requests from a UserView to a UserModelImpl and
 * returns the results to the view. The model holds this presenter as its listener, and which view
 * setter receives a result depends only on the onSuccess overload the model calls, never on a
 * tag's value.
 */
package com.calrenor.links.presenter.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.UserModel;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.User;
import com.calrenor.links.model.impl.UserModelImpl;
import com.calrenor.links.presenter.UserPresenter;
import com.calrenor.links.presenter.listener.OnUserListener;
import com.calrenor.links.view.views.UserView;

import org.json.JSONObject;

/**
 * 用户接口数据
 */
public class UserPresenterImpl implements UserPresenter,OnUserListener {
    private UserModel userModel;//用户
    private UserView userView;

    public UserPresenterImpl(UserView userView) {
        this.userView = userView;
        this.userModel = new UserModelImpl(this);
    }

    //接口回调
    @Override
    public void onSuccess(User user) {
        // A User without a tag is treated as a login result.
        userView.setLogin(user);
    }

    @Override
    public void onSuccess(BaseResult baseResult) {
        userView.setRegister(baseResult);
    }

    /**
     * The tag is not read: every two-argument BaseResult result is handed to setLogout.
     */
    @Override
    public void onSuccess(BaseResult baseResult, String tag) {
        userView.setLogout(baseResult);
    }

    @Override
    public void onError(BasicResponse basicResponse, String tag) {
        userView.showError(basicResponse, tag);
    }

    @Override
    public void onSuccess(User user, String tag) {
        // A User with a tag goes to setUserInfo, while one without goes to setLogin, so the model
        // chooses the meaning by the overload it calls.
        userView.setUserInfo(user);
    }

    @Override
    public void getUserRegister(LoadingView loadingView, JSONObject jsonObject) {
        userModel.loadUserRegister(loadingView, jsonObject);
    }

    @Override
    public void getUserLogin(LoadingView loadingView, JSONObject jsonObject) {
        userModel.loadUserLogin(loadingView, jsonObject);
    }

    @Override
    public void getUserInfo(LoadingView loadingView) {
        userModel.loadUserInfo(loadingView);
    }

    @Override
    public void getUserLogout(LoadingView loadingView) {
        userModel.loadUserLogout(loadingView);
    }
}

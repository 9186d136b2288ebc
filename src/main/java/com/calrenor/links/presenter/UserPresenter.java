/*
 * Presenter contract of four calls; login and register take a JSON body, while info and logout
 * need only a loading view.
 */
package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;

import org.json.JSONObject;

public interface UserPresenter {

    void getUserLogin(LoadingView loadingView, JSONObject jsonObject);

    void getUserInfo(LoadingView loadingView);

    void getUserLogout(LoadingView loadingView);

    void getUserRegister(LoadingView loadingView, JSONObject jsonObject);

}

package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

import org.json.JSONObject;

/**
 * Declares login and registration, which take a JSONObject body, and user info and logout, which
 * take only the LoadingView.
 */
public interface UserModel {

    void loadUserLogout(LoadingView loadingView);

    void loadUserInfo(LoadingView loadingView);

    void loadUserLogin(LoadingView loadingView, JSONObject jsonParams);

    void loadUserRegister(LoadingView loadingView, JSONObject jsonParams);
}

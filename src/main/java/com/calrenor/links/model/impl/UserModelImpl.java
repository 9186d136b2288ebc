/*
 * Runs the account requests (login, register, user info and logout) and hands each result to the
 * OnUserListener given at construction. Login and register post a JSON body built from the
 * caller's JSONObject, while info and logout send no parameters. Each request runs on the io
 * scheduler and reports on the main thread. Login and register pass only the data on success,
 * while info and logout also pass their endpoint path, and every failure carries the endpoint path
 * as its tag.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.UserModel;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.User;
import com.calrenor.links.presenter.listener.OnUserListener;
import com.calrenor.links.utils.retrofit.ApiClient;
import com.calrenor.links.utils.retrofit.DefaultObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class UserModelImpl implements UserModel {

    /**
     * Shared by all four requests; set only in the constructor.
     */
    private OnUserListener listener;

    public UserModelImpl(OnUserListener _listener){
        this.listener = _listener;
    }

    @Override
    public void loadUserLogin(LoadingView loadingView, JSONObject paramMap) {
        // paramMap becomes the login body; this observer and register's are built with true, while
        // info and logout use false.
        ApiClient.getApiService().login(ApiClient.buildJsonBody(paramMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<User>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<User> t1) {
                        // Login and info both deliver a User; only loadUserInfo adds a tag, which
                        // lets the listener tell the two apart.
                        listener.onSuccess(t1.getData());
                    }

                    @Override
                    public void onFail(Result<User> t1) {
                        listener.onError(t1,"/api/Users/login");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/Users/login");
                    }
                });
    }

    @Override
    public void loadUserRegister(LoadingView loadingView, JSONObject paramMap) {
        // paramMap becomes the register body via buildJsonBody.
        ApiClient.getApiService().register(ApiClient.buildJsonBody(paramMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<BaseResult> t1) {
                        // Register and logout both deliver a BaseResult; register sends no tag and
                        // logout sends its path, which keeps the two distinct.
                        listener.onSuccess(t1.getData());
                    }

                    @Override
                    public void onFail(Result<BaseResult> t1) {
                        listener.onError(t1,"/api/Users/register");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/Users/register");
                    }
                });
    }

    @Override
    public void loadUserInfo(LoadingView loadingView) {
        // getUserInfo takes no arguments, so any identification of the user has to come from
        // ApiClient rather than from this method.
        ApiClient.getApiService().getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<User>>(loadingView,false) {
                    @Override
                    public void onSuccess(Result<User> t1) {
                        listener.onSuccess(t1.getData(), "/api/Users/info");
                    }

                    @Override
                    public void onFail(Result<User> t1) {
                        listener.onError(t1,"/api/Users/info");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/Users/info");
                    }
                });
    }

    @Override
    public void loadUserLogout(LoadingView loadingView) {
        // Sends no body or parameters; the BaseResult is tagged "/api/Users/logout" on success and
        // on failure.
        ApiClient.getApiService().logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(loadingView,false) {
                    @Override
                    public void onSuccess(Result<BaseResult> t1) {
                        listener.onSuccess(t1.getData(), "/api/Users/logout");
                    }

                    @Override
                    public void onFail(Result<BaseResult> t1) {
                        listener.onError(t1,"/api/Users/logout");
                    }

                    @Override
                    public void onError(BasicResponse response) {
                        listener.onError(response,"/api/Users/logout");
                    }
                });
    }

}

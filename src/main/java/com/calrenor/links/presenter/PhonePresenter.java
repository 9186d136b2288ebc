/*
 * Presenter contract of five calls, each taking a loading view and a string map of parameters for
 * codes, mobile binding or password update.
 */
package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;

import java.util.Map;

public interface PhonePresenter {

    void getVerifyCode(LoadingView loadingView, Map<String, String> map);

    void getSmsCode(LoadingView loadingView, Map<String, String> map);

    void getBindMobile(LoadingView loadingView, Map<String, String> map);

    void getSmsCodeForget(LoadingView loadingView, Map<String, String> map);

    void getUpdatePwd(LoadingView loadingView, Map<String, String> map);

}

package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

import java.util.Map;

/**
 * Declares five phone calls: sending an SMS code, sending one for a forgotten password, binding a
 * mobile, verifying a code and updating a password. Each call takes its parameters as a string
 * map.
 */
public interface PhoneModel {


    void loadSmsCode(LoadingView loadingView, Map<String, String> params);

    void loadSmsCodeForget(LoadingView loadingView, Map<String, String> params);

    void loadBindMobile(LoadingView loadingView, Map<String, String> params);

    void loadVerifyCode(LoadingView loadingView, Map<String, String> params);

    void loadUpdatePwd(LoadingView loadingView, Map<String, String> params);
}

/*
 * Sends SMS-code, mobile-binding, code-verification and password-update requests through
 * ApiClient's Retrofit service and passes each reply to the OnPhoneListener from the constructor.
 * Each call passes its map to the service unchanged, subscribes on the io scheduler and observes
 * on the Android main thread. The four calls whose reply is Result<BaseResult> hand the whole
 * Result and an endpoint label to onSuccess. The listener therefore gets the wrapper, not just its
 * data, and tells the four apart by the label. The verification call forwards only its Verify
 * data.
 */
package com.calrenor.links.model.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.PhoneModel;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.Verify;
import com.calrenor.links.presenter.listener.OnPhoneListener;
import com.calrenor.links.utils.retrofit.DefaultObserver;
import com.calrenor.links.utils.retrofit.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PhoneModelImpl implements PhoneModel {

    /**
     * Read by every callback and set only in the constructor.
     */
    private OnPhoneListener listener;

    public PhoneModelImpl(OnPhoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadSmsCode(LoadingView loadingView, Map<String, String> map) {
        // The map goes to sendSmsCode unchanged, and the observer gets true as its second
        // argument, as in every method in this class.
        ApiClient.getApiService().sendSmsCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<BaseResult> baseResultResult) {
                        // The whole Result, not getData(), goes to the listener, so any field of
                        // the wrapper is visible on success.
                        listener.onSuccess(baseResultResult, "/api/Users/sendSMSCode");
                    }

                    @Override
                    public void onFail(Result<BaseResult> baseResultResult) {
                        listener.onError(baseResultResult, "/api/Users/sendSMSCode");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Users/sendSMSCode");
                    }
                });
    }

    @Override
    public void loadSmsCodeForget(LoadingView loadingView, Map<String, String> map) {
        ApiClient.getApiService().sendForgetPwdSms(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<BaseResult> baseResultResult) {
                        // Same shape as loadSmsCode. Only the label /api/Users/sendSMSCodeForget
                        // separates this success from the plain SMS send.
                        listener.onSuccess(baseResultResult, "/api/Users/sendSMSCodeForget");
                    }

                    @Override
                    public void onFail(Result<BaseResult> baseResultResult) {
                        listener.onError(baseResultResult, "/api/Users/sendSMSCodeForget");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Users/sendSMSCodeForget");
                    }
                });
    }

    @Override
    public void loadBindMobile(LoadingView loadingView, Map<String, String> body) {
        // The parameter is named body but is a map, given to bindMobile unchanged. No
        // buildJsonBody conversion happens here.
        ApiClient.getApiService().bindMobile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<BaseResult> baseResultResult) {
                        listener.onSuccess(baseResultResult, "/api/Users/bindMobile");
                    }

                    @Override
                    public void onFail(Result<BaseResult> baseResultResult) {
                        listener.onError(baseResultResult, "/api/Users/bindMobile");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse,"/api/Users/bindMobile");
                    }
                });
    }

    @Override
    public void loadVerifyCode(LoadingView loadingView, Map<String, String> body) {
        ApiClient.getApiService().verifyForgetPwd(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<Verify>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<Verify> verifyResult) {
                        // Only the Verify data is passed, with no label. In this class it is the
                        // only success that uses the listener's one-argument overload.
                        listener.onSuccess(verifyResult.getData());
                    }

                    @Override
                    public void onFail(Result<Verify> verifyResult) {
                        listener.onError(verifyResult, "/api/Users/verifyForgetPwd");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Users/verifyForgetPwd");
                    }
                });
    }

    @Override
    public void loadUpdatePwd(LoadingView loadingView, Map<String, String> body) {
        // The map goes to updateUserPwd unchanged. Like the SMS and bind calls, success reports
        // the wrapper together with its label.
        ApiClient.getApiService().updateUserPwd(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Result<BaseResult>>(loadingView,true) {
                    @Override
                    public void onSuccess(Result<BaseResult> baseResultResult) {
                        listener.onSuccess(baseResultResult, "/api/Users/updateUserPwd");
                    }

                    @Override
                    public void onFail(Result<BaseResult> baseResultResult) {
                        // Failure uses the same label as success, so the listener pairs both
                        // outcomes with this call by one string.
                        listener.onError(baseResultResult, "/api/Users/updateUserPwd");
                    }

                    @Override
                    public void onError(BasicResponse basicResponse) {
                        listener.onError(basicResponse, "/api/Users/updateUserPwd");
                    }
                });

    }
}

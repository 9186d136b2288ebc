/*
 * Forwards SMS code, phone binding, verification and password requests from a PhoneView to a
 * PhoneModel and relays the answers. Every request takes a LoadingView and a string map, passed
 * unchanged to the matching load method. The model holds this presenter as its OnPhoneListener. A
 * Verify answer has its own callback, while Result answers that come with a tag URL are dispatched
 * by that URL to one of four view setters.
 */
package com.calrenor.links.presenter.impl;

import android.text.TextUtils;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.PhoneModel;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.Verify;
import com.calrenor.links.model.impl.PhoneModelImpl;
import com.calrenor.links.presenter.PhonePresenter;
import com.calrenor.links.presenter.listener.OnPhoneListener;
import com.calrenor.links.view.views.PhoneView;

import java.util.Map;

public class PhonePresenterImpl implements PhonePresenter, OnPhoneListener {
    private PhoneView phoneView;
    private PhoneModel phoneModel;

    public PhonePresenterImpl(PhoneView phoneView){
        this.phoneView = phoneView;
        phoneModel = new PhoneModelImpl(this);
    }

    /**
     * Only the verification request has a typed result, so it goes straight to setVerifyCode
     * without any tag matching.
     */
    @Override
    public void onSuccess(Verify verify) {
        phoneView.setVerifyCode(verify);
    }

    @Override
    public void onSuccess(Result result) {

    }

    /**
     * TextUtils.isEmpty stops both a null and an empty tag before the switch, so neither can throw
     * here; both are ignored. A non-empty tag picks the setter, for example
     * "/api/Users/bindMobile" reaches setBindPhone. An unlisted tag is ignored in the same way.
     */
    @Override
    public void onSuccess(Result result,String tagUrl) {
        if (!TextUtils.isEmpty(tagUrl)){
            switch (tagUrl){
                case "/api/Users/sendSMSCode":
                    phoneView.setSmsCode(result);
                    break;
                case "/api/Users/sendSMSCodeForget":
                    phoneView.setSmsCodeForget(result);
                    break;
                case "/api/Users/bindMobile":
                    phoneView.setBindPhone(result);
                    break;
                case "/api/Users/updateUserPwd":
                    phoneView.setUpdatePwd(result);
                    break;
            }
        }
    }

    @Override
    public void onError(BasicResponse res, String errorTip) {
        phoneView.showError(res,errorTip);
    }

    @Override
    public void getSmsCode(LoadingView loadingView, Map<String, String> mapField) {
        phoneModel.loadSmsCode(loadingView, mapField);
    }

    @Override
    public void getSmsCodeForget(LoadingView loadingView, Map<String, String> mapField) {
        phoneModel.loadSmsCodeForget(loadingView, mapField);
    }

    @Override
    public void getBindMobile(LoadingView loadingView, Map<String, String> mapField) {
        phoneModel.loadBindMobile(loadingView, mapField);
    }

    @Override
    public void getVerifyCode(LoadingView loadingView, Map<String, String> mapField) {
        phoneModel.loadVerifyCode(loadingView, mapField);
    }

    /**
     * The password update has no typed callback, so the view sees its result only when it returns
     * tagged "/api/Users/updateUserPwd".
     */
    @Override
    public void getUpdatePwd(LoadingView loadingView, Map<String, String> mapField) {
        phoneModel.loadUpdatePwd(loadingView, mapField);
    }
}

package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.Verify;

/**
 * What PhoneModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnPhoneListener {

    void onSuccess(Verify verify);

    void onSuccess(Result result);

    void onSuccess(Result result, String tagUrl);

    void onError(BasicResponse res, String errorTip);
}

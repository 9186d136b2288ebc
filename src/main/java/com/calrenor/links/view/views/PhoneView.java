/*
 * Callbacks for the phone and SMS screens; four of the five results share the Result type and
 * differ only by method, while setVerifyCode receives a Verify.
 */
package com.calrenor.links.view.views;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.Verify;

/**
 * A screen that shows what PhonePresenterImpl hands it.
 */
public interface PhoneView {

    void setVerifyCode(Verify verify);

    void setSmsCode(Result result);

    void setSmsCodeForget(Result result);

    void setBindPhone(Result result);

    void setUpdatePwd(Result result);

    void showError(BasicResponse res, String errorTip);
}

package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.User;

/**
 * What UserModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnUserListener {

    void onSuccess(User user);

    void onSuccess(BaseResult baseResult);

    void onSuccess(BaseResult baseResult, String tag);

    void onSuccess(User user, String tag);

    void onError(BasicResponse basicResponse, String tag);
}

package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;

/**
 * What ActionModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnActionListener {

    void onSuccess(BaseResult result);

    void onError(BasicResponse res, String errorTip);
}

package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Version;

/**
 * What UpdateModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnUpdateListener {

    void onSuccess(Version version);

    void onError(BasicResponse basicResponse, String tag);
}

package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Advert;

/**
 * What AdvertModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnAdvertListener {

    void onSuccess(Advert advert);

    void onError(BasicResponse res, String errorTip);
}

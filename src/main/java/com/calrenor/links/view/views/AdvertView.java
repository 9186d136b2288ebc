package com.calrenor.links.view.views;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Advert;

/**
 * A screen that shows what AdvertPresenterImpl hands it.
 */
public interface AdvertView {

    void setTrxAdvert(Advert advert);

    void showError(BasicResponse res, String errorTip);
}

package com.calrenor.links.view.views;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;

/**
 * A screen that shows what ActionPresenterImpl hands it.
 */
public interface ActionView {

    void setUserAction(BaseResult result);

    void showError(BasicResponse res, String errorTip);
}

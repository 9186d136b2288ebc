package com.calrenor.links.view.views;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Version;

/**
 * A screen that shows what UpdatePresenterImpl hands it.
 */
public interface UpdateView {

    void setVersion(Version version);

    void showError(BasicResponse basicResponse, String tag);
}

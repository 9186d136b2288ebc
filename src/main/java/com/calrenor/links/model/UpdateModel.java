package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

/**
 * Declares one call that loads the version code, taking only the LoadingView.
 */
public interface UpdateModel {

    void loadVersionCode(LoadingView loadingView);
}

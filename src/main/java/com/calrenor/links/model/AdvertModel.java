package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

public interface AdvertModel {


    /**
     * Declares one call, taking only a LoadingView, that loads the TRX activity.
     */
    void loadTrxActivity(LoadingView loadingView);
}

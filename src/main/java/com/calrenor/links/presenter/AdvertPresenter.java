/*
 * Declares one call that needs only a loading view.
 */
package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;

public interface AdvertPresenter {

    void getTrxAdvert(LoadingView loadingView);

}

/*
 * Presenter contract of six calls; all except getRichRank need only a loading view, and
 * getRichRank adds a string map of parameters.
 */
package com.calrenor.links.presenter;

import com.calrenor.links.base.LoadingView;

import java.util.Map;

public interface EarningsPresenter {

    void getInviteCode(LoadingView loadingView);

    void getRichRank(LoadingView loadingView, Map<String, String> map);

    void getInviteInfo(LoadingView loadingView);

    void getPartnerInvite(LoadingView loadingView);

    void getPartnerInfo(LoadingView loadingView);

    void getPartnerList(LoadingView loadingView);

}

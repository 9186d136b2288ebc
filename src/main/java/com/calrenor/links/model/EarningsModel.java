/*
 * Declares six calls for the rich ranking, the invite code and invite info, and the partner list,
 * info and invite. Only loadRichRank takes parameters, as a string map.
 */
package com.calrenor.links.model;

import com.calrenor.links.base.LoadingView;

import java.util.Map;

public interface EarningsModel {


    void loadRichRank(LoadingView loadingView, Map<String, String> params);

    void loadInviteCode(LoadingView loadingView);

    void loadInviteInfo(LoadingView loadingView);

    void loadPartnerList(LoadingView loadingView);

    void loadPartnerInfo(LoadingView loadingView);

    void loadPartnerInvite(LoadingView loadingView);

}

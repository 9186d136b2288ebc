/*
 * Forwards invite, partner and rich-rank requests from an EarningsView to an EarningsModel and
 * returns the answers. Each get method passes its LoadingView, and for the rank its field map, to
 * the matching load method. The model is built with this presenter as its OnEarningsListener. Its
 * answers come back through onSuccess overloads chosen by result type, and each one maps to a
 * single view setter.
 */
package com.calrenor.links.presenter.impl;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.base.LoadingView;
import com.calrenor.links.model.EarningsModel;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Invite;
import com.calrenor.links.model.bean.InviteInfo;
import com.calrenor.links.model.bean.Partner;
import com.calrenor.links.model.bean.PartnerInfo;
import com.calrenor.links.model.bean.Rich;
import com.calrenor.links.model.impl.EarningsModelImpl;
import com.calrenor.links.presenter.EarningsPresenter;
import com.calrenor.links.presenter.listener.OnEarningsListener;
import com.calrenor.links.view.views.EarningsView;

import java.util.Map;

public class EarningsPresenterImpl implements EarningsPresenter, OnEarningsListener {
    private EarningsView earningsView;
    private EarningsModel earningsModel;

    public EarningsPresenterImpl(EarningsView earningsView){
        this.earningsView = earningsView;
        earningsModel = new EarningsModelImpl(this);
    }

    @Override
    public void onSuccess(Invite invite) {
        earningsView.setInviteCode(invite);
    }

    @Override
    public void onSuccess(InviteInfo inviteInfo) {
        earningsView.setInviteInfo(inviteInfo);
    }

    @Override
    public void onSuccess(Rich richRank) {
        earningsView.setRichRank(richRank);
    }

    @Override
    public void onSuccess(PartnerInfo partnerInfo) {
        earningsView.setPartnerInfo(partnerInfo);
    }

    /**
     * A Partner object holds the partner list and is given to setPartnerList, whereas a
     * PartnerInfo goes to setPartnerInfo.
     */
    @Override
    public void onSuccess(Partner partnerList) {
        earningsView.setPartnerList(partnerList);
    }

    /**
     * Any BaseResult that comes without a type string is shown as a partner invite, whatever
     * request it answers.
     */
    @Override
    public void onSuccess(BaseResult partnerInvite) {
        earningsView.setPartnerInvite(partnerInvite);
    }

    @Override
    public void onSuccess(BaseResult result, String type) {

    }

    @Override
    public void onError(BasicResponse res, String errorTip) {
        earningsView.showError(res,errorTip);
    }

    @Override
    public void getInviteInfo(LoadingView loadingView) {
        earningsModel.loadInviteInfo(loadingView);
    }

    @Override
    public void getInviteCode(LoadingView loadingView) {
        earningsModel.loadInviteCode(loadingView);
    }

    /**
     * The rich rank is the only earnings request that takes parameters; its answer arrives as a
     * Rich and goes to setRichRank.
     */
    @Override
    public void getRichRank(LoadingView loadingView, Map<String, String> mapField) {
        earningsModel.loadRichRank(loadingView, mapField);
    }

    @Override
    public void getPartnerInfo(LoadingView loadingView) {
        earningsModel.loadPartnerInfo(loadingView);
    }

    @Override
    public void getPartnerList(LoadingView loadingView) {
        earningsModel.loadPartnerList(loadingView);
    }

    /**
     * The partner invite has no typed result class, so it relies on the single-argument BaseResult
     * callback above.
     */
    @Override
    public void getPartnerInvite(LoadingView loadingView) {
        earningsModel.loadPartnerInvite(loadingView);
    }
}

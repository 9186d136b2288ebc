/*
 * Receives the outcome of EarningsModelImpl calls through onSuccess overloads picked by the
 * argument's static type, plus onError for failures.
 */
package com.calrenor.links.presenter.listener;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Invite;
import com.calrenor.links.model.bean.InviteInfo;
import com.calrenor.links.model.bean.Partner;
import com.calrenor.links.model.bean.PartnerInfo;
import com.calrenor.links.model.bean.Rich;

/**
 * What EarningsModelImpl reports back: the parsed answer of each call, or the failed response.
 */
public interface OnEarningsListener {

    void onSuccess(Invite invite);

    void onSuccess(InviteInfo inviteInfo);

    void onSuccess(Rich richRank);

    void onSuccess(PartnerInfo partnerInfo);

    void onSuccess(Partner partnerList);

    /**
     * The two BaseResult overloads differ only by the String type; overloads bind at compile time,
     * so a Rich held as a BaseResult lands here.
     */
    void onSuccess(BaseResult partnerInvite);

    void onSuccess(BaseResult result, String type);

    void onError(BasicResponse res, String errorTip);
}

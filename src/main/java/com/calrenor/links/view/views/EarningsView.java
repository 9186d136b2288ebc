/*
 * Callbacks for the invite, rank and partner screens: each result arrives in its own typed method,
 * and failures arrive in showError with the response and a tip.
 */
package com.calrenor.links.view.views;

import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Invite;
import com.calrenor.links.model.bean.InviteInfo;
import com.calrenor.links.model.bean.Partner;
import com.calrenor.links.model.bean.PartnerInfo;
import com.calrenor.links.model.bean.Rich;

/**
 * A screen that shows what EarningsPresenterImpl hands it.
 */
public interface EarningsView {

    void setInviteCode(Invite invite);

    void setInviteInfo(InviteInfo inviteInfo);

    void setRichRank(Rich richRank);

    void setPartnerInfo(PartnerInfo partnerInfo);

    void setPartnerList(Partner partnerList);

    /**
     * Unlike the five results above, the partner invite arrives as a plain BaseResult.
     */
    void setPartnerInvite(BaseResult partnerInvite);

    void showError(BasicResponse res, String errorTip);
}

/*
 * Lists the user's partners. initData builds a shared divider and the presenter, then requests the
 * partner list. The presenter delivers the list to setPartnerList, which builds a fresh adapter
 * and attaches it to the RecyclerView, and failures go to showError. Among the EarningsView
 * callbacks, only those two do anything here.
 */
package com.calrenor.links.view.earnings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.adapter.PartnerAdapter;
import com.calrenor.links.base.BaseFragment;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Invite;
import com.calrenor.links.model.bean.InviteInfo;
import com.calrenor.links.model.bean.Partner;
import com.calrenor.links.model.bean.PartnerInfo;
import com.calrenor.links.model.bean.Rich;
import com.calrenor.links.presenter.EarningsPresenter;
import com.calrenor.links.presenter.impl.EarningsPresenterImpl;
import com.calrenor.links.utils.recycleview.DividerItemDecoration;
import com.calrenor.links.utils.recycleview.FullyLinearLayoutManager;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.views.EarningsView;

/**
 * 合伙人
 */
public class PartnerFragment extends BaseFragment implements EarningsView {

    public static final String TAG = "PartnerFragment";
    @BindView(R.id.partner_rv)
    RecyclerView partnerRv;
    private PartnerAdapter partnerAdapter;
    /**
     * One shared instance, so setPartnerList can remove it before adding it again.
     */
    private DividerItemDecoration itemDecoration;

    /**
     * Takes no arguments and sets no Bundle; everything shown comes from the presenter request.
     */
    public static PartnerFragment newInstance() {
        return new PartnerFragment();
    }

    private EarningsPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_partner;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) { }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Built before the request is sent, so it exists by the time setPartnerList uses it.
        itemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.drawable.linear_default_diver);
        presenter = new EarningsPresenterImpl(this);
        // The list is requested only here, so it is loaded once each time initData runs.
        presenter.getPartnerList(this);
    }

    @Override
    public void initListener(View v, Bundle savedInstanceState) { }



    @Override
    public void setInviteCode(Invite data) {

    }

    @Override
    public void setInviteInfo(InviteInfo data) {

    }

    @Override
    public void setPartnerList(Partner data) {
        // A null result or a null partner list leaves whatever the list already shows.
        if (data != null && data.getPartners() != null) {
            partnerAdapter = new PartnerAdapter(mContext, data.getPartners(), R.layout.partner_item_layout);
            // Removing first keeps a repeated result from stacking a second divider under every
            // row.
            partnerRv.removeItemDecoration(itemDecoration);
            partnerRv.addItemDecoration(itemDecoration);
            partnerRv.setAdapter(partnerAdapter);
            // A new layout manager is set together with each new adapter.
            partnerRv.setLayoutManager(new FullyLinearLayoutManager(mContext));
        }
    }

    @Override
    public void setPartnerInfo(PartnerInfo t) {

    }

    @Override
    public void setRichRank(Rich data) {

    }

    @Override
    public void setPartnerInvite(BaseResult t) {

    }

    @Override
    public void showError(BasicResponse basicResponse, String url) {
        // Shows the failed response and request url through WalletUtils, using the fragment's
        // mContext.
        WalletUtils.showResponseError(mContext,basicResponse,url);
    }
}

/*
 * Shows the rich ranking list. initData builds the presenter and a shared divider, then requests
 * ranks starting at offset 0 with a limit of 10. The presenter delivers them to setRichRank, which
 * builds a fresh adapter and attaches it to the RecyclerView, and failures go to showError. Among
 * the EarningsView callbacks, only those two do anything here.
 */
package com.calrenor.links.view.earnings;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.adapter.RichRankAdapter;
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

import java.util.HashMap;
import java.util.Map;

/**
 * 富豪
 */
public class RichFragment extends BaseFragment implements EarningsView {

    public static final String TAG = "RichFragment";

    @BindView(R.id.rich_rv)
    RecyclerView richRv;
    private RichRankAdapter richAdapter;

    /**
     * One shared instance, so setRichRank can remove it before adding it again.
     */
    private DividerItemDecoration itemDecoration;

    public static RichFragment newInstance() {
        return new RichFragment();
    }

    private EarningsPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rich;
    }

    @Override
    public void initView(View v, Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter and divider must both exist before setRichRank runs, which holds because
        // the request is sent last.
        presenter = new EarningsPresenterImpl(this);
        itemDecoration = new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.drawable.linear_default_diver);
        // The values are sent as strings. Only this first page is requested, and nothing in this
        // fragment asks for later offsets.
        Map<String, String> params = new HashMap<>();
        params.put("offset", "0");              //获取开始数量
        params.put("limit", "10");              //获取的个数
        presenter.getRichRank(this, params);
    }

    @Override
    public void initListener(View v, Bundle savedInstanceState) {

    }

    @Override
    public void setInviteCode(Invite data) {

    }

    @Override
    public void setInviteInfo(InviteInfo data) {

    }

    @Override
    public void setPartnerList(Partner data) {

    }

    @Override
    public void setPartnerInfo(PartnerInfo t) {

    }

    @Override
    public void setRichRank(Rich data) {
        // A null result or a null rank list leaves whatever the list already shows.
        if (data != null && data.getRanks() != null) {
            richAdapter = new RichRankAdapter(mContext, data.getRanks(), R.layout.rich_item_layout);
            // Removing first keeps a repeated result from adding a second divider under every row.
            richRv.removeItemDecoration(itemDecoration);
            richRv.addItemDecoration(itemDecoration);
            richRv.setAdapter(richAdapter);
            richRv.setLayoutManager(new FullyLinearLayoutManager(mContext));
        }
    }

    @Override
    public void setPartnerInvite(BaseResult t) {

    }

    @Override
    public void showError(BasicResponse basicResponse, String url) {
        // Shows the failed response and request url through WalletUtils, using the fragment's
        // mContext.
        WalletUtils.showResponseError(mContext, basicResponse, url);
    }
}

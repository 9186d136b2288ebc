/*
 * Earnings tab: a collapsing header with the user's token totals and links, above a pager holding
 * two ranking lists. initView and initListener set up the toolbar, the status bar padding and a
 * toolbar tint that follows scrolling. initData creates the presenter, builds the pager from the
 * title and fragment-tag arrays and asks the presenter for invite info, which comes back through
 * setInviteInfo. Of the EarningsView callbacks, only setInviteInfo and showError do anything here.
 */
package com.calrenor.links.view.earnings;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.adapter.TabPagerAdapter;
import com.calrenor.links.base.BaseActivity;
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
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.StatusBarUtils2;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.PagerSlidingTabStrip;
import com.calrenor.links.view.earnings.income.IncomeActivity;
import com.calrenor.links.view.listener.interfaces.DrawerInterFace;
import com.calrenor.links.view.views.EarningsView;

public class EarningsFragment extends BaseFragment implements EarningsView{
    public static final String FRAGMENT_TAG = "EarningsFragment";

    @BindView(R.id.earnings_bm_num)
    TextView mBmNum;//BM数量
    @BindView(R.id.earnings_bm_detail)
    TextView mBmDetail;//收支明细
    @BindView(R.id.earnings_bm_last)
    TextView mBmLast;//昨日收益
    @BindView(R.id.earnings_bm_ranking)
    TextView mBmRanking;//昨日排名
    @BindView(R.id.earnings_bm_invent)
    TextView mBmInvent;//邀请直推
    @BindView(R.id.earnings_bm_partner)
    TextView mBmPartner;//合伙人
    @BindView(R.id.earnings_tab)
    PagerSlidingTabStrip mTabStrip;//碗榜
    @BindView(R.id.earnings_appBar)
    AppBarLayout mAppBar;//标题栏
    @BindView(R.id.earnings_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.earnings_root)
    RelativeLayout mRoot;
    @BindView(R.id.earnings_toolBar_title)
    TextView mToolTitle;//标题名称
    @BindView(R.id.earnings_invent_rule)
    TextView mInventRule;
    @BindView(R.id.earnings_toolBar)
    Toolbar mToolBar;
    @BindView(R.id.earnings_collapsing)
    CollapsingToolbarLayout mCollapsing;
    @BindView(R.id.earnings_coordinator)
    CoordinatorLayout mCoord;

    /**
     * One instance is created eagerly when the class loads, and getInstance always returns it, so
     * fields such as currentPage persist across uses of that same object.
     */
    private static EarningsFragment instance = new EarningsFragment();

    public static EarningsFragment getInstance() {
        return instance;
    }

    /**
     * Parallel arrays: the title at index i labels the page whose fragment tag is at index i.
     */
    private String[] titles, fragmentTags;
    private DrawerInterFace drawerInterface;
    /**
     * Updated by the page listener and read in initData to restore the selected page and the tab
     * highlight.
     */
    private int currentPage = 0;
    private EarningsPresenter presenter;
    private Dialog ruleDialog;
    /**
     * Attached to the rule dialog's single button; the isShowing check makes a repeated dismiss do
     * nothing.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ruleDialog != null && ruleDialog.isShowing()) ruleDialog.dismiss();
        }
    };

    public void setDrawerInterface(DrawerInterFace drawerInterface) {
        this.drawerInterface = drawerInterface;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_earnings;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        mCollapsing.setTitleEnabled(false);
        ((BaseActivity) mContext).setSupportActionBar(mToolBar);
        StatusBarUtils2.setStatusBarColor(mContext, R.color.transparent);
        mCoord.setPadding(0, StatusBarUtils2.getStatusBarHeight(), 0, 0);
    }

    @Override
    public void initListener(View rootView, Bundle savedInstanceState) {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerInterface != null) drawerInterface.onDrawerClick();
            }
        });
        // Fades the toolbar from transparent to near-black as the header collapses. Example: an
        // app bar 400 px tall scrolled by 100 px gives scaleY 0.25 and an alpha of 63 (255 × 0.25,
        // truncated).
        mAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int offset = Math.abs(verticalOffset);
                if (offset <= mAppBar.getHeight()) {
                    float scaleY = offset / (float) mAppBar.getHeight();
                    if (scaleY > 1) scaleY = 1;
                    int t = (int) (255 * scaleY);
                    mToolBar.setBackgroundColor(Color.argb(t, 4, 4, 4));
                } else if (offset > mViewPager.getHeight()) {
                    mToolBar.setBackgroundColor(getResources().getColor(R.color.main_black_start));
                }
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The presenter must exist before getInviteInfo below; it reports back through this
        // fragment's EarningsView methods.
        presenter = new EarningsPresenterImpl(this);
        mToolBar.setTitle("");
        mToolTitle.setText(R.string.bm_rating);
        titles = new String[]{getString(R.string.bm_rich_bang), getString(R.string.bm_partner_bang)};
        fragmentTags = new String[]{RichFragment.TAG, PartnerFragment.TAG};
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), titles, fragmentTags));
        // Keeps both pages alive off screen, so switching tabs does not recreate the lists.
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.setCurrentItem(currentPage);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setSelectedTextColor(currentPage);
        presenter.getInviteInfo(this);
        // Built once here and reused: the rule click only shows it, and the button listener only
        // dismisses it.
        ruleDialog = DialogUtils.createSingleButtonDialog(mContext, dismissListener, getString(R.string.pomotion_rule), getString(R.string.invite_rule_text));
    }

    /**
     * One handler for the four header links; the binding class attaches it to each of these views
     * through a debouncing listener.
     */
    @OnClick({R.id.earnings_bm_detail, R.id.earnings_bm_partner, R.id.earnings_bm_invent, R.id.earnings_invent_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.earnings_bm_detail:
                //收支明细
                startActivity(new Intent(mContext, IncomeActivity.class));
                break;
            case R.id.earnings_bm_partner:
                //合伙人
                startActivity(new Intent(mContext, PartnerActivity.class));
                break;
            case R.id.earnings_bm_invent:
                //邀请直推
                startActivity(new Intent(mContext, InviteActivity.class));
                break;
            case R.id.earnings_invent_rule:
                //邀请规则
                if (ruleDialog != null && !ruleDialog.isShowing()) ruleDialog.show();
                break;
        }
    }

    @Override
    public void showError(BasicResponse response, String msg) {
        WalletUtils.showResponseError(mContext,response,msg);
    }

    @Override
    public void setPartnerList(Partner partner) {
    }

    @Override
    public void setRichRank(Rich rich) {
    }

    @Override
    public void setInviteCode(Invite invite) {
    }

    /**
     * Each field is overwritten only when the server sent a non-empty value, so missing fields
     * keep their current text. Token amounts go through a two-decimal formatter, while the rank is
     * shown as sent. When is_root is null, the partner link keeps its current visibility.
     */
    @Override
    public void setInviteInfo(InviteInfo info) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.getTotal_token_yesterday()))
                mBmLast.setText(WalletUtils.formatEtherTwoDecimals(info.getTotal_token_yesterday()));
            if (!TextUtils.isEmpty(info.getCurrent_rank()))
                mBmRanking.setText(info.getCurrent_rank());
            if (!TextUtils.isEmpty(info.getMy_token_amount()))
                mBmNum.setText(WalletUtils.formatEtherTwoDecimals(info.getMy_token_amount()));
            //判断合伙渠道可以显示
            if (info.getIs_root() != null) {
                boolean show = info.getIs_root();
                mBmPartner.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void setPartnerInvite(BaseResult result) {
    }

    @Override
    public void setPartnerInfo(PartnerInfo info) {
    }
}

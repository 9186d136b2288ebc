/*
 * Hosts four red-coin record tabs in a ViewPager, with a sliding tab strip. initData sets the
 * title bar. initView tracks the selected page in currentPage. initListener builds the title and
 * tag arrays and gives them to EarningsPagerAdapter, then links the tab strip to the pager.
 */
package com.calrenor.links.view.earnings.income;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.adapter.EarningsPagerAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.customeview.PagerSlidingTabStrip;
import com.calrenor.links.utils.customeview.TitleBar;

/**
 * 交易记录具体显示的页面，提供了二级分类
 */

public class IncomeActivity extends BaseActivity {
    @BindView(R.id.income_title)
    TitleBar mTitleBar;
    @BindView(R.id.income_tab)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.income_viewPager)
    ViewPager mViewPager;
    private String[]titles;
    /**
     * Starts at 0 and is updated only by onPageSelected. It is read in initListener to choose the
     * first page and the highlighted tab.
     */
    private int currentPage=0;
    /**
     * Index-aligned with titles: 0 all, 1 transfer, 2 hd wallet, 3 game. Reordering one array
     * without the other mismatches tab labels and fragments.
     */
    private  String[] fragmentTags; //用以区分的Fragment标签

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_my_income;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar,R.string.my_income_records);
        mTitleBar.setBackground(getResources().getDrawable(R.drawable.coin_detail_bg));
    }

    @Override
    public void initView() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recording the position here gives currentPage the page the user last chose.
                currentPage=position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initListener() {
        titles=new String[]{getString(R.string.all_text),getString(R.string.transaction_text),
                getString(R.string.hd_wallet_income),  getString(R.string.game_tab_text)};
        // Each tag is the fragment's simple class name, taken from that fragment's public
        // constant.
        fragmentTags=new String[]{AllFragment.ALL_FRAGMENT_TAG,TransferFragment.TRANSFER_FRAGMENT_TAG,
                HdWalletFragment.HD_WALLET_FRAGMENT_TAG,GameFragment.GAME_FRAGMENT_TAG};
        mViewPager.setAdapter(new EarningsPagerAdapter(getSupportFragmentManager(),titles,fragmentTags));
        // The limit equals the page count, 4. The pager therefore keeps every other page alive and
        // no tab's view is torn down when the user swipes away.
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.setCurrentItem(currentPage);
        mTabStrip.setViewPager(mViewPager);
        // The tab strip highlights the tab at currentPage so that it matches the page shown.
        mTabStrip.setSelectedTextColor(currentPage);
    }
}

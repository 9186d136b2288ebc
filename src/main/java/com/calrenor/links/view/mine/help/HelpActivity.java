/*
 * Shows the help centre: a title bar over a tab strip and a ViewPager with three pages (common
 * questions, operation videos, service support). initListener builds the pager from two parallel
 * arrays, one of tab labels and one of fragment TAG strings, and links the tab strip to the pager.
 * The page-change listener set in initView keeps currentPage in step with the page the user
 * selects. currentPage is read when the pager is built, to choose the starting page and the
 * highlighted tab.
 */
package com.calrenor.links.view.mine.help;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.adapter.HelpPagerAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.customeview.PagerSlidingTabStrip;
import com.calrenor.links.utils.customeview.TitleBar;

/**
 * 帮助中心
 */
public class HelpActivity extends BaseActivity {


    @BindView(R.id.help_title)
    TitleBar mTitleBar;
    @BindView(R.id.help_tabGroup)
    PagerSlidingTabStrip tabGroup;
    @BindView(R.id.help_viewpager)
    ViewPager viewPager;

    private HelpPagerAdapter pagerAdapter;
    /**
     * Tab labels; tabContents below holds the TAG keys handed to HelpPagerAdapter, filled in the
     * same order so index i of each array describes one tab.
     */
    private String[] tabTitles;
    private String[] tabContents;
    /**
     * Index of the selected page, 0 until the user swipes or taps a tab.
     */
    private int currentPage = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        initTitleBar(mTitleBar, R.string.help_center);
    }

    @Override
    public void initView() {


        // Only onPageSelected does work: it records the new index.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
    public void initListener() {
        tabTitles = new String[]{getString(R.string.help_question), getString(R.string.help_video), getString(R.string.help_support)};
        tabContents = new String[]{QuestionFragment.TAG, OperateVideoFragment.TAG, ServiceSupportFragment.TAG};
        pagerAdapter = new HelpPagerAdapter(getSupportFragmentManager(), tabTitles, tabContents);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count (3) keeps every page attached instead of recreating it
        // when it moves off screen.
        viewPager.setOffscreenPageLimit(tabContents.length);
        viewPager.setCurrentItem(currentPage);
        tabGroup.setViewPager(viewPager);
        tabGroup.setSelectedTextColor(currentPage);
    }
}

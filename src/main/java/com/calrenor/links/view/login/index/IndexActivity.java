/*
 * Hosts the three-page ViewPager for the login index screens. BaseActivity is expected to call
 * initData, initView and initListener. initData styles the status bar. initView registers a page
 * listener that records the selected index in currentPage. initListener builds the adapter from
 * three fragment tags and shows the page held in currentPage.
 */
package com.calrenor.links.view.login.index;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.adapter.LoginPagerAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.StatusBarUtils2;

public class IndexActivity extends BaseActivity {

    @BindView(R.id.index_viewpager)
    ViewPager viewPager;


    private LoginPagerAdapter pagerAdapter;
    /**
     * Index of the selected page, kept current by onPageSelected and passed to setCurrentItem in
     * initListener; the initial 0 opens the first page.
     */
    private int currentPage =0;
    /**
     * Tags handed to LoginPagerAdapter in page order, one per fragment; their count also sets the
     * offscreen limit.
     */
    private String[] fragmentTags;

    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtils2.setStatusBarColor(this, R.color.white);
        StatusBarUtils2.setStatusBarMode(this, StatusBarUtils2.getStatusBarMode(this));
    }

    @Override
    public void initView() {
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
        fragmentTags = new String[3];
        fragmentTags[0] = IndexOneFragment.TAG;
        fragmentTags[1] = IndexTwoFragment.TAG;
        fragmentTags[2] = IndexThreeFragment.TAG;

        pagerAdapter = new LoginPagerAdapter(getSupportFragmentManager(), fragmentTags);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count (3) keeps every other page alive on both sides, so
        // swiping does not recreate the fragments.
        viewPager.setOffscreenPageLimit(fragmentTags.length);
        viewPager.setCurrentItem(currentPage);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_index;
    }
}

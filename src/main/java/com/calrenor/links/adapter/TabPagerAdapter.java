/*
 * Feeds the ranking pager one page per tag. Each page takes its title from titles at the same
 * index, so titles must be at least as long as tags, because getCount reads only tags.
 */
package com.calrenor.links.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calrenor.links.view.earnings.PartnerFragment;
import com.calrenor.links.view.earnings.RichFragment;

/**
 * Ranking tabs. Page order follows the tags array; each tag maps to one lazily created, reused
 * fragment.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private RichFragment richFragment;
    private PartnerFragment partnerFragment;

    private String[] titles;
    private String[] tags;

    public TabPagerAdapter(FragmentManager fm, String[] titles, String[] tags) {
        super(fm);
        this.titles = titles;
        this.tags = tags;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of titles throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // the position. If a tag is listed twice, both pages get the same cached instance.
        String tag = tags[position];
        if (RichFragment.TAG.equals(tag)) {
            if (richFragment == null) richFragment = RichFragment.newInstance();
            return richFragment;
        } else if (PartnerFragment.TAG.equals(tag)) {
            if (partnerFragment == null) partnerFragment = PartnerFragment.newInstance();
            return partnerFragment;
        }
        // An unrecognised tag yields no page.
        return null;
    }

    @Override
    public int getCount() {
        // The page count comes from tags alone.
        return tags.length;
    }
}

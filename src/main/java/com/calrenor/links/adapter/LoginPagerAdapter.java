/*
 * Feeds the three login intro pages to a ViewPager from an array of tag strings. getItem maps a
 * position to a tag. createFragment returns one cached fragment per known tag, built on first
 * request with its tag stored under TAG in its arguments. No page titles are supplied, and an
 * unknown tag yields null.
 */
package com.calrenor.links.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;

import com.calrenor.links.view.login.index.IndexOneFragment;
import com.calrenor.links.view.login.index.IndexThreeFragment;
import com.calrenor.links.view.login.index.IndexTwoFragment;

public class LoginPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private IndexOneFragment indexOneFragment;
    private IndexTwoFragment indexTwoFragment;
    private IndexThreeFragment indexThreeFragment;

    /**
     * The order of the tags sets the page order, and their count sets the page count.
     */
    private String[] tags;

    public LoginPagerAdapter(android.support.v4.app.FragmentManager fm, String[] tags) {
        super(fm);
        this.tags = tags;
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo wraps positions past the end; for example, position 3 with 3 tags reads
        // tags[0].
        return createFragment(tags[position % tags.length]);
    }

    @Override
    public int getCount() {
        return tags.length;
    }

    /**
     * Tags are compared with equals against each fragment class's TAG constant, so a null tag
     * matches none and yields null.
     */
    private Fragment createFragment(String tag) {
        if (IndexOneFragment.TAG.equals(tag)) {
            if (indexOneFragment == null) {
                indexOneFragment = IndexOneFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", IndexOneFragment.TAG);
                indexOneFragment.setArguments(bundle);
            }
            return indexOneFragment;
        } else if (IndexTwoFragment.TAG.equals(tag)) {
            if (indexTwoFragment == null) {
                indexTwoFragment = IndexTwoFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", IndexTwoFragment.TAG);
                indexTwoFragment.setArguments(bundle);
            }
            return indexTwoFragment;
        } else if (IndexThreeFragment.TAG.equals(tag)) {
            if (indexThreeFragment == null) {
                indexThreeFragment = IndexThreeFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("TAG", IndexThreeFragment.TAG);
                indexThreeFragment.setArguments(bundle);
            }
            return indexThreeFragment;
        }
        return null;
    }
}

/*
 * Backs a ViewPager with a list of fragments and their tab titles. instantiateItem and destroyItem
 * are overridden: fragments are added once to the FragmentManager, tagged by class name, and their
 * views are moved in and out of the pager container. The fragments are not saved or removed. After
 * notifyDataSetChanged, the next getCount calls to getItemPosition return POSITION_NONE, so every
 * page is rebuilt.
 */
package com.calrenor.links.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calrenor.links.base.BaseFragmentWithCallback;

import java.util.List;

public class TabPagerAdapter2 extends FragmentStatePagerAdapter {
    private String[] titles;
    private FragmentManager fragmentManager;
    private List<BaseFragmentWithCallback> fragments;

    /**
     * Number of upcoming getItemPosition calls that must still report POSITION_NONE. It is set to
     * getCount on each notifyDataSetChanged and counts down to zero.
     */
    private int currentCount = 0;

    public TabPagerAdapter2(FragmentManager fm, String[] titles, List<BaseFragmentWithCallback> fragmentList) {
        super(fm);
        this.titles = titles;
        fragments = fragmentList;
        fragmentManager = fm;
    }

    /**
     * Does not notify the pager; call notifyDataSetChanged afterwards to refresh tab titles.
     */
    public void setTitles(String[] strings) {
        titles = strings;
    }

    /**
     * Does not notify the pager; notifyDataSetChanged must follow for the new list to be used.
     */
    public void setFragments(List<BaseFragmentWithCallback> fragmentList) {
        fragments = fragmentList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must hold an entry for every position below getCount.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo keeps the index inside the list, though getCount already equals the list
        // size.
        return fragments.get(position % fragments.size());
    }

    @Override
    public int getItemPosition(Object object) {
        // With 3 fragments, notifyDataSetChanged sets the counter to 3. The next three calls
        // return POSITION_NONE so the pager drops and re-creates those pages, and the fourth falls
        // back to the default answer.
        if (currentCount > 0) {
            currentCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void notifyDataSetChanged() {
        currentCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Replaces the state adapter's own transaction handling; a fragment is added only if it is
        // not already attached.
        Fragment fragment = getItem(position);
        // Add the fragment by its class name if it is not attached yet
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(fragment, fragment.getClass().getSimpleName());
            transaction.commit();
            // Runs the commit immediately so the fragment's view can exist before the check below.
            fragmentManager.executePendingTransactions();
        }
        // The view is added only when it exists and has no parent, since a view already in a
        // container cannot be added again.
        if (fragment.getView() != null && fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment f = (Fragment) object;
        // Only the view leaves the container; the fragment stays added, so a later instantiateItem
        // skips the add and reuses its view.
        container.removeView(f.getView());
    }

}

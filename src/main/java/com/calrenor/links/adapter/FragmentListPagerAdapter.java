/*
 * Pages a caller-supplied list of BaseFragmentWithCallback fragments in a ViewPager and lets them
 * be replaced and redrawn. After setTitles or setFragments, notifyDataSetChanged sets a counter to
 * the page count. getItemPosition then answers POSITION_NONE that many times, so the pager drops
 * and re-creates each page. instantiateItem adds fragments to the FragmentManager itself and
 * attaches their views to the container. destroyItem only detaches the view.
 */
package com.calrenor.links.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.calrenor.links.base.BaseFragmentWithCallback;

import java.util.List;

public class FragmentListPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    private List<BaseFragmentWithCallback> fragments;
    private String[] titles;

    private android.support.v4.app.FragmentManager fragmentManager;

    /**
     * Number of getItemPosition calls that still answer POSITION_NONE; reset to the page count on
     * every notifyDataSetChanged.
     */
    private int pendingRefreshCount = 0;

    public FragmentListPagerAdapter(android.support.v4.app.FragmentManager fm, String[] titles, List<BaseFragmentWithCallback> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
        this.fragmentManager = fm;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setFragments(List<BaseFragmentWithCallback> fragments) {
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position % fragments.size());
    }

    /**
     * @param object
     *            对象
     * @return 在ViewPager中的位置 A
     *         return POSITION_UNCHANGED (默认)可以有更好的性能 调用notifyDataSetChanged()后仍可以正常运行
     * B
     *         return POSITION_NONE notifyDataSetChanged()后 所有的item就会重新加载
     */
    @Override
    public int getItemPosition(Object object) {
        // 这种方式能够解决无论有多少个Fragment都能刷新。
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    // 这里需要单独重写notifyDataSetChanged()方法。
    @Override
    public void notifyDataSetChanged() {
        // Set before the superclass call, because that call queries getItemPosition for the
        // current pages and must see the counter. For example, 3 pages produce 3 POSITION_NONE
        // answers.
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        // The add runs immediately through executePendingTransactions, so any view the fragment
        // creates is present when getView is checked below.
        if (!fragment.isAdded()) {
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(fragment, fragment.getClass().getSimpleName());
            // 提交活动，异次性执行以上命令
            fragmentTransaction.commit();
            fragmentManager.executePendingTransactions();
        }
        // The view is attached only when it exists and has no parent, so a view already inside a
        // container is not added again.
        if (fragment.getView() != null) {
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed. The fragment stays added, so the next instantiateItem skips
        // the transaction and reattaches the view.
        container.removeView(((Fragment) object).getView());
    }
}

/*
 * Fragment base that loads data when the pager marks the fragment as visible to the user. It
 * records the current visibility in the visible field.
 */
package com.calrenor.links.base;

public abstract class LazyLoadFragment extends BaseFragment {

    protected boolean visible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the hint stored by super. loadData runs on every change to visible, so
        // returning to a page loads it again.
        if (getUserVisibleHint()) {
            visible = true;
            onUserVisible();
        } else {
            visible = false;
            onUserInvisible();
        }
    }

    /**
     * 可见
     */
    protected void onUserVisible() {
        // Subclasses that override onUserVisible without calling super no longer load data.
        loadData();
    }

    /**
     * 不可见
     */
    protected void onUserInvisible() {
    }

    /**
     * 加载数据,由子类去填充
     */
    protected abstract void loadData();
}

/*
 * First page of the login index pager: it only supplies the fragment_index_one layout, leaves all
 * three init hooks empty, and exposes TAG for IndexActivity's list of fragment tags.
 */
package com.calrenor.links.view.login.index;

import android.os.Bundle;
import android.view.View;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseFragment;

public class IndexOneFragment extends BaseFragment {
    /**
     * Fixed string IndexActivity puts first in the tags passed to LoginPagerAdapter.
     */
    public static final String TAG = "com.calrenor.links.view.login.index.a";

    public static IndexOneFragment newInstance() {
        return new IndexOneFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_one;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initListener(View view, Bundle savedInstanceState) {

    }
}

/*
 * Last page of the login index pager, showing fragment_index_three with one button that opens
 * CreateWalletActivity. Clicks reach onViewClicked through the listener that
 * IndexThreeFragment_ViewBinding sets on index_three_btn; the init hooks are empty.
 */
package com.calrenor.links.view.login.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseFragment;
import com.calrenor.links.view.login.mnemonic.CreateWalletActivity;

public class IndexThreeFragment extends BaseFragment {

    /**
     * Unlike the other two pages, this tag is the fully qualified class name.
     */
    public static final String TAG = IndexThreeFragment.class.getName();
    @BindView(R.id.index_three_btn)
    TextView mBtn;

    public static IndexThreeFragment newInstance() {
        return new IndexThreeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_three;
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

    @OnClick(R.id.index_three_btn)
    public void onViewClicked() {
        // mContext comes from BaseFragment; no intent flags are set and nothing is finished, so
        // going back returns to this page.
        startActivity(new Intent(mContext, CreateWalletActivity.class));
    }
}

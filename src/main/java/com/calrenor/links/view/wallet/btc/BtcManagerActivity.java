/*
 * A menu screen with a title bar and two rows; tapping a row opens either the screen that creates
 * a multisig wallet or the one that joins it, and nothing else happens here.
 */
package com.calrenor.links.view.wallet.btc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.customeview.TitleBar;

/**
 * Multisig wallets: create one, or join one shared with you.
 */
public class BtcManagerActivity extends BaseActivity {

    /**
     * Injected by ButterKnife from the layout that getLayoutId names, so each id must exist in
     * that layout.
     */
    @BindView(R.id.btc_manager_title)
    TitleBar mTitleBar;
    @BindView(R.id.btc_manager_create)
    LinearLayout mCreate;
    @BindView(R.id.btc_manager_join)
    LinearLayout mJoin;

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.btc_manager_text);
    }

    /**
     * The ids listed here must match the case labels below; an id bound here but not handled falls
     * through the switch and does nothing.
     */
    @OnClick({R.id.btc_manager_create, R.id.btc_manager_join})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btc_manager_create:
                // context comes from BaseActivity; this screen is not finished, so it stays on the
                // back stack under the opened one.
                startActivity(new Intent(context, CreateSignaturesWalletActivity.class));
                break;
            case R.id.btc_manager_join:
                startActivity(new Intent(context, JoinSignaturesWalletActivity.class));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_btc_manager;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }
}

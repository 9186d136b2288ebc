/*
 * Shows a wallet's "more" screen with a title bar and two actions: info opens BtcInfoActivity, and
 * remove shows a toast. Only the layout id and data set-up hooks do work; initView and
 * initListener are left empty. Clicks arrive through the binding class, which sends both buttons
 * to onViewClicked.
 */
package com.calrenor.links.view.wallet.btc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.customeview.TitleBar;

public class BtcMoreActivity extends BaseActivity {

    @BindView(R.id.btc_more_title)
    TitleBar mTitleBar;

    /*init activity fragment or data*/
    @Override
    public void initData(Bundle savedInstanceState) {
        // Sets the title bar's text from the more_text string resource.
        initTitleBar(mTitleBar, R.string.more_text);
    }


    @OnClick({R.id.btc_more_info, R.id.btc_more_remove})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; any other id matches no case and does nothing.
        switch (view.getId()) {
            case R.id.btc_more_info:
                Intent intent = new Intent(context, BtcInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.btc_more_remove:
                // Shows only a toast here; no wallet data is changed in this method.
                ToastUtils.showSimpleToastRes(context, R.string.remove_wallet);
                break;
        }
    }

    /*get activity layout id */
    @Override
    public int getLayoutId() {
        return R.layout.activity_btc_more;
    }

    /* init view*/
    @Override
    public void initView() {

    }

    /*init listener*/
    @Override
    public void initListener() {

    }
}

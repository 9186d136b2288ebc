package com.calrenor.links.view.wallet.btc;

import android.os.Bundle;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.customeview.TitleBar;

/**
 * The info row of BtcMoreActivity: a titled screen, as it is given nothing to show.
 */
public class BtcInfoActivity extends BaseActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar((TitleBar) findViewById(R.id.btc_info_title), R.string.btc_info_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_btc_info;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }
}

/*
 * Shows a static help screen for entering the secure words: the base activity inflates the
 * returned layout, and initData only sets up the title bar, with no views or listeners to wire.
 */
package com.calrenor.links.view.ble;

import android.os.Bundle;

import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

/**
 * 秘语助记词输入帮助页面
 */
public class BLEWalletRevertHelpActivity extends BLEActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_ble_wallet_revert_help;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar((TitleBar) findViewById(R.id.title_ble_wallet_revert_help), R.string.ble_secure_words_input_help);
    }
    @Override
    public void initView() {
    }


    @Override
    public void initListener() {
    }
}

/*
 * Entry screen for choosing between creating a new wallet and importing an existing one. Each
 * button logs a user action through UserActionReporter and then opens SetPassWordActivity. The
 * import path adds the boolean extra isRecover set to true, so the same password screen learns
 * whether the flow is a recovery.
 */
package com.calrenor.links.view.login.mnemonic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.StatusBarUtils2;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.login.SetPassWordActivity;

/**
 * 创建钱包，导入钱包
 */
public class CreateWalletActivity extends BaseActivity {
    @BindView(R.id.wallet_create_btn)
    TextView mCreateBtn;
    @BindView(R.id.wallet_recover_btn)
    TextView mRecoverBtn;

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_wallet;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the status bar is styled here; the buttons are wired by
        // CreateWalletActivity_ViewBinding.
        StatusBarUtils2.setTranslucentStatus(this);

    }


    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @OnClick({R.id.wallet_create_btn, R.id.wallet_recover_btn})
    public void onViewClicked(View view) {
        // The view id picks the branch. Both branches report under WalletUtils.getPrefixedKey()
        // and differ only in the action name ("create" or "import") and the label string.
        switch (view.getId()) {
            case R.id.wallet_create_btn:
                UserActionReporter.getInstance().recordUserAction(this, WalletUtils.getPrefixedKey(), "create",
                        getString(R.string.create_wallet_click));
                startActivity(new Intent(context, SetPassWordActivity.class));
                break;
            case R.id.wallet_recover_btn:
                UserActionReporter.getInstance().recordUserAction(this, WalletUtils.getPrefixedKey(), "import",
                        getString(R.string.record_wallet_click));
                Intent intent = new Intent(context, SetPassWordActivity.class);
                // Only the import path sets isRecover, so on create the extra is absent and a
                // getBooleanExtra read with default false sees false.
                intent.putExtra("isRecover", true);
                startActivity(intent);
                break;
        }
    }
}

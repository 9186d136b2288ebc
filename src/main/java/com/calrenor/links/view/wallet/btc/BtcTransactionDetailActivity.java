/*
 * A transaction detail screen that only sets its title bar to the transaction info string; the
 * other bound views keep whatever their layout defines.
 */
package com.calrenor.links.view.wallet.btc;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.customeview.TitleBar;

public class BtcTransactionDetailActivity extends BaseActivity {
    @BindView(R.id.btc_transaction_title)
    TitleBar mTitleBar;
    @BindView(R.id.btc_transaction_value)
    TextView mValue;
    @BindView(R.id.btc_transaction_type)
    TextView mType;
    @BindView(R.id.btc_transaction_receive)
    TextView mReceive;
    @BindView(R.id.btc_transaction_state)
    TextView mState;
    @BindView(R.id.btc_transaction_account)
    TextView mAccount;
    @BindView(R.id.btc_transaction_fee)
    TextView mFee;
    @BindView(R.id.btc_transaction_time)
    TextView mTime;
    @BindView(R.id.btc_transaction_rv)
    RecyclerView mRv;


    /**
     * The title comes from a string resource, not from intent extras.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar,R.string.transaction_info_text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_btc_transaction;
    }

    /**
     * The view and listener hooks are empty, so this screen wires no clicks and loads no data.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }
}

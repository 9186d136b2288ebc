/*
 * Shows one transaction record with its coin, both passed as intent extras: the signed amount,
 * fiat estimate, addresses, memo or fee, status, time and hash. initView stores the extras and
 * picks the explorer link text and address. initListener reads those stored fields to fill the
 * views. onViewClicked copies the hash or opens the stored address in BannerActivity.
 */
package com.calrenor.links.view.wallet.transaction;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Record;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.find.BannerActivity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TransactionDetailActivity extends BaseActivity {
    @BindView(R.id.transaction_title)
    TitleBar mTitleBar;

    @BindView(R.id.transaction_money_tv)
    TextView mMoneyTv;

    @BindView(R.id.transaction_value_tv)
    TextView mValueTv;

    @BindView(R.id.transaction_type)
    TextView mType;

    @BindView(R.id.transaction_state)
    TextView mState;

    @BindView(R.id.transaction_from_title)
    TextView mFromTitle;

    @BindView(R.id.transaction_to_title)
    TextView mToTitle;

    @BindView(R.id.transaction_to)
    TextView mTo;

    @BindView(R.id.transaction_from)
    TextView mFrom;

    @BindView(R.id.transaction_memo)
    TextView mMemo;

    @BindView(R.id.transaction_free)
    TextView mFree;

    @BindView(R.id.transaction_time)
    TextView mTime;

    @BindView(R.id.transaction_hash)
    TextView mHash;

    @BindView(R.id.transaction_jump_web)
    TextView mJump;

    @BindView(R.id.transaction_memo_group)
    RelativeLayout mMemoGroup;

    @BindView(R.id.transaction_fee_group)
    RelativeLayout mFeeGroup;

    /**
     * Two-decimal pattern for the fiat estimate. The date code in initListener uses its own local
     * variable of the same name.
     */
    private DecimalFormat mFormat;

    private Coin mCoin;
    private Record.RecordData mRecord;

    /**
     * Explorer address built in initView. It stays null when no coin extra was given.
     */
    private String mJumpUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_transaction_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.transaction_info_text);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void initView() {
        mRecord = (Record.RecordData) getIntent().getSerializableExtra("record_data");
        mCoin = (Coin) getIntent().getSerializableExtra("coin_data");

        if (mCoin != null) {
            // BTC and USDT are matched by title first, then F_id 3, 4 and 5 are checked. Any other
            // coin falls through to the last choice. The record's transaction hash is appended to
            // each base address.
            if (getString(R.string.btc_text).equals(mCoin.getTitle())) {
                mJump.setText(R.string.btc_web_text);
                mJumpUrl = "https://live.blockcypher.com/btc/tx/" + mRecord.getTransaction_hash();
            } else if (getString(R.string.usdt_text).equals(mCoin.getTitle())) {
                mJump.setText(R.string.usdt_web_text);
                mJumpUrl = "https://omniexplorer.info/tx/" + mRecord.getTransaction_hash();
            } else if (mCoin.getF_id() == 3) {
                mJump.setText(R.string.eos_web_text);
                mJumpUrl = "https://eospark.com/tx/" + mRecord.getTransaction_hash();
            } else if (mCoin.getF_id() == 4) {
                mJump.setText(R.string.trx_web_text);
                mJumpUrl = "https://tronscan.org/#/transaction/" + mRecord.getTransaction_hash();
            } else if (mCoin.getF_id() == 5) {
                mJump.setText(R.string.bhp_web_text);
                mJumpUrl = "https://exp.bhpa.io/txContent?txid=" + mRecord.getTransaction_hash();
            } else {
                mJump.setText(R.string.eth_web_text);
                mJumpUrl = "https://etherscan.io/tx/" + mRecord.getTransaction_hash();
            }
        }
    }

    @Override
    public void initListener() {
        mFormat = new DecimalFormat("0.00");
        // Everything below needs both extras. Without either one, the views keep their layout
        // defaults.
        if (mRecord != null && mCoin != null) {
            // The sign comes from direction: a from_address equal to the wallet address, ignoring
            // case, gives minus, and anything else gives plus.
            if (mRecord.getFrom_address() != null && mRecord.getFrom_address().equalsIgnoreCase(mCoin.getAddress())) {//转账
                if (!TextUtils.isEmpty(mRecord.getValue()) && !TextUtils.isEmpty(mCoin.getTitle())) {
                    mValueTv.setText(getString(R.string.minus_flag) + mRecord.getValue() + getString(R.string.space_text) + mCoin.getTitle());
                }
            } else {//接收
                if (!TextUtils.isEmpty(mRecord.getValue()) && !TextUtils.isEmpty(mCoin.getTitle())) {
                    mValueTv.setText(getString(R.string.plus_flag) + mRecord.getValue() + getString(R.string.space_text) + mCoin.getTitle());
                }
            }

            // F_id 3 shows the memo group, filled from the record's data field, and hides the fee.
            // Other coins do the reverse. With an empty coin id, both groups keep their layout
            // visibility.
            if (!TextUtils.isEmpty(mCoin.getCoinid())) {
                if (mCoin.getF_id() == 3) { // eos显示备注
                    mFeeGroup.setVisibility(View.GONE);
                    mMemoGroup.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mRecord.getData())) {
                        mMemo.setText(mRecord.getData());
                    }
                } else {
                    mFeeGroup.setVisibility(View.VISIBLE);
                    mMemoGroup.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(mRecord.getTo_address())) {
                mTo.setText(mRecord.getTo_address());
            }
            if (!TextUtils.isEmpty(mRecord.getFrom_address())) {
                mFrom.setText(mRecord.getFrom_address());
            }

            //根据操作类型显示标题
            if (!TextUtils.isEmpty(mRecord.getScript_pub_key()) && !mRecord.getScript_pub_key().equals("transfer")) {
                // Only actions other than transfer retitle the from and to labels. For sellram,
                // the amount is also rewritten with a plus sign, replacing the sign chosen above.
                String action = mRecord.getScript_pub_key();
                switch (action) {
                    case "updateauth": //授权
                        mFromTitle.setText(R.string.tran_from_text);
                        break;
                    case "buyram": //购买内存
                        mFromTitle.setText(R.string.tran_buy_text);
                        break;
                    case "sellram": //出售内存
                        mFromTitle.setText(R.string.tran_sell_title);
                        mValueTv.setText(getString(R.string.plus_flag) + mRecord.getValue() + getString(R.string.space_text) + mCoin.getTitle());
                        break;
                    case "newaccount": //创建账户
                        mFromTitle.setText(R.string.tran_create_text);
                        break;
                    case "delegatebw": //抵押
                        mFromTitle.setText(R.string.tran_drawee_text);
                        break;
                    default:
                        mFromTitle.setText(R.string.tran_from_text);
                        break;
                }
                mToTitle.setText(R.string.tran_receive_text);
            }

            BigDecimal resultMoney = BigDecimal.valueOf(0);
            // Fiat value is amount × price, for example 1.5 × 6.8 = 10.2, shown as 10.20. With no
            // price or value it stays 0.00. When both are present, the record value must be a numeric
            // string, because BigDecimal rejects anything else.
            if (WalletUtils.isCnyCurrency()) { //换算成CNY
                if (!TextUtils.isEmpty(mCoin.getCny_money()) && !TextUtils.isEmpty(mRecord.getValue())) {
                    resultMoney = new BigDecimal(mRecord.getValue()).multiply(new BigDecimal(mCoin.getCny_money()));
                }
            } else {
                if (!TextUtils.isEmpty(mCoin.getUsd_money()) && !TextUtils.isEmpty(mRecord.getValue())) {
                    resultMoney = new BigDecimal(mRecord.getValue()).multiply(new BigDecimal(mCoin.getUsd_money()));
                }
            }
            // DecimalFormat rounds half-even by default, so 0.125 shows as 0.12 and 0.135 as 0.14.
            // The unit comes from AppConfig, not from the coin.
            mMoneyTv.setText(getString(R.string.about_flag_text) +
                    mFormat.format(resultMoney) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());

            if (!TextUtils.isEmpty(mRecord.getType())) {
                mType.setText(mRecord.getType());
            }

            // A null status leaves the layout text. Codes 0, 1 and 2 pick the waiting, finished
            // and failed strings, and any other code picks the in-progress string.
            if (mRecord.getStatus() != null) {
                switch (mRecord.getStatus()) {
                    case 1:
                        mState.setText(getString(R.string.finished_text));
                        break;
                    case 2:
                        mState.setText(getString(R.string.tran_fail_text));
                        break;
                    case 0:
                        mState.setText(getString(R.string.wait_corfim_text));
                        break;
                    default:
                        mState.setText(getString(R.string.traning_text));
                        break;
                }
            }

            //不同币种的手续费单位不一样
            if (!TextUtils.isEmpty(mRecord.getFee())) {
                // The fee unit depends on F_id: 2 uses eth_text, 4 uses trx_text, and any other
                // value shows the coin id. For example, a fee of 0.1 on F_id 4 shows 0.1, a space,
                // then trx_text.
                if (mCoin.getF_id() == 2) { //ETH类
                    mFree.setText(mRecord.getFee() + getString(R.string.space_text) + getString(R.string.eth_text));
                } else if (mCoin.getF_id() == 4) { //TRX类
                    mFree.setText(mRecord.getFee() + getString(R.string.space_text) + getString(R.string.trx_text));
                } else { //其他币种
                    mFree.setText(mRecord.getFee() + getString(R.string.space_text) + mCoin.getCoinid());
                }
            }

            if (mRecord.getCreated_at() != null) {
                // created_at is taken as epoch milliseconds and formatted in the device's default
                // time zone.
                Date date = new Date(mRecord.getCreated_at());
                SimpleDateFormat mFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                mTime.setText(mFormat.format(date));
            }

            if (!TextUtils.isEmpty(mRecord.getTransaction_hash())) {
                mHash.setText(mRecord.getTransaction_hash());
            }
        }
    }

    @OnClick({R.id.transaction_hash, R.id.transaction_jump_web})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.transaction_hash:
                ClipboardManager myClipboard;
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("Label", mHash.getText().toString().trim());
                if (myClipboard != null) {
                    myClipboard.setPrimaryClip(myClip);
                    ToastUtils.showSimpleToast(context, this.getString(R.string.content_already_copy));
                }
                break;
            case R.id.transaction_jump_web: // 跳转网页
                Intent intent = new Intent(context, BannerActivity.class);
                intent.putExtra("hash_url", mJumpUrl);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}

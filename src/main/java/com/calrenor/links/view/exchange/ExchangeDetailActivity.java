/*
 * Shows the details of one currency exchange record that another screen passes in through the
 * launching Intent. initListener reads the record and fills the state, amounts, rate, addresses,
 * fee, time and order number, skipping any field whose source value is empty. It also works out
 * block explorer URLs for the two transaction hashes and keeps them in fields. onViewClicked later
 * reads those fields, so tapping an address opens BannerActivity only when initListener stored a
 * URL for that side.
 */
package com.calrenor.links.view.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.model.bean.ChangeRecord;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.TimeUtils;
import com.calrenor.links.utils.FrescoHelper;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.find.BannerActivity;

public class ExchangeDetailActivity extends BaseActivity {

    @BindView(R.id.exchange_detail_title)
    TitleBar mTitleBar;
    @BindView(R.id.detail_state)
    TextView stateTv;
    @BindView(R.id.detail_from_img)
    SimpleDraweeView mFromImg;
    @BindView(R.id.detail_from_num)
    TextView mFromNum;
    @BindView(R.id.detail_to_img)
    SimpleDraweeView mToImg;
    @BindView(R.id.detail_to_num)
    TextView mToNum;
    @BindView(R.id.detail_exchange_rate)
    TextView mExchangeRate;
    @BindView(R.id.detail_from_address)
    TextView mFromAddress;
    @BindView(R.id.detail_to_address)
    TextView mToAddress;
    @BindView(R.id.detail_fee_tv)
    TextView mFeeTv;
    @BindView(R.id.detail_time_tv)
    TextView mTimeTv;
    @BindView(R.id.detail_order_number)
    TextView mOrderNumber;
    @BindView(R.id.detail_from_address_title)
    TextView mFromAddressTitle;
    @BindView(R.id.detail_to_address_title)
    TextView mToAddressTitle;

    /**
     * Taken from the "record_data" Intent extra; stays null when the extra is absent, and then
     * every view keeps its layout default.
     */
    private ChangeRecord.ChangeRecordData recordData;
    /**
     * Set only when the record has a from address and a real from hash, otherwise left null;
     * onViewClicked then ignores taps on the from address. toHashUrl follows the same rule for the
     * target side.
     */
    private String fromHashUrl;
    private String toHashUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_record_detail;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only the title is set here; all record fields are filled in initListener.
        initTitleBar(mTitleBar, R.string.exchange_detail);
    }

    @Override
    public void initListener() {
        // getSerializableExtra returns null for a missing key, and the null check below then skips
        // all population; an extra of another type would fail on this cast.
        recordData = (ChangeRecord.ChangeRecordData) getIntent().getSerializableExtra("record_data");
        if (recordData != null) {

            // The from amount is shown only when a coin code is present, because the code is
            // appended to it and also selects the icon.
            if (!TextUtils.isEmpty(recordData.getFromCoinCode())) {
                if (!TextUtils.isEmpty(recordData.getFromCoinAmount())) {
                    mFromNum.setText(recordData.getFromCoinAmount() + getString(R.string.space_text) + recordData.getFromCoinCode());
                }
                // The icon is looked up by name, e.g. code "BTC" becomes "btc" followed by the
                // img_end_text suffix, and that name is resolved to a drawable id by BitmapUtils.
                FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(recordData.getFromCoinCode().toLowerCase() + getString(R.string.img_end_text)), mFromImg);
            }
            if (!TextUtils.isEmpty(recordData.getToCoinCode())) {
                FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(recordData.getToCoinCode().toLowerCase() + getString(R.string.img_end_text)), mToImg);
            }
            if (!TextUtils.isEmpty(recordData.getState())) {
                // Only the six listed states change the views; any other value matches no case and
                // leaves the state, to-amount and rate views as they are in the layout.
                switch (recordData.getState()) {
                    case "created": //等待兑换
                        stateTv.setTextColor(getResources().getColor(R.color.record_ing_color));
                        stateTv.setText(R.string.record_create_text);
                        if (!TextUtils.isEmpty(recordData.getToCoinAmount())) {
                            // In states without a finished exchange, the double_gang placeholder
                            // is shown in place of the amount. The guard still requires a
                            // non-empty to amount even though that amount is not displayed.
                            mToNum.setText(getString(R.string.double_gang) + getString(R.string.space_text) + recordData.getToCoinCode());
                        }
                        mExchangeRate.setText(getString(R.string.double_gang));
                        break;
                    case "exchanging": //处理中
                        stateTv.setTextColor(getResources().getColor(R.color.record_ing_color));
                        stateTv.setText(R.string.record_ing_text);
                        if (!TextUtils.isEmpty(recordData.getToCoinAmount())) {
                            mToNum.setText(getString(R.string.double_gang) + getString(R.string.space_text) + recordData.getToCoinCode());
                        }
                        mExchangeRate.setText(getString(R.string.double_gang));
                        break;
                    case "timeout": //失败
                        stateTv.setTextColor(getResources().getColor(R.color.record_fail_color));
                        stateTv.setText(R.string.record_timeout_text);
                        if (!TextUtils.isEmpty(recordData.getToCoinAmount())) {
                            mToNum.setText(getString(R.string.double_gang) + getString(R.string.space_text) + recordData.getToCoinCode());
                        }
                        mExchangeRate.setText(getString(R.string.double_gang));
                        break;
                    case "exchanged": //成功
                        stateTv.setTextColor(getResources().getColor(R.color.record_success_color));
                        stateTv.setText(R.string.record_success_text);
                        if (!TextUtils.isEmpty(recordData.getToCoinAmount())) {
                            // Only the exchanged state shows the real received amount and the deal
                            // rate.
                            mToNum.setText(recordData.getToCoinAmount() + getString(R.string.space_text) + recordData.getToCoinCode());
                        }
                        if (!TextUtils.isEmpty(recordData.getDealExchangeRate())) {
                            // Example: from code "BTC", rate "30" and to code "ETH" give "1",
                            // space, "BTC", the equals_text resource, "30", space, "ETH".
                            mExchangeRate.setText("1" + getString(R.string.space_text) + recordData.getFromCoinCode() + getString(R.string.equals_text) + recordData.getDealExchangeRate() + getString(R.string.space_text) + recordData.getToCoinCode());
                        }
                        break;
                    case "refunded": //已退款
                        stateTv.setTextColor(getResources().getColor(R.color.record_fail_color));
                        stateTv.setText(R.string.record_refund_text);
                        if (!TextUtils.isEmpty(recordData.getToCoinAmount())) {
                            mToNum.setText(getString(R.string.double_gang) + getString(R.string.space_text) + recordData.getToCoinCode());
                        }
                        mExchangeRate.setText(getString(R.string.double_gang));
                        break;
                    case "failed": //失败
                        stateTv.setTextColor(getResources().getColor(R.color.record_fail_color));
                        stateTv.setText(R.string.record_fail_text);
                        if (!TextUtils.isEmpty(recordData.getToCoinAmount())) {
                            mToNum.setText(getString(R.string.double_gang) + getString(R.string.space_text) + recordData.getToCoinCode());
                        }
                        mExchangeRate.setText(getString(R.string.double_gang));
                        break;

                }
            }
            if (!TextUtils.isEmpty(recordData.getFromAddress())) {
                // The title is the from coin code followed by the exchange_from_address string.
                mFromAddressTitle.setText(recordData.getFromCoinCode() + getString(R.string.exchange_from_address));
                mFromAddress.setText(recordData.getFromAddress());
                // A hash equal to the literal "transactionHash" is handled like a missing one: the
                // address gets the plain description colour and no URL is stored, so tapping it
                // does nothing.
                if (!TextUtils.isEmpty(recordData.getFromTransactionHash()) && !recordData.getFromTransactionHash().equals("transactionHash")) {
                    fromHashUrl = WalletUtils.getExplorerUrl(recordData.getFromCoinCode(), recordData.getFromTransactionHash());
                    // The link colour marks an address that onViewClicked will open.
                    mFromAddress.setTextColor(getResources().getColor(R.color.exchange_link_color));
                } else {
                    mFromAddress.setTextColor(getResources().getColor(R.color.exchange_desc_color));
                }
            }
            if (!TextUtils.isEmpty(recordData.getTargetAddress())) {
                mToAddressTitle.setText(recordData.getToCoinCode() + getString(R.string.exchange_to_address));
                mToAddress.setText(recordData.getTargetAddress());
                if (!TextUtils.isEmpty(recordData.getToTransactionHash()) && !recordData.getToTransactionHash().equals("transactionHash")) {
                    toHashUrl = WalletUtils.getExplorerUrl(recordData.getToCoinCode(), recordData.getToTransactionHash());
                    mToAddress.setTextColor(getResources().getColor(R.color.exchange_link_color));
                } else {
                    mToAddress.setTextColor(getResources().getColor(R.color.exchange_desc_color));
                }
            }
            // Both the fee amount and the fee code must be present; if either is missing the fee
            // view keeps its default.
            if (!TextUtils.isEmpty(recordData.getFeeCoinAmount()) && !TextUtils.isEmpty(recordData.getFeeCoinCode())) {
                mFeeTv.setText(recordData.getFeeCoinAmount() + getString(R.string.space_text) + recordData.getFeeCoinCode());
            }
            if (!TextUtils.isEmpty(recordData.getCreated())) {
                // The created string goes to TimeUtils.formatUtcDateTime, which formats it for
                // display.
                mTimeTv.setText(TimeUtils.formatUtcDateTime(recordData.getCreated()));
            }
            if (!TextUtils.isEmpty(recordData.getOrderNo())) {
                mOrderNumber.setText(recordData.getOrderNo());
            }
        }
    }

    /**
     * Butter Knife attaches this handler to both address views, and the view id decides which
     * stored URL is used.
     */
    @OnClick({R.id.detail_from_address, R.id.detail_to_address})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.detail_from_address:
                // A null URL is treated as empty, so a tap before initListener has run, or on an
                // address without a usable hash, starts nothing.
                if (!TextUtils.isEmpty(fromHashUrl)) {
                    intent = new Intent(context, BannerActivity.class);
                    // BannerActivity receives the explorer URL under the key "hash_url".
                    intent.putExtra("hash_url", fromHashUrl);
                    startActivity(intent);
                }
                break;
            case R.id.detail_to_address:
                if (!TextUtils.isEmpty(toHashUrl)) {
                    intent = new Intent(context, BannerActivity.class);
                    intent.putExtra("hash_url", toHashUrl);
                    startActivity(intent);
                }
                break;
        }
    }

}

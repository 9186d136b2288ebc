/*
 * Lets the user enter a custom network fee for a coin transfer and returns it to the sending
 * screen. Launch extras supply the coin, exchange rate, balance, amount, an optional gas limit and
 * the unspent outputs. initListener asks the GasPresenter for BTC-style or ETH-style fee tiers,
 * which come back through setBtcGas or setEthGas to fill the three tier labels and set the
 * lowest-tier gasPrice. When the input field loses focus, the entry is checked against that floor,
 * and message 1 to the handler then recomputes the fiat estimate shown in mMoney. The confirm
 * button finishes the screen with result code 6 and the typed text under "gas".
 */
package com.calrenor.links.view.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravidor.tokencore.TxBtc;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BhpGas;
import com.calrenor.links.model.bean.BtcGas;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EthGas;
import com.calrenor.links.model.bean.Rate;
import com.calrenor.links.model.bean.TrxGas;
import com.calrenor.links.model.bean.Utxo;
import com.calrenor.links.presenter.GasPresenter;
import com.calrenor.links.presenter.impl.GasPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.FrescoHelper;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.KeyboardHelper;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.customeview.WeakHandler;
import com.calrenor.links.view.views.GasView;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiyGasActivity extends BaseActivity implements GasView {

    @BindView(R.id.diy_gas_edit)
    EditText mGasEdit;
    @BindView(R.id.diy_gas_unit)
    TextView mGasUnit;
    @BindView(R.id.diy_sure_btn)
    TextView mSureBtn;
    @BindView(R.id.diy_center_img)
    SimpleDraweeView mCenterImg;
    @BindView(R.id.diy_low_tv)
    TextView mLowTv;
    @BindView(R.id.diy_low_unit)
    TextView mLowUnit;
    @BindView(R.id.diy_low_group)
    RelativeLayout mLowGroup;
    @BindView(R.id.diy_middle_tv)
    TextView mMiddleTv;
    @BindView(R.id.diy_middle_unit)
    TextView mMiddleUnit;
    @BindView(R.id.diy_middle_group)
    RelativeLayout mMiddleGroup;
    @BindView(R.id.diy_fest_tv)
    TextView mFestTv;
    @BindView(R.id.diy_fest_unit)
    TextView mFestUnit;
    @BindView(R.id.diy_fest_group)
    RelativeLayout mFestGroup;
    @BindView(R.id.diy_title)
    TitleBar mTitleBar;
    @BindView(R.id.diy_unit_explain)
    TextView mUnitExplain;
    @BindView(R.id.diy_unit_desc)
    TextView mUnitDesc;
    @BindView(R.id.diy_root)
    RelativeLayout mroot;
    @BindView(R.id.diy_money)
    TextView mMoney;
    @BindView(R.id.diy_center_group)
    ScrollView scrollView;
    // 数字货币信息
    private Rate rate;
    private Coin coin;
    /**
     * Stays zero when no "balance" extra is passed. In that case any ETH-style entry at or above a
     * positive minimum fee counts as too large and is reset.
     */
    private BigDecimal balance = new BigDecimal(0);

    private GasPresenter presenter;
    /**
     * Lowest-tier price from the presenter, used as the floor when validating the entry. It stays
     * null until a tier response arrives, and while it is null the range checks are skipped.
     */
    private BigInteger gasPrice;
    /**
     * Taken from the "limit" extra when present; otherwise the first setEthGas response fills it.
     */
    private BigInteger gasLimit;
    private InputMethodManager inputMethodManager;
    private List<Utxo.UtxoData> utxoList;
    /**
     * Built by the first buildTxJson call and then reused; later calls only refresh its value.
     */
    private JSONObject txJson;
    /**
     * Transfer amount as a decimal string from the "num" extra. buildTxJson converts it to
     * satoshi.
     */
    private String amount;
    private KeyboardHelper keyboardHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_diy_gas;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.diy_text);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.main_black_start));
        coin = (Coin) getIntent().getSerializableExtra("coin_data");
        rate = (Rate) getIntent().getSerializableExtra("rate_data");
        String bl = getIntent().getStringExtra("balance");
        utxoList = (List<Utxo.UtxoData>) getIntent().getSerializableExtra("utxo_list");
        amount = getIntent().getStringExtra("num");
        gasLimit = (BigInteger) getIntent().getSerializableExtra("limit");
        // The balance is parsed only when the extra is non-empty. A non-numeric string would make
        // the BigDecimal constructor throw NumberFormatException.
        if (!TextUtils.isEmpty(bl)) {
            balance = new BigDecimal(bl);
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


    }

    @Override
    public void initView() {
        keyboardHelper = new KeyboardHelper(mroot);
        // Hiding the keyboard clears focus from mGasEdit. That fires its focus listener with
        // hasFocus false, which runs the fee validation below. Making the field unfocusable stops
        // it from regaining focus on its own.
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
            }

            @Override
            public void onKeyboardHidden() {
                if (mGasEdit != null) {
                    mGasEdit.clearFocus();
                    mGasEdit.setFocusable(false);
                }
            }
        });
        // Returning false lets the touch carry on to the views underneath after the keyboard is
        // hidden.
        mroot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(mGasEdit.getWindowToken(), 0); //强制隐藏键盘
                return false;
            }
        });
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(mGasEdit.getWindowToken(), 0); //强制隐藏键盘
                return false;
            }
        });
        mGasEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation runs only on focus loss and only for a non-empty decimal entry. Any
                // other text disables the confirm button and skips the estimate.
                if (!hasFocus) {
                    String database = mGasEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(database) && WalletUtils.isDecimalNumber(database)) {
                        BigDecimal input = new BigDecimal(database);
                        if (gasPrice != null) {
                            // For BTC and USDT the entry is a fee rate compared directly with
                            // gasPrice. For example, with an hour fee of 10, typing 5 shows a
                            // toast and resets the text to "10", since the "#" pattern drops
                            // decimals.
                            if (coin.getTitle().equals(getString(R.string.btc_text)) || coin.getTitle().equals(getString(R.string.usdt_text))) {
                                DecimalFormat df5 = new DecimalFormat("#");
                                BigDecimal gasPricebigD = new BigDecimal(gasPrice);
                                if (input.compareTo(gasPricebigD) < 0) {
                                    ToastUtils.showSimpleToastRes(context, R.string.fee_too_low);
                                    mGasEdit.setText(df5.format(gasPricebigD));
                                }
                            } else {
                                // Other coins compare against a total fee: gasPrice times gasLimit
                                // in wei, formatted as ether. For example, a price of 20 and a
                                // limit of 21000 give 420000 wei before formatting. US symbols
                                // keep a dot separator with eight decimals in the reset text.
                                DecimalFormat df8 = new DecimalFormat("0.00000000", DecimalFormatSymbols.getInstance(Locale.US));
                                BigDecimal fee = new BigDecimal(WalletUtils.formatWeiAsEther(gasPrice.multiply(gasLimit)));
                                if (input.compareTo(fee) < 0) {
                                    ToastUtils.showSimpleToastRes(context, R.string.fee_too_low);
                                    mGasEdit.setText(df8.format(fee));
                                } else if (input.compareTo(balance) > 0) {
                                    ToastUtils.showSimpleToastRes(context, R.string.fee_too_large);
                                    mGasEdit.setText(df8.format(fee));
                                }
                            }
                        }
                        // Sent after any reset, so messageCallback reads the corrected text when
                        // it computes the fiat estimate.
                        handler.sendEmptyMessage(1);
                        mSureBtn.setEnabled(true);
                    } else {
                        mSureBtn.setEnabled(false);
                    }
                }
            }
        });
        mGasEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked here; the number itself is checked when the field
                // loses focus.
                if (!TextUtils.isEmpty(s.toString())) {
                    mSureBtn.setEnabled(true);
                } else {
                    mSureBtn.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void initListener() {
        presenter = new GasPresenterImpl(this);
        // Nothing is requested when coin or its title is missing, so the tier labels and gasPrice
        // stay unset.
        if (coin != null && !TextUtils.isEmpty(coin.getTitle())) {
            // The image is looked up by the lowercased title followed by the img_end_text suffix
            // string.
            int sourceId = BitmapUtils.getDrawableResId(coin.getTitle().toLowerCase() + getString(R.string.img_end_text));
            FrescoHelper.loadResourceImage(sourceId, mCenterImg);
            // BTC and USDT share the BTC fee request and unit texts; every other coin uses the ETH
            // request and unit texts.
            if (coin.getTitle().equals(context.getString(R.string.btc_text)) || coin.getTitle().equals(getString(R.string.usdt_text))) {
                presenter.getBtcGas(this, coin.getCoinid());
                mUnitDesc.setText(R.string.btc_unit_desc);
                mUnitExplain.setText(R.string.btc_unit_explain);
                mLowUnit.setText(R.string.btc_unit_text);
                mMiddleUnit.setText(R.string.btc_unit_text);
                mFestUnit.setText(R.string.btc_unit_text);
                mGasUnit.setText(R.string.btc_unit_text);
            } else {
                presenter.getEthGas(this, coin.getCoinid());
                mUnitDesc.setText(R.string.eth_unit_desc);
                mUnitExplain.setText(R.string.eth_unit_explain);
                mLowUnit.setText(R.string.eth_unit_text);
                mMiddleUnit.setText(R.string.eth_unit_text);
                mFestUnit.setText(R.string.eth_unit_text);
                mGasUnit.setText(R.string.eth_unit_text);
            }
        }
    }

    @OnClick({R.id.diy_sure_btn, R.id.diy_gas_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.diy_gas_edit:
                WalletUtils.showKeyboard(inputMethodManager, mGasEdit);
                break;
            case R.id.diy_sure_btn:
                // Only emptiness is checked here. The trimmed text is returned as typed, under
                // result code 6, to whichever screen started this one for a result.
                String input = mGasEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(input)) {
                    Intent intent = new Intent(context, SendActivity.class);
                    intent.putExtra("gas", input);
                    setResult(6, intent);
                    finish();
                } else {
                    ToastUtils.showSimpleToastRes(context, R.string.ges_input_text);
                }
                break;
        }
    }

    @Override
    public void showError(BasicResponse response, String error) {
        WalletUtils.showResponseError(this, response, error);
    }

    @Override
    public void setBtcGas(BtcGas bean) {
        if (bean != null) {
            // Only the hour fee, shown as the low tier, becomes gasPrice, so it is the floor used
            // when validating a BTC or USDT entry.
            if (bean.getHourFee() != null) {
                mLowTv.setText(String.valueOf(bean.getHourFee()));
                gasPrice = bean.getHourFee();
            }
            if (bean.getHalfHourFee() != null) {
                mMiddleTv.setText(String.valueOf(bean.getHalfHourFee()));
            }
            if (bean.getFastestFee() != null) {
                mFestTv.setText(String.valueOf(bean.getFastestFee()));
            }
        }
    }

    @Override
    public void setEthGas(EthGas bean) {
        // A response without a gas limit is ignored entirely, even when a limit already came from
        // the launch extras.
        if (bean != null && bean.getGas_limit() != null) {
            // A limit from the launch extras takes precedence over the presenter's.
            if (gasLimit == null) {
                gasLimit = bean.getGas_limit();
            }
            if (bean.getLow_gas_price() != null) {
                gasPrice = bean.getLow_gas_price();
                // Each tier label shows price times limit converted from wei to ether, which is a
                // total fee, unlike the per-unit BTC tier values.
                mLowTv.setText(WalletUtils.formatWeiAsEther(gasPrice.multiply(gasLimit)));
            }
            if (bean.getMedium_gas_price() != null) {
                mMiddleTv.setText(WalletUtils.formatWeiAsEther(bean.getMedium_gas_price().multiply(gasLimit)));
            }
            if (bean.getHigh_gas_price() != null) {
                mFestTv.setText(WalletUtils.formatWeiAsEther(bean.getHigh_gas_price().multiply(gasLimit)));
            }
        }
    }

    @Override
    public void setBhpGas(BhpGas bean) {

    }

    @Override
    public void setTrxGas(TrxGas bean) {

    }

    /**
     * Prepares the transaction JSON with TxBtc and multiplies the reported size by the given rate;
     * for example, size 226 at rate 10 gives 2260. Each failure case returns zero, whether that is
     * null JSON, prepare not returning 0, or a size of zero or less, so the fiat estimate then
     * shows 0.00.
     */
    private BigInteger estimateFee(JSONObject tx, BigInteger utxoFee) {
        if (tx == null) return BigInteger.ZERO;
        TxBtc btc = new TxBtc();
        int res = btc.prepare(tx.toString());
        if (res == 0) {
            int len = btc.getTxSize();
            if (len > 0) {
                BigInteger mlen = BigInteger.valueOf(len).multiply(utxoFee);
                Logger.info("------len------>" + mlen);
                return mlen;
            } else {
                ToastUtils.showSimpleToastRes(context, R.string.fee_too_low);
            }
        } else {
            Logger.info("---------Btc_init_Error----------->");
        }
        return BigInteger.ZERO;
    }

    private JSONObject buildTxJson(String amount) {
        // Returns null when there is no unspent-output list or no amount, and estimateFee turns
        // that into a zero fee.
        if (utxoList == null || TextUtils.isEmpty(amount)) return null;
        BigInteger amountSatoshi = new BigDecimal(WalletUtils.toSatoshi(amount)).toBigInteger();
        if (txJson == null) {
            txJson = new JSONObject();
            try {
                txJson.put("coin_id", coin.getCoinid());
                txJson.put("transaction_hash", "transaction_hash");
                // Sender and receiver are both the coin's own address; in this class the object is
                // only passed to estimateFee.
                txJson.put("from_address", coin.getAddress());
                txJson.put("to_address", coin.getAddress());
                // A coin whose id equals btc_text carries the satoshi amount; any other coin gets
                // the fixed string 546.
                if (coin.getCoinid().equals(getString(R.string.btc_text))) {
                    txJson.put("value", amountSatoshi);
                } else {
                    txJson.put("value", String.valueOf(546));
                }
                // The fee is set to zero here; estimateFee multiplies the resulting size by the
                // rate itself.
                txJson.put("fee", String.valueOf(0));
                JSONArray jArry = new JSONArray();
                Gson gson = new Gson();
                // Each output is round-tripped through Gson into a JSONObject. A JSONException
                // leaves txJson cached with whatever was put before the failure.
                for (int i = 0; utxoList != null && i < utxoList.size(); i++) {
                    jArry.put(new JSONObject(gson.toJson(utxoList.get(i))));
                }
                txJson.put("utxo_list", jArry);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Later calls only replace value, keeping the addresses and outputs from the first
            // call.
            try {
                if (coin.getCoinid().equals(getString(R.string.btc_text))) {
                    txJson.put("value", amountSatoshi);
                } else {
                    txJson.put("value", String.valueOf(546));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return txJson;
    }

    /**
     * Handles message 1 from the focus listener. It converts the entry into approximate CNY and
     * USD values and shows the one that matches the user's currency setting.
     */
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                BigDecimal fmoney;
                BigDecimal fmoneyUs;
                // This point is reached after the focus listener has accepted the text as a
                // decimal number.
                BigDecimal gas = new BigDecimal(mGasEdit.getText().toString().trim());
                if (coin.getTitle().equals(getString(R.string.btc_text)) || coin.getTitle().equals(getString(R.string.usdt_text))) {
                    // For BTC and USDT the entry is a rate, so it is truncated to an integer and
                    // multiplied by the estimated size. The result is scaled down by 10^8 to 8
                    // decimals, rounding down, before the rate is applied; for example, 2260
                    // becomes 0.00002260.
                    BigDecimal fee = new BigDecimal(estimateFee(buildTxJson(amount), gas.toBigInteger()));
                    fmoney = (fee.divide(new BigDecimal(100000000), 8, BigDecimal.ROUND_DOWN)).multiply(rate.getCny_rate());
                    fmoneyUs = (fee.divide(new BigDecimal(100000000), 8, BigDecimal.ROUND_DOWN)).multiply(rate.getUsd_rate());
                } else {
                    // For other coins the entry is already a total fee in coin units, so it is
                    // multiplied by the rate directly.
                    fmoney = gas.multiply(rate.getCny_rate());
                    fmoneyUs = gas.multiply(rate.getUsd_rate());
                }
                if (WalletUtils.isCnyCurrency()) {
                    // Shown with two decimals, prefixed by about_flag_text and followed by the
                    // configured coin unit.
                    mMoney.setText(getString(R.string.about_flag_text) + new DecimalFormat("0.00").format(fmoney) + AppConfig.getInstance().getCoinUnit());
                } else {
                    mMoney.setText(getString(R.string.about_flag_text) + new DecimalFormat("0.00").format(fmoneyUs) + AppConfig.getInstance().getCoinUnit());
                }
            }
            // Messages other than 1 are also reported as handled, with no effect.
            return true;
        }
    };
    /**
     * The focus listener sends message 1 through this handler, which passes it to messageCallback.
     */
    public Handler handler = new WeakHandler(messageCallback);

}

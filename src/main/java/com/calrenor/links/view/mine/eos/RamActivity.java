/*
 * Lets the user buy RAM for an EOS account by spending EOS, or sell RAM bytes back for EOS.
 * initListener loads the coin, the EOS balance and RAM quota and usage from the launching intent,
 * and asks the presenter for the RAM price. The text watchers validate and clamp the amount, and
 * updateEstimate turns it into an estimate label. The action button opens a confirm popup, which
 * leads to a PIN check. After that, onActivityResult, setEosEnCodeAbi, setEosChainInfo and
 * setEosBroadcast run as a chain of presenter callbacks, each passing the id -1 (buy) or -2 (sell)
 * on to the next.
 */
package com.calrenor.links.view.mine.eos;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Address;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosAccountInfo;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EosRam;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.presenter.EosPresenter;
import com.calrenor.links.presenter.impl.EosPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.customeview.RetroactionView;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.customeview.KeyboardHelper;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.PopupUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.mine.AddressBookActivity;
import com.calrenor.links.view.views.EosView;
import com.calrenor.links.view.wallet.pin.PinCodeOldActivity;
import com.calrenor.links.view.wallet.pin.PinCodeSettingActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.SQLException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the EosView that receives presenter results, and as the RetroactionListener that the
 * confirm popup uses to show and hide the dim mask.
 */
public class RamActivity extends BaseActivity implements RetroactionView.RetroactionListener, EosView {

    @BindView(R.id.ram_title)
    TitleBar mTitleBar;

    @BindView(R.id.ram_address_group)
    LinearLayout mAddressGroup;
    @BindView(R.id.ram_address_edit)
    EditText mAddressEdit;
    @BindView(R.id.ram_address_book)
    ImageView mAddressBook;
    @BindView(R.id.ram_root)
    RelativeLayout mRoot;
    @BindView(R.id.ram_num_edit)
    EditText mNumEdit;
    @BindView(R.id.ram_max_num)
    TextView mRamMax;
    @BindView(R.id.ram_num_kb)
    TextView mNumKb;
    @BindView(R.id.ram_balance_tv)
    TextView mBalanceTv;
    @BindView(R.id.ram_price_tv)
    TextView mPriceTv;
    @BindView(R.id.ram_progress)
    ProgressBar mProgress;
    @BindView(R.id.ram_progress_tv)
    TextView mProgressTv;
    @BindView(R.id.ram_radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.ram_buy_radio)
    RadioButton mBuyRadio;
    @BindView(R.id.ram_sell_radio)
    RadioButton mSellRadio;
    @BindView(R.id.ram_buy_btn)
    TextView mBuyBtn;
    @BindView(R.id.ram_num_title)
    TextView mNumTitle;

    private InputMethodManager inputMethodManager;
    private KeyboardHelper keyboardHelper;
    /**
     * Each text watcher sets its own flag. In buy mode the button is enabled only when both flags
     * are true; in sell mode the amount watcher enables it without checking addressValid.
     */
    private boolean addressValid = false;
    private boolean numValid = false;
    private Coin coin;
    /**
     * Defaults to zero, so without a "balance" extra any positive buy amount is clamped to 0 by
     * the amount watcher.
     */
    private BigDecimal balance = BigDecimal.ZERO;
    /**
     * Quota minus usage is the sellable byte count shown and enforced in sell mode; both default
     * to 0 when the intent lacks them.
     */
    private long ramQuota;
    private long ramUsage;
    /**
     * Stays null until setEosRamPrice delivers a non-empty price; updateEstimate shows a zero
     * estimate while it is null.
     */
    private BigDecimal ramPrice;
    private RetroactionView transactionDialog;
    @BindView(R.id.ram_view_mask)
    View viewMask;
    private Dialog progressDialog;
    private EosPresenter presenter;
    /**
     * Formats the buy quantity with exactly four decimals, so "1.5" becomes "1.5000".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.0000");
    /**
     * The encoded action data returned for buy (id -1) or sell (id -2), kept here until
     * setEosChainInfo signs it.
     */
    private String buyEncodeAbi;
    private String sellEncodeAbi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ram;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.ram_text);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Watches mRoot so the listener set in initView learns when the soft keyboard closes.
        keyboardHelper = new KeyboardHelper(mRoot);
    }

    @Override
    public void initView() {
        // Any touch on the background hides the keyboard; returning false lets the touch keep
        // dispatching to the views.
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                inputMethodManager.hideSoftInputFromWindow(mNumEdit.getWindowToken(), 0);
                return false;
            }
        });
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputMethodManager.hideSoftInputFromWindow(mNumEdit.getWindowToken(), 0);
                finish();
            }
        });
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int KeyState) {
            }

            // Once the keyboard closes, both fields lose focus and focusability, so the cursor
            // leaves them; taps on the fields are then handled in onViewClicked.
            @Override
            public void onKeyboardHidden() {
                if (null != mNumEdit) {
                    mNumEdit.clearFocus();
                    mNumEdit.setFocusable(false);
                }
                if (null != mAddressEdit) {
                    mAddressEdit.clearFocus();
                    mAddressEdit.setFocusable(false);
                }
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Ignores check changes that did not come from a press on the button, such as ones
                // made from code.
                if (!((RadioButton) radioGroup.findViewById(i)).isPressed()) {
                    return;
                }
                // Each mode resets the amount field and numValid, because an EOS amount typed for
                // buying makes no sense as a byte count for selling, and the reverse.
                switch (i) {
                    case R.id.ram_buy_radio:
                        mAddressGroup.setVisibility(View.VISIBLE);
                        mNumTitle.setText(R.string.buy_ram_text);
                        mNumEdit.setHint(R.string.please_input_eos_num);
                        mNumEdit.getText().clear();
                        mNumKb.setText("");
                        mBuyBtn.setText(R.string.buy_text);
                        mRamMax.setText("");
                        numValid = false;
                        break;
                    case R.id.ram_sell_radio:
                        // Selling needs no receiver, so the address row is hidden and the maximum
                        // sellable bytes are shown; for example, quota 8192 and usage 3000 show
                        // 5192.
                        mAddressGroup.setVisibility(View.GONE);
                        mNumTitle.setText(R.string.ram_sall_title);
                        mNumEdit.setHint(R.string.please_input_ram_bytes);
                        mNumEdit.getText().clear();
                        mNumKb.setText("");
                        mBuyBtn.setText(R.string.sell_text);
                        mRamMax.setText(getString(R.string.can_sell_title) + (ramQuota - ramUsage) + getString(R.string.space_text) + getString(R.string.bytes_text));
                        numValid = false;
                        break;
                }
            }
        });
        mAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only emptiness is checked here; the account-name format is checked when the
                // button is pressed.
                String add = editable.toString();
                if (!TextUtils.isEmpty(add)) {
                    addressValid = true;
                    if (numValid) {
                        mBuyBtn.setEnabled(true);
                    } else {
                        mBuyBtn.setEnabled(false);
                    }
                } else {
                    addressValid = false;
                    mBuyBtn.setEnabled(false);
                }
            }
        });
        mNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String num = editable.toString();
                // Anything that is not a decimal number falls to the else branch, which clears the
                // estimate and disables the button.
                if (!TextUtils.isEmpty(num) && WalletUtils.isDecimalNumber(num)) {
                    BigDecimal current = new BigDecimal(num);
                    numValid = true;
                    if (mBuyRadio.isChecked()) {
                        // Caps the field length at the integer digits plus five characters (the
                        // dot and four decimals). For "12.3" the cap is 7 characters, so "12.3456"
                        // is the longest it accepts.
                        if (num.contains(".") && num.indexOf(".") != -1) {
                            InputFilter[] filters = new InputFilter[1];
                            filters[0] = new InputFilter.LengthFilter(num.substring(0, num.indexOf(".")).length() + 5);
                            mNumEdit.setFilters(filters);
                        } else {
                            mNumEdit.setFilters(new InputFilter[0]);
                        }
                        // Clamps the amount to the balance. setText fires this watcher again with
                        // the clamped text, and this pass then goes on using the balance as
                        // current.
                        if (current.compareTo(balance) > 0) {
                            mNumEdit.setText(balance.toString());
                            current = balance;
                            mNumEdit.setSelection(mNumEdit.getText().length());
                        }
                        if (addressValid) {
                            mBuyBtn.setEnabled(true);
                        } else {
                            mBuyBtn.setEnabled(false);
                        }
                    } else {
                        // In sell mode the amount is a byte count and is clamped to quota minus
                        // usage.
                        BigDecimal balanceRam = new BigDecimal(ramQuota - ramUsage);
                        if (current.compareTo(balanceRam) > 0) {
                            mNumEdit.setText(balanceRam.toString());
                            mNumEdit.setSelection(mNumEdit.getText().length());
                            current = balanceRam;
                        }
                        mBuyBtn.setEnabled(true);
                    }
                    // Both branches reach this point with the clamped value, so the estimate never
                    // exceeds what can be spent or sold.
                    updateEstimate(current);
                } else {
                    mNumKb.setText("");
                    numValid = false;
                    mBuyBtn.setEnabled(false);
                }
            }
        });
        // The mask lies behind the confirm popup; tapping it closes the popup.
        viewMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (transactionDialog != null && transactionDialog.isShowing()) {
                    transactionDialog.dismiss();
                }
            }
        });
    }

    /**
     * In buy mode, EOS is divided by the price to get kilobytes at 3 decimals (1 EOS at price 0.25
     * gives 4.000 KB). In sell mode, bytes are divided by 1000, multiplied by the price and
     * rounded to 4 decimals (2048 bytes at 0.25 gives 2.048 × 0.25 = 0.5120 EOS).
     */
    private void updateEstimate(BigDecimal value) {
        if (mBuyRadio.isChecked()) {
            if (ramPrice != null) {
                // Kept in a field so the confirm popup can show the estimate in bytes; only buy
                // mode updates it.
                estimate = value.divide(ramPrice, 3, BigDecimal.ROUND_HALF_DOWN);
                mNumKb.setText(getString(R.string.about_flag_text) + estimate.toString() + getString(R.string.space_text) + getString(R.string.kb_text));
            } else {
                mNumKb.setText(getString(R.string.zero_point_text) + getString(R.string.space_text) + getString(R.string.kb_text));
            }
        } else {
            if (ramPrice != null) {
                BigDecimal kb = value.divide(new BigDecimal(Math.pow(10, 3)), 3, BigDecimal.ROUND_HALF_DOWN);
                kb = kb.multiply(ramPrice).setScale(4, BigDecimal.ROUND_HALF_DOWN);
                mNumKb.setText(getString(R.string.about_flag_text) + kb.toString() + getString(R.string.space_text) + getString(R.string.eos_text));
            } else {
                mNumKb.setText("0.0000" + getString(R.string.space_text) + getString(R.string.eos_text));
            }
        }
    }

    /**
     * The last buy estimate in kilobytes; null until the first valid buy amount arrives after the
     * price is known.
     */
    private BigDecimal estimate;

    @OnClick({R.id.ram_num_edit, R.id.ram_address_edit, R.id.ram_address_book, R.id.ram_buy_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ram_num_edit:
                WalletUtils.showKeyboard(inputMethodManager, mNumEdit);
                break;
            case R.id.ram_address_edit:
                WalletUtils.showKeyboard(inputMethodManager, mAddressEdit);
                break;
            case R.id.ram_address_book:
                // The address book is opened with request code 13; its pick comes back with result
                // code 14 in onActivityResult.
                inputMethodManager.hideSoftInputFromWindow(mNumEdit.getWindowToken(), 0);
                Intent intent = new Intent(context, AddressBookActivity.class);
                intent.putExtra("from_send", true);
                startActivityForResult(intent, 13);
                break;
            case R.id.ram_buy_btn:
                String toAdd = mAddressEdit.getText().toString().trim();
                String amount = mNumEdit.getText().toString().trim();
                // The button is only enabled after the watcher accepted the text as a decimal
                // number, so this parse relies on that check.
                BigDecimal numDec = new BigDecimal(amount);
                String desc = getString(mBuyRadio.isChecked() ? R.string.buy_ram_text : R.string.sell_ram_text);
                if (mBuyRadio.isChecked()) {
                    Logger.info("-------balanceDec-------->" + balance);
                    // The receiver must pass WalletUtils.isEosAccountName before the confirm popup
                    // opens.
                    if (!WalletUtils.isEosAccountName(toAdd)) {
                        ToastUtils.showSimpleToast(context, getString(R.string.address_error));
                    } else {
                        // The popup opens only when the amount fits the balance; the return skips
                        // the insufficient-balance toast below.
                        if (numDec.compareTo(balance) <= 0) {
                            String quantity = amount + getString(R.string.space_text) + coin.getCoinid();
                            // Turns the kilobyte estimate into whole bytes at 1000 per KB, so
                            // 4.000 KB is shown as 4000 bytes; if there is no estimate yet, 0 is
                            // shown.
                            String ramKb = (estimate == null ? BigInteger.ZERO : estimate.multiply(new BigDecimal(Math.pow(10, 3))).toBigInteger()).toString() + getString(R.string.space_text) + getString(R.string.bytes_text);
                            transactionDialog = PopupUtils.createConfirmView(this, confirmClickListener, desc, coin.getAddress(), toAdd, quantity, ramKb, mRoot, this);
                            if (null != transactionDialog) {
                                transactionDialog.show();
                            }
                            return;
                        }
                        ToastUtils.showSimpleToast(context, getString(R.string.balance_not_enough));
                    }
                } else {
                    Logger.info("-------ram_quota-------->" + ramQuota);
                    Logger.info("-------ram_usage-------->" + ramUsage);
                    BigDecimal ramDec = new BigDecimal(ramQuota - ramUsage);
                    if (numDec.compareTo(ramDec) <= 0) {
                        String quantity = amount + getString(R.string.space_text) + getString(R.string.bytes_text);
                        // For sell, the popup shows the estimate label with its first character
                        // removed.
                        String ramKb = mNumKb.getText().toString().trim().substring(1);
                        transactionDialog = PopupUtils.createConfirmView(this, confirmClickListener, desc, coin.getAddress(), toAdd, quantity, ramKb, mRoot, this);
                        if (null != transactionDialog) {
                            transactionDialog.show();
                        }
                    } else {
                        ToastUtils.showSimpleToastRes(context, R.string.left_ram_not_enough);
                    }
                }
                break;
        }
    }

    /**
     * The confirm button leads to PIN entry. If a PIN exists, PinCodeOldActivity is started with
     * request code 17, and only its result continues the transaction. Otherwise the user is sent
     * to set a PIN and no result is awaited, so nothing is sent on that path.
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (transactionDialog != null) {
                transactionDialog.dismiss();
            }
            if (AppConfig.getInstance().hasRawCode()) {
                Intent intent1 = new Intent(context, PinCodeOldActivity.class);
                intent1.putExtra("isSend", true);
                startActivityForResult(intent1, 17);
            } else {
                Intent intent1 = new Intent(context, PinCodeSettingActivity.class);
                startActivity(intent1);
            }
        }
    };

    @Override
    public void initListener() {
        // Created once and reused across the transaction chain; every callback, on success or
        // failure, dismisses it.
        progressDialog = DialogUtils.createLoadingDialogWithText(this, getString(R.string.transaction_ing_wait));
        presenter = new EosPresenterImpl(this);
        // The price arrives later through setEosRamPrice; estimates made before then use the zero
        // fallback.
        presenter.getEosRamPrice(this, Logger.debug ? "1" : "0");
        // If the intent carries no coin, the EOS coin is looked up in the wallet database by its
        // coin id.
        coin = (Coin) getIntent().getSerializableExtra("coin");
        if (coin == null) {
            try {
                coin = WalletDatabaseHelper.getInstance().getCoinByCoinId(null, getString(R.string.eos_text));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Pre-fills the receiver with the wallet's own account, so by default RAM is bought for
        // itself.
        mAddressEdit.setText(coin.getAddress());
        String balanceStr = getIntent().getStringExtra("balance");
        if (!TextUtils.isEmpty(balanceStr)) {
            balance = new BigDecimal(balanceStr);
            mBalanceTv.setText(getString(R.string.eos_ram_balance) + balance + getString(R.string.space_text) + getString(R.string.eos_text));
        }
        ramQuota = getIntent().getLongExtra("ram_quota", 0);
        ramUsage = getIntent().getLongExtra("ram_usage", 0);
        // The bar and text are set only when both quota and usage are non-zero.
        if (ramQuota != 0 && ramUsage != 0) {
            // The ratio is usage over quota at two decimals; the bar shows the free share. A ratio
            // of 0.37 gives percent 37 and a bar at 63.
            double ratio = WalletUtils.divideWithScale(ramUsage, ramQuota, 2);
            int percent = (int) Math.round(ratio * 100);
            mProgressTv.setText(WalletUtils.divideWithScale(ramQuota - ramUsage, 1024, 3) + getString(R.string.kb_text) + getString(R.string.xie_gang) + WalletUtils.divideWithScale(ramQuota, 1024, 3) + getString(R.string.kb_text));
            mProgress.setProgress(100 - percent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Continues only when request 17 (the PIN check) returns result code 18. The amount and
        // receiver are read again from the fields because they are still on screen.
        if (requestCode == 17 && resultCode == 18) {
            String toAdd = mAddressEdit.getText().toString().trim();
            String amount = mNumEdit.getText().toString().trim();
            if (canShowDialog(progressDialog)) {
                progressDialog.show();
            }
            if (mBuyRadio.isChecked()) {
                // The buyram action is wrapped with its contract code and coin id; args is a
                // nested JSON object sent as a string. The payer is the wallet's own account, and
                // quant is the amount at four decimals plus the coin id.
                JSONObject object = new JSONObject();
                try {
                    object.put("code", "eosio");
                    object.put("action", "buyram");
                    object.put("coin_id", coin.getCoinid());
                    JSONObject object1=new JSONObject().put("payer", coin.getAddress())
                            .put("receiver", toAdd).put("quant", priceFormat.format(new BigDecimal(amount)) + getString(R.string.space_text) + coin.getCoinid());
                    object.put("args",object1.toString());
                    Logger.info("------buy------->" + object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The id -1 marks buy for the next callbacks, which use it to pick the stored
                // encoded data and the value to report.
                presenter.getEosEnCodeAbi(this, object, -1);
            } else {
                JSONObject object = new JSONObject();
                try {
                    object.put("code", "eosio");
                    object.put("action", "sellram");
                    object.put("coin_id", coin.getCoinid());
                    JSONObject object1=    new JSONObject().put("account", coin.getAddress())
                            .put("bytes", new BigDecimal(amount).longValue());
                    object.put("args",object1.toString());
                    Logger.info("------sell------->" + object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The id -2 marks sell for the rest of the chain.
                presenter.getEosEnCodeAbi(this, object, -2);
            }
        } else if (requestCode == 13 && resultCode == 14 && data != null) {
            Address address = (Address) data.getSerializableExtra("address");
            if (address != null && address.getAddress() != null) {
                mAddressEdit.setText(address.getAddress());
                mAddressEdit.setSelection(address.getAddress().length());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A failed request at any step closes the loading dialog before the error is shown.
     */
    @Override
    public void showError(BasicResponse basicResponse, String typeId) {
        if (canDismissDialog(progressDialog)) {
            progressDialog.dismiss();
        }
        WalletUtils.showResponseError(this, basicResponse, typeId);
    }

    @Override
    public void setEosAccount(EOSAccount accountInfo) {

    }

    @Override
    public void setEosAccountInfo(EosAccountInfo accountInfo, int id) {

    }

    /**
     * A response is treated as success only if it carries a balance. Success clears the amount,
     * the receiver and the estimate.
     */
    @Override
    public void setEosBroadcast(SingleBalance singleBalance, int id) {
        if (singleBalance != null && singleBalance.getBalance() != null) {
            if (canDismissDialog(progressDialog)) {
                progressDialog.dismiss();
            }
            mNumEdit.getText().clear();
            mAddressEdit.getText().clear();
            mNumKb.setText("");
            ToastUtils.showSimpleToastRes(context, R.string.transaction_success);
        } else {
            if (canDismissDialog(progressDialog)) {
                progressDialog.dismiss();
            }
            ToastUtils.showSimpleToastRes(context, R.string.tran_fail_text);
        }
    }

    /**
     * Stores the encoded action under its id, then asks for chain info with the same id so the
     * signing step knows which action it is handling. An empty response ends the chain with a
     * failure toast.
     */
    @Override
    public void setEosEnCodeAbi(EnCodeABI enCodeABI, int id) {
        if (null != enCodeABI && !TextUtils.isEmpty(enCodeABI.getEncodeABI())) {
            switch (id) {
                case -1:
                    buyEncodeAbi = enCodeABI.getEncodeABI();
                    break;
                case -2:
                    sellEncodeAbi = enCodeABI.getEncodeABI();
                    break;
            }
            presenter.getEosChainInfo(this, coin.getCoinid(), id);
        } else {
            if (canDismissDialog(progressDialog)) {
                progressDialog.dismiss();
            }
            ToastUtils.showSimpleToastRes(context, R.string.tran_fail_text);
        }
    }

    /**
     * Builds the broadcast record from the form's current state and the chain info, then hands it
     * to the presenter with the same id.
     */
    @Override
    public void setEosChainInfo(EosInfo eosInfo, int id) {
        if (eosInfo != null) {
            String toAdd = mAddressEdit.getText().toString().trim();
            String amount = mNumEdit.getText().toString().trim();
            BigInteger doubleAmount = BigInteger.ZERO;
            String action = null;
            JSONObject object = new JSONObject();
            if (mBuyRadio.isChecked()) {
                action = "buyram";
            } else if (mSellRadio.isChecked()) {
                // For sell, the reported value comes from the estimate label: the text between its
                // first character and its first space, converted by toTenThousandUnits.
                String esTime = mNumKb.getText().toString().trim();
                if (!TextUtils.isEmpty(esTime)) {
                    String kb = esTime.substring(1, esTime.indexOf(" "));
                    doubleAmount = WalletUtils.toTenThousandUnits(kb);
                }
                action = "sellram";
            }
            try {
                object.put("action", action);
                object.put("coin_id", coin.getCoinid());
                object.put("transaction_hash", "transaction_hash");
                object.put("from_address", coin.getAddress());
                // An empty receiver, as in sell mode after the form was cleared, is reported as
                // "eosio.ram".
                object.put("to_address", toAdd.isEmpty() ? "eosio.ram" : toAdd);
                // Buy (id -1) reports the typed EOS amount; sell reports the amount taken from the
                // estimate label.
                object.put("value", id == -1 ? WalletUtils.toTenThousandUnits(amount).toString() : doubleAmount.toString());
                object.put("fee", String.valueOf(0));
                // Signs the eosio action with the wallet's own account as the actor, the chain
                // info, the encoded data matching the id, and the stored EOS private key.
                String signed = WalletUtils.signEosAction("eosio", action, coin.getAddress(), false, eosInfo.toString(), id == -1 ? buyEncodeAbi : sellEncodeAbi, AppConfig.getInstance().getEosPrivateKey());
                object.put("data", signed);
            } catch (JSONException e) {
                Logger.info("--------JSON_Error--------->" + e.toString());
            }
            presenter.getEosBroadcast(this, object, id);
        } else {
            if (canDismissDialog(progressDialog)) {
                progressDialog.dismiss();
            }
            ToastUtils.showSimpleToastRes(context, R.string.tran_fail_text);
        }
    }

    @Override
    public void setEosRamPrice(EosRam eosRam) {
        // A null or empty price leaves any earlier price in place.
        if (null != eosRam && !TextUtils.isEmpty(eosRam.getRamPrice())) {
            ramPrice = new BigDecimal(eosRam.getRamPrice());
            mPriceTv.setText(getString(R.string.ram_price_title) + ramPrice.toString() + getString(R.string.space_text) + getString(R.string.eos_ram_unit));
        }
    }

    /**
     * Called by the confirm popup so the mask can dim the screen while the popup is open.
     */
    @Override
    public void showMask() {
        viewMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMask() {
        viewMask.setVisibility(View.GONE);
    }

    /**
     * Back first closes an open confirm popup; only when no popup is showing does it leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (transactionDialog != null && transactionDialog.isShowing()) {
            transactionDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}

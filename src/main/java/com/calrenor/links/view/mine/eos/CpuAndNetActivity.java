/*
 * Stakes tokens for CPU and network bandwidth to a receiver (the eosio delegatebw action), or
 * unstakes them from the wallet's own account (undelegatebw), with a radio group choosing between
 * the two. initListener reads the coin, balance and account info from the intent and derives the
 * usage bars, the refund countdown, the unstake limits and the per-resource prices. The amount
 * watchers then cap each entry and turn it into ms and KB estimates. The confirm button checks the
 * input and opens a confirmation popup that leads to a PIN check. A correct PIN starts a chain of
 * presenter calls (encode the ABI, fetch chain info, sign, broadcast), each answered by an EosView
 * callback that starts the next step and carries a tag of -1 for delegate or -2 for undelegate.
 */
package com.calrenor.links.view.mine.eos;

import android.app.Dialog;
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
import android.widget.ScrollView;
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
import com.calrenor.links.utils.PopupUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.TimeUtils;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.KeyboardHelper;
import com.calrenor.links.utils.customeview.RetroactionView;
import com.calrenor.links.utils.customeview.TimerTextView;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.mine.AddressBookActivity;
import com.calrenor.links.view.views.EosView;
import com.calrenor.links.view.wallet.pin.PinCodeOldActivity;
import com.calrenor.links.view.wallet.pin.PinCodeSettingActivity;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the popup's RetroactionListener, which receives showMask and hideMask, and as the
 * EosView the presenter reports results to; of those callbacks only setEosEnCodeAbi,
 * setEosChainInfo, setEosBroadcast and showError do work here.
 */
public class CpuAndNetActivity extends BaseActivity implements RetroactionView.RetroactionListener, EosView {

    @BindView(R.id.cpu_net_title)
    TitleBar mTitleBar;
    @BindView(R.id.cpu_net_root)
    RelativeLayout mRoot;
    @BindView(R.id.cpu_net_scroll)
    ScrollView mScroll;
    @BindView(R.id.cpu_net_balance_tv)
    TextView mBalanceTv;
    @BindView(R.id.cpu_net_rent)
    TextView mRent;
    @BindView(R.id.cpu_net_present)
    TextView mPresent;
    @BindView(R.id.cpu_progress_tv)
    TextView mCpuTv;
    @BindView(R.id.net_progress_tv)
    TextView mNetTv;
    @BindView(R.id.cpu_progress)
    ProgressBar mCpuProgress;
    @BindView(R.id.net_progress)
    ProgressBar mNetProgress;
    @BindView(R.id.cpu_num_title)
    TextView mCpuNumTitle;
    @BindView(R.id.cpu_num_edit)
    EditText mCpuNumEdit;
    @BindView(R.id.cpu_num_ms)
    TextView mCpuNumMs;
    @BindView(R.id.cpu_max_num)
    TextView mCpuMax;
    @BindView(R.id.net_num_title)
    TextView mNetNumTitle;
    @BindView(R.id.net_num_edit)
    EditText mNetNumEdit;
    @BindView(R.id.net_num_kb)
    TextView mNetNumKb;
    @BindView(R.id.net_max_num)
    TextView mNetMax;
    @BindView(R.id.cpu_net_address_edit)
    EditText mAddressEdit;
    @BindView(R.id.cpu_net_address_book)
    ImageView mAddressBook;
    @BindView(R.id.cpu_net_radio_group)
    RadioGroup mRadioGroup;
    @BindView(R.id.delegatebw_radio)
    RadioButton mDelegatebwRadio;
    @BindView(R.id.undelegatebw_radio)
    RadioButton mUnDelegatebwRadio;
    @BindView(R.id.cpu_net_delegatebw_btn)
    TextView mSureBtn;
    @BindView(R.id.cpu_net_alert)
    TextView mAlert;
    @BindView(R.id.refund_value_tv)
    TextView refundValueTv;
    @BindView(R.id.refund_time_tv)
    TimerTextView refundTimeTv;
    @BindView(R.id.cpu_net_view_mask)
    View viewMask;
    @BindView(R.id.cpu_net_address_group)
    LinearLayout cpuNetAddressGroup;
    /**
     * Watches the root layout for the soft keyboard appearing and disappearing; initView hooks its
     * hidden event to drop focus from the three inputs.
     */
    private KeyboardHelper keyboardHelper;
    private InputMethodManager inputMethodManager;
    private RetroactionView retroactionView;
    private Coin coin;
    /**
     * Spendable amount from the "balance" extra; it stays zero if the extra is missing, which caps
     * every delegate entry at zero minus the other amount.
     */
    private BigDecimal balance = BigDecimal.ZERO;
    private Dialog transactionDialog;
    /**
     * These three flags drive the confirm button: it is enabled only when the address is non-empty
     * and at least one of the two amounts parses as a decimal.
     */
    private boolean addressValid = false;
    private boolean cpuNumValid = false;
    private boolean netNumValid = false;
    /**
     * Parsed values of the two amount fields; they are reset to zero when a field is emptied, and
     * they are read by both watchers' caps, the confirm checks and the request builders.
     */
    private BigDecimal cpuAmount = BigDecimal.ZERO;
    private BigDecimal netAmount = BigDecimal.ZERO;
    /**
     * Latest estimates from updateEstimates, shown in the confirmation popup; they keep their last
     * value when no price is known.
     */
    private BigDecimal cpuMs = BigDecimal.ZERO;
    private BigDecimal netKb = BigDecimal.ZERO;
    /**
     * Four-decimal pattern used for quantities sent in the action args and for the zero text
     * forced into a field when no unstake limit exists.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0000");
    /**
     * 0 means rent and 1 means present; only delegate requests read it, through the transfer flag.
     */
    private Integer rentMode = 0;
    private EosPresenter presenter;
    /**
     * ABI encodings stored by setEosEnCodeAbi under tag -1 or -2 and picked by the same tag in
     * setEosChainInfo when signing.
     */
    private String delegateAbi;
    private String undelegateAbi;
    private EosAccountInfo accountInfo;
    /**
     * Staked amount per 1024 units of the account's limit, set only when the limit is present and
     * its max is above zero; while null, updateEstimates leaves that estimate unchanged.
     */
    private BigDecimal cpuPrice;
    private BigDecimal netPrice;
    /**
     * Upper bounds for unstaking, parsed from the self-delegated bandwidth strings; they stay null
     * without account info, and a null bound makes the watcher force that field to zero.
     */
    private BigDecimal cpuWeightMax;
    private BigDecimal netWeightMax;


    @Override
    public int getLayoutId() {
        return R.layout.activity_cpu_net;
    }

    /**
     * Runs the setup needed by initView: the title bar, the input method service used to hide the
     * keyboard, and the keyboard helper bound to the root layout.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.cpu_and_net);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        keyboardHelper = new KeyboardHelper(mRoot);
    }

    /**
     * Registers every input listener; the amount watchers read prices and limits that initListener
     * fills in.
     */
    @Override
    public void initView() {
        // Any touch on the scroll area hides the keyboard; returning false lets the ScrollView
        // still scroll.
        mScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // All views in the window share one token, so the CPU field's token hides the
                // keyboard whichever field has focus.
                inputMethodManager.hideSoftInputFromWindow(mCpuNumEdit.getWindowToken(), 0);
                return false;
            }
        });
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(mCpuNumEdit.getWindowToken(), 0);
                finish();
            }
        });
        // Once the keyboard hides, the three inputs become non-focusable so they do not take focus
        // again by themselves; tapping one goes through onViewClicked, which reopens the keyboard
        // for that field.
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                if (mCpuNumEdit != null) {
                    mCpuNumEdit.clearFocus();
                    mCpuNumEdit.setFocusable(false);
                }
                if (mNetNumEdit != null) {
                    mNetNumEdit.clearFocus();
                    mNetNumEdit.setFocusable(false);
                }
                if (mAddressEdit != null) {
                    mAddressEdit.clearFocus();
                    mAddressEdit.setFocusable(false);
                }
            }

            @Override
            public void onKeyboardShown(int keyboadHeight) {

            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Only a user tap counts: a button checked in code is not pressed, so the handler
                // returns without resetting the form.
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
                boolean isPressed  = radioButton.isPressed();
                if ( isPressed == false){
                    return;
                }
                String address = mAddressEdit.getText().toString().trim();
                switch (checkedId) {
                    // Delegate mode: clearing both amounts fires their watchers, which zero
                    // cpuAmount, netAmount and the estimates, and clearing the address marks it
                    // invalid and disables the button until a receiver is entered.
                    case R.id.delegatebw_radio:
                        mCpuNumTitle.setText(R.string.cpu_delegatebw);
                        mNetNumTitle.setText(R.string.net_delegatebw);
                        mCpuNumEdit.getText().clear();
                        mNetNumEdit.getText().clear();
                        mCpuNumMs.setText("");
                        mNetNumKb.setText("");
                        mSureBtn.setText(R.string.delegatebw_text);
                        cpuNumValid = false;
                        netNumValid = false;
                        mAddressEdit.setTextColor(getResources().getColor(R.color.fontcolordark));
                        mAddressEdit.getText().clear();
                        mAddressEdit.setEnabled(true);
                        mAddressBook.setVisibility(View.VISIBLE);
                        mCpuMax.setText("");
                        mNetMax.setText("");
                        mAlert.setText(R.string.eos_delegatebw_alert);
                        break;
                    // Undelegate mode: the receiver is locked to the wallet's own address, and
                    // setting it fires the address watcher, so addressValid becomes true while the
                    // cleared amounts keep the button disabled.
                    case R.id.undelegatebw_radio:
                        mCpuNumTitle.setText(R.string.cpu_undelegatebw);
                        mNetNumTitle.setText(R.string.net_undelegatebw);
                        mCpuNumEdit.getText().clear();
                        mNetNumEdit.getText().clear();
                        mCpuNumMs.setText("");
                        mNetNumKb.setText("");
                        mSureBtn.setText(R.string.undelegatebw_text);
                        cpuNumValid = false;
                        netNumValid = false;
                        mAddressEdit.setTextColor(getResources().getColor(R.color.send_sure_enable));
                        mAddressEdit.setText(coin.getAddress());
                        mAddressEdit.clearFocus();
                        mAddressEdit.setFocusable(false);
                        mAddressEdit.setEnabled(false);
                        mAddressBook.setVisibility(View.INVISIBLE);
                        // The hint shows the unstake limit, or a zero formatted by decimalFormat
                        // while the limit is unknown.
                        mCpuMax.setText(getString(R.string.can_undelegatebw_text) + (cpuWeightMax == null ? decimalFormat.format(0) : String.valueOf(cpuWeightMax)) + getString(R.string.space_text) + coin.getCoinid());
                        mNetMax.setText(getString(R.string.can_undelegatebw_text) + (netWeightMax == null ? decimalFormat.format(0) : String.valueOf(netWeightMax)) + getString(R.string.space_text) + coin.getCoinid());
                        mAlert.setText(R.string.space_text);
                        break;
                }
            }
        });
        // Any non-empty text counts as valid here; the address format is checked only when the
        // confirm button is pressed.
        mAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String address = editable.toString();
                if (!TextUtils.isEmpty(address)) {
                    addressValid = true;
                    if (cpuNumValid || netNumValid) {
                        mSureBtn.setEnabled(true);
                    } else {
                        mSureBtn.setEnabled(false);
                    }
                } else {
                    addressValid = false;
                    mSureBtn.setEnabled(false);
                }
            }
        });
        // Parses the CPU amount, updates the button, limits decimal input, caps the value for the
        // current mode and refreshes the ms estimate.
        mCpuNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String amount = editable.toString();
                // A value that fails isDecimalNumber is handled like an empty field in the else
                // branch.
                if (!TextUtils.isEmpty(amount) && WalletUtils.isDecimalNumber(amount)) {
                    cpuAmount = new BigDecimal(amount);
                    cpuNumValid = true;
                    if (addressValid) {
                        mSureBtn.setEnabled(true);
                    } else {
                        mSureBtn.setEnabled(false);
                    }
                    // The input is limited to its integer digits plus five characters, which are
                    // the dot and four decimals, matching decimalFormat. For example, "12.3"
                    // allows length 7, as in "12.3456". The filter is removed once the dot is
                    // deleted.
                    if (amount.contains(".") && amount.indexOf(".") != -1) {
                        String sub = amount.substring(0, amount.indexOf("."));
                        InputFilter[] filters = {new InputFilter.LengthFilter(sub.length() + 5)};
                        mCpuNumEdit.setFilters(filters);
                    } else {
                        mCpuNumEdit.setFilters(new InputFilter[0]);
                    }
                    // When delegating, CPU plus NET may not exceed the balance. With balance 10
                    // and NET 3, typing 8 rewrites the field to 7; that setText runs this watcher
                    // again with 7, which passes the cap.
                    if (mDelegatebwRadio.isChecked()) {
                        if (cpuAmount.compareTo(balance.subtract(netAmount)) > 0) {
                            mCpuNumEdit.setText(balance.subtract(netAmount).toString());
                            cpuAmount = balance.subtract(netAmount);
                            // Rewriting the text moves the cursor to the start, so it is put back
                            // at the end.
                            mCpuNumEdit.setSelection(mCpuNumEdit.getText().length());
                        }
                    } else {
                        // When undelegating, the entry is capped at the staked CPU amount; with a
                        // limit of 1.5000, typing 2 becomes 1.5000.
                        if(cpuWeightMax != null) {
                            if (cpuAmount.compareTo(cpuWeightMax) > 0) {
                                mCpuNumEdit.setText(cpuWeightMax.toString());
                                cpuAmount = cpuWeightMax;
                                mCpuNumEdit.setSelection(mCpuNumEdit.getText().length());
                            }
                        }else {
                            // With no known limit, anything but the zero text is replaced by it;
                            // the re-entrant call then sees equal strings and stops, so there is
                            // no loop.
                            if (!amount.equals(decimalFormat.format(0))){
                                mCpuNumEdit.setText(decimalFormat.format(0));
                                cpuAmount = BigDecimal.ZERO;
                                mCpuNumEdit.setSelection(mCpuNumEdit.getText().length());
                            }
                        }

                    }
                    // Passes only the CPU value, so the NET estimate keeps its current text.
                    updateEstimates(cpuAmount, null);
                } else {
                    // Resetting cpuAmount to zero matters beyond this field, because the NET
                    // watcher's delegate cap subtracts it from the balance.
                    cpuAmount = BigDecimal.ZERO;
                    cpuMs = BigDecimal.ZERO;
                    mCpuNumMs.setText("");
                    cpuNumValid = false;
                    // Emptying this field, or entering a non-numeric value, leaves the button
                    // enabled only while the address and the other amount are valid.
                    mSureBtn.setEnabled(addressValid && netNumValid);
                }
            }
        });
        // Mirrors the CPU watcher with the roles of the two resources swapped.
        mNetNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String amount = editable.toString();
                if (!TextUtils.isEmpty(amount) && WalletUtils.isDecimalNumber(amount)) {
                    netAmount = new BigDecimal(amount);
                    netNumValid = true;
                    if (addressValid) {
                        mSureBtn.setEnabled(true);
                    } else {
                        mSureBtn.setEnabled(false);
                    }
                    if (amount.contains(".") && amount.indexOf(".") != -1) {
                        String sub = amount.substring(0, amount.indexOf("."));
                        InputFilter[] filters = {new InputFilter.LengthFilter(sub.length() + 5)};
                        mNetNumEdit.setFilters(filters);
                    } else {
                        mNetNumEdit.setFilters(new InputFilter[0]);
                    }
                    if (mDelegatebwRadio.isChecked()) {
                        // The same balance rule from the NET side; with balance 10 and CPU 7,
                        // typing 5 rewrites the field to 3.
                        if (netAmount.compareTo(balance.subtract(cpuAmount)) > 0) {
                            mNetNumEdit.setText(balance.subtract(cpuAmount).toString());
                            netAmount = balance.subtract(cpuAmount);
                            mNetNumEdit.setSelection(mNetNumEdit.getText().length());
                        }
                    } else {
                        // When undelegating, NET is capped at netWeightMax, or forced to the zero
                        // text while that limit is null.
                        if (netWeightMax != null) {
                            if (netAmount.compareTo(netWeightMax) > 0) {
                                mNetNumEdit.setText(netWeightMax.toString());
                                netAmount = netWeightMax;
                                mNetNumEdit.setSelection(mNetNumEdit.getText().length());
                            }
                        } else {
                            if (!amount.equals(decimalFormat.format(0))) {
                                mNetNumEdit.setText(decimalFormat.format(0));
                                netAmount = BigDecimal.ZERO;
                                mNetNumEdit.setSelection(mNetNumEdit.getText().length());
                            }
                        }
                    }
                    // Only the NET value is passed, so the CPU estimate stays as it was.
                    updateEstimates(null, netAmount);
                } else {
                    netAmount = BigDecimal.ZERO;
                    netKb = BigDecimal.ZERO;
                    mNetNumKb.setText("");
                    netNumValid = false;
                    // The button stays enabled only while the address and the CPU amount are both
                    // still valid.
                    mSureBtn.setEnabled(addressValid && cpuNumValid);
                }
            }
        });
        viewMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mask is visible only while the confirmation popup is showing (see
                // showMask), so tapping outside the popup closes it.
                if (retroactionView != null && retroactionView.isShowing()) {
                    retroactionView.dismiss();
                }
            }
        });
    }

    /**
     * Loads the coin and account data that the watchers, the button checks and the request
     * builders all read.
     */
    @Override
    public void initListener() {
        // Created once here; onActivityResult shows it, and each failure callback or the broadcast
        // result dismisses it.
        transactionDialog = DialogUtils.createLoadingDialogWithText(this, getString(R.string.transaction_ing_wait));
        presenter = new EosPresenterImpl(this);
        // Rent is shown selected to match the initial rentMode of 0.
        mRent.setSelected(true);
        // Without a "coin" extra, the coin is looked up in the wallet database by the EOS coin id;
        // an SQLException is only printed.
        coin = (Coin) getIntent().getSerializableExtra("coin");
        if (coin == null) {
            try {
                coin = WalletDatabaseHelper.getInstance().getCoinByCoinId(null, getString(R.string.eos_text));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Prefilling the wallet's own address fires the address watcher and marks the address
        // valid.
        mAddressEdit.setText(coin.getAddress());
        String balStr = getIntent().getStringExtra("balance");
        if(!TextUtils.isEmpty(balStr)){
            balance = new BigDecimal(balStr);
            mBalanceTv.setText(getString(R.string.eos_ram_balance) + balance + getString(R.string.space_text) + getString(R.string.eos_text));
        }
        accountInfo = (EosAccountInfo) getIntent().getSerializableExtra("account_info");
        if(accountInfo != null && accountInfo.getAccount() != null){
            // Each bar shows the share left: progress is the used share at two decimals turned
            // into a rounded percentage, then subtracted from 100, so a used share of 0.25 shows
            // 75. The label divides the remaining and max values by 1000.
            if(accountInfo.getAccount().getCpu_limit() != null){
                long sub = accountInfo.getAccount().getCpu_limit().getUsed();
                long max = accountInfo.getAccount().getCpu_limit().getMax();
                int progress = (int) Math.round(WalletUtils.divideWithScale(sub,max,2) * 100);
                mCpuTv.setText(WalletUtils.divideWithScale(max - sub,1000.0,3) + getString(R.string.ms_text) + getString(R.string.xie_gang) + WalletUtils.divideWithScale(max,1000.0,3) + getString(R.string.ms_text));
                mCpuProgress.setProgress(100 - progress);
            }
            if(accountInfo.getAccount().getNet_limit() != null){
                long sub = accountInfo.getAccount().getNet_limit().getUsed();
                long max = accountInfo.getAccount().getNet_limit().getMax();
                int progress = (int) Math.round(WalletUtils.divideWithScale(sub,max,2) * 100);
                mNetTv.setText(WalletUtils.divideWithScale(max - sub,1000.0,3) + getString(R.string.kb_text) + getString(R.string.xie_gang) + WalletUtils.divideWithScale(max,1000.0,3) + getString(R.string.kb_text));
                mNetProgress.setProgress(100 - progress);
            }
            // Refund amounts are strings of the form "amount symbol", and the number before the
            // first space is parsed; 1.5000 and 0.5000 add up to 2.0000. The total is shown only
            // when both are present.
            if(accountInfo.getAccount().getRefund_request() != null){
                String cpuRefundStr = accountInfo.getAccount().getRefund_request().getCpu_amount();
                String netRefundStr = accountInfo.getAccount().getRefund_request().getNet_amount();
                if(!TextUtils.isEmpty(cpuRefundStr) && !TextUtils.isEmpty(netRefundStr)){
                    BigDecimal cpuRefundDec = new BigDecimal(cpuRefundStr.substring(0, cpuRefundStr.indexOf(" ")));
                    BigDecimal netRefundDec = new BigDecimal(netRefundStr.substring(0, netRefundStr.indexOf(" ")));
                    refundValueTv.setText(cpuRefundDec.add(netRefundDec).toString() + getString(R.string.space_text) + getString(R.string.eos_text));
                }
                // The countdown starts only when a request time exists, and a timer that is
                // already running is stopped before the new time is set.
                if(!TextUtils.isEmpty(accountInfo.getAccount().getRefund_request().getRequest_time())) {
                    Date requestTime = TimeUtils.parseDate(accountInfo.getAccount().getRefund_request().getRequest_time());
                    // refund becomes available three days after the request
                    Date finishTime = new Date(requestTime.getTime() + 259200000L - System.currentTimeMillis());
                    if (refundTimeTv.isRunning()) {
                        refundTimeTv.stop();
                    }
                    // finishTime holds the milliseconds still to wait, not a calendar time; a
                    // request made one day ago leaves two days.
                    refundTimeTv.setTimes(finishTime.getTime());
                    refundTimeTv.start();
                }
            }
            // Stake limits use the same "amount symbol" parsing; an empty weight string leaves
            // that limit null.
            if(accountInfo.getAccount().getSelf_delegated_bandwidth() != null){
                if(!TextUtils.isEmpty(accountInfo.getAccount().getSelf_delegated_bandwidth().getCpu_weight())){
                    String decStr =  accountInfo.getAccount().getSelf_delegated_bandwidth().getCpu_weight();
                    String str = decStr.substring(0,decStr.indexOf(" "));
                    cpuWeightMax = new BigDecimal(str);
                }
                if(!TextUtils.isEmpty(accountInfo.getAccount().getSelf_delegated_bandwidth().getNet_weight())){
                    String decStr =  accountInfo.getAccount().getSelf_delegated_bandwidth().getNet_weight();
                    String str = decStr.substring(0,decStr.indexOf(" "));
                    netWeightMax = new BigDecimal(str);
                }
            }else {
                // With no self-delegated bandwidth, both limits are set to zero, so undelegate
                // entries are capped at zero.
                cpuWeightMax = new BigDecimal(decimalFormat.format(0));
                netWeightMax = new BigDecimal(decimalFormat.format(0));
            }
            //--------计算net价格------------
            if (accountInfo.getAccount().getNet_limit() != null && accountInfo.getAccount().getNet_limit().getMax() > 0) {
                // The staked NET weight goes through formatEosAmount before it is parsed, giving
                // the decimal amount that the per-KB price divides.
                BigDecimal netBalance = new BigDecimal(WalletUtils.formatEosAmount(accountInfo.getAccount().getNet_weight().toString()));
                Logger.debug("------netBalance------->"+netBalance);
                // getMax() is divided by 1024 as a BigDecimal, so the fraction is kept.
                BigDecimal netMaxDec =  BigDecimal.valueOf(accountInfo.getAccount().getNet_limit().getMax()).divide(BigDecimal.valueOf(1024));
                Logger.debug("------netMaxDec------->"+netMaxDec);
                // The price is the staked amount divided by the limit in KB, kept to four decimals
                // and rounded down. For example, 10.0000 staked with a max of 204800 gives 204800 /
                // 1024 = 200, and 10 / 200 = 0.0500.
                netPrice = netBalance.divide(netMaxDec,4,BigDecimal.ROUND_DOWN);
                Logger.debug("------netPrice------->" + netPrice);
            }
            //--------计算cpu价格------------
            if (accountInfo.getAccount().getCpu_limit() != null && accountInfo.getAccount().getCpu_limit().getMax() > 0) {
                // The CPU price follows the same steps as the NET price, using the CPU weight and
                // limit.
                BigDecimal cpuBalance = new BigDecimal(WalletUtils.formatEosAmount(accountInfo.getAccount().getCpu_weight().toString()));
                Logger.debug("------cpuBalance------->"+cpuBalance);
                // Dividing by 1024, a power of two, always gives a terminating decimal, so this
                // unscaled divide cannot throw ArithmeticException.
                BigDecimal cpuMaxDec =  BigDecimal.valueOf(accountInfo.getAccount().getCpu_limit().getMax()).divide(BigDecimal.valueOf(1024));
                Logger.debug("------cpuMaxDec------->"+cpuMaxDec);
                cpuPrice = cpuBalance.divide(cpuMaxDec,4,BigDecimal.ROUND_DOWN);
                Logger.debug("------cpuPrice------->" + cpuPrice);
            }
        }
    }

    /**
     * One handler for all tappable views; the three input ids are here so a tap reopens the
     * keyboard after the fields were made non-focusable.
     */
    @OnClick({R.id.cpu_net_address_book, R.id.cpu_net_delegatebw_btn, R.id.cpu_net_rent, R.id.cpu_net_present, R.id.cpu_num_edit, R.id.net_num_edit, R.id.cpu_net_address_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cpu_net_address_book:
                // The address book is opened for a result under request code 13; onActivityResult
                // copies the chosen address when result code 14 comes back.
                inputMethodManager.hideSoftInputFromWindow(mCpuNumEdit.getWindowToken(), 0);
                Intent intent = new Intent(CpuAndNetActivity.this.context, AddressBookActivity.class);
                intent.putExtra("from_send", true);
                startActivityForResult(intent, 13);
                break;
            case R.id.cpu_net_delegatebw_btn:
                String address = mAddressEdit.getText().toString().trim();
                String sendText = getString(mDelegatebwRadio.isChecked() ? R.string.delegatebw_assets_text : R.string.undelegatebw_assets_text);
                // Checks the address format; only a valid address leads to the popup.
                if (WalletUtils.isValidAddress(address)) {
                    if(mDelegatebwRadio.isChecked()) {
                        Logger.debug("-------balanceDec-------->" + balance);
                        // Both comparisons test whether CPU plus NET is greater than the balance;
                        // with balance 10, CPU 6 and NET 5, 6 > 10 - 5 shows the balance toast.
                        BigDecimal net_maxWeight = balance.subtract(netAmount);
                        BigDecimal cpu_maxWeight = balance.subtract(cpuAmount);
                        if (cpuAmount.compareTo(net_maxWeight) > 0 || netAmount.compareTo(cpu_maxWeight) > 0) {
                            ToastUtils.showSimpleToast(CpuAndNetActivity.this.context, getString(R.string.balance_not_enough));
                            return;
                        }
                        // At least one of the two amounts must be above zero.
                        if (cpuAmount.compareTo(BigDecimal.ZERO) == 0 && netAmount.compareTo(BigDecimal.ZERO) == 0) {
                            ToastUtils.showSimpleToastRes(CpuAndNetActivity.this.context, R.string.assets_not_zero);
                            return;
                        }
                        // The popup gets the summed amount at four decimals and the current
                        // estimates; its confirm runs pinCodeListener, and this activity is passed
                        // to receive showMask and hideMask.
                        String amount = decimalFormat.format(cpuAmount.add(netAmount)) + getString(R.string.space_text) + coin.getCoinid();
                        String cpu = cpuMs.toString() + getString(R.string.space_text) + getString(R.string.ms_text);
                        String net = netKb.toString() + getString(R.string.space_text) + getString(R.string.kb_text);
                        retroactionView = PopupUtils.createConfirmView(this, pinCodeListener, sendText, coin.getAddress(), address, amount, cpu, net, mRoot, this);
                        if (retroactionView != null) {
                            retroactionView.show();
                        }
                    }else {
                        // Undelegate amounts are checked against the account's CPU and NET weights
                        // as whole numbers; when accountInfo is null, neither check runs before
                        // the popup opens.
                        if (accountInfo != null) {
                            BigDecimal cpu_maxWeight = new BigDecimal(accountInfo.getAccount().getCpu_weight().longValue());
                            BigDecimal net_maxWeight = new BigDecimal(accountInfo.getAccount().getNet_weight().longValue());
                            Logger.debug("-------cpu_maxWeight-------->" + cpu_maxWeight);
                            Logger.debug("-------net_maxWeight-------->" + net_maxWeight);
                            if (cpuAmount.compareTo(cpu_maxWeight) > 0 || netAmount.compareTo(net_maxWeight) > 0) {
                                ToastUtils.showSimpleToastRes(CpuAndNetActivity.this.context, R.string.left_ram_not_enough);
                                return;
                            }
                            if (cpuAmount.compareTo(BigDecimal.ZERO) == 0 && netAmount.compareTo(BigDecimal.ZERO) == 0) {
                                ToastUtils.showSimpleToastRes(CpuAndNetActivity.this.context, R.string.assets_not_zero);
                                return;
                            }
                        }
                        String amount = decimalFormat.format(cpuAmount.add(netAmount)) + getString(R.string.space_text) + coin.getCoinid();
                        String cpu = cpuMs.toString() + getString(R.string.space_text) + getString(R.string.ms_text);
                        String net = netKb.toString() + getString(R.string.space_text) + getString(R.string.kb_text);
                        retroactionView = PopupUtils.createConfirmView(this, pinCodeListener, sendText, coin.getAddress(), address, amount, cpu, net, mRoot, this);
                        if (retroactionView != null) {
                            retroactionView.show();
                        }
                    }
                } else {
                    ToastUtils.showSimpleToast(CpuAndNetActivity.this.context, getString(R.string.address_error));
                }
                break;
            case R.id.cpu_net_rent://租用
                mRent.setSelected(true);
                mPresent.setSelected(false);
                // Rent mode; a delegate request then sends transfer 0.
                rentMode = 0;
                break;
            case R.id.cpu_net_present://赠送
                mRent.setSelected(false);
                mPresent.setSelected(true);
                // Present mode; transfer becomes 1 only when the receiver is not the wallet's own
                // address.
                rentMode = 1;
                break;
            case R.id.cpu_num_edit:
                WalletUtils.showKeyboard(inputMethodManager, mCpuNumEdit);
                break;
            case R.id.net_num_edit:
                WalletUtils.showKeyboard(inputMethodManager, mNetNumEdit);
                break;
            case R.id.cpu_net_address_edit:
                WalletUtils.showKeyboard(inputMethodManager, mAddressEdit);
                break;
        }
    }

    /**
     * Runs when the confirmation popup is confirmed. With a stored PIN it asks for it under
     * request code 17; otherwise it opens PIN setup without waiting for a result, so no
     * transaction starts and the user must confirm again.
     */
    private View.OnClickListener pinCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (retroactionView != null) {
                retroactionView.dismiss();
            }
            if (AppConfig.getInstance().hasRawCode()) {
                Intent intent = new Intent(CpuAndNetActivity.this.context, PinCodeOldActivity.class);
                intent.putExtra("isSend", true);
                startActivityForResult(intent, 17);
            } else {
                Intent intent = new Intent(context, PinCodeSettingActivity.class);
                startActivity(intent);
            }
        }
    };

    /**
     * Code 17 with result 18 means the PIN was accepted and starts the transaction chain; code 13
     * with result 14 returns an address book entry.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 17 && resultCode == 18) {
            // The receiver is read again here, because the request is built only after the PIN
            // screen closes.
            final String address = mAddressEdit.getText().toString().trim();
            // The loading dialog stays up until the broadcast result or a failure callback
            // dismisses it.
            if (canShowDialog(transactionDialog)) {
                transactionDialog.show();
            }
            if (mDelegatebwRadio.isChecked()) {
                JSONObject object = new JSONObject();
                try {
                    object.put("code", "eosio");
                    object.put("action", "delegatebw");
                    object.put("coin_id", coin.getCoinid());
                    // args goes in as a serialized JSON string, not a nested object. transfer is 1
                    // only when present is selected and the receiver differs from the wallet's
                    // own address.
                    object.put("args", new JSONObject()
                            .put("from",coin.getAddress())
                            .put("receiver",address)
                            .put("stake_net_quantity",decimalFormat.format(netAmount) + getString(R.string.space_text) + coin.getCoinid())
                            .put("stake_cpu_quantity",decimalFormat.format(cpuAmount) + getString(R.string.space_text) + coin.getCoinid())
                            .put("transfer",rentMode == 1 && !address.equals(coin.getAddress()) ? 1 : 0)
                            .toString()
                    );
                    Logger.debug("------net_cpu------->" + object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Tag -1 marks delegate; setEosEnCodeAbi, setEosChainInfo and setEosBroadcast all
                // receive it back.
                presenter.getEosEnCodeAbi(this, object,-1);
            }else {
                JSONObject object = new JSONObject();
                try {
                    object.put("code", "eosio");
                    object.put("action", "undelegatebw");
                    object.put("coin_id", coin.getCoinid());
                    // Unlike the delegate args, the undelegate args carry no transfer field, and
                    // the amounts use the unstake_ keys.
                    object.put("args", new JSONObject()
                            .put("from",coin.getAddress())
                            .put("receiver",address)
                            .put("unstake_net_quantity",decimalFormat.format(netAmount) + getString(R.string.space_text) + coin.getCoinid())
                            .put("unstake_cpu_quantity",decimalFormat.format(cpuAmount) + getString(R.string.space_text) + coin.getCoinid())
                            .toString()
                    );
                    Logger.debug("------sell------->" + object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Tag -2 marks undelegate through the same callback chain.
                presenter.getEosEnCodeAbi(this, object,-2);
            }
        } else if (requestCode == 13 && resultCode == 14 && data != null) {
            Address address = (Address) data.getSerializableExtra("address");
            if (address != null && address.getAddress() != null) {
                // setText fires the address watcher, and the cursor is moved to the end of the
                // address.
                mAddressEdit.setText(address.getAddress());
                mAddressEdit.setSelection(address.getAddress().length());
            }
        }
        // The superclass is called for every request code, including the two handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void hideMask() {
        viewMask.setVisibility(View.GONE);
    }

    @Override
    public void showMask() {
        viewMask.setVisibility(View.VISIBLE);
    }


    /**
     * Turns an amount into an estimate by dividing it by the matching price to three decimals. A
     * null argument skips that resource, so each watcher refreshes only its own. With cpuPrice
     * 0.0500, 1 gives 20.000 ms, and NET 0.1234 at the same price gives 2.468 KB.
     */
    private void updateEstimates(BigDecimal cpuValue,BigDecimal netValue) {
        //------计算cpu---------
        if(cpuPrice != null && cpuValue != null) {
            cpuMs = cpuValue.divide(cpuPrice,3,BigDecimal.ROUND_HALF_DOWN);
            mCpuNumMs.setText(getString(R.string.about_flag_text) + cpuMs.toString() + getString(R.string.space_text) + getString(R.string.ms_text));
        }
        //------计算net---------
        if(netPrice != null && netValue != null){
            netKb = netValue.divide(netPrice,3,BigDecimal.ROUND_HALF_DOWN);
            mNetNumKb.setText(getString(R.string.about_flag_text) + netKb.toString() + getString(R.string.space_text) + getString(R.string.kb_text));
        }
    }

    @Override
    public void setEosAccount(EOSAccount eosAccount) {

    }

    /**
     * Last step of the chain. A missing result or balance shows the failure toast and keeps the
     * input; on success, clearing the fields fires the watchers, which reset the amounts,
     * estimates and flags.
     */
    @Override
    public void setEosBroadcast(SingleBalance singleBalance, int actionType) {
        if(canDismissDialog(transactionDialog)) {
            transactionDialog.dismiss();
        }
        if(singleBalance == null || singleBalance.getBalance() == null){
            ToastUtils.showSimpleToastRes(context,R.string.tran_fail_text);
            return;
        }
        mCpuNumEdit.getText().clear();
        mNetNumEdit.getText().clear();
        // Only delegate clears the receiver; in undelegate mode the locked own address stays.
        if (mDelegatebwRadio.isChecked()) {
            mAddressEdit.getText().clear();
        }
        mCpuNumMs.setText("");
        mNetNumKb.setText("");
        ToastUtils.showSimpleToastRes(context,R.string.transaction_success);
    }

    /**
     * Third step: with the chain info, it signs the action and asks the presenter to broadcast it.
     * The signed data uses the ABI picked by actionType and the private key from AppConfig.
     */
    @Override
    public void setEosChainInfo(EosInfo eosInfo, int actionType) {
        if(eosInfo == null){
            if(canDismissDialog(transactionDialog)) {
                transactionDialog.dismiss();
            }
            ToastUtils.showSimpleToastRes(context,R.string.tran_fail_text);
            return;
        }
        // An empty receiver falls back to the wallet's own address in to_address.
        String address = mAddressEdit.getText().toString().trim();
        JSONObject object = new JSONObject();
        String action  = null;
        // The action name follows the radio button currently checked.
        if(mDelegatebwRadio.isChecked()){
            action = "delegatebw";
        }else if(mUnDelegatebwRadio.isChecked()){
            action = "undelegatebw";
        }
        try {
            object.put("action",action)
                    .put("coin_id",coin.getCoinid())
                    .put("transaction_hash","transaction_hash")
                    .put("from_address",coin.getAddress())
                    .put("to_address",address.isEmpty() ? coin.getAddress() : address)
                    .put("value",WalletUtils.toTenThousandUnits(cpuAmount.add(netAmount).toString()).toString())
                    .put("fee",String.valueOf(0))
                    .put("data", WalletUtils.signEosAction("eosio",action,coin.getAddress(),false,eosInfo.toString(),actionType == -1 ? delegateAbi : undelegateAbi, AppConfig.getInstance().getEosPrivateKey()));
        } catch (JSONException e) {
            Logger.debug( "--------JSON_Error--------->" + e.toString());
        }
        // The same actionType goes on so setEosBroadcast can be matched to this request.
        presenter.getEosBroadcast(this,object,actionType);
    }

    @Override
    public void setEosRamPrice(EosRam eosRam) {

    }

    @Override
    public void setEosAccountInfo(EosAccountInfo eosAccountInfo, int actionType) {

    }

    /**
     * Second step, after the request built in onActivityResult: it stores the encoded ABI under
     * its tag and then fetches chain info with the same tag. A null or empty encoding ends the
     * chain with the failure toast.
     */
    @Override
    public void setEosEnCodeAbi(EnCodeABI enCodeABI,int type) {
        if(enCodeABI == null ||TextUtils.isEmpty(enCodeABI.getEncodeABI())) {
            if(canDismissDialog(transactionDialog)) {
                transactionDialog.dismiss();
            }
            ToastUtils.showSimpleToastRes(context,R.string.tran_fail_text);
            return;
        }
        switch (type){
            case -1:
                delegateAbi = enCodeABI.getEncodeABI();
                break;
            case -2:
                undelegateAbi = enCodeABI.getEncodeABI();
                break;
        }
        presenter.getEosChainInfo(this,coin.getCoinid(),type);
    }

    /**
     * Any failed presenter request closes the loading dialog before the error is shown, so the
     * chain never leaves it open.
     */
    @Override
    public void showError(BasicResponse basicResponse, String url) {
        if(canDismissDialog(transactionDialog)) {
            transactionDialog.dismiss();
        }
        WalletUtils.showResponseError(this,basicResponse,url);
    }

    /**
     * Back closes an open confirmation popup first and leaves the screen only when none is
     * showing.
     */
    @Override
    public void onBackPressed() {
        if (retroactionView != null && retroactionView.isShowing()) {
            retroactionView.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}

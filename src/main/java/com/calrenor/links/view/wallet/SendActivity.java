package com.calrenor.links.view.wallet;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bravidor.ble.BleManager;
import com.bravidor.device.BleCallback;
import com.bravidor.device.BleDevice;
import com.bravidor.tokencore.Tx;
import com.bravidor.tokencore.TxBHP;
import com.bravidor.tokencore.TxBtc;
import com.bravidor.tokencore.TxEth;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Address;
import com.calrenor.links.model.bean.BhpGas;
import com.calrenor.links.model.bean.BtcGas;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EthGas;
import com.calrenor.links.model.bean.Nonce;
import com.calrenor.links.model.bean.Rate;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.TrxBlock;
import com.calrenor.links.model.bean.TrxGas;
import com.calrenor.links.model.bean.Utxo;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.presenter.GasPresenter;
import com.calrenor.links.presenter.TransactionPresenter;
import com.calrenor.links.presenter.TrxPresenter;
import com.calrenor.links.presenter.impl.GasPresenterImpl;
import com.calrenor.links.presenter.impl.TransactionPresenterImpl;
import com.calrenor.links.presenter.impl.TrxPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.customeview.KeyboardHelper;
import com.calrenor.links.utils.customeview.RetroactionView;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.customeview.WeakHandler;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.StringUtils;
import com.calrenor.links.utils.PopupUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.DensityUtils;
import com.calrenor.links.view.dialog.AuthCodeInputDialog;
import com.calrenor.links.view.dialog.BleConnectDialog;
import com.calrenor.links.view.mine.AddressBookActivity;
import com.calrenor.links.view.mine.NewAddressActivity;
import com.calrenor.links.view.views.GasView;
import com.calrenor.links.view.views.TransactionView;
import com.calrenor.links.view.views.TrxView;
import com.calrenor.links.view.wallet.pin.PinCodeOldActivity;
import com.calrenor.links.view.wallet.pin.PinCodeSettingActivity;
import com.calrenor.links.view.wallet.qr.ScanActivity;
import com.google.gson.Gson;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Function:转账界面
 */

public class SendActivity extends BaseActivity implements View.OnClickListener, RetroactionView.RetroactionListener,
        GasView, TransactionView, TrxView, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.send_center_scroll)
    ScrollView mScroll;
    @BindView(R.id.send_address_edit)
    EditText mAddressEdit;
    @BindView(R.id.send_address_book)
    ImageView mAddressBook;
    @BindView(R.id.send_num_edit)
    EditText mNumEdit;
    /**
     * Optional hex payload for Ethereum-family sends; setEnCodeABI signs it into the transaction
     * through signWithData when it parses as hex, and ignores it otherwise.
     */
    @BindView(R.id.send_sixteen_edit)
    EditText mSixteenEdit;
    @BindView(R.id.send_num_all)
    TextView mNumAll;
    @BindView(R.id.coin_detail_help)
    ImageView mDetailHelp;
    @BindView(R.id.send_charge_group)
    RadioGroup mChargeGroup;
    @BindView(R.id.send_charge_low)
    RadioButton mChargeLow;
    @BindView(R.id.send_charge_middle)
    RadioButton mChargeMiddle;
    @BindView(R.id.send_charge_high)
    RadioButton mChargeHigh;
    @BindView(R.id.send_charge_diy)
    TextView mChargeDiy;
    @BindView(R.id.send_sure_btn)
    TextView mSureBtn;
    @BindView(R.id.send_root)
    RelativeLayout mroot;
    @BindView(R.id.send_view_mask)
    View viewMask;
    @BindView(R.id.send_charge_help)
    ImageView mChargeHelp;
    /**
     * For the Ethereum family (the else branch in initListener), this field and mChargeTv are
     * rebound to the send_charge_money and send_charge_edit views, so every later write goes to
     * those views instead of the bound ones.
     */
    @BindView(R.id.send_keep_charge_money)
    TextView mChargeMoney;
    @BindView(R.id.send_num_money)
    TextView mNumMoney;
    @BindView(R.id.send_high_group)
    LinearLayout mHighGroup;
    @BindView(R.id.send_high_ctrl)
    RelativeLayout mHighCtrl;
    @BindView(R.id.send_high_check)
    CheckBox mHighCheck;
    @BindView(R.id.gas_limit_edit)
    EditText mGasLimitEdit;
    @BindView(R.id.gas_price_edit)
    EditText mGasPriceEdit;
    @BindView(R.id.send_gas_total)
    TextView mGasTotal;
    /**
     * Holds the fee shown to the user in coin units. Besides being displayed, its text is parsed
     * back by updateFeeDisplay, setCoinTicker and the send button, so it must always hold a plain
     * decimal or be empty; an empty value makes updateFeeDisplay return early.
     */
    @BindView(R.id.send_keep_charge_edit)
    TextView mChargeTv;
    @BindView(R.id.send_charge_title)
    TextView mChargeUnit;
    @BindView(R.id.send_total_money)
    TextView mTotalMoney;
    @BindView(R.id.coin_detail_money)
    TextView mMoney;
    @BindView(R.id.send_total)
    TextView mTotal;
    @BindView(R.id.coin_detail_num)
    TextView mNum;
    @BindView(R.id.coin_detail_use)
    TextView mUse;
    @BindView(R.id.coin_detail_unit)
    TextView mUnit;
    @BindView(R.id.send_total_unit)
    TextView mTotalUnit;
    @BindView(R.id.coin_detail_name)
    TextView mName;
    @BindView(R.id.send_titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.coin_detail_record)
    TextView mRecord;
    @BindView(R.id.send_charge_choose_group)
    FrameLayout mChooseGroup;
    @BindView(R.id.send_memo_group)
    LinearLayout mMemoGroup;
    @BindView(R.id.send_title_group)
    RelativeLayout mTitleGroup;
    @BindView(R.id.send_trc_alert)
    TextView mErcAlert;
    @BindView(R.id.send_memo_edit)
    EditText mMemoEdit;
    @BindView(R.id.send_charge_text_group)
    LinearLayout mTextGroup;

    /**
     * Authorization popup built in initData around sessionId; showError shows it when a broadcast
     * is refused with the limit error, and its confirm button opens the scanner in bind mode
     * (request 23).
     */
    private RetroactionView retroactionView;
    private PopupWindow chargeHelpPopup;
    private PopupWindow detailHelpPopup;
    private PopupWindow addressPopup;
    /**
     * The send button is enabled only while both flags are true; each text watcher sets its own
     * flag and reads the other. addressValid only means the field is non-empty, because the
     * address format is checked again when the send button is pressed.
     */
    private boolean addressValid = false;
    private boolean amountValid = false;
    private boolean detailHelpShown = false;
    private boolean chargeHelpShown = false;
    /**
     * Gates the per-chain address check and popup in the address watcher; nothing in this class
     * changes it from true.
     */
    private boolean autoEstimateFee = true;
    /**
     * Spendable balance of this coin in display units (balance minus frozen amount). It stays null
     * until setBalance runs, so the "all" button and updateFeeDisplay rebuild it from
     * coin.getNum() and coin.getFroze_amount() when needed.
     */
    private BigDecimal availableBalance;
    private GasPresenter gasPresenter;
    private TransactionPresenter transactionPresenter;
    private TrxPresenter trxPresenter;
    private Coin coin;
    /**
     * Reused by buildFeeEstimateTx across calls. It is created once with the recipient and fee
     * current at that moment, and later calls only overwrite "value", so to_address and fee keep
     * their first values.
     */
    private JSONObject cachedFeeTx;
    /**
     * Serves both as the zero placeholder put into mChargeTv and as the eight-decimal pattern of
     * preciseFormat; shortFormat keeps four decimals.
     */
    private String zeroAmountText = "0.00000000";
    private DecimalFormat shortFormat = new DecimalFormat("0.0000");
    private DecimalFormat preciseFormat = new DecimalFormat(zeroAmountText);
    private DecimalFormat moneyFormat;
    /**
     * Holds different things per family: the price per gas unit in wei for f_id 2, a whole fee in
     * satoshi for f_id 1 and 5 once an estimate has run, and the fee from setTrxGas for f_id 4.
     * Each reader converts it according to the family.
     */
    private BigInteger gasPrice;
    private BigInteger gasLimit;
    /**
     * Gas limit from the server, restored when the manual gas-limit field is left empty or
     * non-numeric.
     */
    private BigInteger defaultGasLimit;
    /**
     * Main-chain balances used only to check that the fee can be paid. For a main coin, setBalance
     * copies availableBalance into the matching field; for a token, a second balance request fills
     * it.
     */
    private BigDecimal ethBalance = BigDecimal.ZERO;
    private BigDecimal trxBalance = BigDecimal.ZERO;
    private BigDecimal btcBalance = BigDecimal.ZERO;
    private RetroactionView signConfirmView;
    private String mediumFeeText, lowFeeText, highFeeText;
    /**
     * For f_id 2 these are prices per gas unit with matching ether texts above. For f_id 1 they
     * are per-size rates from the hour, half-hour and fastest figures in setBtcGas.
     */
    private BigInteger mediumFee, lowFee, highFee;
    /**
     * Prefix put before the fiat fee text; only the Ethereum branch of initListener sets it, and
     * every other family keeps it empty.
     */
    private String chargeUnitPrefix = "";
    private WalletDatabaseHelper coinDao;
    /**
     * UTXOs from setBtcUtxo, requested only for f_id 1 and 5. The fee estimators and the amount
     * focus listener do nothing while it is null.
     */
    private List<Utxo.UtxoData> utxoList;
    private String chainInfo;
    private Wallet wallet;
    /**
     * Nonce saved by setEthNonce for the token path, because setEnCodeABI runs in a later callback
     * and needs it to build the transaction.
     */
    private String nonce;
    /**
     * Last transaction handed to a presenter for broadcast. The authorization reply (request 23)
     * adds is_response to it and sends it again.
     */
    private JSONObject pendingTx;
    /**
     * When one of these is set, the next setBalance reply is taken as the main-chain balance for
     * fee checks instead of the coin balance; setBalance clears the flag as it consumes the reply.
     */
    private boolean pendingBtcBalance = false;
    private boolean pendingEthBalance = false;
    private boolean pendingTrxBalance = false;
    private Dialog loadingDialog3;
    private InputMethodManager inputMethodManager;
    /**
     * Random code shared with the authorization popup. showError regenerates it on each limit
     * refusal, and buildClientArray sends it as "code".
     */
    private String sessionId;
    private Intent scanIntent;
    private KeyboardHelper keyboardWatcher;
    private Ticker ticker;
    private Rate coinRate;
    private Rate feeCoinRate;
    /**
     * Balance request arguments kept so that showError can repeat the same request when
     * getBalanceV2 fails.
     */
    private Map<String, String> balanceParams;

    // "全部"按钮填入金额后重新计算手续费
    private Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // What 1 is the only message, sent by the "all" button. Because sendEmptyMessage
            // queues it, the fee is recomputed after onClick returns and after the text watcher
            // has already handled the new amount.
            if (message.what == 1) {
                // f_id 1 re-estimates with the selected rate; every other family goes through
                // estimateMaxFee, which returns at once unless UTXOs were loaded (only f_id 5
                // besides f_id 1).
                if (coin.getF_id() == 1) {
                    applySelectedFee();
                } else {
                    estimateMaxFee();
                }
                updateFeeDisplay(mNumEdit.getText().toString().trim());
            }
            return true;
        }
    };
    /**
     * WeakHandler wrapping handlerCallback; it delivers the message posted by the "all" button.
     */
    public Handler handler = new WeakHandler(handlerCallback);

    /**
     * Reads the coin passed in "coin_data"; every later method dereferences coin, so the screen
     * cannot work without that extra. It also prepares the scanner intent, the keyboard watcher
     * and the authorization popup.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        coin = (Coin) getIntent().getSerializableExtra("coin_data");
        scanIntent = new Intent(context, ScanActivity.class);
        moneyFormat = new DecimalFormat("0.00");
        initTitleBar(mTitleBar, R.string.transaction_text);
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //键盘dismiss状态监听
        keyboardWatcher = new KeyboardHelper(mroot);
        //初始化弹窗
        sessionId = WalletUtils.generateRandomCode();
        // Popup height is the screen height minus 170dp; for example, a 1920px screen at density 3
        // gives 1920 − 510 = 1410px.
        int height = DensityUtils.getScreenHeight() - DensityUtils.dp2px(context, 170.0F);
        retroactionView = PopupUtils.createAuthView(this, this, sessionId, mroot, this
                , height);
    }

    @Override
    public void initView() {
        // The back arrow records a user action, hides the keyboard and closes the screen without
        // asking for confirmation.
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionReporter.getInstance().recordUserAction(SendActivity.this, WalletUtils.getPrefixedKey(), "token_Transfer_return"
                        , getString(R.string.token_transfer_return));
                inputMethodManager.hideSoftInputFromWindow(mNumEdit.getWindowToken(), 0);
                finish();
            }
        });
        // The title-bar scan button opens the scanner in plain address mode (request 9 or
        // permission request 21).
        mTitleBar.addAction(new TitleBar.RightButton(R.drawable.qrcode_icon) {
            @Override
            public void performAction(View v) {
                inputMethodManager.hideSoftInputFromWindow(mNumEdit.getWindowToken(), 0);
                openCameraScanner(false);
            }
        });
        keyboardWatcher.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int heightDiff) {

            }

            // Clearing focus fires the focus listeners of the amount and gas fields, which
            // recompute fees. Making the fields non-focusable means the next tap reaches onClick,
            // which calls WalletUtils.showKeyboard for that field.
            @Override
            public void onKeyboardHidden() {
                //关闭输入框焦点
                if (mNumEdit != null) {
                    mNumEdit.clearFocus();
                    mNumEdit.setFocusable(false);
                }
                if (mAddressEdit != null) {
                    mAddressEdit.clearFocus();
                    mAddressEdit.setFocusable(false);
                }
                if (mGasLimitEdit != null) {
                    mGasLimitEdit.clearFocus();
                    mGasLimitEdit.setFocusable(false);
                }
                if (mGasPriceEdit != null) {
                    mGasPriceEdit.clearFocus();
                    mGasPriceEdit.setFocusable(false);
                }
                if (mSixteenEdit != null) {
                    mSixteenEdit.clearFocus();
                    mSixteenEdit.setFocusable(false);
                }
            }
        });
        mScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the ScrollView, so scrolling still works
                // while the keyboard is dismissed.
                inputMethodManager.hideSoftInputFromWindow(mNumEdit.getWindowToken(), 0);
                return false;
            }
        });
        mChargeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String num = mNumEdit.getText().toString().trim();
                // Handles only checks caused by the user's finger; checks made from code do not
                // trigger a fee change.
                if (!((RadioButton) group.findViewById(checkedId)).isPressed()) {
                    return;
                }
                switch (checkedId) {
                    case R.id.send_charge_low:
                        // f_id 2 takes the precomputed ether text and per-gas price for this tier.
                        // Other families estimate tx size × tier rate: a size of 226 and lowFee 10
                        // gives gasPrice 2260 satoshi, shown through formatSatoshi.
                        if (coin.getF_id() == 2) {
                            //更新ETH相关的Gas参数
                            mChargeTv.setText(lowFeeText);
                            gasPrice = lowFee;
                            updateGasTotal();
                        } else {
                            //更新BTC相关的Gas参数
                            if (utxoList != null) {
                                // Without UTXOs nothing is estimated, and updateFeeDisplay below
                                // still runs with the old gasPrice.
                                gasPrice = estimateBtcFee(buildFeeEstimateTx(num), lowFee);
                                mChargeTv.setText(WalletUtils.formatSatoshi(gasPrice));
                            }
                        }
                        updateFeeDisplay(num);
                        break;
                    case R.id.send_charge_middle:
                        if (coin.getF_id() == 2) {
                            //更新ETH相关的Gas参数
                            mChargeTv.setText(mediumFeeText);
                            gasPrice = mediumFee;
                            updateGasTotal();
                        } else {
                            //更新BTC相关的Gas参数
                            if (utxoList != null) {
                                gasPrice = estimateBtcFee(buildFeeEstimateTx(num), mediumFee);
                                mChargeTv.setText(WalletUtils.formatSatoshi(gasPrice));
                            }
                        }
                        updateFeeDisplay(num);
                        break;
                    case R.id.send_charge_high:
                        if (coin.getF_id() == 2) {
                            //更新ETH相关的Gas参数
                            mChargeTv.setText(highFeeText);
                            gasPrice = highFee;
                            updateGasTotal();
                        } else {
                            //更新BTC相关的Gas参数
                            if (utxoList != null) {
                                gasPrice = estimateBtcFee(buildFeeEstimateTx(num), highFee);
                                mChargeTv.setText(WalletUtils.formatSatoshi(gasPrice));
                            }
                        }
                        updateFeeDisplay(num);
                        break;
                    default:
                        break;
                }
            }
        });
        mAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text sets addressValid; the switch then checks the format per
                // family before showing the popup that offers to save the address.
                String address = s.toString();
                if (!TextUtils.isEmpty(address)) {
                    addressValid = true;
                    //地址框和金额框都有值才能点击
                    if (amountValid) {
                        mSureBtn.setEnabled(true);
                    } else {
                        mSureBtn.setEnabled(false);
                    }
                    if (autoEstimateFee) {
                        switch (coin.getF_id()) {
                            case 1:
                                if (WalletUtils.isBase58Address(address)) {
                                    showAddressPopup();
                                }
                                break;
                            case 2:
                                if (WalletUtils.isEthereumAddress(address)) {
                                    showAddressPopup();
                                }
                                break;
                            case 3:
                                if (WalletUtils.isEosAccountName(address)) {
                                    showAddressPopup();
                                }
                                break;
                            case 4:
                                // For f_id 4, the fee depends on the recipient, so a valid address
                                // triggers getTrxGas, whose answer arrives in setTrxGas.
                                if (WalletUtils.isTronAddress(address)) {
                                    //Trx Gas
                                    Map<String, String> params = new HashMap<>();
                                    params.put("coin_id", coin.getCoinid());
                                    params.put("address", coin.getAddress());
                                    params.put("to_address", address);
                                    gasPresenter.getTrxGas(SendActivity.this, params);
                                    showAddressPopup();
                                }
                                break;
                            case 5:
                                if (WalletUtils.isBhpAddress(address)) {
                                    showAddressPopup();
                                }
                                break;
                        }
                    }
                } else {
                    addressValid = false;
                    mSureBtn.setEnabled(false);
                }
            }
        });
        mNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = s.toString();
                // The amount counts as valid only when it is non-empty and
                // WalletUtils.isDecimalNumber accepts it.
                if (!TextUtils.isEmpty(amount) && WalletUtils.isDecimalNumber(amount)) {
                    amountValid = true;
                    //地址框和金额框都有值才能点击
                    if (addressValid) {
                        mSureBtn.setEnabled(true);
                    } else {
                        mSureBtn.setEnabled(false);
                    }
                    // For TRX1-TONE the filter drops any typed "." so that only whole numbers can
                    // be entered.
                    if (coin.getCoinid().equals("TRX1-TONE")) {
                        InputFilter[] filters = {new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                if (source.toString().equals(".")) {
                                    return "";
                                }
                                return null;
                            }
                        }};
                        mNumEdit.setFilters(filters);
                    } else if (amount.contains(".")) {
                        //处理输入框只能输入指定小数位数
                        if (amount.indexOf(".") != -1) {
                            InputFilter[] filters = new InputFilter[1];
                            if (coin.getCoinid().equals("TRX-TWJ") || coin.getCoinid().equals("TRX-GAME") || coin.getCoinid().equals("EOS-ARN") || coin.getCoinid().equals("EOS-SLAM")) {
                                // The length cap is the current integer-part length plus N, where
                                // N counts the dot, so +9 allows eight decimals, +4 three, +5 four
                                // and +7 six. For example, "12.3" caps the field at 2 + 9 = 11
                                // characters, which is enough for "12.12345678". The cap is
                                // recomputed after every edit that contains a dot.
                                filters[0] = new InputFilter.LengthFilter(amount.substring(0, amount.indexOf(".")).length() + 9);
                            } else if (coin.getCoinid().equals("EOS-WAL") || coin.getCoinid().equals("EOS-IQ") || coin.getCoinid().equals("EOS-BRM")) {
                                filters[0] = new InputFilter.LengthFilter(amount.substring(0, amount.indexOf(".")).length() + 4);
                            } else if (coin.getF_id() == 3) {
                                filters[0] = new InputFilter.LengthFilter(amount.substring(0, amount.indexOf(".")).length() + 5);
                            } else if (coin.getF_id() == 4) {
                                filters[0] = new InputFilter.LengthFilter(amount.substring(0, amount.indexOf(".")).length() + 7);
                            } else {
                                filters[0] = new InputFilter.LengthFilter(amount.substring(0, amount.indexOf(".")).length() + 9);
                            }
                            mNumEdit.setFilters(filters);
                        }
                    }
                    // f_id 1 re-estimates the fee from the new amount before updateFeeDisplay. If
                    // that method rewrites the field with a capped value, this watcher runs again
                    // with the capped value, which no longer exceeds the cap.
                    if (coin.getF_id() == 1) {
                        applySelectedFee();
                    }
                    updateFeeDisplay(amount);
                } else {
                    amountValid = false;
                    mSureBtn.setEnabled(false);
                }
            }
        });
        mNumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only losing focus triggers a re-estimate, and only once UTXOs exist: f_id 5 uses
                // the BHP estimator and every other family uses applySelectedFee.
                if (!hasFocus) {
                    if (utxoList == null) {
                        return;
                    }
                    if (coin.getF_id() == 5) {
                        estimateMaxFee();
                    } else {
                        applySelectedFee();
                    }
                    updateFeeDisplay(mNumEdit.getText().toString().trim());
                }
            }
        });
        mGasLimitEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String limit = mGasLimitEdit.getText().toString().trim();
                    // A valid number replaces gasLimit and refreshes both the gas summary and the
                    // totals. Invalid input falls back to defaultGasLimit without refreshing the
                    // display.
                    if (!TextUtils.isEmpty(limit) && StringUtils.isNumber(limit)) {
                        gasLimit = new BigInteger(limit);
                        updateGasTotal();
                        updateFeeDisplay(mNumEdit.getText().toString().trim());
                    } else {
                        gasLimit = defaultGasLimit;
                    }
                }
            }
        });
        mGasPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String price = mGasPriceEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(price) && StringUtils.isNumber(price)) {
                        // The field is in Gwei and is converted to wei: "20" becomes 20 × 10^9 =
                        // 20,000,000,000. Invalid input falls back to mediumFee without refreshing
                        // the display.
                        gasPrice = BigInteger.valueOf(((int) Math.pow(10, 9))).multiply(new BigInteger(price));
                        updateGasTotal();
                        updateFeeDisplay(mNumEdit.getText().toString().trim());
                    } else {
                        gasPrice = mediumFee;
                    }
                }
            }
        });
        mHighCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the advanced box swaps the preset fee group for the manual gas-price
                // and gas-limit fields; unchecking swaps back. gasPrice keeps whichever value was
                // set last.
                if (isChecked) {
                    mHighGroup.setVisibility(View.VISIBLE);
                    mChooseGroup.setVisibility(View.GONE);
                } else {
                    mHighGroup.setVisibility(View.GONE);
                    mChooseGroup.setVisibility(View.VISIBLE);
                }
            }
        });
        // All of these views share onClick, which tells them apart by view id.
        mAddressBook.setOnClickListener(this);
        mNumAll.setOnClickListener(this);
        mChargeDiy.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
        mChargeHelp.setOnClickListener(this);
        mNumEdit.setOnClickListener(this);
        mAddressEdit.setOnClickListener(this);
        mDetailHelp.setOnClickListener(this);
        mSixteenEdit.setOnClickListener(this);
        mGasLimitEdit.setOnClickListener(this);
        mGasPriceEdit.setOnClickListener(this);
        viewMask.setOnClickListener(this);
    }

    /**
     * Creates the presenters and starts the network requests for this family. Each reply comes
     * back through the view callbacks below and fills the fields the fee logic reads. The ticker
     * is requested for every family.
     */
    @Override
    public void initListener() {
        coinDao = WalletDatabaseHelper.getInstance();
        gasPresenter = new GasPresenterImpl(this);
        transactionPresenter = new TransactionPresenterImpl(this);
        trxPresenter = new TrxPresenterImpl(this);
        transactionPresenter.getCoinTicker(this);
        //初始化Loading弹窗
        loadingDialog3 = DialogUtils.createLoadingDialogWithText(this, getString(R.string.transaction_ing_text));
        addressPopup = PopupUtils.createAddressPopup(context, this);
        mRecord.setVisibility(View.GONE);
        balanceParams = new HashMap<>();
        balanceParams.put("coin_id", coin.getCoinid());
        balanceParams.put("address", coin.getAddress());
        // "is_force_refresh" is sent as "1" on this request and on every main-chain balance
        // request in setBalance.
        balanceParams.put("is_force_refresh", "1");
        if (coin != null && !TextUtils.isEmpty(coin.getTitle()) && !TextUtils.isEmpty(coin.getCoinid())) {
            mTitleBar.setTitle(coin.getTitle() + getString(R.string.transaction_text));
            mUnit.setText(coin.getTitle());
            mTotalUnit.setText(coin.getTitle());
            mName.setText(getString(R.string.coin_detail_total_start) + coin.getTitle() + getString(R.string.coin_detail_total_end));
            // f_id 1 shows the three fee tiers and requests the fee rates, balance and UTXOs; the
            // fee appears once setBtcGas and setBtcUtxo have both run.
            if (coin.getF_id() == 1) {
                mHighCtrl.setVisibility(View.GONE);
                mChooseGroup.setVisibility(View.VISIBLE);
                mTextGroup.setVisibility(View.VISIBLE);
                mMemoGroup.setVisibility(View.GONE);
                mChargeUnit.setText(R.string.btc_text);
                //Utxo Request and Balance request
                gasPresenter.getBtcGas(this, coin.getCoinid());
                transactionPresenter.getBalance(this, balanceParams);
                transactionPresenter.getBtcUtxo(this, coin.getCoinid(), coin.getAddress());
            } else if (coin.getF_id() == 3) {
                mHighCtrl.setVisibility(View.GONE);
                mName.setText(getString(R.string.coin_detail_total_start) + coin.getAddress() + getString(R.string.coin_detail_total_end));
                mChargeTv.setText(zeroAmountText);

                mChooseGroup.setVisibility(View.GONE);
                mTextGroup.setVisibility(View.GONE);
                mMemoGroup.setVisibility(View.VISIBLE);
                //balance request
                transactionPresenter.getBalance(this, balanceParams);
            } else if (coin.getF_id() == 4) {
                mHighCtrl.setVisibility(View.GONE);
                mChargeTv.setText(zeroAmountText);
                mChargeUnit.setText(getString(R.string.trx_text));

                mChooseGroup.setVisibility(View.GONE);
                mChargeDiy.setEnabled(false);

                mTextGroup.setVisibility(View.VISIBLE);
                mMemoGroup.setVisibility(View.GONE);
                if (coin.getTitle().equals(getString(R.string.trx_text)) || coin.getCoinid().contains(getString(R.string.trx_one_text))) {
                    mErcAlert.setVisibility(View.GONE);
                } else {
                    mErcAlert.setVisibility(View.VISIBLE);
                }
                //balance request
                transactionPresenter.getBalance(this, balanceParams);

            } else if (coin.getF_id() == 5) {
                mHighCtrl.setVisibility(View.GONE);
                mChargeTv.setText(zeroAmountText);
                mChargeUnit.setText(getString(R.string.bhp_text));
                mChooseGroup.setVisibility(View.GONE);
                mChargeDiy.setEnabled(false);

                mTextGroup.setVisibility(View.VISIBLE);
                mMemoGroup.setVisibility(View.GONE);
                mErcAlert.setVisibility(View.GONE);
                //balance request
                gasPresenter.getBhpGas(this, coin.getCoinid());
                transactionPresenter.getBalance(this, balanceParams);
                transactionPresenter.getBtcUtxo(this, coin.getCoinid(), coin.getAddress());
            } else {
                // Ethereum family: the fee views are rebound to the editable charge views, the
                // plain ones are hidden, and the gas summary and advanced switch are shown before
                // the gas and balance requests go out.
                mChargeTv = (TextView) findViewById(R.id.send_charge_edit);
                mChargeMoney = (TextView) findViewById(R.id.send_charge_money);
                findViewById(R.id.send_keep_charge_edit).setVisibility(View.GONE);
                findViewById(R.id.send_keep_charge_money).setVisibility(View.GONE);
                mChargeDiy.setVisibility(View.GONE);

                mGasTotal.setVisibility(View.VISIBLE);
                mHighCtrl.setVisibility(View.VISIBLE);

                chargeUnitPrefix = getString(R.string.space_text) + getString(R.string.eth_text) + getString(R.string.space_text);
                //Gas request and Balance request
                mChooseGroup.setVisibility(View.VISIBLE);
                mTextGroup.setVisibility(View.VISIBLE);
                mMemoGroup.setVisibility(View.GONE);
                mChargeUnit.setText(getString(R.string.eth_text));
                gasPresenter.getEthGas(this, coin.getCoinid());
                transactionPresenter.getBalance(this, balanceParams);
            }
        }
        //初始化手续费说明Popup
        chargeHelpPopup = PopupUtils.createChargeHelpPopup(context);
        // Resets the toggle flag when the popup closes by any means, so the next tap on the help
        // icon opens it again.
        chargeHelpPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                chargeHelpShown = false;
            }
        });
        // Wallet from the intent; at send time isBleWallet() decides between the confirm and PIN
        // route and signing on the device.
        wallet = (Wallet) getIntent().getSerializableExtra("wallet");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Address-book pick comes back as request 13 with result 14, which fills the address
            // field.
            case R.id.send_address_book:
                //键盘隐藏
                inputMethodManager.hideSoftInputFromWindow(mNumEdit.getWindowToken(), 0);
                Intent address = new Intent(context, AddressBookActivity.class);
                address.putExtra("from_send", true);
                startActivityForResult(address, 13);
                break;
            case R.id.send_view_mask:
                // The mask sits behind the confirm view; tapping it closes that view.
                if (signConfirmView != null && signConfirmView.isShowing()) {
                    signConfirmView.dismiss();
                }
                break;
            case R.id.send_num_all:
                // Clearing the field first fires the amount watcher with empty text, which
                // disables the send button until the new amount is set.
                mNumEdit.getText().clear();
                //防止availableBalance没有初始化赋值
                if (availableBalance == null) {
                    availableBalance = new BigDecimal(coin.getNum()).subtract(new BigDecimal(coin.getFroze_amount()));
                }
                if (availableBalance.compareTo(BigDecimal.ZERO) <= 0) {
                    ToastUtils.showSimpleToast(context, getString(R.string.balance_not_enough));
                } else {
                    // EOS ids EOS-ARN and EOS-SLAM keep eight decimals, and the other EOS tokens
                    // keep four, matching the length filters.
                    if (coin.getF_id() == 3) {
                        if (coin.getCoinid().equals("EOS-ARN") || coin.getCoinid().equals("EOS-SLAM")) {
                            mNumEdit.setText(preciseFormat.format(availableBalance));
                        } else {
                            mNumEdit.setText(shortFormat.format(availableBalance));
                        }
                    } else {
                        if (coin.getCoinid().equals(getString(R.string.bhp_text))) {
                            // For the coin whose id equals bhp_text, the fee is estimated for the
                            // whole balance and then subtracted. For example, available 1.5 with a
                            // fee of 2260 satoshi (0.0000226) puts 1.4999774 in the field. A
                            // remainder of zero or less shows the balance toast and sends no
                            // message.
                            gasPrice = estimateBhpFee(buildFeeTxJson(availableBalance.stripTrailingZeros().toPlainString()));
                            //减手续费 判断可用余额是否大于0
                            BigDecimal feeBhp = new BigDecimal(WalletUtils.formatSatoshi(gasPrice));
                            BigDecimal balanceBhp = availableBalance.subtract(feeBhp);
                            if (balanceBhp.compareTo(BigDecimal.ZERO) <= 0) {
                                ToastUtils.showSimpleToast(context, getString(R.string.balance_not_enough));
                                return;
                            }
                            mNumEdit.setText(preciseFormat.format(balanceBhp));
                            mChargeTv.setText(WalletUtils.formatSatoshi(gasPrice));
                        } else {
                            // Other coins fill the whole balance; for the main coins,
                            // updateFeeDisplay then lowers it by the fee through its cap.
                            mNumEdit.setText(preciseFormat.format(availableBalance));
                        }
                    }
                    handler.sendEmptyMessage(1);
                }
                break;
            case R.id.coin_detail_help:
                // The flag can become true only once setBalance has created detailHelpPopup. The
                // popup is placed 10dp from the right screen edge and 20dp below the icon.
                detailHelpShown = !detailHelpShown && detailHelpPopup != null;
                if (detailHelpShown) {
                    int[] location = new int[2];
                    mDetailHelp.getLocationOnScreen(location);
                    detailHelpPopup.showAtLocation(mDetailHelp, Gravity.NO_GRAVITY, DensityUtils.getScreenWidth() - detailHelpPopup.getWidth() - DensityUtils.dp2px(SendActivity.this, 10.0F), location[1] + mDetailHelp.getHeight() + DensityUtils.dp2px(SendActivity.this, 20.0F));
                } else {
                    if (detailHelpPopup != null && detailHelpPopup.isShowing()) {
                        detailHelpPopup.dismiss();
                    }
                }
                break;
            case R.id.send_charge_help:
                // Toggles the fee help, placed 5dp to the right of the icon at the icon's top.
                chargeHelpShown = !chargeHelpShown;
                if (chargeHelpShown) {
                    int[] location = new int[2];
                    mChargeHelp.getLocationOnScreen(location);
                    chargeHelpPopup.showAtLocation(mChargeHelp, Gravity.NO_GRAVITY, location[0] + mChargeHelp.getWidth() + DensityUtils.dp2px(SendActivity.this, 5.0F), location[1]);
                } else {
                    if (chargeHelpPopup != null && chargeHelpPopup.isShowing()) {
                        chargeHelpPopup.dismiss();
                    }
                }
                break;
            case R.id.send_charge_diy:
                inputMethodManager.hideSoftInputFromWindow(mNumEdit.getWindowToken(), 0);
                // The custom-fee screen needs an amount first, because the fee for UTXO coins
                // depends on the amount sent.
                if (TextUtils.isEmpty(mNumEdit.getText().toString().trim())) {
                    ToastUtils.showSimpleToastRes(context, R.string.num_input_text);
                    return;
                }
                Intent intent = new Intent(context, DiyGasActivity.class);
                intent.putExtra("coin_data", coin);
                // The BTC coin passes its own rate; every other coin passes the fee-coin rate. Ids
                // starting with the eth_text resource pass the ETH balance as the budget, and the
                // others pass availableBalance. The answer comes back as request 5 with result 6.
                if (coin.getCoinid().equals(getString(R.string.btc_text))) {
                    intent.putExtra("rate_data", coinRate);
                } else {
                    intent.putExtra("rate_data", feeCoinRate);
                }
                if (coin.getCoinid().startsWith(getString(R.string.eth_text))) {
                    intent.putExtra("balance", ethBalance.toString());
                } else {
                    intent.putExtra("balance", availableBalance.toString());
                }
                if (utxoList != null) {
                    intent.putExtra("num", mNumEdit.getText().toString().trim());
                    intent.putExtra("utxo_list", (Serializable) utxoList);
                }
                startActivityForResult(intent, 5);
                break;
            case R.id.send_sure_btn:
                //transfer
                UserActionReporter.getInstance().recordUserAction(this, WalletUtils.getPrefixedKey(), "token_Transfer"
                        , getString(R.string.token_transfer));
                inputMethodManager.hideSoftInputFromWindow(mNumEdit.getWindowToken(), 0);
                String addressSend = mAddressEdit.getText().toString().trim();
                String amount = mNumEdit.getText().toString().trim();
                String chargeText = mChargeTv.getText().toString().trim();
                // Parses the fee text and the amount; an empty fee means no estimate has been
                // shown yet.
                if (TextUtils.isEmpty(chargeText)) {
                    ToastUtils.showSimpleToastRes(context, R.string.pelase_choose_fee);
                    return;
                } else if (TextUtils.isEmpty(amount)) {
                    ToastUtils.showSimpleToastRes(context, R.string.please_input_num);
                    return;
                }
                BigDecimal numBd = new BigDecimal(amount);
                BigDecimal feeBd = new BigDecimal(chargeText);
                BigDecimal totalBd = feeBd.add(numBd);
                // A zero or negative amount is refused before any per-family checks.
                if (numBd.compareTo(BigDecimal.ZERO) <= 0) {
                    ToastUtils.showSimpleToastRes(context, R.string.send_money_not_zero);
                    return;
                }
                // Per family: the address must match the chain format, and the main-chain balance
                // must cover the fee; when the coin is the main coin itself, amount + fee must
                // also fit in availableBalance. For example, 0.5 + 0.0001 against 0.5 is refused.
                // f_id 3 only checks the address, and f_id 5 checks the fee against
                // availableBalance.
                switch (coin.getF_id()) {
                    case 1:
                        if (!WalletUtils.isBase58Address(addressSend)) {
                            ToastUtils.showSimpleToast(context, getString(R.string.address_error));
                            return;
                        }
                        if (btcBalance.compareTo(feeBd) < 0) {
                            ToastUtils.showSimpleToast(context, getString(R.string.charge_not_enough));
                            return;
                        }
                        if (coin.getCoinid().equals(getString(R.string.btc_text))) {
                            if (totalBd.compareTo(availableBalance) > 0) {
                                ToastUtils.showSimpleToast(context, getString(R.string.balance_not_enough));
                                return;
                            }
                        }
                        break;
                    case 2:
                        if (!WalletUtils.isEthereumAddress(addressSend)) {
                            ToastUtils.showSimpleToast(context, getString(R.string.address_error));
                            return;
                        }
                        if (ethBalance.compareTo(feeBd) < 0) {
                            ToastUtils.showSimpleToast(context, getString(R.string.charge_not_enough));
                            return;
                        }
                        if (coin.getCoinid().equals(getString(R.string.eth_text))) {
                            if (totalBd.compareTo(availableBalance) > 0) {
                                ToastUtils.showSimpleToast(context, getString(R.string.balance_not_enough));
                                return;
                            }
                        }
                        break;
                    case 3:
                        if (!WalletUtils.isEosAccountName(addressSend)) {
                            ToastUtils.showSimpleToast(context, getString(R.string.address_error));
                            return;
                        }
                        break;
                    case 4:
                        if (!WalletUtils.isTronAddress(addressSend)) {
                            ToastUtils.showSimpleToast(context, getString(R.string.address_error));
                            return;
                        }
                        if (trxBalance.compareTo(feeBd) < 0) {
                            ToastUtils.showSimpleToast(context, getString(R.string.charge_not_enough));
                            return;
                        }
                        if (coin.getCoinid().equals(getString(R.string.trx_text))) {
                            if (totalBd.compareTo(availableBalance) > 0) {
                                ToastUtils.showSimpleToast(context, getString(R.string.balance_not_enough));
                                return;
                            }
                        }
                        break;
                    case 5:
                        if (!WalletUtils.isBhpAddress(addressSend)) {
                            ToastUtils.showSimpleToast(context, getString(R.string.address_error));
                            return;
                        }
                        if (availableBalance.compareTo(feeBd) < 0) {
                            ToastUtils.showSimpleToast(context, getString(R.string.charge_not_enough));
                            return;
                        } else if (coin.getCoinid().equals(getString(R.string.bhp_text))
                                && totalBd.compareTo(availableBalance) > 0) {
                            ToastUtils.showSimpleToast(context, getString(R.string.balance_not_enough));
                            return;
                        }
                        break;
                }
                // Builds the fee line for the confirm view: a zero or missing gasPrice shows "0"
                // plus the unit. Ethereum uses the fee text with the gas summary as a second line;
                // the fee line is ignored on the BLE path.
                String charge = null;
                String chargeMoney = null;
                switch (coin.getF_id()) {
                    case 1:
                        if (gasPrice == null || gasPrice.compareTo(BigInteger.ZERO) == 0) {
                            charge = 0 + getString(R.string.space_text) + getString(R.string.btc_text);
                        } else {
                            charge = WalletUtils.formatSatoshi(gasPrice) + getString(R.string.space_text) + getString(R.string.btc_text);
                        }
                        break;
                    case 2:
                        charge = mChargeTv.getText().toString().trim() + getString(R.string.space_text) + getString(R.string.eth_unit_text);
                        chargeMoney = mGasTotal.getText().toString().trim();
                        break;
                    case 3:
                        charge = 0 + getString(R.string.space_text) + getString(R.string.eos_text);
                        break;
                    case 4:
                        if (gasPrice == null || gasPrice.compareTo(BigInteger.ZERO) == 0) {
                            charge = 0 + getString(R.string.space_text) + getString(R.string.trx_text);
                        } else {
                            charge = WalletUtils.formatPowrAmount(gasPrice.toString()) + getString(R.string.space_text) + getString(R.string.trx_text);
                        }
                        break;
                    case 5:
                        if (gasPrice == null || gasPrice.compareTo(BigInteger.ZERO) == 0) {
                            charge = 0 + getString(R.string.space_text) + getString(R.string.bhp_text);
                        } else {
                            charge = WalletUtils.formatSatoshi(gasPrice) + getString(R.string.space_text) + getString(R.string.bhp_text);
                        }
                        break;
                }
                // BLE wallets go straight to sendTransaction, because the device asks for its own
                // confirmation; other wallets see the confirm view, then the PIN screen.
                if (wallet.isBleWallet()) {
                    sendTransaction();
                } else {
                    signConfirmView = PopupUtils.createConfirmView(this, this, coin.getTitle() + getString(R.string.transaction_text), addressSend
                            , amount + coin.getTitle(), charge, chargeMoney, mroot, this);
                    signConfirmView.show();
                }
                break;
            case R.id.big_money_cancel:
                if (retroactionView != null) {
                    retroactionView.dismiss();
                }
                break;
            // Confirming the authorization popup opens the scanner in bind mode; its reply is
            // handled as request 23.
            case R.id.big_money_sure:
                openCameraScanner(true);
                break;
            case R.id.send_address_edit:
                WalletUtils.showKeyboard(inputMethodManager, mAddressEdit);
                break;
            case R.id.send_num_edit:
                WalletUtils.showKeyboard(inputMethodManager, mNumEdit);
                break;
            case R.id.send_sixteen_edit:
                WalletUtils.showKeyboard(inputMethodManager, mSixteenEdit);
                break;
            case R.id.gas_limit_edit:
                WalletUtils.showKeyboard(inputMethodManager, mGasLimitEdit);
                break;
            case R.id.gas_price_edit:
                WalletUtils.showKeyboard(inputMethodManager, mGasPriceEdit);
                break;
            // With a PIN set, a successful check (request 17, result 18) calls sendTransaction.
            // Without one, the user is sent to set a PIN and no transfer starts.
            case R.id.pay_sure_btn:
                //开始交易
                if (signConfirmView != null && signConfirmView.isShowing()) {
                    signConfirmView.dismiss();
                }
                if (AppConfig.getInstance().hasRawCode()) {
                    Intent pinIntent = new Intent(context, PinCodeOldActivity.class);
                    pinIntent.putExtra("isSend", true);
                    startActivityForResult(pinIntent, 17);
                } else {
                    startActivity(new Intent(context, PinCodeSettingActivity.class));
                }
                break;
            // Opens the new-address screen pre-filled with the typed address for this coin.
            case R.id.send_address_add:
                addressPopup.dismiss();
                Intent newAdd = new Intent(context, NewAddressActivity.class);
                newAdd.putExtra("coin_data", coin);
                newAdd.putExtra("type", 1);
                newAdd.putExtra("address", mAddressEdit.getText().toString().trim());
                startActivity(newAdd);
                break;
        }
    }

    @Override
    public void showMask() {
        viewMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMask() {
        viewMask.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the confirm view, if it is showing, before leaving the screen.
        if (signConfirmView != null && signConfirmView.isShowing()) {
            signConfirmView.dismiss();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Dispatches every screen that reports back: scan (9), authorization scan (23), address book
     * (13), custom fee (5) and PIN check (17). Each branch checks its own request and result
     * codes, and the data where needed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 9 && resultCode == 10 && data != null) {
            String qrCode = data.getStringExtra("qr_code");
            if (!TextUtils.isEmpty(qrCode)) {
                // Strips any scheme from the scanned text: "scheme:ADDR" keeps ADDR, and text
                // containing "iban" keeps what lies between the first ":" and the first "?". For
                // example, "iban:XE12?amount=1" becomes "XE12". The result is then checked against
                // the family's format before it fills the field.
                if (qrCode.contains("iban")) {
                    int queryIndex = qrCode.indexOf("?");
                    qrCode = qrCode.substring(qrCode.indexOf(":") + 1, queryIndex == -1 ? qrCode.length() : queryIndex);
                } else {
                    if (qrCode.contains(":")) {
                        qrCode = qrCode.substring(qrCode.indexOf(":") + 1);
                    }
                }
                Logger.info("--------result-------->" + qrCode);
                if (coin.getF_id() == 1) {
                    if (WalletUtils.isBase58Address(qrCode)) {
                        // setText also fires the address watcher, which may show the save-address
                        // popup; the flag is set here as well.
                        mAddressEdit.setText(qrCode);
                        mAddressEdit.setSelection(qrCode.length());
                        addressValid = true;
                    } else {
                        ToastUtils.showSimpleToast(context, getString(R.string.address_error));
                    }
                } else if (coin.getF_id() == 3) {
                    if (WalletUtils.isEosAccountName(qrCode)) {
                        mAddressEdit.setText(qrCode);
                        mAddressEdit.setSelection(qrCode.length());
                        addressValid = true;
                    } else {
                        ToastUtils.showSimpleToast(context, getString(R.string.address_error));
                    }
                } else if (coin.getF_id() == 4) {
                    if (WalletUtils.isTronAddress(qrCode)) {
                        mAddressEdit.setText(qrCode);
                        mAddressEdit.setSelection(qrCode.length());
                        addressValid = true;
                    } else {
                        ToastUtils.showSimpleToast(context, getString(R.string.address_error));
                    }
                } else if (coin.getF_id() == 5) {
                    if (WalletUtils.isBhpAddress(qrCode)) {
                        mAddressEdit.setText(qrCode);
                        mAddressEdit.setSelection(qrCode.length());
                        addressValid = true;
                    } else {
                        ToastUtils.showSimpleToast(context, getString(R.string.address_error));
                    }
                } else {
                    if (WalletUtils.isEthereumAddress(qrCode)) {
                        mAddressEdit.setText(qrCode);
                        mAddressEdit.setSelection(qrCode.length());
                        addressValid = true;
                    } else {
                        ToastUtils.showSimpleToast(context, getString(R.string.address_error));
                    }
                }
            } else {
                ToastUtils.showSimpleToast(context, getString(R.string.qr_code_error));
            }
        }
        if (requestCode == 23 && resultCode == 10 && data != null) {
            byte[] array = data.getByteArrayExtra("qr_code");
            // The reply must be exactly 129 bytes, which is 258 hex characters: the first 64 are
            // the client id, the next 64 the serial id, and the last 130 the signature.
            if (array != null && array.length == 129) {
                Logger.info("---------array--------->" + array.length);
                String qrCode = CryptoUtils.bytesToHex(array);
                Logger.info("---------result--------->" + qrCode);
                if (!TextUtils.isEmpty(qrCode)) {
                    if (loadingDialog3 != null && !loadingDialog3.isShowing()) {
                        loadingDialog3.show();
                    }
                    String clientId = qrCode.substring(0, 64);
                    String snid = qrCode.substring(64, 128);
                    String sign = qrCode.substring(128);
                    if (pendingTx != null) {
                        try {
                            // Adds the reply to the refused transaction as is_response, then sends
                            // it again through the presenter chosen by coin id. If the JSON put
                            // fails, the transaction is still sent without it.
                            pendingTx.put("is_response", buildClientArray(clientId, snid, sessionId, sign).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String coinid = pendingTx.optString("coin_id");
                        Logger.info("--------coinid---------->" + coinid);
                        if (!TextUtils.isEmpty(coinid)) {
                            if (retroactionView != null) {
                                retroactionView.dismiss();
                            }
                            // The BTC and USDT branch is checked first; then ids containing the
                            // eos or trx resources, "tTRX" and the BHP id; everything else goes to
                            // the Ethereum broadcast.
                            if (coinid.equals(getString(R.string.btc_text)) || coin.getCoinid().equals(getString(R.string.usdt_text))) {
                                transactionPresenter.getBtcTransaction(this, pendingTx);
                            } else if (coinid.contains(getString(R.string.eos_text))) {
                                transactionPresenter.getEosTransaction(this, pendingTx);
                            } else if (coinid.contains(getString(R.string.trx_text)) || coinid.equals("tTRX")) {
                                trxPresenter.getTrxTransaction(this, pendingTx);
                            } else if (coinid.equals(getString(R.string.bhp_text))) {
                                transactionPresenter.getBhpTransaction(this, pendingTx);
                            } else {
                                transactionPresenter.getEthTransaction(this, pendingTx);
                            }
                        }
                    }
                } else {
                    ToastUtils.showSimpleToast(context, getString(R.string.get_hd_message_fail));
                    if (retroactionView != null) {
                        retroactionView.dismiss();
                    }
                }
            } else {
                ToastUtils.showSimpleToast(context, getString(R.string.qr_code_error));
                if (retroactionView != null) {
                    retroactionView.dismiss();
                }
            }
        }
        // Fills the field from the chosen address book entry; the address watcher then runs on the
        // new text.
        if (requestCode == 13 && resultCode == 14 && data != null) {
            Address address = (Address) data.getSerializableExtra("address");
            if (address != null && address.getAddress() != null) {
                mAddressEdit.setText(address.getAddress());
                mAddressEdit.setSelection(address.getAddress().length());
            }
        }
        if (requestCode == 5 && resultCode == 6) {
            if (data != null) {
                String gas = data.getStringExtra("gas");
                // The custom rate for f_id 1 becomes a whole fee: size × rate when UTXOs exist,
                // otherwise WalletUtils.estimateTxFee with the fixed arguments 2 and 2.
                if (coin.getF_id() == 1) {
                    //更新BTC相关的Gas参数
                    if (utxoList != null) {
                        gasPrice = estimateBtcFee(buildFeeEstimateTx(mNumEdit.getText().toString().trim()), new BigInteger(gas));
                    } else {
                        gasPrice = WalletUtils.estimateTxFee(new BigInteger(gas), 2, 2);
                    }
                    mChargeTv.setText(WalletUtils.formatSatoshi(gasPrice));
                } else {
                    // For other families the returned text is a total in ether. Dividing its wei
                    // value by gasLimit gives the per-gas price: 0.00042 ether with a limit of
                    // 21000 gives 20 Gwei.
                    mChargeTv.setText(gas);
                    gasPrice = WalletUtils.toWei(gas).divide(gasLimit);
                }
                updateFeeDisplay(mNumEdit.getText().toString().trim());
                Logger.info("--------gasPrice------->" + gasPrice);
            }
        }
        // A successful PIN check starts the send.
        if (requestCode == 17 && resultCode == 18) {
            sendTransaction();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击transfer
     */
    private void sendTransaction() {
        JSONObject params = new JSONObject();
        String send_money = mNumEdit.getText().toString().trim();
        String address = mAddressEdit.getText().toString().trim();
        BigInteger amountAfterSatoshi = null;
        if (loadingDialog3 != null) {
            loadingDialog3.show();
        }
        switch (coin.getF_id()) {
            case 1:
                // The amount is converted to satoshi, change goes back to the sending address, and
                // fee is the whole fee in gasPrice. "transaction_hash" is a fixed placeholder
                // string.
                amountAfterSatoshi = WalletUtils.toSatoshi(send_money);
                try {
                    params.put("coin_id", coin.getCoinid());
                    params.put("transaction_hash", "transaction_hash");
                    params.put("from_address", coin.getAddress());
                    params.put("to_address", address);
                    params.put("change_address", coin.getAddress());
                    params.put("value", amountAfterSatoshi.toString());
                    params.put("fee", gasPrice.toString());
                    if (wallet != null && wallet.isBleWallet()) {
                        signWithBle(params);
                    } else {
                        try {
                            //进行签名获取待发送数据
                            try (Tx btcTx = (TxBtc) createSignTx(params, 0)) {
                                btcTx.sign(AppConfig.getInstance().getBtcPrivateKey());
                                Logger.info("--------BTC_Sign_result------------>" + btcTx.getSignedData());
                                params.put("data", btcTx.getSignedData());
                                pendingTx = params;
                                transactionPresenter.getBtcTransaction(this, params);
                            }
                        } catch (Exception e) {
                            notifyTransactionFailed();
                            Logger.info("--------BTC_Sign_Error--------->" + e.toString());
                        }
                    }
                } catch (JSONException e) {
                    Logger.info("--------BTC_JSONException--------->" + e.toString());
                }
                break;
            case 2:
                //Nonce request
                transactionPresenter.getEthNonce(this, getString(R.string.eth_text), coin.getAddress());
                break;
            case 3:
                //获取blockinfo
                transactionPresenter.getEosInfo(this, coin.getCoinid());
                break;
            case 4:
                //Trx Get blockid
                trxPresenter.getTrxBlockId(this, coin.getCoinid());
                break;
            case 5:
                // Same shape as the BTC branch, with a missing fee sent as "0". It signs as type
                // 3, and the hash is the zero_x_text prefix plus getTxHash of the signed data.
                amountAfterSatoshi = WalletUtils.toSatoshi(send_money);
                try {
                    params.put("coin_id", coin.getCoinid());
                    params.put("transaction_hash", "transaction_hash");
                    params.put("from_address", coin.getAddress());
                    params.put("to_address", address);
                    params.put("change_address", coin.getAddress());
                    params.put("value", amountAfterSatoshi.toString());
                    params.put("fee", gasPrice != null ? gasPrice.toString() : String.valueOf(0));
                    if (wallet != null && wallet.isBleWallet()) {
                        signWithBle(params);
                    } else {
                        try {
                            //进行签名获取待发送数据
                            try (Tx bhpTx = createSignTx(params, 3)) {
                                bhpTx.sign(AppConfig.getInstance().getBhpPrivateKey());
                                Logger.info("--------BHP_Sign_result------------>" + bhpTx.getSignedData());
                                params.put("data", bhpTx.getSignedData());
                                params.put("transaction_hash", getString(R.string.zero_x_text) + ((TxBHP) bhpTx).getTxHash(bhpTx.getSignedData()));
                                pendingTx = params;
                                transactionPresenter.getBhpTransaction(this, params);
                            }
                        } catch (Exception e) {
                            notifyTransactionFailed();
                            Logger.info("--------BHP_Sign_Error--------->" + e.toString());
                        }
                    }
                } catch (JSONException e) {
                    Logger.info("--------BTC_JSONException--------->" + e.toString());
                }
                break;
            // Any other family shows a failure toast and leaves the loading dialog up.
            default:
                ToastUtils.showSimpleToastRes(BaseApplication.getInstance(), R.string.send_fail);
                Logger.info("--------F_id_error--------->" + coin.getF_id());
        }
    }

    /**
     * Handles presenter failures per API path. A refused broadcast may lead to the authorization
     * popup. Failed UTXO, nonce, block-id and balance requests are re-sent with the same
     * arguments; anything else is shown by WalletUtils.showResponseError. The loading dialog is
     * always closed at the end.
     */
    @Override
    public void showError(BasicResponse basicResponse, String path) {
        if (path.equals("/api/Wallet/sendSignedTransaction")) {
            if (basicResponse != null && basicResponse.getError() != null) {
                if (!TextUtils.isEmpty(basicResponse.getError().getMessage()) && basicResponse.getError().getCode() != null) {
                    // A refusal whose message equals transaction_limits, or whose code is "23022",
                    // regenerates sessionId, passes it to the popup and shows the authorization
                    // popup instead of an error.
                    if (basicResponse.getError().getMessage().equals(getString(R.string.transaction_limits)) || basicResponse.getError().getCode().equals("23022")) {
                        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
                            loadingDialog3.dismiss();
                        }
                        if (retroactionView != null) {
                            sessionId = WalletUtils.generateRandomCode();
                            PopupUtils.updateAuthCode(sessionId);
                            retroactionView.show();
                        }
                    } else if (basicResponse.getError().getCode().equals("500")) {
                        ToastUtils.showSimpleToast(context, getString(R.string.send_fail));
                    } else {
                        WalletUtils.showResponseError(this, basicResponse, path);
                    }
                }
            } else {
                WalletUtils.showResponseError(this, basicResponse, path);
            }
        } else if (path.equals("/api/Wallet/getUtxo")) {
            transactionPresenter.getBtcUtxo(this, coin.getCoinid(), coin.getAddress());
        } else if (path.equals("/api/Wallet/getTransactionCount")) {
            transactionPresenter.getEthNonce(this, getString(R.string.eth_text), coin.getAddress());
        } else if (path.equals("/api/Wallet/getTRXBlockID")) {
            trxPresenter.getTrxBlockId(this, coin.getCoinid());
        } else if (path.equals("/api/Wallet/getBalanceV2")) {
            transactionPresenter.getBalance(this, balanceParams);
        } else {
            WalletUtils.showResponseError(this, basicResponse, path);
        }
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
        }
    }

    /**
     * Broadcast result for TRX coins. On success it stores the new balance in the unit for that
     * coin id, persists it, and opens SendResultActivity with address, amount and title. A null
     * result means failure. Either way it closes the dialogs and finishes.
     */
    @Override
    public void setTrxTransaction(SingleBalance singleBalance) {
        if (singleBalance != null) {
            if (singleBalance.getBalance() != null && singleBalance.getFroze_amount() != null) {
                switch (coin.getCoinid()) {
                    case "TRX-GAME":
                        coin.setFroze_amount(WalletUtils.formatWeiAsEther(singleBalance.getFroze_amount()));
                        coin.setNum(WalletUtils.formatWeiAsEther(singleBalance.getBalance()));
                        break;
                    case "TRX-TWJ":
                        coin.setFroze_amount(WalletUtils.formatSatoshi(singleBalance.getFroze_amount()));
                        coin.setNum(WalletUtils.formatSatoshi(singleBalance.getBalance()));
                        break;
                    case "TRX1-TONE":
                        coin.setFroze_amount(WalletUtils.formatIntegerAmount(singleBalance.getFroze_amount()));
                        coin.setNum(WalletUtils.formatIntegerAmount(singleBalance.getBalance()));
                        break;
                    default:
                        coin.setFroze_amount(WalletUtils.formatPowrAmount(singleBalance.getFroze_amount()));
                        coin.setNum(WalletUtils.formatPowrAmount(singleBalance.getBalance()));
                        break;
                }
                coinDao.updateCoin(coin);
                refreshBalanceDisplay();
            }
            String address = mAddressEdit.getText().toString().trim();
            String amount = mNumEdit.getText().toString().trim();
            Intent intent = new Intent(context, SendResultActivity.class);
            intent.putExtra("address", address);
            intent.putExtra("num", amount);
            intent.putExtra("title", coin.getTitle());
            startActivity(intent);
        } else {
            ToastUtils.showSimpleToastRes(BaseApplication.getInstance(), R.string.send_fail);
        }
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
        }
        if (retroactionView != null) {
            retroactionView.dismiss();
        }
        finish();
    }

    /**
     * Ethereum-family counterpart of setTrxTransaction, choosing the balance unit per token id; it
     * is also used by notifyTransactionFailed as the default failure path.
     */
    @Override
    public void setEthTransaction(SingleBalance singleBalance) {
        if (singleBalance != null) {
            if (singleBalance.getBalance() != null && singleBalance.getFroze_amount() != null) {
                switch (coin.getCoinid()) {
                    case "ETH-RRC":
                    case "ETH-GUSD":
                        coin.setFroze_amount(WalletUtils.formatRrcAmount(singleBalance.getFroze_amount()));
                        coin.setNum(WalletUtils.formatRrcAmount(singleBalance.getBalance()));
                        break;
                    case "ETH-PLY":
                        coin.setFroze_amount(WalletUtils.formatPlyAmount(singleBalance.getFroze_amount()));
                        coin.setNum(WalletUtils.formatPlyAmount(singleBalance.getBalance()));
                        break;
                    case "ETH-POWR":
                        coin.setFroze_amount(WalletUtils.formatPowrAmount(singleBalance.getFroze_amount()));
                        coin.setNum(WalletUtils.formatPowrAmount(singleBalance.getBalance()));
                        break;
                    case "ETH-BTM":
                    case "ETH-WAX":
                        coin.setFroze_amount(WalletUtils.formatSatoshi(singleBalance.getFroze_amount()));
                        coin.setNum(WalletUtils.formatSatoshi(singleBalance.getBalance()));
                        break;
                    case "ETH-ZIL":
                        coin.setFroze_amount(WalletUtils.formatZilAmount(singleBalance.getFroze_amount()));
                        coin.setNum(WalletUtils.formatZilAmount(singleBalance.getBalance()));
                        break;
                    default:
                        coin.setFroze_amount(WalletUtils.formatWeiAsEther(singleBalance.getFroze_amount()));
                        coin.setNum(WalletUtils.formatWeiAsEther(singleBalance.getBalance()));
                        break;
                }
                coinDao.updateCoin(coin);
                refreshBalanceDisplay();
            }
            String address = mAddressEdit.getText().toString().trim();
            String amount = mNumEdit.getText().toString().trim();
            Intent intent = new Intent(context, SendResultActivity.class);
            intent.putExtra("address", address);
            intent.putExtra("num", amount);
            intent.putExtra("title", coin.getTitle());
            startActivity(intent);
        } else {
            ToastUtils.showSimpleToastRes(context, R.string.send_fail);
        }
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
        }
        if (retroactionView != null) {
            retroactionView.dismiss();
        }
        finish();
    }

    /**
     * EOS counterpart: EOS-ARN and EOS-SLAM use satoshi units, and EOS-BRM, EOS-IQ and EOS-WAL use
     * formatWalAmount. cancelBleSign and notifyTransactionFailed also reach these callbacks with
     * null to end the screen.
     */
    @Override
    public void setEosTransaction(SingleBalance singleBalance) {
        if (singleBalance != null) {
            if (singleBalance.getBalance() != null && singleBalance.getFroze_amount() != null) {
                switch (coin.getCoinid()) {
                    case "EOS-ARN":
                    case "EOS-SLAM":
                        coin.setNum(WalletUtils.formatSatoshi(singleBalance.getBalance()));
                        coin.setFroze_amount(WalletUtils.formatSatoshi(singleBalance.getFroze_amount()));
                        break;
                    case "EOS-BRM":
                    case "EOS-IQ":
                    case "EOS-WAL":
                        coin.setNum(WalletUtils.formatWalAmount(singleBalance.getBalance()));
                        coin.setFroze_amount(WalletUtils.formatWalAmount(singleBalance.getFroze_amount()));
                        break;
                    default:
                        coin.setNum(WalletUtils.formatEosAmount(singleBalance.getBalance()));
                        coin.setFroze_amount(WalletUtils.formatEosAmount(singleBalance.getFroze_amount()));
                        break;
                }
                coinDao.updateCoin(coin);
                refreshBalanceDisplay();
            }
            String address = mAddressEdit.getText().toString().trim();
            String amount = mNumEdit.getText().toString().trim();
            Intent intent = new Intent(context, SendResultActivity.class);
            intent.putExtra("address", address);
            intent.putExtra("num", amount);
            intent.putExtra("title", coin.getTitle());
            startActivity(intent);
        } else {
            ToastUtils.showSimpleToastRes(BaseApplication.getInstance(), R.string.send_fail);
        }
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
        }
        if (retroactionView != null) {
            retroactionView.dismiss();
        }
        finish();
    }

    /**
     * Shared by f_id 1, f_id 5 (through setBHPTransaction) and every BLE cancel; balances are read
     * in satoshi units.
     */
    @Override
    public void setBtcTransaction(SingleBalance singleBalance) {
        if (singleBalance != null) {
            if (singleBalance.getBalance() != null && singleBalance.getFroze_amount() != null) {
                coin.setNum(WalletUtils.formatSatoshi(singleBalance.getBalance()));
                coin.setFroze_amount(WalletUtils.formatSatoshi(singleBalance.getFroze_amount()));
                coinDao.updateCoin(coin);
                refreshBalanceDisplay();
            }
            String address = mAddressEdit.getText().toString().trim();
            String amount = mNumEdit.getText().toString().trim();
            Intent intent = new Intent(context, SendResultActivity.class);
            intent.putExtra("address", address);
            intent.putExtra("num", amount);
            intent.putExtra("title", coin.getTitle());
            startActivity(intent);
        } else {
            ToastUtils.showSimpleToastRes(BaseApplication.getInstance(), R.string.send_fail);
        }
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
        }
        if (retroactionView != null) {
            retroactionView.dismiss();
        }
        finish();
    }

    /**
     * BHP balances use the same satoshi units, so the BTC handling is reused as is.
     */
    @Override
    public void setBHPTransaction(SingleBalance singleBalance) {
        setBtcTransaction(singleBalance);
    }

    /**
     * TRX signing is done in two steps: prepare a type 4 Tx with the latest block ID, then sign
     * with the key wrapped in JSON. A missing block ID or a failed prepare or signing reports the
     * send as failed.
     */
    @Override
    public void setTrxBlockId(TrxBlock trxBlock) {
        if (trxBlock == null || TextUtils.isEmpty(trxBlock.getBlockID())) {
            notifyTransactionFailed();
            return;
        }
        String sendAddress = mAddressEdit.getText().toString().trim();
        String sendAmount = mNumEdit.getText().toString().trim();
        Tx trxTx = Tx.create(4);
        JSONObject blockJson = new JSONObject();
        try {
            blockJson.put("block_id", trxBlock.getBlockID());
            // The TRX coin sends its title as "token". Ids containing trx_one_text send the
            // contract as "token", and every other TRX token sends "contract" instead.
            if (coin.getCoinid().equals(getString(R.string.trx_text))) {
                blockJson.put("token", coin.getTitle());
            } else if (coin.getCoinid().contains(getString(R.string.trx_one_text))) {
                Logger.info("-----TRC-10-contract------>" + coin.getContract());
                blockJson.put("token", coin.getContract());
            } else {
                blockJson.put("contract", coin.getContract());
            }
            blockJson.put("from", coin.getAddress());
            blockJson.put("to", sendAddress);
            // Amount units per id: TRX-TWJ uses satoshi, TRX1-TONE whole numbers, TRX-GAME wei,
            // and the rest toMillionUnits. "1.5" would become 1,500,000 if that helper scales by a
            // million, as its name suggests.
            switch (coin.getCoinid()) {
                case "TRX-TWJ":
                    blockJson.put("amount", WalletUtils.toSatoshi(sendAmount).toString());
                    break;
                case "TRX1-TONE":
                    blockJson.put("amount", WalletUtils.toBigIntegerAmount(sendAmount).toString());
                    break;
                case "TRX-GAME":
                    blockJson.put("amount", WalletUtils.toWei(sendAmount).toString());
                    break;
                default:
                    blockJson.put("amount", WalletUtils.toMillionUnits(sendAmount).toString());
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A non-zero prepare result means the library refused the block JSON; the Tx is closed and
        // the screen ends.
        if (trxTx.prepare(blockJson.toString()) != 0) {
            closeTx(trxTx);
            notifyTransactionFailed();
            return;
        }
        String trxSignResult = null;
        JSONObject signParams = new JSONObject();
        try {
            signParams.put("key", AppConfig.getInstance().getTrxPrivateKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            Logger.info("-----------data------------>" + trxTx.getStepData(0));
            // Only a zero result from sign counts as signed; otherwise trxSignResult stays null
            // and the next check fails the send.
            if (trxTx.sign(signParams.toString()) == 0) {
                trxSignResult = trxTx.getSignedData();
            }
        } catch (Exception e) {
            Logger.info("--------TRX_Sign_Error--------->" + e.toString());
        }
        Logger.info("---------TRX_Sign_result--------->" + trxSignResult);
        if (TextUtils.isEmpty(trxSignResult)) {
            closeTx(trxTx);
            notifyTransactionFailed();
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // The signed data is JSON, and its txID becomes the transaction hash; an empty txID
            // falls back to the placeholder.
            JSONObject signObject = new JSONObject(trxSignResult);
            String tx_id = signObject.getString("txID");
            params.put("coin_id", coin.getCoinid());
            params.put("transaction_hash", TextUtils.isEmpty(tx_id) ? "transaction_hash" : tx_id);
            params.put("from_address", coin.getAddress());
            params.put("to_address", sendAddress);
            switch (coin.getCoinid()) {
                case "TRX-TWJ":
                    params.put("value", WalletUtils.toSatoshi(sendAmount).toString());
                    break;
                case "TRX1-TONE":
                    params.put("value", WalletUtils.toBigIntegerAmount(sendAmount).toString());
                    break;
                case "TRX-GAME":
                    params.put("value", WalletUtils.toWei(sendAmount).toString());
                    break;
                default:
                    params.put("value", WalletUtils.toMillionUnits(sendAmount).toString());
                    break;
            }
            params.put("fee", gasPrice != null ? gasPrice.toString() : "0");
            // BLE wallets discard the local signature: the device signs blockJson, and the result
            // goes into params. The local Tx is closed below on both paths.
            if (wallet != null && wallet.isBleWallet()) {
                signWithBleDevice(blockJson, params);
            } else {
                params.put("data", trxSignResult);
                pendingTx = params;
                //Trx Transaction
                trxPresenter.getTrxTransaction(this, params);
            }
        } catch (JSONException e) {
            Logger.info("--------TRX_JSONException--------->" + e.toString());
        }
        closeTx(trxTx);
    }

    /**
     * Needs a nonce first: without one the send fails. The ETH coin itself is signed here as Tx
     * type 1 with fee = gasPrice × gasLimit, so 20 Gwei × 21000 = 420,000 Gwei, or 0.00042 ETH.
     * Tokens store the nonce and ask for the encoded call, which continues in setEnCodeABI.
     */
    @Override
    public void setEthNonce(Nonce nonce) {
        if (nonce == null || nonce.getNonce() == null) {
            Logger.info("--------Nonce--------->Nonce get Fail");
            notifyTransactionFailed();
            return;
        }
        Logger.info("----------nonce--------->" + nonce.getNonce());
        String send_address = mAddressEdit.getText().toString().trim();
        String send_money = mNumEdit.getText().toString().trim();
        JSONObject jsonEth = new JSONObject();
        if (coin.getCoinid().equals(getString(R.string.eth_text))) {
            try {
                jsonEth.put("coin_id", coin.getCoinid());
                jsonEth.put("transaction_hash", "transaction_hash");
                jsonEth.put("from_address", coin.getAddress());
                jsonEth.put("to_address", send_address);
                jsonEth.put("value", WalletUtils.toWei(send_money).toString());
                jsonEth.put("fee", gasPrice.multiply(gasLimit).toString());
                jsonEth.put("nonce", nonce.getNonce());
                if (wallet != null && wallet.isBleWallet()) {
                    signWithBle(jsonEth);
                } else {
                    try {
                        //进行签名获取待发送数据
                        try (Tx ethTx = createSignTx(jsonEth, 1)) {
                            ethTx.sign(AppConfig.getInstance().getEthPrivateKey());
                            jsonEth.put("data", ethTx.getSignedData());
                            Logger.info("--------ETH_Sign_result--------->" + ethTx.getSignedData());
                            pendingTx = jsonEth;
                            //EthTransaction
                            transactionPresenter.getEthTransaction(this, jsonEth);
                        }
                    } catch (Exception e) {
                        notifyTransactionFailed();
                        Logger.info("--------ETH_Sign_Error--------->" + e.toString());
                    }
                }
            } catch (JSONException e) {
                Logger.info("--------ETH_JSONException--------->" + e.toString());
            }
        } else {
            // The nonce is kept in a field because setEnCodeABI, a separate callback, builds the
            // token transaction.
            this.nonce = nonce.getNonce();
            //其它ERC20代币需要调用接口获取编码后的data
            Map<String, String> param = new HashMap<>();
            param.put("from", coin.getAddress());
            param.put("to", send_address);
            BigInteger post_money_value = WalletUtils.toSmallestUnit(send_money, coin.getCoinid());
            param.put("value", post_money_value.toString());
            param.put("coin_id", coin.getCoinid());
            //EnCodeABI
            transactionPresenter.getEnCodeABI(this, param);
        }
    }

    /**
     * UTXOs are required by f_id 1 and 5. A failed reply runs notifyTransactionFailed, which
     * closes the screen even though no send was in progress.
     */
    @Override
    public void setBtcUtxo(Utxo utxo) {
        if (utxo != null && utxo.getUtxos() != null) {
            utxoList = utxo.getUtxos();
        } else {
            Logger.info("--------Utxo--------->Utxo get Fail");
            notifyTransactionFailed();
        }
    }

    /**
     * Continues the token send after the ABI request. The ABI text is only checked for being
     * non-empty, and the fields signed are the ones built here plus those buildSignInput adds for
     * type 1. An empty reply does nothing and leaves the loading dialog open.
     */
    @Override
    public void setEnCodeABI(EnCodeABI abi) {
        if (abi != null && !TextUtils.isEmpty(abi.getEncodeABI())) {
            if (nonce == null) {
                Logger.info("--------nonce--------->null");
                notifyTransactionFailed();
                return;
            }
            String send_address = mAddressEdit.getText().toString().trim();
            String send_money = mNumEdit.getText().toString().trim();
            JSONObject jsonErc20 = new JSONObject();
            try {
                jsonErc20.put("coin_id", coin.getCoinid());
                jsonErc20.put("transaction_hash", "transaction_hash");
                jsonErc20.put("from_address", coin.getAddress());
                jsonErc20.put("to_address", send_address);
                BigInteger post_money_value = WalletUtils.toSmallestUnit(send_money, coin.getCoinid());
                jsonErc20.put("value", post_money_value.toString());
                jsonErc20.put("fee", gasPrice.multiply(gasLimit).toString());
                jsonErc20.put("nonce", nonce);
                if (wallet != null && wallet.isBleWallet()) {
                    signWithBle(jsonErc20);
                } else {
                    String sixteen = mSixteenEdit.getText().toString().trim();
                    try {
                        try (Tx erc20Tx = createSignTx(jsonErc20, 1)) {
                            // 填写了十六进制数据时一并签名
                            if (!TextUtils.isEmpty(sixteen) && StringUtils.isHex(sixteen)) {
                                TxEth ethTx = (TxEth) erc20Tx;
                                ethTx.signWithData(AppConfig.getInstance().getEthPrivateKey(), sixteen);
                                Logger.info("--------ERC-20_Sign_result--------->" + ethTx.getSignedData());
                                jsonErc20.put("data", ethTx.getSignedData());
                            } else {
                                erc20Tx.sign(AppConfig.getInstance().getEthPrivateKey());
                                Logger.info("--------ERC-20_Sign_result--------->" + (erc20Tx.getSignedData()));
                                jsonErc20.put("data", erc20Tx.getSignedData());
                            }
                            pendingTx = jsonErc20;
                            //EthTransaction
                            transactionPresenter.getEthTransaction(this, jsonErc20);
                        }
                    } catch (Exception e) {
                        notifyTransactionFailed();
                        Logger.info("--------ERC-20_Sign_Error--------->" + e.toString());
                    }
                }
            } catch (JSONException e) {
                Logger.info("--------ERC-20_JSONException--------->" + e.toString());
            }
        }
    }

    /**
     * Final EOS step: bin_args carries the encoded action, the fee is always "0" and the memo is
     * added only when typed. It signs as Tx type 2 using chainInfo, which setEosInfo saved.
     */
    @Override
    public void setEosEnCodeABI(EnCodeABI abi) {
        if (abi != null && !TextUtils.isEmpty(abi.getEncodeABI())) {
            String send_address = mAddressEdit.getText().toString().trim();
            String send_money = mNumEdit.getText().toString().trim();
            String memo = mMemoEdit.getText().toString().trim();
            JSONObject jsonEos = new JSONObject();
            try {
                jsonEos.put("action", "transfer");
                jsonEos.put("coin_id", coin.getCoinid());
                jsonEos.put("transaction_hash", "transaction_hash");
                jsonEos.put("from_address", coin.getAddress());
                jsonEos.put("to_address", send_address);
                BigInteger post_money_value = WalletUtils.toEosSmallestUnit(send_money, coin.getCoinid());
                jsonEos.put("value", post_money_value.toString());
                jsonEos.put("fee", "0");
                if (!TextUtils.isEmpty(memo)) {
                    jsonEos.put("memo", memo);
                }
                jsonEos.put("bin_args", abi.getEncodeABI());
                if (wallet != null && wallet.isBleWallet()) {
                    signWithBle(jsonEos);
                } else {
                    try {
                        try (Tx eosTx = createSignTx(jsonEos, 2)) {
                            eosTx.sign(AppConfig.getInstance().getEosPrivateKey());
                            Logger.info("--------EOS_Sign_result--------->" + eosTx.getSignedData());
                            jsonEos.put("data", eosTx.getSignedData());
                            pendingTx = jsonEos;
                            transactionPresenter.getEosTransaction(this, jsonEos);
                        }
                    } catch (Exception e) {
                        notifyTransactionFailed();
                        Logger.info("--------EOS_Sign_Error--------->" + e.toString());
                    }
                }
            } catch (JSONException e) {
                Logger.info("--------EOS_JSONException--------->" + e.toString());
            }
        }
    }

    /**
     * Saves the chain info for signing, then builds the transfer arguments and asks for them to be
     * encoded; setEosEnCodeABI continues the send.
     */
    @Override
    public void setEosInfo(EosInfo eosInfo) {
        if (eosInfo != null) {
            Logger.info("----------info---------->" + eosInfo.toString());
            chainInfo = eosInfo.toString();
            JSONObject jsonInfo = new JSONObject();
            String sendMoney = mNumEdit.getText().toString().trim();
            String memo = mMemoEdit.getText().toString().trim();
            String money = "";
            // The quantity has a fixed number of decimals followed by the coin title. EOS-ARN and
            // EOS-SLAM use eight decimals, EOS-BRM, EOS-IQ and EOS-WAL three, and the others four,
            // so "1.5" becomes "1.5000 EOS".
            switch (coin.getCoinid()) {
                case "EOS-ARN":
                case "EOS-SLAM":
                    money = preciseFormat.format(new BigDecimal(sendMoney));
                    break;
                case "EOS-BRM":
                case "EOS-IQ":
                case "EOS-WAL":
                    DecimalFormat df = new DecimalFormat("0.000");
                    money = df.format(new BigDecimal(sendMoney));
                    break;
                default:
                    money = shortFormat.format(new BigDecimal(sendMoney));
                    break;
            }
            try {
                jsonInfo.put("from", coin.getAddress());
                jsonInfo.put("to", mAddressEdit.getText().toString().trim());
                jsonInfo.put("quantity", money + " " + coin.getTitle());
                jsonInfo.put("memo", TextUtils.isEmpty(memo) ? "" : memo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject args = new JSONObject();
            try {
                // The EOS coin uses the eosio.token contract, and every other EOS token uses its
                // own contract.
                args.put("code", coin.getCoinid().equals(getString(R.string.eos_text)) ? "eosio.token" : coin.getContract());
                args.put("action", "transfer");
                args.put("coin_id", coin.getCoinid());
                args.put("args", jsonInfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            transactionPresenter.getEosEnCodeABI(this, args);
        }
    }

    /**
     * Maps the hour, half-hour and fastest figures to the low, middle and high tiers. gasPrice
     * holds the middle rate only until applySelectedFee replaces it with a whole fee; that happens
     * only when UTXOs and an amount exist.
     */
    @Override
    public void setBtcGas(BtcGas btcGas) {
        if (btcGas != null) {
            if (btcGas.getHourFee() != null) {
                lowFee = btcGas.getHourFee();
            }
            if (btcGas.getHalfHourFee() != null) {
                mediumFee = btcGas.getHalfHourFee();
            }
            if (btcGas.getFastestFee() != null) {
                highFee = btcGas.getFastestFee();
            }
            gasPrice = btcGas.getHalfHourFee();
            // The zero placeholder keeps updateFeeDisplay from returning early on an empty fee
            // text.
            mChargeTv.setText(zeroAmountText);
            applySelectedFee();
            updateFeeDisplay(mNumEdit.getText().toString().trim());
        }
    }

    /**
     * Requires a gas limit in the reply. Each tier text is price × limit shown in ether, the
     * middle tier is preselected, and the hints show the recommended price in Gwei and the limit.
     */
    @Override
    public void setEthGas(EthGas ethGas) {
        if (ethGas != null && ethGas.getGas_limit() != null) {
            gasLimit = ethGas.getGas_limit();
            defaultGasLimit = ethGas.getGas_limit();
            if (ethGas.getLow_gas_price() != null) {
                lowFeeText = WalletUtils.formatWeiAsEther(ethGas.getLow_gas_price().multiply(gasLimit));
                lowFee = ethGas.getLow_gas_price();
            }
            if (ethGas.getMedium_gas_price() != null) {
                mediumFeeText = WalletUtils.formatWeiAsEther(ethGas.getMedium_gas_price().multiply(gasLimit));
                mediumFee = ethGas.getMedium_gas_price();
            }
            if (ethGas.getHigh_gas_price() != null) {
                highFeeText = WalletUtils.formatWeiAsEther(ethGas.getHigh_gas_price().multiply(gasLimit));
                highFee = ethGas.getHigh_gas_price();
            }
            gasPrice = ethGas.getMedium_gas_price();
            mChargeTv.setText(mediumFeeText);
            updateGasTotal();
            mGasPriceEdit.setHint(getString(R.string.recomend_value) + gasPrice.divide(BigInteger.valueOf(((int) Math.pow(10, 9)))));
            mGasLimitEdit.setHint(getString(R.string.recomend_value) + gasLimit);
            updateFeeDisplay(mNumEdit.getText().toString().trim());
        }
    }

    /**
     * Fee for TRX coins, asked for after a valid recipient is typed; it is shown through
     * formatPowrAmount and counts as the whole fee.
     */
    @Override
    public void setTrxGas(TrxGas trxGas) {
        if (trxGas == null || trxGas.getFee() == null) {
            return;
        }
        gasPrice = trxGas.getFee();
        mChargeTv.setText(WalletUtils.formatPowrAmount(gasPrice.toString()));
        updateFeeDisplay(mNumEdit.getText().toString().trim());
    }


    /**
     * BHP server fee, stored as a whole fee in satoshi; estimateMaxFee later replaces it with the
     * library's figure.
     */
    @Override
    public void setBhpGas(BhpGas BhpGas) {
        if (BhpGas == null || BhpGas.getFee() == null) {
            return;
        }
        gasPrice = BhpGas.getFee();
        mChargeTv.setText(WalletUtils.formatSatoshi(gasPrice.toString()));
        updateFeeDisplay(mNumEdit.getText().toString().trim());
    }

    /**
     * Stores the ticker and this coin's rate, then fills the fiat fee and total lines. BIG_ZERO
     * holds the fee parsed from mChargeTv, or zero when that is empty. For a main coin, with
     * amount 2, fee 0.001 and rate 100, the total reads 200.10.
     */
    @Override
    public void setCoinTicker(Ticker ticker) {
        if (ticker != null) {
            this.ticker = ticker;
            coinRate = WalletUtils.getRate(ticker, coin.getCoinid());
            BigDecimal cnyRate = BigDecimal.ZERO;
            BigDecimal usdRate = BigDecimal.ZERO;
            BigDecimal BIG_ZERO = BigDecimal.ZERO;
            String gasPriceAll = mChargeTv.getText().toString().trim();
            if (gasPriceAll != null && !TextUtils.isEmpty(gasPriceAll)) {
                BIG_ZERO = new BigDecimal(gasPriceAll);
            }
            if (coin.getCoinid().equals(getString(R.string.btc_text)) || coin.getCoinid().equals(getString(R.string.eos_text))
                    || coin.getCoinid().equals(getString(R.string.trx_text)) || coin.getCoinid().equals(getString(R.string.eth_text))
                    || coin.getCoinid().equals(getString(R.string.bhp_text))) {
                if (coinRate != null) {
                    String numText = mNumEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(numText)) {
                        BigDecimal BIG_NUM = new BigDecimal(numText);
                        cnyRate = (BIG_NUM.add(BIG_ZERO)).multiply(coinRate.getCny_rate());
                        usdRate = (BIG_NUM.add(BIG_ZERO)).multiply(coinRate.getUsd_rate());
                    }
                    if (WalletUtils.isCnyCurrency()) {
                        mChargeMoney.setText(chargeUnitPrefix + getString(R.string.about_flag_text) + moneyFormat.format(BIG_ZERO.multiply(coinRate.getCny_rate())) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                        mTotalMoney.setText(getString(R.string.about_flag_text) + moneyFormat.format(cnyRate) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                    } else {
                        mChargeMoney.setText(chargeUnitPrefix + getString(R.string.about_flag_text) + moneyFormat.format(BIG_ZERO.multiply(coinRate.getUsd_rate())) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                        mTotalMoney.setText(getString(R.string.about_flag_text) + moneyFormat.format(usdRate) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                    }
                }
            } else {
                // 代币的手续费按主链币汇率计算
                if (coin.getF_id() == 2) {
                    feeCoinRate = WalletUtils.getRate(ticker, getString(R.string.eth_text));
                } else if (coin.getF_id() == 4) {
                    feeCoinRate = WalletUtils.getRate(ticker, getString(R.string.trx_text));
                } else if (coin.getF_id() == 1) {
                    feeCoinRate = WalletUtils.getRate(ticker, getString(R.string.btc_text));
                }
            }
            // Only tokens reach this block with both rates set: fiat total = fee × fee-coin rate +
            // amount × coin rate.
            if (coinRate != null && feeCoinRate != null) {
                String numText = mNumEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(numText)) {
                    BigDecimal BIG_NUM = new BigDecimal(numText);
                    cnyRate = (BIG_ZERO.multiply(feeCoinRate.getCny_rate())).add(BIG_NUM.multiply(coinRate.getCny_rate()));
                    usdRate = (BIG_ZERO.multiply(feeCoinRate.getUsd_rate())).add(BIG_NUM.multiply(coinRate.getUsd_rate()));
                }
                if (WalletUtils.isCnyCurrency()) {
                    mChargeMoney.setText(chargeUnitPrefix + getString(R.string.about_flag_text) + moneyFormat.format(BIG_ZERO.multiply(feeCoinRate.getCny_rate())) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                    mTotalMoney.setText(getString(R.string.about_flag_text) + moneyFormat.format(cnyRate) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                } else {
                    mChargeMoney.setText(chargeUnitPrefix + getString(R.string.about_flag_text) + moneyFormat.format(BIG_ZERO.multiply(feeCoinRate.getUsd_rate())) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                    mTotalMoney.setText(getString(R.string.about_flag_text) + moneyFormat.format(usdRate) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                }
            }
        }
    }

    /**
     * Ignores replies missing balance or frozen amount. The three pending flags route a main-chain
     * reply into ethBalance, trxBalance or btcBalance and return. Any other reply sets
     * availableBalance, in the unit for the coin id, as balance minus frozen amount.
     */
    @Override
    public void setBalance(SingleBalance singleBalance) {
        if (singleBalance == null || singleBalance.getBalance() == null || singleBalance.getFroze_amount() == null) {
            return;
        }
        if (pendingEthBalance) {
            ethBalance = new BigDecimal(WalletUtils.formatWeiAsEther(singleBalance.getBalance()))
                    .subtract(new BigDecimal(WalletUtils.formatWeiAsEther(singleBalance.getFroze_amount())));
            pendingEthBalance = false;
        } else if (pendingTrxBalance) {
            trxBalance = new BigDecimal(WalletUtils.formatPowrAmount(singleBalance.getBalance()))
                    .subtract(new BigDecimal(WalletUtils.formatPowrAmount(singleBalance.getFroze_amount())));
            pendingTrxBalance = false;
        } else if (pendingBtcBalance) {
            btcBalance = new BigDecimal(WalletUtils.formatSatoshi(singleBalance.getBalance()))
                    .subtract(new BigDecimal(WalletUtils.formatSatoshi(singleBalance.getFroze_amount())));
            pendingBtcBalance = false;
        } else {
            // Converts in the unit for each coin id: satoshi, WAL, RRC, PLY, POWR-style, ZIL,
            // whole-number and EOS helpers, with wei-to-ether for every unlisted id.
            switch (coin.getCoinid()) {
                case "BHP":
                case "BTC":
                case "USDT":
                case "TRX-TWJ":
                case "ETH-BTM":
                case "ETH-WAX":
                case "EOS-ARN":
                case "EOS-SLAM":
                    availableBalance = new BigDecimal(WalletUtils.formatSatoshi(singleBalance.getBalance()))
                            .subtract(new BigDecimal(WalletUtils.formatSatoshi(singleBalance.getFroze_amount())));
                    break;
                case "EOS-BRM":
                case "EOS-IQ":
                case "EOS-WAL":
                    availableBalance = new BigDecimal(WalletUtils.formatWalAmount(singleBalance.getBalance()))
                            .subtract(new BigDecimal(WalletUtils.formatWalAmount(singleBalance.getFroze_amount())));
                    break;
                case "ETH-RRC":
                case "ETH-GUSD":
                    availableBalance = new BigDecimal(WalletUtils.formatRrcAmount(singleBalance.getBalance()))
                            .subtract(new BigDecimal(WalletUtils.formatRrcAmount(singleBalance.getFroze_amount())));
                    break;
                case "ETH-PLY":
                    availableBalance = new BigDecimal(WalletUtils.formatPlyAmount(singleBalance.getBalance()))
                            .subtract(new BigDecimal(WalletUtils.formatPlyAmount(singleBalance.getFroze_amount())));
                    break;
                case "TRX-ANTE":
                case "TRX-DICE":
                case "TRX-FUN":
                case "TRX-BET":
                case "TRX-CTT":
                case "TRX-CFT":
                case "TRX-PLAY":
                case "TRX-AB":
                case "TRX1-BTT":
                case "TRX":
                case "ETH-POWR":
                    availableBalance = new BigDecimal(WalletUtils.formatPowrAmount(singleBalance.getBalance()))
                            .subtract(new BigDecimal(WalletUtils.formatPowrAmount(singleBalance.getFroze_amount())));
                    break;
                case "ETH-ZIL":
                    availableBalance = new BigDecimal(WalletUtils.formatZilAmount(singleBalance.getBalance()))
                            .subtract(new BigDecimal(WalletUtils.formatZilAmount(singleBalance.getFroze_amount())));
                    break;
                case "TRX1-TONE":
                    availableBalance = new BigDecimal(WalletUtils.formatIntegerAmount(singleBalance.getBalance()))
                            .subtract(new BigDecimal(WalletUtils.formatIntegerAmount(singleBalance.getFroze_amount())));
                    break;
                case "EOS":
                case "EOS-JKR":
                case "EOS-KARMA":
                case "EOS-PKE":
                case "EOS-LT":
                case "EOS-CITY":
                case "EOS-MEV":
                case "EOS-ESA":
                case "EOS-PATR":
                case "EOS-HOT":
                case "EOS-ROS":
                case "EOS-ZOS":
                case "EOS-WIN":
                case "EOS-TGC":
                case "EOS-MAX":
                case "EOS-DICE":
                case "EOS-TPT":
                case "EOS-EOSHKN":
                case "EOS-PTI":
                case "EOS-POKER":
                case "EOS-RIDL":
                case "EOS-ET":
                case "EOS-FAST":
                case "EOS-KING":
                case "EOS-EOSDAC":
                case "EOS-OCT":
                case "EOS-HASH":
                case "EOS-FISH":
                case "EOS-BG":
                case "EOS-ROY":
                case "EOS-TRYBE":
                case "EOS-XPC":
                case "EOS-EPRA":
                case "EOS-P":
                case "EOS-CAN":
                case "EOS-FOS":
                case "EOS-MEETONE":
                    availableBalance = new BigDecimal(WalletUtils.formatEosAmount(singleBalance.getBalance()))
                            .subtract(new BigDecimal(WalletUtils.formatEosAmount(singleBalance.getFroze_amount())));
                    break;
                default:
                    availableBalance = new BigDecimal(WalletUtils.formatWeiAsEther(singleBalance.getBalance()))
                            .subtract(new BigDecimal(WalletUtils.formatWeiAsEther(singleBalance.getFroze_amount())));
                    break;
            }
            // 代币还需获取主链币余额用于校验手续费
            if (coin.getCoinid().equals(getString(R.string.usdt_text))) {
                pendingBtcBalance = true;
                Map<String, String> params = new HashMap<>();
                params.put("coin_id", getString(R.string.btc_text));
                params.put("address", coin.getAddress());
                params.put("is_force_refresh", "1");
                transactionPresenter.getBalance(this, params);
            } else if (!coin.getCoinid().equals(getString(R.string.eth_text)) && coin.getF_id() == 2) {
                pendingEthBalance = true;
                Map<String, String> params = new HashMap<>();
                params.put("coin_id", getString(R.string.eth_text));
                params.put("address", coin.getAddress());
                params.put("is_force_refresh", "1");
                transactionPresenter.getBalance(this, params);
            } else if (!coin.getCoinid().equals(getString(R.string.trx_text)) && coin.getF_id() == 4) {
                pendingTrxBalance = true;
                Map<String, String> params = new HashMap<>();
                params.put("coin_id", getString(R.string.trx_text));
                params.put("address", coin.getAddress());
                params.put("is_force_refresh", "1");
                transactionPresenter.getBalance(this, params);
            } else if (coin.getCoinid().equals(getString(R.string.eth_text))) {
                ethBalance = availableBalance;
            } else if (coin.getCoinid().equals(getString(R.string.trx_text))) {
                trxBalance = availableBalance;
            } else if (coin.getCoinid().equals(getString(R.string.btc_text))) {
                btcBalance = availableBalance;
            }
            // Persists the refreshed coin and rebuilds the frozen-amount tip. This is the point
            // where detailHelpPopup first exists, which the help toggle requires.
            WalletUtils.updateCoinBalance(singleBalance, coin, ticker);
            coinDao.updateCoin(coin);
            refreshBalanceDisplay();
            detailHelpPopup = PopupUtils.createTipPopup(context, coin.getFroze_amount() + getString(R.string.space_text) + coin.getTitle());
            detailHelpPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    detailHelpShown = false;
                }
            });
        }
    }

    /**
     * 余额获取后显示
     */
    private void refreshBalanceDisplay() {
        if (!TextUtils.isEmpty(coin.getNum()) && !TextUtils.isEmpty(coin.getFroze_amount())) {
            mNum.setVisibility(View.VISIBLE);
            mNum.setText(coin.getNum());
            BigDecimal bigNum = new BigDecimal(coin.getNum());
            BigDecimal bigFrozen = new BigDecimal(coin.getFroze_amount());
            if (coin.getF_id() == 3) {
                if (coin.getCoinid().equals("EOS-SLAM") || coin.getCoinid().equals("EOS-ARN")) {
                    mUse.setText(preciseFormat.format(bigNum.subtract(bigFrozen)));
                } else {
                    mUse.setText(shortFormat.format(bigNum.subtract(bigFrozen)));
                }
            } else {
                mUse.setText(preciseFormat.format(bigNum.subtract(bigFrozen)));
            }
        }
        if (!TextUtils.isEmpty(coin.getCny_balance()) && !TextUtils.isEmpty(coin.getUsd_balance())) {
            if (WalletUtils.isCnyCurrency()) {
                mMoney.setText(getString(R.string.about_flag_text) + coin.getCny_balance() + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
            } else {
                mMoney.setText(getString(R.string.about_flag_text) + coin.getUsd_balance() + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
            }
        }
    }


    /**
     * 根据转账金额及手续费计算显示各项内容
     */
    private void updateFeeDisplay(String sendAmount) {
        String fee = mChargeTv.getText().toString().trim();
        if (TextUtils.isEmpty(fee)) {
            return;
        }
        BigDecimal gasNum = BigDecimal.ZERO;
        BigDecimal trueNum = BigDecimal.ZERO;
        switch (coin.getF_id()) {
            case 1:
                // f_id 1 turns satoshi into BTC, f_id 2 turns price × limit in wei into ether,
                // f_id 3 uses the fee text, and f_id 4 and 5 treat a missing gasPrice as zero.
                gasNum = new BigDecimal(WalletUtils.formatSatoshi(gasPrice));
                break;
            case 2:
                gasNum = new BigDecimal(WalletUtils.formatWeiAsEther(gasPrice.multiply(gasLimit)));
                break;
            case 3:
                //eos手续费永远是0
                gasNum = new BigDecimal(fee);
                break;
            case 4:
                BigInteger fee_gasPrice = gasPrice != null ? gasPrice : BigInteger.valueOf(0);
                gasNum = new BigDecimal(WalletUtils.formatPowrAmount(fee_gasPrice.toString()));
                break;
            case 5:
                BigInteger fee_gasPrice_bhp = gasPrice != null ? gasPrice : BigInteger.valueOf(0);
                gasNum = new BigDecimal(WalletUtils.formatSatoshi(fee_gasPrice_bhp.toString()));
                break;
        }
        BigDecimal totalNum;
        if (availableBalance == null) {
            availableBalance = new BigDecimal(coin.getNum()).subtract(new BigDecimal(coin.getFroze_amount()));
        }
        if (!TextUtils.isEmpty(sendAmount)) {
            trueNum = new BigDecimal(sendAmount);
            // For main coins and any EOS coin, the amount is capped at available − fee: available
            // 1.0, fee 0.0005 and a typed 1.0 give 0.9995. A negative cap clears the field with
            // the fee-too-large toast.
            if (coin.getCoinid().equals(getString(R.string.btc_text)) || coin.getCoinid().equals(getString(R.string.eth_text)) || coin.getCoinid().equals(getString(R.string.trx_text)) || coin.getCoinid().equals(getString(R.string.bhp_text)) || coin.getF_id() == 3) {
                if (trueNum.compareTo(availableBalance.subtract(gasNum)) > 0) {
                    trueNum = availableBalance.subtract(gasNum);
                    if (trueNum.compareTo(BigDecimal.ZERO) < 0) {
                        ToastUtils.showSimpleToastRes(context, R.string.fee_too_large);
                        mNumEdit.setText("");
                        return;
                    } else {
                        if (coin.getF_id() == 3) {
                            if (coin.getCoinid().equals("EOS-SLAM") || coin.getCoinid().equals("EOS-ARN")) {
                                mNumEdit.setText(String.valueOf(trueNum));
                            } else {
                                mNumEdit.setText(shortFormat.format(trueNum));
                            }
                        } else {
                            mNumEdit.setText(String.valueOf(trueNum));
                        }
                        mNumEdit.setSelection(mNumEdit.getText().length());
                    }
                }
            } else {
                // Tokens pay the fee from another balance, so the amount is capped at
                // availableBalance alone; a cap of zero or less clears the field.
                if (trueNum.compareTo(availableBalance) > 0) {
                    trueNum = availableBalance;
                    if (trueNum.compareTo(BigDecimal.ZERO) <= 0) {
                        ToastUtils.showSimpleToastRes(context, R.string.fee_too_large);
                        mNumEdit.setText("");
                        return;
                    } else {
                        if (coin.getCoinid().equals("TRX1-TONE")) {
                            mNumEdit.setText(WalletUtils.formatIntegerAmount(trueNum.toString()));
                        } else {
                            mNumEdit.setText(String.valueOf(trueNum));
                        }
                        mNumEdit.setSelection(mNumEdit.getText().length());
                    }
                }
            }
            // The fiat value of the amount needs the coin rate; without the ticker this line keeps
            // its old text.
            if (coinRate != null) {
                BigDecimal cnyNum = trueNum.multiply(coinRate.getCny_rate());
                BigDecimal usdNum = trueNum.multiply(coinRate.getUsd_rate());
                if (WalletUtils.isCnyCurrency()) {
                    mNumMoney.setText(getString(R.string.about_flag_text) + moneyFormat.format(cnyNum) + AppConfig.getInstance().getCoinUnit());
                } else {
                    mNumMoney.setText(getString(R.string.about_flag_text) + moneyFormat.format(usdNum) + AppConfig.getInstance().getCoinUnit());
                }
            }
        }
        // The total adds the fee only where the fee comes out of the same balance, and it never
        // shows more than availableBalance.
        if (coin.getCoinid().equals(getString(R.string.btc_text)) || coin.getCoinid().equals(getString(R.string.eth_text)) || coin.getCoinid().equals(getString(R.string.trx_text)) || coin.getCoinid().equals(getString(R.string.bhp_text)) || coin.getF_id() == 3) {
            if (sendAmount.isEmpty()) {
                totalNum = BigDecimal.ZERO;
            } else {
                totalNum = trueNum.add(gasNum);
            }
        } else {
            totalNum = sendAmount.isEmpty() ? BigDecimal.ZERO : trueNum;
        }
        if (totalNum.compareTo(availableBalance) > 0) {
            totalNum = availableBalance;
        }
        if (coin.getF_id() == 3) {
            if (coin.getCoinid().equals("EOS-SLAM") || coin.getCoinid().equals("EOS-ARN")) {
                mTotal.setText(preciseFormat.format(totalNum));
            } else {
                mTotal.setText(shortFormat.format(totalNum));
            }
        } else {
            if (coin.getCoinid().equals("TRX1-TONE")) {
                mTotal.setText(WalletUtils.formatIntegerAmount(totalNum.toString()));
            } else {
                mTotal.setText(preciseFormat.format(totalNum));
            }
        }
        //如果是eth的代币就单独处理Gas相关的数据显示
        if (coin.getCoinid().equals(getString(R.string.btc_text)) || coin.getCoinid().equals(getString(R.string.eth_text)) || coin.getF_id() == 3 || coin.getF_id() == 4 || coin.getF_id() == 5) {
            if (coinRate != null) {
                if (WalletUtils.isCnyCurrency()) {
                    mChargeMoney.setText(chargeUnitPrefix + getString(R.string.about_flag_text) + moneyFormat.format(gasNum.multiply(coinRate.getCny_rate())) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                    mTotalMoney.setText(getString(R.string.about_flag_text) + moneyFormat.format(totalNum.multiply(coinRate.getCny_rate())) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                } else {
                    mChargeMoney.setText(chargeUnitPrefix + getString(R.string.about_flag_text) + moneyFormat.format(gasNum.multiply(coinRate.getUsd_rate())) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                    mTotalMoney.setText(getString(R.string.about_flag_text) + moneyFormat.format(totalNum.multiply(coinRate.getUsd_rate())) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                }
            }

        } else {
            // Ethereum tokens and the USDT-style BTC tokens show the fee at the fee-coin rate and
            // add it to the amount's fiat value. Both rates must be loaded.
            if (coinRate != null && feeCoinRate != null) {
                if (WalletUtils.isCnyCurrency()) {
                    mChargeMoney.setText(chargeUnitPrefix + getString(R.string.about_flag_text) + moneyFormat.format(gasNum.multiply(feeCoinRate.getCny_rate())) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                    mTotalMoney.setText(getString(R.string.about_flag_text) + moneyFormat.format(trueNum.multiply(coinRate.getCny_rate()).add(gasNum.multiply(feeCoinRate.getCny_rate()))) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                } else {
                    mChargeMoney.setText(chargeUnitPrefix + getString(R.string.about_flag_text) + moneyFormat.format(gasNum.multiply(feeCoinRate.getUsd_rate())) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                    mTotalMoney.setText(getString(R.string.about_flag_text) + moneyFormat.format(trueNum.multiply(coinRate.getUsd_rate()).add(gasNum.multiply(feeCoinRate.getUsd_rate()))) + getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit());
                }
            }

        }
    }

    /**
     * 调整手续费
     */
    private void applySelectedFee() {
        if (utxoList == null) {
            return;
        }
        String send = mNumEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(send)) {
            //更新BTC相关的Gas参数
            if (mChargeLow.isChecked()) {
                gasPrice = estimateBtcFee(buildFeeEstimateTx(send), lowFee);
            } else if (mChargeMiddle.isChecked()) {
                gasPrice = estimateBtcFee(buildFeeEstimateTx(send), mediumFee);
            } else {
                gasPrice = estimateBtcFee(buildFeeEstimateTx(send), highFee);
            }
            mChargeTv.setText(WalletUtils.formatSatoshi(gasPrice));
        }

    }

    /**
     * 计算BHP手续费
     */
    private void estimateMaxFee() {
        if (utxoList == null) {
            return;
        }
        String send = mNumEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(send)) {
            //更新BHP相关的Gas参数
            gasPrice = estimateBhpFee(buildFeeTxJson(send));
            mChargeTv.setText(WalletUtils.formatSatoshi(gasPrice));
        }

    }

    /**
     * 弹出地址弹窗
     */
    private void showAddressPopup() {
        // Centered horizontally on the screen, 10dp below the address field.
        int[] location = new int[2];
        mAddressEdit.getLocationOnScreen(location);
        addressPopup.showAtLocation(mAddressEdit, Gravity.NO_GRAVITY, (DensityUtils.getScreenWidth() / 2) - addressPopup.getWidth() / 2, location[1] + mAddressEdit.getHeight() + DensityUtils.dp2px(context, 10.0F));
    }

    /**
     * Builds the is_response array for an authorized resend: first an entry with "03" plus the
     * SHA-256 hex of the ETH address, then the scanned client id, serial id, session code and
     * signature with their fixed prefixes.
     */
    private JSONArray buildClientArray(String clientId, String snid, String pcode, String sign) {
        JSONArray arr = new JSONArray();
        JSONObject jona = new JSONObject();
        JSONObject jonb = new JSONObject();
        try {
            jona.put("clientid", "03" + CryptoUtils.sha256Hex(AppConfig.getInstance().getEthAddress()));
            arr.put(jona);
            jonb.put("clientid", "02" + clientId);
            jonb.put("snid", "04" + snid);
            jonb.put("code", pcode);
            jonb.put("sign", sign);
            arr.put(jonb);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Returns null without UTXOs or an amount, which estimateBtcFee turns into a zero fee. For
     * example, 0.001 BTC becomes 100000 satoshi; any coin id other than the btc_text one uses the
     * fixed value 546 instead.
     */
    private JSONObject buildFeeEstimateTx(String amountText) {
        if (utxoList == null || TextUtils.isEmpty(amountText)) {
            return null;
        }
        String toAddress = mAddressEdit.getText().toString().trim();
        BigInteger amountSatoshi = new BigDecimal(WalletUtils.toSatoshi(amountText)).toBigInteger();
        if (cachedFeeTx == null) {
            cachedFeeTx = new JSONObject();
            try {
                cachedFeeTx.put("coin_id", coin.getCoinid());
                cachedFeeTx.put("transaction_hash", "transaction_hash");
                cachedFeeTx.put("from_address", coin.getAddress());
                cachedFeeTx.put("to_address", TextUtils.isEmpty(toAddress) ? coin.getAddress() : toAddress);
                cachedFeeTx.put("value", !coin.getCoinid().equals(getString(R.string.btc_text)) ? String.valueOf(546) : amountSatoshi);
                cachedFeeTx.put("fee", String.valueOf(gasPrice));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                cachedFeeTx.put("value", !coin.getCoinid().equals(getString(R.string.btc_text)) ? String.valueOf(546) : amountSatoshi);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cachedFeeTx;
    }

    /**
     * Builds a fresh BHP fee probe each call, with fee 0, so that estimateBhpFee can read the fee
     * the library computes for this amount.
     */
    private JSONObject buildFeeTxJson(String amountText) {
        if (utxoList == null || TextUtils.isEmpty(amountText)) {
            return null;
        }
        String toAddress = mAddressEdit.getText().toString().trim();
        BigInteger amountSatoshi = new BigDecimal(WalletUtils.toSatoshi(amountText)).toBigInteger();
        JSONObject feeTx = new JSONObject();
        try {
            feeTx.put("coin_id", coin.getCoinid());
            feeTx.put("transaction_hash", "transaction_hash");
            feeTx.put("from_address", coin.getAddress());
            feeTx.put("to_address", TextUtils.isEmpty(toAddress) ? coin.getAddress() : toAddress);
            feeTx.put("value", amountSatoshi.toString());
            feeTx.put("fee", String.valueOf(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return feeTx;
    }

    /**
     * Prepares a type 0 Tx and multiplies its size by the rate; size 250 at rate 12 gives 3000. A
     * non-positive size disables send with the fee toast. Any exception, including a null probe,
     * yields zero.
     */
    private BigInteger estimateBtcFee(JSONObject feeTx, BigInteger feeRate) {
        try {
            try (TxBtc btcTx = (TxBtc) createSignTx(feeTx, 0)) {
                int len = btcTx.getTxSize();
                if (len > 0) {
                    BigInteger estimatedFee = BigInteger.valueOf(len).multiply(feeRate);
                    Logger.info("------len------>" + estimatedFee);
                    return estimatedFee;
                }
                mSureBtn.setEnabled(false);
                ToastUtils.showSimpleToast(context, getString(R.string.charge_not_enough));
            }
        } catch (Exception e) {
            Logger.info("---------Btc_Len_Error----------->");
        }
        return BigInteger.ZERO;
    }

    /**
     * Prepares a type 3 Tx and returns its computed fee. Any failure, including a null probe,
     * returns zero, which the "all" button then subtracts as no fee.
     */
    private BigInteger estimateBhpFee(JSONObject feeTx) {
        try {
            try (TxBHP bhpTx = (TxBHP) createSignTx(feeTx, 3)) {
                Logger.info("---------BHP_Fee----------->" + bhpTx.getFee());
                return new BigInteger(Long.toString(bhpTx.getFee()));
            }
        } catch (Exception e) {
            Logger.info("---------BHP_FEE_Error----------->");
        }
        return BigInteger.ZERO;
    }

    /**
     * 刷新GasTotal
     */
    private void updateGasTotal() {
        mChargeTv.setText(WalletUtils.formatWeiAsEther(gasPrice.multiply(gasLimit)));
        mGasTotal.setText(getString(R.string.eth_gas_title) + getString(R.string.coin_detail_total_hu) + gasLimit
                + getString(R.string.coin_detail_total_end) + getString(R.string.eth_gasprice_title) + getString(R.string.coin_detail_total_hu)
                + gasPrice.divide(BigInteger.valueOf(((int) Math.pow(10, 9)))) + getString(R.string.space_text)
                + getString(R.string.gwei_text) + getString(R.string.coin_detail_total_end));
    }

    /**
     * Copies the input, so the caller's JSON never gains these fields. Types 0 and 3 add the UTXOs
     * serialized with Gson, unless utxo_list is already present. Type 1 adds token ids, chain id
     * 1, the contract, gasLimit as fee_count and the per-gas price. Type 2 adds the EOS account,
     * contract and chainInfo. Type 4 input passes through unchanged.
     */
    private String buildSignInput(JSONObject jsonObject, int txType) throws Exception {
        JSONObject inputJson = new JSONObject(jsonObject.toString());
        if ((txType == 0 || txType == 3) && !inputJson.has("utxo_list")) {
            JSONArray utxoArray = new JSONArray();
            Gson gson = new Gson();
            if (utxoList != null) {
                for (int i = 0; i < utxoList.size(); i++) {
                    JSONObject item = new JSONObject(gson.toJson(utxoList.get(i)));
                    utxoArray.put(item);
                }
            }
            inputJson.put("utxo_list", utxoArray);
        } else if (txType == 1) {
            inputJson.put("major", 1);
            inputJson.put("minor", WalletUtils.getTokenTypeId(coin.getCoinid()));
            inputJson.put("chain_id", 1);
            inputJson.put("contract_address", coin.getContract());
            inputJson.put("fee_count", gasLimit.toString(10));
            inputJson.put("fee", gasPrice.toString());
        } else if (txType == 2) {
            inputJson.put("owner", false);
            inputJson.put("code", coin.getCoinid().equals(getString(R.string.eos_text)) ? "eosio.token" : coin.getContract());
            inputJson.put("account", inputJson.getString("from_address"));
            inputJson.put("chain_info", chainInfo);
        }
        Logger.info("------bhp------->" + inputJson.toString());
        return inputJson.toString();
    }

    /**
     * The caller owns the returned Tx and must close it. A non-zero prepare result closes it here
     * and throws, so a half-prepared Tx never leaks to the caller.
     */
    private Tx createSignTx(JSONObject jsonObject, int txType) throws Exception {
        String signInput = buildSignInput(jsonObject, txType);
        Tx tx = Tx.create(txType);
        int result = tx.prepare(signInput);
        if (result != 0) {
            tx.close();
            throw new RuntimeException();
        }
        return tx;
    }

    /**
     * The same JSON is both the signing input and the object that receives "data".
     */
    private void signWithBle(JSONObject jsonObject) {
        signWithBleDevice(jsonObject, jsonObject);
    }

    /**
     * Looks up the wallet's BLE device. If it is not connected, the dialogs are closed and a
     * connect dialog is shown, and the screen stays open for a retry. The Tx type is the coin's
     * major id, and any prepare failure cancels the send.
     */
    private void signWithBleDevice(JSONObject jsonObject, JSONObject jsonResult) {
        BleDevice device = BleManager.getInstance().getDevice(wallet.getBleAddress());
        if (device == null) {
            if (loadingDialog3 != null && loadingDialog3.isShowing()) {
                loadingDialog3.dismiss();
            }
            if (retroactionView != null) {
                retroactionView.dismiss();
            }
            new BleConnectDialog(this, null).setBleAddress(wallet.getBleAddress()).show();
            return;
        }
        try {
            Tx tx = createSignTx(jsonObject, coin.getMajor());
            sendBleApduChain(0, tx, device, jsonResult);
        } catch (Exception e) {
            cancelBleSign(null, device);
        }
    }

    /**
     * Sends one prepared step to the device and continues from its reply. 0x9000 stores the reply
     * as the current step's result and sends the next step. 0x6d82 switches to asking the user for
     * the device code, and any other code cancels. Every 0x9000 reply sends another step, so the
     * chain ends only through the other two branches.
     */
    private void sendBleApduChain(int index, Tx tx, BleDevice device, JSONObject jsonResult) {
        String stepData = tx.getStepData(index);
        device.writeBlock((short) coin.getMajor(), (short) coin.getMinor(), coin.getChainId(), 0,
                com.clj.fastble.utils.HexUtil.hexStringToBytes(stepData), new BleCallback<byte[]>() {

                    @Override
                    public void done(int index1, int code, byte[] data) {
                        onBleResult(index1, code, (byte[]) data);
                    }

                    public void onBleResult(int index0, int code, byte[] signature) {
                        if (code == 0x9000) {
                            tx.setStepResult(tx.getCurrentStep(), com.clj.fastble.utils.HexUtil.formatHexString(signature));
                            sendBleApduChain(index + 1, tx, device, jsonResult);
                        } else if (code == 0x6d82) {
                            confirmBleSign(tx, device, jsonResult);
                        } else {
                            cancelBleSign(tx, device);
                        }
                    }
                });
    }

    /**
     * Shows the amount with its title and the recipient, and passes the entered code, or null on
     * cancel, to onBleConfirm.
     */
    private void confirmBleSign(Tx tx, BleDevice device, JSONObject jsonResult) {
        String sendAmount = mNumEdit.getText().toString().trim() + getString(R.string.space_text) + coin.getTitle();
        String recAddress = mAddressEdit.getText().toString().trim();
        new AuthCodeInputDialog(this, code -> onBleConfirm(tx, device, jsonResult, code),
                sendAmount, recAddress).show();
    }

    private void onBleConfirm(Tx tx, BleDevice device, JSONObject jsonResult, String pinCode) {
        if (pinCode == null) {
            cancelBleSign(tx, device);
        } else {
            sendBleSignData(tx, device, pinCode, jsonResult);
        }
    }

    /**
     * Sends the code to the device; the reply is handled by onBleSignResult.
     */
    private void sendBleSignData(Tx tx, BleDevice device, String pinCode, JSONObject jsonResult) {
        device.sendData(pinCode, (index, code, data) ->
                onBleSignResult(tx, device, jsonResult, index, code, data));
    }

    /**
     * On 0x9000 it stores the signature, reads the raw transaction and broadcasts it by the coin's
     * major id: 0 BTC, 1 ETH, 2 EOS, 4 TRX, the last using the txID inside the raw JSON. Other ids
     * or JSON errors cancel. The Tx is closed afterwards.
     */
    private void onBleSignResult(Tx tx, BleDevice device, JSONObject jsonResult, int notifyCode, int status, byte[] signed) {
        if (status != 0x9000) {
            cancelBleSign(tx, device);
            return;
        }
        try {
            tx.setStepResult(tx.getCurrentStep(), com.clj.fastble.utils.HexUtil.formatHexString(signed));
            String txData = tx.getRawTransaction();
            jsonResult.put("data", txData);
            pendingTx = jsonResult;
            switch (coin.getMajor()) {
                case 0:
                    transactionPresenter.getBtcTransaction(this, pendingTx);
                    break;
                case 1:
                    transactionPresenter.getEthTransaction(this, pendingTx);
                    break;
                case 2:
                    transactionPresenter.getEosTransaction(this, pendingTx);
                    break;
                case 4:
                    JSONObject txJson = new JSONObject(txData);
                    String txId = txJson.getString("txID");
                    pendingTx.put("transaction_hash", TextUtils.isEmpty(txId) ? "transaction_hash" : txId);
                    trxPresenter.getTrxTransaction(this, pendingTx);
                    break;
                default:
                    cancelBleSign(tx, device);
                    break;
            }
        } catch (JSONException e) {
            cancelBleSign(tx, device);
        }
        try {
            tx.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Ends a BLE send: setBtcTransaction(null) shows the failure toast and finishes the screen for
     * any family. Then the Tx is closed, if one exists, and the device is told to finish.
     */
    private void cancelBleSign(Tx tx, BleDevice device) {
        setBtcTransaction(null);
        if (tx != null) {
            try {
                tx.close();
            } catch (Exception ignored) {
            }
        }
        if (device != null) {
            device.finish((index, code, v) -> onBleNotify(index, code, v));
        }
    }

    /**
     * Routes a failure to the callback of the coin's family; each one shows the failure toast,
     * closes the dialogs and finishes the activity.
     */
    private void notifyTransactionFailed() {
        if (coin.getF_id() == 1 || coin.getF_id() == 5) {
            setBtcTransaction(null);
        } else if (coin.getF_id() == 3) {
            setEosTransaction(null);
        } else if (coin.getF_id() == 4) {
            setTrxTransaction(null);
        } else {
            setEthTransaction(null);
        }
    }

    private static void closeTx(Tx tx) {
        try {
            tx.close();
        } catch (Exception ignored) {
        }
    }

    private static void onBleNotify(int index, int code, Void v) {
        // 设备结束后无需处理
    }

    /**
     * Bind mode adds "bind_bravidor" and uses request 23; plain mode removes it and uses 9. The
     * same intent object is reused, so the extra has to be removed each time. Without the camera
     * permission, requests 22 and 21 stand for the two modes.
     */
    private void openCameraScanner(boolean bindWallet) {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            if (bindWallet) {
                scanIntent.putExtra("bind_bravidor", bindWallet);
                startActivityForResult(scanIntent, 23);
            } else {
                scanIntent.removeExtra("bind_bravidor");
                startActivityForResult(scanIntent, 9);
            }
        } else {
            // Do not have permissions, request them now
            if (bindWallet) {
                EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_text),
                        22, Manifest.permission.CAMERA);
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_text),
                        21, Manifest.permission.CAMERA);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Restarts the scan that was waiting for permission: 21 resumes the plain scan and 22 the
     * bind-mode scan.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Some permissions have been granted
        if (requestCode == 21) {
            startActivityForResult(scanIntent, 9);
        } else if (requestCode == 22) {
            scanIntent.putExtra("bind_bravidor", true);
            startActivityForResult(scanIntent, 23);
        }
    }

    /**
     * If any denial is permanent, offers the app-settings dialog, since the system will no longer
     * prompt.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtils.showSimpleToast(context, getString(R.string.not_has_permission));
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(R.string.permission_request)
                    .setRationale(R.string.jump_setting).build().show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send;
    }

    /**
     * Answers false to the base activity's PIN query; this screen asks for the PIN itself, before
     * sending, through request 17.
     */
    @Override
    protected boolean isPinRequired() {
        return false;
    }
}

/*
 * Runs a swap screen where the user picks a paying coin and a receiving coin from the local wallet
 * database and types an amount on either side. The other side is filled from the rate in
 * changeInfo, which a five-second timer requests again and again. The fields fromCoin, toCoin,
 * fromBalance and changeInfo are shared by the text watchers, the coin pickers and the presenter
 * callbacks, so each callback works on whatever is selected when its response arrives. Submitting
 * runs a fixed chain: the confirm popup, the PIN activity, the order request, a fetch that depends
 * on the chain (UTXOs, nonce, EOS chain info or TRX block id), signing on the device, and finally
 * the order transaction, whose callback refreshes the balance.
 */
package com.calrenor.links.view.exchange;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravidor.tokencore.Tx;
import com.bravidor.tokencore.TxBtc;
import com.bravidor.tokencore.TxTRX;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.adapter.CoinListAdapter;
import com.calrenor.links.adapter.EosCoinAdapter;
import com.calrenor.links.adapter.ExchangeReceiveAdapter;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.base.BaseFragment;
import com.calrenor.links.base.BaseRecyclerAdapter;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.BhpGas;
import com.calrenor.links.model.bean.BtcGas;
import com.calrenor.links.model.bean.ChangeInfo;
import com.calrenor.links.model.bean.ChangeRecord;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EthGas;
import com.calrenor.links.model.bean.Nonce;
import com.calrenor.links.model.bean.Order;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.TrxBlock;
import com.calrenor.links.model.bean.TrxGas;
import com.calrenor.links.model.bean.Utxo;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.presenter.ChangePresenter;
import com.calrenor.links.presenter.GasPresenter;
import com.calrenor.links.presenter.TransactionPresenter;
import com.calrenor.links.presenter.TrxPresenter;
import com.calrenor.links.presenter.impl.ChangePresenterImpl;
import com.calrenor.links.presenter.impl.GasPresenterImpl;
import com.calrenor.links.presenter.impl.TransactionPresenterImpl;
import com.calrenor.links.presenter.impl.TrxPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.FrescoHelper;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.PopupUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.KeyboardHelper;
import com.calrenor.links.utils.customeview.RetroactionView;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.customeview.WeakHandler;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.listener.interfaces.ChooseInterFace;
import com.calrenor.links.view.listener.interfaces.DrawerInterFace;
import com.calrenor.links.view.listener.interfaces.ReceiveInterFace;
import com.calrenor.links.view.views.ChangeView;
import com.calrenor.links.view.views.GasView;
import com.calrenor.links.view.views.TransactionView;
import com.calrenor.links.view.views.TrxView;
import com.calrenor.links.view.wallet.pin.PinCodeOldActivity;
import com.calrenor.links.view.wallet.pin.PinCodeSettingActivity;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchange page: requests an order, builds and signs the transfer to the platform address,
 * then submits it and updates the balance.
 */
public class ExchangeFragment extends BaseFragment implements RetroactionView.RetroactionListener, ChooseInterFace, ReceiveInterFace, ChangeView, GasView , TransactionView, TrxView {
    public static final String TAG = "ExchangeFragment";

    @BindView(R.id.exchange_title)
    TitleBar mTitleBar;
    @BindView(R.id.exchange_balance_tv)
    TextView mBalanceTv;
    @BindView(R.id.exchange_from_choose)
    TextView mFromChoose;
    @BindView(R.id.exchange_from_img)
    SimpleDraweeView mFromImg;
    @BindView(R.id.exchange_from_title)
    TextView mFromTitle;
    @BindView(R.id.exchange_from_edit)
    EditText mFromEdit;
    @BindView(R.id.exchange_from_group)
    RelativeLayout mFromGroup;

    @BindView(R.id.exchange_ticker_tv)
    TextView mTickerTv;
    @BindView(R.id.exchange_ticker_question)
    ImageView mTickerQuestion;

    @BindView(R.id.exchange_platform_max)
    TextView mPlatformMax;
    @BindView(R.id.exchange_platform_min)
    TextView mPlatformMin;
    @BindView(R.id.exchange_platform_fee)
    TextView mPlatformFee;

    @BindView(R.id.exchange_to_choose)
    TextView mToChoose;
    @BindView(R.id.exchange_to_img)
    SimpleDraweeView mToImg;
    @BindView(R.id.exchange_to_title)
    TextView mToTitle;
    @BindView(R.id.exchange_to_edit)
    EditText mToEdit;
    @BindView(R.id.exchange_to_group)
    RelativeLayout mToGroup;

    @BindView(R.id.exchange_sure_btn)
    TextView mSureBtn;
    /**
     * Root layout that anchors every popup, feeds the KeyboardHelper, and hides the soft keyboard
     * on any touch.
     */
    @BindView(R.id.exchange_root)
    RelativeLayout mroot;
    /**
     * Made visible by showMask while a popup is open. Tapping it closes whichever popups are
     * showing.
     */
    @BindView(R.id.exchange_view_mask)
    View viewMask;

    /**
     * Coin picker shared by both sides over chooseCoins. pickSide, set just before it opens, tells
     * onChooseItemClick which side to change.
     */
    private RetroactionView coinPopup;

    // EOS account chooser, used for both the paying and the receiving side
    private RetroactionView fromPopup;

    /**
     * Lists one coin of the receiving chain per wallet. onViewClicked loads the list that matches
     * toCoin's title, and clickCoin handles the choice.
     */
    private RetroactionView receivePopup;

    /**
     * Latest response stored by setChangeInfo. It is null until the first response, so every
     * conversion checks it and its rate and fee before using them.
     */
    private ChangeInfo changeInfo;
    private Dialog tickerDialog;
    private WalletDatabaseHelper coinDb;
    /**
     * All wallets from the database. Index 0 seeds the default coins and the pickers, and supplies
     * the client id in buildOrderRequest.
     */
    private List<Wallet> wallets;
    private CoinListAdapter coinAdapter;
    private EosCoinAdapter eosAccountAdapter;
    private ExchangeReceiveAdapter receiveAdapter;
    private DrawerInterFace drawerListener;
    private ChangePresenter changePresenter;
    private TransactionPresenter transactionPresenter;
    private GasPresenter gasPresenter;
    private TrxPresenter trxPresenter;
    private KeyboardHelper softKeyboardListener;
    private InputMethodManager inputMethodManager;
    private RetroactionView confirmPopup;
    /**
     * Current paying and receiving coins. Every order, signing payload and rate request reads them
     * at the moment it runs, not at the moment the user confirmed.
     */
    private Coin fromCoin;
    private Coin toCoin;
    /**
     * Eight decimals rounded down, set up in initData. It formats every amount shown or written
     * into the edit fields.
     */
    private DecimalFormat amountFormat;
    /**
     * Both strings are refreshed by setChangeInfo and the from-side watcher, and are handed to the
     * confirm popup as the rate and fee lines.
     */
    private String rateText;
    private String platformFeeText;
    private Dialog loadingDialog;
    /**
     * UTXOs from the last setBtcUtxo. buildUtxoPayload and completeSignPayload both copy them into
     * the signing JSON.
     */
    private List<Utxo.UtxoData> utxoList;
    /**
     * Deposit address from the order response. For EOS it holds the account and the memo joined by
     * '#', and the EOS callbacks split it there.
     */
    private String platformAddress;
    /**
     * Order number from setOrderRequest, sent with the signed transaction so the server can match
     * the two.
     */
    private String orderNo;
    /**
     * Chain info from setEosInfo, later put into the EOS signing payload as chain_info by
     * completeSignPayload.
     */
    private String eosChainInfo;
    private JSONObject orderPayload;

    /**
     * Message code the timer posts to handler, and the only one refreshCallback acts on.
     */
    public static final int REFRESH_WHAT = 999;


    /**
     * The title bar's left icon calls onDrawerClick on this listener. While it is null, the click
     * only hides the keyboard.
     */
    public void setDrawerListener(DrawerInterFace listener) {
        this.drawerListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exchange;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        initTitleBar(mTitleBar, getString(R.string.exchange_text));
        // Colour value 0 is fully transparent, so the layout background shows through the title
        // bar.
        mTitleBar.setBackgroundColor(0);
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only built here. The hide and show callbacks are attached later, in initListener.
        softKeyboardListener = new KeyboardHelper(mroot);
    }


    @Override
    public void initListener(View rootView, Bundle savedInstanceState) {
        // The title action opens the exchange record screen. It hides the keyboard first so it
        // does not stay over the next activity.
        mTitleBar.setActionTextColor(getResources().getColor(R.color.exchange_top_color));
        mTitleBar.addAction(new TitleBar.TitleAction(getString(R.string.exchange_record)) {
            @Override
            public void performAction(View view) {
                inputMethodManager.hideSoftInputFromWindow(mFromEdit.getWindowToken(), 0); //隐藏软键盘
                Intent intent = new Intent(mContext, ExchangeRecordActivity.class);
                startActivity(intent);
            }
        });
        mTitleBar.setLeftImageResource(R.drawable.left_menu_icon);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(mFromEdit.getWindowToken(), 0); //隐藏软键盘
                if (drawerListener != null)
                    drawerListener.onDrawerClick();
            }
        });

        // Tapping the mask closes all four popups, not just the top one as dismissPopups does.
        viewMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coinPopup != null && coinPopup.isShowing())
                    coinPopup.dismiss();

                if (fromPopup != null && fromPopup.isShowing())
                    fromPopup.dismiss();

                if (receivePopup != null && receivePopup.isShowing())
                    receivePopup.dismiss();

                if (confirmPopup != null && confirmPopup.isShowing())
                    confirmPopup.dismiss();
            }
        });

        // When the keyboard closes, both fields lose focus and become non-focusable. This ends an
        // edit, which fires the focus listeners below that record lastEditedSide and clamp the
        // receive amount.
        softKeyboardListener.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                if (mFromEdit != null) {
                    mFromEdit.clearFocus();
                    mFromEdit.setFocusable(false);
                }
                if (mToEdit != null) {
                    mToEdit.clearFocus();
                    mToEdit.setFocusable(false);
                }
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }
        });

        // Returns false so the touch still reaches the child views after the keyboard is hidden.
        mroot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(mFromEdit.getWindowToken(), 0); //隐藏软键盘
                return false;
            }
        });

        // lastEditedSide tells setChangeInfo which side to convert from on each refresh. It is set
        // when a field loses focus, not while it is being typed into.
        mFromEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    lastEditedSide = 1;
                }
            }
        });

        mToEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    lastEditedSide = 2;
                    String payNum = mToEdit.getText().toString().trim();
                    // Runs only once a rate and a receive fee are known. The typed receive amount
                    // is checked against what the whole balance could buy.
                    if (!TextUtils.isEmpty(payNum) && changeInfo != null && changeInfo.getExchangeRate() != null && changeInfo.getPlatformReceiveFee() != null) {
                        BigDecimal pay = new BigDecimal(payNum);
                        // The upper bound is balance times rate minus the receive fee. With a
                        // balance of 2, a rate of 15 and a fee of 0.5 it is 29.5.
                        BigDecimal balance = fromBalance.multiply(changeInfo.getExchangeRate()).subtract(changeInfo.getPlatformReceiveFee());
                        if (pay.compareTo(BigDecimal.ZERO) > 0) {
                            if (balance.compareTo(BigDecimal.ZERO) > 0) {
                                // Using the bound above, typing 40 shows the max toast and
                                // rewrites the field to 29.50000000, while typing 10 is only
                                // reformatted to 10.00000000.
                                if (pay.compareTo(balance) > 0) {
                                    ToastUtils.showSimpleToastRes(mContext, R.string.exchange_num_max);
                                    mToEdit.setText(amountFormat.format(balance));
                                } else {
                                    mToEdit.setText(amountFormat.format(pay));
                                }
                            } else {
                                ToastUtils.showSimpleToastRes(mContext, R.string.exchange_balance_not_enough);
                                mToEdit.setText("");
                            }
                        } else {
                            // A zero entry such as "0" is rewritten as 0.00000000 with the
                            // low-amount toast.
                            ToastUtils.showSimpleToastRes(mContext, R.string.exchange_num_low);
                            mToEdit.setText(amountFormat.format(BigDecimal.ZERO));
                        }
                    }
                }
            }
        });

        mFromEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString();
                // Input that is empty or not a decimal number goes to the else branch, which
                // clears the other field and disables the button.
                if (!TextUtils.isEmpty(number) && WalletUtils.isDecimalNumber(number)) {
                    BigDecimal num = new BigDecimal(number);
                    // A length filter is set only once a dot is typed. Its limit is the length of
                    // the integer part plus a fixed number of characters for the dot and the
                    // decimals allowed for the coin.
                    if (number.indexOf(".") != -1) { // Contains "."
                        InputFilter[] filteArr = new InputFilter[1];
                        int before = -1;
                        // Maps fromCoin's title to a group. Titles not listed keep -1 and match no
                        // case below.
                        switch (fromCoin.getTitle()) {
                            case "BTC":
                                before = 0;
                                break;
                            case "USDT":
                                before = 1;
                                break;
                            case "ETH":
                                before = 2;
                                break;
                            case "GGC":
                                before = 3;
                                break;
                            case "GGT":
                                before = 4;
                                break;
                            case "EOS":
                                before = 5;
                                break;
                            case "TRX":
                                before = 6;
                                break;
                        }
                        switch (before) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                // Plus 9 allows the dot and 8 decimals. For "12.3" the limit is 2
                                // + 9 = 11, so "12.12345678" fits and a ninth decimal is cut off.
                                filteArr[0] = new InputFilter.LengthFilter(number.substring(0, number.indexOf(".")).length() + 9);
                                break;
                            case 5:
                                // Plus 5 allows the dot and 4 decimals for EOS, and plus 7 below
                                // allows the dot and 6 decimals for TRX.
                                filteArr[0] = new InputFilter.LengthFilter(number.substring(0, number.indexOf(".")).length() + 5);
                                break;
                            case 6:
                                filteArr[0] = new InputFilter.LengthFilter(number.substring(0, number.indexOf(".")).length() + 7);
                                break;
                        }
                        mFromEdit.setFilters(filteArr);
                    }
                    // Amounts above the balance are clamped to it. A balance of zero or less
                    // instead empties the field with a toast.
                    if (num.compareTo(fromBalance) > 0) {
                        num = fromBalance;
                        if (num.compareTo(BigDecimal.ZERO) <= 0) {
                            ToastUtils.showSimpleToastRes(mContext, R.string.balance_not_enough);
                            mFromEdit.setText("");
                            return;
                        }
                        // This setText runs this watcher again. On that second pass num equals
                        // fromBalance, so the clamp does not repeat.
                        mFromEdit.setText(num.toString());
                        mFromEdit.setSelection(mFromEdit.getText().length());
                        // The receive field is only recomputed here, after a clamp. Otherwise it
                        // follows on the next timer refresh through setChangeInfo.
                        if (changeInfo != null && changeInfo.getExchangeRate() != null && !mToEdit.hasFocus()) {
                            BigDecimal receiveNum = num.multiply(changeInfo.getExchangeRate()).subtract(changeInfo.getPlatformReceiveFee());
                            if (receiveNum.compareTo(BigDecimal.ZERO) > 0) {
                                mToEdit.setText(amountFormat.format(receiveNum));
                            } else {
                                mToEdit.setText(R.string.fee_zero);
                            }
                            mToEdit.setSelection(mToEdit.getText().length());
                        }
                    }
                    // Fee shown is poundageRate times the amount. A rate of 0.002 and an amount of
                    // 3 give "0.00600000" followed by the fee coin code.
                    if (changeInfo != null && changeInfo.getPoundageRate() != null) {
                        platformFeeText = amountFormat.format(changeInfo.getPoundageRate().multiply(num)) + getString(R.string.space_text) + changeInfo.getPoundageCoinCode();
                        mPlatformFee.setText(platformFeeText);
                    }
                    // The button is enabled only when both flags are set and the receive field
                    // also parses above zero. A zero pay amount leaves the button's state
                    // unchanged here.
                    if (num.compareTo(BigDecimal.ZERO) > 0) {
                        fromFilled = true;
                        if (toFilled) {
                            BigDecimal to = new BigDecimal(mToEdit.getText().toString().trim());
                            if (to.compareTo(BigDecimal.ZERO) > 0) {
                                mSureBtn.setEnabled(true);
                            } else {
                                mSureBtn.setEnabled(false);
                            }
                        }
                    }
                } else {
                    // The other field is cleared only while this one has focus. A clear made in
                    // code from the other side therefore does not wipe it back.
                    if (mFromEdit.hasFocus()) {
                        mToEdit.setText("");
                    }
                    fromFilled = false;
                    mSureBtn.setEnabled(false);
                }
            }
        });

        // Mirrors the from-side watcher for the receiving field: the same length limits, keyed on
        // toCoin's title, and a conversion the other way.
        mToEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String number = s.toString();
                if (!TextUtils.isEmpty(number) && WalletUtils.isDecimalNumber(number)) {
                    BigDecimal num = new BigDecimal(number);
                    if (number.indexOf(".") != -1) { // Contains "."
                        InputFilter[] filteArr = new InputFilter[1];
                        int before = -1;
                        switch (toCoin.getTitle()) {
                            case "BTC":
                                before = 0;
                                break;
                            case "USDT":
                                before = 1;
                                break;
                            case "ETH":
                                before = 2;
                                break;
                            case "GGC":
                                before = 3;
                                break;
                            case "GGT":
                                before = 4;
                                break;
                            case "EOS":
                                before = 5;
                                break;
                            case "TRX":
                                before = 6;
                                break;
                        }
                        switch (before) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                filteArr[0] = new InputFilter.LengthFilter(number.substring(0, number.indexOf(".")).length() + 9);
                                break;
                            case 5:
                                filteArr[0] = new InputFilter.LengthFilter(number.substring(0, number.indexOf(".")).length() + 5);
                                break;
                            case 6:
                                filteArr[0] = new InputFilter.LengthFilter(number.substring(0, number.indexOf(".")).length() + 7);
                                break;
                        }
                        mToEdit.setFilters(filteArr);
                    }
                    // The pay amount is derived only while the from field is not focused, so the
                    // two watchers do not keep rewriting each other.
                    if (changeInfo != null && changeInfo.getExchangeRate() != null && !mFromEdit.hasFocus()) {
                        BigDecimal payNum;
                        // Pay is receive divided by the rate to 8 places, half up, without adding
                        // the receive fee. For 30 at a rate of 15 this gives 2.00000000. A zero
                        // rate divides by one, so pay equals receive.
                        if (changeInfo.getExchangeRate().compareTo(BigDecimal.ZERO) == 0)
                            payNum = num.divide(BigDecimal.ONE, 8, BigDecimal.ROUND_HALF_UP);
                        else
                            payNum = num.divide(changeInfo.getExchangeRate(), 8, BigDecimal.ROUND_HALF_UP);
                        // A derived pay amount above the balance is clamped and written to the
                        // from field. Otherwise the from field is left as it is.
                        if (payNum.compareTo(fromBalance) > 0) {
                            payNum = fromBalance;
                            if (payNum.compareTo(BigDecimal.ZERO) <= 0) {
                                ToastUtils.showSimpleToastRes(mContext, R.string.balance_not_enough);
                                mFromEdit.setText("");
                                return;
                            }
                            mFromEdit.setText(payNum.toString());
                            mFromEdit.setSelection(mFromEdit.getText().length());
                        }
                        // The fee line is computed from the derived pay amount, not from the text
                        // in the from field.
                        if (changeInfo.getPoundageRate() != null) {
                            platformFeeText = amountFormat.format(changeInfo.getPoundageRate().multiply(payNum)) + getString(R.string.space_text) + changeInfo.getPoundageCoinCode();
                            mPlatformFee.setText(platformFeeText);
                        }
                    }
                    // Same enabling rule as the from side: both flags set and the from field
                    // parses above zero.
                    if (num.compareTo(BigDecimal.ZERO) > 0) {
                        toFilled = true;
                        if (fromFilled) {
                            BigDecimal from = new BigDecimal(mFromEdit.getText().toString().trim());
                            if (from.compareTo(BigDecimal.ZERO) > 0) {
                                mSureBtn.setEnabled(true);
                            } else {
                                mSureBtn.setEnabled(false);
                            }
                        }
                    }
                } else {
                    // Emptying this field while it is focused also empties the from field and
                    // disables the button.
                    if (mToEdit.hasFocus()) {
                        mFromEdit.setText("");
                    }
                    toFilled = false;
                    mSureBtn.setEnabled(false);
                }
            }
        });

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The handler has to exist before startRefreshTimer runs at the end of this method,
        // because the first tick fires at once.
        handler = new WeakHandler(refreshCallback);
        coinDb = WalletDatabaseHelper.getInstance();
        changePresenter = new ChangePresenterImpl(this);
        transactionPresenter = new TransactionPresenterImpl(this);
        trxPresenter = new TrxPresenterImpl(this);
        gasPresenter = new GasPresenterImpl(this);
        // Rounding down means a displayed amount never exceeds the computed one. For example,
        // 1.234567899 becomes 1.23456789.
        amountFormat = new DecimalFormat("0.00000000");
        amountFormat.setRoundingMode(RoundingMode.DOWN);
        loadingDialog = DialogUtils.createLoadingDialogWithText(mContext, getString(R.string.exchange_ing_text));
        tickerDialog = DialogUtils.createSingleButtonDialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tickerDialog.isShowing())
                    tickerDialog.dismiss();
            }
        }, getString(R.string.game_alert), getString(R.string.exchange_question));

        // Builds every list from the database. The first wallet supplies the defaults, and later
        // wallets only add receive targets.
        try {
            wallets = coinDb.getAllWallets();
            for (int i = 0; i < wallets.size(); i++) {
                // Generate eos coinlist
                List<Coin> coins = coinDb.getCoinsByCoinId(wallets.get(i), getString(R.string.eos_text));
                // EOS accounts of the first wallet are tagged with desc "1" and go into both the
                // paying and the receiving lists. Their addresses seed the duplicate check.
                if (coins.size() > 0) {
                    if (i == 0) {
                        for (Coin c : coins) {
                            c.setDesc("1");
                            addresses.add(c.getAddress());
                        }
                        fromCoins.addAll(coins);
                        toCoins.addAll(coins);
                    } else {
                        // EOS accounts of later wallets are added only as receive targets,
                        // skipping empty addresses and addresses already listed.
                        for (Coin c : coins) {
                            if (!addresses.contains(c.getAddress()) && !TextUtils.isEmpty(c.getAddress())) {
                                toCoins.add(c);
                                addresses.add(c.getAddress());
                            }
                        }
                    }
                }
                // Generate coinlist
                if (i == 0) {
                    // The defaults are BTC paying and ETH receiving. TRX and ETH-GGT are fetched
                    // only to fill the picker and the receive lists.
                    fromCoin = coinDb.getCoinByCoinId(wallets.get(i), getString(R.string.btc_text));
                    toCoin = coinDb.getCoinByCoinId(wallets.get(i), getString(R.string.eth_text));
                    Coin trxCoin = coinDb.getCoinByCoinId(wallets.get(i), getString(R.string.trx_text));
                    Coin ggtCoin = coinDb.getCoinByCoinId(wallets.get(i), "ETH-GGT");

                    // desc "1" marks first-wallet coins. clickCoin and the EOS account listener
                    // show a different icon for coins whose desc is not empty.
                    fromCoin.setDesc("1");
                    toCoin.setDesc("1");
                    trxCoin.setDesc("1");
                    ggtCoin.setDesc("1");

                    chooseCoins.add(fromCoin);
                    chooseCoins.add(toCoin);
                    // An EOS entry enters the picker only when at least one EOS account exists, so
                    // the picker has four or five rows.
                    if (!toCoins.isEmpty()) {
                        Coin eosCoin = toCoins.get(0).copy(toCoins.get(0));
                        chooseCoins.add(eosCoin);
                    }
                    chooseCoins.add(trxCoin);
                    chooseCoins.add(ggtCoin);

                    // Each receive list starts with the first wallet's coin, so its first entry is
                    // the default receive address, for example for the TRX gas request below.
                    btcReceiveCoins.add(fromCoin);
                    ethReceiveCoins.add(toCoin);
                    trxReceiveCoins.add(trxCoin);
                    ggtReceiveCoins.add(ggtCoin);
                } else {
                    // Later wallets add a coin to a receive list only when the lookup returns one.
                    List<Coin> receiveCoins = new ArrayList<>();
                    receiveCoins.add(coinDb.getCoinByCoinId(wallets.get(i), getString(R.string.btc_text)));
                    receiveCoins.add(coinDb.getCoinByCoinId(wallets.get(i), getString(R.string.eth_text)));
                    receiveCoins.add(coinDb.getCoinByCoinId(wallets.get(i), getString(R.string.trx_text)));
                    receiveCoins.add(coinDb.getCoinByCoinId(wallets.get(i), "ETH-GGT"));

                    if (receiveCoins.get(0) != null)
                        btcReceiveCoins.add(receiveCoins.get(0));
                    if (receiveCoins.get(1) != null)
                        ethReceiveCoins.add(receiveCoins.get(1));
                    if (receiveCoins.get(2) != null)
                        trxReceiveCoins.add(receiveCoins.get(2));
                    if (receiveCoins.get(3) != null)
                        ggtReceiveCoins.add(receiveCoins.get(3));
                }

            }
            // Set view params from fromCoin
            mFromTitle.setText(fromCoin.getTitle());
            // The icon is looked up by the lower-cased title plus the img_end_text suffix. The
            // same pattern is used for every coin image here.
            FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(fromCoin.getTitle().toLowerCase() + getString(R.string.img_end_text)), mFromImg);
            fromBalance = new BigDecimal(fromCoin.getNum());
            mBalanceTv.setText(fromBalance + getString(R.string.space_text) + fromCoin.getTitle());
            // Set view params from toCoin
            mToTitle.setText(toCoin.getTitle());
            FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(toCoin.getTitle().toLowerCase() + getString(R.string.img_end_text)), mToImg);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Init coin collapse group
        coinAdapter = new CoinListAdapter(mContext, chooseCoins, this);
        // Marks the paying coin as selected in the picker.
        coinAdapter.setSelectedTitle(fromCoin.getTitle());
        coinPopup = PopupUtils.createCoinPopup(mContext, coinAdapter, mroot, this);


        // The EOS account adapter starts on the paying accounts. onViewClicked swaps its items for
        // each side before showing it.
        eosAccountAdapter = new EosCoinAdapter(mContext, fromCoins, R.layout.exchange_choose_eos);
        eosAccountAdapter.setOnItemClickListener(coinItemClickListener);
        fromPopup = PopupUtils.createEosAccountPopup(mContext, eosAccountAdapter, fromCoins, mroot, this);

        // Starts on the ETH list, to match the default receiving coin.
        receiveAdapter = new ExchangeReceiveAdapter(mContext, ethReceiveCoins, R.layout.exchange_receive_item, this);
        receivePopup = PopupUtils.createReceivePopup(mContext, receiveAdapter, mroot, this);

        // Refresh info requests
        try {
            // First rate request for the default pair. The timer then repeats the same request
            // every five seconds.
            changePresenter.getChangeInfo(this, new JSONObject().put("fromCoinCode", fromCoin.getTitle()).
                    put("toCoinCode", toCoin.getTitle()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // BTC gas sets the per-byte rate used by estimateBtcFee. Because fromCoin is BTC here, the
        // ETH response fills ethGasLimit and ethGasPrice rather than the ERC-20 fields.
        gasPresenter.getBtcGas(this, getString(R.string.btc_text));
        gasPresenter.getEthGas(this, getString(R.string.eth_text));

        Map<String, String> trxParams = new HashMap<>();
        trxParams.put("coin_id", getString(R.string.trx_text));
        // The TRX fee is looked up for the first wallet's TRX address, the first entry of
        // trxReceiveCoins.
        trxParams.put("address", trxReceiveCoins.get(0).getAddress());
        gasPresenter.getTrxGas(this, trxParams);

        // The delay is zero, so a second rate request follows right after the one above.
        startRefreshTimer();
    }

    @Override
    public void onResume() {
        // Forces a fresh balance for the paying coin every time the page resumes. setBalance
        // stores the result and updates the label.
        if (fromCoin != null) {
            // queryParams is one shared map, and each refresh overwrites its three keys.
            queryParams.put("coin_id", fromCoin.getCoinid());
            queryParams.put("address", fromCoin.getAddress());
            queryParams.put("is_force_refresh", "1");
            transactionPresenter.getBalance(this, queryParams);
        }
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Same forced balance refresh when the fragment becomes visible again after being hidden.
        if (!hidden) {
            if (fromCoin != null) {
                queryParams.put("coin_id", fromCoin.getCoinid());
                queryParams.put("address", fromCoin.getAddress());
                queryParams.put("is_force_refresh", "1");
                transactionPresenter.getBalance(this, queryParams);
            }
        }
        super.onHiddenChanged(hidden);
    }

    @OnClick({R.id.exchange_from_group, R.id.exchange_from_choose, R.id.exchange_from_edit, R.id.exchange_to_group, R.id.exchange_to_choose, R.id.exchange_to_edit, R.id.exchange_ticker_question, R.id.exchange_sure_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.exchange_from_group:
                inputMethodManager.hideSoftInputFromWindow(mFromEdit.getWindowToken(), 0); //隐藏软键盘
                // pickSide 1 makes onChooseItemClick replace the paying coin. The to-group case
                // below sets 2.
                pickSide = 1;
                if (!coinPopup.isShowing())
                    coinPopup.show();
                break;

            case R.id.exchange_from_choose:
                inputMethodManager.hideSoftInputFromWindow(mFromEdit.getWindowToken(), 0); //隐藏软键盘

                // chooseMode 1 makes coinItemClickListener set the paying EOS account. The popup
                // is rebuilt over fromCoins on each open.
                chooseMode = 1;
                if (coinPopup.isShowing())
                    coinPopup.dismiss();

                eosAccountAdapter.replaceItems(fromCoins);
                fromPopup = PopupUtils.createEosAccountPopup(mContext, eosAccountAdapter, fromCoins, mroot, this);
                if (!fromPopup.isShowing())
                    fromPopup.show();
                break;

            case R.id.exchange_from_edit:
                WalletUtils.showKeyboard(inputMethodManager, mFromEdit);
                break;

            case R.id.exchange_to_group:
                inputMethodManager.hideSoftInputFromWindow(mFromEdit.getWindowToken(), 0); //隐藏软键盘
                pickSide = 2;
                if (!coinPopup.isShowing())
                    coinPopup.show();
                break;

            case R.id.exchange_to_choose:
                inputMethodManager.hideSoftInputFromWindow(mFromEdit.getWindowToken(), 0); //隐藏软键盘
                // An EOS receiver picks from toCoins, which include other wallets' accounts. Other
                // chains use the matching receive list.
                if (toCoin.getTitle().equals(getString(R.string.eos_text))) {
                    chooseMode = 2;
                    eosAccountAdapter.replaceItems(toCoins);
                    fromPopup = PopupUtils.createEosAccountPopup(mContext, eosAccountAdapter, toCoins, mroot, this);
                    if (!fromPopup.isShowing())
                        fromPopup.show();
                } else {
                    // Only BTC, ETH, TRX and GGT have receive lists. Any other receiving title
                    // shows no popup.
                    switch (toCoin.getTitle()) {
                        case "BTC":
                            receiveAdapter.setCoins(btcReceiveCoins);
                            if (!receivePopup.isShowing())
                                receivePopup.show();
                            break;
                        case "ETH":
                            receiveAdapter.setCoins(ethReceiveCoins);
                            if (!receivePopup.isShowing())
                                receivePopup.show();
                            break;
                        case "TRX":
                            receiveAdapter.setCoins(trxReceiveCoins);
                            if (!receivePopup.isShowing())
                                receivePopup.show();
                            break;
                        case "GGT":
                            receiveAdapter.setCoins(ggtReceiveCoins);
                            if (!receivePopup.isShowing())
                                receivePopup.show();
                            break;
                    }
                }
                break;

            case R.id.exchange_to_edit:
                WalletUtils.showKeyboard(inputMethodManager, mToEdit);
                break;

            case R.id.exchange_ticker_question:
                inputMethodManager.hideSoftInputFromWindow(mFromEdit.getWindowToken(), 0); //隐藏软键盘
                if (canShowDialog(tickerDialog))
                    tickerDialog.show();
                break;

            case R.id.exchange_sure_btn:
                // Validates the inputs and opens the confirm popup. The order itself starts only
                // after the PIN check in onActivityResult.
                UserActionReporter.getInstance().recordUserAction(this, WalletUtils.getPrefixedKey(), "exchange", getString(R.string.exchange_action_text));
                inputMethodManager.hideSoftInputFromWindow(mFromEdit.getWindowToken(), 0); //隐藏软键盘
                String from = mFromEdit.getText().toString().trim();
                String to = mToEdit.getText().toString().trim();
                // The button is enabled only when both fields parse above zero, so this parse
                // normally gets a number.
                BigDecimal fromNum = new BigDecimal(from);
                if (fromCoin.getTitle().equals(getString(R.string.eos_text))) {
                    // Paying with EOS also needs a chosen paying account, detected by the
                    // placeholder text still showing.
                    if (mFromChoose.getText().toString().trim().equals(getString(R.string.choose_eos_account))) {
                        ToastUtils.showSimpleToastRes(mContext, R.string.pelase_choose_eos_pay);
                        return;
                    }
                    if (mToChoose.getText().toString().trim().equals(getString(R.string.choose_receive_account))) {
                        ToastUtils.showSimpleToastRes(mContext, R.string.please_choose_receive);
                        return;
                    }
                    if (mToChoose.getText().toString().trim().equals(getString(R.string.choose_eos_account))) {
                        ToastUtils.showSimpleToastRes(mContext, R.string.pelase_choose_eos_receive);
                        return;
                    }
                    // Limits come from setChangeInfo. Until then maxAmount is zero, so any
                    // positive amount gets the max toast. With limits of 0.01 and 5, 0.005 and 6
                    // are both rejected.
                    if (fromNum.compareTo(minAmount) < 0) {
                        ToastUtils.showSimpleToastRes(mContext, R.string.min_change_text);
                        return;
                    }
                    if (fromNum.compareTo(maxAmount) > 0) {
                        ToastUtils.showSimpleToastRes(mContext, R.string.max_change_text);
                        return;
                    }
                    // The confirm button in the popup runs pinClickListener, which opens the PIN
                    // screen.
                    confirmPopup = PopupUtils.createConfirmPopup(mContext, fromCoin, toCoin, from, to, rateText, platformFeeText, mroot, pinClickListener, this);
                    confirmPopup.show();
                } else {
                    // Same checks as the EOS branch above, minus the paying account check.
                    if (mToChoose.getText().toString().trim().equals(getString(R.string.choose_receive_account))) {
                        ToastUtils.showSimpleToastRes(mContext, R.string.please_choose_receive);
                        return;
                    }
                    if (mToChoose.getText().toString().trim().equals(getString(R.string.choose_eos_account))) {
                        ToastUtils.showSimpleToastRes(mContext, R.string.pelase_choose_eos_receive);
                        return;
                    }
                    if (fromNum.compareTo(minAmount) < 0) {
                        ToastUtils.showSimpleToastRes(mContext, R.string.min_change_text);
                        return;
                    }
                    if (fromNum.compareTo(maxAmount) > 0) {
                        ToastUtils.showSimpleToastRes(mContext, R.string.max_change_text);
                        return;
                    }
                    confirmPopup = PopupUtils.createConfirmPopup(mContext, fromCoin, toCoin, from, to, rateText, platformFeeText, mroot, pinClickListener, this);
                    confirmPopup.show();
                }


                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a PIN_CODE_RESULT on the PIN request starts the order. The loading dialog stays
        // open until setOrderTransaction or showError closes it.
        if (requestCode == PIN_CODE_REQUEST && resultCode == PIN_CODE_RESULT) {
            if (canShowDialog(loadingDialog))
                loadingDialog.show();
            changePresenter.getOrderRequest(this, buildOrderRequest());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void clickCoin(int position, Coin coin) {
        if (receivePopup.isShowing())
            receivePopup.dismiss();
        toCoin = coin;
        if (coin != null) {
            mToChoose.setText(coin.getAddress());
            // A non-empty desc marks a first-wallet coin, which gets the soft-gold icon. Other
            // wallets' coins get the hd-gold icon.
            if (!TextUtils.isEmpty(toCoin.getDesc())){
                mToChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.change_soft_gold, 0);
            }else {
                mToChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.change_hd_gold, 0);
            }
        }

    }

    /**
     * Shows the mask behind an opened popup
     */
    @Override
    public void showMask() {
        viewMask.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the mask when a popup is closed
     */
    @Override
    public void hideMask() {
        // Every time a popup closes, the return action is recorded before the mask is hidden.
        UserActionReporter.getInstance().recordUserAction(this, WalletUtils.getPrefixedKey(), "exchange_return", getString(R.string.exchange_return));
        viewMask.setVisibility(View.GONE);
    }

    /**
     * Dismisses the first open popup; returns true if one was open
     */
    public boolean dismissPopups() {
        // At most one popup closes per call, tried in the order coin, EOS account, receive,
        // confirm.
        if (coinPopup != null && coinPopup.isShowing()) {
            coinPopup.dismiss();
            return true;
        } else if (fromPopup != null && fromPopup.isShowing()) {
            fromPopup.dismiss();
            return true;
        } else if (receivePopup != null && receivePopup.isShowing()) {
            receivePopup.dismiss();
            return true;
        } else if (confirmPopup != null && confirmPopup.isShowing()) {
            confirmPopup.dismiss();
            return true;
        }
        return false;
    }


    @Override
    public void showError(BasicResponse basicResponse, String url) {
        // The loading dialog is closed in every case.
        if (url.equals("/svc-trade/api/trades/exchange/info")){
            if (basicResponse != null && basicResponse.getMessage() != null)
                Logger.info("-------url-------->" + url + "------error------>" + basicResponse.getMessage());
        }else if (url.equals("/svc-trade/api/trades/sendTransaction")) {
            ToastUtils.showSimpleToastRes(mContext, R.string.exchange_fail);
        } else {
            WalletUtils.showResponseError(mContext, basicResponse, url);
        }
        if (canDismissDialog(loadingDialog))
            loadingDialog.dismiss();
    }

    /**
     * From coinlist choose item click listener
     */
    @Override
    public void onChooseItemClick(int position, Coin coin) {
        if (coinPopup.isShowing())
            coinPopup.dismiss();
        // The picked coin is applied to the side chosen by pickSide, and the picker's selection
        // then follows the paying coin.
        if (coin != null) {
            String res = coin.getTitle().toLowerCase() + getString(R.string.img_end_text);
            if (pickSide == 1) {
                Coin oldCoin = fromCoin;
                fromCoin = coin;
                mFromTitle.setText(coin.getTitle());
                FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(res), mFromImg);
                // The balance comes from the coin's stored num. For EOS the label shows the
                // double_gang string until an account is chosen.
                fromBalance = new BigDecimal(fromCoin.getNum());
                if (fromCoin.getTitle().equals(getString(R.string.eos_text))) {
                    mFromChoose.setVisibility(View.VISIBLE);
                    mFromChoose.setText(R.string.choose_eos_account);
                    mFromChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mBalanceTv.setText(getString(R.string.double_gang) + getString(R.string.space_text) + fromCoin.getTitle());
                } else {
                    mFromChoose.setVisibility(View.INVISIBLE);
                    mBalanceTv.setText(fromCoin.getNum() + getString(R.string.space_text) + fromCoin.getTitle());
                }
                // Picking as the paying coin the coin already on the receiving side swaps the
                // sides. From BTC and to ETH, picking ETH to pay makes BTC the receiving coin.
                if (fromCoin.getTitle().equals(toCoin.getTitle())) {
                    toCoin = oldCoin;
                    mToTitle.setText(toCoin.getTitle());
                    FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(toCoin.getTitle().toLowerCase() + getString(R.string.img_end_text)), mToImg);
                    if (toCoin.getTitle().equals(getString(R.string.eos_text))) {
                        mToChoose.setText(R.string.choose_eos_account);
                        mToChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else {
                        mToChoose.setText(R.string.choose_receive_account);
                        mToChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
                // An ERC-20 paying coin (f_id 2 and not ETH) gets its own gas request. setEthGas
                // then stores it into the ERC-20 fields because fromCoin is already the token.
                if (fromCoin.getF_id() == 2 && !fromCoin.getCoinid().equals(getString(R.string.eth_text)))
                    gasPresenter.getEthGas(this, fromCoin.getCoinid());
                // Both amounts are cleared and the fee line is reset for the new paying coin.
                mFromEdit.setText("");
                mToEdit.setText("");
                mPlatformFee.setText(getString(R.string.fee_zero) + getString(R.string.space_text) + fromCoin.getTitle());
            } else if (pickSide == 2) {
                // The receiving address goes back to a placeholder, so the confirm button demands
                // a new account or receiver choice.
                toCoin = coin;
                mToTitle.setText(toCoin.getTitle());
                FrescoHelper.loadResourceImage(BitmapUtils.getDrawableResId(res), mToImg);
                if (toCoin.getTitle().equals(getString(R.string.eos_text))) {
                    mToChoose.setText(R.string.choose_eos_account);
                    mToChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    mToChoose.setText(R.string.choose_receive_account);
                    mToChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                // If an amount is already entered, the receive field is refilled as amount times
                // rate minus fee. 2 × 15 − 0.5 gives 29.50000000, and anything not above zero
                // shows the fee_zero text.
                if (fromFilled && !mToEdit.hasFocus() && changeInfo != null && changeInfo.getExchangeRate() != null && changeInfo.getPlatformReceiveFee() != null) {
                    BigDecimal num = new BigDecimal(mFromEdit.getText().toString().trim());
                    BigDecimal receive = num.multiply(changeInfo.getExchangeRate()).subtract(changeInfo.getPlatformReceiveFee());
                    if (receive.compareTo(BigDecimal.ZERO) > 0) {
                        mToEdit.setText(amountFormat.format(receive));
                    } else {
                        mToEdit.setText(R.string.fee_zero);
                    }
                    mToEdit.setSelection(mToEdit.getText().length());
                }
            }
            coinAdapter.setSelectedTitle(fromCoin.getTitle());
            coinAdapter.notifyDataSetChanged();

        }
    }


    /**
     * The PIN activity is started with request 17, and onActivityResult proceeds only on result
     * 18.
     */
    private static final int PIN_CODE_REQUEST = 17;
    private static final int PIN_CODE_RESULT = 18;

    /**
     * Built in initData as a WeakHandler around refreshCallback, so rate refreshes run on the
     * thread that created it, not on the timer thread.
     */
    public Handler handler;

    /**
     * Any earlier timer is cancelled in startRefreshTimer and onDestroyView so only one keeps
     * ticking.
     */
    private Timer refreshTimer;

    /**
     * Ticks at once and then every 5000 ms. Each tick only posts REFRESH_WHAT, so the presenter
     * call runs through the handler rather than on the Timer's own thread.
     */
    public void startRefreshTimer() {
        if (refreshTimer != null)
            refreshTimer.cancel();
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = Message.obtain(handler, REFRESH_WHAT);
                handler.sendMessage(msg);
            }
        }, 0, 5000);
    }

    @Override
    public void onDestroyView() {
        // Cancelling the timer and dropping queued messages stops rate requests once the view is
        // gone.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (handler != null)
            handler.removeMessages(REFRESH_WHAT);
        super.onDestroyView();
    }

    /**
     * The order request uses the first wallet's client id and the amounts exactly as typed. A
     * refund goes to the paying coin's address and the swap output to the receiving coin's
     * address.
     */
    private JSONObject buildOrderRequest() {
        JSONObject params = new JSONObject();
        try {
            params.put("clientId", wallets.get(0).getClientid());
            params.put("fromCoinCode", fromCoin.getCoinid());
            params.put("fromCoinAmount", mFromEdit.getText().toString().trim());
            params.put("toCoinCode", toCoin.getCoinid());
            params.put("toCoinAmount", mToEdit.getText().toString().trim());
            params.put("targetAddress", toCoin.getAddress());
            params.put("refundAddress", fromCoin.getAddress());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Builds the common signing JSON for transfers to platformAddress. It returns null for an
     * empty amount and converts the amount to base units by coin id.
     */
    private JSONObject buildSignPayload(String from, BigInteger gas, String memo, String binArgs) {
        if (TextUtils.isEmpty(from)) return null;
        BigInteger fromBig = BigInteger.ZERO;
        // Coin ids not listed leave the amount at zero.
        switch (fromCoin.getCoinid()) {
            case "ETH":
            case "ETH-GGC":
            case "ETH-GGT":
                fromBig = new BigDecimal(WalletUtils.toWei(from)).toBigInteger();
                break;
            case "BTC":
            case "USDT":
                fromBig = new BigDecimal(WalletUtils.toSatoshi(from)).toBigInteger();
                break;
            case "EOS":
                fromBig = new BigDecimal(WalletUtils.toTenThousandUnits(from)).toBigInteger();
                break;
            case "TRX":
                fromBig = new BigDecimal(WalletUtils.toMillionUnits(from)).toBigInteger();
                break;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("coin_id", fromCoin.getCoinid());
            // A literal placeholder string is sent as the hash, the same way as the
            // transactionHash values in the order payloads.
            params.put("transaction_hash", "transaction_hash");
            params.put("from_address", fromCoin.getAddress());
            params.put("to_address", platformAddress);
            // For plain ETH the fee is taken out of the amount. A 1 ETH send with a fee of 420000
            // wei sends 10^18 − 420000 wei, while tokens send their full amount.
            params.put("value", fromCoin.getCoinid().equals(getString(R.string.eth_text)) ? fromBig.subtract(gas).toString() : fromBig.toString());
            params.put("fee", gas.toString());
            // BTC and USDT send change back to the paying address.
            if (fromCoin.getCoinid().equals(getString(R.string.btc_text)) || fromCoin.getCoinid().equals(getString(R.string.usdt_text)))
                params.put("change_address", fromCoin.getAddress());
            // The nonce comes from setEthNonce and is added only for f_id 2 coins.
            if (fromCoin.getF_id() == 2 && !TextUtils.isEmpty(ethNonce))
                params.put("nonce", ethNonce);
            if (!TextUtils.isEmpty(memo))
                params.put("memo", memo);
            if (!TextUtils.isEmpty(binArgs))
                params.put("bin_args", binArgs);
        } catch (JSONException e) {
            Logger.info("--------Init_Json_Error---------->" + e.toString());
        }
        return params;
    }

    /**
     * Size-probe payload for estimateBtcFee: it sends to the paying address itself with a zero fee
     * and all current UTXOs. It returns null when there are no UTXOs or no amount.
     */
    private JSONObject buildUtxoPayload(String from) {
        if (utxoList == null || TextUtils.isEmpty(from)) return null;
        BigInteger fromBig = new BigDecimal(WalletUtils.toSatoshi(from)).toBigInteger();
        JSONObject params = new JSONObject();
        try {
            params.put("coin_id", fromCoin.getCoinid());
            params.put("transaction_hash", "transaction_hash");
            params.put("from_address", fromCoin.getAddress());
            params.put("to_address", fromCoin.getAddress());
            // BTC uses the real amount in satoshi. USDT always uses 546 here.
            params.put("value", fromCoin.getCoinid().equals(getString(R.string.btc_text)) ? fromBig.toString() : String.valueOf(546));
            params.put("fee", "0");
            JSONArray utxos = new JSONArray();
            Gson gson = new Gson();
            for (int i = 0; utxoList != null && i < utxoList.size(); i++)
                utxos.put(new JSONObject(gson.toJson(utxoList.get(i))));
            params.put("utxo_list", utxos);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    private String completeSignPayload(JSONObject payload, int type) throws Exception {
        // Rebuilding from the string means the additions below do not change the caller's payload.
        JSONObject params = new JSONObject(payload.toString());
        // Type 0 (BTC) adds the UTXO list only if the payload lacks one. buildSignPayload never
        // adds one, so it is always added here.
        if (type == 0 && !params.has("utxo_list")) {
            JSONArray utxos = new JSONArray();
            Gson gson = new Gson();
            for (int i = 0; utxoList != null && i < utxoList.size(); i++)
                utxos.put(new JSONObject(gson.toJson(utxoList.get(i))));
            params.put("utxo_list", utxos);
        } else if (type == 1) {
            params.put("major", 1);
            params.put("minor", WalletUtils.getTokenTypeId(fromCoin.getCoinid()));
            params.put("chain_id", 1);
            params.put("contract_address", fromCoin.getContract());
            // fee_count carries the gas limit and fee carries the gas price. This overwrites the
            // price-times-limit total that buildSignPayload put in fee.
            params.put("fee_count", fromCoin.getCoinid().equals(getString(R.string.eth_text)) ? ethGasLimit.toString(10) : erc20GasLimit.toString(10));
            params.put("fee", fromCoin.getCoinid().equals(getString(R.string.eth_text)) ? ethGasPrice.toString() : erc20GasPrice.toString());
        }  else if (type == 2) {
            params.put("owner", false);
            params.put("action", "transfer");
            params.put("code", "eosio.token");
            params.put("account", params.getString("from_address"));
            params.put("chain_info", eosChainInfo);
        }
        return params.toString();
    }

    /**
     * Any non-zero return from prepare() is turned into a RuntimeException, so a bad payload never
     * reaches sign(). The caller's catch block then runs resetOrderState().
     */
    private Tx createTx(JSONObject payload, int type) throws Exception {
        // The callers pass 0 for BTC and USDT, 1 for ETH and ERC-20, and 2 for EOS.
        Tx tx = Tx.create(type);
        try {
            if (tx.prepare(completeSignPayload(payload, type)) != 0) throw new RuntimeException();
        } catch (Exception e) {
            // The Tx is closed before rethrowing, because on failure the caller's
            // try-with-resources never receives it.
            tx.close();
            throw e;
        }
        return tx;
    }


    /**
     * Passing null makes setOrderTransaction close the loading dialog and show the send_fail
     * toast, which ends a failed submit.
     */
    private void resetOrderState() {
        setOrderTransaction(null);
    }


    /**
     * Returns zero on every failure path. setBtcUtxo treats zero as "do not submit". The fee is
     * the value from getTxSize() times feePerByte: 250 at a rate of 20 gives 5000. A result of zero or
     * less also disables the confirm button and shows the not-enough toast.
     */
    private BigInteger estimateBtcFee(JSONObject payload, BigInteger feePerByte) {
        TxBtc tx = new TxBtc();
        // The size is measured on the self-send probe from buildUtxoPayload, not on the real
        // transfer to platformAddress.
        if (tx.prepare(payload.toString()) == 0) {
            int feeLen = tx.getTxSize();
            if (feeLen > 0) {
                BigInteger bigFee = BigInteger.valueOf(feeLen).multiply(feePerByte);
                Logger.info("------len------>" + bigFee);
                return bigFee;
            } else {
                mSureBtn.setEnabled(false);
                ToastUtils.showSimpleToast(mContext, getString(R.string.charge_not_enough));
            }
        } else Logger.info("---------Btc_init_Error----------->");
        return BigInteger.ZERO;
    }

    /**
     * Addresses already in the EOS lists, used to skip duplicates across wallets.
     */
    private List<String> addresses = new ArrayList<>();
    /**
     * toCoins holds EOS receive targets from all wallets, and fromCoins holds only the first
     * wallet's EOS accounts. chooseCoins is the picker list.
     */
    private List<Coin> toCoins = new ArrayList<>();
    private List<Coin> chooseCoins = new ArrayList<>();
    private List<Coin> fromCoins = new ArrayList<>();
    /**
     * pickSide is 1 for the paying side and 2 for the receiving side. chooseMode uses the same
     * values for the EOS account popup.
     */
    private int pickSide = 0;
    private int chooseMode = 0;
    /**
     * Order limits from setChangeInfo. Both stay zero until a response carries them.
     */
    private BigDecimal maxAmount = BigDecimal.ZERO;
    private BigDecimal minAmount = BigDecimal.ZERO;
    /**
     * Spendable amount that both watchers clamp against. It is reset whenever the paying coin or
     * its balance changes.
     */
    private BigDecimal fromBalance = BigDecimal.ZERO;

    /**
     * Per-chain receive targets, one coin per wallet, shown by the receive popup.
     */
    private List<Coin> btcReceiveCoins = new ArrayList<>();
    private List<Coin> ethReceiveCoins = new ArrayList<>();
    private List<Coin> trxReceiveCoins = new ArrayList<>();
    private List<Coin> ggtReceiveCoins = new ArrayList<>();

    /**
     * Side whose field last lost focus. Both sides are defined in setChangeInfo, and the default 1
     * converts from the paying side.
     */
    private int lastEditedSide = 1;
    /**
     * Set by the watchers when a field holds an amount above zero. The pickers and setChangeInfo
     * check them before parsing the field.
     */
    private boolean fromFilled = false;
    private boolean toFilled = false;

    private BaseRecyclerAdapter.OnItemClickListener coinItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, int position) {
            if (fromPopup.isShowing())
                fromPopup.dismiss();
            // The adapter stores the Coin as the row view's tag.
            Coin coin = (Coin) view.getTag();
            if (coin != null) {
                // A paying account resets the balance and both amounts. A receiving account only
                // sets toCoin and its address text.
                if (chooseMode == 1) {
                    fromCoin = coin;
                    fromBalance = new BigDecimal(fromCoin.getNum());
                    mBalanceTv.setText(fromCoin.getNum() + getString(R.string.space_text) + fromCoin.getTitle());
                    mFromChoose.setText(fromCoin.getAddress());
                    mFromChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.change_soft_gold, 0);
                    mFromEdit.setText("");
                    mToEdit.setText("");
                } else if (chooseMode == 2) {
                    toCoin = coin;
                    mToChoose.setText(toCoin.getAddress());
                    if (!TextUtils.isEmpty(toCoin.getDesc())){
                        mToChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.change_soft_gold, 0);
                    }else {
                        mToChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.change_hd_gold, 0);
                    }

                }
            }
        }
    };

    /**
     * The ETH gas pair is filled by setEthGas when the response arrives while fromCoin is ETH or
     * not f_id 2.
     */
    private BigInteger ethGasLimit = BigInteger.ZERO;
    private BigInteger ethGasPrice = BigInteger.ZERO;
    /**
     * The BTC per-byte rate and the TRX fee come from their own gas callbacks and stay zero until
     * those arrive.
     */
    private BigInteger btcFeeRate = BigInteger.ZERO;
    private BigInteger trxFee = BigInteger.ZERO;
    /**
     * Shared request map that onResume and onHiddenChanged overwrite before each balance request.
     */
    private Map<String, String> queryParams = new HashMap<>();
    /**
     * The nonce from the last setEthNonce, also added to the ETH signing payload by
     * buildSignPayload.
     */
    private String ethNonce;

    private View.OnClickListener pinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UserActionReporter.getInstance().recordUserAction(ExchangeFragment.this, WalletUtils.getPrefixedKey(), "exchange_pin", getString(R.string.exchange_pin));
            confirmPopup.dismiss();
            if (fromCoin.getTitle().equals("GGC") || toCoin.getTitle().equals("GGC")){

            } else {
                // With a PIN already set, the PIN screen opens for a result and onActivityResult
                // continues the order. Otherwise the setup screen opens without a result, so no
                // order starts.
                if (AppConfig.getInstance().hasRawCode()) {
                    Intent intent = new Intent(mContext, PinCodeOldActivity.class);
                    intent.putExtra("isSend", true);
                    startActivityForResult(intent, PIN_CODE_REQUEST);
                } else {
                    Intent intent = new Intent(mContext, PinCodeSettingActivity.class);
                    startActivity(intent);
                }
            }

        }
    };

    /**
     * The ERC-20 gas pair is filled by setEthGas when fromCoin is an f_id 2 token other than ETH.
     */
    private BigInteger erc20GasPrice = BigInteger.ZERO;
    private BigInteger erc20GasLimit = BigInteger.ZERO;

    private Handler.Callback refreshCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Each tick requests the rate for the current titles, so after a coin change the next
            // tick fetches the new pair.
            if (message.what == REFRESH_WHAT) {
                try {
                    changePresenter.getChangeInfo(ExchangeFragment.this, new JSONObject().put("fromCoinCode", fromCoin.getTitle()).
                            put("toCoinCode", toCoin.getTitle()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    };


    /**
     * halfHourFee becomes the per-byte rate for estimateBtcFee. A missing value keeps the previous
     * rate.
     */
    @Override
    public void setBtcGas(BtcGas gas) {
        if (gas != null && gas.getHalfHourFee() != null) {
            Logger.info("--------BtcGas--------->" + gas.getHalfHourFee());
            btcFeeRate = gas.getHalfHourFee();
        }
    }

    /**
     * The target fields depend on fromCoin when the response arrives, not on which coin was
     * requested. The ETH request made while a token is selected would fill the ERC-20 fields.
     */
    @Override
    public void setEthGas(EthGas gas) {
        if (gas != null && gas.getGas_limit() != null && gas.getMedium_gas_price() != null) {
            if (fromCoin.getF_id() == 2 && !fromCoin.getCoinid().equals(getString(R.string.eth_text))){
                Logger.info("--------Erc-20_Gaslimit--------->" + gas.getGas_limit());
                Logger.info("--------Erc-20_Gasprice--------->" + gas.getMedium_gas_price());
                erc20GasLimit = gas.getGas_limit();
                erc20GasPrice = gas.getMedium_gas_price();
            } else {
                Logger.info("--------Eth_Gaslimit--------->" + gas.getGas_limit());
                Logger.info("--------Eth_Gasprice--------->" + gas.getMedium_gas_price());
                ethGasLimit = gas.getGas_limit();
                ethGasPrice = gas.getMedium_gas_price();
            }

        }
    }

    /**
     * Signs and submits the TRX transfer once the current block id arrives
     */
    @Override
    public void setTrxBlockId(TrxBlock block) {
        // The whole TRX path is built here from the block id: prepare, sign, then submit. An empty
        // block id does nothing, and the loading dialog stays open.
        if (block != null && !TextUtils.isEmpty(block.getBlockID())) {
            String amount = mFromEdit.getText().toString().trim();
            TxTRX txTRX = new TxTRX();
            JSONObject initPayload = new JSONObject();
            try {
                initPayload.put("block_id", block.getBlockID());
                initPayload.put("token", fromCoin.getTitle());
                initPayload.put("from", fromCoin.getAddress());
                initPayload.put("to", platformAddress);
                // The amount is converted with toMillionUnits, and the same value is sent later as
                // fromCoinAmount.
                initPayload.put("amount", WalletUtils.toMillionUnits(amount).toString());
            } catch (JSONException exception) {
                Logger.info("--------JSON_Error--------->" + exception.toString());
            }
            // Each step must return 0 before the next one runs. A failed prepare or sign resets
            // the order, so no order transaction is sent.
            if (txTRX.prepare(initPayload.toString()) == 0) {
                int ret = -1;
                String tx = null;
                JSONObject payload = new JSONObject();
                try {
                    // Unlike the other chains, the TRX key is wrapped in a JSON object with a
                    // "key" field.
                    payload.put("key", AppConfig.getInstance().getTrxPrivateKey());
                } catch (JSONException exception) {
                    Logger.info("--------JSON_Error--------->" + exception.toString());
                }
                ret = txTRX.sign(payload.toString());
                if (ret == 0) {
                    tx = txTRX.getSignedData();
                } else {
                    Logger.info("--------TRX_Sign_Error--------->");
                }
                Logger.info("--------TRX_Sign_result------------>" + tx);
                if (!TextUtils.isEmpty(tx)) {
                    JSONObject params = new JSONObject();
                    String txHash = "";
                    try {
                        // The transaction id is read from the signed JSON's txID field. An empty
                        // id is replaced by the literal transactionHash.
                        txHash = new JSONObject(tx).getString("txID");
                        params.put("orderNo", orderNo);
                        params.put("fromCoinCode", fromCoin.getCoinid());
                        params.put("transactionHash", TextUtils.isEmpty(txHash) ? "transactionHash" : txHash);
                        params.put("fromAddress", fromCoin.getAddress());
                        params.put("platformAddress", platformAddress);
                        params.put("fromCoinAmount", WalletUtils.toMillionUnits(amount).toString());
                        // The fee reported is the trxFee from setTrxGas, or zero if that never
                        // arrived.
                        params.put("fee", trxFee.toString());
                        params.put("data", tx);
                        orderPayload = params;
                        changePresenter.getOrderTransaction(this, params);
                    } catch (JSONException exception) {
                        Logger.info("--------JSON_Error--------->" + exception.toString());
                    }
                } else {
                    resetOrderState();
                }
            } else {
                Logger.info("--------TRX_Init_Error--------->");
                resetOrderState();
            }
        }
    }


    /**
     * Stores the TRX fee. A null response keeps the previous value.
     */
    @Override
    public void setTrxGas(TrxGas gas) {
        if (gas != null && gas.getFee() != null) {
            Logger.info("--------TrxGas--------->" + gas.getFee());
            trxFee = gas.getFee();
        }
    }

    /**
     * Signs and submits the ETH / ERC-20 transfer once the nonce arrives
     */
    @Override
    public void setEthNonce(Nonce nonce) {
        // The nonce is always requested on the ETH coin id with the paying address, so tokens
        // share the ETH nonce.
        if (nonce != null && nonce.getNonce() != null) {
            Logger.info("----------nonce--------->" + nonce.getNonce());
            ethNonce = nonce.getNonce();
            String amountText = mFromEdit.getText().toString().trim();
            BigInteger ethGasLimitCp = ethGasLimit;
            BigInteger ethGasPriceCp = ethGasPrice;
            // Selects the gas pair by coin: ETH or ERC-20. The assignments just above are
            // overwritten in both branches.
            if (fromCoin.getCoinid().equals(getString(R.string.eth_text))){
                ethGasPriceCp = ethGasPrice;
                ethGasLimitCp = ethGasLimit;
            }else {
                ethGasPriceCp = erc20GasPrice;
                ethGasLimitCp = erc20GasLimit;
            }
            // The fee is price times limit: 20 × 21000 gives 420000, which is sent as the order's
            // fee.
            BigInteger ethFee = ethGasPriceCp.multiply(ethGasLimitCp);
            JSONObject params = new JSONObject();
            try {
                params.put("orderNo", orderNo);
                params.put("fromCoinCode", fromCoin.getCoinid());
                params.put("transactionHash", "transactionHash");
                params.put("fromAddress", fromCoin.getAddress());
                params.put("platformAddress", platformAddress);
                // The order carries the amount in the coin's smallest unit. For plain ETH, the
                // signed value from buildSignPayload has the fee taken out.
                params.put("fromCoinAmount", WalletUtils.toSmallestUnit(amountText, fromCoin.getCoinid()).toString());
                params.put("fee", ethFee.toString());
                params.put("nonce", nonce.getNonce());
            } catch (JSONException exception) {
                Logger.info("--------JSON_Error--------->" + exception.toString());
            }
            // This fee is what buildSignPayload subtracts from a plain ETH amount.
            // completeSignPayload later replaces the fee field with the gas price.
            JSONObject initPayload = buildSignPayload(amountText, ethFee, null, null);
            // The tx is closed when the block ends, so getSignedData() is read inside it. If signing throws,
            // the order is reset and params is not submitted.
            try (Tx tx = createTx(initPayload, 1)) {
                // Signing failures surface as exceptions caught below. On success the signed data
                // is attached as data.
                tx.sign(AppConfig.getInstance().getEthPrivateKey());
                Logger.info("--------ETH_Sign_result------------>" + tx.getSignedData());
                params.put("data", tx.getSignedData());
            } catch (Exception e) {
                resetOrderState();
                Logger.info("--------Sign_Error---------->" + e.toString());
                return;
            }
            // Reached only after a successful sign, since the catch returns.
            orderPayload = params;
            changePresenter.getOrderTransaction(this, params);
        } else Logger.info("--------Nonce--------->Nonce Get Fail");
    }

    /**
     * Signs and submits the BTC / USDT transfer from the unspent outputs
     */
    @Override
    public void setBtcUtxo(Utxo utxo) {
        if (utxo != null && utxo.getUtxos() != null) {
            // The UTXOs are stored first, because both the fee probe and completeSignPayload read
            // utxoList.
            utxoList = utxo.getUtxos();
            String amountText = mFromEdit.getText().toString().trim();
            BigInteger amountBig = WalletUtils.toSatoshi(amountText);
            JSONObject payload = buildUtxoPayload(amountText);
            // The fee is size times btcFeeRate from the probe payload. It is zero if the probe
            // fails or the gas callback never set a rate.
            BigInteger fee = estimateBtcFee(payload, btcFeeRate);
            // With a zero fee nothing is built or sent, and the order is reset so the dialog
            // closes with a failure toast.
            if (fee.compareTo(BigInteger.ZERO) > 0) {
                JSONObject params = new JSONObject();
                try {
                    params.put("orderNo", orderNo);
                    params.put("fromCoinCode", fromCoin.getCoinid());
                    params.put("transactionHash", "transactionHash");
                    params.put("fromAddress", fromCoin.getAddress());
                    params.put("platformAddress", platformAddress);
                    // The order records the amount and fee in satoshi, separately from the signed
                    // transaction.
                    params.put("fromCoinAmount", amountBig.toString());
                    params.put("fee", fee.toString());
                } catch (JSONException exception) {
                    Logger.info("--------JSON_Error--------->" + exception.toString());
                }
                // The fee goes into the signing payload as fee. For BTC, buildSignPayload does not
                // subtract it from the amount.
                JSONObject initPayload = buildSignPayload(amountText, fee, null, null);
                try (TxBtc tx = (TxBtc) createTx(initPayload, 0)) {
                    tx.sign(AppConfig.getInstance().getBtcPrivateKey());
                    Logger.info("--------BTC_Sign_result------------>" + tx.getSignedData());
                    params.put("data", tx.getSignedData());
                } catch (Exception e) {
                    resetOrderState();
                    Logger.info("--------Sign_Error---------->" + e.toString());
                    return;
                }
                orderPayload = params;
                changePresenter.getOrderTransaction(this, params);
            } else {
                resetOrderState();
            }
        } else Logger.info("--------Utxo--------->Utxo Get Fail");
    }

    /**
     * Requests the ABI encoding of the EOS transfer once the chain info arrives
     */
    @Override
    public void setEosInfo(EosInfo eosInfo) {
        // Stores the chain info for completeSignPayload and asks for the ABI encoding of the
        // transfer. setEosEnCodeABI continues from the response.
        if (eosInfo != null) {
            String amountText = mFromEdit.getText().toString().trim();
            eosChainInfo = eosInfo.toString();
            JSONObject args = new JSONObject();
            // EOS quantities have four decimals, rounded down: "1.23456" becomes "1.2345", then a
            // space and the coin id are appended.
            DecimalFormat df = new DecimalFormat("0.0000");
            df.setRoundingMode(RoundingMode.DOWN);
            String temp = df.format(new BigDecimal(amountText));
            try {
                args.put("from", fromCoin.getAddress());
                // platformAddress must contain '#'. For "abc#42" the recipient is "abc" and the
                // memo is "42".
                args.put("to", platformAddress.substring(0, platformAddress.indexOf("#")));
                args.put("quantity", temp +" "+ fromCoin.getCoinid());
                args.put("memo", platformAddress.substring(platformAddress.indexOf("#") + 1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject params = new JSONObject();
            try {
                params.put("code", "eosio.token");
                params.put("action", "transfer");
                params.put("coin_id", fromCoin.getCoinid());
                params.put("args", args.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            transactionPresenter.getEosEnCodeABI(this, params);
        }
    }

    /**
     * Signs and submits the EOS transfer with the encoded ABI
     */
    @Override
    public void setEosEnCodeABI(EnCodeABI enCodeABI) {
        // Signs the EOS transfer with the encoded arguments and submits it with the order number.
        // An empty encoding does nothing, and the loading dialog stays open.
        if (enCodeABI != null && !TextUtils.isEmpty(enCodeABI.getEncodeABI())) {
            String amountText = mFromEdit.getText().toString().trim();
            JSONObject params = new JSONObject();
            try {
                params.put("orderNo", orderNo);
                params.put("action", "transfer");
                params.put("fromCoinCode", fromCoin.getCoinid());
                params.put("transactionHash", "transactionHash");
                params.put("fromAddress", fromCoin.getAddress());
                // As in setEosInfo, the account before '#' is the recipient and the text after it
                // is the memo.
                params.put("platformAddress", platformAddress.substring(0, platformAddress.indexOf("#")));
                params.put("fromCoinAmount", WalletUtils.toTenThousandUnits(amountText).toString());
                // EOS transfers report a zero fee, and zero is also passed to buildSignPayload.
                params.put("fee", "0");
                params.put("memo", platformAddress.substring(platformAddress.indexOf("#") + 1));
            } catch (JSONException exception) {
                Logger.info("--------JSON_Error--------->" + exception.toString());
            }
            // The memo and the encoded ABI are passed as memo and bin_args in the signing payload.
            JSONObject initPayload = buildSignPayload(amountText, BigInteger.ZERO, platformAddress.substring(platformAddress.indexOf("#") + 1), enCodeABI.getEncodeABI());
            try (Tx tx = createTx(initPayload, 2)) {
                tx.sign(AppConfig.getInstance().getEosPrivateKey());
                Logger.info("--------EOS_Sign_result------------>" + tx.getSignedData());
                params.put("data", tx.getSignedData());
            } catch (Exception e) {
                resetOrderState();
                Logger.info("--------Sign_Error---------->" + e.toString());
                return;
            }
            orderPayload = params;
            changePresenter.getOrderTransaction(this, params);
        }
    }

    /**
     * Applies a forced balance refresh to the paying coin, saves it, and shows the total num
     * (frozen amount not subtracted).
     */
    @Override
    public void setBalance(SingleBalance balance) {
        // Both the balance and the frozen amount must be present, or nothing changes.
        if (balance != null && !TextUtils.isEmpty(balance.getBalance()) &&!TextUtils.isEmpty(balance.getFroze_amount())) {
            if (fromCoin.getF_id() == 1)
                fromCoin.setNum(WalletUtils.formatSatoshi(balance.getBalance()));
            else if (fromCoin.getF_id() == 2)
                fromCoin.setNum(WalletUtils.formatWeiAsEther(balance.getBalance()));
            else if (fromCoin.getF_id() == 3)
                fromCoin.setNum(WalletUtils.formatEosAmount(balance.getBalance()));
            else if (fromCoin.getF_id() == 4)
                fromCoin.setNum(WalletUtils.formatPowrAmount(balance.getBalance()));

            if (fromCoin.getF_id() == 1){
                fromCoin.setFroze_amount(WalletUtils.formatSatoshi(balance.getFroze_amount()));
            }else if (fromCoin.getF_id() == 2){
                fromCoin.setFroze_amount(WalletUtils.formatWeiAsEther(balance.getFroze_amount()));
            }else if (fromCoin.getF_id() == 3){
                fromCoin.setFroze_amount(WalletUtils.formatEosAmount(balance.getFroze_amount()));
            }else if (fromCoin.getF_id() == 4){
                fromCoin.setFroze_amount(WalletUtils.formatPowrAmount(balance.getFroze_amount()));
            }

            coinDb.updateCoin(fromCoin);
            fromBalance = new BigDecimal(fromCoin.getNum());
            mBalanceTv.setText(fromCoin.getNum() + getString(R.string.space_text) + fromCoin.getTitle());
        }
    }

    /**
     * Stores the rate and the limits, rebuilds the rate line, and on each timer tick refills the
     * side opposite lastEditedSide.
     */
    @Override
    public void setChangeInfo(ChangeInfo changeInfo) {
        if (changeInfo != null) {
            this.changeInfo = changeInfo;
            // The limits change only when the response has both, so one missing bound keeps the
            // old pair.
            if (changeInfo.getExchangeMin() != null && changeInfo.getExchangedMax() != null) {
                maxAmount = changeInfo.getExchangedMax();
                minAmount = changeInfo.getExchangeMin();
                mPlatformMax.setText(changeInfo.getExchangedMax().toString());
                mPlatformMin.setText(changeInfo.getExchangeMin().toString());
            }
            if (changeInfo.getExchangeRate() != null) {
                // The rate line reads "1 FROM", the about_flag text, then the rate to 8 decimals
                // and the receiving title.
                rateText = "1" + getString(R.string.space_text) + fromCoin.getTitle() + getString(R.string.about_flag_text) + amountFormat.format(changeInfo.getExchangeRate()) + getString(R.string.space_text) + toCoin.getTitle();
                mTickerTv.setText(rateText);
                if (changeInfo.getPlatformReceiveFee() != null) {
                    // Side 1 refills the receive field: amount × rate − fee, as in
                    // onChooseItemClick, skipped while the receive field is focused.
                    if (lastEditedSide == 1) {
                        if (fromFilled && !mToEdit.hasFocus()) {
                            BigDecimal num = new BigDecimal(mFromEdit.getText().toString().trim());
                            BigDecimal receive = num.multiply(changeInfo.getExchangeRate()).subtract(changeInfo.getPlatformReceiveFee());
                            if (receive.compareTo(BigDecimal.ZERO) > 0) {
                                mToEdit.setText(amountFormat.format(receive));
                            } else {
                                mToEdit.setText(R.string.fee_zero);
                            }
                            mToEdit.setSelection(mToEdit.getText().length());
                        }
                    }
                    // Side 2 refills the pay field as (receive + fee) ÷ rate, capped at the
                    // balance: (29.5 + 0.5) ÷ 15 = 2. A zero rate divides by one.
                    if (lastEditedSide == 2) {
                        if (toFilled && !mFromEdit.hasFocus()) {
                            BigDecimal num = new BigDecimal(mToEdit.getText().toString().trim());
                            BigDecimal receive;
                            if (changeInfo.getExchangeRate().compareTo(BigDecimal.ZERO) == 0)
                                receive = num.add(changeInfo.getPlatformReceiveFee()).divide(BigDecimal.ONE, 8, BigDecimal.ROUND_HALF_UP);
                            else
                                receive = num.add(changeInfo.getPlatformReceiveFee()).divide(changeInfo.getExchangeRate(), 8, BigDecimal.ROUND_HALF_UP);
                            if (receive.compareTo(fromBalance) > 0)
                                mFromEdit.setText(amountFormat.format(fromBalance));
                            else
                                mFromEdit.setText(amountFormat.format(receive));
                            mFromEdit.setSelection(mFromEdit.getText().length());
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the address and order number for the signing callbacks, then starts the fetch for the
     * paying chain. Each fetch's callback signs and submits.
     */
    @Override
    public void setOrderRequest(Order order) {
        if (order != null) {
            platformAddress = order.getPlatformAddress();
            orderNo = order.getOrderNo();
            if (fromCoin.getCoinid().equals(getResources().getString(R.string.btc_text)) || fromCoin.getCoinid().equals(getResources().getString(R.string.usdt_text)))
                transactionPresenter.getBtcUtxo(this, fromCoin.getCoinid(), fromCoin.getAddress());
            else if (fromCoin.getCoinid().equals(getString(R.string.eos_text)))
                transactionPresenter.getEosInfo(this, fromCoin.getCoinid());
            else if (fromCoin.getCoinid().equals(getString(R.string.trx_text)))
                trxPresenter.getTrxBlockId(this, fromCoin.getCoinid());
            else // Eth && Erc20
                transactionPresenter.getEthNonce(this, getString(R.string.eth_text), fromCoin.getAddress());
        }
    }

    /**
     * Ends every submit attempt. It closes the loading dialog and, with data, refreshes the
     * balance and clears the form. A null argument, as sent by resetOrderState, shows send_fail.
     */
    @Override
    public void setOrderTransaction(SingleBalance data) {
        if (canDismissDialog(loadingDialog))
            loadingDialog.dismiss();

        if (data != null) {
            // The response goes to WalletUtils.updateCoinBalance, and fromCoin is then saved and
            // its num and frozen amount read back.
            if (data.getBalance() != null && data.getFroze_amount() != null) {
               WalletUtils.updateCoinBalance(data, fromCoin, null);

               coinDb.updateCoin(fromCoin);
               BigDecimal froze = new BigDecimal(fromCoin.getFroze_amount());
               fromBalance = new BigDecimal(fromCoin.getNum());
               // The spendable balance here is num minus frozen: 5 − 1.2 shows 3.8. setBalance
               // shows num alone.
               fromBalance = fromBalance.subtract(froze);
               mBalanceTv.setText(fromBalance + getString(R.string.space_text) + fromCoin.getTitle());
               // The receiver goes back to its placeholder, so the next exchange needs a new
               // receive choice.
               mToChoose.setText(R.string.choose_receive_account);
               mToChoose.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
               mFromEdit.getText().clear();
               mToEdit.getText().clear();
            }
            // The success toast shows for any non-null response, even one without balance fields.
            ToastUtils.showSimpleToastRes(mContext, R.string.exchange_success);

        } else {
            // The application context is used for this toast rather than mContext.
            ToastUtils.showSimpleToastRes(BaseApplication.getInstance(), R.string.send_fail);
        }
    }

    /**
     * These view callbacks are required by the implemented interfaces and are left empty on this
     * screen.
     */
    @Override
    public void setOrderList(ChangeRecord changeRecord) {

    }

    @Override
    public void setOrderDetail(BaseResult baseResult) {

    }

    @Override
    public void setBhpGas(BhpGas bhpGas) {

    }

    @Override
    public void setCoinTicker(Ticker ticker) {

    }

    @Override
    public void setEthTransaction(SingleBalance singleBalance) {

    }

    @Override
    public void setBtcTransaction(SingleBalance singleBalance) {

    }

    @Override
    public void setEosTransaction(SingleBalance singleBalance) {

    }

    @Override
    public void setTrxTransaction(SingleBalance singleBalance) {

    }

    @Override
    public void setBHPTransaction(SingleBalance singleBalance) {

    }

    @Override
    public void setEnCodeABI(EnCodeABI enCodeABI) {

    }
}

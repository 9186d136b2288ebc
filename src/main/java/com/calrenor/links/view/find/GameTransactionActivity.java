/*
 * Shows a confirmation screen for a payment that an embedded game requests on one of three chains,
 * chosen by the game's chain type (2 for Ethereum, 3 for EOS, 4 for Tron, per the code's own
 * comments), and hands a signed result back to the calling screen. initData reads the intent
 * extras and, for EOS and Tron, parses the raw transaction JSON into shared fields such as
 * amountDec, valueText, coinSymbol and the Tron flags. initView then requests the ticker, the
 * balance and, after a short delay, the fee. The presenter callbacks fill ticker, balance,
 * gasPrice and trxBlockId and redraw the totals. Confirm checks the balance and opens PIN entry; a
 * passed PIN starts signing, which ends with result code 27 carrying signed data or a hash, while
 * cancelling returns code 40.
 */
package com.calrenor.links.view.find;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravidor.tokencore.TxEOS;
import com.bravidor.tokencore.TxEth;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Account;
import com.calrenor.links.model.bean.Banner;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.BhpGas;
import com.calrenor.links.model.bean.BmRecord;
import com.calrenor.links.model.bean.BtcGas;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EthGas;
import com.calrenor.links.model.bean.Game;
import com.calrenor.links.model.bean.GameResult;
import com.calrenor.links.model.bean.HdCard;
import com.calrenor.links.model.bean.Nonce;
import com.calrenor.links.model.bean.Rate;
import com.calrenor.links.model.bean.Score;
import com.calrenor.links.model.bean.ScoreRecord;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.TronTransfer;
import com.calrenor.links.model.bean.TrxBlock;
import com.calrenor.links.model.bean.TrxGas;
import com.calrenor.links.model.bean.Utxo;
import com.calrenor.links.presenter.GasPresenter;
import com.calrenor.links.presenter.MinePresenter;
import com.calrenor.links.presenter.TransactionPresenter;
import com.calrenor.links.presenter.TrxPresenter;
import com.calrenor.links.presenter.impl.GasPresenterImpl;
import com.calrenor.links.presenter.impl.MinePresenterImpl;
import com.calrenor.links.presenter.impl.TransactionPresenterImpl;
import com.calrenor.links.presenter.impl.TrxPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.views.GasView;
import com.calrenor.links.view.views.MineView;
import com.calrenor.links.view.views.TransactionView;
import com.calrenor.links.view.views.TrxView;
import com.calrenor.links.view.wallet.DiyGasActivity;
import com.calrenor.links.view.wallet.pin.PinCodeOldActivity;
import com.calrenor.links.view.wallet.pin.PinCodeSettingActivity;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tiny.XWebView.entity.Transaction;

/**
 * Acts as the view for four presenters at once, so it implements every callback of GasView,
 * MineView, TransactionView and TrxView. Only the fee, balance, ticker, nonce, block id,
 * game-result and error callbacks change any state here; the remaining overrides have empty
 * bodies.
 */
public class GameTransactionActivity extends BaseActivity implements GasView, MineView, TransactionView, TrxView {
    @BindView(R.id.game_title)
    TitleBar mTitleBar;
    @BindView(R.id.game_total_title)
    TextView mTotalTitle;
    @BindView(R.id.game_total_num)
    TextView mTotalNum;
    @BindView(R.id.game_total_money)
    TextView mTotalMoney;
    @BindView(R.id.game_receive_group)
    RelativeLayout mRecGroup;
    @BindView(R.id.game_receive_name)
    TextView mReceiveName;
    @BindView(R.id.game_receive_account)
    TextView mReceiveAccount;
    @BindView(R.id.game_pay_account)
    TextView mPayAccount;
    @BindView(R.id.game_eth_num)
    TextView mEthNum;
    @BindView(R.id.game_gas_price)
    TextView mGasPrice;
    @BindView(R.id.game_gas_group)
    RelativeLayout mGasGroup;
    @BindView(R.id.game_value_title)
    TextView mValueTitle;
    @BindView(R.id.game_pay_name)
    TextView mPayName;
    @BindView(R.id.game_diy_gas)
    TextView mDiyGas;
    @BindView(R.id.game_sure_btn)
    TextView mSureBtn;
    @BindView(R.id.game_key_group)
    RelativeLayout mKeyGroup;
    @BindView(R.id.game_key_num)
    TextView mKeyNum;
    @BindView(R.id.game_key_diver)
    View mKeyDiver;
    private GasPresenter gasPresenter;
    private Ticker ticker;
    private Game game;
    private Rate rate;
    private TransactionPresenter transactionPresenter;
    private Coin coin;
    /**
     * Ethereum request taken from the intent, set only for chain type 2; the Ethereum paths read
     * its value, recipient, gasLimit and payload, and a null value is treated as zero throughout.
     */
    private Transaction transaction;
    /**
     * Gas units for the Ethereum transaction, set in initListener from the request or defaulted to
     * 500000; the fee is always computed as gasLimit times gasPrice.
     */
    private BigInteger gasLimit;
    /**
     * Per-unit gas price in wei on Ethereum, but on Tron it holds the whole fee from setTrxGas. It
     * starts at zero, so a balance check made before the fee reply arrives counts the fee as
     * nothing.
     */
    private BigInteger gasPrice = BigInteger.ZERO;
    private Map<String, String> balanceParams;
    /**
     * Raw balance string from the first balance reply; it is formatted from wei to ether before
     * being passed to the custom gas screen.
     */
    private String balanceText;
    /**
     * Main-coin balance from the first balance reply, compared on confirm against amount plus fee
     * in the same units the reply uses.
     */
    private BigDecimal balance = BigDecimal.ZERO;
    private MinePresenter minePresenter;
    private String payAddress;
    /**
     * Payment amount parsed from the raw JSON for EOS and Tron, as an unscaled integer; it stays
     * zero on Ethereum, which uses transaction.value instead.
     */
    private BigDecimal amountDec = BigDecimal.ZERO;
    /**
     * Filled from the second balance reply on Tron; only the TRC branch of the confirm check reads
     * it.
     */
    private BigDecimal candyBalance = BigDecimal.ZERO;
    /**
     * Amount text shown to the user; it stays null when parsing found no amount, and the screen
     * then shows a zero placeholder.
     */
    private String valueText;
    private String rawJson;

    private Dialog progressDialog;
    private TrxPresenter trxPresenter;
    /**
     * Block id filled asynchronously by setTrxBlockId and read only when needsBlockId is true at
     * signing time.
     */
    private String trxBlockId;
    /**
     * Set once the first balance reply has been handled on Tron, so setBalance routes the reply to
     * the second request into candyBalance instead of overwriting balance.
     */
    private boolean isTrxBalanceRequested = false;
    /**
     * True when the Tron contract carries a plain amount; signing then goes through
     * signTronTransfer with trxBlockId instead of signing the raw JSON directly.
     */
    private boolean needsBlockId = false;
    /**
     * True when the Tron contract has neither call_value nor amount; the amount is then decoded
     * from the contract data and labelled with the TRC text instead of TRX.
     */
    private boolean isTrc = false;
    private String toAddress;
    /**
     * Decimal places read from one byte of the EOS action data; a positive value makes the shown
     * amount go through divideByPowerOfTen with this count.
     */
    private int period;
    /**
     * Text decoded from seven bytes of the EOS action data; when it is set and does not contain
     * the EOS label, the confirm check skips the balance test and the fiat total shows 0.00.
     */
    private String coinSymbol;


    @Override
    public int getLayoutId() {
        return R.layout.activity_game_transaction;
    }

    /**
     * Reads the game and the chain-specific extras and sets which rows are visible; parseRawJson
     * fills the fields that initListener and the balance and fee callbacks later read to show the
     * amount.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before the chain branches because parseRawJson, run below for Tron, may call
        // getTrxBlockId on it.
        trxPresenter = new TrxPresenterImpl(this);
        game = (Game) getIntent().getSerializableExtra("game");
        // Ethereum: the paying address comes from app config and a Coin is built locally; the fee
        // row is shown and custom gas is allowed.
        if (game.getChainType() == 2) {
            transaction = getIntent().getParcelableExtra("transaction");
            payAddress = AppConfig.getInstance().getEthAddress();
            coin = new Coin();
            coin.setCoinid(getString(R.string.eth_text));
            coin.setAddress(payAddress);
            mGasGroup.setVisibility(View.VISIBLE);
            mDiyGas.setEnabled(true);
        } else if (game.getChainType() == 3) {
            rawJson = getIntent().getStringExtra("raw_json");
            coin = (Coin) getIntent().getSerializableExtra("coin");
            if (coin != null && !TextUtils.isEmpty(coin.getAddress())) {
                payAddress = coin.getAddress();
            }
            mGasGroup.setVisibility(View.GONE);
            parseRawJson(rawJson);
        } else if (game.getChainType() == 4) {
            rawJson = getIntent().getStringExtra("raw_json");
            payAddress = AppConfig.getInstance().getTrxAddress();
            mGasGroup.setVisibility(View.VISIBLE);
            mDiyGas.setEnabled(false);
            // For the game whose name matches the candy box string, the receiving row is hidden
            // but keeps its space.
            if (game.getGameName().equals(getString(R.string.bravidor_candy_box))) {
                mRecGroup.setVisibility(View.INVISIBLE);
            }
            parseRawJson(rawJson);
        }
        initTitleBar(mTitleBar, R.string.transaction_confirm);
        // The receiving row shows the game name instead of an account, and the paying row shows
        // the address chosen above.
        mReceiveAccount.setVisibility(View.GONE);
        mValueTitle.setText(R.string.transaction_money);
        mReceiveName.setText(game.getGameName());
        mPayName.setText(R.string.game_soft_account);
        mPayAccount.setText(payAddress);
        UserActionReporter.getInstance().recordUserAction(this, WalletUtils.getPrefixedKey(), "dapp_buy", getString(R.string.dapp_buy));
    }

    @Override
    public void initView() {
        // The title bar's back arrow ends the screen with result code 40, the same code
        // onBackPressed returns.
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionReporter.getInstance().recordUserAction(GameTransactionActivity.this, WalletUtils.getPrefixedKey(), "dapp_buy_return", getString(R.string.dapp_buy_return));
                //取消操作
                Intent intent = new Intent(context, Form3DActivity.class);
                setResult(40, intent);
                finish();
            }
        });
        //获取汇率
        transactionPresenter = new TransactionPresenterImpl(this);
        // All three presenters report back to this activity through the view callbacks below.
        gasPresenter = new GasPresenterImpl(this);
        minePresenter = new MinePresenterImpl(this);
        // The ticker reply is stored in setCoinTicker; the fee and balance callbacks skip the fiat
        // total when it has not arrived yet.
        transactionPresenter.getCoinTicker(this);

        // The coin id comes from the chain type, and the forced refresh flag is sent with every
        // balance request made here.
        balanceParams = new HashMap<>();
        balanceParams.put("coin_id", WalletUtils.getCoinSymbol(game.getChainType()));
        balanceParams.put("address", payAddress);
        //强制刷新
        balanceParams.put("is_force_refresh", "1");
        //网络请求获取余额
        transactionPresenter.getBalance(this, balanceParams);
        // Fee is requested 200 ms later: Ethereum gas for chain type 2, Tron fee for chain type 4,
        // and nothing for EOS.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (game.getChainType() == 2) {
                    gasPresenter.getEthGas(GameTransactionActivity.this, getString(R.string.eth_text));
                } else if (game.getChainType() == 4) {
                    Map<String, String> map = new HashMap<>();
                    map.put("coin_id", WalletUtils.getCoinSymbol(game.getChainType()));
                    map.put("address", payAddress);
                    gasPresenter.getTrxGas(GameTransactionActivity.this, map);
                }
            }
        }, 200);
    }

    /**
     * Fills the amount row for the current chain and creates the loading dialog that is later
     * shown after the PIN passes.
     */
    @Override
    public void initListener() {
        switch (game.getChainType()) {
            case 2:
                //ETH
                if (transaction != null) {
                    // The request value is in wei and is shown in ether; a null value shows as
                    // zero.
                    mEthNum.setText(WalletUtils.formatWeiAsEther(transaction.value != null ? transaction.value : BigInteger.ZERO) + getString(R.string.space_text) + getString(R.string.eth_text));
                    // A zero gasLimit in the request counts as unset, so the default of 500000 is
                    // used; when transaction is null, gasLimit stays null.
                    if (transaction.gasLimit != 0) {
                        gasLimit = BigInteger.valueOf(transaction.gasLimit);
                    } else {
                        gasLimit = BigInteger.valueOf(500000L);
                    }
                }
                break;
            case 3:
                //EOS
                if (!TextUtils.isEmpty(valueText)) {
                    if (!TextUtils.isEmpty(coinSymbol)) {
                        mEthNum.setText(valueText + getString(R.string.space_text) + coinSymbol);
                    } else {
                        mEthNum.setText(valueText + getString(R.string.space_text) + getString(R.string.eos_text));
                    }
                } else {
                    if (!TextUtils.isEmpty(coinSymbol)) {
                        mEthNum.setText("0.0000" + getString(R.string.space_text) + coinSymbol);
                    } else {
                        mEthNum.setText("0.0000" + getString(R.string.space_text) + getString(R.string.eos_text));
                    }
                }
                break;
            case 4:
                //Tron
                if (!TextUtils.isEmpty(valueText)) {
                    mEthNum.setText(valueText + getString(R.string.space_text) + (isTrc ? getString(R.string.coin_type_trc) : getString(R.string.trx_text)));
                } else {
                    mEthNum.setText("0.00000000" + getString(R.string.space_text) + (isTrc ? getString(R.string.coin_type_trc) : getString(R.string.trx_text)));
                }
                break;
        }
        //加载进度条
        progressDialog = DialogUtils.createLoadingDialogWithText(this, getString(R.string.game_ing_text));
    }

    @OnClick({R.id.game_diy_gas, R.id.game_sure_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.game_diy_gas:
                // Custom gas screen gets a fresh ETH Coin, the gas limit, the rate and the balance
                // in ether; its answer comes back as request 5 with result 6.
                Intent intent = new Intent(context, DiyGasActivity.class);
                coin = new Coin();
                coin.setTitle(getString(R.string.eth_text));
                coin.setCoinid(getString(R.string.eth_text));
                coin.setAddress(payAddress);
                intent.putExtra("limit", gasLimit);
                intent.putExtra("coin_data", coin);
                intent.putExtra("rate_data", rate);
                intent.putExtra("balance", WalletUtils.formatWeiAsEther(balanceText));
                startActivityForResult(intent, 5);
                break;
            case R.id.game_sure_btn:
                //验证Pin码
                UserActionReporter.getInstance().recordUserAction(GameTransactionActivity.this, WalletUtils.getPrefixedKey(), "dapp_buy_pin", getString(R.string.dapp_buy_pin));
                // Ethereum check in wei: the balance must be at least value plus gasLimit times
                // gasPrice. Example: value 100000000000000000, gasLimit 500000 and gasPrice
                // 20000000000 give a fee of 10000000000000000, so at least 110000000000000000 wei
                // is needed.
                if (game.getChainType() == 2) {
                    BigDecimal gasDec = new BigDecimal(gasLimit.multiply(gasPrice));
                    BigDecimal valueDec = transaction.value != null ? new BigDecimal(transaction.value) : BigDecimal.ZERO;
                    //判定转账金额是否大于余额
                    if (balance.compareTo(valueDec.add(gasDec)) >= 0) {
                        // With a PIN stored, PIN entry opens for request 17; otherwise the PIN
                        // setup screen opens with no result, so signing only starts after a later
                        // tap on confirm.
                        if (AppConfig.getInstance().hasRawCode()) {
                            Intent pinIntent = new Intent(context, PinCodeOldActivity.class);
                            pinIntent.putExtra("isSend", true);
                            startActivityForResult(pinIntent, 17);
                        } else {
                            startActivity(new Intent(context, PinCodeSettingActivity.class));
                        }
                    } else {
                        ToastUtils.showSimpleToastRes(context, R.string.balance_not_enough);
                    }
                } else if (game.getChainType() == 4) {
                    // TRC payments ignore the amount and only need candyBalance to be strictly
                    // above 300000.
                    if (isTrc) {
                        if (candyBalance.compareTo(new BigDecimal(300000)) > 0) {
                            if (AppConfig.getInstance().hasRawCode()) {
                                Intent pinIntent = new Intent(context, PinCodeOldActivity.class);
                                pinIntent.putExtra("isSend", true);
                                startActivityForResult(pinIntent, 17);
                            } else {
                                startActivity(new Intent(context, PinCodeSettingActivity.class));
                            }
                        } else {
                            ToastUtils.showSimpleToastRes(context, R.string.trx_candy_not_enough);
                        }
                    } else {
                        // TRX payment: here gasPrice holds the whole fee, and the balance must be
                        // strictly greater than amount plus fee. Example: an amount of 1000000
                        // plus a fee of 100000 needs a balance above 1100000, so an equal balance
                        // fails.
                        if (balance.compareTo(amountDec.add(new BigDecimal(gasPrice))) > 0) {
                            if (AppConfig.getInstance().hasRawCode()) {
                                Intent pinIntent = new Intent(context, PinCodeOldActivity.class);
                                pinIntent.putExtra("isSend", true);
                                startActivityForResult(pinIntent, 17);
                            } else {
                                startActivity(new Intent(context, PinCodeSettingActivity.class));
                            }
                        } else {
                            ToastUtils.showSimpleToastRes(context, R.string.balance_not_enough);
                        }
                    }
                } else {
                    // Every other chain type, which is EOS here: a non-EOS symbol skips the
                    // balance test, while an EOS or empty symbol needs balance strictly above
                    // amountDec.
                    if (!TextUtils.isEmpty(coinSymbol) && !coinSymbol.contains(getString(R.string.eos_text))) {
                        if (AppConfig.getInstance().hasRawCode()) {
                            Intent pinIntent = new Intent(context, PinCodeOldActivity.class);
                            pinIntent.putExtra("isSend", true);
                            startActivityForResult(pinIntent, 17);
                        } else {
                            startActivity(new Intent(context, PinCodeSettingActivity.class));
                        }
                    } else {
                        if (balance.compareTo(amountDec) > 0) {
                            if (AppConfig.getInstance().hasRawCode()) {
                                Intent pinIntent = new Intent(context, PinCodeOldActivity.class);
                                pinIntent.putExtra("isSend", true);
                                startActivityForResult(pinIntent, 17);
                            } else {
                                startActivity(new Intent(context, PinCodeSettingActivity.class));
                            }
                        } else {
                            ToastUtils.showSimpleToastRes(context, R.string.balance_not_enough);
                        }
                    }
                }
                break;


        }
    }

    /**
     * Handles two replies: request 17 with result 18 after a passed PIN, which starts signing, and
     * request 5 with result 6 from the custom gas screen, which carries a new total fee.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 17 && resultCode == 18) {
            //验证密码成功
            mSureBtn.setEnabled(false);
            //加载进度条
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            // Confirm stays disabled from here until showError (for any URL except the balance
            // one), a failed Ethereum signature or a later balance reply enables it again.
            // Ethereum continues in setEthNonce once the nonce reply arrives.
            if (game.getChainType() == 2) {
                //获取Nonce
                transactionPresenter.getEthNonce(GameTransactionActivity.this, getString(R.string.eth_text), payAddress);
            } else if (game.getChainType() == 3) {
                //EOS签名
                String valueStr = null;
                // EOS is signed locally with the stored EOS key; a parse error leaves valueStr
                // null, which leads to the failure toast.
                try {
                    JSONObject jsonObject = new JSONObject(rawJson);
                    valueStr = WalletUtils.signEosRawJson(jsonObject, AppConfig.getInstance().getEosPrivateKey());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(valueStr)) {
                    ToastUtils.showSimpleToast(context, getString(R.string.buy_success));
                    Intent intent = new Intent(context, Form3DActivity.class);
                    intent.putExtra("signData", valueStr);
                    setResult(27, intent);
                    finish();
                } else {
                    ToastUtils.showSimpleToast(context, getString(R.string.buy_fail));
                }
                //取消加载
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The screen finishes after both outcomes, so a failed signature also closes it.
                finish();
            } else {
                //Tron签名
                String signStr;
                // Plain Tron transfers are signed with the block id fetched during parsing;
                // contract calls and TRC data are signed from the raw JSON alone.
                if (needsBlockId) {
                    signStr = WalletUtils.signTronTransfer(rawJson, trxBlockId, AppConfig.getInstance().getTrxPrivateKey());
                } else {
                    signStr = WalletUtils.signTronRawJson(rawJson, AppConfig.getInstance().getTrxPrivateKey());
                }
                Logger.info("--------signData------->" + signStr);
                if (!TextUtils.isEmpty(signStr)) {
                    ToastUtils.showSimpleToast(context, getString(R.string.buy_success));
                    Intent intent = new Intent(context, Form3DActivity.class);
                    intent.putExtra("signData", signStr);
                    setResult(27, intent);
                    finish();
                } else {
                    ToastUtils.showSimpleToast(context, getString(R.string.buy_fail));
                }
                //取消加载
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The screen finishes after both outcomes, as on the EOS path.
                finish();
            }
        } else if (requestCode == 5 && resultCode == 6 && data != null) {
            // The returned gas is a total fee in ether; it is converted to wei and divided by
            // gasLimit to get the per-unit price. Example: "0.01" gives 10000000000000000 wei, and
            // with gasLimit 500000 gasPrice becomes 20000000000, with any remainder dropped.
            String gas = data.getStringExtra("gas");
            mGasPrice.setText(gas + getString(R.string.space_text) + getString(R.string.eth_text));
            BigInteger fee = WalletUtils.toWei(gas);
            gasPrice = fee.divide(gasLimit);
            BigInteger txValue = transaction.value != null ? transaction.value : BigInteger.ZERO;
            // The total row shows fee plus value in ether, using the fee as returned instead of
            // the rounded gasPrice times gasLimit.
            mTotalNum.setText(WalletUtils.formatWeiAsEther(fee.add(txValue)) + getString(R.string.space_text) + getString(R.string.eth_text));
            // Fiat total is the ETH/USDT rate times the total, also multiplied by USDT/CNY when
            // CNY is the chosen currency, and shown to two decimals. Example: 0.11 ETH at 2000
            // gives 220.00 USD.
            if (ticker != null) {
                //计算交易总额度
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                BigDecimal symbolUsd = ticker.getFix().getEth_usdt();
                BigDecimal cnyUsd = ticker.getUsdt_cny();
                BigDecimal transactionValue = new BigDecimal(WalletUtils.formatWeiAsEther(fee.add(txValue)));
                if (WalletUtils.isCnyCurrency()) {
                    mTotalMoney.setText(getString(R.string.about_flag_text) + decimalFormat.format(symbolUsd.multiply(cnyUsd).multiply(transactionValue)) + getString(R.string.space_text) + getString(R.string.cny_text));
                } else {
                    mTotalMoney.setText(getString(R.string.about_flag_text) + decimalFormat.format(symbolUsd.multiply(transactionValue)) + getString(R.string.space_text) + getString(R.string.usd_text));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Sets result code 40 before leaving, the same cancel code the title bar uses.
        setResult(40, new Intent(context, Form3DActivity.class));
        finish();
        super.onBackPressed();
    }

    @Override
    public void showError(BasicResponse response, String url) {
        // Balance errors only show the message and leave confirm as it is; any other failed
        // request, such as the nonce or the game submission, also enables confirm again so the
        // user can retry.
        if (url.equals("/api/Wallet/getBalanceV2")) {
            //显示错误
            WalletUtils.showResponseError(this, response, url);
        } else {
            //显示错误
            WalletUtils.showResponseError(this, response, url);
            mSureBtn.setEnabled(true);
        }
        //取消进度条
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setTrxBlockId(TrxBlock trxBlock) {
        // An empty or null reply keeps the previous block id.
        if (trxBlock != null && !TextUtils.isEmpty(trxBlock.getBlockID())) {
            trxBlockId = trxBlock.getBlockID();
        }
    }

    @Override
    public void setBanner(Banner banner) {

    }

    @Override
    public void setTrxTransaction(SingleBalance singleBalance) {

    }

    /**
     * Stores the Tron fee in gasPrice and shows amount plus fee; for TRC the total row shows only
     * the token amount, while the fiat total always prices totalEth at the TRX rate.
     */
    @Override
    public void setTrxGas(TrxGas trxGas) {
        if (trxGas != null && trxGas.getFee() != null) {
            gasPrice = trxGas.getFee();
            BigDecimal total = amountDec.add(new BigDecimal(gasPrice));
            // totalEth is amountDec plus the fee, formatted through formatPowrAmount and parsed
            // back so it can be multiplied by the rates. Example: an amount of 1000000 and a fee
            // of 100000 give 1100000 before formatting.
            BigDecimal totalEth = new BigDecimal(WalletUtils.formatPowrAmount(total.toString()));
            mGasPrice.setText(WalletUtils.formatPowrAmount(gasPrice.toString()) + getString(R.string.space_text) + getString(R.string.trx_text));
            if (isTrc) {
                if (!TextUtils.isEmpty(valueText)) {
                    mTotalNum.setText(valueText + getString(R.string.space_text) + getString(R.string.coin_type_trc));
                } else {
                    mTotalNum.setText(WalletUtils.formatPowrAmount(amountDec.toString()) + getString(R.string.space_text) + getString(R.string.coin_type_trc));
                }
            } else {
                mTotalNum.setText(totalEth.toString() + getString(R.string.space_text) + getString(R.string.trx_text));
            }
            if (ticker == null) {
                return;
            }
            //计算交易总额度
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            BigDecimal symbolUsd = ticker.getFix().getTrx_usdt();
            BigDecimal cnyUsd = ticker.getUsdt_cny();

            if (WalletUtils.isCnyCurrency()) {
                mTotalMoney.setText(getString(R.string.about_flag_text) + decimalFormat.format(symbolUsd.multiply(cnyUsd).multiply(totalEth)) + getString(R.string.space_text) + getString(R.string.cny_text));
            } else {
                mTotalMoney.setText(getString(R.string.about_flag_text) + decimalFormat.format(symbolUsd.multiply(totalEth)) + getString(R.string.space_text) + getString(R.string.usd_text));
            }
        }
    }

    @Override
    public void setEthTransaction(SingleBalance singleBalance) {

    }

    /**
     * Called after the server accepts the signed Ethereum transaction sent in setEthNonce; the
     * hash goes back as tranHex with result code 27, and a null result shows the failure toast.
     */
    @Override
    public void setGameTransaction(GameResult gameResult) {
        if (gameResult != null) {
            ToastUtils.showSimpleToast(context, getString(R.string.buy_success));
            Intent intent = new Intent(context, Form3DActivity.class);
            intent.putExtra("tranHex", gameResult.getTransactionHash());
            setResult(27, intent);
            finish();
        } else {
            ToastUtils.showSimpleToast(context, getString(R.string.buy_fail));
        }
        //取消加载
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        finish();
    }

    @Override
    public void setWithDrawBm(BaseResult baseResult) {

    }

    @Override
    public void setBmAccount(Account account) {

    }

    /**
     * Uses the medium gas price as gasPrice. Example: a price of 20000000000 times gasLimit 500000
     * gives a fee of 10000000000000000 wei, shown as ether, and the total adds the request value
     * before conversion.
     */
    @Override
    public void setEthGas(EthGas ethGas) {
        if (ethGas != null) {
            gasPrice = ethGas.getMedium_gas_price();
            BigInteger bigInteger = gasPrice.multiply(gasLimit);
            BigDecimal total = new BigDecimal(WalletUtils.formatWeiAsEther(bigInteger.add(transaction.value != null ? transaction.value : BigInteger.ZERO)));
            mGasPrice.setText(WalletUtils.formatWeiAsEther(bigInteger) + getString(R.string.space_text) + getString(R.string.eth_text));
            mTotalNum.setText(total + getString(R.string.space_text) + getString(R.string.eth_text));
            if (ticker == null) {
                return;
            }
            //计算交易总额度
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            BigDecimal symbolUsd = ticker.getFix().getEth_usdt();
            BigDecimal cnyUsd = ticker.getUsdt_cny();

            if (WalletUtils.isCnyCurrency()) {
                mTotalMoney.setText(getString(R.string.about_flag_text) + decimalFormat.format(symbolUsd.multiply(cnyUsd).multiply(total)) + getString(R.string.space_text) + getString(R.string.cny_text));
            } else {
                mTotalMoney.setText(getString(R.string.about_flag_text) + decimalFormat.format(symbolUsd.multiply(total)) + getString(R.string.space_text) + getString(R.string.usd_text));
            }
        }
    }

    @Override
    public void setEosInfo(EosInfo eosInfo) {

    }

    @Override
    public void setEosEnCodeABI(EnCodeABI encodeABI) {

    }

    @Override
    public void setScoreAmount(Score score) {

    }

    @Override
    public void setEnCodeABI(EnCodeABI encodeABI) {

    }

    @Override
    public void setTransferToMine(BaseResult baseResult) {

    }

    /**
     * Builds the submission for the server once the nonce arrives: game id, sender, recipient,
     * to_type "3", amount in wei, total fee, nonce and the signed transaction, then sends it
     * through getGameTransaction, whose reply lands in setGameTransaction.
     */
    @Override
    public void setEthNonce(Nonce ethNonce) {
        if (ethNonce != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("game_id", game.getId().toString());
                jsonObject.put("from", payAddress);
                jsonObject.put("to", transaction.recipient);
                jsonObject.put("to_type", "3");
                if (transaction.value == null) {
                    jsonObject.put("amount", String.valueOf(0));
                } else {
                    jsonObject.put("amount", transaction.value.toString());
                }
                // Unlike the fee field in buildEthTxJson, this fee is the total, gasPrice times
                // gasLimit, in wei.
                jsonObject.put("fee", gasPrice.multiply(gasLimit).toString());
                jsonObject.put("nonce", ethNonce.getNonce());

                //eth签名
                try (TxEth tx = signEthTx(ethNonce.getNonce())) {
                    // The request payload is signed along with the transaction fields using the
                    // stored Ethereum key.
                    tx.signWithData(AppConfig.getInstance().getEthPrivateKey(), transaction.payload);
                    Logger.info("--------ETH_Sign_result--------->" + tx.getSignedData());
                    jsonObject.put("data", tx.getSignedData());
                    minePresenter.getGameTransaction(this, jsonObject);
                } catch (Exception e) {
                    setEthTransaction(null);
                    Logger.info("--------ETH_Sign_Error--------->" + e.toString());
                    ToastUtils.showSimpleToast(context, getString(R.string.buy_fail));
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mSureBtn.setEnabled(true);
                }

            } catch (JSONException e) {
                Logger.info("--------ETH_JSONException--------->" + e.toString());
            }

        }
    }

    @Override
    public void setCoinTicker(Ticker ticker) {
        // Keeps the ticker for the fiat totals and derives the ETH rate that is passed to the
        // custom gas screen.
        if (ticker != null) {
            this.ticker = ticker;
            rate = WalletUtils.getRate(ticker, getString(R.string.eth_text));
        }
    }

    /**
     * Replies with a null object or empty balance are ignored. On Tron the first reply fills
     * balance and triggers a second request with the TRX coin id, whose reply then goes to
     * candyBalance; any other chain only takes the first branch.
     */
    @Override
    public void setBalance(SingleBalance balance) {
        if (balance != null && !TextUtils.isEmpty(balance.getBalance())) {
            if (!isTrxBalanceRequested) {
                balanceText = balance.getBalance();
                this.balance = new BigDecimal(balanceText);
                // Confirm becomes usable once a balance is known; Ethereum and EOS stop here apart
                // from the EOS totals below.
                mSureBtn.setEnabled(true);
                if (game.getChainType() == 3) {
                    if (ticker != null) {
                        // Falling back to the four-decimal zero keeps the BigDecimal parse below
                        // from failing when no amount was parsed.
                        String shownText = !TextUtils.isEmpty(valueText) ? valueText : "0.0000";
                        if (!TextUtils.isEmpty(coinSymbol)) {
                            mTotalNum.setText(shownText + getString(R.string.space_text) + coinSymbol);
                        } else {
                            mTotalNum.setText(shownText + getString(R.string.space_text) + getString(R.string.eos_text));
                        }

                        BigDecimal valueDec = new BigDecimal(shownText);
                        //计算交易总额度
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        BigDecimal symbolUsd = ticker.getFix().getEos_usdt();
                        BigDecimal cnyUsd = ticker.getUsdt_cny();
                        // Only the EOS/USDT rate is at hand, so a token with another symbol shows
                        // a fiat total of 0.00.
                        if (!TextUtils.isEmpty(coinSymbol) && !coinSymbol.contains(getString(R.string.eos_text))) {
                            if (WalletUtils.isCnyCurrency()) {
                                mTotalMoney.setText(getString(R.string.about_flag_text) + "0.00" + getString(R.string.space_text) + getString(R.string.cny_text));
                            } else {
                                mTotalMoney.setText(getString(R.string.about_flag_text) + "0.00" + getString(R.string.space_text) + getString(R.string.usd_text));
                            }
                        } else {
                            if (WalletUtils.isCnyCurrency()) {
                                mTotalMoney.setText(getString(R.string.about_flag_text) + decimalFormat.format(symbolUsd.multiply(cnyUsd).multiply(valueDec)) + getString(R.string.space_text) + getString(R.string.cny_text));
                            } else {
                                mTotalMoney.setText(getString(R.string.about_flag_text) + decimalFormat.format(symbolUsd.multiply(valueDec)) + getString(R.string.space_text) + getString(R.string.usd_text));
                            }
                        }

                    }
                } else if (game.getChainType() == 4) {
                    // The flag is set before the request goes out, so the reply is stored in
                    // candyBalance and not in balance.
                    isTrxBalanceRequested = true;
                    Map<String, String> map = new HashMap<>();
                    map.put("coin_id", getString(R.string.trx_text));
                    map.put("address", payAddress);
                    //强制刷新
                    map.put("is_force_refresh", "1");
                    transactionPresenter.getBalance(this, map);
                }
            } else {
                candyBalance = new BigDecimal(balance.getBalance());
            }
        }

    }

    @Override
    public void setHdTransferList(HdCard hdCard) {

    }

    @Override
    public void setScoreRecords(ScoreRecord scoreRecord) {

    }

    @Override
    public void setBmRecord(BmRecord bmRecord) {

    }

    @Override
    public void setBtcGas(BtcGas btcGas) {

    }

    @Override
    public void setBhpGas(BhpGas bhpGas) {

    }

    @Override
    public void setEosTransaction(SingleBalance singleBalance) {

    }

    @Override
    public void setBtcUtxo(Utxo utxo) {

    }

    @Override
    public void setBtcTransaction(SingleBalance singleBalance) {

    }

    @Override
    public void setBHPTransaction(SingleBalance singleBalance) {

    }

    /**
     * Fills amountDec and valueText, plus the Tron flags or the EOS target, period and coinSymbol,
     * from the raw JSON. Parsing problems leave these at their defaults, and the screen then shows
     * zero placeholders.
     */
    private void parseRawJson(String rawJson) {
        Logger.info("----------raw_json----------->" + rawJson);
        String dataStr = null;
        // Tron: only the first contract is read, with three cases. A call_value is a contract call
        // with that amount; an amount is a plain transfer that needs a block id; neither means a
        // TRC call whose amount sits in the data hex.
        if (game.getChainType() == 4) {
            Gson gson = new Gson();
            TronTransfer tronTransfer = gson.fromJson(rawJson, TronTransfer.class);
            if (tronTransfer != null && tronTransfer.getTransaction() != null && tronTransfer.getTransaction().getRaw_data() != null &&
                    tronTransfer.getTransaction().getRaw_data().getContract() != null && tronTransfer.getTransaction().getRaw_data().getContract().get(0) != null &&
                    tronTransfer.getTransaction().getRaw_data().getContract().get(0).getParameter() != null && tronTransfer.getTransaction().getRaw_data().getContract().get(0).getParameter().getValue() != null) {
                if (tronTransfer.getTransaction().getRaw_data().getContract().get(0).getParameter().getValue().getCall_value() != null) {
                    amountDec = new BigDecimal(tronTransfer.getTransaction().getRaw_data().getContract().get(0).getParameter().getValue().getCall_value());
                    valueText = WalletUtils.formatPowrAmount(amountDec.toString());
                } else if (tronTransfer.getTransaction().getRaw_data().getContract().get(0).getParameter().getValue().getAmount() != null) {
                    needsBlockId = true;
                    // Block id is requested here so it can arrive while the user reviews the
                    // screen; signing reads it later.
                    trxPresenter.getTrxBlockId(this, getString(R.string.trx_text));
                    amountDec = new BigDecimal(tronTransfer.getTransaction().getRaw_data().getContract().get(0).getParameter().getValue().getAmount());
                    valueText = WalletUtils.formatPowrAmount(amountDec.toString());
                } else {
                    isTrc = true;
                    if (!TextUtils.isEmpty(tronTransfer.getTransaction().getRaw_data().getContract().get(0).getParameter().getValue().getData())) {
                        dataStr = tronTransfer.getTransaction().getRaw_data().getContract().get(0).getParameter().getValue().getData();
                    }
                }
            }
            Logger.info("---------dataStr------------>" + dataStr);
        } else {
            // EOS: the data field of the first action is read; a missing key is only logged and
            // leaves dataStr null.
            try {
                JSONObject jsonObject = new JSONObject(rawJson);
                JSONArray jsonArray = jsonObject.getJSONArray("actions");
                JSONObject object = jsonArray.getJSONObject(0);
                dataStr = object.getString("data");
                Logger.info("---------dataStr------------>" + dataStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //解析合约数据
        if (!TextUtils.isEmpty(dataStr)) {
            if (game.getChainType() == 4) {
                // TRC data is read only at exactly 136 hex chars: the first 8 are decoded as a
                // function name that is only logged, and chars 72 to 136, the last 32 bytes, hold
                // the amount. Any other length leaves the amount at zero.
                if (dataStr.length() == 136) {
                    String bytesStr = dataStr.substring(0, 8);
                    String functionId = TxEOS.decodeName(CryptoUtils.hexToBytes(bytesStr));
                    Logger.info("---------function------------>" + functionId);
                    String valueHex = dataStr.substring(72, 136);
                    //去掉金额前面补位的00
                    while (valueHex.length() > 2 && valueHex.startsWith("00")) {
                        valueHex = valueHex.substring(2);
                    }
                    String valueStr = CryptoUtils.hexToBigIntegerString(valueHex);
                    amountDec = new BigDecimal(valueStr);
                    Logger.info("---------valueDec------------>" + amountDec);
                    valueText = WalletUtils.formatPowrAmount(amountDec.toString());
                }
            } else {
                // EOS data longer than 48 hex chars is split by position: chars 16 to 32 are the
                // target name, 32 to 48 a little-endian 64-bit amount, 48 to 50 one byte for
                // period, and 50 to 64 seven bytes of symbol text.
                if (dataStr.length() > 48) {
                    String toStr = dataStr.substring(16, 32);
                    toAddress = TxEOS.decodeName(CryptoUtils.hexToBytes(toStr));
                    Logger.info("---------to------------>" + toAddress);
                    String valueStr = dataStr.substring(32, 48);
                    amountDec = new BigDecimal(CryptoUtils.littleEndianHexToLong(valueStr));
                    String peri = dataStr.substring(48, 50);
                    period = Integer.parseInt(peri, 16);
                    Logger.info("---------peri------------>" + period);
                    String coinUnion = dataStr.substring(50, 64);
                    byte[] bytes = CryptoUtils.hexToBytes(coinUnion);
                    // Bytes become text using the platform default charset, and any zero bytes
                    // stay part of the string.
                    coinSymbol = new String(bytes);
                    Logger.info("---------coinUnion------------>" + coinSymbol);
                    Logger.info("---------valueDec------------>" + amountDec);
                    // Example: amount 12345 with period 4 is passed to divideByPowerOfTen with 4;
                    // a period of zero uses formatEosAmount instead.
                    if (period > 0) {
                        valueText = WalletUtils.divideByPowerOfTen(amountDec.toString(), period);
                    } else {
                        valueText = WalletUtils.formatEosAmount(amountDec.toString());
                    }
                }
            }

        }
        Logger.info("--------valueDec-------->" + amountDec);
        Logger.info("--------value-------->" + valueText);
    }

    /**
     * 构建以太坊交易JSON
     *
     * @param nonce 随机数
     * @return JSON字符串
     */
    private String buildEthTxJson(String nonce) throws Exception {
        // Builds the JSON that TxEth.prepare reads, with the sender from coin, the recipient and
        // value from the request and the nonce from the server.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("coin_id", coin.getCoinid());
        jsonObject.put("transaction_hash", "transaction_hash");
        jsonObject.put("from_address", coin.getAddress());
        jsonObject.put("to_address", transaction.recipient);
        if (transaction.value == null) {
            jsonObject.put("value", String.valueOf(0));
        } else {
            jsonObject.put("value", transaction.value.toString());
        }
        jsonObject.put("nonce", nonce);
        //默认值
        jsonObject.put("major", 0X1);
        jsonObject.put("minor", 0X00);
        jsonObject.put("chain_id", 1);

        // fee_count carries gasLimit as a base-10 string and fee carries the per-unit gasPrice,
        // unlike the total fee that setEthNonce sends to the server.
        jsonObject.put("fee_count", gasLimit.toString(10));
        jsonObject.put("fee", gasPrice.toString());

        return jsonObject.toString();
    }

    /**
     * 构建以太坊交易对象
     *
     * @param nonce 随机数
     * @return 初始化成功的Tx
     */
    private TxEth signEthTx(String nonce) throws Exception {
        TxEth txEth = new TxEth();

        // A non-zero code from prepare becomes a RuntimeException, which setEthNonce catches to
        // show the failure toast and enable confirm again.
        if (txEth.prepare(buildEthTxJson(nonce)) != 0) {
            throw new RuntimeException();
        } else {
            return txEth;
        }
    }
}

/*
 * Runs the payment that creates a new EOS account for someone else from the wallet's own EOS
 * address. On start it reads the payer's balance, then the RAM price, and shows the total cost.
 * Confirm looks up the new name, checks the balance and opens the PIN screen. A good PIN result
 * encodes three actions (newaccount, buyram, delegatebw) through the presenter; once all three
 * encodings arrive it fetches chain info, signs one transaction and broadcasts it. The presenter
 * answers through the EosView methods here, and a small int tag on each call tells which step a
 * reply belongs to.
 */
package com.calrenor.links.view.mine.eos;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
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
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.views.EosView;
import com.calrenor.links.view.wallet.pin.PinCodeOldActivity;
import com.calrenor.links.view.wallet.pin.PinCodeSettingActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays for creating another user's EOS account: the new account, its RAM and its net/CPU stake.
 */
public class PayEosActivity extends BaseActivity implements EosView {

    @BindView(R.id.pay_eos_title)
    TitleBar mTitleBar;
    @BindView(R.id.pay_eos_account)
    TextView mAccount;
    @BindView(R.id.pay_eos_ram)
    TextView mRam;
    @BindView(R.id.pay_eos_total)
    TextView mTotal;
    @BindView(R.id.pay_eos_total_num)
    TextView mTotalNum;
    @BindView(R.id.pay_eos_balance)
    TextView mBalance;
    @BindView(R.id.pay_eos_sure)
    TextView mSure;

    /**
     * Wallet coin from the "coin" extra; its address is the creator, payer and stake source in
     * every action.
     */
    private Coin coin;
    /**
     * Name of the account to create, from the "account" extra.
     */
    private String account;
    /**
     * Public key set as the single owner and active key of the new account.
     */
    private String publicKey;
    /**
     * RAM cost in EOS: four times the price the server returns, cut to four decimals. It stays
     * null until setEosRamPrice succeeds, and requestTransactionAbis only runs once it is set.
     */
    private BigDecimal ramPrice;
    /**
     * ramPrice plus 0.2, which equals the two 0.1000 EOS stakes in the delegatebw action.
     */
    private BigDecimal total;
    private EosPresenter presenter;
    /**
     * When Logger.debug is set this gets a leading "t"; the same value is sent as coin_id in every
     * request.
     */
    private String coinId;
    private String newAccountAbi;
    private String ramBuyAbi;
    private String delegateAbi;
    /**
     * Counts successful encode replies since the last requestTransactionAbis. Signing starts when
     * it reaches 3, so each of the three encodings has to arrive once.
     */
    private int abiCount = 0;
    /**
     * Payer's liquid balance as a number; only the part before the first space of the server
     * string is parsed.
     */
    private BigDecimal balance;
    /**
     * Stays up from the start of encoding until the broadcast succeeds or fails. showError also
     * checks whether it is showing to tell if a payment is running.
     */
    private Dialog loadingDialog2;
    /**
     * Last signed broadcast payload, kept so showError can send it again unchanged.
     */
    private JSONObject broadcastObject;
    /**
     * Set after a successful broadcast; from then on, Confirm and the back button both go to
     * MainActivity.
     */
    private boolean accountCreated = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_eos;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.i_help_friend);
    }

    @Override
    public void initView() {
        coinId = Logger.debug ? "t" + getString(R.string.eos_text) : getString(R.string.eos_text);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the account exists, leaving goes to MainActivity instead of just closing
                // this screen.
                if (accountCreated) {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void initListener() {
        loadingDialog2 = DialogUtils.createLoadingDialogWithText(this, getString(R.string.create_ing_wait));
        presenter = new EosPresenterImpl(this);
        // Later steps read coin.getAddress(), account and publicKey directly, so these extras are
        // expected to be present.
        coin = (Coin) getIntent().getSerializableExtra("coin");
        account = getIntent().getStringExtra("account");
        publicKey = getIntent().getStringExtra("public_key");
        if (!TextUtils.isEmpty(account)) {
            mAccount.setText(account);
        }
        if (coin != null) {
            Map<String, String> map = new HashMap<>();
            map.put("coin_id", coinId);
            map.put("account", coin.getAddress());
            // Tag -1 marks this as the lookup of the payer's own account. Its reply fills in the
            // balance and triggers the RAM price request.
            presenter.getEosAccountInfo(this, map, -1);
        }
    }

    @Override
    public void setEosAccount(EOSAccount entity) {

    }

    /**
     * Handles both account lookups. With tag -1 the payer's balance is shown and parsed, then the
     * RAM price is requested. With tag -2, a non-null account means the chosen name is taken, and
     * a null account means it is free. The payment then goes on only when the balance is strictly
     * greater than total: a balance of 0.4092 with a total of 0.4092 shows the not-enough message.
     */
    @Override
    public void setEosAccountInfo(EosAccountInfo entity, int requestType) {
        if (entity != null) {
            if (entity.getAccount() != null) {
                if (requestType == -1) {
                    if (!TextUtils.isEmpty(entity.getAccount().getCore_liquid_balance())) {
                        mBalance.setText(entity.getAccount().getCore_liquid_balance());
                        // Keeps the number before the first space, e.g. "12.3456 EOS" gives
                        // "12.3456".
                        String bal = entity.getAccount().getCore_liquid_balance().substring(0, entity.getAccount().getCore_liquid_balance().indexOf(" "));
                        try {
                            balance = new BigDecimal(bal);
                        } catch (NumberFormatException e) {
                            Logger.info("-------------->" + e.getMessage());
                        }
                    } else {
                        // An empty balance string counts as zero and is shown as "0.0000" followed
                        // by the coin name.
                        mBalance.setText("0.0000" + getString(R.string.space_text) + getString(R.string.eos_text));
                        balance = new BigDecimal(0.0);
                    }
                    // Passes "1" when Logger.debug is set and "0" otherwise, matching the switch
                    // used for coinId.
                    presenter.getEosRamPrice(this, Logger.debug ? "1" : "0");
                } else if (requestType == -2) {
                    ToastUtils.showSimpleToastRes(context, R.string.account_already_register);
                }
            } else if (requestType == -2) {
                if (balance.compareTo(total) > 0) {
                    // Disabled so Confirm cannot start a second payment while the PIN screen is
                    // open. It is re-enabled on a non-18 PIN result, after the broadcast
                    // succeeds, or when the payment fails.
                    if (AppConfig.getInstance().hasRawCode()) {
                        mSure.setEnabled(false);
                        Intent intent = new Intent(context, PinCodeOldActivity.class);
                        intent.putExtra("isSend", true);
                        // Request code 17 is matched in onActivityResult.
                        startActivityForResult(intent, 17);
                    } else {
                        // With no stored PIN the user is sent to set one, and Confirm has to be
                        // pressed again afterwards.
                        startActivity(new Intent(context, PinCodeSettingActivity.class));
                    }
                } else {
                    ToastUtils.showSimpleToast(context, getString(R.string.balance_not_enough));
                }
            }
        }
    }

    /**
     * Final step of a payment. A reply with a balance counts as success: Confirm becomes the
     * finish button and accountCreated is set. Any other reply re-enables Confirm so the user can
     * try again. In both cases the loading dialog is closed.
     */
    @Override
    public void setEosBroadcast(SingleBalance entity, int requestType) {
        if (entity != null && entity.getBalance() != null) {
            if (canDismissDialog(loadingDialog2)) {
                loadingDialog2.dismiss();
            }
            mSure.setText(R.string.finish_text);
            mSure.setEnabled(true);
            accountCreated = true;
            ToastUtils.showSimpleToastRes(context, R.string.account_create_success);
        } else {
            if (canDismissDialog(loadingDialog2)) {
                loadingDialog2.dismiss();
            }
            mSure.setEnabled(true);
            ToastUtils.showSimpleToastRes(context, R.string.tran_fail_text);
        }
    }

    /**
     * Collects the three encodings by tag: -1 newaccount, -2 buyram, -3 delegatebw. They may
     * arrive in any order, and the reply that brings the count to 3 starts the chain-info request
     * and passes on its own tag. An empty or missing encoding ends the attempt, closes the dialog
     * and re-enables Confirm.
     */
    @Override
    public void setEosEnCodeAbi(EnCodeABI entity, int requestType) {
        if (entity != null && !TextUtils.isEmpty(entity.getEncodeABI())) {
            switch (requestType) {
                case -1:
                    abiCount++;
                    newAccountAbi = entity.getEncodeABI();
                    break;
                case -2:
                    abiCount++;
                    ramBuyAbi = entity.getEncodeABI();
                    break;
                case -3:
                    abiCount++;
                    delegateAbi = entity.getEncodeABI();
                    break;
            }
            if (abiCount == 3) {
                presenter.getEosChainInfo(this, coinId, requestType);
            }
        } else {
            if (canDismissDialog(loadingDialog2)) {
                loadingDialog2.dismiss();
            }
            mSure.setEnabled(true);
            ToastUtils.showSimpleToastRes(context, R.string.tran_fail_text);
        }
    }

    /**
     * Builds the broadcast body from the chain info and the three encodings. The signature covers
     * all three actions in one transaction, signed with the stored EOS private key.
     */
    @Override
    public void setEosChainInfo(EosInfo entity, int requestType) {
        if (entity != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("action", "newaccount");
                json.put("coin_id", coinId);
                json.put("transaction_hash", "transaction_hash");
                json.put("from_address", coin.getAddress());
                json.put("to_address", account);
                // The total in EOS is passed through WalletUtils.toTenThousandUnits before it is
                // stored as the value.
                json.put("value", WalletUtils.toTenThousandUnits(total.toString()).toString());
                json.put("fee", String.valueOf(0));
                String signValue = WalletUtils.signEosTransactionWithResources("eosio", "newaccount", coin.getAddress(), false, entity.toString(), newAccountAbi, ramBuyAbi, delegateAbi, AppConfig.getInstance().getEosPrivateKey());
                json.put("data", signValue);
            } catch (JSONException e) {
                Logger.info("--------private--------->" + e.toString());
            }
            // Saved before sending so that an error code 998 in showError can resend exactly this
            // payload.
            broadcastObject = json;
            presenter.getEosBroadcast(this, json, requestType);
        } else {
            if (canDismissDialog(loadingDialog2)) {
                loadingDialog2.dismiss();
            }
            mSure.setEnabled(true);
            ToastUtils.showSimpleToastRes(context, R.string.tran_fail_text);
        }
    }

    /**
     * Sets the RAM cost and the total, and enables Confirm.
     */
    @Override
    public void setEosRamPrice(EosRam entity) {
        if (entity != null && !TextUtils.isEmpty(entity.getRamPrice())) {
            // Example: a server price of 0.05231 gives 0.20924, which is cut down to 0.2092.
            ramPrice = new BigDecimal(entity.getRamPrice()).multiply(new BigDecimal(4)).setScale(4, BigDecimal.ROUND_DOWN);
            if (ramPrice != null) {
                mSure.setEnabled(true);
            } else {
                mSure.setEnabled(false);
            }
            mRam.setText(getString(R.string.eos_create_ram) + getString(R.string.space_text) + getString(R.string.coin_detail_total_hu) + ramPrice + getString(R.string.space_text) + getString(R.string.eos_text) + getString(R.string.coin_detail_total_end));
            // With ramPrice 0.2092 the total is 0.4092, shown in both total fields.
            total = ramPrice.add(BigDecimal.valueOf(0.2));
            mTotal.setText(total.toString() + getString(R.string.space_text) + getString(R.string.eos_text));
            mTotalNum.setText(total.toString() + getString(R.string.space_text) + getString(R.string.eos_text));
        }
    }

    /**
     * Handles the result of the PIN screen opened with request code 17.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        switch (requestCode) {
            case 17:
                switch (resultCode) {
                    // Result 18 goes on to encoding, signing and broadcasting. If there is no RAM
                    // price yet, nothing happens and Confirm stays disabled.
                    case 18:
                        if (ramPrice != null) {
                            requestTransactionAbis();
                        }
                        break;
                    // Any other result, such as leaving the PIN screen, re-enables Confirm.
                    default:
                        mSure.setEnabled(true);
                        break;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Errors from the broadcast endpoint end the payment. The exception is a 400 whose inner code
     * is "998": it resends the saved payload with tag -3 and keeps the dialog up.
     */
    @Override
    public void showError(BasicResponse error, String moduleName) {
        // moduleName must not be null here, since equals is called on it.
        if (moduleName.equals("/api/Wallet/sendSignedTransaction")) {
            if (error != null && error.getCode() != null) {
                switch (error.getCode()) {
                    case 400:
                        if (error.getError() != null && error.getError().getCode() != null) {
                            if (error.getError().getCode().equals("998")) {
                                presenter.getEosBroadcast(this, broadcastObject, -3);
                                return;
                            } else {
                                WalletUtils.showResponseError(this, error, moduleName);
                            }
                        } else {
                            WalletUtils.showResponseError(this, error, moduleName);
                        }
                        break;
                    default:
                        WalletUtils.showResponseError(this, error, moduleName);
                        break;
                }
            } else {
                WalletUtils.showResponseError(this, error, moduleName);
            }
            // Reached for every broadcast error other than the 998 retry.
            if (canDismissDialog(loadingDialog2)) {
                loadingDialog2.dismiss();
            }
            mSure.setEnabled(true);
        } else {
            // Errors from any other endpoint restart encoding, signing and broadcasting from the
            // start, provided a payment is under way and a RAM price exists.
            if (ramPrice != null && loadingDialog2.isShowing()) {
                requestTransactionAbis();
            }
        }
    }

    /**
     * Arguments for the newaccount action. Owner and active get the same permission object:
     * threshold 1 with one key of weight 1, so publicKey alone meets both. On a JSONException the
     * partly filled object is still returned.
     */
    private JSONObject buildAccountParams() {
        JSONObject args = new JSONObject();
        try {
            args.put("creator", coin.getAddress());
            // The new account's field is named "newact" when Logger.debug is set and "name"
            // otherwise.
            args.put(Logger.debug ? "newact" : "name", account);
            JSONObject permInfo = new JSONObject();
            JSONArray keyObj = new JSONArray();
            JSONObject singlePermInfo = new JSONObject();
            singlePermInfo.put("key", publicKey).put("weight", 1);
            keyObj.put(singlePermInfo);
            permInfo.put("threshold", 1);
            permInfo.put("keys", keyObj);
            permInfo.put("accounts", new JSONArray());
            permInfo.put("waits", new JSONArray());
            args.put("owner", permInfo);
            args.put("active", permInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return args;
    }

    /**
     * Sends three encode requests tagged -1, -2 and -3, which setEosEnCodeAbi collects before
     * signing. The loading dialog stays up until a broadcast succeeds or the payment fails.
     */
    private void requestTransactionAbis() {
        // Reset so that a retry after an error counts its own three replies from zero.
        abiCount = 0;
        if (canShowDialog(loadingDialog2)) {
            loadingDialog2.show();
        }
        /**
         * 创建账号发送参数
         */
        JSONObject argsNewAccount = buildAccountParams();
        JSONObject newAccountParams = new JSONObject();
        try {
            newAccountParams.put("code", "eosio");
            newAccountParams.put("action", "newaccount");
            newAccountParams.put("coin_id", coinId);
            newAccountParams.put("args", argsNewAccount.toString());
            Logger.info("------newact------->" + argsNewAccount.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.getEosEnCodeAbi(this, newAccountParams, -1);
        /**
         * 创建账号的ram发送参数
         */
        JSONObject args = new JSONObject();
        JSONObject json = new JSONObject();
        try {
            // The RAM amount is ramPrice followed by the coin name, e.g. "0.2092 EOS", bought by
            // the payer for the new account.
            args.put("payer", coin.getAddress()).put("receiver", account).put("quant", ramPrice + " " + getString(R.string.eos_text));
            json.put("code", "eosio");
            json.put("action", "buyram");
            json.put("coin_id", coinId);
            json.put("args", args.toString());
            Logger.info("------ram------->" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.getEosEnCodeAbi(this, json, -2);
        /**
         * 质押发送参数
         */
        JSONObject net_cpu = new JSONObject();
        JSONObject jsonNet_Cpu = new JSONObject();
        try {
            // Stakes 0.1000 for net and 0.1000 for CPU from the payer to the new account, with
            // transfer set to 1.
            net_cpu.put("from", coin.getAddress()).put("receiver", account).put("stake_net_quantity","0.1000 "+ getString(R.string.eos_text)).put("stake_cpu_quantity","0.1000 "+ getString(R.string.eos_text)).put("transfer", 1);
            jsonNet_Cpu.put("code", "eosio");
            jsonNet_Cpu.put("action", "delegatebw");
            jsonNet_Cpu.put("coin_id", coinId);
            jsonNet_Cpu.put("args", net_cpu.toString());
            Logger.info("------net_cpu------->" + jsonNet_Cpu.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.getEosEnCodeAbi(this, jsonNet_Cpu, -3);
    }

    /**
     * Only Confirm does anything; the balance view is bound but its click is ignored.
     */
    @OnClick({R.id.pay_eos_balance, R.id.pay_eos_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_eos_balance:
                break;
            case R.id.pay_eos_sure:
                if (accountCreated) {
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
                } else {
                    // Tag -2 checks whether the new name already exists before any payment; the
                    // reply goes to setEosAccountInfo.
                    Map<String, String> map = new HashMap<>();
                    map.put("coin_id", coinId);
                    map.put("account", account);
                    presenter.getEosAccountInfo(this, map, -2);
                }
                break;
        }
    }

}

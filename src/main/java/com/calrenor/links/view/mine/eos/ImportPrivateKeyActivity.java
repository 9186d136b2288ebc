/*
 * Imports an EOS private key by adding this wallet's own public key to every EOS account the typed
 * key controls, then storing those account names as the wallet's EOS coin addresses. A click on
 * confirm checks the key and looks up accounts by its public key. Presenter callbacks then run in
 * a chain for each account index: account info, ABI encoding of an updateauth action, chain info,
 * signing with the typed key, and broadcast. The index passed through each call picks the account
 * name in accountNames and the ABI in encodedAbis. initListener must run before a click, since it
 * loads the wallet, its EOS coins and their addresses.
 */
package com.calrenor.links.view.mine.eos;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravidor.tokencore.TxEOS;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Client;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.EnCodeABI;
import com.calrenor.links.model.bean.EosAccountInfo;
import com.calrenor.links.model.bean.EosInfo;
import com.calrenor.links.model.bean.EosRam;
import com.calrenor.links.model.bean.HDWallet;
import com.calrenor.links.model.bean.Key;
import com.calrenor.links.model.bean.RawUser;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.model.bean.WalletCoin;
import com.calrenor.links.presenter.EosPresenter;
import com.calrenor.links.presenter.WalletPresenter;
import com.calrenor.links.presenter.impl.EosPresenterImpl;
import com.calrenor.links.presenter.impl.WalletPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.StringUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.customeview.KeyboardHelper;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.views.EosView;
import com.calrenor.links.view.views.WalletView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportPrivateKeyActivity extends BaseActivity implements EosView, WalletView {

    @BindView(R.id.import_private_root)
    LinearLayout mroot;
    @BindView(R.id.import_private_title)
    TitleBar mTitleBar;
    @BindView(R.id.import_private_edit)
    EditText mEdit;
    @BindView(R.id.import_private_sure)
    TextView mSure;
    @BindView(R.id.import_private_memo)
    TextView mMemo;

    private InputMethodManager inputMethodManager;
    private Dialog progressDialog;
    private KeyboardHelper keyboardObserver;
    private EosPresenter eosPresenter;
    private WalletPresenter walletPresenter;
    private Wallet wallet;
    private List<Coin> coins;
    /**
     * The last EOS coin with an empty address, found in initListener. When it is set, a bound
     * account name fills that empty address instead of adding new coin rows.
     */
    private Coin emptyAddressCoin = null;
    private WalletDatabaseHelper database;
    /**
     * Account names returned by the lookup. Every position passed through the presenter callbacks
     * is an index into this list.
     */
    private List<String> accountNames;
    private List<Coin> walletCoins;
    /**
     * The encoded updateauth ABI for each account position. setEosEnCodeAbi writes it and
     * setEosChainInfo reads it when signing.
     */
    private Map<Integer, String> encodedAbis = new HashMap<>();
    /**
     * Addresses of the wallet's EOS coins at load time, empty ones included. An account name
     * already in this list is not written again after broadcast.
     */
    private List<String> addresses = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_import_private;
    }

    @Override
    public void initData(Bundle bundle) {
        initTitleBar(mTitleBar, R.string.import_with_private);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboardObserver = new KeyboardHelper(mroot);
        eosPresenter = new EosPresenterImpl(this);
        walletPresenter = new WalletPresenterImpl(this);
    }

    @Override
    public void initView() {
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
                finish();
            }
        });
        // Hiding the keyboard also makes the edit unfocusable. Tapping the edit goes through
        // onViewClicked to WalletUtils.showKeyboard.
        keyboardObserver.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                if (mEdit != null) {
                    mEdit.clearFocus();
                    mEdit.setFocusable(false);
                }
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
            }
        });
        // Returning false lets the touch keep going to child views after the keyboard is hidden.
        mroot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
                return false;
            }
        });
        mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    mEdit.setGravity(Gravity.CENTER_VERTICAL);
                    // Only exactly 51 characters enable confirm, so 50 or 52 leave it disabled.
                    // The click handler checks the same length again on the trimmed text.
                    if (str.length() == 51) {
                        mSure.setEnabled(true);
                    } else {
                        mSure.setEnabled(false);
                    }
                } else {
                    // Empty text pins the text to the top, disables confirm and hides any earlier
                    // error memo.
                    mEdit.setGravity(Gravity.NO_GRAVITY | Gravity.TOP);
                    mSure.setEnabled(false);
                    mMemo.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initListener() {
        progressDialog = DialogUtils.createLoadingDialogWithText(this, getString(R.string.import_ing_wait));
        database = WalletDatabaseHelper.getInstance();
        wallet = (Wallet) getIntent().getSerializableExtra("wallet");
        // If the intent carries no wallet, the first stored wallet is used.
        wallet = (wallet == null ? (Wallet) database.getAllWallets().get(0) : wallet);
        try {
            coins = database.getCoinsByCoinId(wallet, getString(R.string.eos_text));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // coins stays null if the query throws, and then no addresses are collected.
        if (coins != null) {
            for (int i = 0; i < coins.size(); i++) {
                if (TextUtils.isEmpty(coins.get(i).getAddress())) {
                    emptyAddressCoin = coins.get(i);
                }
                addresses.add(coins.get(i).getAddress());
            }
        }
    }

    @OnClick({R.id.import_private_edit, R.id.import_private_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.import_private_edit: {
                WalletUtils.showKeyboard(inputMethodManager, mEdit);
                break;
            }
            case R.id.import_private_sure: {
                inputMethodManager.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
                final String key = mEdit.getText().toString().trim();
                // Each failed check (length, format, or an empty derived public key) shows the
                // same private_error memo and makes no network call.
                if (key.length() == 51) {
                    if (StringUtils.isValidPrivateKey(key)) {
                        final String publickey = TxEOS.privateKeyToPublicKey(key);
                        if (!TextUtils.isEmpty(publickey)) {
                            if (canShowDialog(progressDialog)) {
                                progressDialog.show();
                            }
                            Map<String, String> params = new HashMap<>();
                            // The account lookup is keyed by the derived public key. Its reply
                            // arrives in setEosAccount, or in showError on failure.
                            params.put("public_key", publickey);
                            params.put("is_test", "0");
                            eosPresenter.getEosAccount(this, params);
                            CryptoUtils.sha256Hex("moasiawedmasd");
                        } else {
                            showMemo(R.string.private_error);
                        }
                    } else {
                        showMemo(R.string.private_error);
                    }

                } else {
                    showMemo(R.string.private_error);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        inputMethodManager.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
        super.onBackPressed();
    }

    @Override
    public void setCoinTicker(Ticker ticker) {
    }

    @Override
    public void setCreateRawUser(RawUser rawUser) {
    }

    @Override
    public void setEosRamPrice(EosRam eosRam) {
    }

    @Override
    public void setSingleBalance(SingleBalance singleBalance, Coin response, int type, int position, String action) {
    }

    @Override
    public void setHDWalletData(HDWallet hdWallet, String param, int coinId) {
    }

    @Override
    public void showError(BasicResponse basicResponse, String apiName) {
        // For the account lookup, code 29007 maps to the not-found memo; any other response goes
        // to the generic handler.
        if (apiName.equals("/api/Wallet/getKeyAccounts")) {
            if (basicResponse != null && basicResponse.getError() != null && basicResponse.getError().getCode() != null) {
                if (basicResponse.getError().getCode().equals("29007")) {
                    showMemo(R.string.cant_find_account);
                } else {
                    WalletUtils.showResponseError(this, basicResponse, apiName);
                }
            } else {
                WalletUtils.showResponseError(this, basicResponse, apiName);
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else if (apiName.equals("/api/Wallet/sendSignedTransaction")) {
            if (basicResponse != null && basicResponse.getError() != null && basicResponse.getError().getCode() != null) {
                if (basicResponse.getError().getCode().equals("23023")) {
                    showMemo(R.string.cpu_not_enough);
                }
                if (!TextUtils.isEmpty(basicResponse.getError().getMessage())) {
                    ToastUtils.showSimpleToast(context, basicResponse.getError().getMessage());
                }
            } else {
                WalletUtils.showResponseError(this, basicResponse, apiName);
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else {
            WalletUtils.showResponseError(this, basicResponse, apiName);
        }
    }

    @Override
    public void setCreateClient(Client client) {
        if (client != null) {
            Logger.info("---------client----------->success");
        }
    }

    @Override
    public void setEosAccount(EOSAccount eosAccount) {
        // A null reply or a null name list leaves the dialog showing. An empty list dismisses it
        // and shows the private_error memo.
        if (eosAccount != null && eosAccount.getAccount_names() != null) {
            if (eosAccount.getAccount_names().size() > 0) {
                accountNames = eosAccount.getAccount_names();
                // Sends one info request per account, each tagged with its index so later
                // callbacks can find the name.
                for (int i = 0; i < accountNames.size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("coin_id", getString(R.string.eos_text));
                    map.put("account", accountNames.get(i));
                    eosPresenter.getEosAccountInfo(this, map, i);
                }
            } else {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                showMemo(R.string.private_error);
            }
        }
    }

    @Override
    public void setEosAccountInfo(EosAccountInfo eosAccountInfo, final int position) {
        if (eosAccountInfo != null && eosAccountInfo.getAccount() != null && eosAccountInfo.getAccount().getPermissions() != null) {
            // Looks for the permission named active whose parent is owner. Its required_auth is
            // the key set that gets extended.
            int authIndex = -1;
            for (int j = 0; j < eosAccountInfo.getAccount().getPermissions().size(); j++) {
                if (eosAccountInfo.getAccount().getPermissions().get(j).getParent().equals("owner") && eosAccountInfo.getAccount().getPermissions().get(j).getPerm_name().equals("active")) {
                    authIndex = j;
                    break;
                }
            }
            if (eosAccountInfo.getAccount().getPermissions().get(authIndex).getRequired_auth() != null) {
                JSONObject args = buildAuthJson(eosAccountInfo.getAccount().getPermissions().get(authIndex).getRequired_auth(), accountNames.get(position));
                // A null result means the wallet key is already in the active permission. The
                // chain then stops for this account with an already-bound toast.
                if (args != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("code", "eosio");
                        obj.put("action", "updateauth");
                        obj.put("coin_id", getString(R.string.eos_text));
                        obj.put("args", args.toString());
                        Logger.info("------info------->" + args.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    eosPresenter.getEosEnCodeAbi(this, obj, position);
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showSimpleToast(context, getString(R.string.private_already_bind));
                }
            }
        }
    }

    @Override
    public void setEosBroadcast(SingleBalance singleBalance, int position) {
        // A reply without a balance counts as failure: the dialog closes and no coin is written.
        if (singleBalance == null || singleBalance.getBalance() == null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            return;
        }
        if (singleBalance != null && singleBalance.getBalance() != null) {
            Logger.info("------bind------>success");
            String addr = accountNames.get(position);
            List<Coin> coins = null;
            try {
                // Reloads the wallet's coins with FId 3. These rows receive the account name.
                coins = database.getCoinsByFId(wallet, 3);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // An account name that is already stored as an address is left alone.
            if (!addresses.contains(addr)) {
                // With an empty-address coin, every reloaded coin whose address equals that empty
                // address is updated in place with the account name.
                if (emptyAddressCoin != null) {
                    if (coins != null) {
                        for (int i = 0; i < coins.size(); i++) {
                            if (coins.get(i).getAddress().equals(emptyAddressCoin.getAddress())) {
                                coins.get(i).setAddress(addr);
                                database.updateCoin(coins.get(i));
                            }
                        }
                    }
                } else {
                    // Otherwise the first coin's address acts as the group key, and each coin
                    // sharing it is copied under the account name. For example, addresses A, A, B
                    // produce two new rows.
                    String address = "";
                    for (int i = 0; i < coins.size(); i++) {
                        if (i == 0) {
                            address = coins.get(i).getAddress();
                            saveCoinAddress(coins.get(i), addr);
                        } else {
                            if (coins.get(i).getAddress().equals(address)) {
                                saveCoinAddress(coins.get(i), addr);
                            }
                        }
                    }
                }
            }
        }
        try {
            walletCoins = database.getCoinsOfWallet(wallet);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (walletCoins != null) {
            // A BLE wallet also registers a client with every non-empty coin address.
            if (wallet != null && wallet.isBleWallet()) {
                walletPresenter.getCreateClient(this, buildKeysJson(walletCoins));
            }
        }
        if (canDismissDialog(progressDialog)) {
            progressDialog.dismiss();
        }
        ToastUtils.showSimpleToast(context, getString(R.string.private_import_success));
        inputMethodManager.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
        // Sets the shared refresh-coin flag and closes the activity. This happens on the first
        // successful broadcast, even when several accounts were found.
        AppConfig.getInstance().setRefreshCoin(true);
        finish();
    }

    @Override
    public void setEosEnCodeAbi(EnCodeABI enCodeABI, int position) {
        if (enCodeABI != null && enCodeABI.getEncodeABI() != null) {
            encodedAbis.put(position, enCodeABI.getEncodeABI());
            eosPresenter.getEosChainInfo(this, getString(R.string.eos_text), position);
        }
    }

    @Override
    public void setEosChainInfo(EosInfo eosInfo, int position) {
        if (eosInfo != null) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("action", "updateauth");
                obj.put("coin_id", getString(R.string.eos_text));
                // The account is both sender and receiver, with zero value and fee, because the
                // action moves no tokens.
                obj.put("transaction_hash", "transaction_hash");
                obj.put("from_address", accountNames.get(position));
                obj.put("to_address", accountNames.get(position));
                obj.put("value", "0");
                obj.put("fee", "0");
                // The updateauth action is signed with the private key typed into the edit. The
                // signature also uses the chain info string and this account's encoded ABI.
                obj.put("data", WalletUtils.signEosAction("eosio", "updateauth", accountNames.get(position), true, eosInfo.toString(), encodedAbis.get(position), mEdit.getText().toString().trim()));
                eosPresenter.getEosBroadcast(this, obj, position);
            } catch (JSONException e) {
                Logger.info("--------private--------->" + e.toString());
            }
        }
    }

    // Builds the updateauth arguments that add this wallet's key to the account's active permission;
    // returns null when the key is already part of it.
    private JSONObject buildAuthJson(EosAccountInfo.EAccount.EosPermission.Auth auth, String account) {

        List<Key> keys = new ArrayList<>();
        JSONObject object = new JSONObject();
        JSONObject object1 = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            object.put("account", account);
            // The added key is the wallet's own, not the typed one: the BLE wallet's EOS address,
            // or else the public key derived from the EOS private key held in AppConfig.
            String pubkey;
            if (wallet != null && wallet.isBleWallet()) {
                pubkey = wallet.getBleEosAddress();
            } else {
                pubkey = TxEOS.privateKeyToPublicKey(AppConfig.getInstance().getEosPrivateKey());
            }
            // Existing keys keep their weights. A match at any position returns null at once.
            for (EosAccountInfo.EAccount.EosPermission.Auth.EosPublic bean : auth.getKeys()) {
                if (pubkey.equals(bean.getKey())) {
                    return null;
                }
                keys.add(new Key(bean.getKey(), bean.getWeight()));
            }
            // The new key gets weight 1 and the list is ordered by key string. For existing keys B
            // and D and new key C, the array becomes B, C, D.
            keys.add(new Key(pubkey, 1));
            Collections.sort(keys, new Comparator<Key>() {
                @Override
                public int compare(Key t1, Key t2) {
                    return t1.getKey().compareTo(t2.getKey());
                }
            });
            for (int i = 0; i < keys.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("key", keys.get(i).getKey());
                Logger.info("-----key(" + i + ")----->" + keys.get(i).getKey());
                json.put("weight", keys.get(i).getWeight());
                array.put(json);
            }
            Logger.info("------key---->" + pubkey);
            object1.put("accounts", new JSONArray());
            object1.put("keys", array);
            // The existing threshold is kept. With threshold 1, the added key of weight 1 alone
            // meets it.
            object1.put("threshold", auth.getThreshold());
            object1.put("waits", new JSONArray());
            object.put("auth", object1);
            object.put("parent", "owner");
            object.put("permission", "active");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Collects coinid and address for each coin with a non-empty address. clientid is "03"
     * followed by the SHA-256 hex of the ETH address, 66 characters when the hex is 64.
     */
    private JSONObject buildKeysJson(List<Coin> coins) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < coins.size(); i++) {
                if (!TextUtils.isEmpty(coins.get(i).getAddress())) {
                    JSONObject obj = new JSONObject();
                    obj.put("coinid", coins.get(i).getCoinid());
                    obj.put("addr", coins.get(i).getAddress());
                    array.put(obj);
                }
            }
            json.put("keys", array);
            json.put("clientid", "03" + CryptoUtils.sha256Hex(AppConfig.getInstance().getEthAddress()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The memo stays visible until the edit text is emptied.
     */
    private void showMemo(int id) {
        mMemo.setVisibility(View.VISIBLE);
        mMemo.setText(id);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long press on delete clears the whole key at once.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            mEdit.getText().clear();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inserts a copy that carries the new address and links it to this wallet through a WalletCoin
     * row.
     */
    private void saveCoinAddress(Coin coin, String addr) {
        Coin mCoin = coin.copy(coin);
        mCoin.setAddress(addr);
        WalletCoin wc = new WalletCoin();
        wc.setWallet(wallet);
        wc.setCoin(mCoin);
        database.insertCoin(mCoin);
        database.insertWalletCoin(wc);
        Logger.info("--------updateCoin_whenDataBase_up--------->" + mCoin.getTitle() + "--------updateCoin_coin_eos_address--------->" + mCoin.getAddress());
    }
}

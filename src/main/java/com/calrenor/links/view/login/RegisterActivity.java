/*
 * Runs a phone-number sign-up screen: three text watchers keep validity flags for the phone,
 * password and verification code, and enable the confirm button only when all three hold.
 * Requesting a code posts a form through the phone presenter, and confirming sends a register body
 * through the user presenter. A successful register immediately triggers a login, and setLogin
 * stores the token and profile in AppConfig before finishing. Separately, initListener sends the
 * first stored wallet's coin addresses as client keys, then setCreateClient asks for a raw user,
 * whose result may redirect to the login screen. The phone, password and loginJson fields are
 * shared between these callbacks, so onEntered must have stored password before setRegister or the
 * register error path hash it.
 */
package com.calrenor.links.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.AdvertSave;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Client;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Country;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.HDWallet;
import com.calrenor.links.model.bean.RawUser;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.User;
import com.calrenor.links.model.bean.Verify;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.presenter.PhonePresenter;
import com.calrenor.links.presenter.UserPresenter;
import com.calrenor.links.presenter.WalletPresenter;
import com.calrenor.links.presenter.impl.PhonePresenterImpl;
import com.calrenor.links.presenter.impl.UserPresenterImpl;
import com.calrenor.links.presenter.impl.WalletPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.SmsCountdown;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.KeyboardHelper;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.listener.interfaces.PassWordEnterViewListener;
import com.calrenor.links.view.mine.mobile.CountryBookActivity;
import com.calrenor.links.view.views.PhoneView;
import com.calrenor.links.view.views.UserView;
import com.calrenor.links.view.views.WalletView;
import com.calrenor.links.view.wallet.pin.PasswordEntryKeyboardView;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the view interfaces of the three presenters built in initListener plus the custom
 * keyboard's listener, so every network and keyboard result returns to this one activity;
 * callbacks this screen does not use are empty.
 */
public class RegisterActivity extends BaseActivity implements PassWordEnterViewListener, PhoneView, UserView, WalletView, PasswordEntryKeyboardView.KeyboardListener {
    @BindView(R.id.register_title)
    TitleBar mTitleBar;
    @BindView(R.id.register_root)
    RelativeLayout mroot;
    @BindView(R.id.register_choose_group)
    RelativeLayout mChooseGroup;
    @BindView(R.id.register_phone_group)
    LinearLayout mPhoneGroup;
    @BindView(R.id.register_phone_country)
    TextView mCountry;
    @BindView(R.id.register_phone_code)
    TextView mPhoneCode;
    @BindView(R.id.register_phone_edit)
    EditText mPhoneEdit;
    @BindView(R.id.register_pwd_edit)
    EditText mPwdEdit;
    @BindView(R.id.register_vcode_edit)
    EditText mVcodeEdit;
    @BindView(R.id.register_phone_get)
    TextView mPhoneGet;
    @BindView(R.id.register_invite_edit)
    EditText mInviteEdit;
    @BindView(R.id.register_sure_btn)
    TextView mSureBtn;
    @BindView(R.id.register_kv)
    PasswordEntryKeyboardView mKv;
    private Vibrator vibrator;
    private Animation wrongAnimation;
    private InputMethodManager inputMethodManager;
    private KeyboardHelper keyboardLayoutHelper;
    /**
     * phone is refreshed on every click and in setRegister; password is set only by onEntered
     * after the strength check and is hashed into both the register and the login bodies.
     */
    private String phone, verifyCode, password;
    private Country country;
    /**
     * registerJson is rebuilt on each confirm, clientKeysJson is stored by buildKeysJson so error
     * code 23030 can resend it, and loginJson is rebuilt by setRegister and showError.
     */
    private JSONObject registerJson, clientKeysJson, loginJson;
    private WalletPresenter walletPresenter;
    private WalletDatabaseHelper appDatabase;
    private UserPresenter userPresenter;
    private PhonePresenter phonePresenter;
    private SmsCountdown getCodeHelper;
    /**
     * Written by the three text watchers; codeSent is set by setSmsCodeForget once a code request
     * succeeds.
     */
    private boolean phoneValid = false, pwdValid = false, vcodeValid = false, codeSent = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * initView calls keyboardLayoutHelper.setKeyboardListener, so it depends on the helper created
     * here already existing.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.register_text);
        vibrator = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);
        // Loaded once and replayed by showKeyboard whenever a field is rejected.
        wrongAnimation = AnimationUtils.loadAnimation(context, R.anim.pin_code_wrong);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The helper watches the root layout to report when the system keyboard appears or hides.
        keyboardLayoutHelper = new KeyboardHelper(mroot);
    }

    @Override
    public void initView() {
        // The back arrow closes the system keyboard before finishing, the same as onBackPressed.
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
        mKv.setListener(this);
        // When the system keyboard hides, the phone and code fields drop focus and stop being
        // focusable, while the password field, which uses the custom keyboard mKv, only has that
        // keyboard hidden.
        keyboardLayoutHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                if (mPhoneEdit != null) {
                    mPhoneEdit.clearFocus();
                    mPhoneEdit.setFocusable(false);
                }
                if (mVcodeEdit != null) {
                    mVcodeEdit.clearFocus();
                    mVcodeEdit.setFocusable(false);
                }
                if (mPwdEdit != null) {
                    mPwdEdit.clearFocus();
                    if (mKv != null) {
                        mKv.hideKeyboard();
                    }
                }
            }

            @Override
            public void onKeyboardShown(int height) {

            }
        });
        // Touching the empty root area hides both keyboards; returning false lets the touch carry
        // on to other handlers.
        mroot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mKv.hideKeyboard();
                inputMethodManager.hideSoftInputFromWindow(mPhoneEdit.getWindowToken(), 0);
                return false;
            }
        });
        // Uses getCodeHelper, which is only created in initListener, so this watcher relies on
        // that having run before the user types.
        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed first, so input of only spaces counts as empty and disables both
                // buttons.
                String phonenum = s.toString().trim();
                if (TextUtils.isEmpty(phonenum)) {
                    phoneValid = false;
                    codeSent = false;
                    getCodeHelper.setButtonState(false, getString(R.string.get_valide_code));
                    mSureBtn.setEnabled(false);
                } else {
                    if (WalletUtils.isNumeric(phonenum)) {
                        phoneValid = true;
                        // Once a code has been sent, the countdown controls the button and the
                        // watcher stops enabling it. codeSent is cleared when the phone field is
                        // emptied or holds a non-number, so a new code can be requested for a retyped number.
                        if (!codeSent) {
                            getCodeHelper.setButtonState(true, getString(R.string.get_valide_code));
                        }
                        // For example, with "13800000000" typed, pwdValid true and vcodeValid
                        // false, the confirm button stays disabled.
                        if (pwdValid && vcodeValid) {
                            mSureBtn.setEnabled(true);
                        } else {
                            mSureBtn.setEnabled(false);
                        }
                    } else {
                        phoneValid = false;
                        codeSent = false;
                        getCodeHelper.setButtonState(false, getString(R.string.get_valide_code));
                        mSureBtn.setEnabled(false);
                    }

                }
            }
        });
        // Only isAlphanumeric is checked here; the stronger isStrongPassword test runs later in
        // onEntered.
        mPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString().trim();
                if (WalletUtils.isAlphanumeric(pwd)) {
                    pwdValid = true;
                    if (phoneValid && vcodeValid) {
                        mSureBtn.setEnabled(true);
                    } else {
                        mSureBtn.setEnabled(false);
                    }
                } else {
                    pwdValid = false;
                    mSureBtn.setEnabled(false);
                }
            }
        });
        mVcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, "12345" disables confirm, while "123456" enables it once phoneValid
                // and pwdValid are both true.
                String vcode = s.toString().trim();
                // The verification code must be exactly six characters
                if (TextUtils.isEmpty(vcode) || vcode.length() != 6) {
                    vcodeValid = false;
                    mSureBtn.setEnabled(false);
                } else {
                    vcodeValid = true;
                    if (phoneValid && pwdValid) {
                        mSureBtn.setEnabled(true);
                    } else {
                        mSureBtn.setEnabled(false);
                    }
                }
            }
        });
        // Mirrors the phone field's focus onto the group's selected state so the layout can
        // highlight it.
        mPhoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPhoneGroup.setSelected(true);
                } else {
                    mPhoneGroup.setSelected(false);
                }
            }
        });
        // The password field is typed through the custom keyboard mKv instead of the system input
        // method.
        mKv.registerEditTexts(new EditText[]{mPwdEdit});
    }

    /**
     * Builds the presenters and the SMS countdown, preselects a default country by name only, and
     * starts the client-key upload. The default Country carries no phone code set here, so the
     * code button asks the user to choose a country until the picker returns one.
     */
    @Override
    public void initListener() {
        appDatabase = WalletDatabaseHelper.getInstance();
        phonePresenter = new PhonePresenterImpl(this);
        userPresenter = new UserPresenterImpl(this);
        walletPresenter = new WalletPresenterImpl(this);
        getCodeHelper = new SmsCountdown(mPhoneGet);
        getCodeHelper.setButtonState(false, getString(R.string.get_valide_code));
        country = new Country();
        country.setCountryName(getString(R.string.china_text));
        mCountry.setText(getString(R.string.china_text));
        mKv.hideKeyboard();
        List<Coin> coins;
        // Uses the first wallet the database returns; its client id becomes the "clientid" value
        // of the keys body.
        Wallet wallet = appDatabase.getAllWallets().get(0);
        try {
            coins = appDatabase.getCoinsOfWallet(wallet);
        } catch (SQLException e) {
            e.printStackTrace();
            coins = null;
        }
        if (coins != null) {
            // buildKeysJson also stores the body in clientKeysJson for the resend in showError.
            walletPresenter.getCreateClient(this, buildKeysJson(coins, wallet.getClientid()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Result of the country picker started from onViewClicked
        if (requestCode == 42 && resultCode == 43) {
            if (data != null) {
                // A missing extra leaves the field null, which makes the code button show the
                // choose-country prompt until another country is picked.
                country = (Country) data.getSerializableExtra("country");
                if (country != null) {
                    mCountry.setText(country.getCountryName());
                    // The code label is the country_code_letter string followed by the picked
                    // country's phone code.
                    mPhoneCode.setText(getString(R.string.country_code_letter) + country.getPhoneCode());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.register_choose_group, R.id.register_phone_edit, R.id.register_pwd_edit, R.id.register_vcode_edit, R.id.register_phone_get, R.id.register_sure_btn})
    public void onViewClicked(View view) {
        // Stored on every click, including a tap on a field, so showError's login body uses the
        // phone as it read at the last click.
        phone = mPhoneEdit.getText().toString().trim();
        // This local string shadows the country field; the field itself is reached through
        // this.country below.
        String country = mCountry.getText().toString().trim();
        switch (view.getId()) {
            case R.id.register_choose_group:
                hideKeyboard();
                Intent intent = new Intent(context, CountryBookActivity.class);
                // Request code 42 is the value onActivityResult checks for the picker's reply.
                intent.putExtra("type", 3);
                startActivityForResult(intent, 42);
                break;
            case R.id.register_phone_edit:
                WalletUtils.showKeyboard(inputMethodManager, mPhoneEdit);
                mKv.hideKeyboard();
                break;
            case R.id.register_vcode_edit:
                WalletUtils.showKeyboard(inputMethodManager, mVcodeEdit);
                mKv.hideKeyboard();
                break;
            // The password field uses the custom keyboard: hide the system one, focus the field,
            // then show mKv.
            case R.id.register_pwd_edit:
                inputMethodManager.hideSoftInputFromWindow(mPhoneEdit.getWindowToken(), 0);
                mPwdEdit.requestFocus();
                mKv.showKeyboard();
                break;
            case R.id.register_phone_get:
                // The request goes out only if the country label is non-empty and is not the
                // choose prompt, and the picked country has a non-empty phone code.
                if (TextUtils.isEmpty(country) || country.equals(getString(R.string.choose_phone_code)) || this.country == null
                        || TextUtils.isEmpty(this.country.getPhoneCode())) {
                    ToastUtils.showSimpleToastRes(context, R.string.choose_phone_code);
                } else {
                    Map<String, String> formdata = new HashMap<String, String>();
                    formdata.put("type", "1");
                    formdata.put("mobile", phone);
                    formdata.put("areaCode", this.country.getPhoneCode());
                    formdata.put("countryCode", this.country.getCountryCode());
                    // The same "03" plus SHA-256 hex of the stored ETH address is sent as
                    // client_id in the register, login and raw-user bodies.
                    formdata.put("client_id", "03" + CryptoUtils.sha256Hex(AppConfig.getInstance().getEthAddress()));
                    // The reply arrives in setSmsCodeForget, which starts the countdown on
                    // success.
                    phonePresenter.getSmsCodeForget(this, formdata);
                }
                break;
            case R.id.register_sure_btn:
                // The confirm button runs the same path as the custom keyboard's enter key,
                // passing the password field's current text.
                onEntered(mPwdEdit.getEditableText());
                break;
        }
    }

    /**
     * Rejects a field: plays the shake animation, vibrates for 100 ms and clears the text.
     * Clearing fires that field's watcher, so for the phone field phoneValid and codeSent both
     * become false and both buttons disable.
     */
    public void showKeyboard(EditText editText) {
        editText.startAnimation(wrongAnimation);
        vibrator.vibrate(100);
        editText.setText("");
    }

    /**
     * Checks only that the phone is numeric and the password strong; the code length is left to
     * the watcher that gates the confirm button.
     */
    @Override
    public void onEntered(CharSequence keyEntered) {
        String phone = mPhoneEdit.getText().toString().trim();
        verifyCode = mVcodeEdit.getText().toString().trim();
        if (WalletUtils.isNumeric(phone)) {
            if (WalletUtils.isStrongPassword(keyEntered.toString())) {
                // Kept unhashed in the field so that setRegister and showError can hash it again
                // for the login body.
                password = keyEntered.toString();
                AdvertSave advertSave = AppConfig.getInstance().getAdvertisingData();
                registerJson = new JSONObject();
                try {
                    registerJson.put("nickname", phone);
                    registerJson.put("password", CryptoUtils.sha256Hex(password));
                    registerJson.put("client_id", "03" + CryptoUtils.sha256Hex(AppConfig.getInstance().getEthAddress()));
                    registerJson.put("mobile", phone);
                    // The coin_id is the advert title when one is stored and non-empty, otherwise
                    // the trx_text string.
                    if (advertSave != null && !TextUtils.isEmpty(advertSave.getTitle())) {
                        registerJson.put("coin_id", advertSave.getTitle());
                    } else {
                        registerJson.put("coin_id", getString(R.string.trx_text));
                    }
                    registerJson.put("verify_code", verifyCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The reply arrives in setRegister on success or in showError under the register
                // URL.
                userPresenter.getUserRegister(this, registerJson);
            } else {
                ToastUtils.showSimpleToastRes(context, R.string.pwd_format_error);
                showKeyboard(mPwdEdit);
            }
        } else {
            ToastUtils.showSimpleToastRes(context, R.string.phone_format_error);
            showKeyboard(mPhoneEdit);
        }
    }


    @Override
    public void setUserInfo(User user) {

    }

    @Override
    public void setUpdatePwd(Result result) {

    }

    /**
     * A null user is ignored and the screen stays open. Otherwise the token, nickname and phone
     * are stored only when non-empty, while the user id is set to 1 and the logged-in flag to true
     * in every case.
     */
    @Override
    public void setLogin(User user) {
        if (user != null) {
            if (!TextUtils.isEmpty(user.getAccessToken())) {
                AppConfig.getInstance().setUserToken(user.getAccessToken());
            }
            if (!TextUtils.isEmpty(user.getNickname())) {
                AppConfig.getInstance().setIsSetAccount(user.getNickname());
            }
            AppConfig.getInstance().setUserId(1);
            AppConfig.getInstance().setLoggedIn(true);
            if (!TextUtils.isEmpty(user.getMobile())) {
                AppConfig.getInstance().setUserPhone(user.getMobile());
            }
            ToastUtils.showSimpleToast(context, getString(R.string.login_success));
            // Result code 66 tells the starting activity that login succeeded.
            setResult(66);
            hideKeyboard();
            finish();
        }
    }

    @Override
    public void setLogout(BaseResult baseResult) {

    }

    @Override
    public void setVerifyCode(Verify verify) {

    }

    /**
     * Any non-null result chains straight into login, using the phone field as it reads now and
     * the password stored by onEntered.
     */
    @Override
    public void setRegister(BaseResult baseResult) {
        if (baseResult != null) {
            phone = mPhoneEdit.getText().toString().trim();
            // loginJson is rebuilt here from the current phone and password.
            loginJson = null;
            if (loginJson == null) {
                loginJson = new JSONObject();
                try {
                    loginJson.put("nickname", phone);
                    loginJson.put("mobile", phone);
                    loginJson.put("password", CryptoUtils.sha256Hex(password));
                    loginJson.put("client_id", "03" + CryptoUtils.sha256Hex(AppConfig.getInstance().getEthAddress()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            userPresenter.getUserLogin(this, loginJson);
        }
    }

    @Override
    public void setSmsCode(Result result) {

    }

    /**
     * A null result leaves the button as it was; success starts the countdown and sets codeSent so
     * the phone watcher stops re-enabling the button.
     */
    @Override
    public void setSmsCodeForget(Result result) {
        if (result != null) {
            ToastUtils.showSimpleToast(context, getString(R.string.vcode_already_send));
            getCodeHelper.start();
            codeSent = true;
        }
    }

    /**
     * Only failures of the register URL get special handling; every other URL goes straight to the
     * generic error display.
     */
    @Override
    public void showError(BasicResponse basicResponse, String url) {
        if (url.equals("/api/Users/register")) {
            // A transport or server error object is shown and ends handling before any code is
            // read.
            if (basicResponse.getError() != null) {
                WalletUtils.showResponseError(RegisterActivity.this, basicResponse, url);
                return;
            }
            BaseResult baseResult = null;
            try {
                // The cast throws if the response is not a Result; that is caught and logged,
                // leaving baseResult null so the generic error is shown.
                baseResult = ((Result) basicResponse).getData();
            } catch (Exception e) {
                Logger.info("----------error---------->" + e.getMessage());
            }
            if (baseResult != null) {
                // getCode returns a boxed value, so it is checked for null before the ==
                // comparisons unbox it.
                if (baseResult.getCode() != null) {
                    if (baseResult.getCode() == 23032) {
                        // Show the error, then log in with the entered credentials
                        WalletUtils.showResponseError(RegisterActivity.this, basicResponse, url);
                        // This replaces any earlier loginJson. It uses the phone stored by the
                        // last click and the password stored by onEntered; setRegister builds it
                        // again from the phone field.
                        loginJson = new JSONObject();
                        try {
                            loginJson.put("nickname", phone);
                            loginJson.put("mobile", phone);
                            loginJson.put("password", CryptoUtils.sha256Hex(password));
                            loginJson.put("client_id", "03" + CryptoUtils.sha256Hex(AppConfig.getInstance().getEthAddress()));
                            userPresenter.getUserLogin(RegisterActivity.this, loginJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (baseResult.getCode() == 23030) {
                        // Send the wallet's client keys again
                        if (clientKeysJson != null) {
                            // A successful resend reaches setCreateClient again, which goes on to
                            // request the raw user.
                            walletPresenter.getCreateClient(this, clientKeysJson);
                        }
                    } else {
                        WalletUtils.showResponseError(RegisterActivity.this, basicResponse, url);
                    }
                } else {
                    WalletUtils.showResponseError(RegisterActivity.this, basicResponse, url);
                }
            } else {
                WalletUtils.showResponseError(RegisterActivity.this, basicResponse, url);
            }
        } else {
            WalletUtils.showResponseError(RegisterActivity.this, basicResponse, url);
        }
    }

    /**
     * Hides the system keyboard only; the custom keyboard mKv is hidden separately where needed.
     */
    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(mPhoneEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(mVcodeEdit.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    public void setCoinTicker(Ticker ticker) {

    }

    /**
     * A null client ends the chain; on success the raw user is requested with the same client_id
     * form used elsewhere.
     */
    @Override
    public void setCreateClient(Client client) {
        if (client != null) {
            Logger.info("-------client------->success");
            try {
                walletPresenter.getCreateRawUser(this, new JSONObject().put("client_id", "03" + CryptoUtils.sha256Hex(AppConfig.getInstance().getEthAddress())));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setSingleBalance(SingleBalance singleBalance, Coin coin, int requestcode, int position, String property) {

    }

    @Override
    public void setHDWalletData(HDWallet data, String clientId, int type) {

    }

    @Override
    public void setEosAccount(EOSAccount eosAccount) {

    }

    /**
     * Stores the raw user and its isValidUser value as the user id. A value of 1 opens
     * LoginActivity and closes this screen; any other value prefills the phone field with the
     * stored phone.
     */
    @Override
    public void setCreateRawUser(RawUser rawUser) {
        if (rawUser != null) {
            AppConfig.getInstance().setUser(rawUser);
            if (!TextUtils.isEmpty(rawUser.getNickname())) {
                AppConfig.getInstance().setIsSetAccount(rawUser.getNickname());
            }
            if (rawUser.getIsValidUser() != null) {
                AppConfig.getInstance().setUserId(rawUser.getIsValidUser());
                if (rawUser.getIsValidUser() == 1) {
                    startActivity(new Intent(context, LoginActivity.class));
                    hideKeyboard();
                    finish();
                }else {
                    // Compared first so an unchanged number does not fire the phone watcher again;
                    // a new text does, which re-runs the validity checks.
                    if (!mPhoneEdit.getText().toString().equals(AppConfig.getInstance().getUserPhone())) {
                        mPhoneEdit.setText(AppConfig.getInstance().getUserPhone());
                        // Moves the cursor to the end of the newly placed number.
                        mPhoneEdit.setSelection(mPhoneEdit.getText().length());
                    }
                }
            }
        }
    }

    @Override
    public void setBindPhone(com.calrenor.links.model.bean.Result result) {

    }

    /**
     * Clearing the text fires the password watcher, which sets pwdValid to false and disables the
     * confirm button.
     */
    @Override
    public void clearPassword() {
        mPwdEdit.setText("");
    }

    /**
     * Collects a coinid and addr pair for each coin with a non-empty address, plus the wallet's
     * client id, and stores the result in clientKeysJson. For example, coins A with address "a1"
     * and B with an empty address produce a keys array holding only A.
     */
    private JSONObject buildKeysJson(List<Coin> tempwalletlist, String hdid) {
        JSONObject sendObject = new JSONObject();
        JSONObject keysJson;
        JSONArray keysArray = new JSONArray();
        try {
            for (int i = 0; i < tempwalletlist.size(); i++) {
                if (!TextUtils.isEmpty(tempwalletlist.get(i).getAddress())) {
                    keysJson = new JSONObject();
                    keysJson.put("coinid", tempwalletlist.get(i).getCoinid());
                    keysJson.put("addr", tempwalletlist.get(i).getAddress());
                    keysArray.put(keysJson);
                }

            }
            sendObject.put("keys", keysArray);
            sendObject.put("clientid", hdid);
        } catch (JSONException e) {
            // On a JSON failure the partly built object is still stored and returned.
            e.printStackTrace();
        }
        clientKeysJson = sendObject;
        return sendObject;
    }
}

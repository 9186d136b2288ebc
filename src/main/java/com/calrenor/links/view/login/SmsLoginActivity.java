/*
 * Lets a user log in with a phone number and an SMS verification code, where the number must match
 * the one handed in through the launching Intent's "phone" extra. Text watchers on the two inputs
 * keep the phoneValid and codeSent flags and enable the get-code and login buttons. onViewClicked
 * reads the inputs on each click and asks PhonePresenter for a code or UserPresenter for the
 * login. The presenters answer through the PhoneView and UserView callbacks: setSmsCodeForget
 * marks the code as sent, and setLogin stores the session in AppConfig and opens MainActivity. A
 * country picked in CountryBookActivity comes back through onActivityResult and replaces the
 * default Country.
 */
package com.calrenor.links.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Country;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.User;
import com.calrenor.links.model.bean.Verify;
import com.calrenor.links.presenter.PhonePresenter;
import com.calrenor.links.presenter.UserPresenter;
import com.calrenor.links.presenter.impl.PhonePresenterImpl;
import com.calrenor.links.presenter.impl.UserPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.SmsCountdown;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.mine.mobile.CountryBookActivity;
import com.calrenor.links.view.views.PhoneView;
import com.calrenor.links.view.views.UserView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsLoginActivity extends BaseActivity implements PhoneView, UserView {

    @BindView(R.id.sms_login_title)
    TitleBar mTitleBar;
    @BindView(R.id.sms_login_country)
    TextView mCountry;
    @BindView(R.id.sms_choose_group)
    RelativeLayout mChooseGroup;
    @BindView(R.id.sms_login_code)
    TextView mCode;
    @BindView(R.id.sms_phone_edit)
    EditText mPhoneEdit;
    @BindView(R.id.sms_vcode_edit)
    EditText mVcodeEdit;
    @BindView(R.id.sms_login_get)
    TextView mGetBtn;
    @BindView(R.id.sms_login_btn)
    TextView mSureBtn;
    @BindView(R.id.sms_login_root)
    LinearLayout mRoot;
    @BindView(R.id.sms_phone_group)
    LinearLayout mPhoneGroup;


    /**
     * Created in initListener with this activity as their view, so their results arrive in the
     * setter callbacks further down.
     */
    private PhonePresenter phonePresenter;
    private UserPresenter userPresenter;

    /**
     * Trimmed copies of the inputs, refreshed at the start of every onViewClicked call.
     */
    private String phone;
    private String verifyCode;
    /**
     * True while the phone input is non-empty and numeric; the login button is enabled only when
     * this holds and the code has six characters.
     */
    private boolean phoneValid = false;
    /**
     * Set after a code request succeeds; while it is true, typing a valid number does not
     * re-enable the get-code button, and clearing the phone field sets it back to false.
     */
    private boolean codeSent = false;

    private Country country;
    /**
     * Wraps mGetBtn and is built in initListener; the phone watcher calls it, so it must exist
     * before any text change on mPhoneEdit.
     */
    private SmsCountdown verifyCodeButton;
    private InputMethodManager inputMethodManager;

    /**
     * Number the entered phone must equal before a code request or login is sent; if the extra is
     * absent this is null, equals never matches, and every such attempt shows the mismatch toast.
     */
    private String phoneNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.sms_login);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        phoneNumber = getIntent().getStringExtra("phone");

    }

    @Override
    public void initView() {
        // The back arrow hides the keyboard before finishing, so it does not stay open over the
        // previous screen.
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(mPhoneEdit.getWindowToken(), 0);
                }
                finish();
            }
        });
        // Touching the background closes the keyboard; returning false leaves the touch
        // unconsumed.
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(mPhoneEdit.getWindowToken(), 0);
                }
                return false;
            }
        });

        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Three cases: empty input clears both flags and disables the button; non-numeric
                // input disables it; numeric input enables it only if no code has been sent yet.
                String phoneNumber = editable.toString().trim();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    if (WalletUtils.isNumeric(phoneNumber)) {
                        phoneValid = true;
                        if (!codeSent) {
                            verifyCodeButton.setButtonState(true, getString(R.string.get_valide_code));
                        }
                    } else {
                        phoneValid = false;
                        verifyCodeButton.setButtonState(false, getString(R.string.get_valide_code));
                    }
                } else {
                    // Clearing the field also clears codeSent, so a number typed afterwards can
                    // request a new code.
                    phoneValid = false;
                    codeSent = false;
                    verifyCodeButton.setButtonState(false, getString(R.string.get_valide_code));
                }
            }
        });
        mVcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String vcode = editable.toString().trim();
                // Only exactly six trimmed characters together with a valid phone enable login;
                // "12345" or "1234567" keep the button disabled.
                if (vcode.length() == 6) {
                    if (phoneValid) {
                        mSureBtn.setEnabled(true);
                    } else {
                        mSureBtn.setEnabled(false);
                    }
                } else {
                    mSureBtn.setEnabled(false);
                }
            }
        });

        // The phone group's selected state follows the edit's focus.
        mPhoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    mPhoneGroup.setSelected(true);
                } else {
                    mPhoneGroup.setSelected(false);
                }
            }
        });

    }

    @Override
    public void initListener() {
        userPresenter = new UserPresenterImpl(this);
        phonePresenter = new PhonePresenterImpl(this);
        // The button starts disabled and is created before the prefilled number is set below,
        // because setText fires the phone watcher that uses it.
        verifyCodeButton = new SmsCountdown(mGetBtn);
        verifyCodeButton.setButtonState(false, getString(R.string.get_valide_code));

        // Only the name is set here, so the default label passes the "choose code" check at
        // login. The phone and country codes come from the picker result, and a code request
        // needs them.
        country = new Country();
        country.setCountryName(getString(R.string.china_text));

        mCountry.setText(country.getCountryName());

        if (!TextUtils.isEmpty(phoneNumber)) {
            // setText runs afterTextChanged, so a numeric prefilled number enables the get-code
            // button at once; the cursor is then moved to the end.
            mPhoneEdit.setText(phoneNumber);
            mPhoneEdit.setSelection(phoneNumber.length());
        }
    }

    @OnClick({R.id.sms_choose_group, R.id.sms_phone_edit, R.id.sms_vcode_edit,
            R.id.sms_login_get, R.id.sms_login_btn})
    public void onViewClicked(View view) {
        // All three inputs are read for every clicked view, including views that do not use them.
        String countryText = this.mCountry.getText().toString().trim();
        phone = this.mPhoneEdit.getText().toString().trim();
        verifyCode = this.mVcodeEdit.getText().toString().trim();

        switch (view.getId()) {
            case R.id.sms_choose_group:
                inputMethodManager.hideSoftInputFromWindow(mPhoneEdit.getWindowToken(), 0);
                Intent intent = new Intent(context, CountryBookActivity.class);
                intent.putExtra("type", 4);
                // Request code 44 is matched in onActivityResult together with result code 45.
                startActivityForResult(intent, 44);
                break;
            case R.id.sms_phone_edit:
                WalletUtils.showKeyboard(inputMethodManager, mPhoneEdit);
                break;
            case R.id.sms_vcode_edit:
                WalletUtils.showKeyboard(inputMethodManager, mVcodeEdit);
                break;
            case R.id.sms_login_get:
                if (!TextUtils.isEmpty(countryText) && !countryText.equals(getString(R.string.choose_phone_code))
                        && (country != null) && !TextUtils.isEmpty(country.getPhoneCode())
                        && !TextUtils.isEmpty(country.getCountryCode())) {
                    // The trimmed input must equal the extra exactly: extra "13800000000" and
                    // input " 13800000000 " match, while any other text shows the mismatch toast
                    // and sends nothing.
                    if (mPhoneEdit.getText().toString().trim().equals(phoneNumber)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "0");
                        map.put("mobile", phone);
                        map.put("areaCode", country.getPhoneCode());
                        map.put("countryCode", country.getCountryCode());
                        // client_id is "03" followed by the hex SHA-256 of the stored Ethereum
                        // address; the login body builds it the same way.
                        map.put("client_id", "03" + CryptoUtils.sha256Hex(AppConfig.getInstance().getEthAddress()));
                        phonePresenter.getSmsCodeForget(this, map);
                    } else {
                        ToastUtils.showSimpleToastRes(context, R.string.account_wallet_not_match);
                    }
                } else {
                    ToastUtils.showSimpleToastRes(context, R.string.choose_phone_code);
                }
                break;

            case R.id.sms_login_btn:
                // An empty phone or code stops here with its own toast; the button's six-character
                // enabling is the only length check.
                if (!checkInput(phone, verifyCode)) {
                    return;
                }
                // Unlike the code request, login does not require the country's phone or country
                // code, so the default Country passes this check.
                if (TextUtils.isEmpty(countryText) || countryText.equals(getString(R.string.choose_phone_code))
                        || (country == null)) {
                    ToastUtils.showSimpleToastRes(context, R.string.choose_phone_code);
                } else {
                    if (mPhoneEdit.getText().toString().trim().equals(phoneNumber)) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The phone number is sent as both nickname and mobile; no area or
                            // country code goes into the login body.
                            jsonObject.put("nickname", phone);
                            jsonObject.put("mobile", phone);
                            jsonObject.put("verify_code", verifyCode);
                            jsonObject.put("client_id", "03" + CryptoUtils.sha256Hex(AppConfig.getInstance().getEthAddress()));
                            userPresenter.getUserLogin(this, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.showSimpleToastRes(context, R.string.account_wallet_not_match);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Other request or result codes and a missing Intent leave the country unchanged; if the
        // extra itself is absent, country becomes null and both buttons show the choose-code toast
        // until another pick.
        if (requestCode == 44 && resultCode == 45 && data != null) {
            country = (Country) data.getSerializableExtra("country");
            if (country != null) {
                mCountry.setText(country.getCountryName());
                mCode.setText(getString(R.string.country_code_letter) + country.getPhoneCode());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showError(BasicResponse responseBean, String type) {
        WalletUtils.showResponseError(this, responseBean, type);
    }

    @Override
    public void setSmsCode(Result object) {

    }

    @Override
    public void setVerifyCode(Verify object) {

    }

    /**
     * Success path of the code request: after the toast, the button is handed to
     * verifyCodeButton.reset() and codeSent is set, so the phone watcher stops re-enabling it.
     */
    @Override
    public void setSmsCodeForget(Result object) {
        if (object != null) {
            ToastUtils.showSimpleToast(context, getString(R.string.vcode_already_send));
            verifyCodeButton.reset();
            codeSent = true;
        }
    }

    @Override
    public void setBindPhone(Result object) {

    }

    @Override
    public void setUserInfo(User object) {

    }

    @Override
    public void setUpdatePwd(Result object) {

    }

    @Override
    public void setLogin(User object) {
        // A null user does nothing. Token, nickname and mobile are stored only when non-empty, so
        // previously stored values stay otherwise; the user id and the logged-in flag are set on
        // every successful response.
        if (object != null) {
            if (!TextUtils.isEmpty(object.getAccessToken())) {
                AppConfig.getInstance().setUserToken(object.getAccessToken());
            }
            if (!TextUtils.isEmpty(object.getNickname())) {
                AppConfig.getInstance().setIsSetAccount(object.getNickname());
            }

            AppConfig.getInstance().setUserId(1);
            AppConfig.getInstance().setLoggedIn(true);
            if (!TextUtils.isEmpty(object.getMobile())) {
                AppConfig.getInstance().setUserPhone(object.getMobile());
            }

            ToastUtils.showSimpleToast(context, getString(R.string.login_success));

            // Result code 66 is set for the caller before MainActivity is started and this
            // activity finishes.
            Intent intent = new Intent(context, MainActivity.class);
            setResult(66, intent);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void setLogout(BaseResult object) {

    }

    @Override
    public void setRegister(BaseResult object) {

    }

    /**
     * Checks emptiness only, phone first, so each click shows at most one toast.
     */
    private boolean checkInput(String phone, String verifyCode) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showSimpleToast(context, getString(R.string.account_notbe_null));
            return false;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showSimpleToast(context, getString(R.string.vcode_notbe_null));
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        inputMethodManager.hideSoftInputFromWindow(mPhoneEdit.getWindowToken(), 0);
        super.onBackPressed();
    }
}

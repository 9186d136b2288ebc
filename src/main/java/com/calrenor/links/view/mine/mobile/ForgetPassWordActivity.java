/*
 * Runs the first step of a phone-based password reset. The user picks a country and enters a phone
 * number, and the typed number must equal the "phone" extra this screen was started with. On
 * submit it builds a request map with type "2", the number, the country's area and country codes
 * and a client_id. That map goes to a PhonePresenterImpl. When setSmsCodeForget later gets a
 * non-null Result, the number and Country are passed on to SmsCodeActivity.
 */
package com.calrenor.links.view.mine.mobile;

import android.content.Context;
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

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Country;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.Verify;
import com.calrenor.links.presenter.PhonePresenter;
import com.calrenor.links.presenter.impl.PhonePresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.views.PhoneView;

import java.util.HashMap;
import java.util.Map;

public class ForgetPassWordActivity extends BaseActivity implements PhoneView {
    @BindView(R.id.forget_phone_root)
    LinearLayout   mRoot;
    @BindView(R.id.forget_phone_title)
    TitleBar       mTitleBar;
    @BindView(R.id.forget_choose_group)
    RelativeLayout mChooseGroup;
    @BindView(R.id.forget_phone_country)
    TextView       mCountry;
    @BindView(R.id.forget_phone_code)
    TextView       mPhoneCode;
    @BindView(R.id.forget_phone_edit)
    EditText       mPhoneEdit;
    @BindView(R.id.forget_sure_btn)
    TextView       mSureBtn;
    /**
     * Starts as a default Country that has only a name, built in initListener, and is replaced by
     * the Country the picker returns. Its phone code and country code go into the SMS request and
     * on to SmsCodeActivity.
     */
    private Country country;
    /**
     * Taken from the launching intent's "phone" extra and may be null. It pre-fills the field, it
     * is the only input submit accepts, and it is the number sent and forwarded.
     */
    private String  phoneNumber;

    private InputMethodManager inputMethodManager;
    private PhonePresenter     presenter;

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.find_pwd);
        // Held so the root touch listener can close the soft keyboard over the phone field.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        phoneNumber = getIntent().getStringExtra("phone");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    public void initView() {
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the root hides the keyboard. Returning false leaves the touch
                // unconsumed, so child views still get their events.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(mPhoneEdit.getWindowToken(), 0);
                }
                return false;
            }
        });

        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                // The sure button is enabled only while the text is non-empty and
                // WalletUtils.isNumeric accepts it. Clearing the field or typing text it rejects
                // disables the button again.
                if (!TextUtils.isEmpty(phone)) {
                    if (WalletUtils.isNumeric(phone)) {
                        mSureBtn.setEnabled(true);
                    } else {
                        mSureBtn.setEnabled(false);
                    }
                } else {
                    mSureBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initListener() {
        presenter = new PhonePresenterImpl(this);
        // The default Country gets only a display name here. Unless its phone code is set
        // elsewhere, the submit check rejects it until a country is chosen in the picker.
        country = new Country();
        country.setCountryName(getString(R.string.china_text));
        mCountry.setText(country.getCountryName());
        if (!TextUtils.isEmpty(phoneNumber)) {
            mPhoneEdit.setText(phoneNumber);
            // Puts the cursor after the pre-filled number so further typing appends to it.
            mPhoneEdit.setSelection(phoneNumber.length());
        }
    }

    @Override
    public void setBindPhone(Result result) {

    }

    @Override
    public void showError(BasicResponse errorResult, String showMsg) {
        WalletUtils.showResponseError(this, errorResult, showMsg);
    }

    @Override
    public void setSmsCode(Result result) {

    }

    @Override
    public void setSmsCodeForget(Result result) {
        // A null result does nothing. The number forwarded is phoneNumber, which submit only
        // accepts when the typed field matched it exactly.
        if (result != null) {
            Intent intent = new Intent(context, SmsCodeActivity.class);
            intent.putExtra("phone", phoneNumber);
            intent.putExtra("country", country);
            startActivity(intent);
        }
    }

    @Override
    public void setVerifyCode(Verify result) {

    }

    @Override
    public void setUpdatePwd(Result result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 31 matches the startActivityForResult call for the country picker. Only
        // result code 32 with data is taken, and any other result keeps the current country.
        if (requestCode == 31 && resultCode == 32 && data != null) {
            country = (Country) data.getSerializableExtra("country");
            if (country != null) {
                mCountry.setText(country.getCountryName());
                // The label is the country_code_letter string followed by the phone code, so a
                // code "86" shows that prefix then "86".
                mPhoneCode.setText(getString(R.string.country_code_letter) + country.getPhoneCode());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.forget_choose_group, R.id.forget_sure_btn})
    public void onViewClicked(View v) {
        // Read before the switch but only used by the submit branch, to reject an empty label or
        // the choose_phone_code placeholder.
        String str = mCountry.getText().toString().trim();
        switch (v.getId()) {
            case R.id.forget_choose_group:
                Intent intent = new Intent(context, CountryBookActivity.class);
                // Extra "type" 1 is handed to CountryBookActivity. The picked country comes back
                // through onActivityResult.
                intent.putExtra("type", 1);
                startActivityForResult(intent, 31);
                break;
            case R.id.forget_sure_btn:
                // Submit needs a shown country label that is not the choose_phone_code
                // placeholder, plus a non-null country with a phone code. Otherwise that same
                // placeholder string is shown as a toast.
                if (!TextUtils.isEmpty(str) && !str.equals(getString(R.string.choose_phone_code)) && country != null
                        && !TextUtils.isEmpty(country.getPhoneCode())) {
                    // Trimmed before comparing, so " 138 " becomes "138" and must then equal
                    // phoneNumber exactly. If phoneNumber is null, equals is false and the
                    // mismatch toast is shown.
                    String code = mPhoneEdit.getText().toString().trim();
                    // Only the phone number handed to this screen may request a reset code
                    if (code.equals(phoneNumber)) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "2");
                        map.put("mobile", phoneNumber);
                        map.put("areaCode", country.getPhoneCode());
                        map.put("countryCode", country.getCountryCode());
                        String client_id = AppConfig.getInstance().getEthAddress();
                        // client_id is the literal prefix "03" joined to CryptoUtils.sha256Hex of
                        // the address from AppConfig.getEthAddress.
                        map.put("client_id", "03" + CryptoUtils.sha256Hex(client_id));
                        // In this screen only setSmsCodeForget moves the flow on, and showError
                        // routes failures to WalletUtils.showResponseError.
                        presenter.getSmsCodeForget(this, map);
                    } else {
                        ToastUtils.showSimpleToastRes(context, R.string.account_wallet_not_match);
                    }
                } else {
                    ToastUtils.showSimpleToastRes(context, R.string.choose_phone_code);
                }
                break;
        }
    }
}

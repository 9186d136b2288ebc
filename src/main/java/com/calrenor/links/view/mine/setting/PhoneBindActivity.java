/*
 * Binds a phone number to the account, or replaces the stored one, using an SMS code. The user
 * picks a country in CountryBookActivity (request 33, result 34), types the number and asks for a
 * code; PhonePresenter sends the request and calls back setSmsCode, which starts the countdown on
 * the get button. Submitting with a six-digit code calls getBindMobile, and setBindPhone stores
 * the number, returns result 66 and closes. The two text watchers share phoneValid and codeSent to
 * keep the get and submit buttons in step. Both requests send type "3" when a phone is already
 * stored and "1" otherwise.
 */
package com.calrenor.links.view.mine.setting;

import android.annotation.SuppressLint;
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
import com.calrenor.links.utils.SmsCountdown;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.mine.mobile.CountryBookActivity;
import com.calrenor.links.view.views.PhoneView;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定和修改
 */

public class PhoneBindActivity extends BaseActivity implements PhoneView{

    @BindView(R.id.bind_phone_root)
    LinearLayout mRoot;
    @BindView(R.id.bind_phone_title)
    TitleBar mTitleBar;
    @BindView(R.id.bind_phone_edit)
    EditText mPhoneEdit;
    @BindView(R.id.bind_phone_number)
    TextView mPhoneNumber;
    @BindView(R.id.bind_vcode_edit)
    EditText mVcodeEdit;
    @BindView(R.id.bind_phone_get)
    TextView mGetBtn;
    @BindView(R.id.bind_sure_btn)
    TextView mFinishBtn;
    @BindView(R.id.bind_phone_country)
    TextView mCountry;
    @BindView(R.id.bind_choose_group)
    RelativeLayout mChooseGroup;
    @BindView(R.id.bind_phone_code)
    TextView mCode;
    @BindView(R.id.bind_phone_group)
    LinearLayout mPhoneGroup;

    private PhonePresenter presenter;
    private SmsCountdown codeCountdown;
    private Country selectedCountry;
    private String phoneNumber;
    private String verifyCode;
    // 当前输入的手机号是否有效
    private boolean  phoneValid = false;
    // 是否已经发送验证码
    private boolean codeSent = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        /*
         * 当前手机号不为空，为修改手机号页面，否则为绑定手机号页面
         */
        if (!TextUtils.isEmpty(AppConfig.getInstance().getUserPhone())) {
            // A stored phone selects the change title; the request type in onViewClicked uses the
            // same test.
            initTitleBar(mTitleBar, R.string.change_bind);
        } else {
            initTitleBar(mTitleBar, R.string.bind_phone);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        // 点击空白处，关闭输入框
        mRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on any touch of the root. Returning false leaves the touch
                // unconsumed, so it still reaches other handlers.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mPhoneEdit.getWindowToken(), 0); //隐藏键盘
                }
                return false;
            }
        });
        // 根据手机号码和验证码状态，动态调整按钮状态
        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This local shadows the field of the same name; the field is set only in
                // onViewClicked.
                String phoneNumber = s.toString().trim();
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // Once a code has been sent, a numeric number leaves the button to the
                    // countdown. Any non-numeric or empty text disables the button and clears
                    // codeSent, so the next valid number enables it again.
                    if (WalletUtils.isNumeric(phoneNumber)) { //手机号码为数字
                        phoneValid = true;
                        // 如果尚未发送验证码则允许点击，否则由倒数计时器控制
                        if (!codeSent) {
                            codeCountdown.setButtonState(true, getString(R.string.get_valide_code));
                        }
                    } else {
                        phoneValid = false;
                        codeSent = false;
                        codeCountdown.setButtonState(false, getString(R.string.get_valide_code));
                    }
                } else {
                    phoneValid = false;
                    codeSent = false;
                    codeCountdown.setButtonState(false, getString(R.string.get_valide_code));
                }
                // The code box is rechecked here as well, so editing the phone after the code was
                // typed still updates submit. Example: a valid number and code "123456" enable
                // submit; code "12345" or an invalid number keeps it disabled.
                mFinishBtn.setEnabled(phoneValid && mVcodeEdit.getText().toString().trim().length() == 6);
            }
        });
        // 根据验证码状态，动态调整按钮状态
        mVcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //验证码输入6位
                if (s.toString().trim().length() == 6) {
                    // 若手机号有效，则提交按钮可用
                    if (phoneValid) {
                        mFinishBtn.setEnabled(true);
                    } else {
                        mFinishBtn.setEnabled(false);
                    }
                } else {
                    mFinishBtn.setEnabled(false);
                }
            }
        });

        // The surrounding phone group is selected only while the field has focus.
        mPhoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mPhoneGroup.setSelected(true);
                }else{
                    mPhoneGroup.setSelected(false);
                }
            }
        });
    }

    @Override
    public void initListener() {
        presenter = new PhonePresenterImpl(this);
        // The phone watcher and setSmsCode both call codeCountdown, and the button starts disabled
        // until a numeric number is typed.
        codeCountdown = new SmsCountdown(mGetBtn);
        // 初始化验证码按钮为不可用状态
        codeCountdown.setButtonState(false, getString(R.string.get_valide_code));
        // Only the name is set. The get-code check also needs phone and country codes, which
        // onActivityResult takes from a picked country.
        selectedCountry = new Country();
        // 默认选择中国
        selectedCountry.setCountryName(getString(R.string.china_text));
        mCountry.setText(getString(R.string.china_text));
    }
    @OnClick({R.id.bind_phone_get, R.id.bind_sure_btn, R.id.bind_choose_group})
    public void onViewClicked(View view) {
        // Both texts are read again on every click. The phoneNumber field read here is what
        // setBindPhone later stores.
        phoneNumber = mPhoneEdit.getText().toString().trim();
        verifyCode = mVcodeEdit.getText().toString().trim();
        String country = mCountry.getText().toString().trim();
        switch (view.getId()) {
            // The country label must be non-empty and must not be the prompt text, and the
            // country must carry the codes that only a picked country has.
            case R.id.bind_phone_get:
                // 要先选择国家
                if (!TextUtils.isEmpty(country) && !country.equals(getString(R.string.choose_phone_code)) && selectedCountry != null
                        && !TextUtils.isEmpty(selectedCountry.getPhoneCode()) && !TextUtils.isEmpty(selectedCountry.getCountryCode())) {
                    // Sends type "3" when a phone is already stored and "1" otherwise, plus the
                    // typed number and the picked country's area and country codes.
                    Map<String, String> params = new HashMap<>();
                    if (!TextUtils.isEmpty(AppConfig.getInstance().getUserPhone()))
                        params.put("type", "3");
                    else {
                        params.put("type", "1");
                    }
                    params.put("mobile", phoneNumber);
                    params.put("areaCode", selectedCountry.getPhoneCode());
                    params.put("countryCode", selectedCountry.getCountryCode());
                    presenter.getSmsCode(this, params);
                } else {
                    ToastUtils.showSimpleToastRes(context, R.string.choose_phone_code);
                }
                break;
            case R.id.bind_sure_btn:
                // checkInput only rejects empty fields; the six-digit and numeric rules act
                // through the submit button's enabled state.
                if (!checkInput(phoneNumber, verifyCode)) {
                    return;
                }
                Map<String, String> params = new HashMap<>();
                if (!TextUtils.isEmpty(AppConfig.getInstance().getUserPhone()))
                    params.put("type", "3");
                else {
                    params.put("type", "1");
                }
                params.put("mobile", phoneNumber);
                params.put("verifyCode", verifyCode);
                params.put("areaCode", selectedCountry.getPhoneCode());
                params.put("countryCode", selectedCountry.getCountryCode());

                presenter.getBindMobile(this, params);
                break;
            case R.id.bind_choose_group:
                Intent countryIntent = new Intent(context, CountryBookActivity.class);
                // Opens the country list with type 2; the pick comes back in onActivityResult
                // under request code 33.
                countryIntent.putExtra("type", 2);
                startActivityForResult(countryIntent, 33);

                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only result 34 for request 33 replaces the country. mCode then shows the
        // country_code_letter text followed by the area code.
        if (requestCode == 33) {
            if (resultCode == 34) {
                if (data != null) {
                    selectedCountry = (Country) data.getSerializableExtra("country");
                    if (selectedCountry != null) {
                        mCountry.setText(selectedCountry.getCountryName());
                        mCode.setText(getString(R.string.country_code_letter) + selectedCountry.getPhoneCode());
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checks only for empty input and shows a toast for the first empty field, phone before code.
     */
    private boolean checkInput(String phoneNumber, String code) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.showSimpleToast(context, getString(R.string.account_notbe_null));
            return false;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showSimpleToast(context, getString(R.string.vcode_notbe_null));
            return false;
        }
        return true;
    }

    @Override
    public void showError(BasicResponse basicResponse, String msg) {
        // Errors reported by the presenter are shown through WalletUtils.
        WalletUtils.showResponseError(this, basicResponse, msg);

    }

    @Override
    public void setSmsCode(Result result) {
        // A null result leaves the button and codeSent as they were, so the user can ask again.
        if (result != null) {
            ToastUtils.showSimpleToast(context, getString(R.string.vcode_already_send));
            codeCountdown.start();
            // codeSent is cleared when the phone field is emptied or holds a non-number. Until then
            // the phone watcher stops enabling the button itself.
            codeSent = true;
        }

    }

    @Override
    public void setSmsCodeForget(Result object) {
    }

    @Override
    public void setUpdatePwd(Result result) {

    }

    @Override
    public void setBindPhone(Result result) {
        // Stores the number read at the last click, not the current field text, then hands result
        // 66 to the caller and closes.
        if (result != null) {
            ToastUtils.showSimpleToastRes(context, R.string.bind_success);
            AppConfig.getInstance().setUserPhone(phoneNumber);
            setResult(66, new Intent(context, SettingActivity.class));
            finish();
        }
    }

    /**
     * PhoneView callback with no work on this screen, like setSmsCodeForget and setUpdatePwd.
     */
    @Override
    public void setVerifyCode(Verify verify) {

    }
}

/*
 * Second step of the reset flow. It gets the phone number and Country that ForgetPassWordActivity
 * put in its intent, reads a code from a SixPwdView, and enables the next button only while that
 * code is six characters long. Next sends the code, number, area code and country code to
 * PhonePresenterImpl.getVerifyCode. setVerifyCode opens UpdatePwdActivity only when the returned
 * Verify has a non-empty verifyKey, and it carries the key, country and phone along.
 */
package com.calrenor.links.view.mine.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.SixPwdView;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.listener.interfaces.SixPwdInterFace;
import com.calrenor.links.view.views.PhoneView;

import java.util.HashMap;
import java.util.Map;

public class SmsCodeActivity extends BaseActivity implements SixPwdInterFace, PhoneView {
    @BindView(R.id.sms_code_title)
    TitleBar    mTitleBar;
    @BindView(R.id.sms_code_country)
    TextView    mCountryTv;
    @BindView(R.id.sms_code_mobile)
    TextView    mMobileTv;
    @BindView(R.id.sms_code_six)
    SixPwdView  mSix;
    @BindView(R.id.sms_code_next)
    TextView    mNextBtn;
    private String  phoneNumber;
    /**
     * Holds the last string from onInputComplete and is null until the six-digit view first
     * reports input.
     */
    private String  code;
    private Country country;

    private PhonePresenter presenter;

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.input_sms_code);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sms_code;
    }

    @Override
    public void initView() {
        // Registers this activity with the six-digit view so onInputComplete and onDeleteClick are
        // called.
        mSix.setListener(this);
    }

    @Override
    public void initListener() {
        presenter = new PhonePresenterImpl(this);
        // The "phone" and "country" extras come from ForgetPassWordActivity.setSmsCodeForget and
        // are sent unchanged in the verify request.
        phoneNumber = getIntent().getStringExtra("phone");
        country = (Country) getIntent().getSerializableExtra("country");
        if (!TextUtils.isEmpty(phoneNumber)) {
            mMobileTv.setText(phoneNumber);
        }
    }

    @Override
    public void onInputComplete(String s) {
        code = s;
        // Only a length of exactly 6 enables next. For example, "12345" keeps it disabled.
        if (code.length() == 6) {
            mNextBtn.setEnabled(true);
        } else {
            mNextBtn.setEnabled(false);
        }
    }

    @Override
    public void onDeleteClick() {
        // Any deletion disables next until onInputComplete reports a full six-character code
        // again.
        mNextBtn.setEnabled(false);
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

    }

    @Override
    public void setVerifyCode(Verify result) {
        // A null result or an empty verifyKey leaves the user on this screen. The key is what
        // UpdatePwdActivity must send back with the new password.
        if (result != null && !TextUtils.isEmpty(result.getVerifyKey())) {
            Intent intent = new Intent(context, UpdatePwdActivity.class);
            intent.putExtra("verifyKey", result.getVerifyKey());
            intent.putExtra("country", country);
            intent.putExtra("phone", phoneNumber);
            startActivity(intent);
            // Finishing here means back navigation from the password screen does not return to
            // code entry.
            finish();
        }
    }

    @Override
    public void setUpdatePwd(Result result) {

    }

    @OnClick({R.id.sms_code_six, R.id.sms_code_next})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.sms_code_six:
                // A click on the six-digit view itself has no action.
                break;
            case R.id.sms_code_next:
                Map<String, String> map = new HashMap<>();
                // The code is sent as reported by the view. The next button is only enabled once
                // it has six characters.
                map.put("verifyCode", code);
                map.put("mobile", phoneNumber);
                map.put("areaCode", country.getPhoneCode());
                map.put("countryCode", country.getCountryCode());
                presenter.getVerifyCode(this, map);
                break;
        }
    }
}

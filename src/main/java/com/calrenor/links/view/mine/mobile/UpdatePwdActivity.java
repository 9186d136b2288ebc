/*
 * Final step of the reset flow, where the user types a new login password on a
 * PasswordEntryKeyboardView attached to one EditText. The finish button follows
 * WalletUtils.isAlphanumeric on the trimmed text. Finish goes through onEntered. On accepted input
 * it sends the hashed password with the verifyKey, phone and country codes from SmsCodeActivity.
 * On rejected input it shakes, vibrates and clears the field. setUpdatePwd shows a toast, opens
 * MainActivity and closes this screen.
 */
package com.calrenor.links.view.mine.mobile;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.Country;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.Verify;
import com.calrenor.links.presenter.PhonePresenter;
import com.calrenor.links.presenter.impl.PhonePresenterImpl;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.listener.interfaces.PassWordEnterViewListener;
import com.calrenor.links.view.views.PhoneView;
import com.calrenor.links.view.wallet.pin.PasswordEntryKeyboardView;

import java.util.HashMap;
import java.util.Map;

public class UpdatePwdActivity extends BaseActivity implements PassWordEnterViewListener, PhoneView, PasswordEntryKeyboardView.KeyboardListener {
    @BindView(R.id.update_pwd_root)
    RelativeLayout              root;
    @BindView(R.id.update_pwd_title)
    TitleBar                    mTitleBar;
    @BindView(R.id.update_pwd_password)
    EditText                    mPwdEdit;
    @BindView(R.id.update_pwd_finish)
    TextView                    mFinishBtn;
    @BindView(R.id.update_pwd_kv)
    PasswordEntryKeyboardView   mKv;
    private Country country;
    private String  verifyKey;
    private String  phoneNumber;
    private Animation             shakeAnimation;
    private Vibrator              vibrator;
    /**
     * Set to this in initView. The finish click calls onEntered through it, so that click and the
     * keyboard's entry callback share one path.
     */
    private PassWordEnterViewListener passwordListener;

    private PhonePresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public void initView() {
        passwordListener = this;
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the root closes the custom keyboard. Returning false lets the touch
                // still reach child views.
                mKv.hideKeyboard();
                return false;
            }
        });
        mKv.setListener(this);
        mPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables finish based on the trimmed text. onEntered checks the untrimmed text,
                // so the two checks can differ on leading or trailing spaces.
                if (WalletUtils.isAlphanumeric(s.toString().trim())) {
                    mFinishBtn.setEnabled(true);
                } else {
                    mFinishBtn.setEnabled(false);
                }
            }
        });

        // Registering the field lets the custom keyboard type into mPwdEdit.
        mKv.registerEditTexts(new EditText[]{mPwdEdit});
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.set_login_pwd);
        // The vibrator and the pin_code_wrong animation are used only by shakeAndClear on rejected
        // input.
        vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
        shakeAnimation = AnimationUtils.loadAnimation(context, R.anim.pin_code_wrong);
    }

    @Override
    public void initListener() {
        presenter = new PhonePresenterImpl(this);
        phoneNumber = getIntent().getStringExtra("phone");
        verifyKey = getIntent().getStringExtra("verifyKey");
        // The "phone", "verifyKey" and "country" extras come from SmsCodeActivity.setVerifyCode
        // and go into the update request unchanged.
        country = (Country) getIntent().getSerializableExtra("country");
    }

    @Override
    public void onEntered(CharSequence entered) {
        if (WalletUtils.isAlphanumeric(entered.toString())) {
            Map<String, String> map = new HashMap<>();
            // Only the CryptoUtils.sha256Hex digest of the entered text is put in the map, never
            // the text itself.
            map.put("newPassword", CryptoUtils.sha256Hex(entered.toString()));
            map.put("type", "2");
            map.put("mobile", phoneNumber);
            map.put("verifyKey", verifyKey);
            map.put("areaCode", country.getPhoneCode());
            map.put("countryCode", country.getCountryCode());
            presenter.getUpdatePwd(this, map);
        } else {
            ToastUtils.showSimpleToast(context, getString(R.string.pwd_format_error));
            // Rejected input gets the format toast, then the field shakes, the device vibrates and
            // the field is emptied.
            shakeAndClear();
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

    }

    @Override
    public void setVerifyCode(Verify result) {

    }

    @Override
    public void setUpdatePwd(Result result) {
        // A null result does nothing. A non-null one shows the reset toast, starts MainActivity
        // and finishes, so back does not return to this screen.
        if (result != null) {
            ToastUtils.showSimpleToast(context, getString(R.string.pwd_is_reset));
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void clearPassword() {
        mPwdEdit.setText("");
    }

    public void shakeAndClear() {
        mPwdEdit.startAnimation(shakeAnimation);
        // Vibrates for 100 milliseconds.
        vibrator.vibrate(100);
        clearPassword();
    }

    @OnClick({R.id.update_pwd_password, R.id.update_pwd_finish})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.update_pwd_password:
                // A tap on the field gives it focus, so the custom keyboard's input goes there.
                mPwdEdit.requestFocus();
                break;
            case R.id.update_pwd_finish:
                // Passes the field's live Editable as the CharSequence, and onEntered reads it
                // with toString.
                passwordListener.onEntered(mPwdEdit.getEditableText());
                break;
        }
    }
}

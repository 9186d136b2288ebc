/*
 * Runs the password login screen: the user enters a nickname or mobile number and a password, and
 * the next button turns on only while both text watchers judge their field valid. Pressing next,
 * or the custom keyboard reporting entry, goes through onEntered, which builds a JSON body and
 * hands it to the user presenter. When the presenter calls back with a User, setLogin writes the
 * token, account name, phone and logged-in flag to AppConfig, then returns a result and closes.
 * The SMS login and forgot-password links open other screens, passing the typed name as "phone"
 * when it looks like a phone number. initListener relies on savedAccount having been read in
 * initData, and onEntered needs the presenter created in initListener.
 */
package com.calrenor.links.view.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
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

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Client;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.EOSAccount;
import com.calrenor.links.model.bean.HDWallet;
import com.calrenor.links.model.bean.RawUser;
import com.calrenor.links.model.bean.SingleBalance;
import com.calrenor.links.model.bean.Ticker;
import com.calrenor.links.model.bean.User;
import com.calrenor.links.presenter.UserPresenter;
import com.calrenor.links.presenter.impl.UserPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.StringUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.listener.interfaces.PassWordEnterViewListener;
import com.calrenor.links.view.mine.mobile.ForgetPassWordActivity;
import com.calrenor.links.view.views.UserView;
import com.calrenor.links.view.views.WalletView;
import com.calrenor.links.view.wallet.pin.PasswordEntryKeyboardView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements
        PassWordEnterViewListener, UserView, WalletView, PasswordEntryKeyboardView.KeyboardListener{
    /**
     * Filled by LoginActivity_ViewBinding from the layout and set back to null when it unbinds.
     */
    @BindView(R.id.login_root)
    RelativeLayout root;
    @BindView(R.id.login_title)
    TitleBar mTitleBar;
    @BindView(R.id.login_user_edit)
    EditText mUserEdit;
    @BindView(R.id.login_password)
    EditText mPassEdit;
    @BindView(R.id.login_next_btn)
    TextView mNextBtn;
    @BindView(R.id.login_forget)
    TextView mForget;
    @BindView(R.id.login_kv)
    PasswordEntryKeyboardView loginKv;
    @BindView(R.id.login_phone)
    TextView mPhone;

    private String pendingText;
    /**
     * Both are set up in initData and used only by shakeAndVibrate to signal a wrong password.
     */
    private Vibrator vibrator;
    private Animation wrongAnimation;
    /**
     * Each watcher sets its own flag and reads the other, so the next button is enabled only while
     * both are true.
     */
    private boolean userNameValid;
    private boolean passwordValid;
    /**
     * Last account name stored in AppConfig; setLogin writes the nickname to the same setting, so
     * the next visit can prefill it.
     */
    private String savedAccount;

    /**
     * Created in initListener; onEntered calls it without a null check.
     */
    private UserPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.login_text);
        savedAccount = AppConfig.getInstance().getIsSetAccount();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        wrongAnimation = AnimationUtils.loadAnimation(context, R.anim.pin_code_wrong);
    }

    @Override
    public void initView() {
        loginKv.setListener(this);
        // Any touch on the background hides the custom keyboard; returning false leaves the touch
        // unconsumed for other handlers.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                loginKv.hideKeyboard();
                return false;
            }
        });
        mUserEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A name is valid when its trimmed length is at least 6: "abcde" (5) keeps the
                // button off, "abcdef" (6) marks the name valid.
                String content = editable.toString().trim();
                if (!TextUtils.isEmpty(content) && content.length() > 5) {
                    userNameValid = true;
                    // A valid name alone is not enough; the button stays off until the password
                    // watcher has set passwordValid.
                    if (passwordValid) {
                        mNextBtn.setEnabled(true);
                    } else {
                        mNextBtn.setEnabled(false);
                    }
                } else {
                    userNameValid = false;
                    mNextBtn.setEnabled(false);
                }
            }
        });

        mPassEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Validity is judged on the trimmed text by WalletUtils.isValidPassword, while
                // onEntered hashes the text as entered.
                String pwd = editable.toString().trim();
                if (WalletUtils.isValidPassword(pwd)) {
                    passwordValid = true;
                    if (userNameValid) {
                        mNextBtn.setEnabled(true);
                    } else {
                        mNextBtn.setEnabled(false);
                    }
                } else {
                    passwordValid = false;
                    mNextBtn.setEnabled(false);
                }
            }
        });

        // Attaches both fields to the custom keyboard view so it can enter text into them.
        loginKv.registerEditTexts(mUserEdit, mPassEdit);
    }

    @Override
    public void initListener() {
        presenter = new UserPresenterImpl(this);
        // Prefills the saved account name and puts the cursor at its end; with nothing saved the
        // field stays empty.
        if (!TextUtils.isEmpty(savedAccount)) {
            mUserEdit.setText(savedAccount);
            mUserEdit.setSelection(savedAccount.length());
        }
    }

    @OnClick({R.id.login_user_edit, R.id.login_password, R.id.login_forget, R.id.login_next_btn, R.id.login_phone})
    public void onViewClicked(View view) {
        // Read once for every branch, but only the SMS and forgot-password branches use it.
        String userName = mUserEdit.getText().toString().trim();
        switch (view.getId()) {
            case R.id.login_user_edit:
                mUserEdit.requestFocus();
                break;
            case R.id.login_password:
                mPassEdit.requestFocus();
                break;
            case R.id.login_next_btn:
                // Reuses the same submission path the keyboard listener uses, passing the password
                // field's text.
                onEntered(mPassEdit.getEditableText());
                break;
            case R.id.login_phone://短信登录
                Intent intent = new Intent(context, SmsLoginActivity.class);
                // The extra is added only when the name passes WalletUtils.isPhoneNumber, so a
                // nickname is never sent as "phone".
                if(WalletUtils.isPhoneNumber(userName)){
                    intent.putExtra("phone", userName);
                }
                startActivity(intent);
                break;
            case R.id.login_forget: //忘记密码
            {
                Intent phoneIntent = new Intent(context, ForgetPassWordActivity.class);
                if(WalletUtils.isPhoneNumber(userName)){
                    phoneIntent.putExtra("phone", userName);
                }
                startActivity(phoneIntent);
            }
            break;
        }
    }

    @Override
    public void showError(BasicResponse basicResponse, String message) {
        WalletUtils.showResponseError(this, basicResponse, message);
    }

    @Override
    public void setLogin(User user) {
        // A null user leaves the screen open with nothing stored.
        if (user != null) {
            // Empty token, nickname or mobile values are skipped, so whatever AppConfig held
            // before stays in place.
            if (!TextUtils.isEmpty(user.getAccessToken())) {
                AppConfig.getInstance().setUserToken(user.getAccessToken());
            }
            if (!TextUtils.isEmpty(user.getNickname())) {
                AppConfig.getInstance().setIsSetAccount(user.getNickname());
            }
            AppConfig.getInstance().setUserId(Integer.valueOf(1));
            AppConfig.getInstance().setLoggedIn(true);
            if(!TextUtils.isEmpty(user.getMobile())) {
                AppConfig.getInstance().setUserPhone(user.getMobile());
            }
            ToastUtils.showToast(context, getString(R.string.login_success));
            // The calling screen receives result code 66 before this one finishes.
            setResult(66);
            finish();
        }
    }

    @Override
    public void setUserInfo(User user) {
    }

    @Override
    public void setRegister(BaseResult baseResult) {

    }

    @Override
    public void setLogout(BaseResult baseResult) {

    }

    @Override
    public void clearPassword() {
        mPassEdit.setText("");
    }

    @Override
    public void onEntered(CharSequence passWord) {
        String userName = mUserEdit.getText().toString().trim();
        // Not trimmed, unlike the check in the password watcher, so surrounding spaces become part
        // of the hash.
        String pwd = passWord.toString();
        JSONObject object = new JSONObject();
        try {
            // StringUtils.isMobile decides whether the name is sent under "mobile" or "nickname";
            // the link branches use WalletUtils.isPhoneNumber instead.
            if (StringUtils.isMobile(userName)) {
                object.put("mobile", userName);
            } else {
                object.put("nickname", userName);
            }
            // The body carries only the SHA-256 hex digest of the password.
            object.put("password", CryptoUtils.sha256Hex(pwd));
            // Client id is "03" followed by the SHA-256 hex of the stored ETH address, 66
            // characters when the digest has the usual 64 hex digits.
            object.put("client_id", "03" + CryptoUtils.sha256Hex(AppConfig.getInstance().getEthAddress()));
            presenter.getUserLogin(this, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证结果为错误时的反馈
     */
    public void shakeAndVibrate() {
        mPassEdit.startAnimation(wrongAnimation);
        vibrator.vibrate(100);
        clearPassword();
    }

    @Override
    public void setCreateRawUser(RawUser rawUser) {

    }

    @Override
    public void setCreateClient(Client client) {

    }

    @Override
    public void setCoinTicker(Ticker ticker) {

    }

    @Override
    public void setSingleBalance(SingleBalance singleBalance, Coin coin, int i, int num, String address) {

    }

    @Override
    public void setEosAccount(EOSAccount eosAccount) {

    }

    @Override
    public void setHDWalletData(HDWallet hdWallet, String u, int type) {

    }

    private JSONObject buildKeysJson(List<Coin> list) {
        JSONObject object = new JSONObject();
        JSONArray keysArray = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                if (!TextUtils.isEmpty(list.get(i).getAddress())) {
                    JSONObject keyObject = new JSONObject();
                    keyObject.put("coinid", list.get(i).getCoinid());
                    keyObject.put("addr", list.get(i).getAddress());
                    keysArray.put(keyObject);
                }
            }
            object.put("keys", keysArray);
            object.put("clientid", "03" + CryptoUtils.sha256Hex(AppConfig.getInstance().getEthAddress()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

}

/*
 * Shows the screen where the user names a wallet, used for both creating a wallet and recovering
 * one, as set by the "isRecover" boolean extra. initData reads that flag and builds the keyboard
 * helpers, initView wires keyboard, touch and text listeners, and initListener hides the invite
 * field and opens the keyboard on the name field. The confirm button is enabled only while the
 * trimmed name has text; pressing it forwards the name, any invite code and the flag to
 * PinCodeSettingActivity and closes this screen.
 */
package com.calrenor.links.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.KeyboardHelper;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.wallet.pin.PinCodeSettingActivity;

/**
 * @Explain 创建钱包填写名称
 **/

public class SetPassWordActivity extends BaseActivity {
    @BindView(R.id.pass_titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.pass_wallet_name)
    EditText mNameEdit;
    @BindView(R.id.pass_invite_edit)
    EditText mInviteEdit;
    @BindView(R.id.pass_invite_dec)
    TextView mInviteDec;
    @BindView(R.id.pass_sure_btn)
    TextView mSureBtn;
    @BindView(R.id.pass_root)
    RelativeLayout mroot;
    /**
     * Created in initData and used by initView, so initView needs initData to have run first or
     * this is still null.
     */
    private KeyboardHelper keyboardHelper;
    private InputMethodManager inputMethodManager;
    /**
     * Read once from the launching intent; it picks the title and is passed on unchanged to the
     * next screen.
     */
    private boolean isRecover;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing "isRecover" extra counts as false, so a plain launch shows the create-wallet
        // title.
        isRecover = getIntent().getBooleanExtra("isRecover", false);
        if(isRecover){
            initTitleBar(mTitleBar, R.string.mnemonic_recover_text);
        }else {
            initTitleBar(mTitleBar, R.string.create_wallet_text);
        }
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The helper watches the root layout to report when the soft keyboard is shown or hidden.
        keyboardHelper = new KeyboardHelper(mroot);
    }

    @Override
    public void initView() {
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int h) {
            }

            @Override
            public void onKeyboardHidden() {
                // The bound fields are nulled when the bindings are cleared, so a late keyboard
                // event must not touch them.
                if (mNameEdit != null) {
                    mNameEdit.clearFocus();
                    // Once a field is not focusable, a tap on it is delivered as a click to
                    // onViewClicked, which calls WalletUtils.showKeyboard for that field.
                    mNameEdit.setFocusable(false);
                }
                if (mInviteEdit != null) {
                    mInviteEdit.clearFocus();
                    mInviteEdit.setFocusable(false);
                }
            }
        });

        //点击空白区域隐藏键盘
        mroot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the root hides the keyboard; returning false leaves the touch
                // unconsumed, so other handlers still receive it.
                inputMethodManager.hideSoftInputFromWindow(mNameEdit.getWindowToken(), 0);
                return false;
            }
        });


        mNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only while the name has text. The text is trimmed here as
                // on submit, so a name of only spaces leaves the button disabled.
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    mSureBtn.setEnabled(true);
                } else {
                    mSureBtn.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initListener() {
        // Both branches hide the invite field and its description, so the invite code sent on
        // confirm is whatever text that hidden field holds.
        if(isRecover){
            mInviteEdit.setVisibility(View.GONE);
            mInviteDec.setVisibility(View.GONE);
        }else {
            mInviteEdit.setVisibility(View.GONE);
            mInviteDec.setVisibility(View.GONE);
        }
        //显示键盘
        WalletUtils.showKeyboard(inputMethodManager, mNameEdit);
    }


    @OnClick({R.id.pass_wallet_name, R.id.pass_sure_btn, R.id.pass_invite_edit})
    public void onViewClicked(View view) {
        // The three ids here match those bound to this handler in the view binding, and each is
        // handled by id.
        switch (view.getId()) {
            case R.id.pass_wallet_name:
                //显示键盘
                WalletUtils.showKeyboard(inputMethodManager, mNameEdit);
                break;
            case R.id.pass_sure_btn:
                //创建钱包
                String walletName = mNameEdit.getText().toString().trim();
                // An invite code that is empty after trimming is not put in the intent at all, so
                // the next screen sees no "invite" extra.
                String invite_code = mInviteEdit.getText().toString().trim();
                // inputMethodManager is set in initData; the null check keeps a click from failing
                // if that has not happened.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(mNameEdit.getWindowToken(), 0);
                }
                Intent intent = new Intent(context, PinCodeSettingActivity.class);
                intent.putExtra("wallet_name", walletName);
                if(!TextUtils.isEmpty(invite_code)){
                    intent.putExtra("invite", invite_code);
                }
                intent.putExtra("isRecover", isRecover);
                startActivity(intent);
                // Finishing removes this screen, so going back from the PIN screen does not return
                // to the name form.
                finish();
                // A 0 enter animation means the new screen appears with no animation while this
                // one leaves with the slide-out-right animation.
                overridePendingTransition(0, R.anim.slide_out_right);
                break;
            case R.id.pass_invite_edit:
                //显示键盘
                WalletUtils.showKeyboard(inputMethodManager, mInviteEdit);
                break;
        }
    }
}

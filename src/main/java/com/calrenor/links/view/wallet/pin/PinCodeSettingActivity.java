/*
 * Has the user type a new PIN twice, and once both entries match, stores it and moves on.
 * PinCodeEnterView calls onPinEntered after each complete entry, and pinFirstEntry keeps the first
 * entry between those calls. Intent extras choose the prompts and what follows a match: a backup
 * opens MnemonicActivity, a PIN change just returns, and wallet creation or recovery opens
 * MnemonicActivity or RecoverMnemonicActivity with the wallet name and invite code. A mismatch
 * resets the prompt and clears pinFirstEntry, so both entries must be typed again.
 */
package com.calrenor.links.view.wallet.pin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.login.mnemonic.MnemonicActivity;
import com.calrenor.links.view.login.mnemonic.RecoverMnemonicActivity;
import com.calrenor.links.view.wallet.qr.DropDownMessage;

public class PinCodeSettingActivity extends BaseActivity implements PinCodeEnterView.OnPinEnteredListener {

    @BindView(R.id.pin_code_setting_pv)
    PinCodeEnterView mPv;
    @BindView(R.id.pin_code_setting_frame)
    FrameLayout mGroup;
    @BindView(R.id.fl_title_bar)
    TitleBar mTitleBar;
    private String walletName;
    private String inviteCode;
    private boolean isModify;
    private boolean isRecover;
    private boolean isBackups;

    @Override
    public void initView() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Each flag defaults to false, so an intent with no extras is handled as plain PIN setup
        // for a new wallet.
        isModify = getIntent().getBooleanExtra("isModify", false);
        isBackups = getIntent().getBooleanExtra("backups", false);
        isRecover = getIntent().getBooleanExtra("isRecover", false);
        if (isModify) {
            initTitleBar(mTitleBar, R.string.pin_code_setting_change);
            mPv.setMessage(R.string.pin_code_setting_change_new_msg);
            mPv.hideAlert();

        } else {
            initTitleBar(mTitleBar, R.string.setting_pin_code);
            mPv.setMessage(R.string.pin_code_setting_open_msg);
            mPv.showAlert();
        }
        mTitleBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_galley_bg));
        // The listener is registered last, after the prompt text and alert are set up for the
        // chosen mode.
        mPv.setListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pin_code_setting;
    }

    @Override
    public void initListener() {
        // These extras are only passed on to the mnemonic screens after a successful match;
        // inviteCode may be null or empty.
        walletName = getIntent().getStringExtra("wallet_name");
        inviteCode = getIntent().getStringExtra("invite");
    }

    private CharSequence pinFirstEntry;//第一次输入密码


    @Override
    public void onPinEntered(CharSequence pin) {
        // An empty entry is ignored and changes neither the stored first entry nor the prompt.
        if (pin == null || pin.length() == 0) return;

        // A null pinFirstEntry means this call holds the first entry; otherwise it is the
        // confirmation.
        if (pinFirstEntry == null) {
            pinFirstEntry = pin;
            mPv.slideDotsOut();
            mPv.hideAlert();


            if (isModify) {
                mPv.setMessage(R.string.pin_code_setting_change_new_repeat_msg);
            } else {
                mPv.setMessage(R.string.pin_code_setting_open_repeat_msg);
            }
            // Keeps the keyboard open so the user can type the confirmation at once.
            if (!mPv.isKeyboardShown()) mPv.focusInput();
        } else {

            // The PIN is compared as strings, so two CharSequence objects with the same characters
            // count as equal.
            if (WalletUtils.equalsNullSafe(pinFirstEntry.toString(), pin.toString())) {
                AppConfig.getInstance().saveRawCode(pin);
                // isBackups is tested before isModify, so if both flags are set the backup path
                // wins.
                if (isBackups) {
                    Intent intent = new Intent(context, MnemonicActivity.class);
                    intent.putExtra("backups", isBackups);
                    startActivity(intent);
                    // The caller gets result code 25 both after a backup and after a PIN change,
                    // but not after wallet creation or recovery.
                    setResult(25);
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_right);
                } else if (isModify) {
                    setResult(25);
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_right);
                } else {
                    Intent intent;
                    // Recovery and creation record different user actions and open different
                    // screens, but both receive the same extras.
                    if (isRecover) {
                        UserActionReporter.getInstance().recordUserAction(this, WalletUtils.getPrefixedKey(), "import_next", getString(R.string.import_next));
                        intent = new Intent(context, RecoverMnemonicActivity.class);
                    } else {
                        UserActionReporter.getInstance().recordUserAction(this, WalletUtils.getPrefixedKey(), "create_next", getString(R.string.create_next));

                        intent = new Intent(context, MnemonicActivity.class);
                    }
                    intent.putExtra("wallet_name", walletName);
                    // The invite extra is added only when the code is non-empty, so the next
                    // screen sees no extra at all rather than an empty string.
                    if (!TextUtils.isEmpty(inviteCode)) {
                        intent.putExtra("invite", inviteCode);
                    }
                    startActivity(intent);
                    finish();
                    overridePendingTransition(0, R.anim.slide_out_right);
                }

            } else {
                DropDownMessage.show(this, R.string.pin_code_setting_open_repeat_wrong);
                if (isModify) {
                    mPv.setMessage(R.string.pin_code_setting_change_new_msg);
                    mPv.hideAlert();
                } else {
                    mPv.setMessage(R.string.pin_code_setting_open_msg);
                    mPv.showAlert();
                }
                mPv.shakeError();
                // Clearing the first entry makes the next onPinEntered start the two-entry
                // sequence over.
                pinFirstEntry = null;
            }
        }
    }


}

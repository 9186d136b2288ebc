/*
 * Asks for the current PIN before one of three actions chosen by intent extras: backing up the
 * mnemonic ("backups"), approving a send ("isSend"), or otherwise changing the PIN. initData picks
 * the title and prompt for the mode and registers the activity as the view's listener.
 * onPinEntered compares the entry with AppConfig's stored code. A match opens MnemonicActivity,
 * sets result 18, or opens PinCodeSettingActivity in modify mode, then closes; a mismatch shows a
 * drop-down message and shakes the dots.
 */
package com.calrenor.links.view.wallet.pin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.view.login.mnemonic.MnemonicActivity;
import com.calrenor.links.view.wallet.qr.DropDownMessage;

/**
 * Asks for the current PIN before backing up the mnemonic, sending, or changing the PIN.
 */
public class PinCodeOldActivity extends BaseActivity implements PinCodeEnterView.OnPinEnteredListener {

    @BindView(R.id.fl_title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.pin_code_setting_pv)
    PinCodeEnterView mPv;
    @BindView(R.id.pin_code_setting_frame)
    FrameLayout mGroup;
    private boolean backupMode;
    private boolean sendMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pin_code_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        backupMode=getIntent().getBooleanExtra("backups", false);
        sendMode=getIntent().getBooleanExtra("isSend", false);
        // Backup mode is checked first, so it wins if both extras are true.
        if (backupMode) {
            initTitleBar(mTitleBar, R.string.remember_mnemonic);
            mPv.setMessage(R.string.pin_code_setting_input);
        } else if (sendMode) {
            initTitleBar(mTitleBar, R.string.pin_code_setting_name);
            mPv.setMessage(R.string.pin_code_setting_input);
        } else {
            initTitleBar(mTitleBar, R.string.pin_code_setting_change);
            mPv.setMessage(R.string.pin_code_setting_change_old_msg);
        }
        mTitleBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_galley_bg));
        mPv.setListener(this);
        mPv.hideAlert();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onPinEntered(CharSequence pin) {

        // Null or empty entries are ignored, with no message shown.
        if (pin != null && pin.length() != 0) {
            // equalsNullSafe compares the stored code with the entry converted to a String.
            if (WalletUtils.equalsNullSafe(AppConfig.getInstance().getRawCode(), pin.toString())) {
                if (backupMode) {
                    Intent intent=new Intent(context, MnemonicActivity.class);
                    intent.putExtra("backups", backupMode);
                    startActivity(intent);
                }else if(sendMode){
                    // Result 18 tells the caller the PIN matched; no intent data is attached.
                    setResult(18);
                }else {
                    Intent intent=new Intent(context, PinCodeSettingActivity.class);
                    intent.putExtra("isModify", true);
                    startActivity(intent);
                }
                // Every success branch closes this screen with a slide-out to the right.
                finish();
                overridePendingTransition(0, R.anim.slide_out_right);

            } else {

                if (backupMode) {
                    // Backup and send share the same wrong-PIN message; only change mode uses its
                    // own.
                    DropDownMessage.show(this, R.string.pin_code_setting_close_wrong);
                }else if(sendMode){
                    DropDownMessage.show(this, R.string.pin_code_setting_close_wrong);
                }else {
                    DropDownMessage.show(this, R.string.pin_code_setting_change_old_wrong);
                }
                mPv.shakeError();
            }

        }

    }

}

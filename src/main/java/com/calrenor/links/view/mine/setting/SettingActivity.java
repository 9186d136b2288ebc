/*
 * Settings screen that fills its rows from the AppConfig singleton and sends each row tap through
 * onViewClicked, either to another screen or to a dialog; logout and cache clearing are handled
 * here. The @BindView fields are assigned by SettingActivity_ViewBinding. Logout goes through
 * UserPresenter, and the answer comes back through the UserView callbacks, of which only setLogout
 * and showError do anything. Screens started from here report back with result codes, which
 * onActivityResult uses to refresh the PIN title or the phone row. A successful logout passes
 * result code 77 to whichever screen started this one.
 */
package com.calrenor.links.view.mine.setting;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.User;
import com.calrenor.links.presenter.UserPresenter;
import com.calrenor.links.presenter.impl.UserPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CacheUtils;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.login.LoginActivity;
import com.calrenor.links.view.login.RegisterActivity;
import com.calrenor.links.view.mine.help.HelpActivity;
import com.calrenor.links.view.views.UserView;
import com.calrenor.links.view.wallet.pin.PinCodeOldActivity;
import com.calrenor.links.view.wallet.pin.PinCodeSettingActivity;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements UserView {
    /**
     * Created in initListener. The confirm button of the logout dialog calls it, so that button
     * depends on initListener having run first.
     */
    private UserPresenter userPresenter;
    @BindView(R.id.setting_title)
    TitleBar mTitleBar;                     // 标题
    @BindView(R.id.setting_phone_tv)
    TextView mPhoneTv;                      // 关联手机号码
    @BindView(R.id.setting_mnemonic_tv)
    TextView mMnemonicTv;                   // 助记词安全状态
    @BindView(R.id.setting_language_tv)
    TextView mLanguageTv;                   // 语言
    @BindView(R.id.setting_unit_tv)
    TextView mUnitTv;                       // 单位
    @BindView(R.id.setting_phone_group)
    RelativeLayout mPhoneGroup;             // 关联手机号码
    @BindView(R.id.setting_mnemonic_group)
    RelativeLayout mMnemonicGroup;          // 助记词安全状态
    @BindView(R.id.setting_language_group)
    RelativeLayout mLanguageGroup;          // 语言
    @BindView(R.id.setting_pin_group)
    RelativeLayout mPinGroup;
    @BindView(R.id.setting_unit_group)
    RelativeLayout mUnitGroup;              // 单位
    @BindView(R.id.setting_help_group)
    RelativeLayout mHelpGroup;
    @BindView(R.id.setting_clear_group)
    RelativeLayout mClearGroup;             // 清除缓存
    @BindView(R.id.setting_clear_tv)
    TextView mClearTv;                      // 清除缓存
    /**
     * Starts empty. If the size lookup throws, mClearTv shows this empty string on open, or the
     * last size that was computed successfully.
     */
    private String cacheSize = "";
    @BindView(R.id.setting_pin_title)
    TextView pinTitle;

    @BindView(R.id.setting_logout)
    TextView logoutBtn;                     // 登出
    /**
     * Shown instead of logoutDialog when the user is logged in but has no phone bound. Its only
     * button dismisses it, so this path never starts a logout.
     */
    private Dialog alertDialog;
    /**
     * Confirmation dialog for logout. Its cancel and confirm button ids are handled in
     * dialogClickListener.
     */
    private Dialog logoutDialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.system_setting);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        // Uses an empty title and the logout alert text. dismissClickListener is a field
        // initializer, so it already exists by the time it is passed here.
        alertDialog = DialogUtils.createSingleButtonDialog(this,dismissClickListener,"",getString(R.string.logout_alert));
        logoutDialog = DialogUtils.createChooseDialogWithMessageRes(this, dialogClickListener, R.string.logout_sure, null);
    }

    @Override
    public void initListener() {
        userPresenter = new UserPresenterImpl(this);
        // Compares the stored language code with each code string resource and shows the matching
        // display name. An empty or unmatched value leaves the label as the layout sets it.
        String langConfig = AppConfig.getInstance().getLanguage();
        if (!TextUtils.isEmpty(langConfig)){
            if (langConfig.equals(getString(R.string.zh))){
                mLanguageTv.setText(R.string.zh_show_text);
            }else if (langConfig.equals(getString(R.string.tw))){
                mLanguageTv.setText(R.string.tw_show_text);
            }else if (langConfig.equals(getString(R.string.en))){
                mLanguageTv.setText(R.string.english_text);
            }else if (langConfig.equals(getString(R.string.kr))){
                mLanguageTv.setText(R.string.kr_text);
            }
        }
        // 单位
        if (!TextUtils.isEmpty(AppConfig.getInstance().getCoinUnit()))
            mUnitTv.setText(AppConfig.getInstance().getCoinUnit());
        if (AppConfig.getInstance().isBackups())
            mMnemonicTv.setText(R.string.already_copy_text);
        else
            mMnemonicTv.setText(R.string.uncopy_text);
        // The PIN row reads "change" when a PIN already exists and "set" otherwise.
        // onActivityResult repeats this choice after result code 25.
        if (AppConfig.getInstance().hasRawCode())
            pinTitle.setText(R.string.pin_code_setting_change);
        else
            pinTitle.setText(R.string.setting_pin_code);
        // The logout button is visible only when logged in. The phone row then shows either the
        // bound number or the "unbound" text; when logged out it is blank.
        if (AppConfig.getInstance().isLoggedIn()){
            logoutBtn.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(AppConfig.getInstance().getUserPhone()))
                mPhoneTv.setText(AppConfig.getInstance().getUserPhone());
            else
                mPhoneTv.setText(R.string.unbind_text);
        }else{
            logoutBtn.setVisibility(View.GONE);
            mPhoneTv.setText("");
        }
        // 缓存大小
        try {
            cacheSize = CacheUtils.getTotalCacheSize(this.getApplicationContext());
            Logger.debug("------cachesize------>"+cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mClearTv.setText(cacheSize);
    }

    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (alertDialog != null && alertDialog.isShowing()){
                alertDialog.dismiss();
            }
        }
    };

    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The ids belong to the choose dialog's two buttons. Confirm first dismisses the
            // dialog, then asks the presenter to log out; the result arrives in setLogout or
            // showError.
            switch (v.getId()) {
                case R.id.choose_dialog_cancel_tv:
                    if (logoutDialog != null && logoutDialog.isShowing())
                        logoutDialog.dismiss();
                    break;
                case R.id.choose_dialog_sure_tv:
                    if (logoutDialog != null && logoutDialog.isShowing())
                        logoutDialog.dismiss();
                    userPresenter.getUserLogout(SettingActivity.this);
                    break;
            }
        }
    };

    @OnClick({R.id.setting_phone_group, R.id.setting_language_group, R.id.setting_unit_group,
            R.id.setting_help_group, R.id.setting_logout,R.id.setting_mnemonic_group, R.id.setting_pin_group, R.id.setting_clear_group})
    public void onViewClicked(View view) {
        // Read once per tap. Only the mnemonic and PIN branches use it, and both choose between
        // the same two PIN screens based on it.
        boolean hasRawCode = AppConfig.getInstance().hasRawCode();
        switch (view.getId()) {
            case R.id.setting_logout:
                // Logged in with no phone: only the alert is shown. Logged in with a phone: the
                // confirmation is shown. Logged out: a toast is shown. The isShowing checks stop a
                // fast second tap from showing a dialog twice.
                if (AppConfig.getInstance().isLoggedIn()){
                    if (TextUtils.isEmpty(AppConfig.getInstance().getUserPhone())){
                        if (alertDialog != null && !alertDialog.isShowing())
                            alertDialog.show();
                    }else{
                        if (logoutDialog != null && !logoutDialog.isShowing())
                            logoutDialog.show();
                    }
                }else{
                    ToastUtils.showSimpleToast(context, getString(R.string.you_dont_login));
                }
                break;
            case R.id.setting_phone_group:      // 手机号码绑定
                if (AppConfig.getInstance().isLoggedIn()){
                    // Started with request code 35. onActivityResult ignores request codes and
                    // acts only on the result code.
                    startActivityForResult(new Intent(context, PhoneBindActivity.class), 35);
                }else{
                    // A user id of 0 sends the user to registration; any other id opens login for
                    // a result with request code 37.
                    if (AppConfig.getInstance().getUserId() == 0){          // 未登录，未注册
                        startActivity(new Intent(context, RegisterActivity.class));
                    }else{                                                  //未登陆，已注册
                        startActivityForResult(new Intent(context, LoginActivity.class), 37);
                    }
                }
                break;
            case R.id.setting_mnemonic_group:   // 助记词安全
                // The action is recorded before the PIN screen opens, so it is logged even if the
                // user backs out.
                UserActionReporter.getInstance().recordUserAction(
                                this, WalletUtils.getPrefixedKey(),
                                "my_word", getString(R.string.my_word));
                Intent mintent;
                if (hasRawCode){          // 有pin
                    mintent = new Intent(context, PinCodeOldActivity.class);
                }else{ // 无pin
                    mintent = new Intent(context, PinCodeSettingActivity.class);
                }
                // The "backups" extra set to true is the only difference between this intent and
                // the one the PIN row builds.
                mintent.putExtra("backups", true);
                startActivity(mintent);
                break;
            case R.id.setting_pin_group:
                UserActionReporter.getInstance().recordUserAction(
                        this, WalletUtils.getPrefixedKey(),
                        "my_pin", getString(R.string.my_pin));
                Intent pintent;
                if (hasRawCode){          // 有pin
                    pintent = new Intent(context, PinCodeOldActivity.class);
                }else{ // 无pin
                    pintent = new Intent(context, PinCodeSettingActivity.class);
                }
                startActivity(pintent);
                break;
            case R.id.setting_language_group:
                startActivity(new Intent(context, LanguageActivity.class));
                break;
            case R.id.setting_unit_group:
                startActivity(new Intent(context, UnitActivity.class));
                break; 
            case R.id.setting_help_group:
                startActivity(new Intent(context, HelpActivity.class));
                break;
            case R.id.setting_clear_group:
                // After clearing, the size is measured again. If that throws, the label keeps the
                // size from before the clear, and the success toast is still shown.
                CacheUtils.clearAllCache(this.getApplicationContext());
                try {
                    cacheSize = CacheUtils.getTotalCacheSize(this.getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtils.showSimpleToastRes(context, R.string.clear_success);
                mClearTv.setText(cacheSize);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only resultCode is checked, so any child screen returning 25 or 66 triggers a refresh,
        // whatever request started it. Any other code changes nothing here before super runs.
        if (resultCode == 25) {             // 刷新PIN标题
            if (AppConfig.getInstance().hasRawCode()) {
                if (pinTitle != null)
                    pinTitle.setText(R.string.pin_code_setting_change);
            } else {
                if (pinTitle != null)
                    pinTitle.setText(R.string.setting_pin_code);
            }
        } else if (resultCode == 66) {      // 刷新手机号码
            // Same phone-row logic as initListener, run again so that a number bound or a login
            // made on the child screen shows up without reopening this screen.
            if (AppConfig.getInstance().isLoggedIn()){
                if (!TextUtils.isEmpty(AppConfig.getInstance().getUserPhone()))
                    mPhoneTv.setText(AppConfig.getInstance().getUserPhone());
                else
                    mPhoneTv.setText(R.string.unbind_text);
            }else{
                mPhoneTv.setText("");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showError(BasicResponse errorResponse, String errorMsg) {
        // Error display is passed to WalletUtils, which receives both the response and the
        // message.
        WalletUtils.showResponseError(this, errorResponse, errorMsg);
    }

    /**
     * This screen only ever asks the presenter to log out, so this callback and the next two are
     * left empty.
     */
    @Override
    public void setLogin(User loginBody) {

    }

    @Override
    public void setUserInfo(User userBody) {

    }

    @Override
    public void setRegister(BaseResult registerBody) {

    }

    @Override
    public void setLogout(BaseResult logoutBody) {
        // A null body does nothing and the screen stays open. Otherwise the login flag and the
        // token are cleared locally, and result 77 is returned before finishing.
        if (logoutBody != null){
            ToastUtils.showSimpleToast(context, getString(R.string.already_logout));
            AppConfig.getInstance().setLoggedIn(false);
            AppConfig.getInstance().setUserToken("");
            setResult(77);
            finish();
        }
    }
}

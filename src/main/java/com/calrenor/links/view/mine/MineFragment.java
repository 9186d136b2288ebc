/*
 * Drives the signed-in user's "mine" screen: it switches between logged-in and logged-out layouts,
 * loads the user's profile through a presenter, and routes row taps to other screens or to login
 * and registration. A popup of share targets sends one bundled bitmap to social platforms or saves
 * it to the media store. Saving asks for write-storage permission first and picks up again in the
 * permission callbacks. The presenter replies through setUserInfo and showError, which update the
 * same two view groups that initData, onHiddenChanged, onActivityResult and the refresh handler
 * toggle.
 */
package com.calrenor.links.view.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.base.BaseFragment;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Result;
import com.calrenor.links.model.bean.ShareItem;
import com.calrenor.links.model.bean.User;
import com.calrenor.links.presenter.UserPresenter;
import com.calrenor.links.presenter.impl.UserPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.PopupUtils;
import com.calrenor.links.utils.ShareHelper;
import com.calrenor.links.utils.StringUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.RetroactionView;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.customeview.WeakHandler;
import com.calrenor.links.view.listener.interfaces.ShareInterFace;
import com.calrenor.links.view.login.LoginActivity;
import com.calrenor.links.view.login.MyStartActivity;
import com.calrenor.links.view.login.RegisterActivity;
import com.calrenor.links.view.mine.account.AccountActivity;
import com.calrenor.links.view.mine.eos.EosManagerActivity;
import com.calrenor.links.view.mine.point.PointAccountActivity;
import com.calrenor.links.view.mine.setting.SettingActivity;
import com.calrenor.links.view.views.UserView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the presenter's UserView, the share popup's listener and mask controller, and the
 * EasyPermissions callback target, so its callbacks arrive from those collaborators rather than
 * from its own code.
 */
public class MineFragment extends BaseFragment implements RetroactionView.RetroactionListener, ShareInterFace, UserView, EasyPermissions.PermissionCallbacks {

    public static final String TAG = "MineFragment";

    @BindView(R.id.mine_title)
    TitleBar mTitleBar;
    @BindView(R.id.mine_head_sdv)
    SimpleDraweeView mHeadSdv;
    @BindView(R.id.mine_user_name)
    TextView mUserName;
    @BindView(R.id.mine_partner_help)
    ImageView mHelp;
    @BindView(R.id.mine_share_group)
    FrameLayout mShareGroup;
    @BindView(R.id.mine_view_mask)
    View viewMask;
    @BindView(R.id.mine_account_account)
    TextView mAccountTv;
    @BindView(R.id.mine_root)
    RelativeLayout mroot;
    @BindView(R.id.mine_update_version)
    TextView mUpdateVersion;
    @BindView(R.id.mine_unlogin_group)
    RelativeLayout mUnLoginGroup;
    @BindView(R.id.mine_login_group)
    RelativeLayout mLoginGroup;
    @BindView(R.id.mine_head_unlogin)
    SimpleDraweeView mUnLoginHead;
    /**
     * Share popup built once in initData; every show and dismiss path checks it for null because
     * taps can arrive before initData has run.
     */
    private RetroactionView shareView;
    private List<ShareItem> shareItems;
    /**
     * Confirm dialog for saving the image; its sure and cancel buttons are handled by
     * dialogClickListener.
     */
    private Dialog saveDialog;
    /**
     * Image shared to every platform and saved to storage; decoded once from a mipmap resource and
     * recycled in onDestroy, after which it is null.
     */
    private Bitmap qrBitmap;
    private UMShareAPI shareApi;
    /**
     * Message code read by loginCallback; a message with any other what value is consumed and
     * ignored.
     */
    public static final int MSG_USER_REFRESH = 0b0001;
    private UserPresenter presenter;
    /**
     * Scroll dialog holding the partner rules, built in initData by joining five string resources
     * in order.
     */
    private Dialog partnerRuleDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View view, Bundle bundle) {
        // The title text comes from a resource string, and the transparent background lets the
        // layout behind the bar show through.
        initTitleBar(mTitleBar, getString(R.string.space_text));
        mTitleBar.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void initListener(View view, Bundle bundle) {
        mTitleBar.addAction(new TitleBar.RightButton(R.drawable.setting_icon) {
            @Override
            public void performAction(View v) {
                Intent intent = new Intent(MineFragment.this.mContext, SettingActivity.class);
                // onActivityResult branches only on resultCode 77, so this request code is never
                // checked there.
                startActivityForResult(intent, 38);
            }
        });
        viewMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mask is visible only while the popup is shown (see showMask), so tapping
                // it closes the popup.
                if (shareView != null) shareView.dismiss();
            }
        });
    }

    /**
     * Public so code outside this fragment can post MSG_USER_REFRESH; it stays null until initData
     * creates it.
     */
    public Handler handler;
    /**
     * Repeats the login-state layout switch, so a message posted from elsewhere refreshes the
     * screen the same way initData does.
     */
    private Handler.Callback loginCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_USER_REFRESH) {
                if (AppConfig.getInstance().isLoggedIn()) {
                    mLoginGroup.setVisibility(View.VISIBLE);
                    mUnLoginGroup.setVisibility(View.GONE);
                    presenter.getUserInfo(MineFragment.this);
                } else {
                    mLoginGroup.setVisibility(View.GONE);
                    mUnLoginGroup.setVisibility(View.VISIBLE);
                }
            }
            // Returns true for every message, including unknown codes, so none of them reach
            // further handling.
            return true;
        }
    };

    @Override
    public void initData(Bundle bundle) {
        // The WeakHandler wraps the callback instead of subclassing Handler; the callback field is
        // set before this line because field initializers run first.
        handler = new WeakHandler(loginCallback);

        // The presenter must exist before any getUserInfo call, and onHiddenChanged and
        // onActivityResult both depend on this line having run.
        presenter = new UserPresenterImpl(this);
        // Shows the installed version name with a V prefix, for example V1.4.2.
        mUpdateVersion.setText("V" + WalletUtils.getVersionName(mContext));
        partnerRuleDialog = DialogUtils.createSimpleScrollDialog(mContext, null, getString(R.string.partner_rule_text), getString(R.string.partner_rule_one) + getString(R.string.partner_rule_one_condition) + getString(R.string.partner_rule_one_end) + getString(R.string.partner_rule_two) + getString(R.string.partner_rule_three));
        // Logged in shows the profile group and asks for fresh user info; logged out shows only
        // the unlogged group and sends no request.
        if (AppConfig.getInstance().isLoggedIn()) {
            mLoginGroup.setVisibility(View.VISIBLE);
            mUnLoginGroup.setVisibility(View.GONE);
            presenter.getUserInfo(this);
        } else {
            mLoginGroup.setVisibility(View.GONE);
            mUnLoginGroup.setVisibility(View.VISIBLE);
        }

        // Shows already set only when the account flag is non-empty and the user id equals exactly
        // 1; any other combination shows not set.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getIsSetAccount()) && AppConfig.getInstance().getUserId() == 1) {
            mAccountTv.setText(R.string.already_set);
        } else {
            mAccountTv.setText(R.string.not_set);
        }

        // Both this dialog and the share popup share dialogClickListener, which separates their
        // buttons by view id.
        saveDialog = DialogUtils.createChooseDialogWithMessageRes(mContext, dialogClickListener, R.string.save_image, null);
        initShareItems();
        // shareItems must be filled before this call, which is why initShareItems runs just above.
        shareView = PopupUtils.createShareView(mContext, shareItems, dialogClickListener, mroot, this, this);
        // The null checks keep the existing share API instance and bitmap if initData runs again
        // on the same fragment instance.
        if (shareApi == null) {
            shareApi = UMShareAPI.get(BaseApplication.getInstance());
        }
        if (qrBitmap == null) {
            qrBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_simple_img);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-checks login state each time the fragment is shown again, because login or logout may
        // have happened in another screen while it was hidden.
        if (!hidden) {

            if (AppConfig.getInstance().isLoggedIn()) {
                mLoginGroup.setVisibility(View.VISIBLE);
                mUnLoginGroup.setVisibility(View.GONE);
                presenter.getUserInfo(this);
            } else {
                mLoginGroup.setVisibility(View.GONE);
                mUnLoginGroup.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Part of the UserView contract; this screen does nothing on login, logout or register
     * results.
     */
    @Override
    public void setLogin(User user) {

    }

    @Override
    public void setLogout(BaseResult result) {

    }

    @Override
    public void setRegister(BaseResult baseResult) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any screen that finishes with result code 77 triggers a login-state refresh, whatever
        // the request code was.
        if (resultCode == 77) {
            if (AppConfig.getInstance().isLoggedIn()) {
                mLoginGroup.setVisibility(View.VISIBLE);
                mUnLoginGroup.setVisibility(View.GONE);
                presenter.getUserInfo(this);
            } else {
                mLoginGroup.setVisibility(View.GONE);
                mUnLoginGroup.setVisibility(View.VISIBLE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The share API needs the result to finish platform share flows; shareApi must be non-null
        // here, which holds only after initData.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({2131362687, 2131362690, 2131362693, 2131362683, 2131362712, 2131362696, 2131362697, 2131362707,
            2131362702, 2131362680, 2131362704, 2131362709})
    public void onViewClicked(View view) {
        // Each case switches on the clicked view's id; an id bound in the annotation but matching
        // no case does nothing.
        switch (view.getId()) {
            case R.id.mine_share_group:
                if (shareView != null) {
                    if (!shareView.isShowing()) {
                        shareView.show();
                    }
                }
                break;
            case R.id.mine_point_group:
                // Logged-out users with user id 0 go to registration; any other id opens login,
                // whose result later arrives in onActivityResult.
                if (AppConfig.getInstance().isLoggedIn()) {
                    startActivity(new Intent(mContext, PointAccountActivity.class));
                } else {
                    if (AppConfig.getInstance().getUserId() == 0) {
                        startActivity(new Intent(mContext, RegisterActivity.class));
                    } else {
                        startActivityForResult(new Intent(mContext, LoginActivity.class), 36);
                    }
                }
                break;
            case R.id.mine_coin_group:
                startActivity(new Intent(mContext, SupportCoinActivity.class));
                break;
            case R.id.mine_address_group:
                startActivity(new Intent(mContext, AddressBookActivity.class));
                break;
            case R.id.mine_association_group:
                startActivity(new Intent(mContext, AssociationActivity.class));
                break;
            case R.id.mine_update_group:
                // Records the tap before comparing versions, so it is reported whether or not an
                // update exists.
                UserActionReporter.getInstance().recordUserAction(this, WalletUtils.getPrefixedKey(), "my_version", getString(R.string.my_version));
                boolean hasNew = false;
                String apkVersion = AppConfig.getInstance().getVersionName();
                // A server version containing a dot is compared as a version name, for example
                // 1.5.0 against the installed name. Otherwise it is parsed as a long and compared
                // with the version code, for example 57 against 56 means an update exists. A
                // dot-less value that is not numeric makes Long.parseLong throw.
                if (!TextUtils.isEmpty(apkVersion)) {
                    if (apkVersion.contains(".")) {
                        hasNew = WalletUtils.isNewerVersion(mContext, apkVersion);
                    } else {
                        long newV = Long.parseLong(apkVersion);
                        if (newV > WalletUtils.getVersionCode(mContext)) {
                            hasNew = true;
                        }
                    }
                }
                if (hasNew) {
                    Intent intent = new Intent(mContext, MyStartActivity.class);
                    // Mode 1 tells the started activity which flow to run; an empty or null server
                    // version leaves hasNew false and shows the up-to-date toast.
                    intent.putExtra("mode", 1);
                    startActivity(intent);
                } else {
                    ToastUtils.showSimpleToast(mContext, getString(R.string.version_is_new));
                }
                break;
            case R.id.mine_partner_help:
                if (partnerRuleDialog != null) {
                    if (!partnerRuleDialog.isShowing()) {
                        partnerRuleDialog.show();
                    }
                }
                break;
            case R.id.mine_account_group:
                // Logged-in users only get a toast here, and logged-out users follow the same
                // register or login choice as the points row.
                if (AppConfig.getInstance().isLoggedIn()) {
                    ToastUtils.showSimpleToast(mContext, getString(R.string.account_has_set));
                } else {
                    if (AppConfig.getInstance().getUserId() == 0) {
                        startActivity(new Intent(mContext, RegisterActivity.class));
                    } else {
                        startActivityForResult(new Intent(mContext, LoginActivity.class), 36);
                    }
                }
                break;
            case R.id.mine_red_account:
                startActivity(new Intent(mContext, AccountActivity.class));
                break;
            case R.id.mine_eos_group:
                startActivity(new Intent(mContext, EosManagerActivity.class));
                break;
            case R.id.mine_head_unlogin:
                // Tapping the placeholder avatar skips the login check, because it is only visible
                // while logged out.
                if (AppConfig.getInstance().getUserId() == 0) {
                    startActivity(new Intent(mContext, RegisterActivity.class));
                } else {
                    startActivityForResult(new Intent(mContext, LoginActivity.class), 36);
                }
                break;
        }
    }

    @Override
    public void showMask() {
        // The mask is a full-screen view under the popup, and its click listener in initListener
        // dismisses the popup.
        viewMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMask() {
        viewMask.setVisibility(View.GONE);
    }

    @Override
    public void onShareItemClick(int position, ShareItem item) {
        // The cases match the ids given in initShareItems; an id with no case does nothing.
        switch (item.getId()) {
            case 1:
                // canShowDialog guards the show so it is not called when the dialog cannot be
                // shown.
                if (canShowDialog(saveDialog))
                    saveDialog.show();
                break;
            case 2:
                ShareHelper.getInstance().shareImageToWeixin(mContext, qrBitmap, shareListener);
                break;
            case 3:
                ShareHelper.getInstance().shareImageToQq(mContext, qrBitmap, shareListener);
                break;
            case 4:
                ShareHelper.getInstance().shareImageToWeixinCircle(mContext, qrBitmap, shareListener);
                break;
            case 5:
                ShareHelper.getInstance().shareImageToSina(mContext, qrBitmap, shareListener);
                break;
            case 6:
                // Without storage permission this only asks for it with RC_KAKAO_STORAGE;
                // onPermissionsGranted does nothing for that code, so the user must tap again once
                // granted.
                if (!EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, RC_KAKAO_STORAGE);
                    break;
                }
                if (shareApi.isInstall(mContext, SHARE_MEDIA.KAKAO)) {
                    // The bitmap is first written to the media store, and what that call returns
                    // is handed to the share call; this path uses a ShareSDK listener instead of
                    // shareListener.
                    ShareHelper.getInstance().shareToKakao(BitmapUtils.saveImageToMediaStore(qrBitmap, 0, System.currentTimeMillis()), new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            ToastUtils.showSimpleToast(mContext, getString(R.string.share_success));
                            Logger.info("--------share_error---------->" + platform.getName());
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            ToastUtils.showSimpleToast(mContext, getString(R.string.share_fail));
                            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                                Logger.info("--------share_error---------->" + throwable.getMessage());
                            }
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            ToastUtils.showSimpleToast(mContext, getString(R.string.share_cancel));
                        }
                    });
                } else {
                    ToastUtils.showSimpleToast(mContext, getString(R.string.pelase_install_kakao));
                }
                break;
        }
    }

    @Override
    public void showError(BasicResponse response, String action) {
        // The user-info action is treated apart from the rest: a 401 result means the session has
        // ended. Any other error code on that action is dropped without a toast.
        if (action.equals("/api/Users/info")) {
            // The cast assumes responses for this action are always Result instances; any other
            // type throws ClassCastException.
            BaseResult resul = ((Result) response).getData();
            if (resul != null && resul.getCode() != null && resul.getCode() == 401) {
                if (!TextUtils.isEmpty(resul.getMessage())) {
                    Logger.info("-------url-------->" + action + "------error------>" + resul.getMessage());
                }
                // Clears the stored login flag and token before switching to the logged-out
                // layout, so later isLoggedIn checks on this and other screens agree.
                AppConfig.getInstance().setLoggedIn(false);
                AppConfig.getInstance().setUserToken("");
                mLoginGroup.setVisibility(View.GONE);
                mUnLoginGroup.setVisibility(View.VISIBLE);
            }
        } else {
            // Errors from every other action go to the shared response error display.
            WalletUtils.showResponseError(mContext, response, action);
        }
    }

    @Override
    public void setUserInfo(User user) {
        // A null user changes nothing on screen; the nickname is preferred and the mobile number
        // is used only when the nickname is empty.
        if (user != null) {
            mLoginGroup.setVisibility(View.VISIBLE);
            mUnLoginGroup.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(user.getNickname())) {
                // Mobile-looking names longer than 8 characters keep the first 4 and last 3
                // characters around the star text; for example 13812345678 becomes 1381, then the
                // star text, then 678.
                if (StringUtils.isMobile(user.getNickname()) && user.getNickname().length() > 8) {
                    int length = user.getNickname().length();
                    String name = user.getNickname().substring(0, 4) + getString(R.string.four_star_text) + user.getNickname().substring(length - 3);
                    mUserName.setText(name);
                } else {
                    mUserName.setText(user.getNickname());
                }
            } else {
                // If both nickname and mobile are empty, the name view keeps whatever text it had
                // before.
                if (!TextUtils.isEmpty(user.getMobile())) {
                    if (StringUtils.isMobile(user.getMobile()) && user.getMobile().length() > 8) {
                        int length = user.getMobile().length();
                        String name = user.getMobile().substring(0, 4) + getString(R.string.four_star_text) + user.getMobile().substring(length - 3);
                        mUserName.setText(name);
                    } else {
                        mUserName.setText(user.getMobile());
                    }
                }
            }
        }
    }

    /**
     * The numeric ids here must match the cases in onShareItemClick; the third argument is passed
     * to ShareItem alongside each label.
     */
    private void initShareItems() {
        shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(1, getString(R.string.save_text), "share_save"));
        shareItems.add(new ShareItem(2, getString(R.string.wechat_share), "share_weichat"));
        shareItems.add(new ShareItem(3, getString(R.string.qq_share), "share_qq"));
        shareItems.add(new ShareItem(4, getString(R.string.moments_share), "share_moments"));
        shareItems.add(new ShareItem(5, getString(R.string.sina_share), "share_sina"));
        shareItems.add(new ShareItem(6, getString(R.string.kakao_share), "share_kakao"));
    }

    /**
     * Lets the hosting screen close the share popup on back; returns true only when the popup was
     * open and got dismissed here, so the caller knows the press was used.
     */
    public boolean consumeBackPress() {
        if (shareView != null) {
            if (shareView.isShowing()) {
                shareView.dismiss();
                return true;
            }
        }
        return false;
    }

    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Reopens the popup only if it is not already showing, so a repeated tap does not
                // show it twice.
                case R.id.share_qr_share:
                    if (shareView != null) {
                        if (!shareView.isShowing()) {
                            shareView.show();
                        }
                    }
                    break;
                case R.id.share_cancel:
                    if (shareView != null) {
                        shareView.dismiss();
                    }
                    break;
                case R.id.choose_dialog_sure_tv:
                    // The confirm dialog is dismissed before saving starts, so a permission
                    // request raised by saveQrCode is not shown under it.
                    if (canDismissDialog(saveDialog)) {
                        saveDialog.dismiss();
                    }
                    saveQrCode();
                    break;
                case R.id.choose_dialog_cancel_tv:
                    if (canDismissDialog(saveDialog)) {
                        saveDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Shared by the platforms sent through the share API; the Kakao path uses its own listener
     * instead.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showSimpleToast(mContext, getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                // A message containing this code gets a per-platform install prompt; media values
                // not listed in the switch show no toast at all.
                if (throwable.getMessage().contains("2008")) {
                    switch (share_media) {
                        case SINA:
                            ToastUtils.showSimpleToast(mContext, getString(R.string.pelase_install_sina));
                            break;
                        case QQ:
                            ToastUtils.showSimpleToast(mContext, getString(R.string.please_install_qq));
                            break;
                        case WEIXIN:
                        case WEIXIN_CIRCLE:
                            ToastUtils.showSimpleToast(mContext, getString(R.string.please_install_wechat));
                            break;
                    }
                } else {
                    // Any other non-empty error message shows the generic failure toast; a null
                    // throwable or empty message shows nothing.
                    ToastUtils.showSimpleToast(mContext, getString(R.string.share_fail));
                }
            }
            // Logging runs after the toast choice and only when a message exists, so errors
            // without a message leave no log line.
            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                Logger.info("--------error---------->" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showSimpleToast(mContext, getString(R.string.share_cancel));
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * Separate codes let onPermissionsGranted tell a plain save apart from a Kakao share request.
     */
    private static final int RC_WRITE_STORAGE = 19;
    private static final int RC_KAKAO_STORAGE = 20;

    private void saveQrCode() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With permission granted the image is saved right away; otherwise the request is made and
        // onPermissionsGranted finishes the save under RC_WRITE_STORAGE.
        if (EasyPermissions.hasPermissions(mContext, perms)) {
            // The success toast is shown once saveImageToMediaStore returns, and that call's
            // return value is not checked.
            if (qrBitmap != null) {
                BitmapUtils.saveImageToMediaStore(qrBitmap, 0, System.currentTimeMillis());
                ToastUtils.showSimpleToastRes(mContext, R.string.fancy_qr_code_save_success);
            } else {
                ToastUtils.showSimpleToastRes(mContext, R.string.fancy_qr_code_save_fail);
            }
        } else {
            requestPermissions(perms, RC_WRITE_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result to EasyPermissions makes it call onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Repeats the save from saveQrCode; requests with other codes do nothing here.
        if (requestCode == RC_WRITE_STORAGE) {
            if (qrBitmap != null) {
                BitmapUtils.saveImageToMediaStore(qrBitmap, 0, System.currentTimeMillis());
                ToastUtils.showSimpleToastRes(mContext, R.string.fancy_qr_code_save_success);
            } else {
                ToastUtils.showSimpleToastRes(mContext, R.string.fancy_qr_code_save_fail);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Every denial shows a toast, and a permanent denial also opens a dialog that leads to the
        // app's system settings.
        ToastUtils.showSimpleToast(mContext, getString(R.string.not_has_permission));
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            new AppSettingsDialog.Builder(getActivity())
                    .setTitle(R.string.permission_request)
                    .setRationale(R.string.jump_setting)
                    .build()
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmap's pixel memory, and setting the field to null keeps the null
        // checks in the share and save paths accurate afterwards.
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        if (shareApi != null) {
            shareApi.release();
        }
    }
}

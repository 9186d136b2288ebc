/*
 * Shows the user's invite code and first- and second-level invite counts, and lets them copy the
 * code, read the promotion rules, and share or save an image of the code. initListener creates the
 * presenter and requests the invite code. When setInviteCode receives it, the counts are filled, a
 * layout holding the code is rendered off screen into shareBitmap, and the share and copy buttons
 * are enabled. Taps in the share panel, which is built from shareItems, reach onShareItemClick,
 * where ids 1 to 6 mean save, WeChat, QQ, Moments, Weibo and KakaoTalk. Saving and the Kakao share
 * need write-storage permission, which is requested through EasyPermissions with RC_FILE or
 * RC_KAKAO.
 */
package com.calrenor.links.view.earnings;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.Invite;
import com.calrenor.links.model.bean.InviteInfo;
import com.calrenor.links.model.bean.Partner;
import com.calrenor.links.model.bean.PartnerInfo;
import com.calrenor.links.model.bean.Rich;
import com.calrenor.links.model.bean.ShareItem;
import com.calrenor.links.presenter.EarningsPresenter;
import com.calrenor.links.presenter.impl.EarningsPresenterImpl;
import com.calrenor.links.utils.DensityUtils;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.PopupUtils;
import com.calrenor.links.utils.ShareHelper;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.RetroactionView;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.view.listener.interfaces.ShareInterFace;
import com.calrenor.links.view.views.EarningsView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 邀请朋友界面
 */
public class InviteActivity extends BaseActivity implements View.OnClickListener, RetroactionView.RetroactionListener, ShareInterFace, EarningsView, EasyPermissions.PermissionCallbacks {

    /**
     * Root view the share panel is attached to; it is handed to PopupUtils.createShareView.
     */
    @BindView(R.id.invite_root)
    RelativeLayout mroot;//根布局
    @BindView(R.id.invite_title)
    TitleBar mTitleBar;
    @BindView(R.id.invite_two_person)
    TextView mTwoPerson;
    @BindView(R.id.invite_rule)
    TextView mRule;
    @BindView(R.id.invite_rule_faq)
    ImageView mRuleFaq;
    @BindView(R.id.invite_code_tv)
    TextView mCodeTv;//邀请码
    @BindView(R.id.invite_sure_btn)
    TextView mSureBtn;
    @BindView(R.id.invite_code_copy)
    TextView mCopyTv;
    @BindView(R.id.invite_one_person)
    TextView mOnePerson;//一级
    /**
     * Shown by showMask and hidden by hideMask; a tap on it closes the share panel through
     * onClick.
     */
    @BindView(R.id.invite_view_mask)
    View viewMask;

    /**
     * Image of the invite code, built in setInviteCode from sharePictureView. It stays null until
     * a non-empty code arrives, and saveImage and onPermissionsGranted skip saving while it is
     * null. It is recycled in onDestroy.
     */
    private Bitmap shareBitmap;
    private RetroactionView retroactionView;
    private List<ShareItem> shareItems;
    /**
     * saveImageDialog asks the user to confirm saving the image, and ruleDialog shows the rule
     * text. Both get this activity as their click listener, so their button taps arrive in onClick
     * by view id.
     */
    private Dialog saveImageDialog, ruleDialog;
    private EarningsPresenter presenter;
    /**
     * Inflated with no parent only to be measured and captured as shareBitmap; it is never added
     * to the screen.
     */
    private View sharePictureView;
    private TextView shareCodeTv;

    @Override
    public int getLayoutId() {
        return R.layout.activity_invite;
    }

    /**
     * The transparent title bar lets the layout behind it show through.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.invite_friend);
        mTitleBar.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * All of these clicks go to the single onClick switch. setInviteCode enables the share and
     * copy buttons once a code exists.
     */
    @Override
    public void initView() {

        mRule.setOnClickListener(this);
        mRuleFaq.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
        mCopyTv.setOnClickListener(this);
        viewMask.setOnClickListener(this);

    }

    /**
     * The presenter must exist before the invite-code request goes out. initShareItems must also
     * fill shareItems before createShareView reads the list.
     */
    @Override
    public void initListener() {
        presenter = new EarningsPresenterImpl(this);
        presenter.getInviteCode(this);
        // The confirm and cancel taps of this dialog are handled in onClick under the
        // choose_dialog ids.
        saveImageDialog = DialogUtils.createChooseDialogWithMessageRes(this, this, R.string.save_image, null);

        initShareItems();
        retroactionView = PopupUtils.createShareView(this, shareItems, this, mroot, this, this);
        ruleDialog = DialogUtils.createSingleButtonDialog(this, this, getString(R.string.pomotion_rule), getString(R.string.invite_rule_text));
    }

    /**
     * One handler serves this layout, the share panel and both dialogs, so ids from all of them
     * are mixed in this switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_cancel:
            case R.id.invite_view_mask:
                if (retroactionView != null) retroactionView.dismiss();
                break;
            case R.id.invite_rule:
            case R.id.invite_rule_faq:
                if (ruleDialog != null && !ruleDialog.isShowing()) ruleDialog.show();
                break;
            case R.id.invite_sure_btn:
                // A second tap is ignored while the panel is showing.
                if (retroactionView != null && !retroactionView.isShowing())
                    retroactionView.show();
                break;
            case R.id.invite_code_copy:
                // Copies the trimmed text currently shown in mCodeTv, not a stored value.
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //获取系统剪贴板
                //  创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                ClipData clipData = ClipData.newPlainText("Label", mCodeTv.getText().toString().trim());
                // 把数据集设置（复制）到剪贴板
                if (clip != null) {
                    clip.setPrimaryClip(clipData);
                    ToastUtils.showSimpleToast(context, getString(R.string.content_already_copy));
                }
                break;
            case R.id.choose_dialog_cancel_tv:
                if (saveImageDialog != null) saveImageDialog.dismiss();

                break;
            // Both dialogs use the same confirm id, so the dialog that is showing decides the
            // action. The rule dialog simply closes, while the save dialog closes and then
            // saveImage runs.
            case R.id.choose_dialog_sure_tv:
                if (ruleDialog.isShowing()) {
                    ruleDialog.dismiss();
                } else if (saveImageDialog.isShowing()) {
                    if (saveImageDialog != null) saveImageDialog.dismiss();
                    saveImage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches on the ShareItem id set in initShareItems, not on the list position. Ids outside
     * 1 to 6 do nothing.
     */
    @Override
    public void onShareItemClick(int position, ShareItem item) {
        switch (item.getId()) {
            case 1:
                //保存图片到相册
                if (canShowDialog(saveImageDialog)) saveImageDialog.show();
                break;
            case 2:
                //点击微信好友分享
                ShareHelper.getInstance().shareImageToWeixin(this, shareBitmap, shareListener);
                break;
            case 3:
                //点击QQ 好友分享
                ShareHelper.getInstance().shareImageToQq(this, shareBitmap, shareListener);
                break;
            case 4:
                //点击朋友圈分享
                ShareHelper.getInstance().shareImageToWeixinCircle(this, shareBitmap, shareListener);
                break;
            case 5:
                //点击新浪微博分享
                ShareHelper.getInstance().shareImageToSina(this, shareBitmap, shareListener);
                break;
            case 6:
                // Kakao is offered only when its app is installed; otherwise the user gets a toast
                // asking them to install it.
                if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.KAKAO)) {
                    // Without storage permission the request is made under RC_KAKAO and this tap
                    // ends there. The share does not start in this call.
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        EasyPermissions.requestPermissions(this, getString(R.string.permission_file_text), RC_KAKAO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    }
                    //点击KAKAOTalk分享
                    ShareHelper.getInstance().shareToKakao(BitmapUtils.saveImageToMediaStore(shareBitmap, 0, System.currentTimeMillis()), new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            ToastUtils.showSimpleToast(context, getString(R.string.share_success));
                            Logger.info("--------error---------->" + platform.getName());
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            ToastUtils.showSimpleToast(context, getString(R.string.share_fail));
                            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                                Logger.info("--------error---------->" + throwable.getMessage());
                            }
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            ToastUtils.showSimpleToast(context, getString(R.string.share_cancel));
                        }
                    });
                } else {
                    ToastUtils.showSimpleToast(context, getString(R.string.pelase_install_kakao));
                }
                break;
        }
    }

    @Override
    public void setRichRank(Rich rich) {

    }

    @Override
    public void setPartnerList(Partner partner) {

    }

    @Override
    public void setPartnerInfo(PartnerInfo info) {

    }

    @Override
    public void setPartnerInvite(BaseResult api) {

    }

    /**
     * A null result changes nothing. Each count is set only when it is non-null, so a missing
     * count keeps its earlier text; for example, count_level_1 = 3 shows "3".
     */
    @Override
    public void setInviteCode(Invite api) {
        if (api == null) return;
        if (api.getCount_level_1() != null) {
            mOnePerson.setText(String.valueOf(api.getCount_level_1()));
        }
        if (api.getCount_level_2() != null) {
            mTwoPerson.setText(String.valueOf(api.getCount_level_2()));
        }
        if (!TextUtils.isEmpty(api.getInvite_code())) {
            mCodeTv.setText(api.getInvite_code());
            // The code is put into a detached share layout so it can be turned into an image.
            sharePictureView = LayoutInflater.from(context).inflate(R.layout.share_picture_layout, null);
            shareCodeTv = (TextView) sharePictureView.findViewById(R.id.share_picture_code);
            shareCodeTv.setText(api.getInvite_code());
            // The view has no parent, so it must be measured and laid out here, at screen width
            // and height, before captureView can draw it.
            BitmapUtils.measureView(sharePictureView, DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight());
            // The bitmap is captured only on the first call. Later calls update shareCodeTv and
            // mCodeTv but keep the existing bitmap.
            if (shareBitmap == null) shareBitmap = BitmapUtils.captureView(sharePictureView);
            mSureBtn.setEnabled(true);
            mCopyTv.setEnabled(true);
        }
    }

    @Override
    public void setInviteInfo(InviteInfo info) {

    }

    /**
     * Response and error display is delegated to WalletUtils.
     */
    @Override
    public void showError(BasicResponse basicResponse, String throwable) {
        WalletUtils.showResponseError(this, basicResponse, throwable);
    }


    @Override
    public void showMask() {
        viewMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMask() {
        viewMask.setVisibility(View.GONE);
    }

    //初始化分享项
    private void initShareItems() {
        shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(1, getString(R.string.save_text),
                "share_save"));
        shareItems.add(new ShareItem(2, getString(R.string.wechat_share),
                "share_weichat"));
        shareItems.add(new ShareItem(3, getString(R.string.qq_share),
                "share_qq"));
        shareItems.add(new ShareItem(4, getString(R.string.moments_share),
                "share_moments"));
        shareItems.add(new ShareItem(5, getString(R.string.sina_share),
                "share_sina"));
        shareItems.add(new ShareItem(6, getString(R.string.kakao_share),
                "share_kakao"));
    }

    /**
     * While the share panel is open, back only closes it; a second back press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (retroactionView != null && retroactionView.isShowing()) {
            retroactionView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 分享回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showSimpleToast(context, getString(R.string.share_success));
        }

        // When the message contains "2008", the toast asks the user to install QQ, WeChat (also
        // for Moments) or Weibo, and any other media gets no toast in that case. Other messages
        // give the generic failure toast, and a null or empty message gives no toast.
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                if (throwable.getMessage().contains("2008")) {
                    switch (share_media) {
                        case QQ:
                            ToastUtils.showSimpleToast(context, getString(R.string.please_install_qq));
                            break;
                        case WEIXIN:
                        case WEIXIN_CIRCLE:
                            ToastUtils.showSimpleToast(context, getString(R.string.please_install_wechat));
                            break;
                        case SINA:
                            ToastUtils.showSimpleToast(context, getString(R.string.pelase_install_sina));
                            break;
                    }
                } else {
                    ToastUtils.showSimpleToast(context, getString(R.string.share_fail));
                }
            }
            // Any non-empty error message is logged, whichever toast branch ran.
            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                Logger.info("--------error---------->" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showSimpleToast(context, getString(R.string.share_cancel));
        }
    };

    /**
     * Results are forwarded to UMShareAPI so the share SDK can finish shares that returned from
     * another app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request code for the storage request made by saveImage; onPermissionsGranted acts only on
     * this code.
     */
    private static final int RC_FILE = 19;

    /**
     * Request code for the storage request made before a Kakao share.
     */
    private static final int RC_KAKAO = 20;

    //保存图片到相册
    private void saveImage() {
        // With permission the image is saved at once. Without it, a request is made and saving
        // continues in onPermissionsGranted under RC_FILE.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, storage)) {
            if (shareBitmap != null) {
                BitmapUtils.saveImageToMediaStore(shareBitmap, 0, System.currentTimeMillis());
                ToastUtils.showSimpleToastRes(context, R.string.save_image_success);
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_file_text), RC_FILE, storage);
        }
    }

    /**
     * Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Repeats the save step of saveImage once permission arrives for RC_FILE.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        if (requestCode == RC_FILE) {
            if (shareBitmap != null) {
                BitmapUtils.saveImageToMediaStore(shareBitmap, 0, System.currentTimeMillis());
                ToastUtils.showSimpleToastRes(context, R.string.save_image_success);
            }
        }
    }

    /**
     * Every denial shows a toast. If any permission in the list was permanently denied, a dialog
     * also offers a jump to the app settings.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        ToastUtils.showSimpleToast(context, getString(R.string.not_has_permission));
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.permission_request)
                    .setRationale(R.string.jump_setting)
                    .build()
                    .show();
        }
    }

    /**
     * The bitmap is recycled and cleared before super.onDestroy, and the share SDK is released
     * afterwards.
     */
    @Override
    public void onDestroy() {
        if (shareBitmap != null) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
}

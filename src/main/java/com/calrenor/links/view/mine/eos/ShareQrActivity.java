/*
 * Shows an account name and public key and builds QR content from them, then lets the user save
 * the QR bitmap or share it to several platforms. initData reads both strings from the intent, and
 * initListener uses them, so initData must run first. initListener also builds the save dialog,
 * the share popup and the bitmap. The bitmap is shared by the save path and every share path, and
 * onDestroy recycles it. Saving and Kakao sharing need storage permission, requested through
 * EasyPermissions with request codes 19 and 20.
 */
package com.calrenor.links.view.mine.eos;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.model.bean.ShareItem;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.ShareHelper;
import com.calrenor.links.utils.customeview.RetroactionView;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.PopupUtils;
import com.calrenor.links.utils.DensityUtils;
import com.calrenor.links.view.listener.interfaces.ShareInterFace;
import com.calrenor.links.view.wallet.qr.Qr;
import com.calrenor.links.view.wallet.qr.QrCodeImageView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as the click listener for its own views and for the save dialog's and share popup's
 * buttons, and as the callback target for share-item taps, the mask and permission results.
 */
public class ShareQrActivity extends BaseActivity implements View.OnClickListener, RetroactionView.RetroactionListener, ShareInterFace, EasyPermissions.PermissionCallbacks{
    @BindView(R.id.share_qr_title)
    TitleBar mTitleBar;
    @BindView(R.id.share_qr_root)
    RelativeLayout mroot;
    @BindView(R.id.share_qr_img)
    QrCodeImageView mQrImg;
    @BindView(R.id.share_qr_account)
    TextView mAccount;
    @BindView(R.id.share_qr_owner)
    TextView mOwner;
    @BindView(R.id.share_qr_share)
    TextView mShareBtn;
    @BindView(R.id.share_view_mask)
    View viewMask;

    private Dialog            shareDialog;
    private List<ShareItem>   shareItems;
    private Bitmap            qrBitmap;
    private RetroactionView   retroactionView;
    private String            account;
    private String            publicKey;
    /**
     * Stays empty when either intent extra is missing or empty, and the bitmap is then built from
     * this empty value.
     */
    private String            qrContent      = "";//二维码生成内容
    private UMShareAPI        shareApi;
    /**
     * Receives UMeng share results for the WeChat, QQ, Moments and Sina paths. It reports each
     * outcome with a toast and does nothing when a share starts.
     */
    private UMShareListener   shareListener  = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showSimpleToast(context, getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                // A message containing "2008" shows the install hint for QQ, WeChat or Sina. Any
                // other platform gets no toast, and a null or empty message shows nothing at all.
                if (t.getMessage().contains("2008")) {
                    switch (platform) {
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
                        default:
                            break;
                    }
                } else {
                    ToastUtils.showSimpleToast(context, getString(R.string.share_fail));
                }
            }

            if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                Logger.info("--------error---------->" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showSimpleToast(context, getString(R.string.share_cancel));
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_qr;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.share_qr_code);
        // Either extra may be null, and initListener then skips filling the texts and the QR
        // content.
        account = getIntent().getStringExtra("account");
        publicKey = getIntent().getStringExtra("public_key");
    }

    @Override
    public void initView() {
        // A long press opens the same save dialog as the save share item. Returning true consumes
        // the press, so no click follows.
        mQrImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (canShowDialog(shareDialog)) {
                    shareDialog.show();
                }
                return true;
            }
        });
        mShareBtn.setOnClickListener(this);
        viewMask.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        // The dialog is given this activity as its listener, so its cancel and confirm buttons
        // arrive in onClick by their ids.
        shareDialog = DialogUtils.createChooseDialogWithMessageRes(this, this, R.string.save_image,null);
        // Must run before the popup is created, because the popup is built from shareItems.
        initShareItems();
        retroactionView = PopupUtils.createShareView(this, shareItems, this, mroot, this, this);
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(publicKey)) {
            mOwner.setText(publicKey);
            mAccount.setText(account);
            // Example: account "alice" with key "EOSk1" gives md5("aliceEOSk1") followed by
            // "aliceEOSk1". The same string goes to the view and to the bitmap.
            qrContent = CryptoUtils.md5(account +publicKey)+account+publicKey;
            mQrImg.setContent(qrContent);
        }
        // Created only once, and onActivityResult and the Kakao install check rely on it being
        // set.
        if (shareApi == null) {
            shareApi = UMShareAPI.get(BaseApplication.getInstance());
        }

        int sizeWidth = DensityUtils.dp2px(context, 180.0F);
        int sizeHeight = DensityUtils.dp2px(context, 180.0F);
        // Both sides are the same 180dp value, so the minimum equals that value and the bitmap is
        // square.
        int qrImgSize = Math.min(sizeWidth, sizeHeight);
        // The bitmap is built from qrContent regardless of whether the extras were present, and it
        // is the image used for saving and every share.
        qrBitmap = Qr.encode(qrContent, qrImgSize, Color.BLACK, Color.WHITE, 0);
    }

    @Override
    public void onClick(View v) {
        // Handles the dialog's cancel and confirm buttons, the share button, the popup's cancel
        // button and the mask. Ids that match none of these are ignored.
        switch (v.getId()) {
            case R.id.choose_dialog_cancel_tv:
                if(canDismissDialog(shareDialog)){
                    shareDialog.dismiss();
                }
                break;
            case R.id.choose_dialog_sure_tv:
                // The dialog is dismissed before saving, so a permission prompt raised by
                // saveQrImage is not hidden behind it.
                if(canDismissDialog(shareDialog)){
                    shareDialog.dismiss();
                }
                saveQrImage();
                break;
            case R.id.share_qr_share:
                // The popup is null until initListener has run. Showing it only when it is hidden
                // avoids showing it twice.
                if(retroactionView != null){
                    if(!retroactionView.isShowing()){
                        retroactionView.show();
                    }
                }
                break;
            case R.id.share_cancel:
                if(retroactionView != null){
                    retroactionView.dismiss();
                }
                break;
            case R.id.share_view_mask:
                if(retroactionView != null){
                    retroactionView.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onShareItemClick(int position, ShareItem shareItem) {
        // Ids match those set in initShareItems: 1 save, 2 WeChat, 3 QQ, 4 Moments, 5 Sina, 6
        // Kakao.
        switch (shareItem.getId()) {
            case 1:
                if(canShowDialog(shareDialog)){
                    shareDialog.show();
                }
                break;
            case 2:
                ShareHelper.getInstance().shareImageToWeixin(this, qrBitmap, shareListener);
                break;
            case 3:
                ShareHelper.getInstance().shareImageToQq(this, qrBitmap, shareListener);
                break;
            case 4:
                ShareHelper.getInstance().shareImageToWeixinCircle(this, qrBitmap, shareListener);
                break;
            case 5:
                ShareHelper.getInstance().shareImageToSina(this, qrBitmap, shareListener);
                break;
            case 6:
                // Kakao first checks that the app is installed, then asks for storage permission
                // with code 20. Only when both hold does it save the bitmap to the media store and
                // pass that result to the Kakao share.
                if (!shareApi.isInstall(this, SHARE_MEDIA.KAKAO)) {
                    ToastUtils.showSimpleToast(context, getString(R.string.pelase_install_kakao));
                } else if (!EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    EasyPermissions.requestPermissions(this, getString(R.string.permission_file_text), 20, "android.permission.WRITE_EXTERNAL_STORAGE");
                } else {
                    ShareHelper.getInstance().shareToKakao(BitmapUtils.saveImageToMediaStore(qrBitmap,0,System.currentTimeMillis()), new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            ToastUtils.showSimpleToast(context, getString(R.string.share_success));
                            Logger.info("--------error---------->" + platform.getName());
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable t) {
                            ToastUtils.showSimpleToast(context, getString(R.string.share_fail));
                            if (t != null && !TextUtils.isEmpty(t.getMessage())) {
                                Logger.info("--------error---------->" + t.getMessage());
                            }
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            ToastUtils.showSimpleToast(context, getString(R.string.share_cancel));
                        }
                    });
                }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMeng so it can deliver the outcome of shares that went
        // through another app.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showMask() {
        // The mask is a full-area view whose click, handled in onClick, dismisses the share popup.
        viewMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMask() {
        viewMask.setVisibility(View.GONE);
    }

    private void initShareItems() {
        // Each entry's id is the key that onShareItemClick switches on, so the ids and the cases
        // there must change together.
        shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(1, getString(R.string.save_text), "share_save"));

        shareItems.add(new ShareItem(2, getString(R.string.wechat_share), "share_weichat"));
        shareItems.add(new ShareItem(3, getString(R.string.qq_share), "share_qq"));
        shareItems.add(new ShareItem(4, getString(R.string.moments_share), "share_moments"));
        shareItems.add(new ShareItem(5, getString(R.string.sina_share), "share_sina"));
        shareItems.add(new ShareItem(6, getString(R.string.kakao_share), "share_kakao"));
    }

    @Override
    public void onBackPressed() {
        //如果底部View显示的状况下，back键的功能是隐藏底部View
        if (retroactionView != null && retroactionView.isShowing()) {
            // Back closes the popup first, and only a second press leaves the activity.
            retroactionView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    private void saveQrImage(){
        // Saves right away when permission is held. Otherwise it requests permission with code 19,
        // and onPermissionsGranted finishes the save once the user agrees.
        String[] mPermission = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        if(EasyPermissions.hasPermissions(this,mPermission)){
            if(qrBitmap != null){
                BitmapUtils.saveImageToMediaStore(qrBitmap,0,System.currentTimeMillis());
                ToastUtils.showSimpleToastRes(context,R.string.fancy_qr_code_save_success);
            }else {
                ToastUtils.showSimpleToastRes(context,R.string.fancy_qr_code_save_fail);
            }
        }else {
            EasyPermissions.requestPermissions(this,getString(R.string.permission_file_text),19,mPermission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the save request resumes after a grant. A grant for code 20 starts no Kakao share,
        // so the user must tap the item again.
        if (requestCode == 19) {
            if(qrBitmap != null){
                BitmapUtils.saveImageToMediaStore(qrBitmap,0,System.currentTimeMillis());
                ToastUtils.showSimpleToastRes(context,R.string.fancy_qr_code_save_success);
            }else {
                ToastUtils.showSimpleToastRes(context,R.string.fancy_qr_code_save_fail);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtils.showSimpleToast(context,getString(R.string.not_has_permission));
        // After a permanent denial the system no longer shows the prompt, so a dialog leading to
        // the app settings is offered instead.
        if(EasyPermissions.somePermissionPermanentlyDenied(this,perms)){
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.permission_request)
                    .setRationale(R.string.jump_setting)
                    .build().show();
        }
    }


    @Override
    public void onDestroy() {
        if (qrBitmap != null) {//释放资源
            // After recycling, the bitmap must not reach any share or save call, so the field is
            // cleared with it.
            qrBitmap.recycle();
            qrBitmap = null;
        }
        super.onDestroy();
        // Releases the UMeng share instance after the base class has finished its own teardown.
        UMShareAPI.get(this).release(); }
}

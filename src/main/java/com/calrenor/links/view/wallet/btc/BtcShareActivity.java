/*
 * Shows a multisig BTC wallet's hash as text and as a QR code so others can join it, and lets the
 * user copy the hash, save or share the QR image, open the join screen, or cancel the pending
 * wallet. initListener reads the hash and Wallet from intent extras, builds the dialogs, share
 * popup and QR bitmap, and asks the presenter for wallet details. The presenter answers through
 * the BtcView callbacks setWalletDetail and setCancelSignWallet. Both choose dialogs send their
 * buttons back to onClick, which tells them apart by which one is showing. qrBitmap and shareApi
 * are released in onDestroy.
 */
package com.calrenor.links.view.wallet.btc;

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
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bravidor.tokencore.Tx;
import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.BtcSignResult;
import com.calrenor.links.model.bean.ShareItem;
import com.calrenor.links.model.bean.SignTx;
import com.calrenor.links.model.bean.SignTxDetail;
import com.calrenor.links.model.bean.SignWallet;
import com.calrenor.links.model.bean.SignWalletDetail;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.presenter.BtcPresenter;
import com.calrenor.links.presenter.impl.BtcPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.ShareHelper;
import com.calrenor.links.utils.customeview.RetroactionView;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.BitmapUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.PopupUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.DensityUtils;
import com.calrenor.links.view.listener.interfaces.ShareInterFace;
import com.calrenor.links.view.views.BtcView;
import com.calrenor.links.view.wallet.qr.Qr;
import com.calrenor.links.view.wallet.qr.QrCodeImageView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * One instance serves as click listener, share-popup listener, presenter view and permission
 * callback, so popup, dialog and permission events all come back to methods of this class.
 */
public class BtcShareActivity extends BaseActivity implements View.OnClickListener, RetroactionView.RetroactionListener, ShareInterFace, BtcView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.btc_share_root)
    RelativeLayout mroot;
    @BindView(R.id.btc_share_title)
    TitleBar mTitleBar;
    @BindView(R.id.btc_share_qr)
    QrCodeImageView mQrImg;
    @BindView(R.id.btc_share_code)
    TextView mCode;
    @BindView(R.id.btc_share_copy)
    TextView mCopy;
    @BindView(R.id.btc_share_rv)
    RecyclerView mRv;
    @BindView(R.id.btc_share_scroll)
    ScrollView mScroll;
    @BindView(R.id.btc_share_local)
    TextView mLocal;
    @BindView(R.id.btc_share_cancel)
    TextView mCancel;
    @BindView(R.id.btc_share_type)
    TextView mType;
    @BindView(R.id.btc_share_mask)
    View viewMask;
    private BtcPresenter presenter;
    /**
     * Read from the "name" extra and shown in the title bar.
     */
    private String title = "";
    /**
     * From the "wallet_hash" extra; it is shown, drawn as a QR code, sent in both server requests
     * and forwarded to the join screen.
     */
    private String walletHash;
    /**
     * From the "wallet_data" extra and may be null; the cancel request reads its client id, and
     * setWalletDetail only changes the cancel button when it is non-null.
     */
    private Wallet wallet;

    private List<ShareItem> shareItems;
    /**
     * onClick checks whether this dialog or cancelDialog is showing to decide what the shared sure
     * and cancel buttons do.
     */
    private Dialog saveDialog;
    private RetroactionView shareView;
    private UMShareAPI shareApi;
    /**
     * The bitmap that is saved and shared, built apart from the on-screen QR view; it is recycled
     * and set to null in onDestroy.
     */
    private Bitmap qrBitmap;
    private Dialog cancelDialog;
    /**
     * Receives results of the image shares to WeChat, QQ, Moments and Sina (items 2 to 5) and
     * reports each outcome as a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showSimpleToast(context, getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // A null throwable or empty message shows no toast. A message containing "2008" shows
            // an install prompt for QQ, WeChat or Moments, or Sina, and nothing for other
            // platforms. Any other message shows the generic share-failed toast.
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
                        default:
                            break;
                    }
                } else {
                    ToastUtils.showSimpleToast(context, getString(R.string.share_fail));
                }
            }
            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                Logger.info("--------error---------->" + throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showSimpleToast(context, getString(R.string.share_cancel));
        }
    };

    @Override
    public void initData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("name");
        initTitleBar(mTitleBar, title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_btc_share;
    }

    @Override
    public void initView() {
        mTitleBar.setLeftImageResource(R.drawable.activity_title_back);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Until initListener has built shareView it is null, and this button does nothing.
        mTitleBar.addAction(new TitleBar.RightButton(R.drawable.btc_sign_share) {
            @Override
            public void performAction(View v) {
                if (shareView != null && !shareView.isShowing()) {
                    shareView.show();
                }
            }
        });
        // Returning true consumes the long press so no click is fired after it; the dialog's sure
        // button then runs saveQrCodeWithPermission.
        mQrImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (saveDialog != null && !saveDialog.isShowing()) {
                    saveDialog.show();
                }
                return true;
            }
        });
        mCancel.setOnClickListener(this);
        mCopy.setOnClickListener(this);
        mLocal.setOnClickListener(this);
        viewMask.setOnClickListener(this);
    }

    /**
     * The order matters: the presenter must exist before getWalletDetail, and initShareItems must
     * run before createShareView reads shareItems.
     */
    @Override
    public void initListener() {
        presenter = new BtcPresenterImpl(this);
        walletHash = getIntent().getStringExtra("wallet_hash");
        wallet = (Wallet) getIntent().getSerializableExtra("wallet_data");
        saveDialog = DialogUtils.createChooseDialogWithMessageRes(this, this, R.string.save_image, null);
        cancelDialog = DialogUtils.createChooseDialogWithMessageRes(this, this, R.string.sure_to_cancel, null);
        // With an empty hash, the text, QR view and detail request are all skipped, but the popup,
        // dialogs and bitmap are still built.
        if (!TextUtils.isEmpty(walletHash)) {
            mCode.setText(walletHash);

            mQrImg.setContent(walletHash);

            // The detail request sends the single hash under the key "walletHashs".
            HashMap<String, String> map = new HashMap<>();
            map.put("walletHashs", walletHash);
            presenter.getWalletDetail(this, map);
        }
        initShareItems();
        shareView = PopupUtils.createShareView(this, shareItems, this, mroot, this, this);
        // The null checks keep an existing API handle and bitmap if this method runs again.
        if (shareApi == null) {
            shareApi = UMShareAPI.get(BaseApplication.getInstance());
        }
        if (qrBitmap == null) {
            // The bitmap side is 130 dp in pixels; at a density of 2.0 that gives a 260 by 260 px
            // image with a zero margin.
            int width = Math.min(DensityUtils.dp2px(context, 130.0F), DensityUtils.dp2px(context, 130.0F));
            qrBitmap = Qr.encode(walletHash, width, Color.BLACK, Color.WHITE, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Besides this screen's views, the ids of the share popup and the choose dialogs arrive
        // here, because this activity was passed to them as their listener.
        switch (v.getId()) {
            case R.id.btc_share_cancel:
                if (canShowDialog(cancelDialog)) {
                    cancelDialog.show();
                }
                break;
            case R.id.btc_share_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is taken from the trimmed text view, not from the walletHash
                // field.
                ClipData mClipData = ClipData.newPlainText("Label", mCode.getText().toString().trim());
                // The success toast appears only when the clipboard service was obtained.
                if (cmb != null) {
                    cmb.setPrimaryClip(mClipData);
                    ToastUtils.showSimpleToast(context, getString(R.string.content_already_copy));
                }
                break;
            case R.id.btc_share_local:
                // The join screen gets the same hash and Wallet extras this screen received.
                Intent intent = new Intent(context, JoinSignaturesWalletActivity.class);
                intent.putExtra("wallet_hash", walletHash);
                intent.putExtra("wallet_data", wallet);
                startActivity(intent);
                break;
            case R.id.share_qr_share:
                if (shareView != null && !shareView.isShowing()) {
                    shareView.show();
                }
                break;
            case R.id.share_cancel:
            case R.id.btc_share_mask:
                if (shareView != null) {
                    shareView.dismiss();
                }
                break;
            // Both dialogs use the same button ids, so the showing dialog decides the action, and
            // saveDialog is checked first.
            case R.id.choose_dialog_sure_tv:
                if (canDismissDialog(saveDialog)) {
                    saveDialog.dismiss();
                    saveQrCodeWithPermission();
                } else if (canDismissDialog(cancelDialog)) {
                    cancelDialog.dismiss();
                    // The body holds clientID and walletHash. A JSONException is only printed, and
                    // the request is still sent with whatever fields were set.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("clientID",wallet.getClientid());
                        object.put("walletHash",walletHash);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    presenter.getCancelSignWallet(this,object);

                }
                break;
            case R.id.choose_dialog_cancel_tv:
                if (canDismissDialog(saveDialog)) {
                    saveDialog.dismiss();
                } else if (canDismissDialog(cancelDialog)) {
                    cancelDialog.dismiss();
                }
                break;
        }
    }

    /**
     * While the mask is visible, a tap on it reaches onClick and dismisses the share popup.
     */
    @Override
    public void showMask() {
        viewMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMask() {
        viewMask.setVisibility(View.GONE);
    }

    /**
     * Item ids match those set in initShareItems; the list position is not used.
     */
    @Override
    public void onShareItemClick(int position, ShareItem item) {
        switch (item.getId()) {
            case 1:// save
                if (canShowDialog(saveDialog)) {
                    saveDialog.show();
                }
                break;
            case 2:// share to wechat
                ShareHelper.getInstance().shareImageToWeixin(this, qrBitmap, shareListener);
                break;
            case 3:// to qq
                ShareHelper.getInstance().shareImageToQq(this, qrBitmap, shareListener);
                break;
            case 4:// to CircleFriends
                ShareHelper.getInstance().shareImageToWeixinCircle(this, qrBitmap, shareListener);
                break;
            case 5:// sina
                ShareHelper.getInstance().shareImageToSina(this, qrBitmap, shareListener);
                break;
            case 6:// to kakao
                // Kakao needs its app installed and then storage permission. Without permission,
                // request code 20 is raised and this tap ends; onPermissionsGranted acts only on
                // code 19, so the user must tap again after granting.
                if (shareApi.isInstall(this, SHARE_MEDIA.KAKAO)){
                    if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        EasyPermissions.requestPermissions(this, getString(R.string.permission_file_text), 20, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    }
                    // The QR image is written to the media store, and the resulting path is what
                    // Kakao shares.
                    String qrImagePath =  BitmapUtils.saveImageToMediaStore(qrBitmap,0,System.currentTimeMillis());
                    ShareHelper.getInstance().shareToKakao(qrImagePath, new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            ToastUtils.showSimpleToast(context, getString(R.string.share_success));
                            Logger.info("--------share_error---------->" + platform.getName());
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            ToastUtils.showSimpleToast(context, getString(R.string.share_fail));
                            if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
                                Logger.info("--------share_error---------->" + throwable.getMessage());
                            }
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            ToastUtils.showSimpleToast(context, getString(R.string.share_cancel));
                        }
                    });
                }else {
                    ToastUtils.showSimpleToast(context, getString(R.string.pelase_install_kakao));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passed on to UMShareAPI so the share SDK receives results returned by the platform apps.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Error display is delegated to WalletUtils with both the response and the message.
     */
    @Override
    public void showError(BasicResponse response, String message) {
        WalletUtils.showResponseError(this,response,message);
    }

    /**
     * This screen does not use the list, transaction, create, join or remove results, so those
     * callbacks are empty.
     */
    @Override
    public void setWalletList(SignWallet signWallet) {

    }

    @Override
    public void setTxList(SignTx signTx) {

    }

    /**
     * Only the first entry of the list is used; a null or empty list changes nothing.
     */
    @Override
    public void setWalletDetail(SignWalletDetail signWalletDetail) {
        if (signWalletDetail != null && signWalletDetail.getList() != null && signWalletDetail.getList().size() > 0) {
            SignWalletDetail.SignWalletDetailData data = signWalletDetail.getList().get(0);
            // The cancel button shows only when this wallet's BTC key, as the create request sends
            // it, equals the creator's key.
            // If wallet is null or creatorPub is empty, its visibility is left as it was.
            if (wallet != null && !TextUtils.isEmpty(data.getCreatorPub())) {
                if (Tx.create(0).getPublicKey(true, AppConfig.getInstance().getBtcPrivateKey()).equals(data.getCreatorPub())){
                    mCancel.setVisibility(View.VISIBLE);
                }else {
                    mCancel.setVisibility(View.GONE);
                }
            }
            // Both values must be present, or the label keeps its text. With threshold 2 and total
            // 3 it reads: wait text, opening bracket, "2", the "of" text, "3", closing bracket.
            if (data.getTotal() != null && data.getThreshold() != null) {
                mType.setText(getString(R.string.wait_friend_join) + getString(R.string.middle_kuo_start) + data.getThreshold() + getString(R.string.of_text) + data.getTotal() + getString(R.string.middle_kuo_end));
            }
            data.getList();
        }
    }

    @Override
    public void setTxDetail(SignTxDetail signTxDetail) {

    }

    @Override
    public void setCreateSignWallet(BtcSignResult btcSignResult) {

    }

    @Override
    public void setJoinSignWallet(BaseResult baseResult) {

    }

    @Override
    public void setRemoveWallet(BaseResult baseResult) {

    }

    /**
     * A null result is ignored. Otherwise a toast is shown, MainActivity is started, and this
     * screen finishes.
     */
    @Override
    public void setCancelSignWallet(BaseResult baseResult) {
        if (baseResult != null) {
            ToastUtils.showSimpleToastRes(context, R.string.sign_is_cancel);
            startActivity(new Intent(context, MainActivity.class));
            finish();
        }
    }

    @Override
    public void setCreateTx(BaseResult baseResult) {

    }

    @Override
    public void setReplyTx(BaseResult baseResult) {

    }

    @Override
    public void setCancelTx(BaseResult baseResult) {

    }

    /**
     * The ids 1 to 6 are the keys onShareItemClick switches on, so changing one means changing
     * both.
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
     * Request code 19 is the one onPermissionsGranted uses to repeat the save once permission is
     * granted.
     */
    private void saveQrCodeWithPermission() {
        String[] params = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, params)) {
            if (qrBitmap != null) {
                BitmapUtils.saveImageToMediaStore(qrBitmap, 0, System.currentTimeMillis());
                ToastUtils.showSimpleToastRes(context, R.string.fancy_qr_code_save_success);
            } else {
                ToastUtils.showSimpleToastRes(context, R.string.fancy_qr_code_save_fail);
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_file_text), 19, params);
        }
    }

    /**
     * Forwarding to EasyPermissions is what calls onPermissionsGranted and onPermissionsDenied on
     * this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == 19) {
            if (qrBitmap != null) {
                BitmapUtils.saveImageToMediaStore(qrBitmap, 0, System.currentTimeMillis());
                ToastUtils.showSimpleToastRes(context, R.string.fancy_qr_code_save_success);
            } else {
                ToastUtils.showSimpleToastRes(context, R.string.fancy_qr_code_save_fail);
            }
        }
    }

    /**
     * Every denial shows a toast; if any permission was permanently denied, a dialog also offers
     * to open the app settings.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtils.showSimpleToast(context, getString(R.string.not_has_permission));
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.permission_request)
                    .setRationale(R.string.jump_setting)
                    .build()
                    .show();
        }
    }

    /**
     * Back closes an open share popup first, and only leaves the screen when no popup is showing.
     */
    @Override
    public void onBackPressed() {
        if (shareView != null && shareView.isShowing()) {
            shareView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The bitmap is recycled and nulled so no later use can touch recycled pixels, and the share
     * API is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        if (shareApi != null) {
            shareApi.release();
        }
    }
}

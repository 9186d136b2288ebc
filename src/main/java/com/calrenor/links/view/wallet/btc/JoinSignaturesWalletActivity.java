/*
 * Lets the user join a multi-signature BTC wallet using an invite hash. The hash comes from the
 * "wallet_hash" intent extra, from typing, or from a QR scan, and only the intent case asks the
 * presenter for the wallet's details to fill the info group. initListener loads every local
 * wallet, attaches its BTC coin and builds the picker popup, and clickWallet records the user's
 * choice. The confirm button checks the hash, nickname and chosen wallet, then sends a JSON join
 * request through the presenter, whose setJoinSignWallet callback opens the main and coin screens.
 * initView and initListener use inputManager, keyboardHelper and walletHash from initData, so
 * initData must run first.
 */
package com.calrenor.links.view.wallet.btc;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravidor.tokencore.Tx;
import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.adapter.BtcWalletAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.base.BasicResponse;
import com.calrenor.links.model.bean.BaseResult;
import com.calrenor.links.model.bean.BtcSignResult;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.SignTx;
import com.calrenor.links.model.bean.SignTxDetail;
import com.calrenor.links.model.bean.SignWallet;
import com.calrenor.links.model.bean.SignWalletDetail;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.presenter.BtcPresenter;
import com.calrenor.links.presenter.impl.BtcPresenterImpl;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.PopupUtils;
import com.calrenor.links.utils.StringUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.KeyboardHelper;
import com.calrenor.links.utils.customeview.RetroactionView;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.listener.interfaces.BtcSignInterFace;
import com.calrenor.links.view.views.BtcView;
import com.calrenor.links.view.wallet.qr.ScanActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 描述：多签钱包 加入钱包
 */
public class JoinSignaturesWalletActivity extends BaseActivity implements
        RetroactionView.RetroactionListener, BtcSignInterFace, BtcView, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.join_signatures_title)
    TitleBar mTitleBar;

    @BindView(R.id.join_signatures_scan)
    ImageView mScan;

    @BindView(R.id.join_signatures_root)
    RelativeLayout mroot;

    @BindView(R.id.join_signatures_address_tv)
    TextView mAddressTv;

    @BindView(R.id.join_wallet_creator)
    TextView mCreator;

    @BindView(R.id.join_wallet_name)
    TextView mName;

    @BindView(R.id.join_wallet_end)
    TextView mEnd;

    @BindView(R.id.join_wallet_start)
    TextView mStart;

    @BindView(R.id.join_wallet_type)
    TextView mType;

    @BindView(R.id.join_wallet_remark)
    TextView mRemark;

    @BindView(R.id.join_wallet_group)
    RelativeLayout mGroup;

    @BindView(R.id.join_signatures_mask)
    View viewMask;

    @BindView(R.id.join_signatures_invite_edit)
    EditText mInviteEdit;//邀请码

    @BindView(R.id.join_signatures_nick_edit)
    EditText mNickEdit; //钱包昵称

    @BindView(R.id.join_signatures_sure)
    TextView mSureBtn; //确定按钮

    /**
     * Holds the hash from the intent extra or from the latest valid scan. The confirm button reads
     * the edit text instead, so anything the user types after a scan is what gets sent.
     */
    private String walletHash;//邀请码

    /**
     * Stays null if loading wallets in initListener throws, which is why every use checks for null
     * first.
     */
    private RetroactionView walletPopup;//选择钱包弹框

    private BtcPresenter presenter;

    private InputMethodManager inputManager;

    private Wallet walletData;

    /**
     * Set only by clickWallet and null until the user picks a wallet; the confirm button refuses
     * to send while it is null.
     */
    private Wallet selectedWallet; //选中的钱包

    private BtcWalletAdapter walletAdapter; //钱包ADAPTER

    private KeyboardHelper keyboardHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_signatures;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.join_signatures_wallet);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboardHelper = new KeyboardHelper(mroot);
        // Null when the extra is absent; initListener tests it with TextUtils.isEmpty before using
        // it.
        walletHash = this.getIntent().getStringExtra("wallet_hash");
    }

    @Override
    public void initView() {
        keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
            @Override
            public void onKeyboardShown(int viewHigher) {
            }

            // When the keyboard hides, both edits lose focus and are made non-focusable, so later
            // taps on them reach onViewClicked, which routes them through
            // WalletUtils.showKeyboard.
            @Override
            public void onKeyboardHidden() {
                // The null checks cover a keyboard event that arrives after the binding's unbind
                // has cleared these fields.
                if (mInviteEdit != null) {
                    mInviteEdit.clearFocus();
                    mInviteEdit.setFocusable(false);
                }
                if (mNickEdit != null) {
                    mNickEdit.clearFocus();
                    mNickEdit.setFocusable(false);
                }
            }
        });
        // Any touch on the root hides the keyboard. Returning false leaves the event unconsumed,
        // so child views still get their own touches.
        mroot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                inputManager.hideSoftInputFromWindow(mInviteEdit.getWindowToken(),0);
                return false;
            }
        });
        // The mask is shown and hidden through showMask and hideMask; tapping it closes an open
        // wallet popup.
        viewMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((walletPopup != null) && walletPopup.isShowing()) {
                    walletPopup.dismiss();
                }
            }
        });
    }

    @Override
    public void initListener() {
        // The presenter reports results back to this activity through the BtcView callbacks below.
        presenter = new BtcPresenterImpl(this);
        walletData = (Wallet) this.getIntent().getSerializableExtra("wallet_data");
        // The detail request is made only for a hash passed by intent. A scanned hash fills the
        // edit text but does not fetch details, so the info group stays hidden in that case.
        if (!TextUtils.isEmpty(walletHash)){
            mInviteEdit.setText(walletHash);
            mInviteEdit.setSelection(walletHash.length());
            Map<String, String> data = new HashMap<>();
            data.put("walletHashs", walletHash);
            presenter.getWalletDetail(this, data);
        }
        final WalletDatabaseHelper wdh = WalletDatabaseHelper.getInstance();
        try {
            List<Wallet> walletDataLs = WalletDatabaseHelper.getInstance().getAllWallets();
            // Each wallet with a BTC coin (looked up with the btc_text string as the coin id) gets
            // a one-element coin list holding that coin. Wallets without one keep the list they
            // already had.
            for (Wallet wallet : walletDataLs) {
                List<Coin> coinLs = new ArrayList<Coin>();
                Coin coin = wdh.getCoinByCoinId(wallet, getString(R.string.btc_text));
                if (coin != null){
                    coinLs.add(coin);
                    wallet.setCoinList(coinLs);
                }
            }
            // The adapter receives this activity as its BtcSignInterFace, so a tap on a list row
            // calls clickWallet.
            walletAdapter = new BtcWalletAdapter(context, walletDataLs, R.layout.exchange_receive_item,this);
            walletPopup = PopupUtils.createWalletPopup(this, walletAdapter, mroot, this);
        } catch (Exception e) {
            Logger.info("---------SqlException----------->"+e.getMessage());
        }
    }

    @OnClick({R.id.join_signatures_scan, R.id.join_signatures_sure, R.id.join_signatures_invite_group,
            R.id.join_signatures_address_group, R.id.join_signatures_nick_group, R.id.join_signatures_invite_edit,
            R.id.join_signatures_nick_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.join_signatures_invite_group: //邀请码容器
                WalletUtils.showKeyboard(inputManager, mInviteEdit);
                break;
            case R.id.join_signatures_invite_edit: //邀请码
                WalletUtils.showKeyboard(inputManager, mInviteEdit);
                break;
            case R.id.join_signatures_nick_group: //钱包昵称容器
                WalletUtils.showKeyboard(inputManager, mNickEdit);
                break;
            case R.id.join_signatures_nick_edit: //钱包昵称
                WalletUtils.showKeyboard(inputManager, mNickEdit);
                break;
            case R.id.join_signatures_scan: //扫一扫
                startScan();
                break;
            case R.id.join_signatures_address_group: //选择钱包文字容器
                if ((walletPopup != null) && !walletPopup.isShowing()) {
                    walletPopup.show();
                }
                break;
            case R.id.join_signatures_sure: //确定按钮
                // This local variable shadows the field and is read fresh from the edit text.
                String walletHash = mInviteEdit.getText().toString().trim();
                String nickname = mNickEdit.getText().toString().trim();
                String address = mAddressTv.getText().toString().trim();
                // The checks run in order: hash, then nickname, then wallet. The first one that
                // fails shows its toast and stops the request.
                if (TextUtils.isEmpty(walletHash)){
                    ToastUtils.showSimpleToastRes(context, R.string.pelase_input_or_scan);
                    return;
                }
                if (TextUtils.isEmpty(nickname)){
                    ToastUtils.showSimpleToastRes(context, R.string.input_nick_name);
                    return;
                }
                // The address text is the label set by clickWallet: the wallet's name, or a
                // wallet-type label.
                if ((selectedWallet == null) || TextUtils.isEmpty(address)){
                    ToastUtils.showSimpleToastRes(context, R.string.please_choose_address_join);
                    return;
                }

                // The request body has four keys: clientID, nickname, publicKey and walletHash.
                JSONObject data = new JSONObject();
                Tx tx = Tx.create(0);
                try {
                    data.put("clientID", selectedWallet.getClientid());
                    data.put("nickname", nickname);
                    // The publicKey value comes from the Tx instance, which is given true and the
                    // BTC private key stored in AppConfig.
                    data.put("publicKey", tx.getPublicKey(true,AppConfig.getInstance().getBtcPrivateKey()));
                    data.put("walletHash", walletHash);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On success the reply arrives in setJoinSignWallet; on failure it arrives in
                // showError.
                presenter.getJoinSignWallet(this, data);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Only a ScanActivity result carrying RESULT_SCAN and data is handled. A cancelled scan
        // returns another code and changes nothing.
        if (requestCode == CODE_SCAN && resultCode == RESULT_SCAN && data != null) {
            String walletHash = data.getStringExtra("qr_code");
            // An empty or invalid hash shows qr_code_error and leaves both the field and the edit
            // text as they were.
            if (!TextUtils.isEmpty(walletHash) && StringUtils.isValidWalletHash(walletHash)) {
                Logger.info("--------wallet_hash-------->" + walletHash);
                this.walletHash = walletHash;
                mInviteEdit.setText(this.walletHash);
                mInviteEdit.setSelection(this.walletHash.length());
            } else {
                ToastUtils.showSimpleToast(context, getString(R.string.qr_code_error));
            }

        }
        // super runs for every request code, handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showMask() {
        viewMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMask() {
        viewMask.setVisibility(View.GONE);
    }


    /**
     * Called by the adapter when a wallet row is tapped. It closes the popup first, then records
     * the wallet that confirm will use.
     */
    @Override
    public void clickWallet(int position, Wallet wallet) {
        if ((walletPopup != null) && walletPopup.isShowing()) {
            walletPopup.dismiss();
        }

        this.selectedWallet = wallet;

        if (wallet.getCoinList() != null) {
           mAddressTv.setText(wallet.getName());
        }

        // The label is the wallet name when it is non-empty. Otherwise it is blue_wallet_text for
        // BLE wallets or soft_wallet_text for the rest.
        if (!TextUtils.isEmpty(wallet.getName())) {
           mAddressTv.setText(wallet.getName());
        } else {
            if (wallet.isBleWallet()) {
                mAddressTv.setText(getString(R.string.blue_wallet_text));
            } else {
                mAddressTv.setText(getString(R.string.soft_wallet_text));
            }
        }

    }

    /**
     * Back closes an open popup first, and only leaves the screen when no popup is showing.
     */
    @Override
    public void onBackPressed() {
        if ((walletPopup != null) && walletPopup.isShowing()) {
            walletPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showError(BasicResponse basicResponse, String url) {
        WalletUtils.showResponseError(this, basicResponse, url);
    }

    @Override
    public void setCreateSignWallet(BtcSignResult result) {
    }

    @Override
    public void setJoinSignWallet(BaseResult result) {
        // A null result is ignored and the user stays on this screen. On success, MainActivity is
        // started, with the chosen wallet's BTC detail over it when the wallet has a BTC coin, and
        // this activity finishes.
        if (result != null) {
            ToastUtils.showSimpleToastRes(context,R.string.already_join_wallet);
            // MainActivity starts first, so the BTC detail screen started after it sits on top of
            // it.
            startActivity(new Intent(context,MainActivity.class));
            Coin btcCoin = null;
            try {
                // The BTC coin is read again from the database for selectedWallet. A database
                // error is logged and leaves btcCoin null, so only MainActivity opens.
                btcCoin = WalletDatabaseHelper.getInstance().getCoinByCoinId(selectedWallet, getString(R.string.btc_text));
            } catch (Exception e) {
                Logger.info("---------SqlException----------->"+e.getMessage());
            }
            if (btcCoin != null) {
                Intent detail = new Intent(context, BtcCoinDetailsActivity.class);
                detail.putExtra("coin_data", btcCoin);
                detail.putExtra("wallet", selectedWallet);
                startActivity(detail);
            }
            finish();
        }
    }

    @Override
    public void setWalletList(SignWallet walletList) {
    }

    @Override
    public void setWalletDetail(SignWalletDetail walletList) {
        // Only the first entry is used. A null or empty list leaves the info group hidden.
        if (walletList != null && walletList.getList() != null && walletList.getList().size() > 0){
            SignWalletDetail.SignWalletDetailData data = walletList.getList().get(0);
            // Formats as year/month/day hour:minute, using the device's default locale and time
            // zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            // Each text view is filled only when its value is present, so missing values keep
            // whatever text the layout gave them.
            if (!TextUtils.isEmpty(data.getNickname())){
                mName.setText(data.getNickname());
            }
            if (!TextUtils.isEmpty(data.getCreatorNickname())){
                mCreator.setText(data.getCreatorNickname());
            }
            if (data.getCreatedAt() != null){
                Date date = new Date(data.getCreatedAt());
                mStart.setText(format.format(date));
            }
            if (data.getDeadline() != null){
                Date date = new Date(data.getDeadline());
                mEnd.setText(format.format(date));
            }
            if (!TextUtils.isEmpty(data.getMark())){
                mRemark.setText(data.getMark());
            }
            if (data.getTotal() != null && data.getThreshold() != null){
                // For example, a threshold of 2 and a total of 3 show "2", then the of_text
                // string, then "3".
                mType.setText(data.getThreshold()+getString(R.string.of_text)+data.getTotal());
            }
            mGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCancelSignWallet(BaseResult result) {
    }

    @Override
    public void setRemoveWallet(BaseResult result) {
    }

    @Override
    public void setCreateTx(BaseResult result) {
    }

    @Override
    public void setReplyTx(BaseResult result) {
    }

    @Override
    public void setCancelTx(BaseResult result) {
    }

    @Override
    public void setTxList(SignTx txList) {
    }

    @Override
    public void setTxDetail(SignTxDetail tx) {
    }

    /**
     * CODE_SCAN is the request code for ScanActivity, and RESULT_SCAN is the result code
     * onActivityResult expects from it. RC_CAMERA_AND_LOCATION is the permission request code
     * shared by startScan and onPermissionsGranted.
     */
    private static final int CODE_SCAN = 9;
    private static final int RESULT_SCAN = 10;
    private static final int RC_CAMERA_AND_LOCATION = 21;

    /**
     * 开启扫描
     */
    private void startScan() {

        // With the camera permission the scanner opens at once. Otherwise EasyPermissions asks the
        // user, and onPermissionsGranted opens the scanner after a grant.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            startActivityForResult(new Intent(context, ScanActivity.class), CODE_SCAN);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_text),
                    RC_CAMERA_AND_LOCATION, Manifest.permission.CAMERA);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding, neither onPermissionsGranted nor onPermissionsDenied would ever
        // run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将结果转发给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> list) {
        // Only the scan permission request opens the scanner.
        if (requestCode == RC_CAMERA_AND_LOCATION) {
            startActivityForResult(new Intent(context, ScanActivity.class), CODE_SCAN);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> list) {
        ToastUtils.showSimpleToast(context, getString(R.string.not_has_permission));
        // A permanent denial adds a dialog that leads to the app settings. An ordinary denial only
        // shows the toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).setTitle(R.string.permission_request).setRationale(R.string.jump_setting).build().show();
        }
    }
}

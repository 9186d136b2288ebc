/*
 * Shows a wallet's mnemonic words in a four-column grid and lets the user go on either to verify
 * them or to skip ahead to MainActivity. The backups intent extra picks the mode. In backup mode
 * the words come from the phrase stored in AppConfig and the skip button is hidden; otherwise a
 * new word list is generated and saved to AppConfig. initData reads the mode, initView shows a
 * loading dialog and reads wallet_name and invite, and initListener, which needs backupMode
 * already set, fills the grid and dismisses the dialog. Camera permission is handled through
 * EasyPermissions and leads to ScanActivity.
 */
package com.calrenor.links.view.login.mnemonic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.adapter.MnemonicAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.customeview.WeakHandler;
import com.calrenor.links.utils.recycleview.GridDividerDecoration;
import com.calrenor.links.view.wallet.qr.QrCodeImageView;
import com.calrenor.links.view.wallet.qr.ScanActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MnemonicActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.mnemonic_title)
    TitleBar mTitleBar;
    @BindView(R.id.mnemonic_rv)
    RecyclerView mnemonicRv;
    @BindView(R.id.mnemonic_confirm_btn)
    TextView mConfirmBtn;
    @BindView(R.id.mnemonic_jump_btn)
    TextView mJump;
    @BindView(R.id.mnemonic_qr_img)
    QrCodeImageView mQrImg;
    private MnemonicAdapter adapter = null;
    /**
     * Words shown in the grid; the confirm button shuffles this list in place before sending it
     * on.
     */
    private List<String> mnemonicWords = new ArrayList<>();
    private GridDividerDecoration itemDecoration = null;
    /**
     * Set from the backups extra in initData; true shows the stored phrase again instead of
     * generating a new one.
     */
    private boolean backupMode;
    private String walletName, inviteCode;
    /**
     * Handles messages sent to handler: what 1 finishes the activity, and every message is
     * reported as handled by returning true.
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    finish();
                    break;
            }
            return true;
        }
    };


    /**
     * Public; a message with what 1 sent here finishes this activity through callback.
     */
    public Handler handler = new WeakHandler(callback);


    @Override
    public int getLayoutId() {
        return R.layout.activity_mnemonic;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.remember_mnemonic);
        // Defaults to false, so an intent without the extra takes the new-wallet path.
        backupMode = getIntent().getBooleanExtra("backups", false);
    }

    @Override
    public void initView() {
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the back action before finishing.
                UserActionReporter.getInstance().recordUserAction(MnemonicActivity.this, WalletUtils.getPrefixedKey(), "create_next_return",
                        getString(R.string.create_next_return));
                finish();
            }
        });
        // Shown here and dismissed at the end of initListener, once the grid is set up.
        if (canShowDialog(loadingDialog)) {
            loadingDialog.show();
        }
        walletName = getIntent().getStringExtra("wallet_name");
        inviteCode = getIntent().getStringExtra("invite");
    }

    @Override
    public void initListener() {
        // Skipping is offered only when creating; in backup mode confirm is the only way forward.
        mJump.setVisibility(backupMode ? View.GONE : View.VISIBLE);
        // Read before branching because backup mode displays it and the QR action encodes it; the
        // new-wallet path does not use it.
        final String mnemonic = AppConfig.getInstance().getWordList();
        if (backupMode) {
            // Splits the stored phrase, which the else branch writes with joinWithSpaces, back
            // into separate words.
            mnemonicWords = WalletUtils.splitBySpace(mnemonic);
            // The QR toggle is added only when WalletUtils reports that this file exists.
            if (backupMode && WalletUtils.isDownloadFileExists("examplewallet_qr_test.txt")) {
                mTitleBar.setActionTextColor(getResources().getColor(R.color.tab_diver_color));
                mTitleBar.addAction(new TitleBar.TitleAction(getString(R.string.qr_code_text)) {
                    @Override
                    public void performAction(View v) {
                        // Each tap flips visibility; the content is set only when the image
                        // becomes visible, and it uses the whole stored phrase.
                        mQrImg.setVisibility(mQrImg.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                        if (mQrImg.getVisibility() == View.VISIBLE) {
                            mQrImg.setContent(mnemonic);
                        }
                    }
                });
            }
        } else {
            // The new words are stored at once as one joined string, so a later backup-mode visit
            // reads the same phrase.
            mnemonicWords = WalletUtils.generateMnemonicWords();
            String mm = WalletUtils.joinWithSpaces(mnemonicWords);
            AppConfig.getInstance().setWordList(mm);
        }
        Logger.info("mnemonicmnemonicmnemonicmnemonic");

        // Uses the same column count, 4, as the GridLayoutManager set below.
        itemDecoration = new GridDividerDecoration(
                context,
                4,
                R.drawable.mnemonic_item_diver
        );
        itemDecoration.setIncludeEdge(true);
        adapter = new MnemonicAdapter(context, mnemonicWords, R.layout.mnemonic_item_layout);
        mnemonicRv.removeItemDecoration(itemDecoration);
        mnemonicRv.addItemDecoration(itemDecoration);
        mnemonicRv.setAdapter(adapter);
        mnemonicRv.setLayoutManager(new GridLayoutManager(context, 4));
        // Closes the dialog opened in initView.
        if (canDismissDialog(loadingDialog)) loadingDialog.dismiss();

    }

    @OnClick({R.id.mnemonic_confirm_btn, R.id.mnemonic_jump_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mnemonic_confirm_btn:
                Intent verifyMnemonic = new Intent(context, VerifyMnemonicActivity.class);
                // Collections.shuffle reorders mnemonicWords itself, so the order changes again on
                // each press.
                Collections.shuffle(mnemonicWords);
                verifyMnemonic.putExtra("mnemonic", (Serializable) mnemonicWords);// 将 随机顺序的 助记词传入
                // backups, wallet_name and, when non-empty, invite are forwarded from what this
                // screen received.
                verifyMnemonic.putExtra("backups", backupMode);
                verifyMnemonic.putExtra("wallet_name", walletName);
                if (!TextUtils.isEmpty(inviteCode)) {
                    verifyMnemonic.putExtra("invite", inviteCode);
                }
                startActivity(verifyMnemonic);
                break;
            case R.id.mnemonic_jump_btn:
                UserActionReporter.getInstance().recordUserAction(this, WalletUtils.getPrefixedKey(), "create_next_jump",
                        getString(R.string.create_next_jump));
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("wallet_name", walletName);
                if (!TextUtils.isEmpty(inviteCode)) {
                    intent.putExtra("invite", inviteCode);
                }
                startActivity(intent);
                // Finishing before the override lets slide_out_right animate this screen out while
                // MainActivity gets no enter animation.
                finish();
                overridePendingTransition(0, R.anim.slide_out_right);
                break;

        }

    }


    /**
     * @说名 打开扫描权限
     */
    private void openScanner() {
        // Request code 21 marks the permission request and 9 the scan result; onPermissionsGranted
        // checks 21 before opening the scanner.
        if (EasyPermissions.hasPermissions(context, "android.permission.CAMERA")) {
            // Have permission, do the thing!
            startActivityForResult(new Intent(context, ScanActivity.class), 9);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.permission_camera_text),
                    21, "android.permission.CAMERA");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the results to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, MnemonicActivity.this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only request 21, the camera request from openScanner, starts ScanActivity.
        if (requestCode == 21) {
            startActivityForResult(new Intent(context, ScanActivity.class), 9);
        }
    }


    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtils.showSimpleToast(context, getString(R.string.not_has_permission));
        // The toast shows on every denial; the settings dialog appears only when a permission was
        // denied permanently.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.permission_request)
                    .setRationale(R.string.jump_setting)
                    .build().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity's reference to the word list once the screen is destroyed.
        mnemonicWords = null;
    }
}

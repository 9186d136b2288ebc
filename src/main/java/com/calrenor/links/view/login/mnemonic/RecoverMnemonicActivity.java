/*
 * Lets the user restore a wallet from a 24-word mnemonic held in a four-column grid backed by
 * RecoverWordAdapter, or read from a QR scan when a marker file is present in downloads. The grid
 * list starts as the labels 1 to 24 and is shared with the adapter. Pressing the button opens a
 * confirm dialog whose buttons route back to onClick. Confirming checks the size, validates the
 * words, stores them in AppConfig as one space-joined string and opens MainActivity flagged as a
 * recovery.
 */
package com.calrenor.links.view.login.mnemonic;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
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

import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.adapter.RecoverWordAdapter;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.CryptoUtils;
import com.calrenor.links.utils.DialogUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.UserActionReporter;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.KeyboardLayoutListener;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.recycleview.FullyGridLayoutManager;
import com.calrenor.links.utils.recycleview.GridDividerDecoration;
import com.calrenor.links.view.wallet.qr.ScanActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class RecoverMnemonicActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,View.OnClickListener{
    @BindView(R.id.recover_title)
    TitleBar mTitleBar;
    @BindView(R.id.recover_rv)
    RecyclerView mRecoverRv;
    @BindView(R.id.recover_btn)
    TextView mSureBtn;
    @BindView(R.id.recover_root)
    RelativeLayout root;
    @BindView(R.id.recover_scroll)
    ScrollView scrollView;
    private GridDividerDecoration divider;
    /**
     * Shared with the adapter. It starts as the labels "1" to "24" from initListener, and a
     * 24-word QR result replaces it as a whole, so its size is what the confirm step checks
     * against 24.
     */
    private List<String> words=new ArrayList<>(24);
    private RecoverWordAdapter adapter;
    private Dialog dialog;
    private String walletName;
    private String inviteCode;
    /**
     * Watches layout changes of the scroll view, working with root and the button. It is added in
     * initView and removed in onDestroy so the observer does not keep it after the activity is
     * gone.
     */
    private KeyboardLayoutListener layoutListener;

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar,R.string.mnemonic_recover_text);
    }

    @Override
    public void initView() {
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the back action under the prefixed wallet key, then finishes without
                // touching any stored words.
                UserActionReporter.getInstance().recordUserAction(RecoverMnemonicActivity.this,
                        WalletUtils.getPrefixedKey(),"import_next_return", getString(R.string.import_next_return));
                finish();
            }
        });
        mSureBtn.setOnClickListener(this);
        layoutListener = new KeyboardLayoutListener(RecoverMnemonicActivity.this, root, mSureBtn);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The scan action is added only when this marker file exists in downloads; without the
        // file the title bar has no scan button.
        if (WalletUtils.isDownloadFileExists("bimoney_qr_test.txt")){
            mTitleBar.addAction(new TitleBar.RightButton(R.drawable.qrcode_icon) {
                @Override
                public void performAction(View view) {
                    openScanner();
                }
            });
        }
    }

    @Override
    public void initListener() {
        // These intent extras are passed on to MainActivity on confirm, and either may be null.
        walletName=getIntent().getStringExtra("wallet_name");
        inviteCode=getIntent().getStringExtra("invite");
        // The activity is passed as the dialog's click listener, which is why onClick handles the
        // choose_dialog_cancel_tv and choose_dialog_sure_tv ids.
        dialog= DialogUtils.createChooseDialogWithMessageRes(this,RecoverMnemonicActivity.this,R.string.record_remark_text,null);
        // Seeds 24 numbered labels, 1 through 24, one per grid cell.
        for (int i =0;i<24;i++){
            words.add(String.valueOf(i+1));
        }
        divider=new GridDividerDecoration(context, 4,R.drawable.verify_item_diver);
        adapter=new RecoverWordAdapter(context,words,R.layout.recover_mnemonic_item);
        mRecoverRv.removeItemDecoration(divider);
        mRecoverRv.addItemDecoration(divider);
        mRecoverRv.setAdapter(adapter);
        // Four columns give a 6-row grid for the 24 entries.
        mRecoverRv.setLayoutManager(new FullyGridLayoutManager(context,4));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 9 is the request code used when starting ScanActivity, and only a result code of 10 is
        // accepted as a scan result.
        if (requestCode == 9 && resultCode == 10){
            if (data != null) {
                String mnemonic=data.getStringExtra("qr_code");
                if (!TextUtils.isEmpty(mnemonic)){
                    List<String> list=WalletUtils.splitBySpace(mnemonic);
                    // A scan replaces the grid only when it splits into exactly 24 words. For
                    // example, a 12-word string is ignored and the current entries stay.
                    if (list.size() == 24){
                        if (adapter != null){
                            // The field and the adapter are pointed at the same new list so the
                            // confirm step reads what the grid shows. When the adapter is null,
                            // the scan result is dropped.
                            this.words=list;
                            adapter.setWords(words);
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recover_mnemonic;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.choose_dialog_cancel_tv:
                if (dialog != null){
                    dialog.dismiss();
                }
                break;
            case R.id.choose_dialog_sure_tv:
                UserActionReporter.getInstance().recordUserAction(this,WalletUtils.getPrefixedKey(),
                        "import_next_confirm", getString(R.string.import_next_confirm));
                if (dialog != null){
                    dialog.dismiss();
                }
                // Fewer than 24 entries stops here with a toast, before any validation or loading
                // dialog.
                if (words.size() < 24){
                    ToastUtils.showSimpleToast(context,getString(R.string.please_input_enough_mnemonic));
                }else {
                    if (canShowDialog(loadingDialog)){
                        loadingDialog.show();
                    }
                    // On an invalid mnemonic nothing is stored. Only the loading dialog shown
                    // above is dismissed, and the user stays on this screen.
                    if (WalletUtils.isValidMnemonic(words)){
                        String mnemonic= WalletUtils.joinWithSpaces(words);
                        // The words are persisted as one space-separated string, and the wallet is
                        // marked as backed up before MainActivity is opened.
                        AppConfig.getInstance().setWordList(mnemonic);
                        AppConfig.getInstance().setBackups(true);
                        Intent intent=new Intent(context, MainActivity.class);
                        // isRecover flags this launch as a recovery. The invite code is added only
                        // when it is non-empty.
                        intent.putExtra("isRecover",true);
                        intent.putExtra("wallet_name",walletName);
                        if (!TextUtils.isEmpty(inviteCode)){
                            intent.putExtra("invite",inviteCode);
                        }
                        CryptoUtils.setMnemonicKey("MNEMONIC_KEY_PLACEHOLDER");
                        startActivity(intent);
                        finish();
                    }else {
                        if (canDismissDialog(loadingDialog)){
                            loadingDialog.dismiss();
                        }
                    }
                }
                break;
            case R.id.recover_btn:
                // The isShowing check stops a second tap from showing the confirm dialog again.
                if (dialog != null && !dialog.isShowing()){
                    dialog.show();
                }
                break;
        }
    }
    private void openScanner(){
        // Scanning needs the camera permission. Without it, a request with code 21 is made, and
        // onPermissionsGranted opens the scanner once the permission is granted.
        if (EasyPermissions.hasPermissions(context,Manifest.permission.CAMERA)){
            Intent intent=new Intent(context,ScanActivity.class);
            startActivityForResult(intent,9);
        }else {
            EasyPermissions.requestPermissions(this,getString(R.string.permission_camera_text),21,Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the camera request (21) opens the scanner, using the same code 9 that
        // onActivityResult checks.
        if (requestCode == 21){
            Intent intent=new Intent(context,ScanActivity.class);
            startActivityForResult(intent,9);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtils.showSimpleToast(context,getString(R.string.not_has_permission));
        // When the user chose not to be asked again, the system prompt can no longer appear, so a
        // dialog leading to the app settings is offered instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this,perms)){
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.permission_request)
                    .setRationale(R.string.jump_setting)
                    .build()
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        // Removing the listener before super.onDestroy keeps the view tree observer from holding
        // on to the listener and this activity.
        scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDestroy();
    }
}

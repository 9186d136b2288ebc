/*
 * Screen for adding a saved address or editing one. The intent extra "type" picks the mode in
 * initListener: 1 prefills a coin title and address and offers no title choice, 2 builds a
 * drop-down of coin titles for a new entry, and 3 loads an existing Address for editing with the
 * same drop-down. The address can be typed, or filled from a QR scan that starts after the camera
 * permission check and returns through onActivityResult. On save, onViewClicked checks the name,
 * then the address format, then that the address matches the chosen title through isAddressValid.
 * It then inserts or updates through WalletDatabaseHelper and finishes with result 12; the click
 * handlers read activityType, popupWindow and titleHeight as initListener set them.
 */
package com.calrenor.links.view.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.model.bean.Address;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.utils.DensityUtils;
import com.calrenor.links.utils.Logger;
import com.calrenor.links.utils.PopupUtils;
import com.calrenor.links.utils.RecyclerViewUtils;
import com.calrenor.links.utils.StringUtils;
import com.calrenor.links.utils.ToastUtils;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.wallet.qr.ScanActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class NewAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener, EasyPermissions.PermissionCallbacks {

    @BindView(R.id.address_new_titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.address_new_selection)
    RelativeLayout mTitleGroup;
    @BindView(R.id.address_new_title)
    TextView mTitle;
    @BindView(R.id.address_new_name)
    EditText mNameEdit;
    @BindView(R.id.address_new_clear)
    ImageView mClear;
    @BindView(R.id.address_new_address)
    EditText mAddressEdit;
    @BindView(R.id.address_new_scan)
    ImageView mScan;
    @BindView(R.id.address_new_btn)
    TextView mSaveBtn;

    /**
     * The mode read from the "type" extra. Values 1, 2 and 3 each have a branch in initListener;
     * any other value, including the default 0 when the extra is absent, takes none of them.
     */
    private int activityType;

    /**
     * The trimmed name, trimmed address and current title text, refreshed at the start of every
     * onViewClicked. inputAddress is also written from the intent in mode 1 and from a scan
     * result.
     */
    private String inputName;
    private String inputTitle;
    private String inputAddress;

    /**
     * Titles filled by loadCoinTitles and handed to the popup. onItemClick indexes into this list
     * with the popup position, so its order must match the list passed to
     * PopupUtils.createListPopup.
     */
    private List<String> coinTitles = new ArrayList<>();
    private PopupWindow popupWindow;

    /**
     * The measured height of the title row. It sets the popup height as a multiple of rows and
     * also offsets the popup's show and hide animations.
     */
    private int titleHeight;
    private int popupWidth;

    private Coin coin;
    private WalletDatabaseHelper dbManager;
    /**
     * The address being edited in mode 3. Save changes it in place and passes it to updateAddress.
     */
    private Address editingAddress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_address;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar(mTitleBar, R.string.add_address);
    }

    /**
     * Gets the database helper and makes the clear button follow the name field. The button is
     * VISIBLE when the field holds any text and INVISIBLE, still taking layout space, when it is
     * empty.
     */
    @Override
    public void initView() {
        dbManager = WalletDatabaseHelper.getInstance();
        mNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())){
                    mClear.setVisibility(View.VISIBLE);
                }else{
                    mClear.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initListener() {
        activityType = getIntent().getIntExtra("type", 0);
        switch (activityType){
            case 1:
                // Mode 1: the coin and address come from the caller and the title row gets the
                // enabled background. No popup is built, which is why the selection click does
                // nothing in this mode.
                coin = (Coin) getIntent().getSerializableExtra("coin_data");
                inputAddress = getIntent().getStringExtra("address");
                mTitleGroup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_address_enable));
                // The title and address are written only when present, so the layout's default
                // title text stays if the coin or its title is missing.
                if (coin != null && !TextUtils.isEmpty(coin.getTitle())){
                    mTitle.setText(coin.getTitle());
                }
                if (!TextUtils.isEmpty(inputAddress)){
                    mAddressEdit.setText(inputAddress);
                }
                break;
            case 2:
                mTitleGroup.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_address_normal));
                loadCoinTitles(coinTitles);
                // Measuring with UNSPECIFIED specs gives the row's natural height before layout
                // has run, so titleHeight is known even though the view has not been drawn yet.
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mTitleGroup.measure(w, h);
                titleHeight = mTitleGroup.getMeasuredHeight();
                popupWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(context, 34.0F);
                Logger.info("----width---->" + popupWidth);
                // The popup is five title rows tall whatever number of titles was loaded; for a
                // 120 px row that is 5 × 120 = 600 px.
                popupWindow = PopupUtils.createListPopup(context, coinTitles, popupWidth, titleHeight * 5, this);
                break;
            case 3:
                // Mode 3: the fields are prefilled from the passed Address only when it is
                // non-null. The popup is then built as in mode 2 but six rows tall.
                editingAddress = (Address) getIntent().getSerializableExtra("address");
                if (editingAddress != null){
                    mTitle.setText(editingAddress.getTitle());
                    mNameEdit.setText(editingAddress.getName());
                    mAddressEdit.setText(editingAddress.getAddress());
                }
                loadCoinTitles(coinTitles);
                int w1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                mTitleGroup.measure(w1, h1);
                titleHeight = mTitleGroup.getMeasuredHeight();
                popupWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(context, 34.0F);
                Logger.info("----width---->" + popupWidth);
                popupWindow = PopupUtils.createListPopup(context, coinTitles, popupWidth, titleHeight * 6, this);
                break;
        }
    }

    @Override
    protected boolean isPinRequired() {
        return false;
    }

    /**
     * Shared handler for the four bound views. It first snapshots the trimmed name, the trimmed
     * address and the raw title text, so every branch sees the values as they were at click time.
     */
    @OnClick({R.id.address_new_selection, R.id.address_new_btn, R.id.address_new_scan, R.id.address_new_clear})
    public void onViewClicked(View view) {
        inputName = mNameEdit.getText().toString().trim();
        inputAddress = mAddressEdit.getText().toString().trim();
        inputTitle = mTitle.getText().toString();

        switch (view.getId()){
            case R.id.address_new_selection:
                // In mode 1 the title is fixed and popupWindow is never created, so this branch is
                // skipped.
                if (activityType != 1){
                    if (popupWindow.isShowing()) {
                        // The hide animation is offset by -(titleHeight + 50), for example -170
                        // for a 120 px row. dismiss is delayed 500 ms so the window stays up while
                        // the animation plays.
                        popupWindow.getContentView().startAnimation(RecyclerViewUtils.getHideAnimation(this, -titleHeight - 50));
                        popupWindow.getContentView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.dismiss();
                            }
                        }, 500);
                    } else {
                        // The popup is shown directly below the title row with no offset, then
                        // animated in using the same offset as the hide.
                        popupWindow.showAsDropDown(mTitleGroup, 0, 0);
                        popupWindow.getContentView().startAnimation(RecyclerViewUtils.getShowAnimation(this, -titleHeight - 50));
                    }
                }
                break;
            case R.id.address_new_btn:
                // The checks run in a fixed order and stop at the first failure, each with its own
                // toast: empty name, name rule, empty address, letters-or-digits only, a
                // recognised format for any supported chain, then a match with the chosen title.
                if (TextUtils.isEmpty(inputName)) {
                    ToastUtils.showSimpleToastRes(context, R.string.please_input_name);
                    return;
                }

                if(!StringUtils.isNameValid(inputName)){
                    ToastUtils.showSimpleToast(context, getString(R.string.name_cont_flag));
                    return;
                }

                if (TextUtils.isEmpty(inputAddress)) {
                    ToastUtils.showSimpleToastRes(context, R.string.please_scan_address);
                    return;
                }

                if(!StringUtils.isLettersOrDigits(inputAddress)){
                    ToastUtils.showSimpleToast(context, getString(R.string.address_cont_chinese_flag));
                    return;
                }


                // This passes if the address fits any of the five formats, whatever title is
                // selected; the title-specific check comes next.
                boolean typeRight = WalletUtils.isBase58Address(inputAddress) || WalletUtils.isEthereumAddress(inputAddress) || WalletUtils.isEosAccountName(inputAddress) || WalletUtils.isTronAddress(inputAddress) || WalletUtils.isBhpAddress(inputAddress);
                if(!typeRight){
                    ToastUtils.showSimpleToast(context, getString(R.string.please_check_address));
                    return;
                }

                // For example, a well-formed Ethereum address under the btc_text title passes the
                // check above but fails here. isAddressValid accepts only a Base58 address for
                // that title.
                boolean isValid = isAddressValid(inputTitle, inputAddress);
                if (!isValid){
                    ToastUtils.showSimpleToast(context, getString(R.string.address_not_match));
                    return;
                }

                // Modes 1 and 2 insert a new row; any other mode, including 3, updates
                // editingAddress. The success toast appears only when the helper returns 1.
                if (activityType == 1 || activityType == 2){
                    Address address = new Address(inputName, inputTitle, inputAddress);
                    int result = dbManager.insertAddress(address);
                    if (result == 1) {
                        ToastUtils.showSimpleToastRes(context, R.string.insert_address_success);
                    }
                }else{
                    editingAddress.setName(inputName);
                    editingAddress.setTitle(inputTitle);
                    editingAddress.setAddress(inputAddress);
                    int result = dbManager.updateAddress(editingAddress);
                    if (result == 1){
                        ToastUtils.showSimpleToastRes(context, R.string.update_address_success);
                    }
                }

                // Result 12 is set and the screen finishes whether or not the database call
                // returned 1.
                setResult(12);
                finish();
                break;
            case R.id.address_new_clear:
                // Clearing the text triggers the watcher from initView, which hides this button
                // again.
                mNameEdit.getText().clear();
                break;
            case R.id.address_new_scan:
                requestCameraAndScan();
                break;
        }
    }

    /**
     * Handles only request 9 with result 10, the pair used with ScanActivity. The scanned text
     * comes from the "qr_code" extra and is copied into the address field, with the cursor moved
     * to its end, only when WalletUtils.isValidAddress accepts it. Every call still reaches the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 9 && resultCode == 10){
            if (data != null) {
                inputAddress = data.getStringExtra("qr_code");
                if(!TextUtils.isEmpty(inputAddress)){
                    boolean qrResult = WalletUtils.isValidAddress(inputAddress);
                    if(qrResult){
                        mAddressEdit.setText(inputAddress);
                        mAddressEdit.setSelection(inputAddress.length());
                    }else{
                        ToastUtils.showSimpleToast(context, getString(R.string.qr_code_error));
                    }
                }else{
                    ToastUtils.showSimpleToast(context, getString(R.string.qr_code_error));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mTitle.setText(coinTitles.get(position));
        popupWindow.dismiss();
    }

    /**
     * Appends the title of each coin in the first wallet to the given list. A database error is
     * logged and an empty result adds nothing. The list is never cleared here, so a second call
     * appends the titles again.
     */
    public void loadCoinTitles(List<String> coinTitles){
        if (coinTitles == null){
            coinTitles = new ArrayList<>();
        }
        List<Coin> coins = null;
        try {
            coins = dbManager.getCoinsOfFirstWallet();
        } catch (SQLException e) {
            Logger.info("-----database_error------>" + e.toString());
        }

        if(coins != null && coins.size() > 0){
            for (int i = 0; i < coins.size(); i++){
                coinTitles.add(coins.get(i).getTitle());
            }
        }
    }

    /**
     * Maps the chosen title to the address format it accepts. btc_text and usdt_text require
     * Base58; bhp_text requires a BHP address; eos_text and the listed tokens require an EOS
     * account name; trx_text and its listed tokens require a Tron address. DICE accepts either
     * Tron or EOS, and any other title falls back to the Ethereum check.
     */
    private boolean isAddressValid(String title, String address){
        // equals compares exactly and is case-sensitive, so a title that differs only in case
        // lands in the Ethereum fallback.
        if (title.equals(getString(R.string.btc_text)) || title.equals(getString(R.string.usdt_text))){
            return WalletUtils.isBase58Address(address);
        }else if(title.equals(getString(R.string.bhp_text))){
                return WalletUtils.isBhpAddress(address);
        }else if(title.equals(getString(R.string.eos_text)) || title.equals("MEETONE") || title.equals("TPT") || title.equals("WAL")
                || title.equals("IQ") || title.equals("MAX") || title.equals("EOSHKN") || title.equals("ARN")
                || title.equals("PTI") || title.equals("RIDL") || title.equals("POKER") || title.equals("FAST")
                || title.equals("ET") || title.equals("KING") || title.equals("PKE") || title.equals("JKR")
                || title.equals("EOSDAC") || title.equals("HASH") || title.equals("FISH") || title.equals("OCT")
                || title.equals("BG") || title.equals("TRYBE") || title.equals("BRM") || title.equals("ROY")
                || title.equals("XPC") || title.equals("EPRA") || title.equals("P") || title.equals("KARMA")
                || title.equals("CITY") || title.equals("LT") || title.equals("ROS") || title.equals("ZOS")
                || title.equals("WIN") || title.equals("TGC") || title.equals("PATR") || title.equals("ESA")
                || title.equals("HOT") || title.equals("MEV") || title.equals("SLAM") || title.equals("CAN")
                || title.equals("FOS")){
            return WalletUtils.isEosAccountName(address);
        }else if(title.equals(getString(R.string.trx_text)) || title.equals("BET") || title.equals("FUN") || title.equals("ANTE") || title.equals("AB")
                || title.equals("TWJ") || title.equals("TONE") || title.equals("GAME") || title.equals("CTT")
                || title.equals("PLAY") || title.equals("CFT") || title.equals("BTT")){ // 波场
                return WalletUtils.isTronAddress(address);
        }else if(title.equals("DICE")) {
            return WalletUtils.isTronAddress(address) || WalletUtils.isEosAccountName(address);
        }else{
            return WalletUtils.isEthereumAddress(address);
        }
    }


    /**
     * If the camera permission is already held, ScanActivity starts at once with request code 9.
     * Otherwise the permission is requested with code 21, and onPermissionsGranted starts the scan
     * after approval.
     */
    private void requestCameraAndScan() {
        //已经有权限
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            startActivityForResult(new Intent(context, ScanActivity.class), 9);
        } else {
            //申请权限
            EasyPermissions.requestPermissions(this,
                    getString(R.string.permission_camera_text), 21, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //把结果转发给 EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only request 21 is this screen's camera request, so only that code starts the scan.
        if (requestCode == 21){
            startActivityForResult(new Intent(context, ScanActivity.class), 9);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtils.showSimpleToast(context, getString(R.string.not_has_permission));
        //表明用户拒绝了权限并选择了禁止不再询问，引导用户到设置中去进行设置
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.permission_request)
                    .setRationale(R.string.jump_setting)
                    .build()
                    .show();
        }
    }



}

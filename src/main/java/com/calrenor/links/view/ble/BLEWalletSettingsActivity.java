/*
 * Settings screen for one hardware wallet passed in the launching intent under the "wallet" extra.
 * initData reads that wallet, points the status icon at its Bluetooth address and routes each
 * row's click to a goto method. Every goto method except gotoAliasSettings first calls
 * checkBleConnected, which shows a connect dialog and aborts when the device is not connected.
 * onResume reloads the wallet from the database by its Ethereum address, so changes saved
 * elsewhere show on return. Unbinding disconnects the device, deletes the stored wallet, refreshes
 * the main wallet list and closes the screen.
 */
package com.calrenor.links.view.ble;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bravidor.ble.BleManager;
import com.bravidor.device.DeviceInfo;
import com.clj.fastble.utils.HexUtil;
import com.calrenor.links.MainActivity;
import com.calrenor.links.R;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.utils.customeview.TitleBar;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.dialog.BleConnectDialog;
import com.calrenor.links.view.mine.eos.ImportPrivateKeyActivity;

/**
 * ble wallet settings
 */
public class BLEWalletSettingsActivity extends BLEActivity {

    /**
     * Set from the intent in initData and replaced in refreshWalletInfo by the matching database
     * copy; onResume skips the refresh while it is still null.
     */
    private Wallet wallet;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ble_wallet_settings;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitleBar((TitleBar) findViewById(R.id.title_ble_wallet_settings), R.string.hardware_device);

        // The extra is a precondition: the next line and every later step dereference wallet, so a
        // launch without it fails with a NullPointerException.
        wallet = (Wallet) getIntent().getSerializableExtra("wallet");
        ((BleStatusImageView) findViewById(R.id.ble_status_ble_wallet_settings)).setMacAddress(wallet.getBleAddress());

        findViewById(R.id.layout_ble_wallet_settings_alias).setOnClickListener(this::onAliasClick);//alias
        findViewById(R.id.layout_ble_wallet_settings_pin).setOnClickListener(this::onPinClick);//pin
        findViewById(R.id.layout_ble_wallet_settings_eos).setOnClickListener(this::onEosClick);//eos private key
        findViewById(R.id.layout_ble_wallet_settings_info).setOnClickListener(this::onInfoClick);//info
        findViewById(R.id.layout_ble_wallet_settings_create).setOnClickListener(this::onCreateClick);//create
        findViewById(R.id.layout_ble_wallet_settings_revert).setOnClickListener(this::onRevertClick);//revert
        findViewById(R.id.layout_ble_wallet_settings_upgrade).setOnClickListener(this::onUpgradeClick);//upgrade
        findViewById(R.id.button_ble_wallet_settings_untied).setOnClickListener(this::onBackClicked);//untied
    }

    private void onAliasClick(View v) {
        gotoAliasSettings();
    }

    private void onPinClick(View v) {
        gotoChangePin();
    }

    private void onEosClick(View v) {
        gotoImportPrivateKey();
    }

    private void onInfoClick(View v) {
        gotoFirmwareInfo();
    }

    private void onCreateClick(View v) {
        gotoCreateWallet();
    }

    private void onRevertClick(View v) {
        gotoRevertWallet();
    }

    private void onUpgradeClick(View v) {
        gotoFirmwareUpgrade();
    }

    private void onBackClicked(View v) {
        unbindWallet();
    }

    private void gotoFirmwareUpgrade() {
        if (!checkBleConnected()) {
            return;
        }
        Intent intent = new Intent(this, BLEFirmwareUpgradeActivity.class);
        startActivity(intent);
    }

    /**
     * Matches stored wallets by Ethereum address rather than by object; if none matches, the
     * current copy is kept. The firmware version is only filled in while this wallet's device is
     * connected, hex-encoded from the raw version bytes.
     */
    private void refreshWalletInfo() {
        for (Wallet w : WalletDatabaseHelper.getInstance().getBleWallets()) {
            if (w.getBleEthAddress().equals(wallet.getBleEthAddress())) {
                wallet = w;
                break;
            }
        }
        ((TextView) findViewById(R.id.text_ble_wallet_settings_alias)).setText(wallet.getName());
        if (BleManager.getInstance().isConnected(wallet.getBleAddress())) {
            DeviceInfo info = BleManager.getInstance().getDeviceInfo();
            ((TextView) findViewById(R.id.text_ble_wallet_settings_version)).setText(HexUtil.encodeHexStr(info.version));
        }
    }


    /**
     * Refreshes on every return to this screen, so a rename saved by the alias screen shows up
     * here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (wallet != null) {
            refreshWalletInfo();
        }
    }

    @Override
    public void initListener() {
        // Hands finish to the base class under the "finish" key; when that task runs is decided
        // there.
        addPendingTask("finish", this::finish);
    }

    /**
     * Opens the alias editor without a connection check, passing the wallet along as an extra.
     */
    private void gotoAliasSettings() {
        Intent intent = new Intent(this, BLEFirmwareAliasActivity.class);
        intent.putExtra("wallet", wallet);
        startActivity(new Intent(intent));
    }

    /**
     * PIN change, wallet creation and restore all open the same initialize screen; the boolean
     * extras forChangePIN and forRevert select the mode, and creation passes neither.
     */
    private void gotoChangePin() {
        if (!checkBleConnected()) {
            return;
        }
        Intent pinIntent = new Intent(this, BLEWalletInitializeActivity.class);
        pinIntent.putExtra("forChangePIN", true);
        startActivity(pinIntent);
    }

    private void gotoImportPrivateKey() {
        if (!checkBleConnected()) {
            return;
        }
        Intent intent = new Intent(this, ImportPrivateKeyActivity.class);
        intent.putExtra("wallet", wallet);
        startActivity(intent);
    }

    private void gotoFirmwareInfo() {
        if (!checkBleConnected()) {
            return;
        }
        Intent intent = new Intent(this, BLEFirmwareInfoActivity.class);
        startActivity(intent);
    }

    private void gotoCreateWallet() {
        if (!checkBleConnected()) {
            return;
        }
        Intent intent = new Intent(this, BLEWalletInitializeActivity.class);
        startActivity(intent);
    }

    private void gotoRevertWallet() {
        if (!checkBleConnected()) {
            return;
        }
        Intent intent = new Intent(this, BLEWalletInitializeActivity.class);
        intent.putExtra("forRevert", true);
        startActivity(intent);
    }

    /**
     * Order matters: the device is disconnected first, then the stored wallet is deleted and the
     * main screen's wallet list refreshed before this screen closes.
     */
    private void unbindWallet() {
        BleManager.getInstance().disconnect(wallet.getBleAddress());
        WalletDatabaseHelper.getInstance().removeBleWallet(wallet);
        MainActivity.getInstance().refreshWalletFragment();
        finish();
    }

    /**
     * Returns true only when the manager reports this wallet's address as connected; otherwise it
     * shows a dialog for connecting to that address and returns false so the caller stops.
     */
    private boolean checkBleConnected() {
        boolean result = BleManager.getInstance().isConnected(wallet.getBleAddress());
        if (!result) {
            new BleConnectDialog(this, null).setBleAddress(wallet.getBleAddress())
                    .show();
        }
        return result;
    }
}

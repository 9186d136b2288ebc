/*
 * Every scan or connect goes through connect, which updates the status text and passes the mac to
 * the BleManager singleton with this dialog as its callback. The callbacks then fill the device
 * list and decide the outcome. Showing the dialog starts the flow, either at once or after the
 * permission request. The host must pass its permission result to handlePermissionResult for the
 * flow to continue.
 */
package com.calrenor.links.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.ListView;
import android.widget.TextView;

import com.bravidor.ble.BleManager;
import com.bravidor.device.BravidorDevice;
import com.calrenor.links.R;
import com.calrenor.links.base.LoadingDialog;
import com.calrenor.links.view.ble.BLEWalletInitializeActivity;
import com.clj.fastble.data.BleDevice;

import java.util.List;

/**
 * Scans for cards and connects one. With a BLE address set it connects the card at that address;
 * without one it lists the cards found, connects the one tapped and opens the screen that creates
 * or restores its wallet. Scanning needs the location permission, asked through the requester
 * when there is one; its result comes back through handlePermissionResult.
 */
public class BleConnectDialog extends LoadingDialog implements BleManager.ConnectCallback {

    /**
     * Lets handlePermissionResult ignore results for other requests.
     */
    private static final int REQUEST_LOCATION = 31;

    public interface PermissionRequester {
        void requestPermissions(String[] permissions, int requestCode);
    }

    private final Activity activity;
    private final PermissionRequester requester;
    private final BleDeviceAdapter adapter;
    private final TextView statusText;
    private String address;

    public BleConnectDialog(Activity activity, PermissionRequester requester) {
        super(activity, R.style.BleDialog);
        this.activity = activity;
        this.requester = requester;
        setOwnerActivity(activity);
        setContentView(R.layout.dialog_ble_connect);
        statusText = findViewById(R.id.text_dialog_ble_connect_status);
        ListView deviceList = findViewById(R.id.list_dialog_ble_connect_devices);
        adapter = new BleDeviceAdapter(activity, deviceList);
        deviceList.setAdapter(adapter);
        // Connects the tapped device but leaves address as it was, so when address is null a
        // success still opens the wallet screen.
        deviceList.setOnItemClickListener((parent, view, position, id) -> connect(adapter.getItem(position).getMac()));
        findViewById(R.id.button_dialog_ble_connect_cancel).setOnClickListener(v -> dismiss());
    }

    public BleConnectDialog setBleAddress(String address) {
        this.address = address;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // A null requester skips the check and starts at once.
        if (requester == null || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            connect(address);
        } else {
            requester.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores other request codes and any result that arrives after the dialog was closed.
        if (requestCode != REQUEST_LOCATION || !isShowing()) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as denied and closes
        // the dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            connect(address);
        } else {
            dismiss();
        }
    }

    /**
     * A null mac only scans.
     */
    private void connect(String mac) {
        statusText.setText(mac == null ? R.string.ble_scanning : R.string.ble_connecting);
        BleManager.getInstance().connect(mac, this);
    }

    @Override
    public void onScanStarted() {
        // Clears the list so a repeated scan does not show devices twice.
        adapter.clear();
    }

    @Override
    public void onDeviceFound(BleDevice device) {
    }

    @Override
    public void onScanFinished(List<BleDevice> devices) {
        adapter.addAll(devices);
    }

    /**
     * -1: the scan did not find the card; -2: the connection failed.
     */
    @Override
    public void onConnectFailed(int errorCode) {
        // Only -2 is shown as a timeout. When no address was set and cards were listed, the user
        // is asked to pick one; otherwise the card was not found.
        if (errorCode == -2) {
            statusText.setText(R.string.connect_timeout);
        } else if (address == null && !adapter.isEmpty()) {
            statusText.setText(R.string.ble_choose_device);
        } else {
            statusText.setText(R.string.connect_error_device_not_found);
        }
    }

    @Override
    public void onConnectSuccess(BravidorDevice device) {
        // The connection can finish after the dialog was closed; then nothing happens.
        if (!isShowing()) {
            return;
        }
        dismiss();
        // Only a card connected while no address was set opens the wallet screen; connecting to a
        // set address just closes the dialog.
        if (address == null) {
            Intent intent = new Intent(activity, BLEWalletInitializeActivity.class);
            intent.putExtra("forCreateOrRevert", true);
            activity.startActivity(intent);
        }
    }
}

/*
 * Read-only screen showing the connected device's details from the BLE manager. It shows serial
 * and version as hex, the model as a number, and a product name chosen from the model byte.
 */
package com.calrenor.links.view.ble;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.widget.TextView;

import com.bravidor.ble.BleDeviceManager;
import com.bravidor.device.DeviceInfo;
import com.clj.fastble.utils.HexUtil;
import com.calrenor.links.R;
import com.calrenor.links.utils.customeview.TitleBar;

public class BLEFirmwareInfoActivity extends BLEActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_ble_firmware_info);
        initTitleBar(titleBar, R.string.firmware_info);

        BleDeviceManager device = BleDeviceManager.getInstance();

        DeviceInfo info = device.getDeviceInfo();
        // With no device info, the text views keep whatever text the layout gives them.
        if (info == null)
            return;

        TextView sn = (TextView) findViewById(R.id.text_ble_firmware_info_sn);
        // Each byte becomes two hex digits, so an n-byte serial shows as 2n characters.
        sn.setText(HexUtil.encodeHexStr(info.sn));

        TextView version = (TextView) findViewById(R.id.text_ble_firmware_info_version);
        version.setText(HexUtil.encodeHexStr(info.version));

        TextView modelUInt = (TextView) findViewById(R.id.text_ble_firmware_info_model);
        // Printed as a signed decimal byte, e.g. model 2 shows "2".
        modelUInt.setText(String.valueOf(info.model));

        TextView productName = (TextView) findViewById(R.id.text_ble_firmware_info_product_name);
        productName.setText(productNameResOf(info.model));
    }

    @StringRes
    private int productNameResOf(byte model) {
        switch (model) {
            case 1:
                return R.string.firmware_info_product_name_model01;
            case 2:
                return R.string.firmware_info_product_name_model02;
            default:
                return R.string.unknown;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ble_firmware_info;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
    }
}

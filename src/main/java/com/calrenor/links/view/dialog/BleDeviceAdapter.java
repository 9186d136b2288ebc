/*
 * List adapter that shows one row per BleDevice with its MAC address; items are added through the
 * ArrayAdapter API, and getView builds each row.
 */
package com.calrenor.links.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.clj.fastble.data.BleDevice;
import com.calrenor.links.R;

/**
 * Device item adapter
 */

class BleDeviceAdapter extends ArrayAdapter<BleDevice> {
    /**
     * The ListView argument is not kept, and the adapter starts with no items.
     */
    public BleDeviceAdapter(Context context, ListView deviceListView) {
        super(context, R.layout.item_ble_device);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call, with no parent and without reusing convertView.
        View itemView = inflater.inflate(R.layout.item_ble_device, null);
        BleDevice device = getItem(position);
        TextView macAddressText = itemView.findViewById(R.id.text_item_ble_device_mac_address);
        macAddressText.setText(device.getMac());
        return itemView;
    }
}

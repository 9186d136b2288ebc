/*
 * Image view that swaps between a connected and a disconnected drawable according to the Bluetooth
 * manager's state. While attached to a window it is registered as the manager's state listener.
 * Each state change, and each setter, recomputes the image in updateImage. When a serial number or
 * MAC address is set, the connected image shows only if the manager's current device matches it,
 * so each view can track its own device.
 */
package com.calrenor.links.view.ble;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bravidor.ble.BleManager;
import com.bravidor.device.BravidorDevice;
import com.bravidor.device.DeviceInfo;
import com.clj.fastble.utils.HexUtil;
import com.calrenor.links.R;

public class BleStatusImageView extends AppCompatImageView implements BleManager.OnStateChangedListener {

    /**
     * Default when an attribute is missing; setImageResource turns it into clearing the drawable
     * instead of loading an invalid resource.
     */
    private static final int NO_RESOURCE_ID = -1;

    @DrawableRes
    private int connectedSrc;

    @DrawableRes
    private int disconnectedSrc;

    /**
     * Only changed by onBravidorStateChanged, so it starts false and any update before the first
     * state event shows the disconnected image.
     */
    private boolean connected;

    private String sn;

    private String macAddress;


    public BleStatusImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public BleStatusImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reads the two drawables and the optional serial number and address from XML; recycle must
     * come after the last read because the TypedArray is returned to a pool.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BleStatusImageView);
        connectedSrc = a.getResourceId(R.styleable.BleStatusImageView_connectedSrc, NO_RESOURCE_ID);
        disconnectedSrc = a.getResourceId(R.styleable.BleStatusImageView_disconnectedSrc, NO_RESOURCE_ID);
        if (a.hasValue(R.styleable.BleStatusImageView_sn)) {
            sn = a.getString(R.styleable.BleStatusImageView_sn);
        }
        if (a.hasValue(R.styleable.BleStatusImageView_macAddress)) {
            macAddress = a.getString(R.styleable.BleStatusImageView_macAddress);
        }
        a.recycle();
    }

    /**
     * Registration is paired with removal in onDetachedFromWindow, so only views currently on
     * screen receive state callbacks.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BleManager.getInstance().setListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BleManager.getInstance().removeListener(this);
    }

    @Override
    public void onBravidorStateChanged(int state, boolean status) {
        // state 4 is the connected state
        connected = state == 4;
        updateImage();
    }

    /**
     * Precedence: disconnected wins, then serial number, then MAC address; with neither set, the
     * connected image shows for any connected device. The serial number is compared
     * case-insensitively against the hex string of the device's serial bytes.
     */
    private void updateImage() {
        if (!isConnected()) {
            setImageResource(disconnectedSrc);
        } else if (getSn() != null) {
            DeviceInfo info = BleManager.getInstance().getDeviceInfo();
            setImageResource(getSn().equalsIgnoreCase(HexUtil.formatHexString(info.sn)) ? connectedSrc : disconnectedSrc);
        } else if (getMacAddress() != null) {
            BravidorDevice device = BleManager.getInstance().getDevice();
            setImageResource(getMacAddress().equalsIgnoreCase(device.getDevice().getMac()) ? connectedSrc : disconnectedSrc);
        } else {
            setImageResource(connectedSrc);
        }
    }

    /**
     * Overridden so NO_RESOURCE_ID clears the image instead of being passed to the framework as a
     * resource id.
     */
    @Override
    public void setImageResource(int resId) {
        if (resId == NO_RESOURCE_ID) {
            setImageDrawable(null);
        } else {
            super.setImageResource(resId);
        }
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        updateImage();
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
        updateImage();
    }

    public boolean isConnected() {
        return connected;
    }

    public int getConnectedSrc() {
        return connectedSrc;
    }

    public void setConnectedSrc(int connectedSrc) {
        this.connectedSrc = connectedSrc;
        updateImage();
    }

    public int getDisconnectedSrc() {
        return disconnectedSrc;
    }

    public void setDisconnectedSrc(int disconnectedSrc) {
        this.disconnectedSrc = disconnectedSrc;
        updateImage();
    }
}

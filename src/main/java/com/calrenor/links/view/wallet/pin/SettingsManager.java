/*
 * Reads and writes PIN and QR settings in the private "settings" preferences file; enum settings
 * are stored by constant name and parsed back through getEnum, with a default for each key.
 */
package com.calrenor.links.view.wallet.pin;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.view.wallet.qr.QRCodeUtil;

/**
 * The app's own settings for the PIN and QR parts, kept in shared preferences.
 */
public class SettingsManager {

    /**
     * Created when the class loads; it holds no state, since every call looks the preferences up
     * again.
     */
    private static final SettingsManager INSTANCE = new SettingsManager();

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // Relies on BaseApplication.getInstance() returning the running application at the time of
        // each call.
        return BaseApplication.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private <E extends Enum<E>> E getEnum(String key, E defaultValue) {
        // The default gives both the enum type and the fallback: with nothing stored under
        // "fee_mode", "NORMAL" is read and NORMAL returned. A stored name that is no constant of
        // that type makes Enum.valueOf throw IllegalArgumentException.
        return Enum.valueOf(defaultValue.getDeclaringClass(), prefs().getString(key, defaultValue.name()));
    }

    /**
     * Boolean settings read as false when they were never written.
     */
    public boolean isAvatarEnabled() {
        return prefs().getBoolean("avatar_enabled", false);
    }

    /**
     * Empty when no image was chosen.
     */
    public String getImageName() {
        return prefs().getString("image_name", "");
    }

    public BitherjSettings.AppMode getAppMode() {
        return getEnum("app_mode", BitherjSettings.AppMode.HOT);
    }

    public boolean isPinLocked() {
        return prefs().getBoolean("pin_lock", false);
    }

    public void setPinLock(boolean lock) {
        // apply() updates memory at once and writes the file in the background; isPinLocked reads
        // the same "pin_lock" key.
        prefs().edit().putBoolean("pin_lock", lock).apply();
    }

    public BitherjSettings.TransactionFeeMode getFeeMode() {
        return getEnum("fee_mode", BitherjSettings.TransactionFeeMode.NORMAL);
    }

    public BitherjSettings.ApiConfig getApiConfig() {
        return getEnum("api_config", BitherjSettings.ApiConfig.DEFAULT);
    }

    public QRCodeUtil.QRQuality getQrQuality() {
        return getEnum("qr_quality", QRCodeUtil.QRQuality.NORMAL);
    }

    public boolean isAutoBackup() {
        return prefs().getBoolean("auto_backup", false);
    }

    public void setSyncEnabled(boolean enabled) {
        prefs().edit().putBoolean("sync_enabled", enabled).apply();
    }
}

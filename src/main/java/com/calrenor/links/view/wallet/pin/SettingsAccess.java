package com.calrenor.links.view.wallet.pin;

import com.calrenor.links.view.wallet.qr.QRCodeUtil;

import org.apache.http.client.CookieStore;

import java.io.File;

/**
 * What the PIN part reads from the app: its settings, directories and cookie store.
 */
public interface SettingsAccess {

    BitherjSettings.AppMode getAppMode();

    boolean isPinLocked();

    void setPinLock(boolean lock);

    BitherjSettings.TransactionFeeMode getFeeMode();

    BitherjSettings.ApiConfig getApiConfig();

    File getDirectory(String name);

    boolean isAppForeground();

    QRCodeUtil.QRQuality getQrQuality();

    boolean isAutoBackup();

    void setSyncEnabled(boolean enabled);

    CookieStore getCookieStore();
}

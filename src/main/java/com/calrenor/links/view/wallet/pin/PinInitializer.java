/*
 * Provides the app's versions of the three services that PinManager.init stores. The key store is
 * loaded from a bundled raw resource. The settings object mostly forwards each call to the
 * SettingsManager singleton, but it also creates private app directories on demand, checks whether
 * the app is in the foreground, and supplies a shared cookie store. The data store is a new
 * DefaultDataStore.
 */
package com.calrenor.links.view.wallet.pin;

import android.app.ActivityManager;
import android.content.Context;

import com.calrenor.links.R;
import com.calrenor.links.base.BaseApplication;
import com.calrenor.links.view.wallet.qr.QRCodeUtil;

import java.io.File;
import java.util.List;

import org.apache.http.client.CookieStore;

public class PinInitializer extends PinManager {

    @Override
    public KeyStore2 createKeyStore() {
        // The store is read from a raw resource in the app package, opened with the given
        // password, and parsed as the BKS key store type.
        return new KeyStore2(
                BaseApplication.getInstance().getResources().openRawResource(R.raw.bithertruststore),
                "bither".toCharArray(), "BKS");
    }

    @Override
    public SettingsAccess createSettings() {
        return new SettingsAccess() {

            @Override
            public BitherjSettings.AppMode getAppMode() {
                return SettingsManager.getInstance().getAppMode();
            }

            @Override
            public boolean isPinLocked() {
                return SettingsManager.getInstance().isPinLocked();
            }

            @Override
            public void setPinLock(boolean lock) {
                SettingsManager.getInstance().setPinLock(lock);
            }

            @Override
            public BitherjSettings.TransactionFeeMode getFeeMode() {
                return SettingsManager.getInstance().getFeeMode();
            }

            @Override
            public BitherjSettings.ApiConfig getApiConfig() {
                return SettingsManager.getInstance().getApiConfig();
            }

            @Override
            public File getDirectory(String name) {
                // getDir normally creates the directory itself; the mkdirs call is a fallback in
                // case it does not exist afterwards.
                File file = BaseApplication.getInstance().getDir(name, Context.MODE_PRIVATE);
                if (!file.exists()) {
                    file.mkdirs();
                }
                return file;
            }

            @Override
            public boolean isAppForeground() {
                // Without an application instance there is nothing to check, so the app is
                // reported as being in the background.
                if (BaseApplication.getInstance() == null) {
                    return false;
                }
                ActivityManager am = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
                // Only the topmost task is requested. If the list is null or empty the app counts
                // as foreground; otherwise the top activity's package must equal this app's
                // package.
                List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
                return taskList == null || taskList.isEmpty()
                        || taskList.get(0).topActivity.getPackageName().equals(BaseApplication.getInstance().getPackageName());
            }

            @Override
            public QRCodeUtil.QRQuality getQrQuality() {
                return SettingsManager.getInstance().getQrQuality();
            }

            @Override
            public boolean isAutoBackup() {
                return SettingsManager.getInstance().isAutoBackup();
            }

            @Override
            public void setSyncEnabled(boolean enabled) {
                SettingsManager.getInstance().setSyncEnabled(enabled);
            }

            @Override
            public CookieStore getCookieStore() {
                // Every call returns the same CookieManager2 singleton, not a new store.
                return CookieManager2.getInstance();
            }

        };
    }

    @Override
    public DataStore createDataStore() {
        return new DefaultDataStore();
    }
}

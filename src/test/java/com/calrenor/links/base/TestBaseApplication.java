package com.calrenor.links.base;

import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs this in place of the manifest's BaseApplication. Fresco's native loader has no
 * library folder here, so it is put in test mode before the app starts Fresco. Each test starts
 * the app as a new process would: the database helper an earlier test's app opened is dropped.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            java.lang.reflect.Field helper = WalletDatabaseHelper.class.getDeclaredField("instance");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}

package com.calrenor.links.base;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs this in place of the manifest's BaseApplication. Fresco's native loader has no
 * library folder here, so it is put in test mode before the app starts Fresco. Each test is a new
 * install: the database helper and main screen kept by a test before in the sandbox are let go.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        for (Class<?> type : new Class<?>[]{com.calrenor.links.utils.db.WalletDatabaseHelper.class, com.calrenor.links.MainActivity.class}) {
            try {
                java.lang.reflect.Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        super.onCreate();
    }
}

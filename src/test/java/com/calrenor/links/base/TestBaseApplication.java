package com.calrenor.links.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.utils.reset.RestartClient;
import com.calrenor.links.utils.reset.RestartService;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * Robolectric runs this in place of the manifest's BaseApplication. Fresco's native loader has no
 * library folder here, so it is put in test mode before the app starts Fresco. Robolectric starts
 * no service on bindService, so a bind to RestartService (its own process on a device) is answered
 * with the real service's binder for this app's package.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            // A test's application has a data folder of its own: the database helper of the test
            // before it (a static of the sandbox) is not kept.
            Field database = WalletDatabaseHelper.class.getDeclaredField("instance");
            database.setAccessible(true);
            database.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        Intent restart = new Intent(this, RestartService.class).putExtra(RestartClient.EXTRA_PACKAGE_KEY, getPackageName());
        shadowOf(this).setComponentNameAndServiceForBindService(restart.getComponent(),
                Robolectric.buildService(RestartService.class, restart).get().onBind(restart));
    }
}

package com.calrenor.links.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrenor.links.MainActivity;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.utils.reset.RestartClient;
import com.calrenor.links.utils.reset.RestartService;
import com.calrenor.links.view.earnings.EarningsFragment;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * Robolectric runs this in place of the manifest's BaseApplication. Fresco's native loader has no
 * library folder here, so it is put in test mode before the app starts Fresco. Each test is a new
 * install: the database helper, main screen and earnings tab kept by a test before in the sandbox
 * are let go, and butterknife takes clicks again where a finished screen never re-enabled them.
 * Robolectric starts no service on bindService, so a bind to RestartService (its own process on a
 * device) is answered with the real service's binder for this app's package.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        Object[][] statics = {{WalletDatabaseHelper.class, "instance", null}, {MainActivity.class, "instance", null},
                {EarningsFragment.class, "instance", new EarningsFragment()},
                {butterknife.internal.DebouncingOnClickListener.class, "enabled", true}};
        try {
            for (Object[] value : statics) {
                Field field = ((Class<?>) value[0]).getDeclaredField((String) value[1]);
                field.setAccessible(true);
                field.set(null, value[2]);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        Intent restart = new Intent(this, RestartService.class).putExtra(RestartClient.EXTRA_PACKAGE_KEY, getPackageName());
        shadowOf(this).setComponentNameAndServiceForBindService(restart.getComponent(),
                Robolectric.buildService(RestartService.class, restart).get().onBind(restart));
    }

    /**
     * Robolectric ends each test here: the answers still on their way for 1 s reach this test's
     * screens, not the next test's.
     */
    @Override
    public void onTerminate() {
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000);
        }
        super.onTerminate();
    }
}

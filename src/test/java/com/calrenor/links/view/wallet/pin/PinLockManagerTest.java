package com.calrenor.links.view.wallet.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.calrenor.links.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** With a PIN set, a screen resuming after the lock time asks for it; sooner, or back from the lock, it does not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinLockManagerTest {

    private static void away(long millis) {
        PinLockManager.recordPause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void asksForPinOnlyAfterLockTime() {
        AppConfig.getInstance().init(RuntimeEnvironment.getApplication());
        AppConfig.getInstance().saveRawCode("123456");
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(screen);

        away(PinLockManager.LOCK_TIME - 1000);
        PinLockManager.requestPin(screen);
        assertNull(shadow.getNextStartedActivity());

        away(PinLockManager.LOCK_TIME);
        PinLockManager.requestPin(screen);
        assertEquals(PinCodeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The screen paused under the lock screen and resumes once the PIN is passed.
        away(PinLockManager.LOCK_TIME);
        PinLockManager.requestPin(screen);
        assertNull(shadow.getNextStartedActivity());
    }
}

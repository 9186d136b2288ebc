/*
 * Drives a TimerTextView on the main looper of a Robolectric activity and reads its text after
 * each simulated second. The view is reused across three runs, so each setTimes and start must
 * replace the state the earlier run left behind.
 */
package com.calrenor.links.utils.customeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The EOS refund countdown: a remaining time counts down each second and stops at zero. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerTextViewTest {

    @Test
    public void countsDownAndStopsAtZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimerTextView timer = new TimerTextView(activity, null);
        activity.setContentView(timer);

        // Two days is 2 * 86400000 ms, shown as "2d 00:00:00" before any tick.
        timer.setTimes(2 * 86400000L);
        timer.start();
        assertEquals("2d 00:00:00", timer.getText().toString());
        // Idling the looper one second runs one tick: 172800 s less 1 is 1d 23:59:59.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("1d 23:59:59", timer.getText().toString());
        timer.stop();
        // Three idle seconds after stop leave the text unchanged, so stop must cancel pending
        // ticks.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("1d 23:59:59", timer.getText().toString());

        // 1500 ms runs past the first tick with 500 ms left, then ends at the second tick with
        // zero shown.
        timer.setTimes(1500);
        timer.start();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(timer.isRunning());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(timer.isRunning());
        assertEquals("0d 00:00:00", timer.getText().toString());

        // a refund time already passed shows zero and does not run
        timer.setTimes(-5000);
        // A negative time starts as zero and is expected not to run at all.
        timer.start();
        assertFalse(timer.isRunning());
        assertEquals("0d 00:00:00", timer.getText().toString());
    }
}

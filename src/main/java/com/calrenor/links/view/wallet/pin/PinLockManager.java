package com.calrenor.links.view.wallet.pin;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.calrenor.links.utils.AppConfig;

/**
 * The app lock: a screen that resumes LOCK_TIME or more after the last pause covers itself with
 * the PIN screen, or the password screen when only a password is set. With neither set nothing is
 * locked. The screen under the lock resumes again once it is passed, and is not asked twice.
 */
public class PinLockManager {

    public static final long LOCK_TIME = 60 * 1000;

    private static volatile long pausedAt;
    private static volatile Activity locked;

    public static void requestPin(Activity activity) {
        if (locked != null) {
            locked = null;
            return;
        }
        long paused = pausedAt;
        pausedAt = 0;
        if (paused == 0 || SystemClock.elapsedRealtime() - paused < LOCK_TIME) {
            return;
        }
        Class<?> lockScreen;
        if (AppConfig.getInstance().hasRawCode()) {
            lockScreen = PinCodeActivity.class;
        } else if (AppConfig.getInstance().hasPassWord()) {
            lockScreen = PassWordActivity.class;
        } else {
            return;
        }
        locked = activity;
        activity.startActivity(new Intent(activity, lockScreen));
    }

    public static void recordPause() {
        if (locked == null) {
            pausedAt = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Drops the screen under the lock once it is destroyed.
     */
    public static void release() {
        Activity activity = locked;
        if (activity != null && activity.isDestroyed()) {
            locked = null;
        }
    }
}

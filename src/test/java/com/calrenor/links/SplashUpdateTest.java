/*
 * Drives the launcher splash against the test server's version answer and checks what it starts
 * and which update dialog it shows. The server's version is set before the splash is built,
 * because the splash reads it while starting up. splashWithDialog and updateDialog find the dialog
 * through ShadowDialog's latest dialog. The @After step resets the version, since the server is
 * shared across tests.
 */
package com.calrenor.links;

import static com.calrenor.links.AccountSteps.idle;
import static com.calrenor.links.AccountSteps.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.view.login.MyStartActivity;
import com.calrenor.links.view.login.index.IndexActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The splash opens its next screen once and offers the server's update (forced: no way
 * round it); Mine's "check version" opens the update when the splash stored a newer one.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashUpdateTest {

    /**
     * Puts the version back to "1.0", not forced, so a version set by one test does not reach the
     * next.
     */
    @After
    public void noUpdate() {
        server().setAppVersion("1.0", false);
    }

    /** Launches the splash and waits for its update dialog. */
    private static Activity splashWithDialog() {
        Activity splash = Robolectric.buildActivity(MyStartActivity.class).setup().get();
        // Up to 50 idle steps, stopping as soon as the dialog shows. The splash is returned even
        // if no dialog appeared.
        for (int i = 0; i < 50 && updateDialog() == null; i++) {
            idle(100);
        }
        return splash;
    }

    private static Dialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that holds the update confirm button counts, so any other dialog
        // gives null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.update_dialog_sure) != null ? dialog : null;
    }

    @Test
    public void splashOpensTheNextScreenOnce() {
        server();
        assertEquals(IndexActivity.class.getName(), StartApp.routeFromSplash().getComponent().getClassName());
        // After further idling, a null here means the splash started nothing beyond the first
        // route.
        idle(5000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void olderServerVersionOffersNoUpdate() {
        server().setAppVersion("0.9.9", false);
        assertEquals(IndexActivity.class.getName(), StartApp.routeFromSplash().getComponent().getClassName());
        assertNull(updateDialog());
        // The server's version is stored even when it is older and no dialog is offered.
        assertEquals("0.9.9", AppConfig.getInstance().getVersionName());
    }

    @Test
    public void forcedUpdateOffersNoLater() {
        server().setAppVersion("2.0", true);
        Activity splash = splashWithDialog();
        Dialog dialog = updateDialog();
        // For a forced update the cancel button is hidden, not just disabled.
        assertEquals(View.GONE, dialog.findViewById(R.id.update_dialog_cancel).getVisibility());
        assertEquals("2.0", AppConfig.getInstance().getVersionName());
        // Cancelling the forced dialog finishes the splash without starting any screen.
        dialog.cancel();
        idle(3000);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void mineOpensTheUpdateTheSplashPutOff() {
        // The wallet created first makes the splash route to MainActivity instead of the intro.
        Activity main = AccountSteps.newWallet();
        server().setAppVersion("2.0", false);
        Activity splash = splashWithDialog();
        // The cancel button puts the update off, and the splash then moves on.
        updateDialog().findViewById(R.id.update_dialog_cancel).performClick();
        idle(2000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        StartApp.click(AccountSteps.mine(main), R.id.mine_update_group);
        android.content.Intent update = shadowOf(main).getNextStartedActivity();
        assertNotNull(update);
        assertEquals(MyStartActivity.class.getName(), update.getComponent().getClassName());
        // Mine reopens MyStartActivity with mode 1 rather than showing the dialog itself.
        assertEquals(1, update.getIntExtra("mode", 0));
    }
}

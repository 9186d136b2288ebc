/*
 * Checks PIN handling on a wallet from AccountSteps.newWallet: changing the PIN from Settings, and
 * the PIN screen opened for a send. Each screen is shown from the intent the previous one started,
 * read with next.
 */
package com.calrenor.links;

import static com.calrenor.links.AccountSteps.pin;
import static com.calrenor.links.StartApp.click;
import static com.calrenor.links.StartApp.next;
import static com.calrenor.links.StartApp.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.view.mine.setting.SettingActivity;
import com.calrenor.links.view.wallet.pin.PinCodeOldActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The PIN changed from Settings (old, then new twice); the PIN asked before a send. */
@RunWith(RobolectricTestRunner.class)
public class PinChangeTest {

    @Test
    public void pinChangedFromSettings() {
        Activity main = AccountSteps.newWallet();
        Activity settings = show(new Intent(main, SettingActivity.class));
        click(settings, R.id.setting_pin_group);
        Activity screen = show(next(settings));
        pin(screen, "135790");
        Intent modify = next(screen);
        // Once the old PIN is accepted, the next screen must be started with the isModify extra
        // set to true.
        assertTrue(modify.getBooleanExtra("isModify", false));
        screen = show(modify);
        pin(screen, "864200");
        pin(screen, "864200");
        // The test expects the screen to finish with result code 25, and the stored raw code must
        // then equal the new PIN.
        assertEquals(25, shadowOf(screen).getResultCode());
        assertEquals("864200", AppConfig.getInstance().getRawCode());
    }

    @Test
    public void sendGoesOnOnlyWithTheRightPin() {
        Activity main = AccountSteps.newWallet();
        Activity screen = show(new Intent(main, PinCodeOldActivity.class).putExtra("isSend", true));
        // A wrong PIN leaves the screen open; only the right one finishes it with result code 18.
        pin(screen, "000000");
        assertFalse(screen.isFinishing());
        pin(screen, "135790");
        assertEquals(18, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}

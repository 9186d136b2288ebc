/*
 * Drives the create-wallet screens and checks that bad input stops the flow. next(screen) gives
 * the screen the activity started, or null when it started none, and show opens it. A test passes
 * a screen only where the wallet is still valid. The mnemonic test first reads the words in the
 * order shown, then places them on the verify screen to check the order.
 */
package com.calrenor.links;

import static com.calrenor.links.AccountSteps.pin;
import static com.calrenor.links.AccountSteps.toNameScreen;
import static com.calrenor.links.AccountSteps.type;
import static com.calrenor.links.StartApp.click;
import static com.calrenor.links.StartApp.next;
import static com.calrenor.links.StartApp.show;
import static com.calrenor.links.StartApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.links.utils.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Refusals of the create-wallet screens: an empty wallet name, a PIN typed differently the
 * second time, the words placed out of order, which taking placed words back mends.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletSetupRefusalsTest {

    /** Name and PIN screens of a new wallet; returns the PIN screen. */
    private static Activity toPinScreen() {
        Activity name = toNameScreen(false);
        type(name, R.id.pass_wallet_name, "Mine");
        click(name, R.id.pass_sure_btn);
        // The name screen starts the PIN screen only after its button is clicked with a name
        // typed.
        return show(next(name));
    }

    /** A finger's tap: down and up on the view, as the screen delivers it. */
    private static void touch(View view) {
        // Real touch events respect a disabled view, while performClick would call the listener
        // anyway, so the refusal is tested as a finger meets it.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Lets the click and anything it posts run before the test checks.
        AccountSteps.idle(500);
    }

    @Test
    public void emptyNameDoesNotGoOn() {
        Activity name = toNameScreen(false);
        View sure = name.findViewById(R.id.pass_sure_btn);
        assertFalse(sure.isEnabled());
        touch(sure);
        // No screen was started, so the empty name did not get past this screen.
        assertNull(next(name));
        type(name, R.id.pass_wallet_name, "Mine");
        assertTrue(sure.isEnabled());
    }

    @Test
    public void mismatchedPinIsNotSaved() {
        Activity pinScreen = toPinScreen();
        pin(pinScreen, "111111");
        pin(pinScreen, "222222");
        // The second PIN differs, so the next screen does not open and no code is saved.
        assertNull(next(pinScreen));
        assertFalse(AppConfig.getInstance().hasRawCode());
    }

    @Test
    public void wordsOutOfOrderAreRefusedUntilTakenBack() {
        Activity screen = toPinScreen();
        pin(screen, "135790");
        pin(screen, "135790");
        screen = show(next(screen));
        // The words in the order the mnemonic grid shows them, which is the order the check
        // expects.
        List<String> words = new ArrayList<>();
        ViewGroup grid = screen.findViewById(R.id.mnemonic_rv);
        for (int i = 0; i < grid.getChildCount(); i++) {
            words.add(((TextView) grid.getChildAt(i).findViewById(R.id.mnemonic_item_word)).getText().toString());
        }
        click(screen, R.id.mnemonic_confirm_btn);
        screen = show(next(screen));
        View choices = screen.findViewById(R.id.verify_mnemonic_rv), slots = screen.findViewById(R.id.verify_verify_rv);
        // The correct order with the first two words swapped.
        List<String> swapped = new ArrayList<>(words);
        swapped.set(0, words.get(1));
        swapped.set(1, words.get(0));
        for (String word : swapped) {
            tap(choices, word);
        }
        click(screen, R.id.verify_mnemonic_btn);
        assertNull(next(screen));
        // isBackups() may be null before any backup, so only an explicit true counts.
        assertFalse(Boolean.TRUE.equals(AppConfig.getInstance().isBackups()));

        // tap returns true only when the word was found among the placed words; taking back both
        // swapped words and placing them again in the right order lets the check pass.
        assertTrue(tap(slots, words.get(1)));
        assertTrue(tap(slots, words.get(0)));
        tap(choices, words.get(0));
        tap(choices, words.get(1));
        click(screen, R.id.verify_mnemonic_btn);
        // The right order leads on to MainActivity and marks the words as backed up.
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(AppConfig.getInstance().isBackups());
    }
}

/*
 * Drives a card wallet's settings screen against a simulated card and the app's local server. Each
 * test opens the settings with BleCardScreens.settings, clicks a row, follows the intent that
 * click started with StartApp.next and StartApp.show, and checks messages, started screens, the
 * wallet database and the BLE connection. JUnit builds a fresh instance for each test, so each
 * test gets its own Card already holding MAC, WORDS and PIN. After each test the card is put away,
 * and after the last test the shared server is stopped. The firmware tests poll through progress
 * and upgrade, then read the resulting version through version.
 */
package com.calrenor.links;

import static com.calrenor.links.BleCardScreens.MAC;
import static com.calrenor.links.BleCardScreens.PIN;
import static com.calrenor.links.BleCardScreens.WORDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bravidor.ble.BleManager;
import com.calrenor.links.card.Card;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.ble.BLEFirmwareInfoActivity;
import com.calrenor.links.view.ble.BLESecureWordsInputActivity;
import com.calrenor.links.view.ble.BLESecureWordsTranscribingActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A card wallet's settings as its wallet page opens them, and the firmware upgrade from there. */
@RunWith(RobolectricTestRunner.class)
public class BleCardSettingsTest {
    private final Card card = new Card(MAC, WORDS, PIN);

    @After
    public void putAway() {
        // Runs after every test, failed ones included, so one test's card does not carry over into
        // the next.
        BleCardScreens.putAway(card);
    }

    @AfterClass
    public static void stopServer() {
        // The server is shared by all tests of the class, so it is stopped once, after the last
        // one.
        StartApp.stopServer();
    }

    @Test
    public void settingsChangeThePinReinitialiseRevertAndRemoveTheWallet() throws Exception {
        Activity settings = BleCardScreens.settings(card);
        StartApp.click(settings, R.id.layout_ble_wallet_settings_info);
        // Only the started intent's class is checked; the info screen itself is not shown here.
        assertEquals(BLEFirmwareInfoActivity.class.getName(), StartApp.next(settings).getComponent().getClassName());

        StartApp.click(settings, R.id.layout_ble_wallet_settings_pin);
        StartApp.show(StartApp.next(settings));
        // The new PIN is typed twice, once to enter it and once to confirm it, before the success
        // message appears.
        BleCardScreens.typePin("975310");
        BleCardScreens.typePin("975310");
        assertEquals(settings.getString(R.string.pin_change_successful), BleCardScreens.message());

        StartApp.click(settings, R.id.layout_ble_wallet_settings_create);
        Activity screen = StartApp.show(StartApp.next(settings));
        // Typing the code the card displays and tapping done leads to transcribing the words the
        // card shows.
        BleCardScreens.typeCode(screen, card, R.id.edit_text_ble_wallet_initialize_auth_code, R.id.button_ble_wallet_initialize_done);
        assertEquals(BLESecureWordsTranscribingActivity.class.getName(), StartApp.next(screen).getComponent().getClassName());

        StartApp.click(settings, R.id.layout_ble_wallet_settings_revert);
        screen = StartApp.show(StartApp.next(settings));
        // Revert opens the same initialise screen as create, so the done button reading
        // reset_device is what shows revert mode.
        assertEquals(settings.getString(R.string.reset_device), BleCardScreens.text(screen, R.id.button_ble_wallet_initialize_done));
        BleCardScreens.typeCode(screen, card, R.id.edit_text_ble_wallet_initialize_auth_code, R.id.button_ble_wallet_initialize_done);
        assertEquals(BLESecureWordsInputActivity.class.getName(), StartApp.next(screen).getComponent().getClassName());

        // Untying must empty the BLE wallet list, drop the card's connection and finish the
        // settings screen.
        StartApp.click(settings, R.id.button_ble_wallet_settings_untied);
        assertTrue(WalletDatabaseHelper.getInstance().getBleWallets().isEmpty());
        assertFalse(BleManager.getInstance().isConnected(MAC));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void upgradeWritesTheLoaderAndTheFirmwareThroughTheBootLoader() throws Exception {
        // The versions offered decide what the info screen reads afterwards: with these three the
        // test expects 0102, while the next test, given only 1.0 and 1.1, expects 0101.
        StartApp.server().setVersions("1.0", "1.2", "1.1");
        Activity settings = BleCardScreens.settings(card);
        StartApp.click(settings, R.id.layout_ble_wallet_settings_upgrade);
        StartApp.show(StartApp.next(settings));
        upgrade(settings.getString(R.string.firmware_upgrade_successful));
        assertEquals("0102", version(settings));
    }

    @Test
    public void anUnfinishedImageLocksTheBootLoaderUntilTheCardsCodeIsTyped() throws Exception {
        StartApp.server().setVersions("1.0", "1.1");
        Activity settings = BleCardScreens.settings(card);
        StartApp.click(settings, R.id.layout_ble_wallet_settings_upgrade);
        Activity screen = StartApp.show(StartApp.next(settings));
        // Blocks written, the image not finished: the user leaves.
        BleCardScreens.until(() -> progress().startsWith(settings.getString(R.string.firmware_writing)) && !progress().endsWith(" 0"));
        // Back is pressed mid-write; the half-second of real time lets the card disconnect before
        // the connection is checked.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        BleCardScreens.waitReal(500);
        assertFalse(BleManager.getInstance().isConnected(MAC));

        StartApp.click(settings, R.id.layout_ble_wallet_settings_upgrade);
        BleCardScreens.idle(2000);
        // As in version, only the intent of the second click, made after two seconds of idling, is
        // shown.
        StartApp.click(settings, R.id.layout_ble_wallet_settings_upgrade);
        Activity again = StartApp.show(StartApp.next(settings));
        // The code layout appears because the unfinished image locked the boot loader, and the
        // upgrade resumes only after the card's code is typed.
        BleCardScreens.until(() -> again.findViewById(R.id.layout_ble_firmware_upgrade_auth_code).getVisibility() == View.VISIBLE);
        BleCardScreens.typeCode(again, card, R.id.edit_text_ble_firmware_upgrade_auth_code, R.id.button_ble_firmware_upgrade_done);
        upgrade(settings.getString(R.string.firmware_upgrade_successful));
        assertEquals("0101", version(settings));
    }

    /** The progress the upgrade shows now. */
    private static String progress() {
        // Stays empty when no progress dialog is showing, so the waiting condition is false
        // instead of failing on null.
        String shown = "";
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView percent = dialog.findViewById(R.id.text_dialog_ble_progress_percent);
            // Every dialog ever shown is scanned, and the last one still showing with a percent
            // view wins; status "Writing" with percent "0" gives "Writing 0", which the test reads
            // as nothing written yet.
            if (percent != null && dialog.isShowing()) {
                shown = BleCardScreens.text(dialog, R.id.text_dialog_ble_progress_status) + " " + percent.getText();
            }
        }
        return shown;
    }

    /** Follows the upgrade until its message ends it. */
    private static void upgrade(String message) throws InterruptedException {
        BleCardScreens.until(() -> message.equals(BleCardScreens.message()));
        // Checks the message once more after the wait, so the test fails, showing the actual
        // message, if the wait ended without it.
        assertEquals(message, BleCardScreens.message());
    }

    /** The firmware version the card's info screen shows, the card connected again from the settings. */
    private static String version(Activity settings) {
        StartApp.click(settings, R.id.layout_ble_wallet_settings_info);
        BleCardScreens.idle(2000);
        // The screen opened by the second click, after two seconds of idling, is the one whose
        // version field is read.
        StartApp.click(settings, R.id.layout_ble_wallet_settings_info);
        return BleCardScreens.text(StartApp.show(StartApp.next(settings)), R.id.text_ble_firmware_info_version);
    }
}

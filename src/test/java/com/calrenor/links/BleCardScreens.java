package com.calrenor.links;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.links.card.Card;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps the card tests share: a card in range, a soft wallet's MainActivity, the connect dialog, the card's arrow keys. */
final class BleCardScreens {
    static final String MAC = "C4:4D:00:00:01:16";
    /** 24 words: "abandon" 23 times, then "art". */
    static final String WORDS = String.join(" ", Collections.nCopies(23, "abandon")) + " art";
    static final String PIN = "241357";

    private BleCardScreens() {
    }

    /** Places card in range and walks a new install to MainActivity. */
    static MainActivity main(Card card) {
        Card.NEARBY.add(card);
        return (MainActivity) StartApp.createWallet("Soft", "135790", new ArrayList<>());
    }

    /** After a test: the card out of range and its link closed. */
    static void putAway(Card card) {
        com.bravidor.ble.BleManager.getInstance().disconnect(MAC);
        idle(500);
        Card.NEARBY.remove(card);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The "+" wallet card: location allowed, the chooser's Bluetooth row, the scan, the card picked from the list; returns the screen opened next. */
    static Activity connectFromPlusCard(MainActivity main) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.getWalletFragment().onNullClick(0);
        idle(500);
        StartApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.blue_wallet_text));
        idle(4000);
        ListView devices = ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_ble_connect_devices);
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            View row = devices.getAdapter().getView(i, null, devices);
            if (MAC.contentEquals(((TextView) row.findViewById(R.id.text_item_ble_device_mac_address)).getText())) {
                devices.performItemClick(row, i, i);
                break;
            }
        }
        idle(2000);
        return StartApp.show(StartApp.next(main));
    }

    /** Waits for the screens' java.util.Timer tasks, which run on real time, then runs what they posted. */
    static void waitReal(long millis) throws InterruptedException {
        Thread.sleep(millis);
        idle(200);
    }

    /** Runs the main looper, giving the server's replies real time, until done holds (at most 15 s). */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            waitReal(100);
        }
    }

    /**
     * Connects the card from the "+" card and builds its wallet from the card's addresses as the PIN check does
     * (BleWalletHelper.createBleWallet); returns the wallet.
     */
    static com.calrenor.links.model.bean.Wallet cardWallet(Card card) throws InterruptedException {
        MainActivity main = main(card);
        connectFromPlusCard(main).finish();
        boolean[] built = new boolean[1];
        com.calrenor.links.utils.BleWalletHelper.createBleWallet(main, com.bravidor.ble.BleManager.getInstance().getDevice(),
                com.bravidor.ble.BleManager.getInstance().getCardInfo(), (status, sw, none) -> built[0] = sw == 0x9000);
        until(() -> built[0]);
        idle(1000);
        return com.calrenor.links.utils.db.WalletDatabaseHelper.getInstance().getBleWallets().get(0);
    }

    /** The card's wallet settings as its wallet page's "more" opens them. */
    static Activity settings(Card card) throws InterruptedException {
        cardWallet(card);
        MainActivity main = MainActivity.getInstance();
        main.findViewById(R.id.image_item_wallet_gallery_ble_more).performClick();
        return StartApp.show(StartApp.next(main));
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle(100);
    }

    /** Types pin on the card's arrow keys shown in the PIN dialog (up sets a digit, right moves on) and submits it. */
    static void typePin(String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < pin.length(); i++) {
            if (i > 0) {
                click(dialog, R.id.layout_dialog_ble_pin_validation_arrow_right);
            }
            for (int up = 0; up < pin.charAt(i) - '0'; up++) {
                click(dialog, R.id.layout_dialog_ble_pin_validation_arrow_add);
            }
        }
        click(dialog, R.id.button_dialog_ble_pin_validation_arrow_done);
        idle(1000);
    }

    /** Types the code the card shows into the screen's field and presses button. */
    static void typeCode(Activity screen, Card card, int field, int button) {
        ((TextView) screen.findViewById(field)).setText(card.display());
        StartApp.click(screen, button);
        idle(1000);
    }

    /** The text of the last message dialog shown. */
    static String message() {
        String text = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.text_dialog_message);
            text = message == null ? text : message.getText().toString();
        }
        return text;
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_beautiful_tv)).getText().toString();
    }

    /** The texts of all toasts shown through the app's ToastUtils (they carry their own view). */
    static java.util.List<String> toasts() {
        java.util.List<String> texts = new ArrayList<>();
        for (android.widget.Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null) {
                texts.add(((TextView) toast.getView().findViewById(R.id.toast_beautiful_tv)).getText().toString());
            }
        }
        return texts;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}

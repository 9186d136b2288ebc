/*
 * Sets up a card wallet from the main screen's "+" card, with each test connecting its own Card
 * through BleCardScreens.connectFromPlusCard and typing the codes the card displays. Revert takes
 * the mnemonic typed word by word, while create collects the 24 words the card shows. Both then
 * take a PIN typed twice and end with initialize_success. The addresses stored in the wallet
 * database are then compared with ones derived locally from the words with bitcoinj, web3j and
 * CreateWalletTest.key. A third test checks that five wrong PINs block an initialised card.
 */
package com.calrenor.links;

import static com.calrenor.links.BleCardScreens.MAC;
import static com.calrenor.links.BleCardScreens.PIN;
import static com.calrenor.links.BleCardScreens.WORDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.calrenor.links.card.Card;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.ble.BLESecureWordsInputActivity;
import com.calrenor.links.view.ble.BLESecureWordsTranscribingActivity;
import com.calrenor.links.view.ble.BLEWalletInitializeActivity;
import com.calrenor.links.view.ble.BLEWalletRevertHelpActivity;

import java.util.Arrays;
import java.util.List;

import org.bitcoinj.core.LegacyAddress;
import org.bitcoinj.crypto.MnemonicCode;
import org.bitcoinj.params.MainNetParams;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;

/** A card connected from the wallet's "+" card, initialised on the card by revert or create. */
@RunWith(RobolectricTestRunner.class)
public class BleCardWalletTest {
    /**
     * Assigned inside each test: revert and create start from a card holding only a MAC, the PIN
     * test from one already holding words and PIN.
     */
    private Card card;

    @After
    public void putAway() {
        BleCardScreens.putAway(card);
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @Test
    public void revertTakesTheTypedWordsRefusesAnInvalidOneAndBuildsTheWalletFromTheCard() throws Exception {
        card = new Card(MAC);
        Activity screen = BleCardScreens.connectFromPlusCard(BleCardScreens.main(card));
        BleCardScreens.typeCode(screen, card, R.id.edit_text_ble_wallet_initialize_auth_code, R.id.button_ble_wallet_initialize_revert);
        screen = StartApp.show(StartApp.next(screen));
        // Typing the card's code and tapping revert must lead to the screen where the words are
        // typed.
        assertTrue(screen instanceof BLESecureWordsInputActivity);
        StartApp.click(screen, R.id.text_ble_secure_words_input_hint);
        // The hint opens the revert help; only that intent is checked, and the test stays on the
        // input screen.
        assertEquals(BLEWalletRevertHelpActivity.class.getName(), StartApp.next(screen).getComponent().getClassName());
        TextView field = screen.findViewById(R.id.edit_text_ble_secure_words_input);
        field.setText("abandonment");
        StartApp.click(screen, R.id.button_ble_secure_words_input_next);
        // The screen refuses a word it does not accept and shows error_invalid_secure_word before
        // any valid word is taken.
        assertEquals(screen.getString(R.string.error_invalid_secure_word), BleCardScreens.text(screen, R.id.text_ble_secure_words_input_error));
        // Each word is typed and confirmed with next in order; after the last one the PIN entry
        // follows.
        for (String word : WORDS.split(" ")) {
            field.setText(word);
            StartApp.click(screen, R.id.button_ble_secure_words_input_next);
        }
        BleCardScreens.typePin(PIN);
        BleCardScreens.typePin(PIN);
        // Waits until any message shows, then checks below which one it is.
        BleCardScreens.until(() -> BleCardScreens.message() != null);

        // The card's wallet is the only BLE wallet stored, so it is the first entry.
        Wallet wallet = WalletDatabaseHelper.getInstance().getBleWallets().get(0);
        assertEquals(MAC, wallet.getBleAddress());
        List<String> words = Arrays.asList(WORDS.split(" "));
        // The seed comes from the same words with an empty passphrase; key(seed, 0) gives the
        // expected BTC legacy address and key(seed, 60) the private key for the ETH address,
        // prefixed with 0x.
        byte[] seed = MnemonicCode.toSeed(words, "");
        assertEquals(LegacyAddress.fromKey(MainNetParams.get(), CreateWalletTest.key(seed, 0)).toString(), wallet.getBleBtcAddress());
        assertEquals("0x" + Keys.getAddress(Sign.publicKeyFromPrivate(CreateWalletTest.key(seed, 60).getPrivKey())), wallet.getBleEthAddress());
        assertEquals(screen.getString(R.string.initialize_success), BleCardScreens.message());
    }

    @Test
    public void createShowsTheWordsOnTheCardAndDoneWaitsForTheLastWord() throws Exception {
        card = new Card(MAC);
        Activity screen = BleCardScreens.connectFromPlusCard(BleCardScreens.main(card));
        ((TextView) screen.findViewById(R.id.edit_text_ble_wallet_initialize_auth_code)).setText("000000");
        StartApp.click(screen, R.id.button_ble_wallet_initialize_create);
        // A wrong code is refused with invalid_auth_code before the card's real code is typed.
        assertEquals(screen.getString(R.string.invalid_auth_code), BleCardScreens.toast());
        BleCardScreens.typeCode(screen, card, R.id.edit_text_ble_wallet_initialize_auth_code, R.id.button_ble_wallet_initialize_create);
        screen = StartApp.show(StartApp.next(screen));
        assertTrue(screen instanceof BLESecureWordsTranscribingActivity);
        // The first word is read before any next tap; List.of is wrapped in an ArrayList because
        // the rest are added to it.
        List<String> words = new java.util.ArrayList<>(List.of(card.display()));
        // 23 more next taps collect words two to 24; done is checked to stay disabled before each
        // tap, while words remain.
        for (int i = 1; i < 24; i++) {
            assertFalse(screen.findViewById(R.id.button_ble_secure_words_transcribing_done).isEnabled());
            StartApp.click(screen, R.id.button_ble_secure_words_transcribing_next);
            words.add(card.display());
        }
        StartApp.click(screen, R.id.button_ble_secure_words_transcribing_done);
        BleCardScreens.typePin(PIN);
        BleCardScreens.typePin("000000");
        // A confirming PIN that differs gives error_diff_pin, and both entries are then typed
        // again.
        assertEquals(screen.getString(R.string.error_diff_pin), BleCardScreens.toast());
        BleCardScreens.typePin(PIN);
        BleCardScreens.typePin(PIN);
        BleCardScreens.until(() -> BleCardScreens.message() != null);

        assertEquals(screen.getString(R.string.initialize_success), BleCardScreens.message());
        // The seed from the collected words must give the stored BTC address, tying the words
        // shown on the card to the wallet.
        byte[] seed = MnemonicCode.toSeed(words, "");
        assertEquals(LegacyAddress.fromKey(MainNetParams.get(), CreateWalletTest.key(seed, 0)).toString(),
                WalletDatabaseHelper.getInstance().getBleWallets().get(0).getBleBtcAddress());
    }

    @Test
    public void fiveWrongPinsBlockTheCard() throws Exception {
        card = new Card(MAC, WORDS, PIN);
        Activity screen = BleCardScreens.connectFromPlusCard(BleCardScreens.main(card));
        // The forVerifyPIN extra opens the initialise screen in PIN-verifying mode, started
        // directly instead of through clicks.
        android.content.Intent verify = new android.content.Intent(screen, BLEWalletInitializeActivity.class).putExtra("forVerifyPIN", true);
        screen = StartApp.show(verify);
        BleCardScreens.waitReal(1500);
        // tries counts down from 4 to 0: each wrong PIN but the last shows the remaining count, 4
        // after the first, and the card's code is typed to go on; the fifth wrong PIN leads to
        // pin_blocked.
        for (int tries = 4; tries >= 0; tries--) {
            BleCardScreens.typePin("000000");
            if (tries > 0) {
                assertEquals(String.format(screen.getString(R.string.error_invalid_pin_code_format), tries),
                        BleCardScreens.text(screen, R.id.text_ble_wallet_initialize_error));
                BleCardScreens.typeCode(screen, card, R.id.edit_text_ble_wallet_initialize_auth_code, R.id.button_ble_wallet_initialize_done);
            }
        }
        assertEquals(screen.getString(R.string.pin_blocked), BleCardScreens.message());
    }
}

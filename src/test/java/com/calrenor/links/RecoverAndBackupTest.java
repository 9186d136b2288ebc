/*
 * Covers recovering a wallet from 24 typed words and backing up skipped words later from Settings.
 * afterPin walks the name and PIN screens for both paths, and shownWords reads the words the
 * mnemonic grid shows. Recovery is checked by deriving the expected ETH address from the same
 * words independently. Backup is checked through the has_backup result and the AppConfig flag.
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
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.mine.setting.SettingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bitcoinj.crypto.MnemonicCode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;

/**
 * A wallet recovered from 24 typed words; the words shown, skipped, and
 * backed up later from Settings through the PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoverAndBackupTest {

    /** The name and PIN screens, by create or recover; returns the screen after the PIN. */
    private static Activity afterPin(boolean recover) {
        Activity screen = toNameScreen(recover);
        type(screen, R.id.pass_wallet_name, "Old");
        click(screen, R.id.pass_sure_btn);
        // The screen after the name takes the PIN, which is typed twice before the following
        // screen is shown.
        screen = show(next(screen));
        pin(screen, "246802");
        pin(screen, "246802");
        return show(next(screen));
    }

    private static List<String> shownWords(Activity screen) {
        List<String> words = new ArrayList<>();
        ViewGroup grid = screen.findViewById(R.id.mnemonic_rv);
        // Reads only the views currently attached as children of the grid.
        for (int i = 0; i < grid.getChildCount(); i++) {
            words.add(((TextView) grid.getChildAt(i).findViewById(R.id.mnemonic_item_word)).getText().toString());
        }
        return words;
    }

    @Test
    public void walletRecoveredFromTypedWords() throws Exception {
        // Under BIP-39, 32 bytes of entropy give a 24-word mnemonic, matching the 24 input cells
        // filled below.
        byte[] entropy = new byte[32];
        Arrays.fill(entropy, (byte) 7);
        List<String> words = MnemonicCode.INSTANCE.toMnemonic(entropy);
        Activity screen = afterPin(true);
        ViewGroup cells = screen.findViewById(R.id.recover_rv);
        // Each cell is filled with setText, so all 24 cells must already be laid out as children.
        for (int i = 0; i < 24; i++) {
            ((TextView) cells.getChildAt(i).findViewById(R.id.recover_item_word)).setText(words.get(i));
        }
        click(screen, R.id.recover_btn);
        // Pressing the dialog's sure button is what starts the main screen read next.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_dialog_sure_tv).performClick();
        Intent main = next(screen);
        assertTrue(main.getBooleanExtra("isRecover", false));
        show(main);
        // The wait gives recovery time to write the wallet and its coins before the database is
        // read.
        AccountSteps.idle(3000);
        WalletDatabaseHelper db = WalletDatabaseHelper.getInstance();
        Wallet wallet = db.getAllWallets().get(0);
        assertEquals("Old", wallet.getName());
        String eth = null;
        for (Coin coin : db.getCoinsOfWallet(wallet)) {
            // Keeps the address of the last ETH coin found; eth stays null if there is none, and
            // the assertion then fails.
            eth = "ETH".equals(coin.getCoinid()) ? coin.getAddress() : eth;
        }
        // The seed is built with an empty passphrase; web3j's Keys.getAddress returns hex without
        // a prefix, hence the "0x" added to the expected value.
        byte[] seed = MnemonicCode.toSeed(words, "");
        assertEquals("0x" + Keys.getAddress(Sign.publicKeyFromPrivate(CreateWalletTest.key(seed, 60).getPrivKey())), eth);
    }

    @Test
    public void skippedWordsAreBackedUpLaterFromSettings() {
        Activity screen = afterPin(false);
        List<String> words = shownWords(screen);
        click(screen, R.id.mnemonic_jump_btn);
        Activity main = show(next(screen));
        // Comparing with Boolean.TRUE makes a null value also count as not backed up.
        assertFalse(Boolean.TRUE.equals(AppConfig.getInstance().isBackups()));

        Activity settings = show(new Intent(main, SettingActivity.class));
        click(settings, R.id.setting_mnemonic_group);
        screen = show(next(settings));
        // The PIN set in afterPin unlocks the mnemonic from Settings.
        pin(screen, "246802");
        screen = show(next(screen));
        // The words shown from Settings must match, in order, those shown right after creation.
        assertEquals(words, shownWords(screen));
        click(screen, R.id.mnemonic_confirm_btn);
        screen = show(next(screen));
        for (String word : words) {
            // Each word is tapped among the verify list's choices, in the order it was shown.
            tap(screen.findViewById(R.id.verify_mnemonic_rv), word);
        }
        click(screen, R.id.verify_mnemonic_btn);
        Intent back = next(screen);
        // The verify screen's result carries has_backup, and the flag is also stored in AppConfig.
        assertTrue(back.getBooleanExtra("has_backup", false));
        assertTrue(AppConfig.getInstance().isBackups());
    }
}

/*
 * Exercises the coin screens of a fresh wallet made by WalletJobsBase.newWallet: adding coins,
 * searching them, the chooser behind send and receive, the supported coins under Mine, and the
 * receive dialog. Screens are opened by following the intent a click started. A child screen's
 * result is handed back to its parent by hand with shadowOf(...).receiveResult, so the parent's
 * result handling runs. Rows are located by their exact text, and each coin's focus state is read
 * back from the database through coin.
 */
package com.calrenor.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.view.wallet.SendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Add and search coins, choose a coin to send or receive, supported coins, receive. */
@RunWith(RobolectricTestRunner.class)
public class CoinListJobsTest extends WalletJobsBase {

    /** The first card's "+": the intent that opens the coins to add. */
    private static Intent addCoins(Activity main) {
        StartApp.click(main, R.id.gallery_wallet_img);
        // Returns the intent without showing it, so the caller can later hand the add screen's
        // result back for it.
        return StartApp.next(main);
    }

    /** The check box of the add-coin row titled title under root. */
    private static CheckBox check(View root, String title) {
        View row = find(root, title);
        // Climbs from the title's text view up to the row, the direct child of the RecyclerView,
        // because the check box sits elsewhere in that row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.add_coin_child_check);
    }

    private static View find(View root, String text) {
        // contentEquals needs the whole text to match, so a row merely containing the word does
        // not count.
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    /** On a new wallet's card, send or receive, then the coin titled coin: what the chooser starts. */
    private static Intent chooseOnTheCard(int button, String coin) throws Exception {
        MainActivity main = newWallet();
        StartApp.click(main, button);
        Activity choose = StartApp.show(StartApp.next(main));
        // tap returns false when no row shows the coin, so the assertion fails before a missing
        // screen is followed.
        assertTrue(StartApp.tap(choose.findViewById(R.id.choose_coin_rv), coin));
        return StartApp.next(choose);
    }

    @Test
    public void addCoinsShowsEveryCoinOfACategoryAndATapFocusesIt() throws Exception {
        MainActivity main = newWallet();
        Intent toAdd = addCoins(main);
        Activity add = StartApp.show(toAdd);
        View list = add.findViewById(R.id.add_coin_rv);
        // On a new wallet USDT starts checked and GUSD does not.
        assertTrue(check(list, "USDT").isChecked());
        assertFalse(check(list, "GUSD").isChecked());
        assertTrue(StartApp.tap(list, "GUSD"));
        assertTrue(check(list, "GUSD").isChecked());
        // Tapping a row both checks its box and marks the ETH-GUSD coin as focused in the
        // database.
        assertTrue(coin("ETH-GUSD").getIs_focus());
        StartApp.click(add, R.id.add_coin_back);
        // The add screen's result is passed back without data; after two seconds of idling the
        // main list must show the new coin.
        shadowOf(main).receiveResult(toAdd, shadowOf(add).getResultCode(), null);
        idle(2000);
        assertEquals("GUSD", rowText(main, "GUSD", R.id.coin_item_title));
    }

    @Test
    public void searchFindsACoinWhoseToggleComesBackToAddCoins() throws Exception {
        Activity add = StartApp.show(addCoins(newWallet()));
        StartApp.click(add, R.id.choose_top_search);
        Intent toSearch = StartApp.next(add);
        Activity search = StartApp.show(toSearch);
        ((TextView) search.findViewById(R.id.search_edit)).setText("Gemini");
        idle(500);
        View results = search.findViewById(R.id.search_coin_rv);
        assertEquals(View.VISIBLE, results.getVisibility());
        // Searching "Gemini" shows the GUSD row but no USDT row, so matching is not by title
        // alone.
        assertTrue(find(results, "USDT") == null);
        assertTrue(StartApp.tap(results, "GUSD"));
        assertTrue(coin("ETH-GUSD").getIs_focus());
        StartApp.click(search, R.id.search_cancel);
        // Cancelling hands back the search's result intent; the add list must then show GUSD
        // checked.
        shadowOf(add).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle(500);
        assertTrue(check(add.findViewById(R.id.add_coin_rv), "GUSD").isChecked());
    }

    @Test
    public void sendOnTheCardChoosesTheCoinToSend() throws Exception {
        Intent send = chooseOnTheCard(R.id.gallery_send, "TRX");
        assertEquals(SendActivity.class.getName(), send.getComponent().getClassName());
        // The chooser must pass on the new wallet's own TRX coin, compared here by address.
        assertEquals(coin("TRX").getAddress(), ((Coin) send.getSerializableExtra("coin_data")).getAddress());
    }

    @Test
    public void mineListsTheSupportedCoinsAndSearchesThem() throws Exception {
        MainActivity main = newWallet();
        StartApp.click(main, R.id.frame_mine);
        StartApp.click(main, R.id.mine_coin_group);
        Activity support = StartApp.show(StartApp.next(main));
        RecyclerView coins = support.findViewById(R.id.support_coin_rv);
        assertTrue(find(coins, "BTC") != null);
        ((TextView) support.findViewById(R.id.support_search_edit)).setText("GUSD");
        idle(500);
        // The search narrows the list to exactly one row.
        assertEquals(1, coins.getAdapter().getItemCount());
        assertTrue(find(coins, "GUSD") != null);
    }

    @Test
    public void receiveShowsTheAddressToCopyAndSavesItsQrCode() throws Exception {
        Activity receive = StartApp.show(chooseOnTheCard(R.id.gallery_receive, "BTC"));
        // The receive screen shows the address in a dialog, the latest one shown.
        Dialog shown = ShadowDialog.getLatestDialog();
        String address = coin("BTC").getAddress();
        assertEquals(address, ((TextView) shown.findViewById(R.id.receive_address)).getText().toString());
        shown.findViewById(R.id.receive_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) receive.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Granted beforehand, so saving the QR code does not stop at a permission request.
        shadowOf(receive.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shown.findViewById(R.id.receive_qr_img).performLongClick();
        // Long-pressing the QR code asks for confirmation; confirming saves it, and the success
        // toast is checked after half a second of idling.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_dialog_sure_tv).performClick();
        idle(500);
        assertEquals(receive.getString(R.string.fancy_qr_code_save_success), toast());
    }
}

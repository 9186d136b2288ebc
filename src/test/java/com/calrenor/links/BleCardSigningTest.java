package com.calrenor.links;

import static com.calrenor.links.BleCardScreens.MAC;
import static com.calrenor.links.BleCardScreens.PIN;
import static com.calrenor.links.BleCardScreens.WORDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bravidor.tokencore.Common;
import com.bravidor.tokencore.Tx;
import com.bravidor.tokencore.TxEOS;
import com.calrenor.links.card.Card;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.server.LinksServer;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.wallet.EosDetailActivity;
import com.calrenor.links.view.wallet.SendActivity;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.util.List;

import org.bitcoinj.core.ECKey;
import org.bitcoinj.params.MainNetParams;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Transactions of a card wallet signed on the card, the signed transaction reaching the server's ledger. */
@RunWith(RobolectricTestRunner.class)
public class BleCardSigningTest {
    private final Card card = new Card(MAC, WORDS, PIN);

    @After
    public void putAway() {
        BleCardScreens.putAway(card);
    }

    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    private static Coin coin(Wallet wallet, String id) throws Exception {
        return WalletDatabaseHelper.getInstance().getCoinsByCoinId(wallet, id).get(0);
    }

    /** Waits for a transaction of coin on the server's ledger after its first before records, and returns it. */
    private static JsonObject recorded(String coin, int before) throws InterruptedException {
        LinksServer server = StartApp.server();
        JsonObject[] found = new JsonObject[1];
        BleCardScreens.until(() -> {
            List<JsonObject> records = server.records();
            for (int i = before; i < records.size() && found[0] == null; i++) {
                found[0] = coin.equals(records.get(i).get("coin_id").getAsString()) ? records.get(i) : null;
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    /** TRX resources on the card: from the card wallet's TRX page, a TRON freeze, then an unfreeze of the card's address, whose energy freeze ran out. */
    @Test
    public void tronFreezeAndUnfreezeAreSignedOnTheCard() throws Exception {
        Wallet wallet = BleCardScreens.cardWallet(card);
        Coin trx = coin(wallet, "TRX");
        StartApp.server().setBalance("TRX", trx.getAddress(), BigInteger.valueOf(100_000_000));
        StartApp.server().setExpiredFreeze(trx.getAddress(), "ENERGY", 2_000_000);
        MainActivity main = MainActivity.getInstance();
        List<Wallet> wallets = WalletDatabaseHelper.getInstance().getAllWallets();
        for (int i = 0; i < wallets.size(); i++) {
            if (wallets.get(i).getWallet_id() == wallet.getWallet_id()) {
                ((ViewPager) main.findViewById(R.id.home_gallery)).setCurrentItem(i); // swiped to the card's wallet
            }
        }
        BleCardScreens.idle(500);
        StartApp.tap(main.findViewById(R.id.home_coin_rv), "TRX");
        Activity page = StartApp.show(StartApp.next(main));
        ResourceSteps.pullToRefresh(page.findViewById(R.id.transaction_list_refresh)); // its records pulled down bring the balance
        BleCardScreens.until(() -> BleCardScreens.text(page, R.id.coin_detail_use).startsWith("100")
                && page.findViewById(R.id.coin_detail_tron_assets_layout).hasOnClickListeners());
        StartApp.click(page, R.id.coin_detail_tron_assets_layout);
        Activity screen = StartApp.show(StartApp.next(page));
        BleCardScreens.until(() -> screen.findViewById(R.id.button_tron_assets_manage_freeze).isEnabled());
        StartApp.click(screen, R.id.button_tron_assets_manage_freeze);
        Dialog freeze = dialogWith(R.id.edit_text_dialog_tron_freeze);
        freeze.findViewById(R.id.radio_text_dialog_tron_freeze_bandwith).performClick();
        ((TextView) freeze.findViewById(R.id.edit_text_dialog_tron_freeze)).setText("5");
        int before = StartApp.server().records().size();
        BleCardScreens.click(freeze, R.id.text_dialog_tron_freeze_confirm);
        JsonObject tx = recorded("TRX", before);
        assertEquals(trx.getAddress(), tx.get("from_address").getAsString());
        assertEquals("5000000", tx.get("value").getAsString());
        BleCardScreens.until(() -> BleCardScreens.toasts().contains(screen.getString(R.string.operation_successful)));
        assertFalse(BleCardScreens.toasts().contains(screen.getString(R.string.operation_error)));
        assertTrue(screen.findViewById(R.id.button_tron_assets_manage_unfreeze).isEnabled());
        StartApp.click(screen, R.id.button_tron_assets_manage_unfreeze);
        Dialog unfreeze = dialogWith(R.id.text_dialog_tron_unfreeze_confirm);
        unfreeze.findViewById(R.id.radio_text_dialog_tron_unfreeze_energy).performClick();
        before = StartApp.server().records().size();
        BleCardScreens.click(unfreeze, R.id.text_dialog_tron_unfreeze_confirm);
        // TronGrid's stand-in builds the unfreeze only for the owner holding the freeze: the card's address.
        assertEquals("UnfreezeBalanceContract", recorded("TRX", before).get("script_pub_key").getAsString());
    }

    /**
     * Sends amount of coinId from the card's wallet to to through SendActivity as a coin's page opens it, the
     * card's confirmation code typed in; returns the transaction the server recorded.
     */
    private JsonObject send(Wallet wallet, String coinId, BigInteger funds, String to, String amount) throws Exception {
        Coin coin = coin(wallet, coinId);
        StartApp.server().setBalance(coinId, coin.getAddress(), funds);
        Activity screen = StartApp.show(new Intent(MainActivity.getInstance(), SendActivity.class)
                .putExtra("coin_data", coin).putExtra("wallet", wallet));
        sendTapped(screen, to, amount);
        JsonObject tx = confirmOnTheCard(coinId);
        assertEquals(coin.getAddress(), tx.get("from_address").getAsString());
        assertEquals(to, tx.get("to_address").getAsString());
        return tx;
    }

    /** Fills in the send screen once it shows the fee and the balance (an amount over the balance is cut back) and taps send. */
    private static void sendTapped(Activity screen, String to, String amount) throws InterruptedException {
        BleCardScreens.until(() -> BleCardScreens.text(screen, R.id.send_charge_edit).length() > 0
                && BleCardScreens.text(screen, R.id.coin_detail_use).length() > 0);
        ((TextView) screen.findViewById(R.id.send_address_edit)).setText(to);
        ((TextView) screen.findViewById(R.id.send_num_edit)).setText(amount);
        StartApp.click(screen, R.id.send_sure_btn);
    }

    /** Types the confirmation code the card shows into the app's code dialog; returns the transaction recorded. */
    private JsonObject confirmOnTheCard(String coinId) throws InterruptedException {
        Dialog dialog = codeDialog();
        int before = StartApp.server().records().size();
        type(dialog, card.display());
        return recorded(coinId, before);
    }

    /** The app's dialog asking for the card's confirmation code, once it shows. */
    private static Dialog codeDialog() throws InterruptedException {
        return dialogWith(R.id.edit_text_dialog_auth_code_validation);
    }

    /** The showing dialog holding the view id, once it shows (a screen's loading dialog may show before or after it). */
    private static Dialog dialogWith(int id) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        BleCardScreens.until(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                found[0] = dialog.isShowing() && dialog.findViewById(id) != null ? dialog : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void type(Dialog dialog, String code) {
        ((TextView) dialog.findViewById(R.id.edit_text_dialog_auth_code_validation)).setText(code);
        BleCardScreens.click(dialog, R.id.text_dialog_auth_code_validation_confirm);
    }

    @Test
    public void btcEthAndTrxAreSignedOnTheCardInsideSend() throws Exception {
        Wallet wallet = BleCardScreens.cardWallet(card);
        long reported = transfersReported();
        assertEquals("5000000", send(wallet, "BTC", BigInteger.valueOf(100_000_000), "1LqBGSKuX5yYUonjxT5qGfpUsXKYYWeabA", "0.05")
                .get("value").getAsString());
        assertEquals("1000000000000000000", send(wallet, "ETH", new BigInteger("5000000000000000000"),
                "0x9858effd232b4033e47d90003d41ec34ecaeda94", "1").get("value").getAsString());
        assertEquals("2000000", send(wallet, "TRX", BigInteger.valueOf(100_000_000), "TUEZSdKsoDHQMeZwihtdoBiN46zxhGWYdH", "2")
                .get("value").getAsString());
        // Each send's tap was reported as a user action.
        assertEquals(reported + 3, transfersReported());
    }

    private static long transfersReported() {
        return StartApp.server().actions().stream().filter(action -> action.get("actionId").getAsString().equals("token_Transfer")).count();
    }

    @Test
    public void aWrongConfirmationCodeIsRefusedByTheCardAndNothingIsSent() throws Exception {
        Wallet wallet = BleCardScreens.cardWallet(card);
        int recorded = StartApp.server().records().size();
        Coin eth = coin(wallet, "ETH");
        StartApp.server().setBalance("ETH", eth.getAddress(), new BigInteger("5000000000000000000"));
        Activity screen = StartApp.show(new Intent(MainActivity.getInstance(), SendActivity.class)
                .putExtra("coin_data", eth).putExtra("wallet", wallet));
        sendTapped(screen, "0x9858effd232b4033e47d90003d41ec34ecaeda94", "1");
        type(codeDialog(), "1234567");
        BleCardScreens.idle(1000);
        assertEquals(screen.getString(R.string.send_fail), BleCardScreens.toast());
        assertEquals(recorded, StartApp.server().records().size());
    }

    @Test
    public void eosTransferAndUnbindAreSignedOnTheCard() throws Exception {
        String key = Tx.create(2).getPublicKey(true, Tx.create(2).getPrivateKey(true, Common._mnemonic_to_seed(WORDS)));
        // the card's key holds the account's active permission only: a key in its owner permission can't be unbound
        String owner = TxEOS.privateKeyToPublicKey(new ECKey().decompress().getPrivateKeyAsWiF(MainNetParams.get()));
        StartApp.server().createEosAccount("cardholder12", owner, key);
        StartApp.server().createEosAccount("recipient125", key, key);
        Wallet wallet = BleCardScreens.cardWallet(card);
        JsonObject tx = send(wallet, "EOS", BigInteger.valueOf(100_000), "recipient125", "1.5");
        assertEquals("15000", tx.get("value").getAsString());

        Activity detail = StartApp.show(new Intent(MainActivity.getInstance(), EosDetailActivity.class)
                .putExtra("wallet", wallet).putExtra("coin", coin(wallet, "EOS")));
        BleCardScreens.until(() -> !EosResourcesTest.firstQuery(detail)); // the account's keys read
        assertTrue(detail.findViewById(R.id.eos_detail_unbind).isEnabled());
        StartApp.click(detail, R.id.eos_detail_unbind);
        BleCardScreens.click(ShadowDialog.getLatestDialog(), R.id.choose_dialog_sure_tv);
        assertEquals("cardholder12", confirmOnTheCard("EOS").get("from_address").getAsString());
    }
}

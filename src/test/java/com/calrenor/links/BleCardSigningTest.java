package com.calrenor.links;

import static com.calrenor.links.BleCardScreens.MAC;
import static com.calrenor.links.BleCardScreens.PIN;
import static com.calrenor.links.BleCardScreens.WORDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bravidor.ble.BleManager;
import com.calrenor.links.card.Card;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.server.LinksServer;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.mine.tron.TronAssetsManageActivity;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 90: transactions of a card wallet signed on the card, the signed transaction reaching the server's ledger. */
@RunWith(RobolectricTestRunner.class)
public class BleCardSigningTest {
    private final Card card = new Card(MAC, WORDS, PIN);

    @After
    public void putAway() {
        BleManager.getInstance().disconnect(MAC);
        BleCardScreens.idle(500);
        Card.NEARBY.remove(card);
    }

    private static Coin coin(Wallet wallet, String id) throws Exception {
        return WalletDatabaseHelper.getInstance().getCoinsByCoinId(wallet, id).get(0);
    }

    /** Waits for a transaction of coin on the server's ledger and returns it. */
    private static JsonObject recorded(String coin) throws InterruptedException {
        LinksServer server = BleCardScreens.server();
        int before = server.records().size();
        BleCardScreens.until(() -> server.records().size() > before);
        List<JsonObject> records = server.records();
        JsonObject last = records.get(records.size() - 1);
        assertEquals(coin, last.get("coin_id").getAsString());
        return last;
    }

    @Test
    public void tronFreezeIsSignedOnTheCard() throws Exception {
        Wallet wallet = BleCardScreens.cardWallet(card);
        Coin trx = coin(wallet, "TRX");
        trx.setNum("100"); // the balance the coin's page shows before it opens this screen
        BleCardScreens.server().setBalance("TRX", trx.getAddress(), BigInteger.valueOf(100_000_000));
        // The screen shows the account of the app's TRON address (the soft wallet's).
        BleCardScreens.server().setBalance("TRX", com.calrenor.links.utils.AppConfig.getInstance().getTrxAddress(), BigInteger.valueOf(100_000_000));
        Activity screen = StartApp.show(new Intent(MainActivity.getInstance(), TronAssetsManageActivity.class)
                .putExtra("wallet", wallet).putExtra("coin", trx));
        BleCardScreens.until(() -> screen.findViewById(R.id.button_tron_assets_manage_freeze).isEnabled());
        StartApp.click(screen, R.id.button_tron_assets_manage_freeze);
        Dialog freeze = ShadowDialog.getLatestDialog();
        ((TextView) freeze.findViewById(R.id.edit_text_dialog_tron_freeze)).setText("5");
        BleCardScreens.click(freeze, R.id.text_dialog_tron_freeze_confirm);
        JsonObject tx = recorded("TRX");
        assertEquals(trx.getAddress(), tx.get("from_address").getAsString());
        assertEquals("5000000", tx.get("value").getAsString());
        BleCardScreens.until(() -> BleCardScreens.toasts().contains(screen.getString(R.string.operation_successful)));
        assertFalse(BleCardScreens.toasts().contains(screen.getString(R.string.operation_error)));
    }
}

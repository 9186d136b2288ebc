/*
 * Drives the TRX resources screen of a new wallet under Robolectric. It freezes and unfreezes
 * through the app's dialogs, then checks the contract records the test server received and the
 * balance it keeps. resources() must run first in each test: it funds the wallet, sets up a freeze
 * that may be unfrozen, and stores the wallet's TRX address in the shared field that record()
 * filters by. The server stays up across the class's tests and is stopped once after the last.
 */
package com.calrenor.links;

import static com.calrenor.links.ResourceSteps.server;
import static com.calrenor.links.ResourceSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.dialog.TronFreezeDialog;
import com.calrenor.links.view.dialog.TronUnfreezeDialog;
import com.calrenor.links.view.mine.tron.TronAssetsManageActivity;
import com.calrenor.links.view.wallet.CoinDetailsActivity;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * TRX resources: from the TRX coin detail, freezing for bandwidth or energy and
 * unfreezing, each transaction from TronGrid signed with the wallet's TRX key.
 */
@RunWith(RobolectricTestRunner.class)
public class TronResourcesTest {

    /**
     * The wallet's TRX address, set by resources(); until then record() has no address to match.
     */
    private String address;

    /**
     * Runs once, after every test of the class has finished.
     */
    @AfterClass
    public static void stopServer() {
        StartApp.stopServer();
    }

    @After
    public void settle() {
        ResourceSteps.idle(3);
    }

    /** 3 TRX frozen for bandwidth, then the energy whose freeze ran out unfrozen. */
    @Test
    public void freezeBandwidthThenUnfreezeEnergy() {
        // One TRX is 1_000_000 here, matching the 10 TRX funded as 10_000_000.
        Activity manage = resources();
        freeze(manage, "3");
        until(() -> record("FreezeBalanceContract") != null);
        // The last toast goes into the failure message, so a refused freeze shows why.
        assertNotNull("shown: " + ResourceSteps.toast(), record("FreezeBalanceContract"));
        assertEquals("BANDWIDTH", record("FreezeBalanceContract").get("data").getAsString());
        StartApp.click(manage, R.id.button_tron_assets_manage_unfreeze);
        // The dialog opens asynchronously, so the test waits until the latest dialog is the
        // unfreeze one before using its views.
        until(() -> ShadowDialog.getLatestDialog() instanceof TronUnfreezeDialog);
        Dialog unfreeze = ShadowDialog.getLatestDialog();
        unfreeze.findViewById(R.id.radio_text_dialog_tron_unfreeze_energy).performClick();
        unfreeze.findViewById(R.id.text_dialog_tron_unfreeze_confirm).performClick();
        until(() -> record("UnfreezeBalanceContract") != null);
        assertEquals("ENERGY", record("UnfreezeBalanceContract").get("data").getAsString());
        // 10_000_000 funded, minus 3_000_000 frozen, plus the 2_000_000 of energy unfrozen, gives
        // 9_000_000.
        assertEquals(BigInteger.valueOf(9_000_000), server().balance("TRX", address));
    }

    /** Refused: a freeze of 0. */
    @Test
    public void freezeOfZeroIsRefused() {
        freeze(resources(), "0");
        // Gives a request time to arrive, so the null check below is not just early.
        ResourceSteps.idle(2);
        assertNull(record("FreezeBalanceContract"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.invalid_freeze_value), ResourceSteps.toast());
    }

    /** A new wallet holding 10 TRX and 2 TRX frozen for energy that may be unfrozen, on its resources screen. */
    private Activity resources() {
        MainActivity main = ResourceSteps.wallet();
        try {
            // The wallet ResourceSteps.wallet() just made is the first one stored.
            Wallet wallet = WalletDatabaseHelper.getInstance().getAllWallets().get(0);
            Coin coin = WalletDatabaseHelper.getInstance().getCoinByCoinId(wallet, "TRX");
            address = coin.getAddress();
            server().setBalance("TRX", address, BigInteger.valueOf(10_000_000));
            // The energy freeze has already run out, which is what lets the unfreeze in the first
            // test succeed.
            server().setExpiredFreeze(address, "ENERGY", 2_000_000);
            // as the TRX row of the wallet's coin list starts it; its records pulled down bring the balance
            Activity detail = StartApp.show(new Intent(main, CoinDetailsActivity.class).putExtra("wallet", wallet).putExtra("coin_data", coin));
            // The TRX balance and the assets entry arrive only after this refresh, so the wait
            // below checks both: a positive stored balance and a click listener on the assets
            // layout.
            ResourceSteps.pullToRefresh(detail.findViewById(R.id.transaction_list_refresh));
            until(() -> new BigDecimal(ResourceSteps.coin("TRX", address).getNum()).signum() > 0
                    && detail.findViewById(R.id.coin_detail_tron_assets_layout).hasOnClickListeners());
            StartApp.click(detail, R.id.coin_detail_tron_assets_layout);
        } catch (Exception e) {
            // Turns the database helpers' checked exceptions into an unchecked one, so the tests
            // need no throws clause.
            throw new IllegalStateException(e);
        }
        Activity manage = StartApp.show(ResourceSteps.awaitStarted(TronAssetsManageActivity.class));
        // The tests click unfreeze right after this returns, so the button must already be
        // enabled.
        until(() -> manage.findViewById(R.id.button_tron_assets_manage_unfreeze).isEnabled());
        return manage;
    }

    /** Freezes amount TRX for bandwidth through the freeze dialog. */
    private static void freeze(Activity manage, String amount) {
        StartApp.click(manage, R.id.button_tron_assets_manage_freeze);
        until(() -> ShadowDialog.getLatestDialog() instanceof TronFreezeDialog);
        Dialog freeze = ShadowDialog.getLatestDialog();
        // Picks bandwidth before typing, so the amount goes out as a bandwidth freeze.
        freeze.findViewById(R.id.radio_text_dialog_tron_freeze_bandwith).performClick();
        ((TextView) freeze.findViewById(R.id.edit_text_dialog_tron_freeze)).setText(amount);
        freeze.findViewById(R.id.text_dialog_tron_freeze_confirm).performClick();
    }

    private JsonObject record(String type) {
        // Matches only records sent from this test's wallet; null when none has arrived yet.
        return ResourceSteps.record(type, "from_address", address);
    }
}

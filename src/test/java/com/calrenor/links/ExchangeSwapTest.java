package com.calrenor.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.server.LinksServer;
import com.calrenor.links.utils.db.WalletDatabaseHelper;

import java.math.BigInteger;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Exchange tab of a fresh wallet holding BTC: a swap to the wallet's own ETH account through
 * the confirm popup and the PIN, its order in the records and detail, and the minimum it checks.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeSwapTest {
    private static final String PIN = "246810";

    private LinksServer server;
    private Activity main;
    private Coin btc;
    private Coin eth;

    @Before
    public void walletWithBtc() throws Exception {
        server = StartApp.server();
        main = StartApp.createWallet("Swapper", PIN, new ArrayList<>());
        Wallet wallet = WalletDatabaseHelper.getInstance().getAllWallets().get(0);
        btc = WalletDatabaseHelper.getInstance().getCoinByCoinId(wallet, "BTC");
        eth = WalletDatabaseHelper.getInstance().getCoinByCoinId(wallet, "ETH");
        server.setBalance("BTC", btc.getAddress(), BigInteger.valueOf(10_000_000));
        StartApp.click(main, R.id.frame_exchange);
        TextView balance = main.findViewById(R.id.exchange_balance_tv);
        TextView rate = main.findViewById(R.id.exchange_ticker_tv);
        SendCoinsTest.until(() -> balance.getText().toString().startsWith("0.1") && rate.getText().toString().contains("ETH"));
        while (StartApp.next(main) != null) {
            // Screens the wallet's creation started.
        }
    }

    /** Types amount BTC, picks the wallet's ETH account to receive and taps exchange. */
    private void exchange(String amount) throws Exception {
        ((TextView) main.findViewById(R.id.exchange_from_edit)).setText(amount);
        TextView receive = main.findViewById(R.id.exchange_to_edit);
        SendCoinsTest.until(() -> receive.getText().length() > 0);
        StartApp.click(main, R.id.exchange_to_choose);
        StartApp.tap(main.getWindow().getDecorView(), eth.getAddress());
        StartApp.click(main, R.id.exchange_sure_btn);
    }

    /** Lets the answers to this test's requests arrive before the next test starts. */
    @After
    public void drain() throws Exception {
        new SendCoinsTest().drain();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 100));
    }

    /** The swap pays the platform from the BTC address and the ETH account receives. */
    @Test
    public void swapPaysAndReceives() throws Exception {
        exchange("0.01");
        SendCoinsTest.pay(main, PIN);
        SendCoinsTest.until(() -> server.balance("ETH", eth.getAddress()).signum() > 0);
        // 0.01 BTC at 20 ETH, less 0.2 % and the platform's 0.0005 ETH.
        assertEquals(new BigInteger("199100000000000000"), server.balance("ETH", eth.getAddress()));
        assertTrue(server.balance("BTC", btc.getAddress()).compareTo(BigInteger.valueOf(9_000_000)) < 0);
    }

    /** Picking the receive coin with an amount typed refills the receive side, still less the platform's fee. */
    @Test
    public void pickedReceiveCoinShowsTheAmountLessTheFee() throws Exception {
        ((TextView) main.findViewById(R.id.exchange_from_edit)).setText("0.01");
        TextView receive = main.findViewById(R.id.exchange_to_edit);
        SendCoinsTest.until(() -> receive.getText().length() > 0);
        StartApp.click(main, R.id.exchange_to_group);
        assertTrue(StartApp.tap(SendCoinsTest.shown(main.getWindow().getDecorView(), R.id.exchange_choose_title), "ETH"));
        // 0.01 BTC at 20 ETH, less the platform's 0.0005 ETH.
        assertEquals("0.19950000", receive.getText().toString());
    }

    /** An order left unpaid (its coins spent meanwhile) shows in the records and its detail. */
    @Test
    public void unpaidOrderShowsInRecordsAndDetail() throws Exception {
        exchange("0.01");
        server.setBalance("BTC", btc.getAddress(), BigInteger.ZERO);
        SendCoinsTest.pay(main, PIN);
        idle(3);
        StartApp.tap(main.getWindow().getDecorView(), main.getString(R.string.exchange_record));
        Activity records = StartApp.show(StartApp.next(main));
        android.support.v7.widget.RecyclerView list = records.findViewById(R.id.exchange_record_rv);
        SendCoinsTest.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        Activity detail = StartApp.show(StartApp.next(records));
        assertEquals(detail.getString(R.string.record_create_text), ((TextView) detail.findViewById(R.id.detail_state)).getText().toString());
        assertEquals("0.00090000 ETH", ((TextView) detail.findViewById(R.id.detail_fee_tv)).getText().toString());
    }

    /** Exchange refuses an amount below the minimum the rate info gives: no PIN, no order. */
    @Test
    public void amountBelowMinimumIsRefused() throws Exception {
        exchange("0.0001");
        assertEquals(main.getString(R.string.min_change_text), SendCoinsTest.toast());
        assertEquals(null, SendCoinsTest.shown(main.getWindow().getDecorView(), R.id.pay_sure_btn));
    }
}

package com.calrenor.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.server.LinksServer;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.wallet.CoinDetailsActivity;
import com.calrenor.links.view.wallet.SendActivity;
import com.calrenor.links.view.wallet.SendResultActivity;

import java.math.BigInteger;
import java.time.Duration;
import java.util.ArrayList;

import org.bitcoinj.core.Base58;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Sends from a fresh wallet through SendActivity, opened as ChooseCoinActivity opens it: the
 * recipient and amount typed, send, confirm, the PIN; then the stand-in server's ledger, the result
 * screen and the coin's records list. Also the checks Send makes before it signs.
 */
@RunWith(RobolectricTestRunner.class)
public class SendCoinsTest {
    private static final String PIN = "135790";

    private LinksServer server;
    private Wallet wallet;

    @Before
    public void newWallet() throws Exception {
        server = server();
        freshApp();
        StartApp.createWallet("Sender", PIN, new ArrayList<>());
        wallet = WalletDatabaseHelper.getInstance().getAllWallets().get(0);
    }

    /**
     * Robolectric keeps static fields from test to test in one sandbox: the app's singletons are
     * dropped so the next wallet gets its own database and tab fragments.
     */
    static void freshApp() throws Exception {
        Object[][] singletons = {{WalletDatabaseHelper.class, null},
                {com.calrenor.links.view.earnings.EarningsFragment.class, new com.calrenor.links.view.earnings.EarningsFragment()}};
        for (Object[] singleton : singletons) {
            java.lang.reflect.Field instance = ((Class<?>) singleton[0]).getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, singleton[1]);
        }
    }

    /** The server the app reaches: the one StartApp started, or one on the port links.server names. */
    static LinksServer server() throws Exception {
        if (StartApp.server == null) {
            String set = System.getProperty("links.server");
            StartApp.server = new LinksServer();
            int port = StartApp.server.start(set == null ? 0 : Integer.parseInt(set.substring(set.lastIndexOf(':') + 1)));
            System.setProperty("links.server", "http://127.0.0.1:" + port);
        }
        return StartApp.server;
    }

    private Coin coin(String coinId, long funds) throws Exception {
        Coin coin = WalletDatabaseHelper.getInstance().getCoinByCoinId(wallet, coinId);
        server.setBalance(coinId, coin.getAddress(), BigInteger.valueOf(funds));
        return coin;
    }

    /** Send for coin with to and amount typed, its fee loaded. */
    private SendActivity send(Coin coin, String to, String amount) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SendActivity.class)
                .putExtra("wallet", wallet).putExtra("coin_data", coin);
        SendActivity send = (SendActivity) StartApp.show(intent);
        ((TextView) send.findViewById(R.id.send_address_edit)).setText(to);
        ((TextView) send.findViewById(R.id.send_num_edit)).setText(amount);
        idle(2);
        return send;
    }

    /** Taps send and pay and types the PIN; returns the screen Send starts next. */
    private Intent confirm(SendActivity send) {
        while (StartApp.next(send) != null) {
            // Screens the wallet's creation started.
        }
        StartApp.click(send, R.id.send_sure_btn);
        shown(send.getWindow().getDecorView(), R.id.pay_sure_btn).performClick();
        idle(1);
        Intent pinIntent = StartApp.next(send);
        Activity pin = StartApp.show(pinIntent);
        for (char digit : PIN.toCharArray()) {
            StartApp.tap(pin.findViewById(R.id.pin_code_kv), String.valueOf(digit));
        }
        shadowOf(send).receiveResult(pinIntent, shadowOf(pin).getResultCode(), null);
        idle(3);
        return StartApp.next(send);
    }

    /** The texts of the coin's records list. */
    private String records(Coin coin) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CoinDetailsActivity.class)
                .putExtra("wallet", wallet).putExtra("coin_data", coin);
        StringBuilder texts = new StringBuilder();
        texts(StartApp.show(intent).findViewById(R.id.transaction_list_rv), texts);
        return texts.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static View shown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The text of the app's latest toast (ToastUtils shows its own view). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_beautiful_tv)).getText().toString();
    }

    /** Runs the main looper until done holds, while the server answers (at most 10 s). */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** Job 37: a BHP send from the wallet's own "A..." address to another moves the amount. */
    @Test
    public void bhpSendMovesTheAmount() throws Exception {
        Coin bhp = coin("BHP", 100_000_000);
        assertTrue(bhp.getAddress().startsWith("A") && bhp.getAddress().length() == 34);
        String to = Base58.encodeChecked(0x17, new byte[20]);
        Intent result = confirm(send(bhp, to, "0.5"));
        assertEquals(SendResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(BigInteger.valueOf(50_000_000), server.balance("BHP", to));
        assertTrue(records(bhp), records(bhp).contains("-0.5"));
    }
}

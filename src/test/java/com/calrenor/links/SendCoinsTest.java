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
import org.junit.After;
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
        server = StartApp.server();
        StartApp.createWallet("Sender", PIN, new ArrayList<>());
        wallet = WalletDatabaseHelper.getInstance().getAllWallets().get(0);
    }

    /** Lets the answers to this test's requests arrive. */
    @After
    public void drain() throws Exception {
        until(() -> false, 20);
        StartApp.server().delay("/api/Wallet/getBalanceV2", 0);
    }

    /** A new base58check address: version byte, then a random key hash. */
    private static String address(int version) {
        byte[] hash = new byte[20];
        new java.util.Random().nextBytes(hash);
        hash[0] = 0x11;
        return Base58.encodeChecked(version, hash);
    }

    private Coin coin(String coinId, long funds) throws Exception {
        Coin coin = WalletDatabaseHelper.getInstance().getCoinByCoinId(wallet, coinId);
        server.setBalance(coinId, coin.getAddress(), BigInteger.valueOf(funds));
        return coin;
    }

    /** Send for coin with to and amount typed, its fee loaded. */
    private SendActivity send(Coin coin, String to, String amount) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SendActivity.class)
                .putExtra("wallet", wallet).putExtra("coin_data", coin);
        SendActivity send = (SendActivity) StartApp.show(intent);
        TextView fee = send.findViewById(R.id.send_keep_charge_edit);
        until(() -> fee.getText().length() > 0);
        until(() -> false, 20);
        ((TextView) send.findViewById(R.id.send_address_edit)).setText(to);
        ((TextView) send.findViewById(R.id.send_num_edit)).setText(amount);
        idle(1);
        return send;
    }

    /** Taps send and pay and types the PIN; returns the screen Send starts next (null: it asks for the card). */
    private Intent confirm(SendActivity send) throws Exception {
        while (StartApp.next(send) != null) {
            // Screens the wallet's creation started.
        }
        StartApp.click(send, R.id.send_sure_btn);
        pay(send, PIN);
        until(() -> shadowOf(send).peekNextStartedActivity() != null
                || shown(send.getWindow().getDecorView(), R.id.big_money_sure) != null);
        return StartApp.next(send);
    }

    /** Taps pay in screen's confirm popup, types pin on the PIN screen it opens and hands its answer back. */
    static void pay(Activity screen, String pin) {
        shown(screen.getWindow().getDecorView(), R.id.pay_sure_btn).performClick();
        idle(1);
        Intent pinIntent = StartApp.next(screen);
        Activity pinScreen = StartApp.show(pinIntent);
        for (char digit : pin.toCharArray()) {
            StartApp.tap(pinScreen.findViewById(R.id.pin_code_kv), String.valueOf(digit));
        }
        shadowOf(screen).receiveResult(pinIntent, shadowOf(pinScreen).getResultCode(), null);
    }

    /** The texts of the coin's records list. */
    private String records(Coin coin) throws InterruptedException {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CoinDetailsActivity.class)
                .putExtra("wallet", wallet).putExtra("coin_data", coin);
        ViewGroup list = StartApp.show(intent).findViewById(R.id.transaction_list_rv);
        until(() -> list.getChildCount() > 0, 50);
        StringBuilder texts = new StringBuilder();
        texts(list, texts);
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
        until(done, 100);
    }

    private static void until(java.util.function.BooleanSupplier done, int tenths) throws InterruptedException {
        for (int i = 0; i < tenths && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** A BHP send from the wallet's own "A..." address to another moves the amount. */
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

    /**
     * A BTC send moves the amount; with the tier Send opens on (the middle one) the
     * fee is size × the half-hour rate, 10 sat/B (not the hourly 5 or the fastest 20, nor the bare
     * rate); the result screen shows amount and recipient.
     */
    @Test
    public void btcSendShowsTheResult() throws Exception {
        Coin btc = coin("BTC", 10_000_000);
        String to = address(0);
        Intent result = confirm(send(btc, to, "0.01"));
        assertEquals(BigInteger.valueOf(1_000_000), server.balance("BTC", to));
        long paid = 10_000_000 - 1_000_000 - server.balance("BTC", btc.getAddress()).longValue();
        // One input and two outputs: a size of 150 to 300 bytes at 10 sat/B.
        assertTrue(String.valueOf(paid), paid % 10 == 0 && paid / 10 > 150 && paid / 10 < 300);
        StringBuilder shown = new StringBuilder();
        texts(StartApp.show(result).getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.toString().contains(to) && shown.toString().contains("0.01"));
    }

    /** Send on a coin just added (Add Coin) takes its fee landing before its balance. */
    @Test
    public void sendOnACoinJustAddedTakesTheFeeBeforeTheBalance() throws Exception {
        Activity main = MainActivity.getInstance();
        until(() -> main.findViewById(R.id.gallery_wallet_img) != null);
        StartApp.click(main, R.id.gallery_wallet_img);
        assertTrue(StartApp.tap(StartApp.show(StartApp.next(main)).findViewById(R.id.add_coin_rv), "GUSD"));
        server.delay("/api/Wallet/getBalanceV2", 3000);
        SendActivity send = (SendActivity) StartApp.show(new Intent(main, SendActivity.class)
                .putExtra("wallet", wallet).putExtra("coin_data", WalletDatabaseHelper.getInstance().getCoinByCoinId(wallet, "ETH-GUSD")));
        TextView balance = send.findViewById(R.id.coin_detail_use);
        until(() -> balance.getText().length() > 0);
        // The fee, answered first, fills the total.
        assertEquals("0.00000000", ((TextView) send.findViewById(R.id.send_total)).getText().toString());
    }

    /** An ETH send moves the wei; the records list shows it. */
    @Test
    public void ethSendMovesTheAmount() throws Exception {
        Coin eth = coin("ETH", 1_000_000_000_000_000_000L);
        String to = "0x" + com.calrenor.links.utils.CryptoUtils.bytesToHex(Base58.decodeChecked(address(0))).substring(2);
        confirm(send(eth, to, "0.1"));
        assertEquals(BigInteger.valueOf(100_000_000_000_000_000L), server.balance("ETH", to));
        assertTrue(records(eth).contains("-0.1"));
    }

    /** A TRC-10 and a TRC-20 token from coin.json are sent, their fee paid in TRX. */
    @Test
    public void tronTokensAreSent() throws Exception {
        coin("TRX", 10_000_000);
        String to = address(0x41);
        confirm(send(coin("TRX1-BTT", 5_000_000), to, "2"));
        confirm(send(coin("TRX-ANTE", 5_000_000), to, "3"));
        assertEquals(BigInteger.valueOf(2_000_000), server.balance("TRX1-BTT", to));
        assertEquals(BigInteger.valueOf(3_000_000), server.balance("TRX-ANTE", to));
    }

    /** An EOS transfer from the wallet's account (its key) reaches the other account. */
    @Test
    public void eosSendMovesTheAmount() throws Exception {
        String key = com.bravidor.tokencore.TxEOS.privateKeyToPublicKey(com.calrenor.links.utils.AppConfig.getInstance().getEosPrivateKey());
        String name = "sendtestfrom";
        String to = "sendtestto15";
        server.createEosAccount(name, key, key);
        server.createEosAccount(to, key, key);
        Coin eos = coin("EOS", 0);
        eos.setAddress(name);
        WalletDatabaseHelper.getInstance().updateCoin(eos);
        server.setBalance("EOS", name, BigInteger.valueOf(1_000_000));
        confirm(send(eos, to, "1.5"));
        assertEquals(BigInteger.valueOf(15_000), server.balance("EOS", to));
    }

    /** Over the limit the bound card's scanned reply authorises the same transaction. */
    @Test
    public void largeTransferIsAuthorisedByTheCard() throws Exception {
        Coin btc = coin("BTC", 10_000_000);
        byte[] reply = new byte[129];
        for (int i = 0; i < reply.length; i++) {
            reply[i] = (byte) (i * 13 + 5);
        }
        String card = "02" + com.calrenor.links.utils.CryptoUtils.bytesToHex(reply).substring(0, 64);
        java.net.HttpURLConnection bind = (java.net.HttpURLConnection) new java.net.URL(
                System.getProperty("links.server") + "/api/RelationUnions/createUnion").openConnection();
        bind.setDoOutput(true);
        bind.setRequestProperty("Content-Type", "application/json");
        bind.getOutputStream().write(("{\"keys\":[{\"clientid\":\"" + wallet.getClientid() + "\"},{\"clientid\":\"" + card
                + "\",\"snid\":\"04\"}]}").getBytes());
        assertEquals(200, bind.getResponseCode());
        server.setTransferLimit("BTC", BigInteger.valueOf(1_000_000));
        String to = address(0);
        SendActivity send = send(btc, to, "0.02");
        assertEquals(null, confirm(send));
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        com.calrenor.links.camera.QrCamera.IN_VIEW.add(new com.calrenor.links.camera.QrCamera.Code(reply));
        shown(send.getWindow().getDecorView(), R.id.big_money_sure).performClick();
        Intent scanIntent = StartApp.next(send);
        Activity scan = StartApp.show(scanIntent);
        shadowOf(send).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        until(() -> server.balance("BTC", to).signum() > 0);
        assertEquals(BigInteger.valueOf(2_000_000), server.balance("BTC", to));
    }

    /** A fee rate typed on the custom fee screen is what the BTC send pays per byte. */
    @Test
    public void customFeeIsPaid() throws Exception {
        Coin btc = coin("BTC", 10_000_000);
        SendActivity send = send(btc, address(0), "0.01");
        StartApp.click(send, R.id.send_charge_diy);
        Intent diyIntent = StartApp.next(send);
        Activity diy = StartApp.show(diyIntent);
        ((TextView) diy.findViewById(R.id.diy_gas_edit)).setText("37");
        StartApp.click(diy, R.id.diy_sure_btn);
        shadowOf(send).receiveResult(diyIntent, shadowOf(diy).getResultCode(), shadowOf(diy).getResultIntent());
        confirm(send);
        long paid = 10_000_000 - 1_000_000 - server.balance("BTC", btc.getAddress()).longValue();
        assertTrue(String.valueOf(paid), paid % 37 == 0 && paid / 37 > 150 && paid / 37 < 300);
    }

    /** A scanned recipient fills the field and is saved to the address book. */
    @Test
    public void scannedRecipientIsSaved() throws Exception {
        Coin bhp = coin("BHP", 0);
        SendActivity send = send(bhp, "", "");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        String to = address(0x17);
        com.calrenor.links.camera.QrCamera.IN_VIEW.add(new com.calrenor.links.camera.QrCamera.Code("bhp:" + to));
        ((ViewGroup) ((ViewGroup) send.findViewById(R.id.send_titleBar)).getChildAt(2)).getChildAt(0).performClick();
        Intent scanIntent = StartApp.next(send);
        Activity scan = StartApp.show(scanIntent);
        shadowOf(send).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        idle(1);
        assertEquals(to, ((TextView) send.findViewById(R.id.send_address_edit)).getText().toString());
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.send_address_add).performClick();
        Activity save = StartApp.show(StartApp.next(send));
        ((TextView) save.findViewById(R.id.address_new_name)).setText("Friend");
        StartApp.click(save, R.id.address_new_btn);
        com.calrenor.links.model.bean.Address saved = WalletDatabaseHelper.getInstance().getAllAddresses().get(0);
        assertEquals("Friend " + to, saved.getName() + " " + saved.getAddress());
    }

    /** Send signs nothing with no amount or with an address of another chain. */
    @Test
    public void emptyAmountAndInvalidAddressAreRefused() throws Exception {
        SendActivity send = send(coin("BTC", 10_000_000), address(0), "");
        assertTrue(!send.findViewById(R.id.send_sure_btn).isEnabled());
        StartApp.click(send, R.id.send_charge_diy);
        assertEquals(send.getString(R.string.num_input_text), toast());
        ((TextView) send.findViewById(R.id.send_address_edit)).setText("0x" + "11".repeat(20));
        ((TextView) send.findViewById(R.id.send_num_edit)).setText("0.01");
        StartApp.click(send, R.id.send_sure_btn);
        assertEquals(send.getString(R.string.address_error), toast());
        assertEquals(null, shown(send.getWindow().getDecorView(), R.id.pay_sure_btn));
    }
}

/*
 * Binds HD cards to a wallet and checks the wallets stored, the drawer total and the server's
 * union. card registers a random card's client on the server with an ETH key and funds that
 * address. walletWithSyncedCard binds cards to a new wallet through the union API and then needs
 * two restarts: the first sets the HD flag, the second stores the card wallets. hdWallet then
 * checks the stored card wallet. Other tests scan a card's QR code, reload the union through the
 * login-result path, free a card on the server or unbind one from its wallet card.
 */
package com.calrenor.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.links.camera.QrCamera;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.model.bean.Wallet;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.WalletUtils;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.wallet.qr.QrTest;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.Keys;

/** An HD card bound by its QR code, unbound from its wallet card, synced at start. */
@RunWith(RobolectricTestRunner.class)
public class HdCardJobsTest extends WalletJobsBase {

    /**
     * 2 ETH in wei, 2 × 10^18.
     */
    private static final BigInteger TWO_ETH = new BigInteger("2000000000000000000");

    /**
     * A card whose keys the backend knows (its ETH address holds 2 ETH): returns the 129 bytes of
     * its QR code (client key, serial, signature); the card's client id is "02" + the client key.
     */
    private static byte[] card(String ethAddress) throws Exception {
        byte[] qr = new byte[129];
        // Random bytes give every call its own client key and serial, so cards never clash on the
        // server.
        new SecureRandom().nextBytes(qr);
        call("/api/Relation/createClient", new JSONObject().put("clientid", cardId(qr))
                .put("keys", new JSONArray().put(new JSONObject().put("coinid", "ETH").put("addr", ethAddress))));
        server().setBalance("ETH", ethAddress, TWO_ETH);
        return qr;
    }

    private static String cardId(byte[] qr) {
        // The first 32 bytes give 64 hex digits; with the "02" prefix a client id is 66 characters
        // long.
        return "02" + HexFormat.of().formatHex(qr, 0, 32);
    }

    /** A wallet and cards bound to it elsewhere, synced by two starts of the app; the last start's MainActivity. */
    private static MainActivity walletWithSyncedCard(String... cardEths) throws Exception {
        newWallet();
        String primary = WalletDatabaseHelper.getInstance().getAllWallets().get(0).getClientid();
        // The union lists the primary wallet's client first, then each card's client id with its
        // serial, "04" plus the hex of bytes 32 to 63.
        JSONArray keys = new JSONArray().put(new JSONObject().put("clientid", primary));
        for (String cardEth : cardEths) {
            byte[] qr = card(cardEth);
            keys.put(new JSONObject().put("clientid", cardId(qr)).put("snid", "04" + HexFormat.of().formatHex(qr, 32, 64)));
        }
        call("/api/RelationUnions/createUnion", new JSONObject().put("action", "bind").put("keys", keys));
        // The first start only learns that an HD wallet exists; the wallets arrive on the second
        // start.
        reopen();
        await(() -> AppConfig.getInstance().isHasHdWallet());
        MainActivity main = reopen();
        // One wallet per card plus the primary, so two cards give three stored wallets.
        await(() -> WalletDatabaseHelper.getInstance().getAllWallets().size() == 1 + cardEths.length);
        return main;
    }

    /** The one HD wallet stored, checked to hold the card's ETH address. */
    private static Wallet hdWallet(String cardEth) throws Exception {
        WalletDatabaseHelper db = WalletDatabaseHelper.getInstance();
        List<Wallet> wallets = db.getAllWallets();
        // Exactly the primary and one card: the card wallet is stored second.
        assertEquals(2, wallets.size());
        Wallet hd = wallets.get(1);
        assertTrue(hd.getIs_hd_wallet() && hd.getClientid().startsWith("02"));
        Coin eth = db.getCoinsOfWallet(hd).stream().filter(c -> "ETH".equals(c.getCoinid())).findFirst().get();
        // Compared in lower case, so the same address in checksummed and plain form still matches.
        assertEquals(cardEth.toLowerCase(), eth.getAddress().toLowerCase());
        return hd;
    }

    @Test
    public void hdCardIsBoundByScanningItsQrCode() throws Exception {
        MainActivity main = newWallet();
        AppConfig.getInstance().setUserToken("token");
        AppConfig.getInstance().setLoggedIn(true);
        String cardEth = Credentials.create(Keys.createEcKeyPair()).getAddress();
        byte[] qr = card(cardEth);
        StartApp.click(main, R.id.wallet_null_add);
        // The HD wallet option of the add dialog opens the bind panel whose sure button scans.
        assertTrue(StartApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.hd_wallet_text)));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Camera permission plus a code queued in QrCamera.IN_VIEW let the scanner read this
        // card's 129 bytes.
        QrCamera.IN_VIEW.add(new QrCamera.Code(qr));
        StartApp.click(main, R.id.bind_bravidor_sure);
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        Activity scanner = StartApp.show(scan.intent);
        // The scanner's result is handed back to the wallet screen by hand, as the system would
        // do.
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        await(() -> WalletDatabaseHelper.getInstance().getAllWallets().size() == 2);
        Wallet hd = hdWallet(cardEth);
        assertEquals(cardId(qr), hd.getClientid());
        // The card has only an ETH key, so its first coin holds the 2 ETH funded in card.
        assertTrue(WalletDatabaseHelper.getInstance().getCoinsOfWallet(hd).get(0).getNum().startsWith("2"));
    }

    @Test
    public void bindPanelShowsTheSessionCodeAsAQrImage() throws Exception {
        MainActivity main = newWallet();
        StartApp.click(main, R.id.wallet_null_add);
        assertTrue(StartApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.hd_wallet_text)));
        String code = ((TextView) main.findViewById(R.id.popup_bind_code)).getText().toString();
        Drawable qr = ((ImageView) main.findViewById(R.id.popup_bind_qr)).getDrawable();
        // Decoding the panel's QR image must give back exactly the code shown as text.
        assertEquals(code, QrTest.read(((BitmapDrawable) qr).getBitmap()));
    }

    @Test
    public void startSyncsACardBoundElsewhere() throws Exception {
        String cardEth = Credentials.create(Keys.createEcKeyPair()).getAddress();
        walletWithSyncedCard(cardEth);
        hdWallet(cardEth);
    }

    @Test
    public void drawerTotalStaysTheWalletsSumWhenTheUnionIsReloaded() throws Exception {
        walletWithSyncedCard(Credentials.create(Keys.createEcKeyPair()).getAddress());
        MainActivity main = reopen(); // the card's union count marks the HD wallet again
        BigDecimal sum = BigDecimal.ZERO;
        for (Wallet w : WalletDatabaseHelper.getInstance().getAllWallets()) {
            // Each wallet adds its CNY or USD balance, whichever currency WalletUtils reports in
            // use.
            sum = sum.add(new BigDecimal(WalletUtils.isCnyCurrency() ? w.getCny_balance() : w.getUsd_balance()));
        }
        assertTrue(sum.signum() > 0);
        // The drawer's expected text: the sum, the space string resource, then the coin unit.
        String expected = sum + main.getString(R.string.space_text) + AppConfig.getInstance().getCoinUnit();
        TextView total = main.findViewById(R.id.drawer_left_money);
        await(() -> expected.contentEquals(total.getText()));
        assertEquals(expected, total.getText().toString());
        // a login screen returning (result 66) reloads the union and rebuilds the drawer
        shadowOf(main).callOnActivityResult(36, 66, null);
        // The reload shows a wait dialog; once it closes, the drawer has been rebuilt and must
        // show the same total.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        await(() -> !wait.isShowing());
        assertEquals(expected, total.getText().toString());
    }

    @Test
    public void unionSyncAfterACardIsFreedKeepsTheOtherCardsWallet() throws Exception {
        // Two cards plus the primary: three wallets, stored in the order primary, first card,
        // second card.
        walletWithSyncedCard(Credentials.create(Keys.createEcKeyPair()).getAddress(), Credentials.create(Keys.createEcKeyPair()).getAddress());
        MainActivity main = reopen(); // the cards' union count marks the HD wallets again
        await(() -> AppConfig.getInstance().isHasHdWallet() && !ShadowDialog.getLatestDialog().isShowing());
        List<Wallet> wallets = WalletDatabaseHelper.getInstance().getAllWallets();
        String primary = wallets.get(0).getClientid(), cardA = wallets.get(1).getClientid(), cardB = wallets.get(2).getClientid();
        // Frees the first card from the union on the server only; the app learns of it at the next
        // syncs.
        call("/api/RelationUnions/createUnion", new JSONObject().put("action", "free").put("keys", new JSONArray()
                .put(new JSONObject().put("clientid", primary)).put(new JSONObject().put("clientid", cardA))));
        for (int i = 0; i < 2; i++) { // a login screen returning (result 66) twice: two syncs of the union
            shadowOf(main).callOnActivityResult(36, 66, null);
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            await(() -> !wait.isShowing());
        }
        // Only the freed card's wallet goes; the primary and the other card stay, in that order.
        assertEquals(List.of(primary, cardB),
                WalletDatabaseHelper.getInstance().getAllWallets().stream().map(Wallet::getClientid).toList());
    }

    @Test
    public void unbindOnTheCardsWalletRemovesItHereAndOnTheServer() throws Exception {
        String cardEth = Credentials.create(Keys.createEcKeyPair()).getAddress();
        MainActivity main = walletWithSyncedCard(cardEth);
        String primary = WalletDatabaseHelper.getInstance().getAllWallets().get(0).getClientid();
        String card = hdWallet(cardEth).getName();
        // the unbind icon on the card's own wallet card
        await(() -> card(main, card) != null);
        // Each wallet card carries its own unbind icon; this one belongs to the card's wallet.
        card(main, card).findViewById(R.id.gallery_wallet_img).performClick();
        // Gives the confirm dialog time to show before its sure button is clicked.
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_dialog_sure_tv).performClick();
        await(() -> WalletDatabaseHelper.getInstance().getAllWallets().size() == 1);
        assertEquals(1, WalletDatabaseHelper.getInstance().getAllWallets().size());
        // The server's union for the primary must then list no card.
        assertEquals(0, call("/api/RelationUnions/getUnion?clientid=" + primary, null)
                .getJSONObject("data").getJSONArray("list").length());
    }
}

/*
 * Tests multisig BTC wallet flows end to end, with a wallet made through the screens for each test
 * and a server reached through ResourceSteps.server(). Screens are driven by clicks and taps, and
 * each step waits with awaitStarted for the next activity's intent before showing it. Results are
 * checked by querying the server directly with post, as a separate client would, rather than
 * through the app. join() first creates a second party's wallet over HTTP and keeps its hash in
 * friendsHash for the calling test.
 */
package com.calrenor.links;

import static com.calrenor.links.ResourceSteps.awaitStarted;
import static com.calrenor.links.ResourceSteps.server;
import static com.calrenor.links.ResourceSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravidor.tokencore.Tx;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.view.wallet.btc.BtcCoinDetailsActivity;
import com.calrenor.links.view.wallet.btc.BtcManagerActivity;
import com.calrenor.links.view.wallet.btc.BtcMoreActivity;
import com.calrenor.links.view.wallet.btc.BtcShareActivity;
import com.calrenor.links.view.wallet.btc.BtcTransactionDetailActivity;
import com.calrenor.links.view.wallet.btc.CreateSignaturesWalletActivity;
import com.calrenor.links.view.wallet.btc.JoinSignaturesWalletActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Multisig BTC wallets from the wallet-type chooser's multisig row: creating one,
 * cancelling it as its creator, joining one a friend made, and the joined wallet's BTC detail.
 */
@RunWith(RobolectricTestRunner.class)
public class MultisigWalletTest {

    @AfterClass
    public static void stopServer() {
        // The server is stopped once after all tests of the class, so every test in the class
        // talks to the same server.
        StartApp.stopServer();
    }

    @After
    public void settle() {
        // Three seconds of looper time let work started by the last test finish before the next
        // one begins.
        ResourceSteps.idle(3);
    }

    /** The chooser's multisig row leads to creating a 2-of-3 wallet with the wallet's BTC key. */
    @Test
    public void chooserLeadsToCreate() throws Exception {
        Intent share = create();
        // The share screen's intent carries the new wallet's hash, which is then looked up on the
        // server.
        JsonObject made = multisig(share.getStringExtra("wallet_hash"));
        assertEquals("Family", made.get("walletName").getAsString());
        assertEquals(2, made.get("threshold").getAsInt());
        // The creator key held by the server must equal the key derived from the wallet's stored
        // BTC private key.
        assertEquals(btcKey(), made.get("creatorPub").getAsString());
    }

    /** Its creator sees cancel on the share screen and cancels the wallet. */
    @Test
    public void creatorCancels() throws Exception {
        Intent intent = create();
        Activity share = StartApp.show(intent);
        // The cancel button is waited for because it is not necessarily visible as soon as the
        // screen shows; until gives up after 1200 polls.
        until(() -> share.findViewById(R.id.btc_share_cancel).getVisibility() == View.VISIBLE);
        StartApp.click(share, R.id.btc_share_cancel);
        // The sure button of the dialog raised by cancel confirms the cancellation.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_dialog_sure_tv).performClick();
        awaitStarted(MainActivity.class);
        // An empty list for this hash shows the server no longer returns the wallet.
        assertEquals(0, post("GET", "/api/MultiSigWallets/getWallet?walletHashs=" + intent.getStringExtra("wallet_hash"), null)
                .getAsJsonArray("list").size());
    }

    /** A friend's wallet hash and a nickname join it with the wallet's BTC key. */
    @Test
    public void joinsFriendsWallet() throws Exception {
        join();
        // The list holds two members: the friend's creating entry and the wallet that just joined,
        // whose key is expected at index 1.
        JsonArray members = multisig(friendsHash).getAsJsonArray("list");
        assertEquals(2, members.size());
        assertEquals(btcKey(), members.get(1).getAsJsonObject().get("publicKey").getAsString());
    }

    /** The joined wallet's BTC detail: its more action, and a record row's detail. */
    @Test
    public void joinedWalletDetailMoreAndRecord() throws Exception {
        Intent detailIntent = join();
        String address = AppConfig.getInstance().getBtcAddress();
        // Crediting 50000 to the wallet's BTC address gives the detail screen a record row to tap.
        server().credit("BTC", "1BoatSLRHtKNngkdXEeobR76b53LETtpyT", address, BigInteger.valueOf(50_000));
        Activity detail = StartApp.show(detailIntent);
        StartApp.click(detail, R.id.btc_coin_toolBar_more);
        // started drains the queue and returns the last BtcMoreActivity intent or null, so this
        // checks that the more action launched it.
        assertNotNull(ResourceSteps.started(BtcMoreActivity.class));
        // Polls until a record row is laid out; findViewById returns the first matching view, and
        // that row is tapped below.
        until(() -> detail.findViewById(R.id.deal_record_type) != null);
        TextView row = detail.findViewById(R.id.deal_record_type);
        StartApp.tap(row, row.getText().toString());
        assertNotNull(ResourceSteps.started(BtcTransactionDetailActivity.class));
    }

    /**
     * Set by join and read by joinsFriendsWallet; JUnit builds a new instance for each test, so a
     * value never carries over between tests.
     */
    private String friendsHash;

    /** A new wallet creates "Family" from the chooser; returns the share screen's intent. */
    private static Intent create() {
        Activity manager = multisigHub(ResourceSteps.wallet());
        StartApp.click(manager, R.id.btc_manager_create);
        Activity create = StartApp.show(awaitStarted(CreateSignaturesWalletActivity.class));
        StartApp.click(create, R.id.create_signatures_address_group);
        // The address group offers wallets to pick; tapping "Mine" chooses the one
        // ResourceSteps.wallet created under that name.
        StartApp.tap(create.findViewById(R.id.create_signatures_root), "Mine");
        ((TextView) create.findViewById(R.id.create_signatures_name_edit)).setText("Family");
        ((TextView) create.findViewById(R.id.create_signatures_nick_edit)).setText("Me");
        // Confirming the form starts the share screen whose intent carries the wallet hash the
        // callers read.
        StartApp.click(create, R.id.create_signatures_sure);
        return awaitStarted(BtcShareActivity.class);
    }

    /** A new wallet joins the 2-of-2 wallet a friend made; returns the BTC detail the join opens. */
    private Intent join() throws Exception {
        Activity manager = multisigHub(ResourceSteps.wallet());
        // The friend's 2-of-2 wallet is created by a direct POST so the joining wallet has an
        // existing hash to enter; walletHash is read from the response data.
        friendsHash = post("POST", "/api/MultiSigWallets/create", "{\"clientID\":\"friend\",\"walletName\":\"Trip\","
                + "\"creatorNickname\":\"Ann\",\"creatorPublicKey\":\"0279be667ef9dcbbac55a06295ce870b07029bfcdb2dce28d959f2815b16f81798\","
                + "\"total\":2,\"threshold\":2}").get("walletHash").getAsString();
        StartApp.click(manager, R.id.btc_manager_join);
        Activity join = StartApp.show(awaitStarted(JoinSignaturesWalletActivity.class));
        ((TextView) join.findViewById(R.id.join_signatures_invite_edit)).setText(friendsHash);
        ((TextView) join.findViewById(R.id.join_signatures_nick_edit)).setText("Bob");
        StartApp.click(join, R.id.join_signatures_address_group);
        StartApp.tap(join.findViewById(R.id.join_signatures_root), "Mine");
        // Joining ends on the BTC coin detail, whose intent is returned for the caller to show.
        StartApp.click(join, R.id.join_signatures_sure);
        return awaitStarted(BtcCoinDetailsActivity.class);
    }

    /** The wallet-type chooser the "+" wallet card shows, its multisig row tapped. */
    private static Activity multisigHub(MainActivity main) {
        // onNullClick raises the wallet-type chooser as a dialog, which gets a second of looper
        // time to appear.
        main.getWalletFragment().onNullClick(0);
        ResourceSteps.idle(1);
        // tap reports whether a view with that text was found, so a missing multisig row fails
        // here.
        assertTrue(StartApp.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.btc_manager_text)));
        return StartApp.show(awaitStarted(BtcManagerActivity.class));
    }

    private static String btcKey() {
        // Derives the public key from the stored BTC private key with the same call for every
        // comparison, so creator and member checks use one expected value.
        return Tx.create(0).getPublicKey(true, AppConfig.getInstance().getBtcPrivateKey());
    }

    private static JsonObject multisig(String hash) throws Exception {
        // Takes the first wallet the server lists for the hash; an unknown hash gives an empty
        // list, and get(0) then throws.
        return post("GET", "/api/MultiSigWallets/getWallet?walletHashs=" + hash, null).getAsJsonArray("list").get(0).getAsJsonObject();
    }

    /** The data of the server's answer to a request made as another app would. */
    private static JsonObject post(String method, String path, String body) throws Exception {
        // The request goes straight to the server's URL, outside the app's own client.
        HttpURLConnection http = (HttpURLConnection) new URL(server().url() + path).openConnection();
        http.setRequestMethod(method);
        // Only a request with a body turns on output and sends a JSON content type; a GET passes
        // null and sends nothing.
        if (body != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection's getInputStream throws for an error status, so a failed request fails
        // the test instead of having an error body parsed.
        String answer = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The payload is expected under a data object in every answer, and only that object is
        // returned.
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
    }
}

/*
 * Drives the Find tab of a fresh wallet: the game hall, the TRON entrance, the banners and the
 * candy box, each checked through the screen each one launches. For DApp pages, a request is
 * pushed into the page's injected bridge, which launches GameTransactionActivity (or, for a
 * message, the page's own authorization panel) and then the PIN screen. Robolectric never hands
 * results back between activities, so each one is returned by hand, PIN to confirm screen and then
 * confirm screen to page. Then the JavaScript the page last evaluated, or the server's ledger,
 * shows the answer. Wallet, addresses and balances come through MineFindSteps and AppConfig, and
 * every test ends by letting late answers run out.
 */
package com.calrenor.links;

import static com.calrenor.links.MineFindSteps.PIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bravidor.trxsupport.webkit.TrxSupportedWebView;
import com.bravidor.trxsupport.webkit.bridge.JsBridge;
import com.calrenor.links.model.bean.Game;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.view.find.Form3DActivity;
import com.calrenor.links.view.find.GameTransactionActivity;
import com.calrenor.links.view.mine.eos.ChooseAccountActivity;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.calrenor.links.view.find.GameListActivity;
import com.calrenor.links.view.wallet.pin.PinCodeOldActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the Find tab: discover, game lists, banners and the ETH, EOS and TRON DApps signing after the PIN. */
@RunWith(RobolectricTestRunner.class)
public class FindDappJobsTest {

    /**
     * Runs after every test, so replies to this test's requests that arrive in real time land here
     * rather than in the next test's screens.
     */
    @After
    public void settle() {
        MineFindSteps.settle();
    }

    /** Find tab, a game of the hall, its warning confirmed: the DApp page. */
    private static Form3DActivity openGame(MainActivity main, String name) {
        // pickGame returns with the game's warning accepted, so the next Form3DActivity launch is
        // this game's DApp page.
        pickGame(main, name);
        return (Form3DActivity) MineFindSteps.open(Form3DActivity.class);
    }

    /**
     * The hall list fills from a server reply, so the tap waits until name is visible; the tap
     * raises the warning dialog that confirmDialog accepts.
     */
    private static void pickGame(MainActivity main, String name) {
        StartApp.click(main, R.id.frame_find);
        MineFindSteps.until(() -> MineFindSteps.shows(main.findViewById(R.id.find_game_rv), name));
        StartApp.tap(main.findViewById(R.id.find_game_rv), name);
        MineFindSteps.confirmDialog();
    }

    /**
     * Depth-first search that checks root itself first and then its children in index order;
     * returns the first match, or null when no view of type is under root.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page asks its injected provider (window.ethereum / window.eos) for method with params. */
    private static WebView pageRequests(Activity page, int id, String method, String params) throws Exception {
        WebView web = find(page.getWindow().getDecorView(), tiny.XWebView.XWebView.class);
        // The object the page's script reaches under the name XWebViewBridge; its request method
        // is called by reflection with the page's request id, method name and JSON params.
        Object bridge = shadowOf(web).getJavascriptInterface("XWebViewBridge");
        Method request = bridge.getClass().getMethod("request", int.class, String.class, String.class);
        // Lets the reflective call through even when the bridge's class or method is not public to
        // this package.
        request.setAccessible(true);
        request.invoke(bridge, id, method, params);
        // Half a second of looper time lets the app act on the request, for example by starting
        // the confirm screen, before the caller looks for it.
        MineFindSteps.idle(500);
        return web;
    }

    /** The confirm screen's sure button, then the PIN; the screen's result goes back to the page. */
    private static Activity confirmWithPin(Form3DActivity page, Intent confirmIntent) {
        assertEquals(GameTransactionActivity.class.getName(), confirmIntent.getComponent().getClassName());
        Activity confirm = StartApp.show(confirmIntent);
        // The sure button stays disabled until the screen has what it loads, so clicking earlier
        // would do nothing.
        MineFindSteps.until(() -> confirm.findViewById(R.id.game_sure_btn).isEnabled());
        MineFindSteps.answers(2000); // the balance, price and fee the screen asked for
        StartApp.click(confirm, R.id.game_sure_btn);
        Intent pinIntent = MineFindSteps.started(PinCodeOldActivity.class);
        Activity pin = StartApp.show(pinIntent);
        AccountSteps.pin(pin, PIN);
        // The confirm screen has its own result only after it receives the PIN's, so these two
        // hand-backs must run in this order.
        MineFindSteps.returnResult(confirm, pinIntent, pin);
        MineFindSteps.returnResult(page, confirmIntent, confirm);
        return confirm;
    }

    @Test
    public void discoverListsGamesAndOpensTheCandyBoxOnTheServer() {
        // Waiting for "Ether Dice" shows the tab's lists have loaded before the candy box is
        // tapped.
        MainActivity main = MineFindSteps.main();
        StartApp.click(main, R.id.frame_find);
        MineFindSteps.until(() -> MineFindSteps.shows(main.findViewById(R.id.find_game_rv), "Ether Dice"));
        StartApp.click(main, R.id.find_trx_candy_box);
        Intent candy = MineFindSteps.started(Form3DActivity.class);
        assertEquals(Form3DActivity.class.getName(), candy.getComponent().getClassName());
        // The game's URL must point at the server whose address the test run puts in the
        // links.server system property.
        assertTrue(((Game) candy.getSerializableExtra("game")).getGameUrl().startsWith(System.getProperty("links.server")));
    }

    @Test
    public void chainEntranceListsThatChainsGames() {
        MainActivity main = MineFindSteps.main();
        StartApp.click(main, R.id.frame_find);
        StartApp.click(main, R.id.find_trx_entrance);
        Activity list = MineFindSteps.open(GameListActivity.class);
        View root = list.getWindow().getDecorView();
        MineFindSteps.until(() -> MineFindSteps.shows(root, "Tron Poker"));
        // The TRON entrance lists only that chain's games, so an ETH game such as "Ether Dice"
        // must be absent.
        assertTrue(!MineFindSteps.shows(root, "Ether Dice"));
    }

    @Test
    public void bannerOpensItsGame() {
        MainActivity main = MineFindSteps.main();
        StartApp.click(main, R.id.frame_find);
        ViewGroup banners = main.findViewById(R.id.find_vp);
        // The banner pager fills from the server, so its first child only exists once that reply
        // has arrived.
        MineFindSteps.until(() -> banners.getChildCount() > 0);
        banners.getChildAt(0).performClick();
        Game game = (Game) MineFindSteps.started(Form3DActivity.class).getSerializableExtra("game");
        assertEquals(System.getProperty("links.server") + "/game/1", game.getGameUrl());
        // The first banner opens game /game/1 on chain type 2.
        assertEquals(2, game.getChainType().intValue());
    }

    /** The page sends 0.01 ETH to `to` with its other fields (after value); checks the answer (a hash) and the ledger. */
    private static void ethDappTransferIsAnswered(int id, String to, String fields) throws Exception {
        MainActivity main = MineFindSteps.main();
        // Funds the wallet's ETH address with 10^18 wei (1 ETH), enough for the 0.01 ETH transfer
        // and its fee.
        MineFindSteps.server("setBalance", "ETH", AppConfig.getInstance().getEthAddress(), BigInteger.TEN.pow(18));
        Form3DActivity page = openGame(main, "Ether Dice");
        // The params are a JSON array holding one transaction object; fields is pasted in after
        // value, so it must be empty or start with a comma.
        WebView web = pageRequests(page, id, "eth_sendTransaction", "[{\"to\":\"" + to + "\",\"value\":\"0x2386f26fc10000\"" + fields + "}]");
        confirmWithPin(page, MineFindSteps.started(GameTransactionActivity.class));
        // The page gets its answer only once the transaction is signed and broadcast, so the test
        // waits for evaluated JavaScript.
        MineFindSteps.until(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        // 10^16 wei is 0.01 ETH, so the recipient holds exactly the amount sent.
        assertEquals(BigInteger.TEN.pow(16), MineFindSteps.server("balance", "ETH", to));
        // The answer calls window.__xwv with the request id, a null error and a string result
        // starting with 0x, the transaction hash.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("window.__xwv&&window.__xwv(" + id + ",null,\"0x"));
    }

    @Test
    public void ethDappTransactionIsSignedBroadcastAndAnswered() throws Exception {
        // With an explicit empty data field.
        ethDappTransferIsAnswered(7, "0x00000000000000000000000000000000000000d1", ",\"data\":\"0x\"");
    }

    @Test
    public void ethDappTransferWithoutDataIsAnswered() throws Exception {
        // With no data field at all; each case uses its own id and recipient, and the id must come
        // back in the answer.
        ethDappTransferIsAnswered(10, "0x00000000000000000000000000000000000000d2", "");
    }

    @Test
    public void ethDappMessageCancelledAtThePinIsRefused() throws Exception {
        Form3DActivity page = openGame(MineFindSteps.main(), "Ether Dice");
        // A message sign request goes through the authorization panel on the page itself, not
        // through GameTransactionActivity.
        WebView web = pageRequests(page, 8, "personal_sign", "[\"0x68656c6c6f\",\"" + AppConfig.getInstance().getEthAddress() + "\"]");
        StartApp.click(page, R.id.authorization_sure_btn);
        Intent pinIntent = MineFindSteps.started(PinCodeOldActivity.class);
        Activity pin = StartApp.show(pinIntent);
        // Backing out of the PIN screen is the cancel, so the page must get the error "cancelled"
        // and a null result.
        pin.onBackPressed();
        MineFindSteps.returnResult(page, pinIntent, pin);
        assertEquals("window.__xwv&&window.__xwv(8,\"cancelled\",null)", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void eosDappTransferShowsItsAmountAndIsSigned() throws Exception {
        MainActivity main = MineFindSteps.main();
        // An EOS game needs an on-chain account: one is created with the test's keys and funded
        // before the game is picked.
        ResourceSteps.server().createEosAccount("playeraccnt1", ResourceSteps.eosKey(), ResourceSteps.eosKey());
        MineFindSteps.server("setBalance", "EOS", "playeraccnt1", BigInteger.valueOf(1_000_000));
        // an EOS game asks which account plays: a tap on the account's row opens the DApp
        ResourceSteps.chooseAccount(() -> {
            pickGame(main, "EOS Lotto");
            return MineFindSteps.open(ChooseAccountActivity.class);
        }, "playeraccnt1");
        Form3DActivity page = (Form3DActivity) MineFindSteps.open(Form3DActivity.class);
        // transfer data: from, to, amount 1.0000 (little-endian), precision 4, symbol EOS, empty memo
        String data = "0000000000ea3055" + "0000000000ea3055" + "1027000000000000" + "04" + "454f5300000000" + "00";
        String tx = "{\"expiration\":\"2026-12-16T08:00:00\",\"ref_block_num\":1,\"ref_block_prefix\":2,\"actions\":[{\"account\":\"eosio.token\","
                + "\"name\":\"transfer\",\"authorization\":[{\"actor\":\"playeraccnt1\",\"permission\":\"active\"}],\"data\":\"" + data + "\"}]}";
        WebView web = pageRequests(page, 9, "eos_transaction", tx);
        Activity confirm = confirmWithPin(page, MineFindSteps.started(GameTransactionActivity.class));
        // The confirm screen shows 1.0000 EOS, the amount packed into the transfer data above.
        assertTrue(MineFindSteps.text(confirm, R.id.game_eth_num).startsWith("1.0000 EOS"));
        // An EOS answer is the signed transaction, so the evaluated JavaScript carries its
        // signatures.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("signatures"));
    }

    @Test
    public void tronDappTransferIsSignedForThePage() throws Exception {
        MainActivity main = MineFindSteps.main();
        MineFindSteps.server("setBalance", "TRX", AppConfig.getInstance().getTrxAddress(), BigInteger.valueOf(100_000_000));
        Form3DActivity page = openGame(main, "Tron Poker");
        // TRON pages use TrxSupportedWebView and its trxBridge interface instead of the XWebView
        // bridge.
        WebView web = find(page.getWindow().getDecorView(), TrxSupportedWebView.class);
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("trxBridge");
        String tx = "{\"transaction\":{\"raw_data\":{\"contract\":[{\"parameter\":{\"value\":{\"amount\":1000000,"
                + "\"to_address\":\"41000000000000000000000000000000000000d1\"}},\"type\":\"TransferContract\"}]}}}";
        // The page's script thread waits in sign while the user confirms.
        CompletableFuture<String> signed = CompletableFuture.supplyAsync(() -> bridge.sign(tx));
        // While sign blocks its own thread, the app launches the confirm screen, which the main
        // thread picks up here.
        Intent confirmIntent = MineFindSteps.started(GameTransactionActivity.class);
        confirmWithPin(page, confirmIntent);
        // The 10 s limit makes the test fail instead of hanging if the page never gets an answer.
        String answer = signed.get(10, TimeUnit.SECONDS);
        assertTrue(answer, answer.contains("signature"));
    }
}

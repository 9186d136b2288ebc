package com.calrenor.links;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.server.LinksServer;
import com.calrenor.links.utils.db.WalletDatabaseHelper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;

/**
 * What the wallet and address book tests share: the stand-in server, a new wallet made through the
 * screens, the app opened again, waiting for the server's answers.
 */
abstract class WalletJobsBase {

    /** The stand-in server the app talks to (StartApp's, or one on links.server's port). */
    static LinksServer server() {
        return StartApp.server();
    }

    /** Sends a request to the stand-in server as another party would (json null: GET); returns the reply. */
    static JSONObject call(String path, JSONObject json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server().url() + path).openConnection();
        if (json != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = http.getOutputStream()) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = http.getInputStream()) {
            JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(reply.toString(), 200, reply.getInt("code"));
            return reply;
        }
    }

    /** A new wallet made through the screens: its MainActivity. */
    static MainActivity newWallet() throws Exception {
        server();
        MainActivity main = (MainActivity) StartApp.createWallet("Mine", "135790", new ArrayList<>());
        await(() -> card(main, "Mine") != null);
        return main;
    }

    /** The wallet card named name on the wallet tab, once it shows. */
    static View card(Activity main, String name) {
        View title = find(main.findViewById(R.id.home_gallery),
                v -> v.getId() == R.id.gallery_wallet_title && name.contentEquals(((TextView) v).getText()));
        return title == null ? null : (View) title.getParent();
    }

    /** The first wallet's coin with this id, as stored. */
    static Coin coin(String coinId) throws Exception {
        WalletDatabaseHelper db = WalletDatabaseHelper.getInstance();
        for (Coin c : db.getCoinsOfWallet(db.getAllWallets().get(0))) {
            if (coinId.equals(c.getCoinid())) {
                return c;
            }
        }
        throw new AssertionError("no coin " + coinId);
    }

    /**
     * The app opened again from the launcher after a while (the first-launch flag clears 30 s
     * after MainActivity starts; then the splash goes to MainActivity).
     */
    static MainActivity reopen() throws InterruptedException {
        idle(31_000);
        MainActivity main = (MainActivity) StartApp.show(StartApp.routeFromSplash());
        await(() -> card(main, "Mine") != null);
        return main;
    }

    /**
     * Runs the main looper while the stand-in server answers the app's requests, until done holds
     * (20 s at most); the app's clock keeps pace with the real one, as its delays wait for replies.
     */
    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            idle(20);
            Thread.sleep(20);
        }
    }

    /** After a test: lets the app's requests still on their way be answered here, not in the next test's app. */
    @After
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > end);
    }

    /** The text of the last toast the app showed. */
    static String toast() {
        return ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView().findViewById(R.id.toast_beautiful_tv)).getText().toString();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The first view under view (itself included) that is wanted, or null. */
    static View find(View view, java.util.function.Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the view with this id in the coin row titled title. */
    static String rowText(Activity main, String title, int id) {
        RecyclerView rows = main.findViewById(R.id.home_coin_rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (title.contentEquals(((TextView) row.findViewById(R.id.coin_item_title)).getText())) {
                return ((TextView) row.findViewById(id)).getText().toString();
            }
        }
        throw new AssertionError("no row " + title);
    }
}

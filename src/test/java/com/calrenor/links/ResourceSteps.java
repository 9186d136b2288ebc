package com.calrenor.links;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravidor.tokencore.TxEOS;
import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.server.LinksServer;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.db.WalletDatabaseHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Steps shared by the tests of EOS accounts, EOS and TRON resources and multisig wallets. */
final class ResourceSteps {

    static final String PIN = "135790";

    private ResourceSteps() {
    }

    /** A wallet made through the screens, on MainActivity, against the stand-in server. */
    static MainActivity wallet() {
        return (MainActivity) StartApp.createWallet("Mine", PIN, new ArrayList<>());
    }

    static LinksServer server() {
        return StartApp.server();
    }

    /** The wallet's EOS public key. */
    static String eosKey() {
        return TxEOS.privateKeyToPublicKey(AppConfig.getInstance().getEosPrivateKey());
    }

    /** MainActivity's Mine tab, its EOS row: the EOS account hub. */
    static Activity eosHub(MainActivity main) {
        StartApp.click(main, R.id.frame_mine);
        StartApp.click(main, R.id.mine_eos_group);
        return StartApp.show(started(com.calrenor.links.view.mine.eos.EosManagerActivity.class));
    }

    /** The activity of cls started last (the queue of started activities is emptied), or null. */
    static Intent started(Class<? extends Activity> cls) {
        Intent found = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (cls.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        return found;
    }

    /** Waits for an activity of cls to be started and returns its intent. */
    static Intent awaitStarted(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        until(() -> (found[0] = started(cls)) != null);
        return found[0];
    }

    /** Shows the screen caller started for a result, lets answer act on it, and hands its result back. */
    static void answer(Activity caller, Class<? extends Activity> asked, java.util.function.Consumer<Activity> answer) {
        Intent intent = awaitStarted(asked);
        Activity screen = StartApp.show(intent);
        answer.accept(screen);
        shadowOf(caller).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(5);
    }

    /** The PIN screen caller asked for, with the wallet's PIN typed. */
    static void pin(Activity caller) {
        answer(caller, com.calrenor.links.view.wallet.pin.PinCodeOldActivity.class, pin -> {
            for (char digit : PIN.toCharArray()) {
                StartApp.tap(pin.getWindow().getDecorView(), String.valueOf(digit));
            }
        });
    }

    /** Pulls a list down, as a user refreshes it. */
    static void pullToRefresh(View swipe) {
        try {
            java.lang.reflect.Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        idle(1);
    }

    /** Taps the image action at the right of a title bar (the last clickable image under it). */
    static void titleAction(Activity screen, int titleBar) {
        List<View> images = new ArrayList<>();
        collect(screen.findViewById(titleBar), images);
        images.get(images.size() - 1).performClick();
        idle(1);
    }

    private static void collect(View view, List<View> images) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            images.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), images);
            }
        }
    }

    /**
     * Opens the EOS account chooser with open and taps the row of account. The chooser drops a balance that lands
     * before the prices and then shows no list; as a user would, it is opened again (it then lists the accounts
     * it has saved at once).
     */
    static void chooseAccount(java.util.function.Supplier<Activity> open, String account) {
        for (int tries = 0; tries < 3; tries++) {
            Activity accounts = open.get();
            for (int i = 0; i < 25; i++) {
                if (tapRow(accounts.getWindow().getDecorView(), account)) {
                    return;
                }
                idle(1);
            }
            accounts.finish();
        }
    }

    /** Taps the list row showing a text that contains text: the tap lands on the nearest clickable view holding it. */
    static boolean tapRow(View view, String text) {
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) {
            View row = view;
            while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            boolean tapped = row.performClick();
            idle(1);
            return tapped;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The addresses of the wallet's coins of coinId, as the database holds them. */
    static List<String> addresses(String coinId) {
        List<String> addresses = new ArrayList<>();
        for (Coin coin : coins(coinId)) {
            addresses.add(coin.getAddress());
        }
        return addresses;
    }

    /** The wallet's coin of coinId at address, as the database holds it, or null. */
    static Coin coin(String coinId, String address) {
        for (Coin coin : coins(coinId)) {
            if (address.equals(coin.getAddress())) {
                return coin;
            }
        }
        return null;
    }

    private static List<Coin> coins(String coinId) {
        WalletDatabaseHelper db = WalletDatabaseHelper.getInstance();
        try {
            return db.getCoinsByCoinId(db.getAllWallets().get(0), coinId);
        } catch (java.sql.SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first transaction the server recorded with action act and field equal to value, or null. */
    static com.google.gson.JsonObject record(String act, String field, String value) {
        for (com.google.gson.JsonObject r : server().records()) {
            if (act.equals(text(r, "script_pub_key")) && value.equals(text(r, field))) {
                return r;
            }
        }
        return null;
    }

    static String text(com.google.gson.JsonObject json, String key) {
        return json.get(key) == null || json.get(key).isJsonNull() ? null : json.get(key).getAsString();
    }

    /** The text of the last toast the app showed, or null. */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        return ((android.widget.TextView) toast.getView().findViewById(R.id.toast_beautiful_tv)).getText().toString();
    }

    /** Lets the main looper run for seconds of its clock while the server answers in real time. */
    static void idle(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    /** Runs the main looper until done holds (at most a minute). */
    static void until(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(50);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}

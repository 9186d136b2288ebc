package com.calrenor.links;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.links.server.LinksServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stand-in server on loopback, sets links.server to it,
 * launches the manifest's launcher, lets the splash route on, then prints the activity showing and
 * its texts and saves a screenshot to target/start.png. Run with -Dtest=StartApp; not a test.
 * With -Dlinks.start=wallet it first creates a wallet through the screens and shows MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The stand-in server the app talks to, for tests to set up and read its ledger. */
    static LinksServer server;

    /** Starts the stand-in server once, on links.server's port where that is set (the app reads it once). */
    static LinksServer server() {
        if (server == null) {
            try {
                String set = System.getProperty("links.server");
                server = new LinksServer();
                System.setProperty("links.server", "http://127.0.0.1:"
                        + server.start(set == null ? 0 : Integer.parseInt(set.substring(set.lastIndexOf(':') + 1))));
            } catch (java.io.IOException taken) {
                server = null; // a server started outside the run answers on that port
            }
        }
        return server;
    }

    /** After a test class: the server stopped, so its port is free for tests that serve it themselves. */
    static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Launches the launcher activity and returns the intent its splash starts next. */
    static Intent routeFromSplash() {
        server();
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // real time for the server's answers on a busy machine
            java.util.concurrent.locks.LockSupport.parkNanos(20_000_000);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    /**
     * Walks a new install from the splash through the create-wallet screens as a user does: the
     * intro's last page, create, a wallet name, a PIN typed twice on the keypad, the shown words
     * tapped back in their order. Returns the MainActivity that follows; words receives the words.
     */
    static Activity createWallet(String name, String pin, java.util.List<String> words) {
        // A phone tall enough to show all 24 words at once.
        org.robolectric.RuntimeEnvironment.setQualifiers("+w411dp-h1600dp");
        Activity screen = show(routeFromSplash());
        click(screen, R.id.index_three_btn);
        screen = show(next(screen));
        click(screen, R.id.wallet_create_btn);
        screen = show(next(screen));
        ((TextView) screen.findViewById(R.id.pass_wallet_name)).setText(name);
        click(screen, R.id.pass_sure_btn);
        screen = show(next(screen));
        ViewGroup keypad = screen.findViewById(R.id.pin_code_kv);
        for (int round = 0; round < 2; round++) {
            for (char digit : pin.toCharArray()) {
                tap(keypad, String.valueOf(digit));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        screen = show(next(screen));
        ViewGroup grid = screen.findViewById(R.id.mnemonic_rv);
        for (int i = 0; i < grid.getChildCount(); i++) {
            words.add(((TextView) grid.getChildAt(i).findViewById(R.id.mnemonic_item_word)).getText().toString());
        }
        click(screen, R.id.mnemonic_confirm_btn);
        screen = show(next(screen));
        for (String word : words) {
            tap(screen.findViewById(R.id.verify_mnemonic_rv), word);
        }
        click(screen, R.id.verify_mnemonic_btn);
        return show(next(screen));
    }

    static Activity show(Intent intent) {
        Activity shown = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shown;
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Clicks the first view under view showing text (or the clickable item holding it). */
    static boolean tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View item = view;
            while (!item.hasOnClickListeners() && item.getParent() instanceof View) {
                item = (View) item.getParent();
            }
            item.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Activity shown = "wallet".equals(System.getProperty("links.start"))
                ? createWallet("Wallet", "123456", new java.util.ArrayList<>()) : show(routeFromSplash());
        System.out.println("Showing: " + shown.getClass().getName());
        View root = shown.getWindow().getDecorView();
        printTexts(root);
        Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

package com.calrenor.links;

import static com.calrenor.links.StartApp.click;
import static com.calrenor.links.StartApp.next;
import static com.calrenor.links.StartApp.show;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.links.server.LinksServer;

import java.time.Duration;

import org.robolectric.shadows.ShadowActivity;

/** Steps shared by the tests of the start, wallet setup, PIN and account screens; not a test. */
final class AccountSteps {

    private AccountSteps() {
    }

    /** The stand-in server the app talks to: the one StartApp started, or one on links.server's port. */
    static LinksServer server() {
        return StartApp.server();
    }

    /** Runs the main looper for millis of its time, giving the server's answers as long in real time. */
    static void idle(long millis) {
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            java.util.concurrent.locks.LockSupport.parkNanos(100_000_000);
        }
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        idle(300);
    }

    /** Types digits on the PIN keypad of screen. */
    static void pin(Activity screen, String digits) {
        ViewGroup keypad = screen.findViewById(R.id.pin_code_kv);
        for (char digit : digits.toCharArray()) {
            StartApp.tap(keypad, String.valueOf(digit));
        }
        idle(1000);
    }

    /** True where a shown view under view has exactly text. */
    static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A wallet created through the screens (PIN 135790); MainActivity once its start-up requests are answered. */
    static Activity newWallet() {
        server();
        Activity main = StartApp.createWallet("Mine", "135790", new java.util.ArrayList<>());
        idle(3000);
        return main;
    }

    /** A new install from the splash to the wallet-name screen, by create or recover. */
    static Activity toNameScreen(boolean recover) {
        org.robolectric.RuntimeEnvironment.setQualifiers("+w411dp-h1600dp");
        Activity screen = show(StartApp.routeFromSplash());
        click(screen, R.id.index_three_btn);
        screen = show(next(screen));
        click(screen, recover ? R.id.wallet_recover_btn : R.id.wallet_create_btn);
        return show(next(screen));
    }

    /**
     * Taps chooseId on screen, picks the country in the picker by tapping its row (after typing
     * search in the search field where search is given) and hands the picker's result back.
     */
    static void pickCountry(Activity screen, int chooseId, String country, String search) {
        click(screen, chooseId);
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = show(open.intent);
        if (search != null) {
            click(picker, R.id.country_book_search);
            type(picker, R.id.country_book_edit, search);
            assertTrue(!shows(picker.findViewById(R.id.country_book_rv), "Australia"));
        }
        View list = picker.findViewById(R.id.country_book_rv);
        assertTrue(list.getWidth() > 0 && list.getHeight() > 0);
        assertTrue(StartApp.tap(list, country));
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle(300);
        drain();
    }

    /** Forgets the screens started so far, so the next one a test reads is the one its step starts. */
    static void drain() {
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Shows MainActivity's Mine tab and returns MainActivity. */
    static Activity mine(Activity main) {
        click(main, R.id.frame_mine);
        return main;
    }

    /** Registers mobile through Mine's head and the register screen. */
    static Activity registerFromMine(Activity main, String mobile, String password) {
        click(mine(main), R.id.mine_head_unlogin);
        return register(show(next(main)), mobile, password);
    }

    /** Fills the register screen, with a country tapped in the picker, and sends it. */
    static Activity register(Activity screen, String mobile, String password) {
        pickCountry(screen, R.id.register_choose_group, "China", null);
        type(screen, R.id.register_phone_edit, mobile);
        click(screen, R.id.register_phone_get);
        idle(1000);
        type(screen, R.id.register_vcode_edit, server().smsCode(mobile, "1"));
        type(screen, R.id.register_pwd_edit, password);
        click(screen, R.id.register_sure_btn);
        idle(1000);
        drain();
        return screen;
    }
}

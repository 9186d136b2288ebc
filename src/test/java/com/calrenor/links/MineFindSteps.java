package com.calrenor.links;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.links.model.bean.Country;
import com.calrenor.links.server.LinksServer;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.view.login.RegisterActivity;
import com.calrenor.links.view.mine.mobile.CountryBookActivity;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the tests of earnings, find, DApps, settings and the BM account. */
final class MineFindSteps {

    static final String PIN = "135790";

    private MineFindSteps() {
    }

    /** A new wallet through the screens; MainActivity with its five tabs. */
    static MainActivity main() {
        settle();
        return (MainActivity) StartApp.createWallet("Mine", PIN, new ArrayList<>());
    }

    /** Registers mobile from the Me tab (SMS code from the server, a password) and logs in. */
    static void register(MainActivity main, String mobile) {
        StartApp.click(main, R.id.frame_mine);
        StartApp.click(main, R.id.mine_head_unlogin);
        Activity register = open(RegisterActivity.class);
        // The screen first fills the phone field from the user the server knows (empty for a new one).
        answers(3000);
        // The country picker answers with the country chosen (its list is tested on its own).
        StartApp.click(register, R.id.register_choose_group);
        Intent pick = started(CountryBookActivity.class);
        Country australia = new Gson().fromJson("{\"countryName\":\"Australia\",\"phoneCode\":\"61\",\"countryCode\":\"AU\"}", Country.class);
        shadowOf(register).receiveResult(pick, 43, new Intent().putExtra("country", australia));
        ((TextView) register.findViewById(R.id.register_phone_edit)).setText(mobile);
        StartApp.click(register, R.id.register_phone_get);
        until(() -> server("smsCode", mobile, "1") != null);
        ((TextView) register.findViewById(R.id.register_vcode_edit)).setText((String) server("smsCode", mobile, "1"));
        ((TextView) register.findViewById(R.id.register_pwd_edit)).setText("abc123");
        StartApp.click(register, R.id.register_sure_btn);
        until(() -> AppConfig.getInstance().isLoggedIn());
    }

    /** Calls a method of the stand-in server the start made (it may live in another sandbox's class loader). */
    static Object server(String method, Object... args) {
        Object server = StartApp.server();
        try {
            for (Method m : server.getClass().getMethods()) {
                if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                    return m.invoke(server, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException(method);
    }

    /** The next launch of an activity of type (launches of other screens meanwhile are passed over). */
    static Intent started(Class<? extends Activity> type) {
        for (int i = 0; i < 200; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                idle(100);
            } else if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + type.getName());
    }

    static Activity open(Class<? extends Activity> type) {
        return StartApp.show(started(type));
    }

    /** Taps the first action at the right of a TitleBar. */
    static void titleAction(Activity screen, int titleBar) {
        ((ViewGroup) ((ViewGroup) screen.findViewById(titleBar)).getChildAt(2)).getChildAt(0).performClick();
        idle(500);
    }

    /** Taps the sure button of the dialog showing. */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_dialog_sure_tv).performClick();
        idle(500);
    }

    /** Hands the result callee finished with back to caller, as the system does. */
    static void returnResult(Activity caller, Intent request, Activity callee) {
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle(1000);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the main looper for millis of app time, letting the server's answers arrive meanwhile. */
    static void idle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    /**
     * Lets the answers to requests of a test's screens arrive and run out (they come in real time
     * and would otherwise reach the screens of the next test); what they throw then is dropped.
     */
    static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                idle(200);
            } catch (RuntimeException late) {
                // a screen of a finished test
            }
        }
    }

    /** Idles while at least millis of real time pass, so the answers to the screen's requests arrive. */
    static void answers(long millis) {
        for (long t = 0; t < millis; t += 100) {
            idle(100);
            sleep(100);
        }
    }

    /** Idles until condition holds (at most 20 s). */
    static void until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(100);
            sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_beautiful_tv)).getText().toString();
    }

    /** Whether some view under root shows text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Exercises the account screens end to end under Robolectric, with each test starting from a new
 * wallet made by newWallet and driving views through the AccountSteps and StartApp helpers. A
 * screen is opened by reading the intent the previous one started (next) and showing it. After
 * each step, idle lets the main looper and the server's replies run. SMS codes come from
 * server().smsCode with a flow type per screen, and the AppConfig singleton is read to check login
 * state and phone.
 */
package com.calrenor.links;

import static com.calrenor.links.AccountSteps.idle;
import static com.calrenor.links.AccountSteps.mine;
import static com.calrenor.links.AccountSteps.newWallet;
import static com.calrenor.links.AccountSteps.pickCountry;
import static com.calrenor.links.AccountSteps.register;
import static com.calrenor.links.AccountSteps.registerFromMine;
import static com.calrenor.links.AccountSteps.server;
import static com.calrenor.links.AccountSteps.type;
import static com.calrenor.links.StartApp.click;
import static com.calrenor.links.StartApp.next;
import static com.calrenor.links.StartApp.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calrenor.links.model.bean.Coin;
import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.utils.db.WalletDatabaseHelper;
import com.calrenor.links.view.login.RegisterActivity;
import com.calrenor.links.view.mine.setting.PhoneBindActivity;
import com.calrenor.links.view.mine.setting.SettingActivity;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account screens from a new wallet: register, password login, SMS login with a
 * wrong code refused, forgotten password, bind phone, log out, the name on Mine
 * and the guest advert; countries picked in the picker by tap and by search.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /** A registered user logged out in Settings: returns the login screen opened from Mine. */
    private static Activity loggedOut(Activity main, String mobile) {
        // Registering logs the user in, which is what gives the logout below something to undo.
        registerFromMine(main, mobile, "abc123");
        Activity settings = show(new Intent(main, SettingActivity.class));
        click(settings, R.id.setting_logout);
        // Logout asks for confirmation in a dialog, and tapping its sure button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_dialog_sure_tv).performClick();
        // Gives the logout time to finish before the login flag is read.
        idle(1000);
        assertFalse(AppConfig.getInstance().isLoggedIn());
        // Once logged out, Mine's head opens the login screen, which next then returns.
        click(mine(main), R.id.mine_head_unlogin);
        return show(next(main));
    }

    @Test
    public void registerWithTappedCountryLogsInAndMineShowsTheName() {
        Activity main = newWallet();
        Activity screen = registerFromMine(main, "13812340001", "abc123");
        // Register ends by setting result code 66 on its screen.
        assertEquals(66, shadowOf(screen).getResultCode());
        assertTrue(AppConfig.getInstance().isLoggedIn());
        assertEquals("13812340001", AppConfig.getInstance().getUserPhone());
        click(main, R.id.frame_wallet);
        mine(main);
        idle(1000);
        // The phone is masked on Mine: for 13812340001 the first four digits 1381 and the last
        // three 001 stay, and the middle 2340 becomes the four-star text.
        assertEquals("1381" + main.getString(R.string.four_star_text) + "001",
                ((TextView) main.findViewById(R.id.mine_user_name)).getText().toString());
    }

    @Test
    public void logoutThenPasswordLogin() {
        Activity login = loggedOut(newWallet(), "13812340002");
        type(login, R.id.login_user_edit, "13812340002");
        type(login, R.id.login_password, "abc123");
        click(login, R.id.login_next_btn);
        idle(1000);
        assertTrue(AppConfig.getInstance().isLoggedIn());
        assertEquals(66, shadowOf(login).getResultCode());
    }

    @Test
    public void smsLoginWithSearchedCountryRefusesAWrongCode() {
        Activity login = loggedOut(newWallet(), "13812340003");
        type(login, R.id.login_user_edit, "13812340003");
        click(login, R.id.login_phone);
        Activity sms = show(next(login));
        // Searches by part of the name; pickCountry also checks that Australia is filtered out of
        // the list.
        pickCountry(sms, R.id.sms_choose_group, "China", "Chi");
        click(sms, R.id.sms_login_get);
        idle(1000);
        // Type "0" is the SMS-login code; register uses "1", forgotten password "2" and binding
        // "3".
        String code = server().smsCode("13812340003", "0");
        // Chooses a code certain to differ from the real one: 111111 if the server sent 000000,
        // otherwise 000000.
        type(sms, R.id.sms_vcode_edit, code.equals("000000") ? "111111" : "000000");
        click(sms, R.id.sms_login_btn);
        idle(1000);
        assertFalse(AppConfig.getInstance().isLoggedIn());
        // A refused code starts no screen.
        assertNull(next(sms));
        type(sms, R.id.sms_vcode_edit, code);
        click(sms, R.id.sms_login_btn);
        idle(1000);
        assertTrue(AppConfig.getInstance().isLoggedIn());
        assertEquals(MainActivity.class.getName(), next(sms).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        Activity login = loggedOut(newWallet(), "13812340004");
        type(login, R.id.login_user_edit, "13812340004");
        click(login, R.id.login_forget);
        Activity screen = show(next(login));
        // Here the country is found by searching its dialling code, 86.
        pickCountry(screen, R.id.forget_choose_group, "China", "86");
        click(screen, R.id.forget_sure_btn);
        idle(1000);
        screen = show(next(screen));
        type(screen, R.id.sms_code_six, server().smsCode("13812340004", "2"));
        click(screen, R.id.sms_code_next);
        idle(1000);
        screen = show(next(screen));
        type(screen, R.id.update_pwd_password, "xyz789");
        click(screen, R.id.update_pwd_finish);
        idle(1000);
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
        // The login screen stays open behind the reset flow, so the new password is typed there.
        type(login, R.id.login_password, "xyz789");
        click(login, R.id.login_next_btn);
        idle(1000);
        assertTrue(AppConfig.getInstance().isLoggedIn());
    }

    @Test
    public void bindAnotherPhone() {
        Activity main = newWallet();
        registerFromMine(main, "13812340005", "abc123");
        Activity settings = show(new Intent(main, SettingActivity.class));
        click(settings, R.id.setting_phone_group);
        Intent open = next(settings);
        assertEquals(PhoneBindActivity.class.getName(), open.getComponent().getClassName());
        Activity bind = show(open);
        // With a null search, the Hong Kong row is tapped without filtering.
        pickCountry(bind, R.id.bind_choose_group, "Hong Kong", null);
        type(bind, R.id.bind_phone_edit, "13812340006");
        click(bind, R.id.bind_phone_get);
        idle(1000);
        type(bind, R.id.bind_vcode_edit, server().smsCode("13812340006", "3"));
        click(bind, R.id.bind_sure_btn);
        idle(1000);
        assertEquals(66, shadowOf(bind).getResultCode());
        assertEquals("13812340006", AppConfig.getInstance().getUserPhone());
    }

    @Test
    public void aNumberRetypedAfterAMistypeCanAskForACodeAgain() {
        Activity main = newWallet();
        Activity bind = show(new Intent(main, PhoneBindActivity.class));
        pickCountry(bind, R.id.bind_choose_group, "Hong Kong", null);
        type(bind, R.id.bind_phone_edit, "13812340008");
        click(bind, R.id.bind_phone_get);
        idle(1000);
        // An invalid number in between, then a valid new one: the get-code button must be enabled
        // again for the changed number even though a code was just requested.
        type(bind, R.id.bind_phone_edit, "1381234000x");
        type(bind, R.id.bind_phone_edit, "13812340009");
        assertTrue(bind.findViewById(R.id.bind_phone_get).isEnabled());
        // The user is not logged in, so Mine's head leads to register, where the same check is
        // repeated.
        click(mine(main), R.id.mine_head_unlogin);
        Activity register = show(next(main));
        pickCountry(register, R.id.register_choose_group, "China", null);
        type(register, R.id.register_phone_edit, "13812340010");
        click(register, R.id.register_phone_get);
        idle(1000);
        type(register, R.id.register_phone_edit, "1381234001x");
        type(register, R.id.register_phone_edit, "13812340011");
        assertTrue(register.findViewById(R.id.register_phone_get).isEnabled());
    }

    @Test
    public void trxAdvertShowsTheRewardAndRegisterPaysIt() throws Exception {
        // Turns the reward advert on. The first amount, 10_000_000, is shown below as 10 TRX
        // (scaled down by 1,000,000) and is also the balance expected after registering. The
        // finally block turns the advert off again so later tests on the same server don't meet
        // it.
        server().setActivity(true, new BigDecimal(10_000_000), new BigDecimal(100));
        try {
            Activity main = newWallet();
            Dialog advert = null;
            // Keeps the last showing dialog that holds the advert's get button; if there is none,
            // advert stays null and the next assertion fails.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && shown.findViewById(R.id.advertising_get_btn) != null) {
                    advert = shown;
                }
            }
            assertEquals("10" + main.getString(R.string.space_text) + "TRX",
                    ((TextView) advert.findViewById(R.id.advertising_trx_num)).getText().toString());
            advert.findViewById(R.id.advertising_get_btn).performClick();
            idle(500);
            Intent open = next(main);
            assertEquals(RegisterActivity.class.getName(), open.getComponent().getClassName());
            // Tapping the advert leaves its data in AppConfig, titled TRX.
            assertEquals("TRX", AppConfig.getInstance().getAdvertisingData().getTitle());
            register(show(open), "13812340007", "abc123");
            String trx = null;
            WalletDatabaseHelper db = WalletDatabaseHelper.getInstance();
            // Scans the first wallet's coins for TRX; if several match, the address of the last
            // one is kept.
            for (Coin coin : db.getCoinsOfWallet(db.getAllWallets().get(0))) {
                trx = "TRX".equals(coin.getCoinid()) ? coin.getAddress() : trx;
            }
            // The balance is in the same unit as the amount set above, so the full reward must
            // have reached this address.
            assertEquals(BigInteger.valueOf(10_000_000), server().balance("TRX", trx));
        } finally {
            server().setActivity(false, new BigDecimal(10_000_000), new BigDecimal(100));
        }
    }
}

/*
 * Drives the Me tab's settings jobs in Robolectric, one test per job, each starting from
 * MineFindSteps.main() and mostly reaching SettingActivity through settings(). Outcomes are read
 * from three places: intents queued on the shadow application, values stored in AppConfig, and the
 * latest toast. Language and unit changes end in an app restart, which restartLaunch polls for.
 * settle hands cleanup to MineFindSteps.settle after every test.
 */
package com.calrenor.links;

import static com.calrenor.links.MineFindSteps.PIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;

import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.view.find.BannerActivity;
import com.calrenor.links.view.login.MyStartActivity;
import com.calrenor.links.view.wallet.pin.PinCodeSettingActivity;

import java.io.File;

import com.calrenor.links.view.mine.AssociationActivity;
import com.calrenor.links.view.mine.help.HelpActivity;
import com.calrenor.links.view.mine.setting.LanguageActivity;
import com.calrenor.links.view.mine.setting.SettingActivity;
import com.calrenor.links.view.mine.setting.UnitActivity;
import com.calrenor.links.view.wallet.pin.PinCodeOldActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** From the Me tab: language, unit, PIN change, cache, help, about us, saving the share image. */
@RunWith(RobolectricTestRunner.class)
public class MineSettingsJobsTest {

    @After
    public void settle() {
        MineFindSteps.settle();
    }

    /** Me tab, then the settings button of its title bar. */
    private static Activity settings(MainActivity main) {
        StartApp.click(main, R.id.frame_mine);
        MineFindSteps.titleAction(main, R.id.mine_title);
        // The title-bar tap must come first, since open is given the class that tap is expected to
        // start.
        return MineFindSteps.open(SettingActivity.class);
    }

    /** Waits for the launch RestartService makes once the app's process has ended. */
    private static Intent restartLaunch() throws InterruptedException {
        // Polls at most 100 rounds; each round idles the looper through MineFindSteps.idle(100)
        // and then sleeps 50 ms of real time, so work on other threads has time to run.
        for (int i = 0; i < 100; i++) {
            MineFindSteps.idle(100);
            // getNextStartedActivity removes the intent it returns, so launches without the flag
            // are used up and skipped.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only a launch carrying FLAG_ACTIVITY_CLEAR_TASK counts as the restart; any nonzero
            // result of the bit test means the flag is set, and ordinary screen launches queued
            // earlier are passed over.
            if (started != null && (started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                return started;
            }
            Thread.sleep(50);
        }
        // After 100 rounds without a flagged launch, the test fails here instead of getting null.
        throw new AssertionError("no restart");
    }

    @Test
    public void languageRestartsTheAppInTheChosenLocale() throws Exception {
        Activity settings = settings(MineFindSteps.main());
        StartApp.click(settings, R.id.setting_language_group);
        Activity language = MineFindSteps.open(LanguageActivity.class);
        // The Korean row is picked, which is why the restarted splash is expected to report the
        // language code "ko".
        StartApp.click(language, R.id.language_kr_group);
        MineFindSteps.titleAction(language, R.id.language_title);
        // The choice takes effect only once the confirmation dialog is accepted.
        MineFindSteps.confirmDialog();
        Intent restart = restartLaunch();
        assertEquals(MyStartActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent is launched by hand so the new splash's resources can be checked for
        // the chosen locale.
        Activity splash = StartApp.show(restart);
        assertEquals("ko", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void unitIsStoredAndTheAppRestarts() throws Exception {
        Activity settings = settings(MineFindSteps.main());
        StartApp.click(settings, R.id.setting_unit_group);
        Activity unit = MineFindSteps.open(UnitActivity.class);
        StartApp.click(unit, R.id.unit_usd_group);
        MineFindSteps.titleAction(unit, R.id.unit_title);
        MineFindSteps.confirmDialog();
        assertEquals(MyStartActivity.class.getName(), restartLaunch().getComponent().getClassName());
        // The stored unit is compared with the usd_text resource, so the assertion holds whatever
        // that string reads in the current locale.
        assertEquals(unit.getString(R.string.usd_text), AppConfig.getInstance().getCoinUnit());
    }

    @Test
    public void pinIsChangedAfterTheOldOne() {
        Activity settings = settings(MineFindSteps.main());
        StartApp.click(settings, R.id.setting_pin_group);
        Activity old = MineFindSteps.open(PinCodeOldActivity.class);
        // The shared PIN is typed as the old one; only after that is PinCodeSettingActivity looked
        // for among the started intents.
        AccountSteps.pin(old, PIN);
        Intent next = MineFindSteps.started(PinCodeSettingActivity.class);
        assertEquals(PinCodeSettingActivity.class.getName(), next.getComponent().getClassName());
        Activity fresh = StartApp.show(next);
        // The new PIN is entered twice on the same screen before it is read back from AppConfig as
        // the raw code.
        AccountSteps.pin(fresh, "246802");
        AccountSteps.pin(fresh, "246802");
        assertEquals("246802", AppConfig.getInstance().getRawCode());
    }

    @Test
    public void clearCacheEmptiesTheCache() throws Exception {
        Activity settings = settings(MineFindSteps.main());
        // A file is planted in the cache directory so the clear has something visible to delete;
        // createNewFile returns false if the file already exists, which fails the test.
        File cached = new File(settings.getCacheDir(), "page.html");
        assertTrue(cached.createNewFile());
        StartApp.click(settings, R.id.setting_clear_group);
        assertFalse(cached.exists());
        assertEquals(settings.getString(R.string.clear_success), MineFindSteps.toast());
    }

    @Test
    public void helpCentreShowsItsThreeTabs() {
        Activity settings = settings(MineFindSteps.main());
        StartApp.click(settings, R.id.setting_help_group);
        Activity help = MineFindSteps.open(HelpActivity.class);
        ViewPager pager = help.findViewById(R.id.help_viewpager);
        // Exactly three pages are expected, one for each tab title checked below.
        assertEquals(3, pager.getAdapter().getCount());
        for (int title : new int[]{R.string.help_question, R.string.help_video, R.string.help_support}) {
            assertTrue(MineFindSteps.shows(help.findViewById(R.id.help_tabGroup), help.getString(title)));
        }
        int[] pages = {R.string.faq_backup_q, R.string.no_video_text, R.string.support_contact};
        for (int i = 0; i < pages.length; i++) {
            // Each page is selected and the looper idled before its text is searched for, so the
            // page's views can be built first.
            pager.setCurrentItem(i);
            MineFindSteps.idle(100);
            assertTrue(MineFindSteps.shows(pager, help.getString(pages[i])));
        }
    }

    @Test
    public void aboutUsOpensTheAboutPage() {
        MainActivity main = MineFindSteps.main();
        StartApp.click(main, R.id.frame_mine);
        StartApp.click(main, R.id.mine_association_group);
        Activity about = MineFindSteps.open(AssociationActivity.class);
        StartApp.click(about, R.id.association_link);
        Intent page = MineFindSteps.started(BannerActivity.class);
        assertEquals(BannerActivity.class.getName(), page.getComponent().getClassName());
        // Only the https scheme of the link is checked, not the full address.
        assertTrue(page.getStringExtra("hash_url").startsWith("https://"));
        // Showing the page checks that BannerActivity starts from this intent without throwing.
        StartApp.show(page);
    }

    @Test
    public void savingTheShareImageAsksForStorageThenSaves() {
        MainActivity main = MineFindSteps.main();
        StartApp.click(main, R.id.frame_mine);
        StartApp.click(main, R.id.mine_share_group);
        String save = main.getString(R.string.save_text);
        StartApp.tap(main.getWindow().getDecorView(), save);
        MineFindSteps.confirmDialog();
        // The save tap is expected to have requested storage permission; the request is read back
        // from the shadow activity.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Granting through the shadow application makes later permission checks pass, so the
        // second save needs no new request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the system's answer to the granting tap saves the image
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(main.getString(R.string.fancy_qr_code_save_success), MineFindSteps.toast());
        // Clearing the toast record means the next assertion can pass only on a toast from the
        // second save.
        ShadowToast.reset();
        StartApp.click(main, R.id.mine_share_group);
        StartApp.tap(main.getWindow().getDecorView(), save);
        MineFindSteps.confirmDialog();
        // No permission answer is given this time; with the permission already granted, the save
        // must go straight through.
        assertEquals(main.getString(R.string.fancy_qr_code_save_success), MineFindSteps.toast());
    }
}

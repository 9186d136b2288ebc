/*
 * Stores each language as LanguageActivity does, then opens fresh Settings and main screens and
 * checks that their title, language row and wallet tab show that language's words.
 */
package com.calrenor.links;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenor.links.utils.AppConfig;
import com.calrenor.links.view.mine.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With a language stored as LanguageActivity stores it, a screen opened after the
 * restart (its context made by LocaleUtils.updateLocale) shows its texts in that language: the
 * Settings title and rows, and the bottom tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageStringsTest {

    @Test
    public void settingsTitleFollowsTheChosenLanguage() {
        Context app = RuntimeEnvironment.getApplication();
        MineFindSteps.main();
        // Each row holds the stored language name, then the Settings title, the wallet tab text
        // and the language row text.
        String[][] cases = {{app.getString(R.string.zh), "设置", "钱包", "语言"},
                {app.getString(R.string.tw), "設定", "錢包", "語言"}, {app.getString(R.string.kr), "설정", "지갑", "언어"}};
        for (String[] c : cases) {
            // Stored before the screens open, since a screen takes its language from the context
            // it is built with.
            AppConfig.getInstance().setLanguage(c[0]);
            Activity settings = StartApp.show(new Intent(app, SettingActivity.class));
            assertTrue(c[0], shows(settings.findViewById(R.id.setting_title), c[1]));
            assertTrue(c[0], shows(settings.findViewById(R.id.setting_language_group), c[3]));
            // The bottom tab's label is checked on a freshly opened MainActivity.
            View tab = StartApp.show(new Intent(app, MainActivity.class)).findViewById(R.id.main_wallet_text);
            assertTrue(c[0], shows(tab, c[2]));
        }
    }

    /**
     * True when view is a TextView whose text equals text exactly, or when any child of a
     * ViewGroup, searched depth-first, does; false for any other view.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}

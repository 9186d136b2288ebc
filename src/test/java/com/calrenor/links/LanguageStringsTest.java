package com.calrenor.links;

import static org.junit.Assert.assertTrue;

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
 * Job 56: with a language stored as LanguageActivity stores it, a screen opened after the
 * restart (its context made by LocaleUtils.updateLocale) shows its texts in that language.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageStringsTest {

    @Test
    public void settingsTitleFollowsTheChosenLanguage() {
        Context app = RuntimeEnvironment.getApplication();
        String[][] cases = {{app.getString(R.string.zh), "设置"}, {app.getString(R.string.tw), "設定"},
                {app.getString(R.string.kr), "설정"}};
        for (String[] c : cases) {
            AppConfig.getInstance().setLanguage(c[0]);
            View title = StartApp.show(new Intent(app, SettingActivity.class)).findViewById(R.id.setting_title);
            assertTrue(c[0], shows(title, c[1]));
        }
    }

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

package com.calrenor.links.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleUtils {

    /**
     * A context whose resources follow language as AppConfig stores it ("zh", "zh-hant", "en",
     * "kr").
     */
    public static Context updateLocale(Context context, String language) {
        Locale locale = Locale.forLanguageTag("kr".equals(language) ? "ko" : language);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}

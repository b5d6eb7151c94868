/*
 * Applies a language code to the given Resources by copying their current configuration, adjusting
 * the copy, and pushing it back.
 */
package com.renvivex.lahm.Helper;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageHelper {

    public static void ChangeLang(Resources resources, String lang) {
        // lang must be non-null; any value other than "ar" re-applies the copied configuration
        // unchanged.
        Configuration config = new Configuration(resources.getConfiguration());
        // only Arabic switches the locale and layout direction
        if (lang.equals("ar")) {
            config.locale = new Locale("ar");
            config.setLayoutDirection(new Locale(lang));
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}

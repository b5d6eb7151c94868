package com.renvivex.lahm.Helper;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LanguageHelper {

    public static void ChangeLang(Resources resources, String lang) {
        Configuration config = new Configuration(resources.getConfiguration());
        // only Arabic switches the locale and layout direction
        int index = -1;
        switch (lang.hashCode()) {
            case 3121:
                if (lang.equals("ar")) {
                    index = 0;
                }
                break;
            default:
                break;
        }
        if (index == 0) {
            Locale locale2 = new Locale(lang);
            config.locale = new Locale("ar");
            config.setLayoutDirection(locale2);
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}

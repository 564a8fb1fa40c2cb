package com.norlanex.retailerengagement.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Gives an activity resources in the app's chosen language instead of the system's.
 */
public class MyContextWrapper extends ContextWrapper {

    public MyContextWrapper(Context base) {
        super(base);
    }

    @SuppressWarnings("deprecation")
    public static ContextWrapper wrap(Context context, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocales(new LocaleList(locale));
        configuration.setLayoutDirection(locale);
        Context configured = context.createConfigurationContext(configuration);
        // Resources of one configuration are shared, and AppController.setLang changes a screen's
        // resources in place: after a language switch the shared ones may still be in the other
        // language, so they are put back to this one.
        if (!configured.getResources().getConfiguration().getLocales().equals(configuration.getLocales())) {
            configured.getResources().updateConfiguration(configuration, configured.getResources().getDisplayMetrics());
        }
        return new MyContextWrapper(configured);
    }
}

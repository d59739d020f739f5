/*
 * Applies the chosen language as the app locale, always paired with country "IN". setLanguage
 * updates the application resources and the default locale through applyLocale. It then passes the
 * same language and country to the YYGlobals service binder when one exists and calls
 * ServerConfigLet.releaseConnection. wrapContext reads currentLocale, which applyLocale records,
 * to give contexts that locale.
 */
package com.eldatia.share.ui.user.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.eldatia.share.proto.ServerConfigLet;
import com.eldatia.share.proto.YYClientAidl;
import com.eldatia.share.proto.YYGlobals;
import com.eldatia.share.utils.prefs.AppPrefs;

import java.util.Locale;

import sg.bigo.common.AppContextHolder;

public final class LocaleManager {
    public static Locale currentLocale = Locale.ENGLISH;

    /**
     * Returns "none" when the stored setting is null or empty.
     */
    public static String getSavedLanguage() {
        String languageSetting = AppPrefs.getLanguageSetting();
        if (!(languageSetting == null || languageSetting.equals(""))) {
            return languageSetting;
        }
        return "none";
    }

    public static void setLanguage(String languageCode) {
        applyLocale(new Locale(languageCode, "IN"));
        // Failures from the service call or the connection release are caught and printed, and the
        // locale already applied stays in place.
        try {
            YYClientAidl serviceBinder = YYGlobals.getServiceBinder();
            if (serviceBinder != null) {
                serviceBinder.setLocale(languageCode, "IN");
            }
            ServerConfigLet.releaseConnection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context wrapContext(Context context) {
        // On API 17 and above, a new context is built from a copy of the configuration. Below
        // that, the given context's resources are changed in place and the same context is
        // returned.
        Locale.setDefault(currentLocale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(currentLocale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = currentLocale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return context;
    }

    public static void applyLocale(Locale locale) {
        Context context = AppContextHolder.getContext();
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The locale field is set on every API level. On N and above, the locale list is set as
        // well.
        configuration.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
            context.getApplicationContext().createConfigurationContext(configuration);
        }
        Locale.setDefault(locale);
        resources.updateConfiguration(configuration, displayMetrics);
        // This is stored last, so wrapContext only sees the locale once the resources have been
        // updated.
        currentLocale = locale;
    }
}

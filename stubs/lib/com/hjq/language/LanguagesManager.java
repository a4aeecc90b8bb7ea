/* Stand-in for MultiLanguages' LanguagesManager (com.hjq:language): the app's own UI language. */
package com.hjq.language;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The chosen locale is kept in SharedPreferences "language_setting"; with none chosen the app
 * follows the system language.
 */
public final class LanguagesManager {
    private static Application application;

    private LanguagesManager() {
    }

    /**
     * Remembers the application and gives its resources the chosen locale.
     */
    public static void init(Application app) {
        application = app;
        Locale locale = chosenLocale(app);
        if (locale != null) {
            update(app, locale);
        }
    }

    /**
     * Returns a context whose configuration has the chosen locale, or the context itself when the
     * system language is followed.
     */
    public static Context attach(Context context) {
        Locale locale = chosenLocale(context);
        if (locale == null) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Follows the system language again; true when an app language was set before.
     */
    public static boolean setSystemLanguage(Context context) {
        if (chosenLocale(context) == null) {
            return false;
        }
        preferences(context).edit().clear().apply();
        update(context, Resources.getSystem().getConfiguration().locale);
        return true;
    }

    /**
     * Chooses the locale; true when it differs from the one chosen before.
     */
    public static boolean setAppLanguage(Context context, Locale locale) {
        if (locale.equals(chosenLocale(context))) {
            return false;
        }
        preferences(context).edit()
                .putString("language", locale.getLanguage())
                .putString("country", locale.getCountry())
                .apply();
        update(context, locale);
        return true;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("language_setting", Context.MODE_PRIVATE);
    }

    private static Locale chosenLocale(Context context) {
        SharedPreferences preferences = preferences(context);
        String language = preferences.getString("language", null);
        return language == null ? null : new Locale(language, preferences.getString("country", ""));
    }

    /** Gives the context's and the application's resources the locale. */
    private static void update(Context context, Locale locale) {
        updateResources(context.getResources(), locale);
        if (application != null) {
            updateResources(application.getResources(), locale);
        }
    }

    private static void updateResources(Resources resources, Locale locale) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}

/*
 * Answers language and region questions from the JVM default Locale, which is read fresh on every
 * call so a locale change is seen.
 */
package com.dratedex.nhkradio.util;

import java.util.Locale;

/**
 * Questions about the default Locale.
 */
public final class LocaleUtils {

    public static boolean isChineseLocale() {
        // Only the language is compared, so zh-TW counts as Chinese too.
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * True when the region is mainland China (CN).
     */
    public static boolean isMainland() {
        return "CN".equals(getRegionCode());
    }

    /**
     * The region code, e.g. "TW"; empty when the locale names none.
     */
    public static String getRegionCode() {
        return Locale.getDefault().getCountry();
    }
}

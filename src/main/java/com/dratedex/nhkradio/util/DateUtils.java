/*
 * Turns dates into text with a SimpleDateFormat pattern, either for a given Date or for today
 * shifted by some days.
 */
package com.dratedex.nhkradio.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates with a SimpleDateFormat pattern, in the default time zone.
 */
public final class DateUtils {

    /**
     * Today moved by days, e.g. (-8, "yyyyMMdd") gives the date eight days ago.
     */
    public static String formatDateOffset(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_MONTH carries over month and year ends; a negative count goes back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return formatDate(calendar.getTime(), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}

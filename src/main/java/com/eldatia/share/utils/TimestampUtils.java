/*
 * Builds a compact local timestamp string for the current moment and tests whether two calendars
 * fall on the same calendar day.
 */
package com.eldatia.share.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimestampUtils {

    /**
     * Formatter used for the current timestamp string.
     */
    final static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());

    public static String currentTimestamp() {
        return timestampFormat.format(new Date());
    }

    public static boolean isSameDay(Calendar a_calendar1, Calendar a_calendar2) {
        // A null on either side gives false; era, year and day of year are read in each calendar's
        // own time zone.
        return a_calendar1 != null && a_calendar2 != null && a_calendar1.get(Calendar.ERA) == a_calendar2.get(Calendar.ERA)
                && a_calendar1.get(Calendar.YEAR) == a_calendar2.get(Calendar.YEAR)
                && a_calendar1.get(Calendar.DAY_OF_YEAR) == a_calendar2.get(Calendar.DAY_OF_YEAR);
    }
}

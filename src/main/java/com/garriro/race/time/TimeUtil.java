/*
 * Formats and compares dates through SimpleDateFormat with the US locale, creating a new formatter
 * on every call so none is shared between threads.
 */
package com.garriro.race.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts: the install time, and dates compared in a given format.
 */
public class TimeUtil {

    public static String currentTime() {
        // Device local time as year-month-day and 24-hour hour:minute:second.
        return offsetDate(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The date written in the given format.
     */
    public static String offsetDate(Date date, String format) {
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /**
     * Below 0 when date a is earlier than b, 0 when equal, above 0 when later; both are read in
     * the given format, which throws ParseException when one does not fit it.
     */
    public static int compareDate(String a, String b, String format) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
        // The parsed instants are compared, not the texts, so two texts that read as the same
        // moment give 0.
        return f.parse(a).compareTo(f.parse(b));
    }
}

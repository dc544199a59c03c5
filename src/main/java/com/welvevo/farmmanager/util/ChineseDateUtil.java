/*
 * Converts between timestamp text and the date texts of the screens. Every format method goes
 * through format, which parses the number, scales seconds to milliseconds and applies a
 * SimpleDateFormat pattern. ParseDateToSeconds reads a date text back into seconds, field by
 * field, with a Calendar. FormatTimestamp, toTimestamp and formatDate are plain aliases.
 */
package com.welvevo.farmmanager.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date text for the screens and back. Timestamps come as decimal text, either in seconds (server
 * fields) or in milliseconds (System.currentTimeMillis()); values of 10^11 and more are taken as
 * milliseconds. Times are in the device's time zone.
 */
public class ChineseDateUtil {

    /**
     * Example: 1000000000 is below the cutoff and is multiplied by 1000, while 1000000000000 is
     * above it and is used as it is.
     */
    private static final long MILLIS_FROM = 100000000000L;
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    /**
     * "yyyy/MM/dd HH:mm", the form of the time fields (the same as the time picker writes).
     */
    public static String formatDateTime(String timestamp) {
        return format(timestamp, "yyyy/MM/dd HH:mm");
    }

    public static String formatTimestamp(String timestamp) {
        return formatDateTime(timestamp);
    }

    /**
     * Seconds of a date text, see {@link #parseDateToSeconds(String)}.
     */
    public static long toTimestamp(String text) {
        return parseDateToSeconds(text);
    }

    /**
     * "yyyy-MM-dd", the form of the calendar's day keys.
     */
    public static String formatYmdDash(String timestamp) {
        return format(timestamp, "yyyy-MM-dd");
    }

    /**
     * "yyyy/MM/dd", the form of the date fields.
     */
    public static String formatYmdSlash(String timestamp) {
        return format(timestamp, "yyyy/MM/dd");
    }

    public static String formatDate(String timestamp) {
        return formatYmdSlash(timestamp);
    }

    /**
     * "HH:mm".
     */
    public static String formatTimeOfDay(String timestamp) {
        return format(timestamp, "HH:mm");
    }

    /**
     * "yyyyMMddHHmm", used in default names.
     */
    public static String formatCompactDateTime(String timestamp) {
        return format(timestamp, "yyyyMMddHHmm");
    }

    /**
     * Seconds since the epoch of a date text. The numbers are read in the order year, month, day,
     * hour, minute, second, whatever separates them; a run of more digits than a field holds is
     * split into two-digit fields, so "2018/0501" is 1 May 2018 and "2018/05/3123:59:59" is
     * 31 May 23:59:59. Missing fields are the start of the period ("2018/05" is 1 May 00:00).
     * A text without digits gives 0.
     */
    public static long parseDateToSeconds(String text) {
        Matcher matcher = DIGITS.matcher(text);
        // Defaults are month 1, day 1 and time 0, so missing trailing fields mean the start of the
        // period. The year's 0 is never used, because an empty parse returns early.
        int[] fields = {0, 1, 1, 0, 0, 0};
        int index = 0;
        while (matcher.find() && index < fields.length) {
            String run = matcher.group();
            if (index == 0) {
                // The first run gives at most four digits to the year, and any rest goes on into
                // month and the later fields.
                int yearLength = Math.min(4, run.length());
                fields[index++] = Integer.parseInt(run.substring(0, yearLength));
                run = run.substring(yearLength);
            }
            // Runs longer than two digits are cut into two-digit fields. Trace of "0501": 05
            // becomes the month, then "01" has length 2, leaves the loop and becomes the day.
            while (run.length() > 2 && index < fields.length) {
                fields[index++] = Integer.parseInt(run.substring(0, 2));
                run = run.substring(2);
            }
            if (run.length() > 0 && index < fields.length) {
                fields[index++] = Integer.parseInt(run);
            }
        }
        if (index == 0) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        // Clear drops the current time, milliseconds included, so only the parsed fields count.
        calendar.clear();
        // Calendar months start at zero, hence the minus one. In the default lenient mode an
        // out-of-range value such as month 13 rolls over into the next year.
        calendar.set(fields[0], fields[1] - 1, fields[2], fields[3], fields[4], fields[5]);
        return calendar.getTimeInMillis() / 1000L;
    }

    private static String format(String timestamp, String pattern) {
        // A null or non-numeric timestamp throws here. Math.abs lets negative values use the same
        // cutoff.
        long value = Long.parseLong(timestamp.trim());
        long millis = Math.abs(value) >= MILLIS_FROM ? value : value * 1000L;
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}

/*
 * Formats and parses dates with java.util.Calendar and a new SimpleDateFormat per call, so no
 * formatter is shared between threads. Today, yesterday, the day before yesterday and the month
 * start are all computed with Calendar, then formatted with the day pattern.
 */
package com.welvevo.farmmanager.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar helpers; date texts are "yyyy-MM-dd" in the device's time zone, months are 1 to 12.
 */
public class TimeUtils {

    private static final String DAY = "yyyy-MM-dd";

    public static String getCurrentDate() {
        return formatDate(new Date(), DAY);
    }

    public static String getToday() {
        return getCurrentDate();
    }

    /**
     * A day of the current month (today).
     */
    public static String getCurrentMonth() {
        return getCurrentDate();
    }

    /**
     * The first day of the current month.
     */
    public static String getMonthStart() {
        Calendar calendar = Calendar.getInstance();
        // Only the day field changes; the time of day stays, and the day pattern drops it anyway.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return formatDate(calendar.getTime(), DAY);
    }

    /**
     * Yesterday: with today and the day before yesterday, a day on which odd jobs may still be
     * recorded.
     */
    public static String getInitialDate() {
        return formatDate(addDays(new Date(), -1), DAY);
    }

    /**
     * The day before yesterday.
     */
    public static String getFallbackDate() {
        return formatDate(addDays(new Date(), -2), DAY);
    }

    public static int getCurrentYear() {
        return getYear(new Date());
    }

    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Month of the date, 1 for January.
     */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, hence the +1.
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getDaysInMonth(String year, String month) {
        // Both texts are trimmed before parsing; non-numeric text throws NumberFormatException.
        return getDaysInMonth(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()));
    }

    /**
     * Days of the month (month 1 to 12), leap years counted.
     */
    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the given year, month and day define the
        // instant.
        calendar.clear();
        // The month is converted to Calendar's zero base; February then gives 29 in a leap year
        // and 28 otherwise.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The date of the text in the pattern, or null when the text does not match it.
     */
    public static Date parseDate(String text, String pattern) {
        try {
            // Locale.US keeps ASCII digits and English names whatever the device language; parsing
            // is lenient, so month 13 rolls into January of the next year, and text after a match
            // is ignored.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // add carries into larger fields, so one day before the 1st of a month is the last day of
        // the previous month, and it crosses year ends the same way.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static String formatDate(Date date, String pattern) {
        // Locale.US keeps the output in ASCII digits and English names on every device.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}

/*
 * Checks ChineseDateUtil's conversions between server timestamps and the text the screens show and
 * send back. The seconds helper turns a local date and time into epoch seconds, and the tests
 * compare the utility's output against it. They cover formatting of both seconds and milliseconds,
 * a round trip from formatted text back to seconds, and the separator variants the month screens
 * build.
 */
package com.welvevo.farmmanager.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChineseDateUtilTest {

    private static long seconds(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, including milliseconds, so the result has no leftover parts
        // of the current time.
        calendar.clear();
        // Calendar months count from 0, so May is set as 4.
        calendar.set(year, month - 1, day, hour, minute, second);
        // Integer division drops the milliseconds, which clear() has already set to zero.
        return calendar.getTimeInMillis() / 1000L;
    }

    /** Server times come in seconds, the device's own clock in milliseconds: both give the same day. */
    @Test
    public void secondsAndMillisecondsFormatAlike() {
        long s = seconds(2018, 5, 12, 10, 30, 0);
        assertEquals("2018-05-12", ChineseDateUtil.formatYmdDash(String.valueOf(s)));
        // The same moment given as seconds and as milliseconds must both give 2018-05-12, so the
        // utility has to tell the two units apart.
        assertEquals("2018-05-12", ChineseDateUtil.formatYmdDash(String.valueOf(s * 1000L)));
        assertEquals("2018/05/12", ChineseDateUtil.formatYmdSlash(String.valueOf(s)));
        assertEquals("2018/05/12 10:30", ChineseDateUtil.formatDateTime(String.valueOf(s * 1000L)));
    }

    /** A time field's text goes back to the server as the seconds it shows. */
    @Test
    public void shownTimeParsesBackToItsSeconds() {
        long s = seconds(2018, 5, 12, 10, 30, 0);
        // The round trip only works because the time has zero seconds, as the shown text stops at
        // minutes.
        assertEquals(s, ChineseDateUtil.parseDateToSeconds(ChineseDateUtil.formatDateTime(String.valueOf(s))));
    }

    /** The month screens glue "01" or "/01" to "yyyy/MM" or "yyyy-MM"; every form is the first of the month. */
    @Test
    public void monthStartParsesWithOrWithoutSeparator() {
        long first = seconds(2018, 5, 1, 0, 0, 0);
        assertEquals(first, ChineseDateUtil.parseDateToSeconds("2018/05/01"));
        assertEquals(first, ChineseDateUtil.parseDateToSeconds("2018-05-01"));
        // "2018/0501" is what gluing "01" to "2018/05" gives, with no separator before the day.
        assertEquals(first, ChineseDateUtil.parseDateToSeconds("2018/0501"));
        assertEquals(first, ChineseDateUtil.parseDateToSeconds("2018-0501"));
    }

    /** The end of a month range is sent with or without a space before the time. */
    @Test
    public void monthEndParsesWithOrWithoutSpace() {
        long end = seconds(2018, 5, 31, 23, 59, 59);
        assertEquals(end, ChineseDateUtil.parseDateToSeconds("2018/05/31 23:59:59"));
        // Gluing " 23:59:59" without its space gives "2018/05/3123:59:59", which must still read
        // as May 31.
        assertEquals(end, ChineseDateUtil.parseDateToSeconds("2018/05/3123:59:59"));
    }
}

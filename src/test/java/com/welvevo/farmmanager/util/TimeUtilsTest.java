/*
 * Checks TimeUtils' month and date helpers used for month ranges and calendar bounds. Months are
 * 1-based at this API, leap years are handled, and parsed dates read back and shift by whole days.
 */
package com.welvevo.farmmanager.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    /** Month ranges end on the month's last day, leap years included; months are 1-based. */
    @Test
    public void daysInMonthCountsLeapYears() {
        // The string and int overloads must agree; 2016 is a leap year, so February has 29 days.
        assertEquals(29, TimeUtils.getDaysInMonth("2016", "02"));
        assertEquals(28, TimeUtils.getDaysInMonth(2018, 2));
        assertEquals(30, TimeUtils.getDaysInMonth(2018, 4));
        assertEquals(31, TimeUtils.getDaysInMonth(2018, 12));
    }

    /** The statistics screen starts at the first day of the month it shows. */
    @Test
    public void monthStartIsTheFirstOfTheCurrentMonth() {
        String today = TimeUtils.getCurrentMonth();
        // The first eight characters are the year, the month and both separators, so replacing the
        // day with "01" must give the month start.
        assertEquals(today.substring(0, 8) + "01", TimeUtils.getMonthStart());
    }

    /** The calendar bounds come from "yyyy/MM/dd" text and read back as 1-based months. */
    @Test
    public void slashDateParsesToYearAndMonth() {
        java.util.Date date = TimeUtils.parseDate("2017/03/15", "yyyy/MM/dd");
        assertEquals(2017, TimeUtils.getYear(date));
        assertEquals(3, TimeUtils.getMonth(date));
        // Going back five days from March 15 lands on March 10, with formatDate using the pattern
        // it is given.
        assertEquals("2017-03-10", TimeUtils.formatDate(TimeUtils.addDays(date, -5), "yyyy-MM-dd"));
    }
}

/*
 * Builds five NumberPicker wheels in a horizontal row and keeps the day wheel's maximum in step
 * with the chosen year and month. Callers set the wheels with init, read them back through
 * getCalendarData or getSelectorTime, and turn them off and on with pause and resume. The hour and
 * minute wheels are always read, even when they are hidden.
 */
package com.welvevo.farmmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date wheels (year, month, day) of the time popup, Gregorian calendar only, plus hour and minute
 * wheels when setIsNeedSf(true). The day wheel follows the length of the chosen month.
 */
public class GregorianLunarCalendarView extends LinearLayout {

    private static final int MIN_YEAR = 1970;
    private static final int MAX_YEAR = 2100;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public GregorianLunarCalendarView(Context context) {
        super(context);
        initView();
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Pads months, days, hours and minutes to two digits using US digits, so 5 shows as 05
        // whatever the device locale; the year wheel has no formatter.
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };
        yearPicker = addPicker(MIN_YEAR, MAX_YEAR, null);
        monthPicker = addPicker(1, 12, twoDigits);
        dayPicker = addPicker(1, 31, twoDigits);
        hourPicker = addPicker(0, 23, twoDigits);
        minutePicker = addPicker(0, 59, twoDigits);
        // Only changes of year or month recompute the day range. The year matters for February:
        // 2024 gives 29 days, 2023 gives 28.
        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(monthLength);
        monthPicker.setOnValueChangedListener(monthLength);
    }

    private NumberPicker addPicker(int min, int max, NumberPicker.Formatter formatter) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setFormatter(formatter);
        // Blocks focus on the picker's inner text field, so the wheels can only be turned, not
        // typed into, and no keyboard opens.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 shares the row equally among the visible wheels; GONE wheels take
        // no share.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void updateDayRange() {
        Calendar month = Calendar.getInstance();
        // clear drops the time fields, and day 1 keeps the date inside the chosen month; a day of
        // 31 would roll February over into March.
        month.clear();
        month.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // NumberPicker clamps its current value to the new maximum, so day 31 becomes 30 when the
        // month moves to April.
        dayPicker.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Whether the hour and minute wheels are shown.
     */
    public void setIsNeedSf(boolean isNeedSf) {
        hourPicker.setVisibility(isNeedSf ? VISIBLE : GONE);
        minutePicker.setVisibility(isNeedSf ? VISIBLE : GONE);
    }

    /**
     * Turns the wheels to the current date and time.
     */
    public void init() {
        Calendar now = Calendar.getInstance();
        yearPicker.setValue(now.get(Calendar.YEAR));
        // Calendar months are 0-based while the wheel shows 1 to 12, hence +1 here and -1 when the
        // value is read back.
        monthPicker.setValue(now.get(Calendar.MONTH) + 1);
        // The day range is set before the day, so today's day is not clamped by a stale shorter
        // maximum, such as 28 left over from February.
        updateDayRange();
        dayPicker.setValue(now.get(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(now.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(now.get(Calendar.MINUTE));
    }

    /**
     * Holds the wheels still: they take no input until resume.
     */
    public void pause() {
        setWheelsEnabled(false);
    }

    public void resume() {
        setWheelsEnabled(true);
    }

    private void setWheelsEnabled(boolean enabled) {
        // Covers every wheel, including hidden hour and minute wheels, since all of them are
        // children of this layout.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    public CalendarData getCalendarData() {
        Calendar calendar = Calendar.getInstance();
        // Cleared first, so seconds and milliseconds are 0 and the result depends only on the
        // wheels.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                hourPicker.getValue(), minutePicker.getValue());
        // The wrapper holds this very Calendar instance, so the caller receives it directly.
        return new CalendarData(calendar);
    }

    /**
     * The time of the hour and minute wheels, "HH:mm".
     */
    public String getSelectorTime() {
        return String.format(Locale.US, "%02d:%02d", hourPicker.getValue(), minutePicker.getValue());
    }

    public static class CalendarData {

        private final Calendar calendar;

        CalendarData(Calendar calendar) {
            this.calendar = calendar;
        }

        public Calendar getCalendar() {
            return calendar;
        }
    }
}

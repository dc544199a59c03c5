/*
 * Checks that the time popup's save button hands the date and time set on its wheels, formatted,
 * to the listener.
 */
package com.welvevo.farmmanager.view.popup;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.activity.AboutWeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectTimePopupWindowTest {

    /** Save hands on the date and time the wheels show, as "yyyy/MM/dd HH:mm". */
    @Test
    public void saveGivesTheShownDateAndTime() {
        AboutWeActivity activity = Robolectric.buildActivity(AboutWeActivity.class).setup().get();
        SelectTimePopupWindow popup = new SelectTimePopupWindow(activity, true);
        // A one-slot array lets the anonymous listener store the result, because it may only
        // capture effectively final locals.
        final String[] selected = new String[1];
        popup.setOnTimeSelectListener(new SelectTimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelected(String selectedTime) {
                selected[0] = selectedTime;
            }
        });
        ViewGroup wheels = (ViewGroup) popup.getContentView().findViewById(R.id.calendar_view);
        // The test assumes this order: year, month, day, hour, minute, one NumberPicker per child
        // of calendar_view.
        int[] shown = {2020, 3, 5, 8, 7};
        for (int i = 0; i < shown.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(shown[i]);
        }

        popup.getContentView().findViewById(R.id.tv_save).performClick();

        // Month 3, hour 8 and minute 7 are expected zero-padded, as 03, 08 and 07.
        assertEquals("2020/03/05 08:07", selected[0]);
    }
}

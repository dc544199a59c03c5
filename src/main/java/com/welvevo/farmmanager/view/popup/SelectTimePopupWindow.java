/*
 * Bottom popup holding a calendar view. The save button formats the chosen date as year/month/day
 * with a two-digit month and day, optionally appends the view's time string, passes the result to
 * the listener and dismisses the popup. The cancel button only dismisses. The base constructor
 * inflates the layout from getLayoutId, so contentView exists before initView looks up views in
 * it.
 */
package com.welvevo.farmmanager.view.popup;

import android.view.View;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.UiUtils;
import com.welvevo.farmmanager.view.GregorianLunarCalendarView;

import java.util.Calendar;

public class SelectTimePopupWindow extends BasePopupWindow {

    private OnTimeSelectListener timeListener;
    private GregorianLunarCalendarView calendarView;

    public SelectTimePopupWindow(BaseActivity activity, boolean isNeedSf) {
        // isNeedSf decides whether the calendar shows a time part and whether the saved string
        // includes it.
        super(activity);
        initView(isNeedSf);
    }

    public SelectTimePopupWindow(BaseActivity activity) {
        super(activity);
        initView(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_window_select_time;
    }

    private void initView(final boolean showTime){
        calendarView = (GregorianLunarCalendarView)contentView.findViewById(R.id.calendar_view);
        calendarView.setIsNeedSf(showTime);
        // init also runs in showWithTime each time the popup opens.
        calendarView.init();
        //保存
        contentView.findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeListener != null){
                    String selectorTime;
                    GregorianLunarCalendarView.CalendarData calendarData = calendarView.getCalendarData();
                    selectorTime = calendarView.getSelectorTime();
                    Calendar c = calendarData.getCalendar();
                    // Calendar.MONTH counts from zero, hence the +1 before padding, so month index
                    // 0 and day 7 become "01" and "07". With showTime, a space and the calendar's
                    // time string are appended.
                    String currentSelector = String.format("%s/%s/%s", c.get(Calendar.YEAR), StringUtils.padStart(String.valueOf(c.get(Calendar.MONTH) + 1), 2, "0"),StringUtils.padStart(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), 2, "0"));
                    if (showTime)
                        currentSelector += " "+selectorTime;
                    timeListener.onTimeSelected(currentSelector);
                }

                // The popup closes after save whether or not a listener is set.
                if(isShowing())
                    dismiss();

            }
        });

        //取消
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isShowing()){
                    dismiss();
                }
            }
        });

    }

    /**
     * Opens only when not already showing: it hides the keyboard first so the resize does not
     * fight the popup, re-initialises the calendar and then dims the activity through showPopup.
     */
    public void showWithTime(View view, String time){
        if (!isShowing()) {
            UiUtils.hideKeyboard(activity);
            calendarView.init();
            showPopup(view);
        }

    }

    private void pauseCalendar(){
        calendarView.pause();
    }

    private void resumeCalendar(){
        calendarView.resume();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener){
        timeListener = listener;
    }

    public interface OnTimeSelectListener {

        void onTimeSelected(String selectedTime);
    }
}

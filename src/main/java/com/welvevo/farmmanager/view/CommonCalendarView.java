/*
 * Shows a pageable month calendar: one grid page per month between a start and an end month, with
 * arrow buttons and a title showing the current page's year/month. After the layout is inflated,
 * initCalendar installs a CalendarListener (or a no-op one), reads its data map once and builds a
 * MonthPagerAdapter, which prepares every month's CuttingLineGridView and DayAdapter up front.
 * Tapping a day, and redrawing the selected day, reports the date to the listener. A
 * RecordOddJobsEvent on RxBus resets each attached page's selection to today and replaces its
 * data. Swipes and arrow presses against either end show a "no more" toast.
 */
package com.welvevo.farmmanager.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.event.RecordOddJobsEvent;
import com.welvevo.farmmanager.util.RxSchedulers;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.ToastUtils;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.TimeUtils;
import com.welvevo.farmmanager.util.RxBus;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommonCalendarView extends FrameLayout implements View.OnClickListener {
    /**
     * Holds the bus subscription of every attached page; destroyItem removes one page's entry, and
     * onDetachedFromWindow clears them all.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * Read by the adapter's constructor, by getCount and by initCalendar's title, so the bounds
     * take effect only if set before initCalendar; null keeps the defaults (the listener's max
     * year, the current year and month).
     */
    private Date maxDate;
    private Date minDate;

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    /**
     * Callbacks the calendar drives. getDataMap is read once per initCalendar, with keys in
     * year-MM form. onDateSelected fires when the month has no data; otherwise
     * onDateSelectedWithData receives the whole month's list. decorateDayView is called once per
     * item of that list for every bound day cell.
     */
    public interface CalendarListener {


        /**
         * 获取实时数据map
         *
         * @return 实时数据集合
         */
        Map<String, List> getDataMap();

        /**
         * 日期被选择了
         *
         * @param year
         * @param monthOfYear 一月份为1
         * @param dayOfMonth
         */
        void onDateSelected(int year, int monthOfYear, int dayOfMonth);


        /**
         * 获取月历能显示的最大年份
         */
        int getMaxYear();


        /**
         * 日期被选择了
         *
         * @param year
         * @param monthOfYear
         * @param dayOfMonth
         */
        void onDateSelectedWithData(int year, int monthOfYear, int dayOfMonth, List data);

        /**
         * 修饰每一天的view，也可以在onDateSelectedWithData回调中修饰
         *
         * @param decorateData  每一天日历上的数据，在getDataMap里设置
         * @param dayView       当前日期的view
         * @param year
         * @param month
         * @param day
         */
        void decorateDayView(Object decorateData, View dayView, int year, int month, int day);

        /**
         * Receives the new year/MM title after each page selection.
         */
        void onTitleChanged(String newText);
    }

    private WrapContentHeightViewPager viewPager;
    private ImageButton rightMonthBtn;
    private TextView monthTitleView;
    private ImageButton leftMonthBtn;
    private CalendarListener listener;
    /**
     * Snapshot of listener.getDataMap() taken in initCalendar; each DayAdapter fetches its month's
     * list from it once, when constructed.
     */
    private Map<String, List> dataMap;
    private MonthPagerAdapter adapter;
    /**
     * Page views by position, filled for every position by initPages, so instantiateItem normally
     * reuses them instead of inflating.
     */
    private SparseArray<CuttingLineGridView> gridViews = new SparseArray<>();
    /**
     * The bus subscription of each attached page, ended when the page is destroyed.
     */
    private SparseArray<rx.Subscription> pageSubscriptions = new SparseArray<>();
    /**
     * Set by the scroll-state listener: false while a drag is in progress, true once the pager
     * settles or reports idle, so the edge toast shows at most once per drag.
     */
    private boolean noMoreNotified = false;
    /**
     * Edge counters for the arrow buttons. A value of 1 means the pager rests on that edge page; a
     * press there raises it to 2, which shows the toast and drops it back to 1.
     */
    private int leftOverscrollCount = 0;
    private int rightOverscrollCount = 0;
    private Context context;


    public CommonCalendarView(Context context) {
        this(context, null);
    }

    public CommonCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    /**
     * 设置显示数据的listener
     *
     * @param listener
     */

    public void setDataListener(CalendarListener listener) {
        // Opens on the last page, titled with maxDate's month.
        initCalendar(listener, true);
    }

    /**
     * 设置显示数据的listener
     *
     * @param listener
     */

    public void initCalendar(CalendarListener listener, boolean isMaxDate) {
        // A null listener becomes a no-op one whose max year is next year, so the rest of the
        // class can call this.listener without null checks.
        if (listener == null) {
            this.listener = new CalendarListener() {
                @Override
                public Map<String, List> getDataMap() {
                    return null;
                }

                @Override
                public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {

                }

                @Override
                public int getMaxYear() {
                    return TimeUtils.getCurrentYear() + 1;
                }

                @Override
                public void onDateSelectedWithData(int year, int monthOfYear, int dayOfMonth, List data) {

                }

                @Override
                public void decorateDayView(Object decorateData, View dayView, int year, int month, int day) {

                }

                @Override
                public void onTitleChanged(String newText) {

                }
            };
        } else {
            this.listener = listener;
        }
        dataMap = this.listener.getDataMap();
        // The adapter constructor already calls getCount and creates every page's DayAdapter,
        // which read listener, dataMap, maxDate and minDate, so all of these must be set by this
        // point.
        adapter = new MonthPagerAdapter(context);
        // Reverse drawing order draws lower positions on top, so the outgoing page covers the
        // incoming one that FadeScaleTransformer holds in place and fades in.
        viewPager.setPageTransformer(true, new FadeScaleTransformer());
        // Keeps one neighbour attached on each side; pages further away are destroyed and lose
        // their bus subscriptions.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        if (isMaxDate) {
            // Same year/two-digit-month format as getPageTitle, e.g. month 3 of year Y becomes
            // "Y/03".
            monthTitleView.setText(String.format("%s/%s",
                    TimeUtils.getYear(maxDate),
                    StringUtils.padStart(String.valueOf(TimeUtils.getMonth(maxDate)), 2, "0")));
            // Jumps to the last page and arms the right counter, so the first right-arrow press
            // there already shows the toast.
            viewPager.setCurrentItem(adapter.getCount() - 1, true);
            rightOverscrollCount = 1;
            viewPager.setPageIndex(adapter.getCount() - 1);
        } else {
            // The pager stays on page 0, the minDate month. The left counter is not armed here, so
            // at page 0 the first left press only arms it and the second shows the toast.
            monthTitleView.setText(String.format("%s/%s",
                    TimeUtils.getYear(minDate),
                    StringUtils.padStart(String.valueOf(TimeUtils.getMonth(minDate)), 2, "0")));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }


            @Override
            public void onPageSelected(int position) {
                monthTitleView.setText(adapter.getPageTitle(position));
                CommonCalendarView.this.listener.onTitleChanged(monthTitleView.getText().toString());
                viewPager.setPageIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                switch (state) {
                    // A drag goes DRAGGING, then either SETTLING and IDLE, which stays silent
                    // because SETTLING set noMoreNotified, or straight to IDLE. Only the second
                    // path, ending on the first or last page, shows the toast; either path re-arms
                    // the counter of an edge page.
                    case ViewPager.SCROLL_STATE_IDLE:
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                            rightOverscrollCount = 1;
                        }
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1
                                && !noMoreNotified) {
                            ToastUtils.showToast(context, context.getString(R.string.calendar_no_more));
                        }

                        if (viewPager.getCurrentItem() == 0) {
                            leftOverscrollCount = 1;
                        }
                        if (viewPager.getCurrentItem() == 0 && !noMoreNotified) {
                            ToastUtils.showToast(context, context.getString(R.string.calendar_no_more));
                        }

                        noMoreNotified = true;
                        break;

                    case ViewPager.SCROLL_STATE_DRAGGING:
                        noMoreNotified = false;
                        // A drag leaves the edge, so the button counters are disarmed; IDLE arms
                        // them again on an edge page.
                        leftOverscrollCount = 0;
                        rightOverscrollCount = 0;

                        break;

                    case ViewPager.SCROLL_STATE_SETTLING:
                        noMoreNotified = true;
                        break;
                }

            }
        });
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the screen ends the pages' bus subscriptions.
        subscriptions.clear();
    }

    /**
     * Inflates the calendar layout into this view and wires the arrow buttons. The framework calls
     * this after building the view from XML, and initCalendar dereferences viewPager and
     * monthTitleView, so initCalendar must run after this point.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.activity_page_calendar_price, this, true);
        viewPager = (WrapContentHeightViewPager) view.findViewById(R.id.viewPager);
        rightMonthBtn = (ImageButton) view.findViewById(R.id.right_month_btn);
        monthTitleView = (TextView) view.findViewById(R.id.month_tv);
        leftMonthBtn = (ImageButton) view.findViewById(R.id.left_month_btn);

        leftMonthBtn.setOnClickListener(this);
        rightMonthBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_month_btn:
                // setCurrentItem clamps to the valid range, so at page 0 the page stays put and
                // getCurrentItem still reports 0, which lets the counter climb to 2.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
                if (viewPager.getCurrentItem() == 0) {
                    leftOverscrollCount++;
                }
                // Trace from page 1: the first press moves to page 0 and raises the counter to 1
                // (IDLE also sets 1 after settling). The next press makes it 2, shows the toast
                // and resets it to 1, so each further press toasts again.
                if (leftOverscrollCount == 2) {
                    ToastUtils.showToast(context, context.getString(R.string.calendar_no_more));
                    leftOverscrollCount = 1;
                }
                // Leaving the right edge disarms the right counter.
                rightOverscrollCount = 0;
                break;
            case R.id.right_month_btn:

                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                    rightOverscrollCount++;
                }
                if (rightOverscrollCount == 2) {
                    ToastUtils.showToast(context, context.getString(R.string.calendar_no_more));
                    rightOverscrollCount = 1;
                }
                // Mirrors the left button, with the last page as the edge.
                leftOverscrollCount = 0;


                break;
        }
    }




    /**
     * Maps pager positions to consecutive months starting at startYear/startMonth. The constructor
     * builds every page's grid and DayAdapter; instantiateItem only attaches a page and subscribes
     * it to RecordOddJobsEvent. It also handles day clicks for all grids.
     */
    class MonthPagerAdapter extends PagerAdapter
            implements AdapterView.OnItemClickListener {

        protected static final int MONTHS_PER_YEAR = 12;

        private final Calendar calendar = Calendar.getInstance();
        /**
         * Defaults when no bounds are set: the range starts at the current month, 0-based. The
         * default end is the previous month; in January it is -1, because Java's % keeps the sign.
         */
        private Integer startMonth = calendar.get(Calendar.MONTH);
        private Integer endMonth = (calendar.get(Calendar.MONTH) - 1) % MONTHS_PER_YEAR;

        /**
         * Year of page 0. getCount's minYear must agree with it, and both take minDate's year or
         * the current year.
         */
        private Integer startYear = calendar.get(Calendar.YEAR);

        private LayoutInflater inflater;

        public MonthPagerAdapter(Context context) {

            this.inflater = LayoutInflater.from(context);
            CommonCalendarView.this.context = context;
            if (maxDate != null) {
                // TimeUtils.getMonth is treated as 1-based here, hence the -1 to match
                // Calendar.MONTH numbering.
                endMonth = TimeUtils.getMonth(maxDate) - 1;
            }
            if (minDate != null) {
                startYear = TimeUtils.getYear(minDate);
                startMonth = TimeUtils.getMonth(minDate) - 1;
            }
            // Setup initial views.
            initPages();
        }

        @Override
        public int getCount() {
            // Counts whole years from minYear to maxYear, minus the months before the start month
            // and after the end month. Example: start March (startMonth 2), end May of the next
            // year (endMonth 4): 24 − 2 − 7 = 15 pages.
            int maxYear = listener.getMaxYear();
            int minYear = calendar.get(Calendar.YEAR);
            if (maxDate != null) {
                maxYear = TimeUtils.getYear(maxDate);
            }
            if (minDate != null) {
                minYear = TimeUtils.getYear(minDate);
            }
            int result = (maxYear - minYear + 1) * MONTHS_PER_YEAR;

            // A month of -1 skips trimming at that end, so with the January default endMonth the
            // whole last year is counted.
            if (startMonth != -1) {
                result -= startMonth;
            }

            if (endMonth != -1) {
                result -= (MONTHS_PER_YEAR - endMonth - 1);
            }
            return result;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Normally found, because initPages prepared every position; the branch below only
            // builds a page that is missing.
            CuttingLineGridView gridView = gridViews.get(position);

            if (gridView == null) {
                gridView = (CuttingLineGridView) inflater.inflate(R.layout.item_page_month_day,
                        container, false);
                gridView.setGravity(Gravity.CENTER_VERTICAL);
                gridView.setTag(position);
                gridViews.put(position, gridView);

                // Example: startMonth 10 (November), position 3 gives 3/12 = 0 whole years plus
                // (10 + 3)/12 = 1 carried year, and month 13 % 12 = 1, so February of startYear +
                // 1. initPages and getPageTitle use the same formula, which must stay identical.
                final int year = startYear + (position / MONTHS_PER_YEAR) +
                        (startMonth + (position % MONTHS_PER_YEAR)) / MONTHS_PER_YEAR;
                final int month = (startMonth + (position % MONTHS_PER_YEAR)) % MONTHS_PER_YEAR;


                final YearMonth yearMonth = new YearMonth(year, month + 1);

                gridView.setOnItemClickListener(this);
                gridView.setAdapter(new DayAdapter(yearMonth));
                viewPager.putPageView(position, gridView);
            }

            final DayAdapter dayAdapter = (DayAdapter) gridView.getAdapter();

            container.addView(gridView);

            // Each attach adds a subscription, which destroyItem removes. On a RecordOddJobsEvent
            // the page's selection goes back to today and its day data is replaced by the
            // event's list.
            rx.Subscription pageSubscription = RxBus.getDefault().toObservable(RecordOddJobsEvent.class)
                    .compose(RxSchedulers.ioToMainThread())
                    .subscribe(new rx.functions.Action1<RecordOddJobsEvent>() {
                        @Override
                        public void call(RecordOddJobsEvent event) {
                            dayAdapter.selectedDateKey = ChineseDateUtil.formatYmdDash(String.valueOf(System.currentTimeMillis()));
                            dayAdapter.setData(event.getListData());

                        }

                    });
            // Stored in the shared composite, for clearing on detach, and by position, so
            // destroyItem can end just this page's subscription; re-attaching a position
            // overwrites its entry.
            subscriptions.add(pageSubscription);
            pageSubscriptions.put(position, pageSubscription);

            return gridView;
        }

        /**
         * Builds every month page up front, including pages the pager may never show. Each grid
         * gets a fresh DayAdapter even when it is already cached. getCount is evaluated again on
         * each iteration.
         */
        private void initPages() {
            for (int position = 0; position < getCount(); position++) {
                CuttingLineGridView gridView = gridViews.get(position);

                if (gridView == null) {
                    gridView = (CuttingLineGridView) inflater.inflate(R.layout.item_page_month_day,
                            null, false);
                    gridView.setGravity(Gravity.CENTER_VERTICAL);
                    gridView.setTag(position);
                    gridViews.put(position, gridView);
                }

                final int year = startYear + (position / MONTHS_PER_YEAR) +
                        (startMonth + (position % MONTHS_PER_YEAR)) / MONTHS_PER_YEAR;
                final int month = (startMonth + (position % MONTHS_PER_YEAR)) % MONTHS_PER_YEAR;
                final YearMonth yearMonth = new YearMonth(year, month + 1);

                gridView.setOnItemClickListener(this);
                gridView.setAdapter(new DayAdapter(yearMonth));
                viewPager.putPageView(position, gridView);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // CompositeSubscription.remove also unsubscribes, so the page stops reacting to bus
            // events once it is destroyed.
            subscriptions.remove(pageSubscriptions.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The clicked grid's own adapter supplies the month; leading blanks (-1) are ignored
            // below.
            DayAdapter dayAdapter = (DayAdapter) adapterView.getAdapter();
            int day = (Integer) dayAdapter.getItem(position);
            if (day != -1) {
                YearMonth yearMonth = dayAdapter.getYearMonth();
                // Builds the same year-MM-dd key that getView compares against. Day is 0-based, so
                // index 4 in month 3 gives a key ending "-03-05".
                dayAdapter.selectedDateKey = String.format("%s-%s-%s",
                        yearMonth.year,
                        StringUtils.padStart(yearMonth.month + "", 2, "0"),
                        StringUtils.padStart(String.valueOf(day + 1), 2, "0"));

                // The redraw rebinds the cells, and getView also notifies the listener when it
                // binds the selected one.
                dayAdapter.notifyDataSetChanged();

                List data = dayAdapter.getData();
                if (listener != null) {
                    // A month with a null or empty list uses onDateSelected; otherwise the whole
                    // month's list goes to onDateSelectedWithData, not only this day's items.
                    if (data == null || data.isEmpty()) {  //无数据
                        listener.onDateSelected(yearMonth.year, yearMonth.month, day + 1);
                    } else {
                        listener.onDateSelectedWithData(yearMonth.year, yearMonth.month, day + 1, data);
                    }
                }
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            final int year = startYear + (position / MONTHS_PER_YEAR) +
                    (startMonth + (position % MONTHS_PER_YEAR)) / MONTHS_PER_YEAR;
            final int month = (startMonth + (position % MONTHS_PER_YEAR)) % MONTHS_PER_YEAR;
            return String.format("%s/%s", year, StringUtils.padStart(String.valueOf(month + 1), 2, "0"));
        }


    }


    /**
     * Lays out one month as weeks starting on Sunday: leading blanks for the days before the 1st,
     * then the month's days, then trailing blanks to finish the last week. The blank counts assume
     * seven columns.
     */
    public class DayAdapter extends BaseAdapter {
        private int dayCount;
        private int leadingBlanks;
        private int trailingBlanks;
        /**
         * Starts as ChineseDateUtil's key for the current time and is matched by string equality
         * against the zero-padded year-MM-dd keys built in getView.
         */
        private String selectedDateKey = ChineseDateUtil.formatYmdDash(String.valueOf(System.currentTimeMillis()));

        private YearMonth yearMonth;
        /**
         * This month's list from dataMap; it is null when the map or the key is missing, and it
         * stays that way until setData replaces it.
         */
        private List dataList;

        public DayAdapter(YearMonth yearMonth) {
            this.yearMonth = yearMonth;

            if (dataMap != null) {
                dataList = dataMap.get(String.format("%s-%s", yearMonth.year, StringUtils.padStart(yearMonth.month + "", 2, "0")));
            }

            // Day 0 of a month is, leniently, the last day of the previous month.
            final GregorianCalendar calendar = new GregorianCalendar(yearMonth.year, yearMonth.month - 1, 0);
            dayCount = TimeUtils.getDaysInMonth(yearMonth.year, yearMonth.month);

            // DAY_OF_WEEK runs from 1 = Sunday to 7 = Saturday. Example: if the 1st is a
            // Wednesday, the previous day is a Tuesday (3), so three blanks fill Sunday to
            // Tuesday. Saturday maps to 0 because the month then starts a fresh week.
            leadingBlanks = calendar.get(Calendar.DAY_OF_WEEK);
            if (leadingBlanks == 7) {
                leadingBlanks = 0;
            }

            // Trailing blanks pad to Saturday: a last day on Thursday (5) gives 7 - 5 = 2 blanks,
            // and Saturday gives 0, so getCount is always a multiple of 7.
            final GregorianCalendar lastDayCalendar = new GregorianCalendar(yearMonth.year, yearMonth.month - 1, dayCount);
            trailingBlanks = lastDayCalendar.get(Calendar.DAY_OF_WEEK);
            if (trailingBlanks == 7) {
                trailingBlanks = 0;
            } else {
                trailingBlanks = 7 - trailingBlanks;
            }
        }

        public YearMonth getYearMonth() {
            return yearMonth;
        }

        /**
         * Reached from the pager's bus subscriber; it replaces the month's list and redraws.
         */
        private void setData(List dataList) {

            this.dataList = dataList;
            this.notifyDataSetChanged();

        }

        public List getData() {
            return dataList;
        }

        @Override
        public int getCount() {
            return dayCount + leadingBlanks + trailingBlanks;
        }

        @Override
        public Object getItem(int position) {
            // Returns -1 for leading blanks, otherwise the 0-based day index. Trailing blanks
            // yield indexes of dayCount or more, which getView treats as blank.
            return position < leadingBlanks ? -1 : (position - leadingBlanks);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, final View convertView, final ViewGroup parent) {

            View rView = convertView;
            DayViewHolder holder;

            if (rView == null) {
                rView = LayoutInflater.from(context).inflate(R.layout.item_day, parent, false);
                holder = new DayViewHolder();
                holder.dayText = (TextView) rView.findViewById(R.id.day_tv);
                holder.picContainer = (LinearLayout) rView.findViewById(R.id.ly_pic);
                rView.setTag(holder);
            } else {
                holder = (DayViewHolder) rView.getTag();
            }

            final int day = (Integer) getItem(position);



            // Only real days pass; both kinds of blank fall to the else branch.
            if (day != -1 && dayCount > day) {

                // Cleared first because a recycled cell may still carry decorations from another
                // day.
                holder.picContainer.removeAllViews();

                String dayText = String.valueOf(day + 1);
                String dateStr = String.format("%s-%s-%s", yearMonth.year, StringUtils.padStart(yearMonth.month + "", 2, "0"), StringUtils.padStart(dayText, 2, "0"));

                // Binding the selected cell reports the date to the listener, so every redraw of
                // the month that shows the selected day reports it once more.
                if (selectedDateKey.equals(dateStr)) {
                    rView.setActivated(true);
                    holder.dayText.setActivated(false);
                    holder.dayText.setSelected(true);

                    List data = getData();

                    if (listener != null) {

                        if (data == null || data.isEmpty()) {  //无数据
                            listener.onDateSelected(yearMonth.year, yearMonth.month, Integer.parseInt(dayText));
                        } else {
                            listener.onDateSelectedWithData(yearMonth.year, yearMonth.month, Integer.parseInt(dayText), data);
                        }
                    }

                } else {
                    holder.dayText.setSelected(false);
                    rView.setActivated(false);
                    // Columns 0 and 6 are Sunday and Saturday in the Sunday-first layout; the
                    // label's activated state carries that style.
                    if (position % 7 == 0 || position % 7 == 6) {  //周六周日样式
                        holder.dayText.setActivated(true);
                    } else {
                        holder.dayText.setActivated(false);
                    }
                }
                holder.dayText.setText(dayText);


                // decorateDayView gets every item of the month's list for each day cell, so the
                // listener must pick out the items for the given day itself.
                if (dataList != null) {

                    Iterator iterator = dataList.iterator();
                    while (iterator.hasNext()) {

                        Object data = iterator.next();
                        if (listener != null) {
                            listener.decorateDayView(data, rView, yearMonth.year, yearMonth.month, day + 1);
                        }

                    }


                }
            } else {
                holder.dayText.setText("");
                holder.picContainer.removeAllViews();
            }

            return rView;
        }
    }

    public static class DayViewHolder {

        public TextView dayText;
        public LinearLayout picContainer;

    }

    /**
     * month here is 1-based, unlike startMonth and endMonth.
     */
    static class YearMonth {
        private int year;
        private int month;

        public YearMonth(int year, int month) {
            this.year = year;
            this.month = month;
        }
    }

    class FadeScaleTransformer implements ViewPager.PageTransformer {

        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View view, float position) {
            int widthPage = view.getWidth();

            // Pages more than one width to the left are hidden.
            if (position < -1) {
                view.setAlpha(0f);
            } else if (position <= 0) {
                view.setAlpha(1);
                view.setTranslationX(0);
                view.setScaleX(1);
                view.setScaleY(1);
            } else if (position <= 1) {
                // For the incoming page, translationX cancels the pager's own slide, so it stays
                // in place under the outgoing page while fading in and growing. Example at
                // position 0.5: alpha 0.5, scale 0.75 + 0.25 × 0.5 = 0.875.
                view.setAlpha(1 - position);
                view.setTranslationX(widthPage * -position);
                float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                view.setScaleX(scale);
                view.setScaleY(scale);
            } else {
                view.setAlpha(0);
            }
        }

    }
}

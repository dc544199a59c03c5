/*
 * Shows a calendar of farm-work records for one item between a start and an end date, and lists
 * the records of a tapped day, fetching one month at a time from the server. initViews reads the
 * intent extras, bounds the calendar, shows the legend labels that fit recordType and requests the
 * month of the end date. The first successful response is stored in recordsByDate under its
 * "yyyy-MM" key and initialises the calendar. The calendar's listener draws icons on days and,
 * when a day with data is selected, hands each of that day's entities to addRecordsForDate for
 * filtering and time sorting. Responses for later months are not stored; they are posted on RxBus
 * as a RecordOddJobsEvent.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.CountDetailAdapter;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.CountDetailListEntity;
import com.welvevo.farmmanager.entity.event.RecordOddJobsEvent;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.LogUtil;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.TimeUtils;
import com.welvevo.farmmanager.util.UiUtils;
import com.welvevo.farmmanager.view.CommonCalendarView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 农事统计记录详情页
 */
public class CountDetailActivity extends BaseActivity {

    /**
     * ButterKnife fills these views in onCreate through CountDetailActivity_ViewBinding, so they
     * stay null until bind has run.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.calendar_view)
    CommonCalendarView calendarView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Legend labels; initViews only ever sets some of them to VISIBLE, so the rest keep whatever
     * visibility the layout gives them.
     */
    @BindView(R.id.tv_watering)
    TextView tvWatering;
    @BindView(R.id.tv_fertilizer)
    TextView tvFertilizer;
    @BindView(R.id.tv_medication)
    TextView tvMedication;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.tv_seeding)
    TextView tvSeeding;
    @BindView(R.id.tv_recovery)
    TextView tvRecovery;

    private CountDetailAdapter recordAdapter;
    /**
     * Maps a month key in "yyyy-MM" form (slashes already replaced) to the CountDetailListEntity
     * list fetched for that month, and is handed to the calendar through getDataMap. Only the
     * first load, the one with refreshCalendar true, writes to it.
     */
    private Map<String, List> recordsByDate = new HashMap<>();
    /**
     * The intent extras bundle, read for id, type, name and the date range. It is also reused as
     * the argument bundle of the detail screen, so item clicks write infoId, rcId and inputType
     * into it, and each later click overwrites those keys.
     */
    private Bundle args;//intent
    /**
     * Drives three filters that are kept in step: the legend labels in initViews, the day icons in
     * decorateDayView and the list in addRecordsForDate. With -1 the labels and icons cover
     * watering, fertilizer, medication and other, and the list drops types 5 and 7.
     */
    private int recordType = -1;//默认-1显示所有，1是浇水，2是施肥，3是施药，4是其他，5是育苗,7是采收


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so that the bound ids can be found.
        setContentView(R.layout.activity_count_detail);
        ButterKnife.bind(this);
        // initViews needs both the bound views and the intent extras, so it runs after bind.
        initViews();
    }


    private void initViews() {
        // The extras must carry "name", "recordStartTime", "recordEndTime", "id" and "type".
        // "recordType" is optional, and recordType keeps -1 when it is absent.
        args = getIntent().getExtras();
        if (args.containsKey("recordType")) {
            recordType = args.getInt("recordType");
        }
        setToolbarTitle(args.getString("name") + "-" + getString(R.string.count_detail_time));
        String startTime = args.getString("recordStartTime");
        String endTime = args.getString("recordEndTime");
        LogUtil.logInfo(startTime + endTime);
        // The range strings may use slashes. They are turned into dashes so that a "yyyy/MM/dd"
        // value parses with the "yyyy-MM-dd" pattern, and the parsed dates bound the selectable
        // days.
        calendarView.setMinDate(TimeUtils.parseDate(
                startTime.replaceAll("/", "-"), "yyyy-MM-dd"));
        calendarView.setMaxDate(TimeUtils.parseDate(
                endTime.replaceAll("/", "-"), "yyyy-MM-dd"));
        // Any value other than 1 to 5 or 7, including the default -1, shows the four general
        // labels, which matches the icons decorateDayView draws for the same case.
        switch (recordType) {
            case 1:
                tvWatering.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvFertilizer.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvMedication.setVisibility(View.VISIBLE);
                break;
            case 4:
                tvOther.setVisibility(View.VISIBLE);
                break;
            case 5:
                tvSeeding.setVisibility(View.VISIBLE);
                break;
            case 7:
                tvRecovery.setVisibility(View.VISIBLE);
                break;
            default:
                tvWatering.setVisibility(View.VISIBLE);
                tvFertilizer.setVisibility(View.VISIBLE);
                tvMedication.setVisibility(View.VISIBLE);
                tvOther.setVisibility(View.VISIBLE);
                break;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(CountDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        recordAdapter = new CountDetailAdapter();
        // The calendar empty view stays until a day with matching records is selected.
        recordAdapter.setEmptyView(UiUtils.getCalendarEmptyView(CountDetailActivity.this));
        recyclerView.setAdapter(recordAdapter);
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The ids are read from the adapter item at click time, so they belong to the row
                // tapped in the current day's list.
                args.putString("infoId", recordAdapter.getItem(position).getInfoId());
                args.putString("rcId", recordAdapter.getItem(position).getRcId());
                args.putString("inputType", "0");
                openActivity(RecordFarmingItemDetailActivity.class, args);
            }
        });
        // The first seven characters of the end date are its year and month, e.g. "yyyy/MM", so
        // the first request covers the last month of the range and is the one that builds the
        // calendar.
        loadRecords(true, endTime.substring(0, 7));
    }


    /**
     * 查询指定时间和类型的记录
     *
     * @param refreshCalendar 是否刷新日历
     * @param dateString      查询的年月
     */
    private void loadRecords(final boolean refreshCalendar, final String dateString) {
        // A fresh list is made for each request and captured by the callback. On the first load
        // this same instance becomes the map value, so later requests never alter it.
        final List records = new ArrayList();
        // Turns "yyyy/MM" into "yyyy-MM". That string is the map key, and with "-01" appended it
        // names the first day of the month, which ChineseDateUtil converts to seconds for
        // recordStartTime.
        final String date = dateString.replaceAll("/", "-");
        // The request is tagged with the activity so OkGo can cancel it by tag. The id and type
        // parameters come straight from the intent extras.
        OkGo.post("https://api.farm-records.example/web/api/index.php?r=/v2/farm-massif/get-record-info")
                .tag(this)
                .params("recordStartTime", ChineseDateUtil.parseDateToSeconds(date + "-01"))
                .params("test", date + "-01")
                .params("id", args.getString("id"))
                .params("type", args.getString("type"))
                .execute(new ApiCallback<BaseResponse<List<CountDetailListEntity>>>() {
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Each request blanks the day list and restores its empty view, so a month
                        // change never keeps the rows of the previous month.
                        showLoading(false);
                        recordAdapter.setNewData(new ArrayList());
                        recordAdapter.setEmptyView(UiUtils.getCalendarEmptyView(CountDetailActivity.this));
                    }

                    @Override
                    public void onAfter(BaseResponse<List<CountDetailListEntity>> listBaseResponse, Exception e) {
                        super.onAfter(listBaseResponse, e);
                        // Hides the loading indicator that onBefore showed.
                        hideLoading();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // Shows the exception text; the list stays empty as onBefore left it.
                        showMessage(e.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse<List<CountDetailListEntity>> listBaseResponse, Call call, Response response) {
                        records.clear();
                        for (CountDetailListEntity entity : listBaseResponse.data) {
                            // dateTime is rewritten into "yyyy-MM-dd" form so it can be compared
                            // as text with the day strings built in onDateSelectedWithData and
                            // decorateDayView.
                            entity.setDateTime(ChineseDateUtil.formatYmdDash(entity.getDateTime()));
                            records.add(entity);
                        }
                        // Only the first request stores its month and initialises the calendar.
                        // Later months reach other code only through the RxBus event below.
                        if (refreshCalendar) {
                            recordsByDate.put(date, records);
                            calendarView.initCalendar(new CommonCalendarView.CalendarListener() {
                                @Override
                                public Map<String, List> getDataMap() {
                                    // Returns the live map, so the calendar reads the same
                                    // instance the activity writes to.
                                    return recordsByDate;
                                }

                                @Override
                                public int getMaxYear() {
                                    return 2020;
                                }

                                @Override
                                public void onDateSelected(int year, int month, int dayOfMonth) {

                                }

                                @Override
                                public void onDateSelectedWithData(int year, int month, int dayOfMonth, List data) {
                                    // Resets the empty view before filling, so a day whose
                                    // entities all fail the filter still shows it.
                                    recordAdapter.setEmptyView(UiUtils.getCalendarEmptyView(CountDetailActivity.this));
                                    // Month and day are zero-padded to two digits, e.g. month 3
                                    // and day 5 give "03" and "05", matching the formatYmdDash
                                    // form of each entity's dateTime.
                                    String date = String.format("%s-%s-%s", year, StringUtils.padStart(String.valueOf(month), 2, "0"), StringUtils.padStart(String.valueOf(dayOfMonth), 2, "0"));
                                    if (data != null) {
                                        // Each entity with the selected date replaces the adapter
                                        // data in turn, so when several entities share that date,
                                        // the last one is what stays shown. Null entries are
                                        // skipped.
                                        for (int i = 0; i < data.size(); i++) {
                                            CountDetailListEntity countDetailListEntity = (CountDetailListEntity) data.get(i);
                                            if (countDetailListEntity != null) {
                                                addRecordsForDate(countDetailListEntity, date);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onTitleChanged(String month) {
                                    // The month text from the calendar title goes through
                                    // loadRecords without rebuilding the calendar, so its result
                                    // is posted on RxBus instead of being stored in recordsByDate.
                                    loadRecords(false, month);
                                }

                                @Override
                                public void decorateDayView(Object userData, View view, int year, int month, int dayOfMonth) {
                                    // Each day's user data is cast to CountDetailListEntity; any
                                    // other type throws ClassCastException.
                                    CountDetailListEntity entity = (CountDetailListEntity) userData;
                                    String date = String.format("%s-%s-%s", year, StringUtils.padStart("" + month, 2, "0"), StringUtils.padStart(String.valueOf(dayOfMonth), 2, "0"));
                                    // Only a cell whose own date equals the entity's date gets
                                    // icons.
                                    if (TextUtils.equals(entity.getDateTime(), date)) {
                                        //有记录的条件
                                        CommonCalendarView.DayViewHolder holder = (CommonCalendarView.DayViewHolder) view.getTag();
                                        // Old icons are removed first, so decorating the same cell
                                        // twice does not stack duplicate icons.
                                        holder.picContainer.removeAllViews();
                                        //添加记录图标，如果有浇水/灌溉记录就添加浇水/灌溉图标，如果有施药/施肥记录，就添加施药/施肥图标
                                        switch (recordType) {
                                            case 1:
                                                if (entity.getIsWater() == 1) {
                                                    ImageView iv = new ImageView(CountDetailActivity.this);
                                                    iv.setBackgroundResource(R.mipmap.ic_04_water);
                                                    holder.picContainer.addView(iv);
                                                }
                                                break;
                                            case 2:
                                                if (entity.getIsFertilization() == 1) {
                                                    ImageView iv = new ImageView(CountDetailActivity.this);
                                                    iv.setBackgroundResource(R.mipmap.ic_04_fertilizer);
                                                    holder.picContainer.addView(iv);
                                                }
                                                break;
                                            case 3:
                                                if (entity.getIsPesticides() == 1) {
                                                    ImageView iv = new ImageView(CountDetailActivity.this);
                                                    iv.setBackgroundResource(R.mipmap.ic_04_dayao);
                                                    holder.picContainer.addView(iv);
                                                }
                                                break;
                                            case 4:
                                                if (entity.getIsOther() == 1) {
                                                    ImageView iv = new ImageView(CountDetailActivity.this);
                                                    iv.setBackgroundResource(R.mipmap.ic_04_more);
                                                    holder.picContainer.addView(iv);
                                                }
                                                break;
                                            case 5:
                                                if (entity.getIsCrop() == 1) {
                                                    ImageView iv = new ImageView(CountDetailActivity.this);
                                                    iv.setBackgroundResource(R.mipmap.ic_04_seedling);
                                                    holder.picContainer.addView(iv);
                                                }
                                                break;
                                            case 7:
                                                if (entity.getIsRecovery() == 1) {
                                                    ImageView iv = new ImageView(CountDetailActivity.this);
                                                    iv.setBackgroundResource(R.mipmap.date_scissors);
                                                    holder.picContainer.addView(iv);
                                                }
                                                break;

                                            default:
                                                if (entity.getIsWater() == 1) {
                                                    ImageView iv = new ImageView(CountDetailActivity.this);
                                                    iv.setBackgroundResource(R.mipmap.ic_04_water);
                                                    holder.picContainer.addView(iv);
                                                }
                                                if (entity.getIsFertilization() == 1) {
                                                    ImageView iv = new ImageView(CountDetailActivity.this);
                                                    iv.setBackgroundResource(R.mipmap.ic_04_fertilizer);
                                                    holder.picContainer.addView(iv);
                                                }
                                                if (entity.getIsPesticides() == 1) {
                                                    ImageView iv = new ImageView(CountDetailActivity.this);
                                                    iv.setBackgroundResource(R.mipmap.ic_04_dayao);
                                                    holder.picContainer.addView(iv);
                                                }
                                                if (entity.getIsOther() == 1) {
                                                    ImageView iv = new ImageView(CountDetailActivity.this);
                                                    iv.setBackgroundResource(R.mipmap.ic_04_more);
                                                    holder.picContainer.addView(iv);
                                                }
                                                break;
                                        }

                                    }
                                }
                            }, true);
                        } else {
                            // Waits 200 ms on a Handler tied to the current thread's looper, then
                            // posts the month's records as a RecordOddJobsEvent.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RxBus.getInstance().post(new RecordOddJobsEvent(records));
                                }
                            }, 200);
                        }
                    }
                });

    }


    /**
     * @param data 日历查询到的所有有记录的日期和它下面的所有记录
     * @param date 日历选中的日期
     */
    private void addRecordsForDate(CountDetailListEntity data, String date) {
        // Entities dated on another day leave the adapter untouched.
        if (TextUtils.equals(data.getDateTime(), date)) {
            List<CountDetailListEntity.ListEntity> records = new ArrayList<>();
            // With no type filter, every record except types 5 and 7 is kept. Otherwise only
            // records of exactly recordType are kept, e.g. recordType 2 keeps only type 2.
            if (recordType == -1) {
                for (CountDetailListEntity.ListEntity record : data.getList()) {
                    //取出任意的记录，这里直接排除育苗和采收记录
                    if (record.getRecordType() != 5 && record.getRecordType() != 7) {
                        records.add(record);
                    }
                }
            } else {
                for (CountDetailListEntity.ListEntity record : data.getList()) {
                    if (recordType == record.getRecordType()) {
                        records.add(record);
                    }
                }
            }
            // Orders the kept records by recordTime, earliest first.
            Collections.sort(records, new RecordTimeComparator());
            recordAdapter.setNewData(records);

            // When no record passes the filter, setNewData leaves nothing to show, so the calendar
            // empty view is set again.
            if (recordAdapter.getData().isEmpty()) {
                recordAdapter.setEmptyView(UiUtils.getCalendarEmptyView(CountDetailActivity.this));
            }
        }
    }


    /**
     * Orders ListEntity records by recordTime, given in seconds, in ascending order. The raw
     * Comparator casts both arguments, so it accepts only ListEntity values.
     */
    public class RecordTimeComparator implements Comparator {
        public int compare(Object arg0, Object arg1) {
            CountDetailListEntity.ListEntity record0 = (CountDetailListEntity.ListEntity) arg0;
            CountDetailListEntity.ListEntity record1 = (CountDetailListEntity.ListEntity) arg1;
            return compareRecords(record0, record1);
        }

        public int compareRecords(CountDetailListEntity.ListEntity record0, CountDetailListEntity.ListEntity record1) {
            //对时间进行排列，记录进行排列
            //先将时间戳转换为 yyyy-MM-dd HH:mm:ss的格式
            String time0 = formatTimestamp(record0.getRecordTime() + "", "yyyy-MM-dd HH:mm:ss");
            String time1 = formatTimestamp(record1.getRecordTime() + "", "yyyy-MM-dd HH:mm:ss");
            // A parse failure leaves flag at 0, so such records compare as equal.
            int flag = 0;
            // Both times go through text in the default time zone, so only whole seconds count.
            // For example, recordTime 120 against 60 becomes 120000 ms against 60000 ms, and the
            // result is 1.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date mDate0 = null;
            Date mDate1 = null;
            try {
                mDate0 = sdf.parse(time0);
                mDate1 = sdf.parse(time1);
                // Only the sign of the difference is used, so the result is always -1, 0 or 1.
                if (mDate0.getTime() - mDate1.getTime() < 0) {
                    flag = -1;
                } else if (mDate0.getTime() - mDate1.getTime() > 0) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return flag;
        }

        //将时间戳转化为yyyy-MM-dd HH:mm:ss的格式
        public String formatTimestamp(String timeText, String pattern) {
            // timeText holds seconds, and multiplying by 1000 gives the milliseconds Date expects,
            // e.g. "60" becomes 60000. Long.parseLong throws NumberFormatException for non-numeric
            // text.
            Long timestamp = Long.parseLong(timeText) * 1000;
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            return sdf.format(new java.util.Date(timestamp));
        }
    }
}

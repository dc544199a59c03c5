/*
 * Shows a month calendar of recorded odd-job hours and lets the user view, add and delete hour
 * records for certain days through a remote API. initView sets the calendar range, the list and
 * its click handlers, then loads the current month with cache true. A cache load stores the
 * month's day entries in oddJobsAdded and rebuilds the calendar. The calendar's listener callbacks
 * then set selectedDate and canEdit and show or hide the add menu item. Paging to another month
 * loads with cache false, which only broadcasts the entries on RxBus. Adding from the menu and
 * deleting by long press are offered only on editable days, and each success reloads a month with
 * cache true.
 */
package com.welvevo.farmmanager.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.RecordOddJobsAdapter;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.entity.bean.BaseNoDataResponse;
import com.welvevo.farmmanager.entity.bean.BaseResponse;
import com.welvevo.farmmanager.entity.bean.FarmEntity;
import com.welvevo.farmmanager.entity.bean.RecordOddJobsList;
import com.welvevo.farmmanager.entity.event.RecordOddJobsEvent;
import com.welvevo.farmmanager.net.callback.ApiCallback;
import com.welvevo.farmmanager.net.callback.ProgressCallback;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.StringUtils;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.SpeechUtil;
import com.welvevo.farmmanager.util.TimeUtils;
import com.welvevo.farmmanager.util.ToastUtils;
import com.welvevo.farmmanager.util.UiUtils;
import com.welvevo.farmmanager.view.CommonCalendarView;
import com.welvevo.farmmanager.view.LinearDividerDecoration;
import com.welvevo.farmmanager.view.dialog.MyDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class RecordOddJobsActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; these three fields are null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.calendar_view)
    CommonCalendarView calendarView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Holds the rows of the selected day; its data is replaced wholesale by setNewData on each day
     * selection and before each load.
     */
    private RecordOddJobsAdapter adapter;
    /**
     * Incoming extras, reused as the outgoing bundle for the detail screen; a fresh bundle is made
     * when none came, so item taps can still put values into it.
     */
    private Bundle intentExtras;
    /**
     * Kept from onCreateOptionsMenu so calendar callbacks can show or hide the add item; it is
     * null until the menu is created, which the callbacks check.
     */
    private Menu optionMenu;

    /**
     * Maps a month key in yyyy-MM form to that month's day entries; only cache loads fill it, and
     * the calendar reads it through getDataMap.
     */
    private Map<String, List> oddJobsAdded = new HashMap<>();

    /**
     * Stays null until the calendar reports a day; showAddDialog relies on it being set, which
     * holds because the add item only appears after onDateSelectedWithData sets it.
     */
    private String selectedDate;//Date selected on calendar
    /**
     * These three are read once when the activity is built; a selected day is editable only when
     * its yyyy-MM-dd string equals one of them.
     */
    private String currentDate = TimeUtils.getCurrentDate();
    private String initialDate = TimeUtils.getInitialDate();
    private String fallbackDate = TimeUtils.getFallbackDate();
    private boolean canEdit = false; // Whether records can be added or deleted on the selected date

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and binding must come before initView,
        // which uses calendarView and recyclerView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_odd_jobs);
        ButterKnife.bind(this);
        showToolbarTitle(R.string.odd_jobs_record_title);
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_record_odd_jobs,menu);
        // Hidden until an editable date is selected
        optionMenu = menu;
        menu.findItem(R.id.action_add).setVisible(false);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the add item is handled here; every selection still goes on to super, whose result
        // is returned.
        switch (item.getItemId()) {
            case R.id.action_add:
                showAddDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        intentExtras = getIntent().getExtras();
        // Without extras the calendar runs from a fixed start day to today; dashes become slashes
        // to match the yyyy/MM/dd parse pattern.
        String start = "2017-01-01".replaceAll("-", "/");
        String currentTime = currentDate.replaceAll("-", "/");
        if (intentExtras == null){
            intentExtras = new Bundle();
            calendarView.setMinDate(TimeUtils.parseDate(start, "yyyy/MM/dd"));
            calendarView.setMaxDate(TimeUtils.parseDate(currentTime, "yyyy/MM/dd"));
        } else {
            // With extras the range comes from recordStartTime and recordEndTime, parsed as
            // yyyy/MM/dd without conversion, so callers must pass slash-separated dates.
            start = intentExtras.getString("recordStartTime");
            currentTime = intentExtras.getString("recordEndTime");

            calendarView.setMinDate(TimeUtils.parseDate(start, "yyyy/MM/dd"));
            calendarView.setMaxDate(TimeUtils.parseDate(currentTime, "yyyy/MM/dd"));
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearDividerDecoration(this, 0,
                R.drawable.cutting_line_gray_5));

        adapter = new RecordOddJobsAdapter();
        adapter.setEmptyView(UiUtils.getCalendarEmptyView(this));
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
        // Effectively final copies, so the click listener can forward the same calendar range to
        // the detail screen.
        String finalStart = start;
        String finalCurrentTime = currentTime;
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                RecordOddJobsList.ListBean bean = adapter.getItem(position);
                // Each tap overwrites the same keys in the shared bundle, so no value from an
                // earlier tap remains under these keys.
                intentExtras.putString("infoId", bean.getInfoId());
                intentExtras.putString("rcId", bean.getRcId());
                intentExtras.putString("type", "3");
                intentExtras.putString("id", bean.getId());
                intentExtras.putString("recordStartTime", finalStart);
                intentExtras.putString("recordEndTime", finalCurrentTime);
                openActivity(RecordFarmingItemDetailActivity.class, intentExtras);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter baseAdapter, View view, final int position) {
                // Deletion is offered only on editable days; the long press is consumed either way
                // because true is returned.
                if (canEdit) {
                    dialog.show(RecordOddJobsActivity.this, getString(R.string.delete_tips),
                            getString(R.string.delete_tips), true,
                            new MyDialog.OnDialogButtonClickListener() {
                                @Override
                                public void onClick(View view, int which) {
                                    dialog.dismissDialog();
                                    // Only button index 1 deletes; any other button just closes
                                    // the dialog.
                                    if (which == 1) {
                                        deleteRecord(position, adapter.getItem(position).getId());
                                    }
                                }
                            });
                }
                return true;
            }
        });
        // First load covers today's month: the first seven characters of the yyyy-MM-dd string. It
        // uses cache true, so the calendar gets built.
        loadRecords(true, currentDate.substring(0, 7));
    }

    /**
     * Deletes one record by id on the server. On success the row at position is dropped at once,
     * and today's month is reloaded with cache true, which rebuilds the calendar and its data map.
     */
    private void deleteRecord(final int position, String id) {
        OkGo.post("https://api.service.example/web/api/index.php?r=/v2/recovery-record/del-man-hour-record")
                .tag(this)
                .params("id", id)
                .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(this) {
                    @Override
                    public void onSuccess(BaseResponse<BaseNoDataResponse> data, Call call, Response response) {
                        showToast(R.string.delete_succeed);
                        adapter.remove(position);
                        loadRecords(true, currentDate.substring(0, 7));
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The exception message is shown after the base callback's own error
                        // handling.
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * Builds a form for hours plus a remark of at most 50 characters, which can be typed or
     * dictated, and titles it with the selected day. Confirming posts a new hour record for that
     * day.
     */
    private void showAddDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_record_odd_jobs_dialog, null);
        final EditText hoursEdit = view.findViewById(R.id.et_number);
        final EditText voiceInputEdit = view.findViewById(R.id.et_voice_input);
        final TextView voiceNumber = view.findViewById(R.id.tv_voice_number);
        ImageButton imageButton = view.findViewById(R.id.ib_voice_pic);

        // The length filter also applies to setText, so speech appended past 50 characters is cut
        // off.
        voiceInputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        voiceInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the current length over the limit; for example, 12 characters
                // show 12/50.
                voiceNumber.setText(editable.toString().length() + "/50");
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechUtil.startRecognition(RecordOddJobsActivity.this, new SpeechUtil.ResultCallback() {
                    @Override
                    public void onResult(String results) {
                        // Recognised text is appended to what is already typed, then focus and
                        // cursor move to the end so typing can continue after it.
                        String inputStr = voiceInputEdit.getText().toString();
                        inputStr += results;
                        voiceInputEdit.setText(inputStr);
                        voiceInputEdit.requestFocus();
                        voiceInputEdit.setSelection(voiceInputEdit.length());
                    }
                });
            }
        });
        dialog.setCustomView(view, true);
        // The title is selectedDate turned into seconds and back into a slash-separated date.
        dialog.show(this, ChineseDateUtil.formatYmdSlash(String.valueOf(ChineseDateUtil.parseDateToSeconds(selectedDate))), null, true, true,
                new MyDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onClick(View view, int which) {
                        if(which == 1){
                            // An empty hours field shows a hint and returns before dismissDialog,
                            // which keeps the dialog open for correction.
                            if (TextUtils.isEmpty(hoursEdit.getText().toString())){
                                ToastUtils.showToast(RecordOddJobsActivity.this, getString(R.string.record_odd_jobs_time_hint));
                                return;
                            }
                            // The farm is looked up by the user's current farm id, and its manHour
                            // value is sent with the record.
                            FarmEntity farmEntity = FarmConfigManager.create(RecordOddJobsActivity.this).getFarmById(userConfig.getFarmId());
                            OkGo.post("https://api.service.example/web/api/index.php?r=/v2/recovery-record/set-man-hour-record")
                                    .tag(this)
                                    .params("hours", hoursEdit.getText().toString())
                                    .params("operationTime", ChineseDateUtil.parseDateToSeconds(selectedDate))
                                    .params("manHour", farmEntity.getManHour())
                                    .params("remarks",voiceInputEdit.getText().toString())
                                    .execute(new ProgressCallback<BaseResponse<BaseNoDataResponse>>(RecordOddJobsActivity.this) {
                                        @Override
                                        public void onSuccess(BaseResponse<BaseNoDataResponse> data, Call call, Response response) {
                                            // Reloads the selected day's month, its first seven
                                            // characters, with cache true so the calendar is
                                            // rebuilt with the new entry.
                                            loadRecords(true, selectedDate.substring(0, 7));
                                            showToast(R.string.add_success);
                                        }

                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                            showToast(e.getMessage());
                                        }
                                    });
                        }
                        // Reached for every button except a blocked empty submit; the dialog
                        // closes as soon as the request is sent, without waiting for the result.
                        dialog.dismissDialog();
                    }
                });
    }

    /**
     * Fetches one month's day entries. date is a year-month that may use slashes; turning them
     * into dashes gives the map key, and key plus -01, the month's first day, is sent as seconds.
     * With cache true the result is stored and the calendar rebuilt; with false it is only
     * broadcast.
     */
    private void loadRecords(final boolean cache, final String date) {
        // A new list per call, captured by the callback and stored in the map or the event as it
        // is.
        final List<RecordOddJobsList> list = new ArrayList<>();
        final String selected = date.replaceAll("/", "-");
        OkGo.post("https://api.service.example/web/api/index.php?r=/v2/recovery-record/get-man-hour-record-list")
                .tag(this)
                .params("recordStartTime", ChineseDateUtil.parseDateToSeconds(selected + "-01"))
                .params("test", selected + "-01")
                .execute(new ApiCallback<BaseResponse<List<RecordOddJobsList>>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<RecordOddJobsList>> data, Call call, Response response) {
                        list.clear();
                        for (RecordOddJobsList recordOddJobs : data.data) {
                            // Entry dates are put into dash form so they match the yyyy-MM-dd
                            // strings that the calendar callbacks build.
                            recordOddJobs.setDateTime(ChineseDateUtil.formatYmdDash(recordOddJobs.getDateTime()));
                            list.add(recordOddJobs);
                        }
                        if (cache) {
                            // The month's list replaces any earlier one under the same key, then
                            // the calendar is rebuilt around the map.
                            oddJobsAdded.put(selected, list);
                            calendarView.initCalendar(new CommonCalendarView.CalendarListener() {
                                @Override
                                public void onTitleChanged(String calendarTitle) {
                                    // Paging to another month loads it with cache false, so that
                                    // load does not rebuild the calendar.
                                    loadRecords(false, calendarTitle);
                                }

                                @Override
                                public int getMaxYear() {
                                    return 2018;
                                }

                                @Override
                                public void onDateSelected(int year, int month, int day) {
                                    // Only records the day, zero-padded, so month 3 becomes 03;
                                    // canEdit and the menu are handled in onDateSelectedWithData.
                                    selectedDate = String.format("%s-%s-%s", year, StringUtils.padStart(String.valueOf(month), 2, "0"),
                                            StringUtils.padStart(String.valueOf(day), 2, "0"));
                                }

                                @Override
                                public void onDateSelectedWithData(int year, int month, int day, List datas) {
                                    adapter.setEmptyView(UiUtils.getCalendarEmptyView(RecordOddJobsActivity.this));
                                    String dateString = String.format("%s-%s-%s", year, StringUtils.padStart(String.valueOf(month), 2, "0"),
                                            StringUtils.padStart(String.valueOf(day), 2, "0"));
                                    selectedDate = dateString;
                                    // Only these dates can be edited
                                    if (dateString.equals(currentDate) || dateString.equals(initialDate) || dateString.equals(fallbackDate)) {
                                        // Editability and the add item's visibility are always set
                                        // together here.
                                        canEdit = true;
                                        if (optionMenu != null){
                                            optionMenu.findItem(R.id.action_add).setVisible(true);
                                        }
                                    } else {
                                        canEdit = false;
                                        if (optionMenu != null) {
                                            optionMenu.findItem(R.id.action_add).setVisible(false);
                                        }
                                    }
                                    // A day without records shows an empty list.
                                    adapter.setNewData(new ArrayList());
                                    // Scans the month's entries for the one whose dash date
                                    // matches this day. A match replaces the empty list with its
                                    // rows; with several matches, the last one wins.
                                    if (datas != null) {
                                        for (int i = 0; i < datas.size(); i++) {
                                            RecordOddJobsList recordOddJobs = (RecordOddJobsList) datas.get(i);
                                            if (recordOddJobs != null && TextUtils.equals(recordOddJobs.getDateTime(), dateString)) {
                                                adapter.setNewData(recordOddJobs.getList());
                                                // The empty view is set again when the matched day
                                                // holds no rows.
                                                if (adapter.getData().isEmpty()) {
                                                    adapter.setEmptyView(UiUtils.getCalendarEmptyView(RecordOddJobsActivity.this));
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void decorateDayView(Object data, View dayView, int year, int month, int day) {
                                    // Each cell is handed one entry, and the cell changes only
                                    // when that entry's date equals the cell's own date.
                                    RecordOddJobsList oddJobs = (RecordOddJobsList) data;
                                    String dateString = String.format("%s-%s-%s", year, StringUtils.padStart(month + "", 2, "0"),
                                            StringUtils.padStart(String.valueOf(day), 2, "0"));
                                    if (TextUtils.equals(oddJobs.getDateTime(), dateString)) {
                                        CommonCalendarView.DayViewHolder viewHolder = (CommonCalendarView.DayViewHolder) dayView.getTag();
                                        // An isShow value of 1 adds the odd-job icon to the cell's
                                        // picture container.
                                        if (oddJobs.getIsShow() == 1) {
                                            ImageView odd = new ImageView(RecordOddJobsActivity.this);
                                            odd.setBackgroundResource(R.mipmap.date_oddjob);
                                            viewHolder.picContainer.addView(odd);
                                        }
                                        // Editable days get the record background and other days
                                        // the plain one.
                                        if (dateString.equals(currentDate) || dateString.equals(initialDate) || dateString.equals(fallbackDate)) {
                                            dayView.setBackgroundResource(R.drawable.calendar_day_bg_record_time);
                                        } else {
                                            dayView.setBackgroundResource(R.drawable.calendar_day_bg_other_time);
                                        }
                                    }
                                }

                                @Override
                                public Map<String, List> getDataMap() {
                                    // The calendar reads entries from the same map that cache
                                    // loads fill.
                                    return oddJobsAdded;
                                }
                            }, true);
                        } else {
                            // Non-cache loads skip the map and the calendar rebuild, and instead
                            // post the list on RxBus after 200 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RxBus.getInstance().post(new RecordOddJobsEvent(list));
                                }
                            }, 200);
                        }
                    }

                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        // Before each request the list is emptied and the empty view reset, so the
                        // previous day's rows do not show during the load.
                        setLoading(false);
                        adapter.setNewData(new ArrayList<RecordOddJobsList.ListBean>());
                        adapter.setEmptyView(UiUtils.getCalendarEmptyView(RecordOddJobsActivity.this));
                    }

                    @Override
                    public void onAfter(BaseResponse<List<RecordOddJobsList>> data, Exception e) {
                        super.onAfter(data, e);
                        // Runs after success or error, so the loading indicator always closes.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast(e.getMessage());
                    }
                });
    }
}

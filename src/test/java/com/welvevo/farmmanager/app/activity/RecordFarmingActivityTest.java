/*
 * Drives the four record forms hosted by RecordFarmingActivity: watering, fertilizing, pesticide
 * and other operation, found by fragment tag in tab order. Outcomes are checked through the rule's
 * server endpoints: record counts per plot, remaining stock, plot cost and stored images. Every
 * test starts from setUp's signed-in owner and one plot. Each screen opened through open is kept
 * in screens so tearDown can destroy it and end its bus subscriptions. Screens that a form opens
 * are answered by hand: results through receiveResult, the chosen input through a
 * RecordConfigEvent on RxBus, dialogs through confirmDialog, and list rows through press.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.Config;
import com.welvevo.farmmanager.entity.bean.FarmInputsList;
import com.welvevo.farmmanager.entity.event.RecordConfigEvent;
import com.welvevo.farmmanager.entity.event.UploadPicEvent;
import com.welvevo.farmmanager.util.RxBus;
import com.welvevo.farmmanager.util.SharedPrefsUserPrefs;
import com.welvevo.farmmanager.util.TimeUtils;
import com.welvevo.farmmanager.view.SelectorNinePhotoLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Farming records (E2-E10) through RecordFarmingActivity's tabs against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecordFarmingActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    private String userId;
    private String farmId;
    private String plotId;
    private RecordFarmingActivity activity;

    @Before
    public void setUp() throws Exception {
        userId = rule.farmOwner().getUserId();
        // The farm id is read back from the user preferences that farmOwner filled.
        farmId = SharedPrefsUserPrefs.get(BaseApplication.appContext).getFarmId();
        // A crop plot is created on the server, so pickPlot can answer with a real id and the
        // per-plot record queries find it.
        plotId = rule.post("v2/farm-massif/set-farm-massif-info", "userId", userId, "farmId", farmId,
                "cropId", "c5", "cropName", "番茄", "massifName", "一号地").getAsJsonObject("data").get("id").getAsString();
        activity = open(RecordFarmingActivity.class, null);
    }

    /** Screens end with the test, so their bus subscriptions do too. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Initialised at construction, so it is ready before setUp even though it is declared below
     * it.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        // Tests that replace activity keep the older screens here as well, so all of them are torn
        // down.
        return c.get();
    }

    /** E2: picked photos reach the shown tab's photos behind one add slot; the template list is the shown tab's. */
    @Test
    public void tabsRoutePhotosAndOpenTheTabsTemplates() {
        // Tab 1 is fertilizing; form(1) must match the selected tab.
        tab(1);
        SelectorNinePhotoLayout photos = form(1).getView().findViewById(R.id.selector_nine_photo_layout);
        for (String picked : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg"}) {
            // Row 0 of the photo grid is the add slot, which starts the picker.
            press(photos, 0, false);
            // The picker answers with the grid's list (its add slot first), then the new pick.
            Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
            ArrayList<String> result = new ArrayList<>(started.getStringArrayListExtra("default_list"));
            result.add(picked);
            // The answer repeats the add slot, so the grid must replace its list with the result.
            // After two rounds it holds one slot and both picks.
            shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", result));
        }
        assertEquals(Arrays.asList("", "/sdcard/a.jpg", "/sdcard/b.jpg"), photos.getData());

        shadowOf(activity).clickMenuItem(R.id.action_template_list);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordTemplateListActivity.class.getName(), next.getComponent().getClassName());
        // The template list receives the shown tab's type number (2 for fertilizing) and its
        // fragment tag as the cache key.
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals("recordFertilization", next.getStringExtra("cache_tag"));
    }

    /** E3: watering without a plot shows the plot hint; with one and a photo, the photo is uploaded and the record counted. */
    @Test
    public void wateringNeedsAPlotThenIsRecorded() throws Exception {
        View form = form(0).getView();
        // Submitting before a plot is chosen only shows the plot hint toast.
        click(form, R.id.btn_commit);
        assertEquals(activity.getString(R.string.label_plot_hint), Toasts.last());

        pickPlot(form);
        File photo = new File(activity.getCacheDir(), "field.jpg");
        // A real 8×8 JPEG, so the upload step has an actual image file to send.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        press((RecyclerView) form.findViewById(R.id.selector_nine_photo_layout), 0, false);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        ((TextView) form.findViewById(R.id.et_watering_number)).setText("12");
        click(form, R.id.btn_commit);
        // Finishing is the sign that the submit completed; counts are read only after it.
        FarmServerRule.await(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.add_success), Toasts.last());
        JsonObject counts = counts();
        assertEquals(1, counts.get("waterCount").getAsInt());
        // The typed amount of 12 is summed into waterVolume, and the one record gives waterCount
        // 1.
        assertEquals(12, counts.get("waterVolume").getAsInt());
        // The month filter is this month's first day. The record's imgList must hold an uploaded
        // URL rather than the local path.
        JsonObject day = rule.post("v2/farm-massif/get-record-info", "userId", userId, "farmId", farmId, "type", "2", "id", plotId,
                "test", new SimpleDateFormat("yyyy-MM-01", Locale.US).format(new Date())).getAsJsonArray("data").get(0).getAsJsonObject();
        assertTrue(day.getAsJsonArray("list").get(0).getAsJsonObject().get("imgList").getAsString().startsWith("http"));
    }

    /** An upload finished by a screen opened from here (a new plot or input) is not this form's. */
    @Test
    public void anotherScreensUploadSubmitsNothing() throws Exception {
        View form = form(0).getView();
        pickPlot(form);
        ((TextView) form.findViewById(R.id.et_watering_number)).setText("12");
        // An UploadPicEvent from elsewhere, with an empty list, arrives while this form is filled
        // and ready; the form must ignore it.
        RxBus.getInstance().post(new UploadPicEvent(new ArrayList<String>(), true, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        // pageAll 0 means no record reached the server.
        assertEquals(0, rule.post("v2/farm-massif/get-record-list", "userId", userId, "farmId", farmId, "type", "2")
                .getAsJsonObject("data").get("pageAll").getAsInt());
    }

    /** E4, E7: fertilizing needs an input line; the line's input is taken from stock at its purchase price. */
    @Test
    public void fertilizingNeedsALineAndTakesItFromStock() throws Exception {
        // 50 units for a total of 200, which is 4 per unit.
        String inputId = purchase("2", "复合肥", "50", "200");
        tab(1);
        View form = form(1).getView();
        pickPlot(form);
        click(form, R.id.btn_commit);
        // A fertilizing form with a plot but no input line is refused with this toast.
        assertEquals(activity.getString(R.string.fertilization_record), Toasts.last());

        // Five units: stock falls from 50 to 45, and the plot's cost rises by 5 × 4 = 20.
        addLine(form, 2, inputId, "复合肥", "5");
        click(form, R.id.btn_commit);
        FarmServerRule.await(() -> activity.isFinishing());
        assertEquals(5, counts().get("fertilizationVolume").getAsInt());
        JsonObject input = rule.post("v2/purchase/get-farm-inputs-list", "userId", userId, "farmId", farmId, "type", "2")
                .getAsJsonObject("data").getAsJsonArray("pageList").get(0).getAsJsonObject();
        assertEquals(45, input.get("surplusAmount").getAsInt());
        JsonObject plot = rule.post("v2/farm-massif/get-cost-benefit-list", "userId", userId, "farmId", farmId, "cropId", "c5")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(20, plot.get("cost").getAsInt());
    }

    /** E5, E7: a line beyond stock is refused with the server's tips; removing it lets the record through. */
    @Test
    public void pesticideBeyondStockIsRefusedWithTheServersTips() throws Exception {
        // Only 2 are in stock, so a line of 3 exceeds it.
        String inputId = purchase("3", "多菌灵", "2", "30");
        tab(2);
        View form = form(2).getView();
        pickPlot(form);
        addLine(form, 3, inputId, "多菌灵", "3");
        click(form, R.id.btn_commit);
        // The refusal text comes from the server's reply, so it is awaited rather than read at
        // once.
        FarmServerRule.await(() -> String.valueOf(Toasts.last()).contains("库存不足"));
        assertFalse(activity.isFinishing());

        addLine(form, 3, inputId, "多菌灵", "2");
        RecyclerView lines = form.findViewById(R.id.recycler_view);
        // Long-pressing row 0 and confirming removes the line of 3. That leaves the line of 2,
        // which the stock covers.
        press(lines, 0, true);
        confirmDialog();
        click(form, R.id.btn_commit);
        FarmServerRule.await(() -> activity.isFinishing());
        assertEquals(1, counts().get("pesticidesCount").getAsInt());
    }

    /** E6: another operation needs its class, picked from the operating_class drop-down; E8: its template keeps the class. */
    @Test
    public void otherOperationNeedsItsClass() throws Exception {
        // The fixed lists are cached at start (MainActivity); the form reads the cache.
        FarmConfigManager.create(activity).refreshAll();
        // The drop-down options load asynchronously. The activity is reopened afterwards because
        // the form reads the cache when it starts.
        FarmServerRule.await(() -> !FarmConfigManager.create(activity).listConfigs("operating_class").toBlocking().first().isEmpty());
        activity = open(RecordFarmingActivity.class, null);
        tab(3);
        View form = form(3).getView();
        pickPlot(form);
        click(form, R.id.btn_commit);
        assertEquals(activity.getString(R.string.label_operation_type_hint), Toasts.last());

        View operation = form.findViewById(R.id.et_operation_type);
        long t = SystemClock.uptimeMillis();
        // A lone ACTION_UP near the field's right end, 5 px in, is what opens the options popup.
        operation.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, operation.getWidth() - 5, 5, 0));
        // The popup's content is the options list, and row 0 is the first class.
        press((RecyclerView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView(), 0, false);
        assertEquals("除草", ((TextView) operation).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.action_save_template);
        // Saving a template asks for confirmation before the form is stored.
        confirmDialog();
        click(form, R.id.btn_commit);
        FarmServerRule.await(() -> activity.isFinishing());
        assertEquals(1, counts().get("otherCount").getAsInt());

        activity = open(RecordFarmingActivity.class, null);
        tab(3);
        shadowOf(activity).clickMenuItem(R.id.action_template_list);
        // The template list is opened from the intent this screen started. Tapping row 0 fills tab
        // 3 with the saved class.
        press((RecyclerView) open(RecordTemplateListActivity.class, shadowOf(activity).getNextStartedActivity())
                .findViewById(R.id.recycler_view), 0, false);
        click(form(3).getView(), R.id.btn_commit);
        FarmServerRule.await(() -> activity.isFinishing());
        String records = rule.post("v2/farm-massif/get-record-info", "userId", userId, "farmId", farmId, "id", plotId,
                "type", "2", "test", TimeUtils.getMonthStart()).toString();
        // The other operation's class is stored under pesticidesType. The month's records must
        // contain that key with a non-empty value.
        assertTrue(records, records.contains("\"pesticidesType\":\"") && !records.contains("\"pesticidesType\":\"\""));
    }

    /** E8, E9: a form saved as a template fills a new form when tapped; a long press deletes it. */
    @Test
    public void aSavedTemplateFillsTheFormAndCanBeDeleted() {
        View form = form(0).getView();
        pickPlot(form);
        ((TextView) form.findViewById(R.id.et_watering_number)).setText("8");
        shadowOf(activity).clickMenuItem(R.id.action_save_template);
        confirmDialog();
        // Templates are kept locally under the form's tag, recordWatering.
        assertEquals(1, FarmConfigManager.create(activity).getTemplates("recordWatering").size());

        // A fresh screen shows that the template fills a form which did not save it.
        RecordFarmingActivity fresh = open(RecordFarmingActivity.class, null);
        shadowOf(fresh).clickMenuItem(R.id.action_template_list);
        RecordTemplateListActivity list = open(RecordTemplateListActivity.class,
                shadowOf(fresh).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        press(rows, 0, false);
        ShadowLooper.idleMainLooper();
        // The filled form belongs to the fresh screen and is reached by tag after the main looper
        // runs.
        View filled = fresh.getSupportFragmentManager().findFragmentByTag("recordWatering").getView();
        assertEquals("一号地", ((TextView) filled.findViewById(R.id.et_crop)).getText().toString());
        assertEquals("8", ((TextView) filled.findViewById(R.id.et_watering_number)).getText().toString());

        // Reopened with the same intent so the list shows the stored templates again.
        list = open(RecordTemplateListActivity.class, list.getIntent());
        press((RecyclerView) list.findViewById(R.id.recycler_view), 0, true);
        confirmDialog();
        assertTrue(FarmConfigManager.create(activity).getTemplates("recordWatering").isEmpty());
    }

    /** E10: the calendar needs a plot, then opens that plot's records from 2017/01 to the form's month. */
    @Test
    public void calendarNeedsAPlotThenOpensItsMonths() {
        View form = form(0).getView();
        // Like submit, the calendar needs a plot first.
        click(form, R.id.ib_go_calendar);
        assertEquals(activity.getString(R.string.label_plot_hint), Toasts.last());

        pickPlot(form);
        click(form, R.id.ib_go_calendar);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(plotId, next.getStringExtra("id"));
        // The start is fixed at 2017/01/01. The end is the first day of the form's month, so it
        // ends in /01.
        assertEquals("2017/01/01", next.getStringExtra("recordStartTime"));
        assertTrue(next.getStringExtra("recordEndTime").endsWith("/01"));
    }

    // ---- helpers

    private Fragment form(int index) {
        // Tag order matches tab order: index 0 to 3 is watering, fertilizing, pesticide, other.
        String[] tags = {"recordWatering", "recordFertilization", "recordMedication", "recordOther"};
        return activity.getSupportFragmentManager().findFragmentByTag(tags[index]);
    }

    private void tab(int index) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(index).select();
        // Idling lets the tab change settle before the form's fragment is looked up.
        ShadowLooper.idleMainLooper();
    }

    private void click(View form, int id) {
        form.findViewById(id).performClick();
        // Idling after every click runs what the click posted before the test reads the outcome.
        ShadowLooper.idleMainLooper();
    }

    /** The plot field opens the plot list in select mode, which answers with the plot as "config". */
    private void pickPlot(View form) {
        click(form, R.id.et_crop);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FarmCropListActivity.class.getName(), started.getComponent().getClassName());
        // isSelect must be true. The answer is a Config of the plot id and name under "config".
        assertTrue(started.getBooleanExtra("isSelect", false));
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("config", new Config(plotId, "一号地")));
        ShadowLooper.idleMainLooper();
    }

    /** The form's add button opens the line dialog; the input comes from the inputs list (select mode). */
    private void addLine(View form, int type, String inputId, String name, String amount) {
        click(form, R.id.btn_add);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.et_name).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FarmInputsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(type, started.getIntExtra("type", 0));
        // The inputs list's pick arrives as a RecordConfigEvent on RxBus, not as an activity
        // result. The test therefore posts it itself, with a bean holding only id and name.
        RxBus.getInstance().post(new RecordConfigEvent(new Gson().fromJson(
                "{\"id\":\"" + inputId + "\",\"name\":\"" + name + "\"}", FarmInputsList.PageListBean.class)));
        ShadowLooper.idleMainLooper();
        ((TextView) dialog.findViewById(R.id.et_number)).setText(amount);
        confirmDialog();
    }

    private void confirmDialog() {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // The confirm button is found by its label; get(0) throws if the dialog has none.
        root.findViewsWithText(found, activity.getString(R.string.confirm), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps or long-presses row index of a list. */
    private static void press(RecyclerView list, int index, boolean longPress) {
        ShadowLooper.idleMainLooper();
        // Measuring the list (720 wide, up to 1280 high) and laying it out creates its row views,
        // so findViewByPosition can return one.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        // The BaseQuickAdapter's header rows come first, so the header count is added to reach
        // data row index.
        View row = list.getLayoutManager().findViewByPosition(index
                + ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getHeaderLayoutCount());
        // The touch lands 5 px inside the row's top-left corner.
        float x = row.getLeft() + 5;
        float y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Advancing the main clock by a second between DOWN and UP lets the long-press timeout
            // fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + (longPress ? 1000 : 50), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private String purchase(String type, String name, String volume, String price) throws Exception {
        // Returns the new purchase's id; totalPrice covers the whole volume.
        return rule.post("v2/purchase/set-purchase-record", "userId", userId, "farmId", farmId, "type", type,
                "name", name, "volume", volume, "totalPrice", price).getAsJsonObject("data").get("id").getAsString();
    }

    /** Today's record figures of the plot (get-record-list by plot). */
    private JsonObject counts() throws Exception {
        // The first row is setUp's plot, the only one created.
        return rule.post("v2/farm-massif/get-record-list", "userId", userId, "farmId", farmId, "type", "2")
                .getAsJsonObject("data").getAsJsonArray("pageList").get(0).getAsJsonObject();
    }
}

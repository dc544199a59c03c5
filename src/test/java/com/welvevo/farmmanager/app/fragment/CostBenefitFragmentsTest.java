/*
 * Tests the cost/benefit screen on data seeded through the server. The crop fragment shows cost
 * and benefit bars per plot; tapping a bar lists record types, and a row opens
 * CountDetailActivity. The odd-job fragment shows money per month; its row opens
 * RecordOddJobsActivity, and a start month after the end is refused. Charts and lists fill
 * asynchronously, so the tests poll, and bars are hit by tapping across the chart.
 */
package com.welvevo.farmmanager.app.fragment;

import static com.welvevo.farmmanager.app.fragment.CountMainFragmentTest.popupView;
import static com.welvevo.farmmanager.app.fragment.CountMainFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.activity.Toasts;
import com.welvevo.farmmanager.app.activity.CountDetailActivity;
import com.welvevo.farmmanager.app.activity.FarmCostBenefitActivity;
import com.welvevo.farmmanager.app.activity.RecordOddJobsActivity;
import com.welvevo.farmmanager.app.constants.FarmConfigManager;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.TimeUtils;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CostBenefitFragmentsTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /**
     * Set at the start of each test, before post is first called.
     */
    private UserEntity owner;
    private String farmId;

    private String post(String route, String... kv) throws Exception {
        // Puts userId and farmId in front of the given pairs, then returns the reply's data as
        // JSON text.
        String[] all = new String[kv.length + 4];
        all[0] = "userId";
        all[1] = owner.getUserId();
        all[2] = "farmId";
        all[3] = farmId;
        System.arraycopy(kv, 0, all, 4, kv.length);
        return rule.post(route, all).get("data").toString();
    }

    /** Taps the chart from the left until a bar reports a row (the first bar of the first group). */
    private static void tapFirstBar(BarChart chart, RecyclerView list) {
        FarmServerRule.await(() -> chart.getData() != null && chart.getWidth() > 0);
        // Taps every second pixel at mid-height from the left until the list gets data; if no bar
        // answers, it stops at the chart's width.
        for (int x = 0; x < chart.getWidth() && ((BaseQuickAdapter) list.getAdapter()).getData().isEmpty(); x += 2) {
            tap(chart, x, chart.getHeight() / 2f);
        }
    }

    private static View firstRow(RecyclerView list) {
        FarmServerRule.await(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** G4/G5: the first crop's plots with cost (inputs used) and benefit (harvest); a cost bar lists its record types. */
    @Test
    public void costAndBenefitPerPlotOfTheCrop() throws Exception {
        owner = rule.farmOwner();
        farmId = owner.getList().get(0).getFarmId();
        String input = post("v2/purchase/set-purchase-record", "type", "2", "name", "复合肥", "volume", "10", "totalPrice", "30");
        // The greedy regex keeps the quoted value of the last "id" field in the data text, used
        // below as the input's id.
        input = input.replaceAll(".*\"id\":\"([^\"]+)\".*", "$1");
        String plot = post("v2/farm-massif/set-farm-massif-info", "cropId", "c1", "cropName", "水稻", "massifName", "东一号田")
                .replaceAll(".*\"id\":\"([^\"]+)\".*", "$1");
        // The fertilizing record uses 4 of the 10 bought for 30, so its cost is 4 × 3 = 12, the
        // first cost bar.
        post("v2/farm-record/set-record", "massifId", plot, "type", "2",
                "list", "[{\"id\":\"" + input + "\",\"name\":\"复合肥\",\"volumeDetails\":\"4\"}]");
        // A harvest of 100 at price 2 gives the benefit of 200 asserted on the second data set.
        post("v2/recovery-record/set-record", "massifId", plot, "volume", "100", "price", "2", "isEnd", "2");
        FarmConfigManager configs = FarmConfigManager.create(BaseApplication.appContext);
        configs.refreshAll();   // as after login
        // The crop field reads its choices from configs, so they are loaded before the activity is
        // built.
        FarmServerRule.await(() -> !configs.listConfigs("seed").toBlocking().first().isEmpty());

        FarmCostBenefitActivity a = Robolectric.buildActivity(FarmCostBenefitActivity.class).setup().get();
        CostBenefitCropFragment f = (CostBenefitCropFragment) a.getSupportFragmentManager().findFragmentByTag("CostBenefitCropFragment");
        assertEquals("水稻", f.etSeed.getText().toString());
        tapFirstBar(f.barChart, f.recyclerView);
        // Data set 0 holds cost and data set 1 holds benefit, each with the plot as entry 0.
        assertEquals(12f, f.barChart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001f);
        assertEquals(200f, f.barChart.getData().getDataSetByIndex(1).getEntryForIndex(0).getY(), 0.001f);
        View row = firstRow(f.recyclerView);
        assertEquals(a.getString(R.string.fertilization), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.tv_money)).getText().toString().contains("12.00"));

        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CountDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(plot, next.getStringExtra("id"));
        // recordType 2 is the type of the fertilizing record seeded above.
        assertEquals(2, next.getIntExtra("recordType", 0));
    }

    /** G4/G6: odd-job money by month; the month row opens the odd-job calendar; a start month after the end is refused. */
    @Test
    public void oddJobCostByMonth() throws Exception {
        owner = rule.farmOwner();
        farmId = owner.getList().get(0).getFarmId();
        // 3 hours at 20 gives 60 in the current month, expected in the series' last entry.
        post("v2/recovery-record/set-man-hour-record", "hours", "3", "manHour", "20",
                "operationTime", String.valueOf(ChineseDateUtil.parseDateToSeconds(TimeUtils.getCurrentDate())));

        FarmCostBenefitActivity a = Robolectric.buildActivity(FarmCostBenefitActivity.class).setup().get();
        // The tap at three quarters of the control's width switches to the segment holding
        // CostBenefitOddJobFragment, which the lookup below needs.
        tap(a.findViewById(R.id.segment_control), a.findViewById(R.id.segment_control).getWidth() * 0.75f, 5);
        CostBenefitOddJobFragment f = (CostBenefitOddJobFragment) a.getSupportFragmentManager().findFragmentByTag("CostBenefitOddJobFragment");
        FarmServerRule.await(() -> f.barChart.getData() != null);
        int last = f.barChart.getData().getDataSetByIndex(0).getEntryCount() - 1;
        assertEquals(60f, f.barChart.getData().getDataSetByIndex(0).getEntryForIndex(last).getY(), 0.001f);
        tapFirstBar(f.barChart, f.recyclerView);
        View row = firstRow(f.recyclerView);
        assertTrue(((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(a.getString(R.string.odd_jobs)));

        // Tapped through the list's touch handling at a point inside the row, rather than with
        // performClick.
        tap(f.recyclerView, row.getLeft() + 10, row.getTop() + 10);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RecordOddJobsActivity.class.getName(), next.getComponent().getClassName());
        // The end month text plus "/01" is passed on as recordEndTime.
        assertEquals(f.tvEndTime.getText() + "/01", next.getStringExtra("recordEndTime"));

        String start = f.tvStartTime.getText().toString();
        f.tvStartTime.performClick();
        ViewGroup wheels = (ViewGroup) popupView(R.id.calendar_view);
        ((NumberPicker) wheels.getChildAt(0)).setValue(Calendar.getInstance().get(Calendar.YEAR) + 1);
        popupView(R.id.tv_save).performClick();
        assertEquals(a.getString(R.string.select_time_start_gt_end), Toasts.last());
        assertEquals(start, f.tvStartTime.getText().toString());
    }
}

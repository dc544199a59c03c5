/*
 * Seeds a plot with records through the server routes, then opens the plot's detail screen for
 * this month. It checks the watering row's name, input cost and more button, that a row opens the
 * record's detail screen, and that paging the calendar back one month and picking a day lists that
 * day's record. Calendar data arrives after a delay, so the test advances the looper clock while
 * waiting.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.view.View;
import android.widget.TextView;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.util.TimeUtils;
import com.welvevo.farmmanager.view.CommonCalendarView;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountDetailActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /** G2: today's watering of a plot with the input used and its price, its remark behind "more"; a row opens the record (G3); the month before, paged to, lists its day's record. */
    @Test
    public void showsTodaysRecordsOfThePlot() throws Exception {
        UserEntity u = rule.farmOwner();
        String farmId = u.getList().get(0).getFarmId();
        String plot = rule.post("v2/farm-massif/set-farm-massif-info", "userId", u.getUserId(), "farmId", farmId,
                "cropName", "水稻", "massifName", "东一号田").getAsJsonObject("data").get("id").getAsString();
        // The purchase costs 50 for a volume of 100, giving a unit price of 0.5.
        String input = rule.post("v2/purchase/set-purchase-record", "userId", u.getUserId(), "farmId", farmId,
                "type", "1", "name", "井水", "volume", "100", "totalPrice", "50").getAsJsonObject("data").get("id").getAsString();
        // Uses 40 of that input with a remark, so the row shows 50 / 100 × 40 = 20 as the price
        // and shows the more button.
        String rc = rule.post("v2/farm-record/set-record", "userId", u.getUserId(), "farmId", farmId, "massifId", plot, "type", "1", "remarks", "早上浇",
                "list", "[{\"id\":\"" + input + "\",\"name\":\"井水\",\"volumeDetails\":\"40\"}]").getAsJsonObject("data").get("id").getAsString();
        // A second record, dated the 15th of the month before. operationTime is sent in seconds,
        // hence the division by 1000.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MONTH, -1);
        before.set(Calendar.DAY_OF_MONTH, 15);
        rule.post("v2/farm-record/set-record", "userId", u.getUserId(), "farmId", farmId, "massifId", plot, "type", "2",
                "volume", "7", "operationTime", String.valueOf(before.getTimeInMillis() / 1000));
        // The dashes of the month start are replaced by slashes.
        String month = TimeUtils.getMonthStart().replace("-", "/");
        Intent intent = new Intent(BaseApplication.appContext, CountDetailActivity.class).putExtra("id", plot).putExtra("type", "2")
                .putExtra("recordStartTime", "2017/01/01").putExtra("recordEndTime", month).putExtra("name", "东一号田").putExtra("cost", false);
        final CountDetailActivity a = Robolectric.buildActivity(CountDetailActivity.class, intent).setup().get();
        // Waits for the row and for its price view, since the first bound row may not have its
        // price view yet.
        FarmServerRule.await(() -> a.recyclerView.findViewHolderForAdapterPosition(0) != null
                && a.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_price) != null);
        View row = a.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(a.getString(R.string.watering) + " 40 " + a.getString(R.string.unit_l),
                ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        String price = ((TextView) row.findViewById(R.id.tv_price)).getText().toString();
        // Checks the input name with its used volume and the derived cost of 20.
        assertTrue(price, price.startsWith("井水：40 ") && price.contains("20 " + a.getString(R.string.unit_only_money)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ib_more).getVisibility());

        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RecordFarmingItemDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(rc, next.getStringExtra("rcId"));
        assertEquals("0", next.getStringExtra("inputType"));

        // Pages the calendar back one month.
        a.findViewById(R.id.left_month_btn).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);   // the month's records come 200 ms later
        ViewPager pager = a.findViewById(R.id.viewPager);
        // Each month page's GridView is tagged with its pager position, so the current page can be
        // found by tag.
        final GridView days = (GridView) pager.findViewWithTag(pager.getCurrentItem());
        FarmServerRule.await(() -> {
            // The month's data is loaded after a delay, so each round moves the looper clock
            // forward by 100 ms before checking.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ((CommonCalendarView.DayAdapter) days.getAdapter()).getData() != null;
        });
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            if (Integer.valueOf(14).equals(days.getAdapter().getItem(i))) {
                days.performItemClick(null, i, 0);
            }
        }
        FarmServerRule.await(() -> a.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // The month-before record was posted with type "2" and volume 7.
        assertEquals(a.getString(R.string.fertilization) + " 7 " + a.getString(R.string.kg_or_l),
                ((TextView) a.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
    }
}

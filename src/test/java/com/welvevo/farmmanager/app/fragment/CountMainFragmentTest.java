/*
 * Drives the statistics screen end to end under Robolectric against the test farm server that
 * FarmServerRule provides. Each test seeds the server through the rule, builds CountMainActivity
 * and finds its fragment by the "CountMainFragment" tag, then reads the fragment's own views. The
 * helper methods carry the flow across the screen's parts: tap sends real touch events to the
 * segment control and the list, and popupView reaches into the month picker window. Data loads
 * asynchronously, so every check on list content first waits with FarmServerRule.await before it
 * reads a view holder.
 */
package com.welvevo.farmmanager.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.activity.Toasts;
import com.welvevo.farmmanager.app.activity.CountDetailActivity;
import com.welvevo.farmmanager.app.activity.CountMainActivity;
import com.welvevo.farmmanager.app.activity.FarmCostBenefitActivity;
import com.welvevo.farmmanager.app.constants.AccountManager;
import com.welvevo.farmmanager.entity.bean.CountListEntity;
import com.welvevo.farmmanager.entity.bean.UserEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountMainFragmentTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /**
     * Sends a full down and up pair at one point, so the view's own touch handling decides what
     * was hit; this is how the segment control and the list rows are tested by position rather
     * than by calling listeners.
     */
    static void tap(View v, float x, float y) {
        // Both events share t as their down time, which marks them as one gesture; the up event's
        // event time is 50 ms later.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Click handlers post work to the main looper, so it is drained before the caller checks
        // the result.
        ShadowLooper.idleMainLooper();
    }

    /** A view of the popup shown last (the month picker). */
    static View popupView(int id) {
        // Searches every window root instead of the activity's own view tree, because the month
        // picker opens as a separate window.
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        String[] names = g.getViewRootNames();
        // Walks from the last root to the first, so the most recently added window wins when an
        // older window holds a view with the same id.
        for (int i = names.length - 1; i >= 0; i--) {
            View v = g.getRootView(names[i]).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        // Null means no open window holds the id; the callers would then fail with a
        // NullPointerException.
        return null;
    }


    /** G1: this month's counts per crop, then per plot; a plot opens its calendar; an end month before the start is refused. */
    @Test
    public void countsPerCropAndPlot() throws Exception {
        UserEntity u = rule.farmOwner();
        String farmId = u.getList().get(0).getFarmId();
        // Creates one plot on the owner's first farm and keeps the id the server returns, which
        // the detail screen's intent must later carry.
        String plot = rule.post("v2/farm-massif/set-farm-massif-info", "userId", u.getUserId(), "farmId", farmId,
                "cropId", "c1", "cropName", "水稻", "massifName", "东一号田").getAsJsonObject("data").get("id").getAsString();
        // Four records on that plot: two of type "1" with volumes 20 and 15, which is why the crop
        // row must show a count of 2 and a total of 35; one record of type "2" and one of type
        // "4".
        for (String[] r : new String[][]{{"1", "20"}, {"1", "15"}, {"2", "5"}, {"4", "1"}}) {
            rule.post("v2/farm-record/set-record", "userId", u.getUserId(), "farmId", farmId, "massifId", plot,
                    "type", r[0], "volume", r[1]);
        }
        CountMainActivity a = Robolectric.buildActivity(CountMainActivity.class).setup().get();
        final CountMainFragment f = (CountMainFragment) a.getSupportFragmentManager().findFragmentByTag("CountMainFragment");
        // The first row only exists after the asynchronous load has finished and the list has been
        // laid out.
        FarmServerRule.await(() -> f.recyclerView.findViewHolderForAdapterPosition(0) != null);
        View row = f.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("水稻", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        String watering = ((TextView) row.findViewById(R.id.tv_watering)).getText().toString();
        // The checks include a trailing space so that a "2" inside "20" or a "35" inside a longer
        // number does not count as a match; the text itself is the assertion message, for
        // diagnosis.
        assertTrue(watering, watering.contains("2 ") && watering.contains("35 "));

        // Three quarters of the width lands in the right half of the segment control, and the y of
        // 5 stays inside its top edge.
        tap(f.segmentControl, f.segmentControl.getWidth() * 0.75f, 5);
        final BaseQuickAdapter adapter = (BaseQuickAdapter) f.recyclerView.getAdapter();
        // Waits for both the size and the name, because the adapter briefly holds the old per-crop
        // rows after the tap.
        FarmServerRule.await(() -> adapter.getData().size() == 1
                && "东一号田".equals(((CountListEntity.PageListEntity) adapter.getItem(0)).getName()));
        FarmServerRule.await(() -> f.recyclerView.findViewHolderForAdapterPosition(0) != null);
        row = f.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // Taps 10 px inside the row's top-left corner so the touch goes through the list's item
        // click handling.
        tap(f.recyclerView, row.getLeft() + 10, row.getTop() + 10);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CountDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(plot, next.getStringExtra("id"));
        // The type extra is only checked to equal "2" here.
        assertEquals("2", next.getStringExtra("type"));

        // ivMoney is the entry to FarmCostBenefitActivity; moneyButtonNeedsAuthorityTwo covers
        // when it is hidden.
        f.ivMoney.performClick();
        assertEquals(FarmCostBenefitActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Lets anything the click posted run before the month picker is opened.
        ShadowLooper.idleMainLooper();

        // Saved so the test can prove that a refused choice leaves the end label unchanged.
        String end = f.tvEndTime.getText().toString();
        f.tvEndTime.performClick();
        // The picker's first two children are read as the year and month wheels; March 2017 is set
        // so that it comes before the start month.
        ViewGroup wheels = (ViewGroup) popupView(R.id.calendar_view);
        ((NumberPicker) wheels.getChildAt(0)).setValue(2017);
        ((NumberPicker) wheels.getChildAt(1)).setValue(3);
        popupView(R.id.tv_save).performClick();
        // Refusal is shown only through a toast and the unchanged label, so both are checked.
        assertEquals(a.getString(R.string.select_time_end_lt_start), Toasts.last());
        assertEquals(end, f.tvEndTime.getText().toString());
    }

    /** Recreated (a rotation), the statistics screen holds one statistics fragment. */
    @Test
    public void aRecreatedScreenKeepsOneFragment() throws Exception {
        // Only the rule's side effect is needed here, a logged-in farm owner; the returned user is
        // not used.
        rule.farmOwner();
        ActivityController<CountMainActivity> c = Robolectric.buildActivity(CountMainActivity.class).setup();
        // A duplicate would appear if the activity added a new fragment on top of the one the
        // fragment manager restores.
        c.recreate();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CountMainFragment).count());
    }

    /** Without authority 2 (cost and benefit) the button that opens G4 is hidden. */
    @Test
    public void moneyButtonNeedsAuthorityTwo() throws Exception {
        UserEntity u = rule.farmOwner();
        // The authority list "4,5,6" leaves out 2, and it is saved before the activity is built
        // because the screen reads the account when it starts.
        u.getList().get(0).setRoleMenuId("4,5,6");
        AccountManager.getInstance().saveUser(u);
        CountMainActivity a = Robolectric.buildActivity(CountMainActivity.class).setup().get();
        CountMainFragment f = (CountMainFragment) a.getSupportFragmentManager().findFragmentByTag("CountMainFragment");
        assertEquals(View.GONE, f.ivMoney.getVisibility());
    }
}

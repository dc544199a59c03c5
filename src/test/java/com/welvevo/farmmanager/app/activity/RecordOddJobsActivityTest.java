/*
 * Drives the odd-jobs screen: listing today's man-hour entries, opening a row's detail, adding
 * hours through the add dialog with a remark from speech recognition, and deleting today's entry
 * by long press. Each test seeds the server through openWithHoursToday, which waits until the add
 * item is visible and the list holds the seeded number of rows, since the screen loads
 * asynchronously. Dialog buttons are found by their text. Results are read from the last toast and
 * from server queries.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.UserEntity;
import com.welvevo.farmmanager.util.ChineseDateUtil;
import com.welvevo.farmmanager.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordOddJobsActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /**
     * Set by openWithHoursToday and used afterwards for server queries with the owner's user and
     * farm ids.
     */
    private UserEntity owner;


    /** The owner with hours already recorded today (none if null); the screen opened on today. */
    private RecordOddJobsActivity openWithHoursToday(String hours) throws Exception {
        owner = rule.farmOwner();
        // Seeds one entry dated today, in seconds, at 20 per hour, so 2.5 hours later shows as 50
        // money.
        if (hours != null) rule.post("v2/recovery-record/set-man-hour-record", "userId", owner.getUserId(),
                "farmId", owner.getList().get(0).getFarmId(), "hours", hours, "manHour", "20",
                "operationTime", String.valueOf(ChineseDateUtil.parseDateToSeconds(TimeUtils.getCurrentDate())));
        final RecordOddJobsActivity a = Robolectric.buildActivity(RecordOddJobsActivity.class).setup().get();
        // The test acts only once the add item is visible and the row count equals the seed: 0
        // without hours, 1 with.
        FarmServerRule.await(() -> a.toolbar.getMenu().findItem(R.id.action_add).isVisible());
        FarmServerRule.await(() -> rowCount(a) == (hours == null ? 0 : 1));
        return a;
    }

    private static int rowCount(RecordOddJobsActivity a) {
        // A null adapter counts as zero rows, so the wait above can poll before the adapter is
        // set.
        return a.recyclerView.getAdapter() == null ? 0 : ((com.chad.library.adapter.base.BaseQuickAdapter) a.recyclerView.getAdapter()).getData().size();
    }

    private static View row(RecordOddJobsActivity a) {
        // A view holder exists only after a layout pass, so this waits for it instead of reading
        // it at once.
        FarmServerRule.await(() -> a.recyclerView.findViewHolderForAdapterPosition(0) != null);
        return a.recyclerView.findViewHolderForAdapterPosition(0).itemView;
    }

    /** The dialog's confirm button (MyDialog gives its buttons no ids). */
    private static View confirm(View root, String text) {
        // Depth-first search for the first TextView whose text equals the given text; returns null
        // when no view matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = confirm(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void confirmDialog(RecordOddJobsActivity a) {
        // Searches the most recent dialog; if no view carries the confirm text, the null result
        // throws NullPointerException.
        confirm(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.confirm)).performClick();
    }

    /** E12 and E15: today's hours are listed; a row opens its detail as an odd job. */
    @Test
    public void listsTodaysHoursAndOpensTheDetail() throws Exception {
        RecordOddJobsActivity a = openWithHoursToday("2.5");
        // The name starts with the hours, and the money is hours times rate: 2.5 × 20 = 50.
        assertTrue(((TextView) row(a).findViewById(R.id.tv_name)).getText().toString().startsWith("2.5"));
        assertEquals("50" + a.getString(R.string.unit_only_money), ((TextView) row(a).findViewById(R.id.tv_money)).getText().toString());
        row(a).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(RecordFarmingItemDetailActivity.class.getName(), next.getComponent().getClassName());
        // An odd job reaches the detail screen as type "3", whose title joins odd_jobs, the hours
        // and man_hour_only with single spaces.
        assertEquals("3", next.getStringExtra("type"));
        final RecordFarmingItemDetailActivity detail = Robolectric.buildActivity(RecordFarmingItemDetailActivity.class, next).setup().get();
        FarmServerRule.await(() -> detail.tvName.getText().toString().equals(
                a.getString(R.string.odd_jobs) + " 2.5 " + a.getString(R.string.man_hour_only)));
    }

    /** E13: the month's first hours, for today, the remark spoken; without hours the dialog asks for them. */
    @Test
    public void addsHoursWithSpokenRemark() throws Exception {
        RecordOddJobsActivity a = openWithHoursToday(null);
        shadowOf(a).clickMenuItem(R.id.action_add);
        // The dialog is kept because the first confirm, with no hours, is refused and the same
        // dialog is filled in below.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        confirmDialog(a);
        assertEquals(a.getString(R.string.record_odd_jobs_time_hint), Toasts.last());

        // The voice button needs RECORD_AUDIO; with it granted, a recognizer is created whose
        // shadow can be fed results.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        d.findViewById(R.id.ib_voice_pic).performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("除草")));
        // The recognised word becomes the remark, which the month's list on the server must later
        // contain.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        ((EditText) d.findViewById(R.id.et_number)).setText("3");
        // Runs the queued main-thread work from the text change and speech result before
        // confirming.
        ShadowLooper.idleMainLooper();
        confirmDialog(a);
        FarmServerRule.await(() -> rowCount(a) == 1);
        assertEquals(a.getString(R.string.add_success), Toasts.last());
        // Searches the serialised JSON reply of the month's list for the spoken remark.
        assertTrue(rule.post("v2/recovery-record/get-man-hour-record-list", "userId", owner.getUserId(),
                "farmId", owner.getList().get(0).getFarmId(), "test", TimeUtils.getMonthStart()).toString().contains("除草"));
    }

    /** E14: a long press on today's row, confirmed, deletes it. */
    @Test
    public void deletesAnEntryOfToday() throws Exception {
        RecordOddJobsActivity a = openWithHoursToday("4");
        // A long press opens the delete confirmation, answered by the confirm button.
        row(a).performLongClick();
        confirmDialog(a);
        // Waits until a toast exists and reads delete_succeed before expecting the list to empty.
        FarmServerRule.await(() -> ShadowToast.getLatestToast() != null && Toasts.last().equals(a.getString(R.string.delete_succeed)));
        FarmServerRule.await(() -> rowCount(a) == 0);
    }
}

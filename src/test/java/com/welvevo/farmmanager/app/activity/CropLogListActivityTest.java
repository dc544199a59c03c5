/*
 * Checks the crop-log list screen against seeded server data: what a row shows, what its actions
 * start, and paging. The list loads asynchronously after setup(), so each test waits through
 * listed() before reading rows. Intents started by actions are read back from the shadow activity
 * rather than run.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.adapter.CropLogListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropLogListActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /**
     * Returns only once the adapter has items and position 0 is laid out, so row() can read the
     * first row.
     */
    private RecyclerView listed(CropLogListActivity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        FarmServerRule.await(() -> list.getAdapter().getItemCount() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    /** F1: a log shows with its latest entry; its actions open the preview (owner: settings too). */
    @Test
    public void listsLogsWithTheirLatestEntry() throws Exception {
        CropLogFixture f = new CropLogFixture(rule).plot().journal().entry("浇水").entry("施肥");
        CropLogListActivity activity = Robolectric.buildActivity(CropLogListActivity.class).setup().get();

        View row = CropLogFixture.row(listed(activity), 0);
        assertEquals("番茄日志", ((TextView) row.findViewById(R.id.tv_log_name)).getText().toString());
        // Of the two entries, the row shows "施肥", the one posted last.
        assertEquals("施肥", ((TextView) row.findViewById(R.id.tv_log_info)).getText().toString());
        // Settings is visible because the fixture's user owns the log.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_setting).getVisibility());
        // Tapping the row is expected to reveal its extra actions. The row is fetched again
        // afterwards so the check reads the view as it is now laid out.
        row.performClick();
        row = CropLogFixture.row(listed(activity), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ly_more).getVisibility());

        row.findViewById(R.id.tv_preview).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropLogDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The preview receives the whole list item as the serializable "info" extra, matched here
        // by its id.
        assertEquals(f.journalId, ((com.welvevo.farmmanager.entity.bean.CropLogListEntity.PageListEntity) next.getSerializableExtra("info")).getId());
    }

    /** F10: sharing hands the log's public page to the app the user picks. */
    @Test
    public void sharesThePublicPage() throws Exception {
        CropLogFixture f = new CropLogFixture(rule).plot().journal();
        CropLogListActivity activity = Robolectric.buildActivity(CropLogListActivity.class).setup().get();

        CropLogFixture.row(listed(activity), 0).findViewById(R.id.tv_share).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual send intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the end of the text is checked: the public page URL carrying the log id. The text
        // itself is the failure message.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith(rule.server.baseUrl() + "/web/html/share/journal.html?id=" + f.journalId));
    }

    /** Logs come a page at a time; the next page is asked for after the last log shown. */
    @Test
    public void loadsTheNextPage() throws Exception {
        // journal() called twice gives two logs on one plot.
        new CropLogFixture(rule).plot().journal().journal();
        // One log per page means a second page is needed to reach two items. The property is
        // cleared in finally so later tests get normal pages.
        System.setProperty("farmserver.pageSize", "1");
        try {
            CropLogListActivity activity = Robolectric.buildActivity(CropLogListActivity.class).setup().get();
            RecyclerView list = listed(activity);
            // Two items in the adapter's data show that the next page was requested after the
            // first.
            FarmServerRule.await(() -> ((CropLogListAdapter) list.getAdapter()).getData().size() == 2);
        } finally {
            System.clearProperty("farmserver.pageSize");
        }
    }
}

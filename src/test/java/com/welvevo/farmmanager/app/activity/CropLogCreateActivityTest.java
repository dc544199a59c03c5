/*
 * Drives the crop-log create screen under Robolectric against the server FarmServerRule runs. It
 * always reaches the screen as a user would: the list activity is built first, and the intent it
 * starts is fed to a fresh create activity. Each test seeds data through CropLogFixture and checks
 * the form's validation by reading the last toast after a refused save. It then saves and checks
 * the stored log by fetching the list from the server again. Saves finish asynchronously, so
 * completion is detected by waiting until the activity is finishing.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.Config;
import com.welvevo.farmmanager.entity.bean.CropLogListEntity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CropLogCreateActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /** The create screen as the list opens it: from its menu, or from a row's settings. */
    private CropLogCreateActivity opened(boolean settings) {
        // setup() takes the list through its lifecycle so it starts loading. The settings path
        // needs rows laid out, which is why it waits before touching the first row.
        CropLogListActivity list = Robolectric.buildActivity(CropLogListActivity.class).setup().get();
        if (settings) {
            RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
            // Both conditions are needed: the adapter can report items before layout creates
            // position 0, and row() would then find a null holder.
            FarmServerRule.await(() -> rows.getAdapter().getItemCount() > 0 && rows.findViewHolderForAdapterPosition(0) != null);
            CropLogFixture.row(rows, 0).findViewById(R.id.tv_setting).performClick();
        } else {
            shadowOf(list).clickMenuItem(R.id.action_add);
        }
        // Whatever the list started last, from the menu or from a row, becomes the create screen's
        // intent, so the extras the list passes are part of what is tested.
        Intent next = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(CropLogCreateActivity.class, next).setup().get();
    }

    /** F2: a new log of a plot takes the plot's picture as cover and "<plot>日志" as title; it needs the plot. */
    @Test
    public void createsALogOfAPlot() throws Exception {
        CropLogFixture f = new CropLogFixture(rule).plot();
        CropLogCreateActivity activity = opened(false);

        // Nothing has been filled in yet, and the first refusal concerns the cover.
        activity.btnSave.performClick();
        assertEquals(activity.getString(R.string.select_hint_cover), Toasts.last());

        activity.findViewById(R.id.ly_pic).performClick();
        // Answers the picker request that the click started with a one-path "select_result" list,
        // the shape the picker returns.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList("/sdcard/a.jpg"))));
        activity.etCropTitle.setText("春季");
        activity.viewVoiceInput.setText("今年的番茄");
        activity.btnSave.performClick();
        // Cover, title and content are all present, yet the save is still refused with crop_hint
        // because no plot has been chosen.
        assertEquals(activity.getString(R.string.crop_hint), Toasts.last());

        Config plot = new Config(f.plotId, "一号地");
        plot.setPic(rule.server.baseUrl() + "/img/plot.jpg");
        // Choosing the plot replaces the typed "春季" title with the plot name followed by the logs
        // string.
        activity.onConfigSelected("crop", plot);
        assertEquals("一号地" + activity.getString(R.string.logs), activity.etCropTitle.getText().toString());
        // Lets posted main-thread work run before the content is set and save is pressed.
        ShadowLooper.idleMainLooper();
        activity.viewVoiceInput.setText("今年的番茄");
        activity.btnSave.performClick();

        FarmServerRule.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Reads back through the server rather than the screen, so the check covers what was
        // stored. Position 0 is the only log in the owner's list.
        CropLogListEntity.PageListEntity log = f.logs().getPageList().get(0);
        assertEquals("一号地" + activity.getString(R.string.logs), log.getTitle());
        assertEquals("今年的番茄", log.getContent());
        // The stored cover is the plot's picture, not the local file picked earlier.
        assertEquals(rule.server.baseUrl() + "/img/plot.jpg", log.getImgUrl());
    }

    /** F3: the settings change the title and make the log private. */
    @Test
    public void settingsMakeTheLogPrivate() throws Exception {
        CropLogFixture f = new CropLogFixture(rule).plot().journal();
        CropLogCreateActivity activity = opened(true);
        // The fixture's log is public, so the settings screen opens with the box checked.
        assertTrue(activity.ckIsPublic.isChecked());

        activity.etCropTitle.setText("");
        activity.btnSave.performClick();
        // An empty title is refused, and the toast is the title field's own hint text.
        assertEquals(activity.etCropTitle.getHint().toString(), Toasts.last());

        activity.etCropTitle.setText("番茄试验田");
        activity.ckIsPublic.setChecked(false);
        ShadowLooper.idleMainLooper();
        activity.btnSave.performClick();

        FarmServerRule.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CropLogListEntity.PageListEntity log = f.logs().getPageList().get(0);
        assertEquals("番茄试验田", log.getTitle());
        // Unchecking the public box is expected to be stored as isShow "2".
        assertEquals("2", log.getIsShow());
    }

    /** F4: deleting from the settings' menu, confirmed, removes the log. */
    @Test
    public void deletesTheLog() throws Exception {
        CropLogFixture f = new CropLogFixture(rule).plot().journal().entry("浇水");
        CropLogCreateActivity activity = opened(true);

        // Delete does not act at once: it opens a confirmation dialog, which confirm() answers.
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        CropLogFixture.confirm(activity);

        FarmServerRule.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.delete_succeed), Toasts.last());
        // With its only log deleted, the owner's list comes back empty.
        assertTrue(f.logs().getPageList().isEmpty());
    }
}

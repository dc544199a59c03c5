/*
 * Covers adding, editing and deleting crop-log entries. Fixtures create a plot, a journal and an
 * entry through the server. Add starts from the log list and edit from the preview. Results are
 * checked on the server through the fixture's logs() after the entry screen finishes.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.CropLogListEntity;
import com.welvevo.farmmanager.view.VoiceInputView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CropLogAddActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /** The entry screen as the preview's pen on the author's name opens it (the log's latest entry). */
    private CropLogAddActivity editing() {
        CropLogDetailsActivity preview = CropLogDetailsActivityTest.preview();
        CropLogDetailsActivityTest.page(preview, 1).findViewById(R.id.tv_person_name).performClick();
        return Robolectric.buildActivity(CropLogAddActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
    }

    /** F5: an entry with text and a captioned photo, picked from the device, is added to the log. */
    @Test
    public void addsAnEntryWithAPhoto() throws Exception {
        CropLogFixture f = new CropLogFixture(rule).plot().journal();
        CropLogListActivity list = Robolectric.buildActivity(CropLogListActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        // Waits until the list has rows and the first one is bound.
        FarmServerRule.await(() -> rows.getAdapter().getItemCount() > 0 && rows.findViewHolderForAdapterPosition(0) != null);
        CropLogFixture.row(rows, 0).findViewById(R.id.tv_add).performClick();
        CropLogAddActivity activity = Robolectric.buildActivity(CropLogAddActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();

        ((VoiceInputView) activity.findViewById(R.id.view_voice_input)).setText("今天浇水");
        // Text alone is refused; at least one photo is required.
        shadowOf(activity).clickMenuItem(R.id.action_add_text);
        assertEquals(activity.getString(R.string.crop_log_add_pic_min), Toasts.last());

        // Adds a photo slot; the test then works on row 1 of the entry list.
        activity.findViewById(R.id.iv_add).performClick();
        RecyclerView entries = (RecyclerView) activity.findViewById(R.id.recycler_view);
        CropLogFixture.row(entries, 1).findViewById(R.id.ib_add_pic).performClick();
        // The picker that the photo button started is captured so that its result can be delivered
        // back.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File photo = new File(activity.getCacheDir(), "leaf.jpg");
        // Writes a real 40×30 JPEG, so the activity can read the file it is handed.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Returns the chosen file path under "select_result", the extra the screen reads.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        ((EditText) CropLogFixture.row(entries, 1).findViewById(R.id.et_pic_info)).setText("发芽");
        // Lets the result and caption handling settle before submitting.
        ShadowLooper.idleMainLooper();
        shadowOf(activity).clickMenuItem(R.id.action_add_text);

        FarmServerRule.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        CropLogListEntity.PageListEntity.SonInfoEntity entry = f.logs().getPageList().get(0).getSonInfo().get(0);
        assertEquals("今天浇水", entry.getSonContent());
        assertTrue(entry.getImgList().get(0).getSonImgUrl().startsWith(rule.server.baseUrl() + "/img/"));
    }

    /** F6: the author edits his entry's text. */
    @Test
    public void editsTheEntry() throws Exception {
        CropLogFixture f = new CropLogFixture(rule).plot().journal().entry("浇水");
        CropLogAddActivity activity = editing();

        ((VoiceInputView) activity.findViewById(R.id.view_voice_input)).setText("浇水两次");
        // Submits with the edited text only.
        activity.btnCommit.performClick();

        FarmServerRule.await(activity::isFinishing);
        assertEquals(activity.getString(R.string.modify_sucess), Toasts.last());
        CropLogListEntity.PageListEntity.SonInfoEntity entry = f.logs().getPageList().get(0).getSonInfo().get(0);
        assertEquals("浇水两次", entry.getSonContent());
        // Editing the text leaves the entry's two images in place.
        assertEquals(2, entry.getImgList().size());
    }

    /** F8: the author deletes his entry, after confirming. */
    @Test
    public void deletesTheEntry() throws Exception {
        CropLogFixture f = new CropLogFixture(rule).plot().journal().entry("浇水");
        CropLogAddActivity activity = editing();

        activity.btnDelete.performClick();
        // The deletion goes ahead only once the confirmation dialog is accepted.
        CropLogFixture.confirm(activity);

        FarmServerRule.await(activity::isFinishing);
        // The journal's record count drops to zero once its only entry is gone.
        assertEquals(0, f.logs().getPageList().get(0).getRecordNum());
    }
}

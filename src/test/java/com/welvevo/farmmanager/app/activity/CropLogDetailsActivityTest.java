/*
 * Covers the read-only views of a crop log: the paged preview opened from the list, and two
 * full-screen picture viewers. The preview is a RecyclerView of pages whose items are themselves
 * RecyclerViews. The helpers therefore wait first for the outer page to bind and then for an inner
 * row, because both fill in asynchronously after the server answers. The fixture posts two
 * pictures per entry, a.jpg then b.jpg, and the picture counts and "2/2" positions rely on that.
 * The last test builds its viewer from a Gson-parsed entity and needs no server data.
 */
package com.welvevo.farmmanager.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvevo.farmmanager.FarmServerRule;
import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.entity.bean.CropLogDetailsEntity;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CropLogDetailsActivityTest {

    @Rule
    public FarmServerRule rule = new FarmServerRule();

    /** The preview as the list's "preview" opens it, with its pages loaded. */
    static CropLogDetailsActivity preview() {
        CropLogListActivity list = Robolectric.buildActivity(CropLogListActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycler_view);
        FarmServerRule.await(() -> rows.getAdapter().getItemCount() > 0 && rows.findViewHolderForAdapterPosition(0) != null);
        CropLogFixture.row(rows, 0).findViewById(R.id.tv_preview).performClick();
        CropLogDetailsActivity activity = Robolectric.buildActivity(CropLogDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView pages = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The adapter may still be null until the details arrive, so it is checked before any
        // position.
        FarmServerRule.await(() -> pages.getAdapter() != null && pages.findViewHolderForAdapterPosition(0) != null);
        return activity;
    }

    /** Page n of the preview (loaded): its entry's header and pictures. */
    static RecyclerView page(CropLogDetailsActivity activity, int n) {
        RecyclerView pages = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Scrolling first makes the outer list lay out page n. Otherwise its holder stays null and
        // the wait cannot succeed.
        pages.scrollToPosition(n);
        FarmServerRule.await(() -> pages.findViewHolderForAdapterPosition(n) != null
                && ((RecyclerView) pages.findViewHolderForAdapterPosition(n).itemView).findViewHolderForAdapterPosition(1) != null);
        return (RecyclerView) pages.findViewHolderForAdapterPosition(n).itemView;
    }

    /** F7: the cover page, then one entry a page (the latest first), each with its pictures. */
    @Test
    public void readsTheLogPageByPage() throws Exception {
        new CropLogFixture(rule).plot().journal().entry("浇水").entry("施肥");
        CropLogDetailsActivity activity = preview();

        RecyclerView pages = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Two entries give three pages: the cover plus one page per entry.
        assertEquals(3, pages.getAdapter().getItemCount());
        // The cover page shows the log's content, "春季种植", as posted by the fixture.
        assertEquals("春季种植", ((TextView) CropLogFixture.row(pages, 0).findViewById(R.id.tv_connect)).getText().toString());

        // Page 2 is "浇水" although it was posted first, because the latest entry comes first and
        // "施肥" takes page 1.
        RecyclerView second = page(activity, 2);
        assertEquals("浇水", ((TextView) second.findViewById(R.id.tv_content)).getText().toString());
        // Three inner rows: the entry header and its two pictures.
        assertEquals(3, second.getAdapter().getItemCount());
    }

    /** F9: a tapped picture opens full screen among the entry's pictures (on the first without the tapped one). */
    @Test
    public void opensAPictureFullScreen() throws Exception {
        new CropLogFixture(rule).plot().journal().entry("浇水");
        CropLogDetailsActivity activity = preview();

        // With one entry, page 1 is that entry. Inner position 2 is its second picture, b.jpg,
        // since position 0 is the header.
        RecyclerView entry = page(activity, 1);
        entry.scrollToPosition(2);
        FarmServerRule.await(() -> entry.findViewHolderForAdapterPosition(2) != null);
        entry.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(rule.server.baseUrl() + "/img/b.jpg", next.getStringExtra("imgUrl"));
        CropLogBigImageActivity viewer = Robolectric.buildActivity(CropLogBigImageActivity.class, next).setup().get();
        // b.jpg is the second of two pictures, so the viewer reads "2/2" and the pager sits on
        // index 1.
        assertEquals("2/2", viewer.tvImgPosition.getText().toString());
        assertEquals(1, viewer.viewPager.getCurrentItem());

        // The same intent without imgUrl must open on the first picture.
        next.removeExtra("imgUrl");
        viewer = Robolectric.buildActivity(CropLogBigImageActivity.class, next).setup().get();
        assertEquals("1/2", viewer.tvImgPosition.getText().toString());
    }

    /** An entry's pictures opened full screen at the second of three: both page buttons show, and page up goes to the first. */
    @Test
    public void pagesFromTheOpenedPicture() {
        // Three coAuthor items give the viewer three pictures. realName only fills the entity.
        CropLogDetailsEntity info = new Gson().fromJson(
                "{\"realName\":\"张三\",\"coAuthor\":[{\"sonContent\":\"a\"},{\"sonContent\":\"b\"},{\"sonContent\":\"c\"}]}",
                CropLogDetailsEntity.class);
        CropLogDetailsBigImageActivity viewer = Robolectric.buildActivity(CropLogDetailsBigImageActivity.class,
                new Intent().putExtra("info", info).putExtra("title", "浇水").putExtra("position", 1)).setup().get();
        assertEquals(View.VISIBLE, viewer.ibPageUp.getVisibility());
        assertEquals(View.VISIBLE, viewer.ibPageDown.getVisibility());

        viewer.ibPageUp.performClick();
        // Advances the looper by two seconds so the scroll started by the click can finish before
        // the first visible position is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, ((LinearLayoutManager) viewer.recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
    }
}

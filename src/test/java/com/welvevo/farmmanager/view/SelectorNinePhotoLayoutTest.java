/*
 * Drives a SelectorNinePhotoLayout inside a Robolectric activity the way a user would. setUp fills
 * it with an add slot and two picture paths and installs a delegate. Each test then taps a child
 * through tap and checks the result. The delegate counts item clicks and removes the item whose
 * delete flag was tapped, so the tests cover both the delegate's path and the layout's own path
 * that opens the image browser.
 */
package com.welvevo.farmmanager.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.app.activity.MultiImageSelector;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectorNinePhotoLayoutTest {

    private Activity host;
    private SelectorNinePhotoLayout layout;
    /**
     * Counts onItemClick calls. JUnit builds a new test instance for every test, so this starts at
     * 0 each time.
     */
    private int addClicks;

    /** A host that deletes on the flag as the form screens do. */
    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SelectorNinePhotoLayout(host);
        host.setContentView(layout);
        layout.addPlusItem();
        layout.setDelegate(new SelectorNinePhotoLayout.NinePhotoDelegate() {
            @Override
            public void onItemClick(SelectorNinePhotoLayout ninePhotoLayout, View view, int position, ArrayList<String> models) {
                addClicks++;
            }

            @Override
            public void onFlagLongClick(SelectorNinePhotoLayout res, View view, int position, String model, ArrayList<String> models) {
            }

            @Override
            public void onFlagClick(SelectorNinePhotoLayout res, View view, int position, String model, ArrayList<String> models) {
                // Removal uses the position the layout reports, so a flag tap on child 1 must
                // remove exactly the first picture and nothing else.
                res.removeItem(position);
            }
        });
        // What the picker returns: the add slot, then the pictures.
        layout.setData(new ArrayList<>(Arrays.asList("", "/sdcard/a.jpg", "/sdcard/b.jpg")));
        // Runs the work the layout posted to the main looper, so its children exist before any
        // test inspects them.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Sends a down and an up 10 ms apart at the centre of target. That is far shorter than a long
     * press, so the target gets a plain click.
     */
    private void tap(View target) {
        Rect rect = new Rect();
        target.getDrawingRect(rect);
        // Turns the target's own bounds into the layout's coordinates, because the events enter
        // through the layout. Target must be a descendant of layout, or this call throws.
        layout.offsetDescendantRectToMyCoords(target, rect);
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        // A View posts its click after ACTION_UP, so the looper must run before the listener fires
        // and the asserts can see its effect.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsTheAddSlotAndThePicturesWithDeleteFlags() {
        assertEquals(3, layout.getChildCount());
        assertEquals(View.GONE, layout.getChildAt(0).findViewById(R.id.iv_photo_flag).getVisibility());
        assertEquals(View.VISIBLE, layout.getChildAt(1).findViewById(R.id.iv_photo_flag).getVisibility());
        tap(layout.getChildAt(0));
        assertEquals(1, addClicks);
    }

    @Test
    public void theDeleteFlagRemovesThatPictureOnly() {
        tap(layout.getChildAt(1).findViewById(R.id.iv_photo_flag));

        assertEquals(Arrays.asList("", "/sdcard/b.jpg"), layout.getData());
        assertEquals(2, layout.getChildCount());
    }

    @Test
    public void tappingAPictureBrowsesThePictures() {
        tap(layout.getChildAt(2).findViewById(R.id.iv_photo));

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(MultiImageSelector.ImageBrowseActivity.class.getName(), intent.getComponent().getClassName());
        MultiImageSelector.ImageBrowseActivity browse = Robolectric.buildActivity(MultiImageSelector.ImageBrowseActivity.class, intent).setup().get();
        // Child 2 holds the second of the two pictures, so the expected "2/2" counts only pictures
        // and leaves out the add slot.
        assertEquals("2/2", ((android.widget.TextView) browse.findViewById(R.id.tv_img_position)).getText().toString());
    }
}

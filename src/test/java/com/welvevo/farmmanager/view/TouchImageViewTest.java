/*
 * Checks that a double tap zooms a TouchImageView in so it can scroll both ways, and that a second
 * double tap zooms it back out.
 */
package com.welvevo.farmmanager.view;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TouchImageViewTest {

    private static void doubleTap(TouchImageView view, long t) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        // The second down comes 90 ms after the first up, well inside Android's default 300 ms
        // double-tap timeout.
        long[] times = {t, t + 10, t + 100, t + 110};
        for (int i = 0; i < 4; i++) {
            view.onTouchEvent(MotionEvent.obtain(t, times[i], actions[i], 100, 100, 0));
        }
    }

    /** The pager may take a horizontal drag only while the image shows all its width. */
    @Test
    public void aZoomedImageKeepsTheDragUntilItIsZoomedOutAgain() {
        TouchImageView view = new TouchImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // A 100 px image in a 200 px view fits whole, so before any zoom the test expects nowhere
        // to scroll.
        view.layout(0, 0, 200, 200);
        assertFalse(view.canScrollBy(1) || view.canScrollBy(-1));

        doubleTap(view, 1000);
        assertTrue(view.canScrollBy(1) && view.canScrollBy(-1));

        // This starts 890 ms after the previous last up, past the double-tap timeout, so it counts
        // as a fresh double tap rather than a third tap.
        doubleTap(view, 2000);
        assertFalse(view.canScrollBy(1) || view.canScrollBy(-1));
    }
}

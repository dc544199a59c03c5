/*
 * Drives the image through its own Matrix. fitImage sets a centred fit at scale 1 whenever the
 * drawable or the view size changes. Pinch and double tap scale the matrix about the touch point,
 * and drags translate it. After each change keepInBounds maps the drawable's rectangle through the
 * matrix and shifts it back into place. The field scale tracks the zoom relative to the fit, so
 * the zoom is never read back from the matrix.
 */
package com.welvevo.farmmanager.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An image fitted to the view that zooms with a pinch (1x to 3x) or a double tap (1x / 2x) and is
 * dragged while zoomed, never past its edges.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix matrix = new Matrix();
    private final RectF bounds = new RectF();
    /**
     * Zoom over the fitted size.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With the MATRIX scale type, the matrix passed to setImageMatrix is what places the
        // image.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector reports the change since its last event, so multiplying keeps scale
                // as a running total, which zoomTo then clamps.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1x returns to 1x; at exactly 1x it zooms to 2x about the tap
                // point.
                zoomTo(scale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the finger's movement reversed, hence the minus. At
                // 1x keepInBounds undoes the shift, because the fitted image already fills one
                // axis exactly and is centred on the other.
                matrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so the view keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * Whether the zoomed image has more to show in the scroll direction: dx &gt; 0 towards its
     * right edge, dx &lt; 0 towards its left edge.
     */
    public boolean canScrollBy(int dx) {
        if (!mapBounds() || bounds.width() <= getWidth()) {
            return false;
        }
        // A 1px slack absorbs rounding left by the bounds correction. Example: in a 1000px view,
        // an image spanning -500 to 1000 gives true for dx < 0 and false for dx > 0.
        return dx < 0 ? bounds.left < -1f : bounds.right > getWidth() + 1f;
    }

    /**
     * Centres the whole image in the view at 1x.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        // There is nothing to fit without a drawable of real size, or before layout gives the view
        // a size; onSizeChanged calls this again once it has one.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 400x800 image in a 1000x1000 view gives a fit of 1.25, so it is drawn
        // 500x1000 and shifted right by 250.
        float fit = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(fit, fit);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fit) / 2, (getHeight() - d.getIntrinsicHeight() * fit) / 2);
        scale = 1f;
        setImageMatrix(matrix);
    }

    private void zoomTo(float target, float focusX, float focusY) {
        target = Math.max(1f, Math.min(MAX_SCALE, target));
        // The factor is taken relative to the current zoom, since the matrix already holds the old
        // scale. Example: at 2x, a pinch asking for 4x is clamped to 3x and applies 1.5.
        float factor = target / scale;
        scale = target;
        matrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
    }

    /**
     * An image narrower (shorter) than the view is centred; a wider one may not leave a gap at
     * either edge.
     */
    private void keepInBounds() {
        if (!mapBounds()) {
            return;
        }
        matrix.postTranslate(offset(bounds.left, bounds.right, getWidth()), offset(bounds.top, bounds.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    /**
     * Returns the shift for one axis. Example for a 1000px view: an image at 100..700 moves by 100
     * and becomes centred at 200..800; one at 50..1550 moves by -50; one at -700..800 moves by
     * 200.
     */
    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    private boolean mapBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return false;
        }
        // Maps the untransformed drawable rectangle through the current matrix, which gives where
        // the image is drawn in view coordinates; the same RectF is reused on every call.
        bounds.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(bounds);
        return true;
    }
}

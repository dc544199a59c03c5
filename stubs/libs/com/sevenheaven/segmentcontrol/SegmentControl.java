// Stand-in for the 7heaven SegmentControl view com.sevenheaven.segmentcontrol.SegmentControl.
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of equal segments; one is selected. The texts come from the layout attribute
 * {@code app:texts="A|B"} (a plain string or a string resource, parts separated by '|').
 */
public class SegmentControl extends View {

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private static final int COLOR = Color.parseColor("#3F9FE0");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private String[] texts = new String[0];
    private int selectedIndex;
    private OnSegmentControlClickListener listener;

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Only texts is read, in any namespace. The library's other attributes, such as
                // colors or cornerRadius, are ignored, so colour, text size and square corners
                // stay fixed in this stub.
                if ("texts".equals(attrs.getAttributeName(i))) {
                    int resId = attrs.getAttributeResourceValue(i, 0);
                    String value = resId != 0 ? context.getString(resId) : attrs.getAttributeValue(i);
                    texts = value.split("\\|");
                }
            }
        }
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (texts.length == 0) {
            return;
        }
        float stroke = getResources().getDisplayMetrics().density;
        float width = (getWidth() - stroke) / (float) texts.length;
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        for (int i = 0; i < texts.length; i++) {
            rect.set(stroke / 2 + i * width, stroke / 2, stroke / 2 + (i + 1) * width, getHeight() - stroke / 2);
            boolean selected = i == selectedIndex;
            paint.setStyle(selected ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(COLOR);
            canvas.drawRect(rect, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawText(texts[i], rect.centerX(), baseline, paint);
        }
    }

    /** A tap selects the segment under it and reports its index. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && texts.length > 0 && getWidth() > 0) {
            int index = (int) (event.getX() * texts.length / getWidth());
            if (index >= 0 && index < texts.length) {
                selectedIndex = index;
                invalidate();
                if (listener != null) {
                    listener.onSegmentControlClick(index);
                }
            }
        }
        return super.onTouchEvent(event);
    }
}

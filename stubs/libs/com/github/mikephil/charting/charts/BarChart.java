// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.charts.BarChart: plain bars, axes, legend, drag and tap selection.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;
import java.util.Locale;

/**
 * Bars stand from y = 0 at their entry's x, barWidth wide. The x range is the data's (plus half a
 * bar on each side with fitBars) unless the x axis has its own minimum/maximum; the y range runs
 * from min(0, data minimum) to the data maximum plus 10 %, unless the left axis sets them. With a
 * visible x range smaller than the whole, the chart shows a window that dragging moves. Scaling
 * settings are kept, but the stand-in does not zoom.
 */
public class BarChart extends View {

    /**
     * The description is kept here but never drawn. MPAndroidChart draws its text in the lower
     * right corner of the chart while it is enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF content = new RectF();
    private final RectF bar = new RectF();
    private final float density;
    private final int touchSlop;

    private BarData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean drawGridBackground;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean dragEnabled = true;
    private boolean pinchZoom;
    private boolean fitBars;
    private OnChartValueSelectedListener listener;
    private float visibleXRangeMaximum;
    private float visibleXRangeMinimum;
    private float phaseX = 1f;
    private float phaseY = 1f;
    /** Left end of the shown x window. */
    private float lowestVisibleX = Float.NaN;
    private float downX;
    private float lastX;
    private boolean dragging;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** Widens the x range by half a bar on each side, so the outer bars are whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(BarData data) {
        this.data = data;
        lowestVisibleX = Float.NaN;
        notifyDataSetChanged();
    }

    public BarData getData() {
        return data;
    }

    public BarData getBarData() {
        return data;
    }

    /** The widest x window shown at once. */
    public void setVisibleXRangeMaximum(float range) {
        // The value is kept and applied at each draw, so it can be set before or after setData. In
        // MPAndroidChart it is turned at once into a scale limit from the x range the chart has at
        // that moment.
        visibleXRangeMaximum = range;
        invalidate();
    }

    /** The narrowest x window shown at once; fewer data leave the rest of it empty. */
    public void setVisibleXRangeMinimum(float range) {
        visibleXRangeMinimum = range;
        invalidate();
    }

    /** Call after the data changed (ChartData.notifyDataChanged() first): recomputes the axis ranges. */
    public void notifyDataSetChanged() {
        if (data != null && data.getEntryCount() > 0) {
            float half = fitBars ? data.getBarWidth() / 2f : 0f;
            xAxis.calculate(data.getXMin() - half, data.getXMax() + half);
            float yMin = Math.min(0f, data.getYMin());
            float yMax = data.getYMax() + 0.1f * (data.getYMax() - yMin);
            axisLeft.calculate(yMin, yMax);
            axisRight.calculate(yMin, yMax);
        }
        invalidate();
    }

    /** Bars grow in from the left (over durationX ms) and from the bottom (over durationY ms). */
    public void animateXY(int durationX, int durationY) {
        phaseX = 0f;
        phaseY = 0f;
        animate(durationX, true);
        animate(durationY, false);
    }

    private void animate(int duration, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) {
                    phaseX = (Float) animation.getAnimatedValue();
                } else {
                    phaseY = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    /** Lays the data's groups side by side (see BarData.groupBars) and refreshes the ranges. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        data.groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    private float visibleWidth() {
        float width = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        if (visibleXRangeMaximum > 0) {
            width = Math.min(width, visibleXRangeMaximum);
        }
        if (visibleXRangeMinimum > 0) {
            width = Math.max(width, visibleXRangeMinimum);
        }
        return width;
    }

    private void clampWindow() {
        float min = xAxis.getAxisMinimum();
        float maxStart = Math.max(min, xAxis.getAxisMaximum() - visibleWidth());
        if (Float.isNaN(lowestVisibleX)) {
            lowestVisibleX = min;
        }
        lowestVisibleX = Math.max(min, Math.min(maxStart, lowestVisibleX));
    }

    private float toPixelX(float x) {
        return content.left + (x - lowestVisibleX) / visibleWidth() * content.width();
    }

    private float toPixelY(float y) {
        float min = axisLeft.getAxisMinimum();
        return content.bottom - (y - min) / (axisLeft.getAxisMaximum() - min) * content.height();
    }

    private float toValueX(float pixel) {
        return lowestVisibleX + (pixel - content.left) / content.width() * visibleWidth();
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        clampWindow();
        computeContent();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawXAxis(canvas);
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
        canvas.save();
        canvas.clipRect(content);
        drawBars(canvas);
        canvas.restore();
        drawLegend(canvas);
    }

    /** The plot area: the view minus room for the legend and the axis labels. */
    private void computeContent() {
        float pad = 4 * density;
        content.set(pad, pad, getWidth() - pad, getHeight() - pad);
        if (legend.isEnabled() && !legend.isDrawInsideEnabled()) {
            float height = legendHeight();
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                content.top += height;
            } else {
                content.bottom -= height;
            }
        }
        if (xAxis.isEnabled()) {
            paint.setTextSize(xAxis.getTextSize() * density);
            float width = paint.measureText("00000");
            double angle = Math.toRadians(xAxis.getLabelRotationAngle());
            float height = (float) (Math.abs(width * Math.sin(angle)) + Math.abs(paint.getTextSize() * Math.cos(angle))) + pad;
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                content.bottom -= height;
            } else {
                content.top += height;
            }
        }
        content.left += yLabelWidth(axisLeft);
        content.right -= yLabelWidth(axisRight);
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled()) {
            return 0f;
        }
        paint.setTextSize(axis.getTextSize() * density);
        float interval = axis.labelInterval(axis.getAxisMinimum(), axis.getAxisMaximum());
        float width = 0f;
        for (float v : axis.computeLabelValues(axis.getAxisMinimum(), axis.getAxisMaximum())) {
            width = Math.max(width, paint.measureText(axis.getFormattedLabel(v, interval)));
        }
        return width + 6 * density;
    }

    private void drawXAxis(Canvas canvas) {
        float from = lowestVisibleX;
        float to = lowestVisibleX + visibleWidth();
        float interval = xAxis.labelInterval(from, to);
        float shift = xAxis.isCenterAxisLabelsEnabled() ? interval / 2f : 0f;
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        List<Float> values = xAxis.computeLabelValues(from, to);
        paint.setStrokeWidth(density);
        if (xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(xAxis.getGridColor());
            for (float v : values) {
                float x = toPixelX(v);
                if (x >= content.left && x <= content.right) {
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
            }
        }
        if (!xAxis.isEnabled()) {
            return;
        }
        float lineY = bottom ? content.bottom : content.top;
        paint.setColor(xAxis.getAxisLineColor());
        canvas.drawLine(content.left, lineY, content.right, lineY, paint);
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(xAxis.getTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        float textY = bottom ? lineY + paint.getTextSize() + 2 * density : lineY - 4 * density;
        for (float v : values) {
            float x = toPixelX(v + shift);
            if (x < content.left - 1 || x > content.right + 1) {
                continue;
            }
            canvas.save();
            canvas.rotate(xAxis.getLabelRotationAngle(), x, textY);
            canvas.drawText(xAxis.getFormattedLabel(v, interval), x, textY, paint);
            canvas.restore();
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        float interval = axis.labelInterval(min, max);
        List<Float> values = axis.computeLabelValues(min, max);
        paint.setStrokeWidth(density);
        if (axis.isDrawGridLinesEnabled() && axis.isEnabled()) {
            paint.setColor(axis.getGridColor());
            for (float v : values) {
                float y = toPixelY(v);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
        if (!axis.isEnabled()) {
            return;
        }
        if (axis.isDrawZeroLineEnabled() && min <= 0 && max >= 0) {
            paint.setColor(axis.getAxisLineColor());
            canvas.drawLine(content.left, toPixelY(0), content.right, toPixelY(0), paint);
        }
        float lineX = left ? content.left : content.right;
        paint.setColor(axis.getAxisLineColor());
        canvas.drawLine(lineX, content.top, lineX, content.bottom, paint);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(axis.getTextSize() * density);
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float textX = left ? lineX - 4 * density : lineX + 4 * density;
        for (float v : values) {
            canvas.drawText(axis.getFormattedLabel(v, interval), textX, toPixelY(v) + paint.getTextSize() / 3f, paint);
        }
    }

    private void drawBars(Canvas canvas) {
        float half = data.getBarWidth() / 2f;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int k = 0; k < shown; k++) {
                BarEntry e = set.getEntryForIndex(k);
                float y = e.getY() * phaseY;
                bar.set(toPixelX(e.getX() - half), toPixelY(Math.max(y, 0f)),
                        toPixelX(e.getX() + half), toPixelY(Math.min(y, 0f)));
                if (bar.right < content.left || bar.left > content.right) {
                    continue;
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(bar, paint);
                // The stub draws values for every bar whenever the data set allows it.
                // MPAndroidChart draws no value labels at all once the entry count reaches the
                // chart's maximum visible count (100 by default) times the current x zoom.
                if (set.isDrawValuesEnabled()) {
                    String text = set.getValueFormatter() != null
                            ? set.getValueFormatter().getFormattedValue(e.getY(), e, i)
                            : String.format(Locale.US, "%.1f", e.getY());
                    paint.setColor(set.getValueTextColor());
                    paint.setTextSize(set.getValueTextSize() * density);
                    float textY = e.getY() >= 0 ? bar.top - 3 * density : bar.bottom + paint.getTextSize();
                    canvas.drawText(text, bar.centerX(), textY, paint);
                }
            }
        }
    }

    private float legendHeight() {
        return legend.getTextSize() * density * 1.6f;
    }

    /** One row: a colour square and the label of each data set, left to right. */
    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) {
            return;
        }
        float textSize = legend.getTextSize() * density;
        float form = 8 * density;
        float gap = 4 * density;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        float total = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            total += form + gap + paint.measureText(set.getLabel() == null ? "" : set.getLabel()) + 2 * gap;
        }
        float x;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT:
                x = getWidth() - total;
                break;
            case CENTER:
                x = (getWidth() - total) / 2f;
                break;
            default:
                x = 2 * gap;
                break;
        }
        boolean top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float centerY = top ? legendHeight() / 2f + gap : getHeight() - legendHeight() / 2f - gap;
        for (IBarDataSet set : data.getDataSets()) {
            String label = set.getLabel() == null ? "" : set.getLabel();
            paint.setColor(set.getColor());
            canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, paint);
            x += form + gap;
            paint.setColor(legend.getTextColor());
            canvas.drawText(label, x, centerY + textSize / 3f, paint);
            x += paint.measureText(label) + 2 * gap;
        }
    }

    /** A drag moves the x window; a tap selects the bar under it or reports that none was hit. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled && (dragging || Math.abs(event.getX() - downX) > touchSlop)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    lowestVisibleX -= (event.getX() - lastX) / content.width() * visibleWidth();
                    clampWindow();
                    invalidate();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    select(event.getX(), event.getY());
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** A bar is hit when the tap falls in the plot area within the bar's width. */
    private void select(float px, float py) {
        // Unlike MPAndroidChart, the stub draws no highlight and keeps no last selection, so a
        // second tap on the same bar selects it again; the library clears the selection on that
        // tap and calls onNothingSelected. The library also picks the bar nearest the tap within a
        // pixel distance, while the stub needs the tap to fall within a bar's width.
        if (listener == null) {
            return;
        }
        clampWindow();
        computeContent();
        if (content.contains(px, py)) {
            float x = toValueX(px);
            float half = data.getBarWidth() / 2f;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                IBarDataSet set = data.getDataSetByIndex(i);
                for (int k = 0; k < set.getEntryCount(); k++) {
                    BarEntry e = set.getEntryForIndex(k);
                    if (x >= e.getX() - half && x <= e.getX() + half) {
                        listener.onValueSelected(e, new Highlight(e.getX(), e.getY(), i));
                        return;
                    }
                }
            }
        }
        listener.onNothingSelected();
    }
}

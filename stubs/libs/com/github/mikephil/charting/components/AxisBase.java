// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.components.AxisBase: range, label and line settings of an axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AxisBase extends ComponentBase {

    protected int mGridColor = Color.GRAY;
    protected int mAxisLineColor = Color.GRAY;
    protected boolean mDrawGridLines = true;
    protected boolean mCenterAxisLabels;
    protected float mGranularity = 1f;
    protected boolean mGranularityEnabled;
    protected int mLabelCount = 6;
    protected boolean mForceLabels;
    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    protected float mAxisMinimum;
    protected float mAxisMaximum;
    protected IAxisValueFormatter mAxisValueFormatter;

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    /** Labels sit between two label positions instead of on them. */
    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** At most count labels (kept between 2 and 25), on round steps. */
    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
        mForceLabels = false;
    }

    /** force: exactly count labels spread evenly from minimum to maximum. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        mForceLabels = force;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    /**
     * Sets the shown range: a custom minimum/maximum wins over the data's. Called by the chart.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        // Equal or reversed ends give [min, min + 1] here. The library only widens equal ends, to
        // [min - 1, max + 1].
        if (max <= min) {
            max = min + 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
    }

    /** The label values in [from, to] (the visible part of the axis). */
    public List<Float> computeLabelValues(float from, float to) {
        List<Float> values = new ArrayList<>();
        float range = to - from;
        if (mForceLabels) {
            float step = range / (mLabelCount - 1);
            for (int i = 0; i < mLabelCount; i++) {
                values.add(from + i * step);
            }
            return values;
        }
        float interval = labelInterval(from, to);
        // centred labels: the first cell may start before the visible range
        double first = (mCenterAxisLabels ? Math.floor(from / interval) : Math.ceil(from / interval)) * interval;
        for (double v = first; v <= to + interval * 1e-4; v += interval) {
            values.add((float) v);
        }
        return values;
    }

    /** Step between two labels: range / count rounded up to 1, 2, 5 or 10 times a power of ten. */
    public float labelInterval(float from, float to) {
        double raw = (to - from) / mLabelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        // Steps here are only 1, 2, 5 or 10 times a power of ten. The library rounds raw to one
        // significant digit and turns only digits above 5 into 10. So a range of 20 with 6 labels
        // (raw 3.33) gives 5 here but 3 there.
        double interval = raw / magnitude > 5 ? 10 * magnitude : raw / magnitude > 2 ? 5 * magnitude
                : raw / magnitude > 1 ? 2 * magnitude : magnitude;
        if (mGranularityEnabled && interval < mGranularity) {
            interval = mGranularity;
        }
        return (float) interval;
    }

    public boolean isCenterAxisLabelsEnabled() {
        // The library asks for mCenterAxisLabels and a computed label count above zero, and forced
        // labels do not turn it off there.
        return mCenterAxisLabels && !mForceLabels;
    }

    /** The label text: the formatter's, else the value with as many decimals as the step needs. */
    public String getFormattedLabel(float value, float interval) {
        if (mAxisValueFormatter != null) {
            return mAxisValueFormatter.getFormattedValue(value, this);
        }
        int digits = interval >= 1 ? 0 : (int) Math.ceil(-Math.log10(interval));
        return String.format(Locale.US, "%." + digits + "f", value);
    }
}

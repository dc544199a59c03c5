// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.components.YAxis.
package com.github.mikephil.charting.components;

/**
 * The library's YAxis also has a LEFT or RIGHT AxisDependency.
 */
public class YAxis extends AxisBase {

    private boolean mDrawZeroLine;

    /** Draws an extra line at y = 0. */
    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }
}

// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.formatter.IAxisValueFormatter.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    /** Text of the axis label at value. */
    String getFormattedValue(float value, AxisBase axis);
}

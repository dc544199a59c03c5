// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.formatter.IValueFormatter (without the ViewPortHandler argument).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface IValueFormatter {

    /** Text drawn above the bar of entry (of data set dataSetIndex). */
    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}

// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.formatter.LargeValueFormatter: 1500 -> "1.5k", 2000000 -> "2m".
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Takes no appendix and offers no setSuffix in this stub, unlike MPAndroidChart, whose
 * LargeValueFormatter can add an appendix string after each label and accept custom suffixes.
 */
public class LargeValueFormatter implements IValueFormatter, IAxisValueFormatter {

    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};
    private static final int MAX_LENGTH = 5;

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        return makePretty(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return makePretty(value);
    }

    /** Thousands steps get a suffix; decimals are dropped until the text fits in five characters. */
    private String makePretty(double number) {
        int group = 0;
        while (Math.abs(number) >= 1000 && group < SUFFIX.length - 1) {
            number /= 1000;
            group++;
        }
        String text = "";
        for (int decimals = 2; decimals >= 0; decimals--) {
            BigDecimal rounded = new BigDecimal(number).setScale(decimals, RoundingMode.HALF_UP);
            if (rounded.abs().compareTo(BigDecimal.valueOf(1000)) >= 0 && group < SUFFIX.length - 1) {
                return makePretty(Math.signum(number) * 1000 * Math.pow(1000, group));
            }
            text = rounded.stripTrailingZeros().toPlainString() + SUFFIX[group];
            if (text.length() <= MAX_LENGTH) {
                break;
            }
        }
        return text;
    }
}

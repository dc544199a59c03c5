package com.welvevo.farmmanager.view.dialog;

/**
 * Plain mutable holder for seven ints; each starts at zero.
 */
public class SevenIntHolder {
    public int positivePressedRes;
    public int positiveNormalRes;
    public int singlePressedRes;
    public int singleNormalRes;
    public int negativePressedRes;
    public int negativeNormalRes;
    public int backgroundRes;
}

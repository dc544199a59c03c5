package com.welvevo.farmmanager.view.dialog;

/**
 * Plain mutable holder for six ints; each starts at zero.
 */
public class SixIntHolder {
    public int negativeTextColor;
    public int positiveTextColor;
    public int dividerColor;
    public int messageColor;
    public int titleColor;
    public int backgroundColor;
}

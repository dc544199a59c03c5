/*
 * Plain holder with public fields, set one by one and read directly, with no checks.
 */
package com.welvevo.farmmanager.view.dialog;

/**
 * A MyDialog's colours (ARGB ints); each starts at zero.
 */
public class DialogColors {
    public int negativeTextColor;
    public int positiveTextColor;
    public int dividerColor;
    public int messageColor;
    public int titleColor;
    public int backgroundColor;
}

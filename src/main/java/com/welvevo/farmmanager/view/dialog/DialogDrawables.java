/*
 * Plain holder with public int fields, set one by one and read directly, with no checks.
 */
package com.welvevo.farmmanager.view.dialog;

/**
 * A MyDialog's button and background drawable resource ids; each starts at zero.
 */
public class DialogDrawables {
    public int positivePressedRes;
    public int positiveNormalRes;
    public int singlePressedRes;
    public int singleNormalRes;
    public int negativePressedRes;
    public int negativeNormalRes;
    public int backgroundRes;
}

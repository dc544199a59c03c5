package com.welvevo.farmmanager.view.dialog;

/**
 * Plain mutable holder for six ints; each starts at zero.
 */
public class SixIntHolder {
    public int value1;
    public int value2;
    public int value3;
    public int value4;
    public int value5;
    public int value6;
}

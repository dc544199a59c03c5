package com.welvevo.farmmanager.view.dialog;

/**
 * Plain mutable pair of strings; both stay null until assigned.
 */
public class TwoStringHolder {
    public String confirmText;
    public String cancelText;
}

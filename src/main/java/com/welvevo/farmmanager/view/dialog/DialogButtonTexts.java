/*
 * Plain holder with public fields, read and written directly with no accessors.
 */
package com.welvevo.farmmanager.view.dialog;

/**
 * A MyDialog's confirm and cancel button texts; both stay null until assigned.
 */
public class DialogButtonTexts {
    public String confirmText;
    public String cancelText;
}

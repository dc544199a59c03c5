/*
 * Callback that receives a selected Config together with a type string.
 */
package com.welvevo.farmmanager.view.popup;

import com.welvevo.farmmanager.entity.bean.Config;

public interface OnConfigSelectListener {
    void onConfigSelected(String type,Config data);
}

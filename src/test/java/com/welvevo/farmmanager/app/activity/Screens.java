/*
 * Reads BaseActivity's private dialog field by reflection and clicks its positiveButton,
 * confirming whatever MyDialog the screen holds there.
 */
package com.welvevo.farmmanager.app.activity;

import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.view.dialog.MyDialog;

import java.lang.reflect.Field;

/**
 * Test support: the confirm button of the screen's MyDialog, tapped as the user would.
 */
class Screens {

    static void confirmDialog(BaseActivity activity) throws Exception {
        // The field is looked up on BaseActivity, where it is declared, so the lookup works for
        // any subclass instance; an empty field throws NullPointerException.
        Field field = BaseActivity.class.getDeclaredField("dialog");
        field.setAccessible(true);
        ((MyDialog) field.get(activity)).positiveButton.performClick();
    }
}

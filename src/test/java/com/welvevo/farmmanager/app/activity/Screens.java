package com.welvevo.farmmanager.app.activity;

import android.widget.TextView;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseActivity;
import com.welvevo.farmmanager.view.dialog.MyDialog;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowToast;

/**
 * Test support: what the user sees and taps besides the screen's own views: the latest toast (a
 * PicToast, text in tips_msg) and the confirm button of the screen's MyDialog.
 */
class Screens {

    static String latestToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
    }

    static void confirmDialog(BaseActivity activity) throws Exception {
        Field field = BaseActivity.class.getDeclaredField("dialog");
        field.setAccessible(true);
        ((MyDialog) field.get(activity)).positiveButton.performClick();
    }
}

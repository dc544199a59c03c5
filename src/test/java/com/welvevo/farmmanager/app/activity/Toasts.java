package com.welvevo.farmmanager.app.activity;

import android.widget.TextView;

import com.welvevo.farmmanager.R;

import org.robolectric.shadows.ShadowToast;

/**
 * Test support: the text of the app's latest toast (a PicToast, text in tips_msg).
 */
class Toasts {

    static String latest() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
    }
}

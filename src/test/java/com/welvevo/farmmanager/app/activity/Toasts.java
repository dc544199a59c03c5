/*
 * Reads the text of the app's last custom-view toast from its tips_msg view, and gives a code that
 * is sure to be wrong.
 */
package com.welvevo.farmmanager.app.activity;

import android.widget.TextView;
import android.widget.Toast;

import com.welvevo.farmmanager.R;

import org.robolectric.shadows.ShadowToast;

/** Test support: the text of the last toast the app showed (util.ToastUtils' picture toast). */
public final class Toasts {

    public static String last() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown; a toast without a tips_msg view throws
        // NullPointerException.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tips_msg)).getText().toString();
    }

    /** A code other than the given one. */
    static String wrong(String code) {
        // "000000" maps to "000001" and every other code to "000000", so the result never equals
        // the input.
        return code.equals("000000") ? "000001" : "000000";
    }
}

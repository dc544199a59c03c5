package com.welvevo.farmmanager.app.constants;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.view.dialog.DialogDrawables;

/**
 * Builds the drawable set the base screens and fragments hand to their MyDialog.
 */
public class AppConstants {

    /**
     * The app's look of a MyDialog: green confirm button (also the single button), grey cancel
     * button, white rounded panel.
     */
    public static DialogDrawables createDialogDrawables() {
        // A new object on each call, so a caller may change its copy without affecting any other
        // dialog.
        DialogDrawables drawables = new DialogDrawables();
        drawables.positivePressedRes = R.drawable.dialog_btn_positive_pressed;
        drawables.positiveNormalRes = R.drawable.dialog_btn_positive_normal;
        drawables.singlePressedRes = R.drawable.dialog_btn_positive_pressed;
        drawables.singleNormalRes = R.drawable.dialog_btn_positive_normal;
        drawables.negativePressedRes = R.drawable.dialog_btn_negative_pressed;
        drawables.negativeNormalRes = R.drawable.dialog_btn_negative_normal;
        drawables.backgroundRes = R.drawable.dialog_bg;
        return drawables;
    }
}

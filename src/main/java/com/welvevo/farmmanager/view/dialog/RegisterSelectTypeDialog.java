/*
 * Shows a centred, full-screen-width dialog with two choices. Tapping either choice dismisses the
 * dialog and then reports 1 for the operator button or 2 for the farmers button to typeListener.
 * onCreate sets the content view, adjusts the window and only then binds the two buttons, because
 * binding looks them up inside that content.
 */
package com.welvevo.farmmanager.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.view.DrawableCenterTextView;

public class RegisterSelectTypeDialog extends AlertDialog {
    @BindView(R.id.btn_operator)
    DrawableCenterTextView btnOperator;
    @BindView(R.id.btn_farmers)
    DrawableCenterTextView btnFarmers;
    /**
     * Must be assigned before a button is tapped; a null listener throws NullPointerException in
     * the click handler.
     */
    public OnTypeSelectListener typeListener;

    public RegisterSelectTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_select_type);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogAnim);
        // The window width is set to the full screen width in pixels, overriding the dialog
        // theme's width.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = BaseApplication.screenWidth;
        getWindow().setAttributes(params);
        ButterKnife.bind(this);

        btnOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback may open
                // another dialog without this one still on screen.
                dismiss();
                typeListener.onClick(1);
            }
        });

        btnFarmers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                typeListener.onClick(2);
            }
        });
    }

    public interface OnTypeSelectListener{
        void onClick(int type);
    }
}

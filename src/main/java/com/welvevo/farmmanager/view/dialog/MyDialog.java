/*
 * Assembles a reusable confirm/cancel dialog in code: a scroll view wrapping a vertical column of
 * title, divider, message, custom-content container, second divider and a row holding the positive
 * button, a spacer and the negative button. The constructor builds these views once through
 * initViews. showWithOptions creates the Dialog lazily on its first call and attaches the scroll
 * view. On every call it sets title, message, container and button visibility and rebinds click
 * listeners that report 1 or 2 to the caller. Colours, button texts and optional drawable
 * resources are public fields read while building and showing. A separate loading dialog is cached
 * by showLoading and dropped by dismissLoading.
 */
package com.welvevo.farmmanager.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseApplication;
import com.welvevo.farmmanager.util.DensityUtil;

/**
 * The GONE and VISIBLE constants used unqualified below are inherited from View; the instance
 * itself is never added to a layout here.
 */
public class MyDialog extends View {
    private Context context;
    public MyDialog(Context context) {
        super(context);
        this.context = context;
        // Because initViews runs inside the constructor, dialogColors and buttonTexts are still
        // null at this point and always get the defaults. Colours assigned to those fields
        // afterwards reach only the places that read them again later, such as the button updates
        // and the content background in showWithOptions, not colours already applied to the title
        // or message.
        initViews();
    }

    /**
     * dialog is created on the first showWithOptions call and reused by later calls; loadingDialog
     * stays cached until dismissLoading clears it.
     */
    public Dialog dialog = null, loadingDialog;
    public TextView positiveButton;
    public TextView negativeButton;
    public TextView titleView;
    public LinearLayout contentLayout;
    public LinearLayout customContainer;
    public ScrollView scrollView;
    public LinearLayout buttonLayout;
    public View dividerLine, buttonSpacer;
    public TextView messageView;
    /**
     * loadingLayoutRes must hold a layout id before showLoading inflates it. dialogTheme is passed
     * to the Dialog constructor only on the first show, so changes made after that have no effect.
     */
    public int loadingLayoutRes, dialogTheme;
    public DialogColors dialogColors;
    public DialogDrawables drawableResources;
    public DialogButtonTexts buttonTexts;

    public void initViews() {
        if (dialogColors == null) {
            dialogColors = new DialogColors();
            dialogColors.negativeTextColor = 0xFF333333;
            dialogColors.positiveTextColor = Color.WHITE;
            dialogColors.dividerColor = 0x70DCDCDC;
            dialogColors.messageColor = 0xFF333333;
            dialogColors.titleColor = 0xFF666666;
            dialogColors.backgroundColor = Color.WHITE;
        }
        if (buttonTexts == null) {
            buttonTexts = new DialogButtonTexts();
            buttonTexts.confirmText = context.getString(R.string.confirm);
            buttonTexts.cancelText = context.getString(R.string.cancel);
        }
        scrollView = new ScrollView(context);
        contentLayout = new LinearLayout(context);
        // The column is the screen width minus 32dp. For example, on a 1080px screen where 32dp
        // converts to 96px, the column is 984px wide.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BaseApplication.screenWidth - DensityUtil.dip2px(context, 32),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(params);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The scroll view later becomes the dialog window's content, so a message taller than the
        // screen scrolls instead of being cut off.
        scrollView.addView(contentLayout);

        int margin10 = DensityUtil.dip2px(context, 10);
        // 标题容器
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtil.dip2px(context, 15);
        params.topMargin = DensityUtil.dip2px(context, 15);
        titleView = new TextView(context);
        titleView.setLayoutParams(params);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(dialogColors.titleColor);
        contentLayout.addView(titleView);

        // The dividerLine field is assigned again for the second divider further down. After
        // initViews it refers only to the divider above the buttons, and that is the one
        // setBtnVisible toggles.
        dividerLine = new View(context);
        dividerLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 0.5f)));
        dividerLine.setBackgroundColor(dialogColors.dividerColor);
        contentLayout.addView(dividerLine);

        // 消息
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DensityUtil.dip2px(context, 20);
        params.leftMargin = margin10;
        params.rightMargin = margin10;
        params.topMargin = DensityUtil.dip2px(context, 20);
        messageView = new TextView(context);
        messageView.setLayoutParams(params);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        messageView.setTextColor(dialogColors.messageColor);
        contentLayout.addView(messageView);

        // This container is shown only when showWithOptions gets an empty message; setCustomView
        // fills it.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = margin10;
        params.topMargin = margin10;
        params.leftMargin = margin10;
        params.rightMargin = margin10;
        customContainer = new LinearLayout(context);
        customContainer.setLayoutParams(params);
        contentLayout.addView(customContainer);

        dividerLine = new View(context);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 0.5f));
        dividerLine.setLayoutParams(params);
        dividerLine.setBackgroundColor(dialogColors.dividerColor);
        contentLayout.addView(dividerLine);

        // 按钮
        buttonLayout = new LinearLayout(context);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
        params.leftMargin = margin10;
        params.rightMargin = margin10;
        params.bottomMargin = margin10;
        params.topMargin = margin10;
        buttonLayout.setLayoutParams(params);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // One params object with weight 0.5 is shared by both buttons, so the two split the row
        // equally around the 10dp spacer.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.5f);
        params.leftMargin = DensityUtil.dip2px(context, 0);
        params.rightMargin = DensityUtil.dip2px(context, 0);
        params.bottomMargin = DensityUtil.dip2px(context, 0);
        params.topMargin = DensityUtil.dip2px(context, 0);
        // 确定按钮
        positiveButton = new TextView(context);
        positiveButton.setGravity(Gravity.CENTER);
        positiveButton.setLayoutParams(params);
        positiveButton.setText(buttonTexts.confirmText);
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        positiveButton.setTextColor(dialogColors.positiveTextColor);
        buttonLayout.addView(positiveButton);

        buttonSpacer = new View(context);
        LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 10), ViewGroup.LayoutParams.MATCH_PARENT);
        buttonSpacer.setLayoutParams(spacerParams);
        // The spacer is painted in the dialog background colour so it reads as a gap between the
        // two button backgrounds.
        buttonSpacer.setBackgroundColor(dialogColors.backgroundColor);
        buttonLayout.addView(buttonSpacer);

        //取消按钮
        negativeButton = new TextView(context);
        negativeButton.setGravity(Gravity.CENTER);
        negativeButton.setLayoutParams(params);
        negativeButton.setText(buttonTexts.cancelText);
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        negativeButton.setTextColor(dialogColors.negativeTextColor);
        buttonLayout.addView(negativeButton);
        contentLayout.addView(buttonLayout);
    }


    /**
     * With no drawableResources, both button modes get flat colours: light grey when pressed or
     * focused, white otherwise. With drawables, two buttons use the positive pair, while a single
     * button uses the single pair and takes the negative text colour. Text is reset to the confirm
     * string on each call, so a label set for the single-button case does not carry over into the
     * next two-button show.
     */
    private void updatePositiveButton(Context context, boolean isHaveNegativeButton) {
        StateListDrawable selector = new StateListDrawable();
        positiveButton.setText(buttonTexts.confirmText);
        Drawable dPressed, dFocused, dNormal;
        if (drawableResources == null) {
            dPressed = new ColorDrawable(0xFFEBEBEB);
            dFocused = new ColorDrawable(0xFFEBEBEB);
            dNormal = new ColorDrawable(Color.WHITE);
        } else {
            if (isHaveNegativeButton) {
                dPressed = context.getResources().getDrawable(
                        drawableResources.positivePressedRes);
                dFocused = context.getResources().getDrawable(
                        drawableResources.positivePressedRes);
                dNormal = context.getResources().getDrawable(
                        drawableResources.positiveNormalRes);
            } else {
                positiveButton.setTextColor(dialogColors.negativeTextColor);
                dPressed = context.getResources().getDrawable(
                        drawableResources.singlePressedRes);
                dFocused = context.getResources().getDrawable(
                        drawableResources.singlePressedRes);
                dNormal = context.getResources().getDrawable(
                        drawableResources.singleNormalRes);
            }
        }
        // A StateListDrawable uses the first state set that matches, so the order is
        // pressed+enabled, then enabled+focused, then enabled, then focused alone. The empty set
        // last catches any other state, such as disabled.
        selector.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled}, dPressed);
        selector.addState(new int[]{android.R.attr.state_enabled,
                android.R.attr.state_focused}, dFocused);
        selector.addState(new int[]{android.R.attr.state_enabled}, dNormal);
        selector.addState(new int[]{android.R.attr.state_focused}, dFocused);
        selector.addState(new int[]{}, dNormal);

        positiveButton.setBackgroundDrawable(selector);
    }

    /**
     * Same selector pattern as the positive button. It always uses the negative drawable pair when
     * drawableResources is set, and it resets the label to the cancel text.
     */
    private void updateNegativeButton(Context context,
                                      boolean isHaveNegativeButton) {
        StateListDrawable selector = new StateListDrawable();
        negativeButton.setText(buttonTexts.cancelText);
        Drawable dPressed, dFocused, dNormal;
        if (drawableResources == null) {
            dPressed = new ColorDrawable(0xFFEBEBEB);
            dFocused = new ColorDrawable(0xFFEBEBEB);
            dNormal = new ColorDrawable(Color.WHITE);
        } else {
            dPressed = context.getResources().getDrawable(
                    drawableResources.negativePressedRes);
            dFocused = context.getResources().getDrawable(
                    drawableResources.negativePressedRes);
            dNormal = context.getResources().getDrawable(
                    drawableResources.negativeNormalRes);
        }
        selector.addState(new int[]{android.R.attr.state_pressed,
                android.R.attr.state_enabled}, dPressed);
        selector.addState(new int[]{android.R.attr.state_enabled,
                android.R.attr.state_focused}, dFocused);
        selector.addState(new int[]{android.R.attr.state_enabled}, dNormal);
        selector.addState(new int[]{android.R.attr.state_focused}, dFocused);
        selector.addState(new int[]{}, dNormal);
        negativeButton.setBackgroundDrawable(selector);
    }

    /**
     * Shortcut that is cancelable and shows the title.
     */
    public void show(Context context, String title, String message,
                     boolean twoBtn, OnDialogButtonClickListener listener) {
        showWithOptions(context, title, message, twoBtn, true, true, listener);
    }

    /**
     * Like the shorter overload but lets the caller hide the title; the dialog stays cancelable.
     */
    public void show(Context context, String title, String message,
                     boolean twoBtn, boolean isShowTitle, OnDialogButtonClickListener listener) {
        showWithOptions(context, title, message, twoBtn, true, isShowTitle, listener);
    }

    /**
     * The order of steps matters. On the first call the dialog is created with dialogTheme, shown,
     * and only then given the scroll view as window content; later calls just show it again. Every
     * later step rewrites shared view state, so each call fully redefines title, message, buttons
     * and listeners for this show.
     */
    public void showWithOptions(Context context, String title, String message, boolean twoBtn, boolean cancelable, boolean isShowTitle, final OnDialogButtonClickListener listener) {
        if (dialog == null) {
            contentLayout.findFocus();
            dialog = new Dialog(context, dialogTheme);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.dialogAnim);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.show();
            window.setContentView(scrollView);
        } else
            dialog.show();
        // Applied on every call, so a non-cancelable show does not stay non-cancelable for the
        // next call that passes true.
        dialog.setCancelable(cancelable);
        // The 30/20dp message margins persist for later calls on this instance.
        if (!isShowTitle) {
            titleView.setVisibility(GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = DensityUtil.dip2px(context, 30);
            params.leftMargin = DensityUtil.dip2px(context, 20);
            params.rightMargin = DensityUtil.dip2px(context, 20);
            params.topMargin = DensityUtil.dip2px(context, 30);
            messageView.setLayoutParams(params);
        } else {
            titleView.setVisibility(VISIBLE);
        }
        // A null or empty message hides the message view and shows the custom container instead. A
        // message containing "<" is parsed as HTML, so "<b>3</b> new" shows a bold 3, while a
        // plain "a < b" also goes through Html.fromHtml.
        if (!TextUtils.isEmpty(message)) {
            if (message.contains("<"))
                messageView.setText(Html.fromHtml(message));
            else
                messageView.setText(message);
            messageView.setVisibility(VISIBLE);
            customContainer.setVisibility(GONE);
        } else {
            messageView.setVisibility(GONE);
            customContainer.setVisibility(VISIBLE);
        }
        // A background resource from drawableResources takes precedence over the flat background
        // colour.
        if (drawableResources != null)
            contentLayout
                    .setBackgroundResource(drawableResources.backgroundRes);
        else
            contentLayout.setBackgroundColor(dialogColors.backgroundColor);
        titleView.setText(title);
        // This runs before the single-button branch, so the fixed single-button label and
        // positiveTextColor set below override the confirm text and the negative text colour that
        // updatePositiveButton applies when drawables are present.
        updatePositiveButton(context, twoBtn);
        if (!twoBtn) {
            negativeButton.setVisibility(GONE);
            positiveButton.setText("知道了");
            positiveButton.setTextColor(dialogColors.positiveTextColor);
            buttonSpacer.setVisibility(GONE);
        } else {
            negativeButton.setVisibility(VISIBLE);
            buttonSpacer.setVisibility(VISIBLE);
            updateNegativeButton(context, twoBtn);
        }
        // Listeners are replaced on every call, so only the latest listener receives clicks. The
        // positive button reports 1 and the negative button reports 2. A null listener throws
        // NullPointerException when a button is tapped.
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onClick(v, 1);
            }
        });
        if (negativeButton != null)
            negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onClick(v, 2);
                }
            });
    }

    /**
     * With keepButtons false, the buttons are removed from their row and showWithOptions only
     * toggles visibility afterwards, so they do not come back on this instance. Passing null for
     * keepButtons throws when it is unboxed. The view appears only when showWithOptions is called
     * with an empty message.
     */
    public void setCustomView(View view, Boolean keepButtons) {
        if (!keepButtons)
            buttonLayout.removeAllViews();
        customContainer.removeAllViews();
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        customContainer.addView(view);
    }

    public void setTitle(String title) {
        if (titleView != null)
            titleView.setText(title);
    }

    /**
     * type is a View visibility constant such as GONE. Only the second divider and the button row
     * are affected.
     */
    public void setBtnVisible(int type) {
        dividerLine.setVisibility(type);
        buttonLayout.setVisibility(type);
    }

    public void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * After this, showWithOptions fails on the nulled views, so the instance is not meant to be
     * shown again.
     */
    public void releaseViews() {
        dialog = null;
        contentLayout = null;
        customContainer = null;
        buttonLayout = null;
        dividerLine = null;
        messageView = null;
        positiveButton = null;
        titleView = null;
        loadingDialog = null;
    }

    /**
     * A loading dialog that is already showing is dismissed and shown again. It is created only
     * when none is cached, with a transparent style and the loadingLayoutRes layout, so
     * isTouchMissHide takes effect only on that creating call and later calls keep the first
     * value.
     */
    public Dialog showLoading(boolean isTouchMissHide) {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        if (loadingDialog == null) {
            loadingDialog = new Dialog(context,R.style.NoBgDialog);// 透明背景
            View view = View.inflate(context, loadingLayoutRes, null);
            loadingDialog.setContentView(view);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(isTouchMissHide);
            WindowManager.LayoutParams wmlp = loadingDialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.CENTER;// 设置位置
        }
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * cancel also fires any cancel listener before dismissing. The cache is cleared only when the
     * dialog was showing; a hidden but cached dialog is reused by the next showLoading.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Same state order as the button selectors, built from two drawable ids; the pressed drawable
     * is loaded twice so the pressed and focused states each get their own instance.
     */
    public StateListDrawable createStateDrawable(int normalDrawable, int pressedDrawable) {
        StateListDrawable selector = new StateListDrawable();
        Drawable dPressed = context.getResources().getDrawable(pressedDrawable);
        Drawable dFocused = context.getResources().getDrawable(pressedDrawable);
        Drawable dNormal = context.getResources().getDrawable(normalDrawable);
        selector.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, dPressed);
        selector.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, dFocused);
        selector.addState(new int[]{android.R.attr.state_enabled}, dNormal);
        selector.addState(new int[]{android.R.attr.state_focused}, dFocused);
        selector.addState(new int[]{}, dNormal);
        return selector;
    }

    /**
     * 对话框按钮点击事件的接口
     */
    public interface OnDialogButtonClickListener {
        // which = 1 确定按钮点击; which = 2 取消按钮点击;
        void onClick(View v, int which);
    }

}

/*
 * Base for popups that slide up from the bottom. Subclasses supply a layout through getLayoutId,
 * which the constructor inflates into contentView before setting full width, content height,
 * focus, a transparent background and the slide animation. showPopup shows the popup at the bottom
 * and dims the activity window to 0.4 alpha. The dismiss listener routes to onDismissed, which
 * restores alpha 1.0.
 */
package com.welvevo.farmmanager.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.welvevo.farmmanager.R;
import com.welvevo.farmmanager.base.BaseActivity;

/**
 * 自定义popWindow的基类
 *
 */

public abstract class BasePopupWindow extends PopupWindow {
    protected BaseActivity activity;
    protected View contentView;

    public BasePopupWindow(BaseActivity activity){
        super(activity);
        this.activity = activity;
        LayoutInflater layoutInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getLayoutId is called from this constructor before subclass field initialisers run, so
        // overrides must return a constant and must not rely on subclass fields. The default of 0
        // is not a layout id, so subclasses must override it.
        contentView = layoutInflater.inflate(getLayoutId(),null);
        setContentView(contentView);

        // 设置popupWindow窗口的宽和高（MATCH_PARENT 填满屏幕宽高,WRAP_CONTENT 自适应内容宽高）
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);

        // 设置popupWindow出现和消失的动画效果
        setAnimationStyle(R.style.BottomPopupWindow);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //弹出输入法时调整布局大小
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        //设置popupWindow消失监听 ，恢复window透明度
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Subclasses overriding onDismissed need to call super, or the activity stays
                // dimmed after the popup closes.
                onDismissed();
            }
        });
    }

    protected int getLayoutId(){
        return 0;
    }

    /*
    * popupWindow消失
    */
    protected void onDismissed(){
        setBackgroundAlpha(1.0f);
    }

    /*
     * popWindow弹出
     */
    protected void showPopup(View parent){
        // Dimming happens only after the popup is shown, so the activity is dimmed only when
        // showPopup is actually used.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // 设置popupWindow后面的背景效果
        setBackgroundAlpha(0.4f);
    }

    /*
    * 设置popWindow窗口下方window Activity的透明度
    */
    private void setBackgroundAlpha(float alpha){
        // The alpha applies to the whole activity window behind the popup, which is what produces
        // the dim effect.
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);

    }
}

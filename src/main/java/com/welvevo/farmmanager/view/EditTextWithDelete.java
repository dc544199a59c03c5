/*
 * An edit text that shows a clear icon on its right while it has text, and empties itself when
 * that icon is tapped. The text watcher and the focus listener both decide whether the icon shows,
 * and the touch handler clears the text on an ACTION_UP inside the icon's box.
 */
package com.welvevo.farmmanager.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvevo.farmmanager.R;

public class EditTextWithDelete extends AppCompatEditText implements View.OnFocusChangeListener {

    private Context context;
    private Drawable clearIcon;

    public EditTextWithDelete(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public EditTextWithDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Loaded once and reused each time the icon is shown again.
        clearIcon = ContextCompat.getDrawable(context, R.mipmap.login_delet);
        addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Runs after every edit, including text set from code while the field is
                // unfocused, so the icon can appear without focus.
                updateClearIcon();
            }
        });
        // A focus listener set later by a caller replaces this one, and the icon then no longer
        // hides on focus loss.
        setOnFocusChangeListener(this);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (length() == 0) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon != null && event.getAction() == MotionEvent.ACTION_UP) {
            int touchX = (int) event.getX();
            // Example: width 300, total right padding 64, right padding 16 gives x between 236 and
            // 284. While the field is empty no icon is set, the total right padding equals the
            // right padding, and no x can match.
            boolean isInsideX = touchX > getWidth() - getTotalPaddingRight() && touchX < getWidth() - getPaddingRight();
            int iconHeight = clearIcon.getBounds().height();
            int touchY = (int) event.getY();
            // The icon is taken as centred vertically: height 100 with icon height 40 gives top
            // 30, so y must lie between 30 and 70.
            int iconTop = (getHeight() - iconHeight) / 2;
            boolean isInsideY = touchY > iconTop && touchY < iconTop + iconHeight;
            if (isInsideX && isInsideY) {
                // Clearing runs the text watcher, which removes the icon; the event still goes on
                // to the superclass below.
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 当焦点改变时更新清除图标的显示
        if (hasFocus) {
            updateClearIcon();
        } else {
            // Losing focus hides the icon whatever the text holds.
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
}

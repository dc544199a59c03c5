/*
 * An edit text that sets its left, top, right and bottom icons from XML attributes. When
 * isDeleteIconExist is on, the right icon serves as a clear button: it shows only while the field
 * has text, and a tap on it empties the field. updateIcons runs once at setup and after every
 * edit.
 */
package com.welvevo.farmmanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.welvevo.farmmanager.R;

public class EditTextWithIcon extends AppCompatEditText {
    private Drawable leftIcon;
    private Drawable rightIcon;
    private Drawable topIcon;
    private Drawable bottomIcon;
    private boolean deleteIconExist;

    public EditTextWithIcon(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public EditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public EditTextWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EditTextWithIcon, defStyleAttr, 0);
        leftIcon = typedArray.getDrawable(R.styleable.EditTextWithIcon_iconLeft);
        rightIcon = typedArray.getDrawable(R.styleable.EditTextWithIcon_iconRight);
        topIcon = typedArray.getDrawable(R.styleable.EditTextWithIcon_iconTop);
        bottomIcon = typedArray.getDrawable(R.styleable.EditTextWithIcon_iconBottom);
        // Off by default, so the right icon is then only decoration and taps on it pass straight
        // through.
        deleteIconExist = typedArray.getBoolean(R.styleable.EditTextWithIcon_isDeleteIconExist, false);
        // Inflating with the flag on and no right icon throws here, before the watcher is added.
        if (deleteIconExist && rightIcon == null) {
            throw new IllegalArgumentException("rightIcon cannot be null when isDeleteIconExist is true");
        }
        addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                updateIcons();
            }
        });
        // Recycled after the last attribute read; the drawables already fetched stay in the
        // fields.
        typedArray.recycle();
        updateIcons();
    }

    private void updateIcons() {
        // With the flag on and no text, the right slot is left empty; the other three icons are
        // set again each time.
        if (deleteIconExist && length() == 0) {
            setCompoundDrawablesWithIntrinsicBounds(leftIcon, topIcon, null, bottomIcon);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(leftIcon, topIcon, rightIcon, bottomIcon);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (deleteIconExist && event.getAction() == MotionEvent.ACTION_UP) {
            int touchX = (int) event.getX();
            // Example: width 300, total right padding 64, right padding 16 gives x between 236 and
            // 284, the box of the right icon.
            boolean isInsideX = touchX > getWidth() - getTotalPaddingRight() && touchX < getWidth() - getPaddingRight();
            // The bounds come from setCompoundDrawablesWithIntrinsicBounds in updateIcons. With
            // height 40 in a view 100 high, y must lie between 30 and 70.
            int iconHeight = rightIcon.getBounds().height();
            int touchY = (int) event.getY();
            int iconTop = (getHeight() - iconHeight) / 2;
            boolean isInsideY = touchY > iconTop && touchY < iconTop + iconHeight;
            if (isInsideX && isInsideY) {
                setText("");
            }
        }
        // The superclass always gets the event, so cursor handling still runs after a clear.
        return super.onTouchEvent(event);
    }
}

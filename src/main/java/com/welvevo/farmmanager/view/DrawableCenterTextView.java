/*
 * Text view that centres its text together with a left or right compound drawable, by measuring
 * their combined width and shifting the canvas before the normal drawing.
 */
package com.welvevo.farmmanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
          Drawable  drawableLeft = drawables[0];
            Drawable drawableRight = drawables[2];
            if (drawableLeft != null || drawableRight != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float contentWidth = 0;
             // When both side drawables are set, only the left one's width is counted.
             if (drawableLeft!=null)   contentWidth += drawableLeft.getIntrinsicWidth();
              else if (drawableRight!=null) contentWidth +=drawableRight.getIntrinsicWidth();
                contentWidth += textWidth;
                contentWidth += drawablePadding;
                // With a right drawable, right padding of the leftover width packs the text and
                // drawable at the start, before the translate centres them.
                if (drawableRight!=null)
                setPadding(0, 0, (int) (getWidth() - contentWidth), 0);

                // Example: width 300, text 100, drawable 24 and padding 8 give content 132, so
                // everything shifts right by 84.
                canvas.translate((getWidth() - contentWidth) / 2, 0);
            }
        }

        super.onDraw(canvas);
    }
}

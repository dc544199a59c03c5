/*
 * Grid that expands to show all of its rows and draws thin divider lines on the right and bottom
 * of each cell. It also draws right-hand lines for the empty cells of an incomplete last row. The
 * calendar uses it for its month pages.
 */
package com.welvevo.farmmanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import java.lang.reflect.Field;

public class CuttingLineGridView extends GridView {

    public CuttingLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size lets the grid measure its full content height instead
        // of scrolling. The shift keeps the size within the 30 bits MeasureSpec leaves beside its
        // mode bits.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // 列数，反射获取失败时为1
        int numColumns = 1;
        try {
            // Reads GridView's private column count by reflection. If the field is missing or
            // inaccessible, the count stays 1, which turns off the extra lines below.
            Field numColumnsField = GridView.class.getDeclaredField("mNumColumns");
            numColumnsField.setAccessible(true);
            numColumns = numColumnsField.getInt(this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            numColumns = 1;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            numColumns = 1;
        }

        // 获取GridView的所有子孩子条目。
        int childCount = this.getChildCount();

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#f3f3f3"));
        paint.setStrokeWidth(2);

        for (int i = 0; i < childCount; i++) {
            View cellView = this.getChildAt(i);

            // 绘制右边
            canvas.drawLine(cellView.getRight(), cellView.getTop(), cellView.getRight(),
                    cellView.getBottom(), paint);

            // 绘制底边
            canvas.drawLine(cellView.getLeft(), cellView.getBottom(), cellView.getRight(),
                    cellView.getBottom(), paint);

        }

        // 子条目数
        int cellCount = this.getChildCount();
        // 最后一行未满时，为空缺的格子补画右边线
        if (cellCount % numColumns != 0) {
            // Example: 7 columns and 31 cells leave 31 % 7 = 3 in the last row, so 4 lines are
            // drawn, each one cell width further right of the last cell.
            for (int i = 0; i < numColumns - cellCount % numColumns; i++) {

                View cellView = this.getChildAt(cellCount -1);

                canvas.drawLine(cellView.getRight() + cellView.getWidth() * (i + 1),
                        cellView.getTop(),
                        cellView.getRight() + cellView.getWidth() * (i + 1),
                        cellView.getBottom(), paint);
            }
        }
    }
}

// Stand-in for MPAndroidChart 3.0's com.github.mikephil.charting.components.Legend: one row of colour squares with data set labels.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    /**
     * The library also has CENTER.
     */
    public enum LegendVerticalAlignment { TOP, BOTTOM }

    /**
     * The library also has VERTICAL.
     */
    public enum LegendOrientation { HORIZONTAL }

    /**
     * The library also has RIGHT_TO_LEFT.
     */
    public enum LegendDirection { LEFT_TO_RIGHT }

    /**
     * The library also has NONE, EMPTY, DEFAULT, CIRCLE and LINE.
     */
    public enum LegendForm { SQUARE }

    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private LegendDirection direction = LegendDirection.LEFT_TO_RIGHT;
    private LegendForm form = LegendForm.SQUARE;
    private boolean drawInside;

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        horizontalAlignment = value;
    }

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        verticalAlignment = value;
    }

    public LegendVerticalAlignment getVerticalAlignment() {
        return verticalAlignment;
    }

    public void setOrientation(LegendOrientation value) {
        orientation = value;
    }

    public void setDirection(LegendDirection value) {
        direction = value;
    }

    public void setForm(LegendForm value) {
        form = value;
    }

    /** Inside: drawn over the content; outside: the content makes room for it. */
    public void setDrawInside(boolean value) {
        drawInside = value;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }
}

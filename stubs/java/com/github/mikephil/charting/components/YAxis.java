// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the y axis.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    protected float mSpacePercentTop = 10f;

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public enum AxisDependency {
        LEFT, RIGHT
    }

    /**
     * Ignored here, unlike the library, which places labels by it.
     */
    public void setPosition(YAxisLabelPosition pos) {
    }

    /** Space above the highest value, in percent of the value range. */
    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public float getSpaceTop() {
        return mSpacePercentTop;
    }
}

// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the base of charts with x and
// y axes. It keeps the two y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;

public abstract class BarLineChartBase<T> extends Chart<T> {
    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Ignored here; in MPAndroidChart, true fills the area behind the grid.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /** The smallest x value shown (the stand-in always shows every entry). */
    public abstract float getLowestVisibleX();

    /** The largest x value shown. */
    public abstract float getHighestVisibleX();

    /** The width of the x range shown, in x units. */
    public abstract float getVisibleXRange();

    /** Where the value of the entry is drawn, in pixels of this view. */
    public abstract MPPointF getPosition(Entry e, YAxis.AxisDependency axis);
}

// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the description of a selected
// value that the chart hands to its OnChartValueSelectedListener.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float mX;
    private final float mY;
    private final int mDataSetIndex;

    /**
     * Only stored here; the library also offers getters such as getDataSetIndex.
     */
    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + mX + ", y: " + mY + ", dataSetIndex: " + mDataSetIndex;
    }
}

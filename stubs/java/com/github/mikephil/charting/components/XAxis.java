// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the x axis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    /**
     * Ignored: labels always go along the bottom here.
     */
    public void setPosition(XAxisPosition pos) {
    }
}

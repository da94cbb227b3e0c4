// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the colours of a bar set (the
// stand-in chart fills bars with the start colour).
package com.github.mikephil.charting.model;

public class GradientColor {
    private final int startColor;

    /**
     * endColor is dropped here; the library keeps it for getEndColor.
     */
    public GradientColor(int startColor, int endColor) {
        this.startColor = startColor;
    }

    public int getStartColor() {
        return startColor;
    }
}

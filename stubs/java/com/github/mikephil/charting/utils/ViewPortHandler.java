// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the chart's view port. The
// stand-in chart computes its bar area itself; this class only completes IValueFormatter.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}

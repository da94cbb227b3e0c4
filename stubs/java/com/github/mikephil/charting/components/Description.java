// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the chart description; the
// stand-in chart draws none.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}

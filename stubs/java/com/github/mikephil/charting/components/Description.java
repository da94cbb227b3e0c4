// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the chart description; the
// stand-in chart draws none, it keeps only the enabled flag.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}

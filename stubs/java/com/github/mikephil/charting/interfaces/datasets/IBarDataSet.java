// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): a set of bars, as BarData and
// the chart read it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;

import java.util.List;

public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    List<GradientColor> getGradientColors();
}

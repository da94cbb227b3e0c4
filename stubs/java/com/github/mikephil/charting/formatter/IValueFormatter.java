// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): turns an entry value into the
// text drawn at its bar.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}

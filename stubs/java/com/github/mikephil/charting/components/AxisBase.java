// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the base of the x and y
// axes: keeps the formatter and the minimum, which the stand-in chart reads.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter mAxisValueFormatter;
    public float mAxisMinimum = 0f;

    public void setValueFormatter(IAxisValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    /**
     * No grid is drawn here, so this and setLabelCount have no effect.
     */
    public void setDrawGridLines(boolean enabled) {
    }

    public void setLabelCount(int count) {
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }
}

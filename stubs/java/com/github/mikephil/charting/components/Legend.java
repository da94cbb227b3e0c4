// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the legend. The stand-in chart
// draws no legend and keeps none of its settings.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * Each enum here holds one constant; the library's have more, such as CIRCLE or RIGHT.
     */
    public enum LegendForm {
        SQUARE
    }

    public enum LegendHorizontalAlignment {
        LEFT
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public void setVerticalAlignment(LegendVerticalAlignment value) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
    }

    public void setOrientation(LegendOrientation value) {
    }

    public void setDrawInside(boolean value) {
    }

    public void setForm(LegendForm shape) {
    }

    public void setFormSize(float size) {
    }

    public void setXEntrySpace(float space) {
    }
}

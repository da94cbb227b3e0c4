// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the base of its chart
// parts, with the members the app calls.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {
    protected Typeface mTypeface = null;
    protected float mTextSize = 10f;

    /**
     * Ignored here; the library does not draw a disabled component.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }
}

// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served): the bar chart.
// A plain renderer: it draws the bars of its data with their x-axis labels (and the values, while
// fewer than the maximum visible count are shown), and a tap on a bar's column hands that entry
// to the OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    private static final int DEFAULT_BAR_COLOR = Color.rgb(51, 181, 229);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    private final DecimalFormat valueFormat = new DecimalFormat("###,###,##0.0");
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Ignored here; in MPAndroidChart, true draws a shadow behind each bar.
     */
    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Fills outputRect with the pixel bounds of the bar drawn for e. */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        float half = barWidth() / 2f;
        outputRect.set(toPixelX(e.getX() - half), toPixelY(Math.max(e.getY(), yMin())),
                toPixelX(e.getX() + half), toPixelY(yMin()));
    }

    @Override
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        if (e == null) {
            return null;
        }
        return MPPointF.getInstance(toPixelX(e.getX()), toPixelY(e.getY()));
    }

    @Override
    public float getLowestVisibleX() {
        return xMin() + barWidth() / 2f;
    }

    @Override
    public float getHighestVisibleX() {
        return xMax() - barWidth() / 2f;
    }

    @Override
    public float getVisibleXRange() {
        return xMax() - xMin();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            if (mSelectionListener != null && mData != null) {
                float x = event.getX();
                float half = barWidth() / 2f;
                for (int s = 0; s < mData.getDataSetCount(); s++) {
                    IBarDataSet set = mData.getDataSetByIndex(s);
                    for (int i = 0; i < set.getEntryCount(); i++) {
                        BarEntry e = set.getEntryForIndex(i);
                        if (x >= toPixelX(e.getX() - half) && x <= toPixelX(e.getX() + half)) {
                            mSelectionListener.onValueSelected(e, new Highlight(e.getX(), e.getY(), s));
                            return true;
                        }
                    }
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || entryCount() == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int count = entryCount();
        textPaint.setColor(Color.DKGRAY);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            List<GradientColor> colors = set.getGradientColors();
            barPaint.setColor(colors != null && !colors.isEmpty() ? colors.get(0).getStartColor() : DEFAULT_BAR_COLOR);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                getBarBounds(e, barRect);
                canvas.drawRect(barRect, barPaint);
                if (count < mMaxVisibleCount) {
                    textPaint.setTypeface(mData.getValueTypeface());
                    textPaint.setTextSize(mData.getValueTextSize() * density);
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    float y = mDrawValueAboveBar ? barRect.top - 2 * density : barRect.top + textPaint.getTextSize();
                    canvas.drawText(valueFormat.format(e.getY()), barRect.centerX(), y, textPaint);
                }
                textPaint.setTypeface(mXAxis.getTypeface());
                textPaint.setTextSize(mXAxis.getTextSize() * density);
                textPaint.setTextAlign(Paint.Align.CENTER);
                String label = mXAxis.getValueFormatter() != null
                        ? mXAxis.getValueFormatter().getFormattedValue(e.getX(), mXAxis)
                        : String.valueOf(e.getX());
                canvas.drawText(label, barRect.centerX(), getHeight() - 4 * density, textPaint);
            }
        }
    }

    private int entryCount() {
        int count = 0;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            count = Math.max(count, mData.getDataSetByIndex(s).getEntryCount());
        }
        return count;
    }

    private float barWidth() {
        return mData != null ? mData.getBarWidth() : 0.85f;
    }

    private float xMin() {
        float min = 0f;
        boolean first = true;
        if (mData != null) {
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                IBarDataSet set = mData.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float x = set.getEntryForIndex(i).getX();
                    if (first || x < min) {
                        min = x;
                        first = false;
                    }
                }
            }
        }
        return min - barWidth() / 2f;
    }

    private float xMax() {
        float max = 0f;
        boolean first = true;
        if (mData != null) {
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                IBarDataSet set = mData.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float x = set.getEntryForIndex(i).getX();
                    if (first || x > max) {
                        max = x;
                        first = false;
                    }
                }
            }
        }
        return max + barWidth() / 2f;
    }

    private float yMin() {
        return mAxisLeft.mAxisMinimum;
    }

    private float yMax() {
        float max = yMin();
        if (mData != null) {
            for (int s = 0; s < mData.getDataSetCount(); s++) {
                IBarDataSet set = mData.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    max = Math.max(max, set.getEntryForIndex(i).getY());
                }
            }
        }
        float range = max - yMin();
        if (range <= 0f) {
            range = 1f;
        }
        return yMin() + range * (1f + mAxisLeft.getSpaceTop() / 100f);
    }

    /** Bars use the width of the view; the bottom strip holds the x labels. */
    private float toPixelX(float x) {
        float left = xMin();
        float range = xMax() - left;
        return getPaddingLeft() + (x - left) / (range <= 0f ? 1f : range)
                * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float toPixelY(float y) {
        float density = getResources().getDisplayMetrics().density;
        float top = getPaddingTop() + 16 * density;
        float bottom = getHeight() - getPaddingBottom() - 20 * density;
        float low = yMin();
        return bottom - (y - low) / (yMax() - low) * (bottom - top);
    }
}

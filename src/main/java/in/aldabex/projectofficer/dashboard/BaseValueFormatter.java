/*
 * Routes MPAndroidChart's axis-label and data-label callbacks into one single-argument hook, so a
 * subclass overrides getFormattedValue(float) once and gets the same text on axes and on point or
 * bar labels.
 */
package in.aldabex.projectofficer.dashboard;

// both chart formatter callbacks delegate to getFormattedValue
public abstract class BaseValueFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter, com.github.mikephil.charting.formatter.IValueFormatter
{
    @Override
    @Deprecated
    public final String getFormattedValue(final float value, final com.github.mikephil.charting.components.AxisBase axis) {
        return this.getFormattedValue(value);
    }
    
    @Override
    @Deprecated
    public final String getFormattedValue(final float value, final com.github.mikephil.charting.data.Entry entry, final int dataSetIndex, final com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
        return this.getFormattedValue(value);
    }
    
    /**
     * Fallback when a subclass does not override it, e.g. 12.5f becomes "12.5".
     */
    public String getFormattedValue(final float value) {
        return String.valueOf(value);
    }
}

package in.aldabex.projectofficer.dashboard;

// both chart formatter callbacks delegate to getFormattedValue
public abstract class BaseValueFormatter implements com.github.mikephil.charting.d.c_2, com.github.mikephil.charting.d.d_2
{
    /**
     * Both callbacks are final, so subclasses change output only by overriding getFormattedValue.
     */
    @Override
    @Deprecated
    public final String a(final float value) {
        return this.getFormattedValue(value);
    }
    
    @Override
    @Deprecated
    public final String a_(final float value) {
        return this.getFormattedValue(value);
    }
    
    public String getFormattedValue(final float value) {
        // Default output is the plain float text, e.g. 2.5 gives "2.5".
        return String.valueOf(value);
    }
}

/*
 * Formats a chart value with digit grouping and exactly one decimal place, then appends the suffix
 * given at construction.
 */
package in.aldabex.projectofficer.dashboard;

import java.text.DecimalFormat;

public final class SuffixValueFormatter extends BaseValueFormatter
{
    private final DecimalFormat decimalFormat;
    private String suffix;
    
    public SuffixValueFormatter(final String suffix) {
        // E.g. 1234.56f with suffix "%" becomes "1,234.6%" when the default locale is English.
        this.decimalFormat = new DecimalFormat("###,###,###,##0.0");
        this.suffix = suffix;
    }
    
    @Override
    public final String getFormattedValue(final float value) {
        return this.decimalFormat.format(value) + this.suffix;
    }
}

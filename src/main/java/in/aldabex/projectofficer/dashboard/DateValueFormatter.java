/*
 * Turns a chart x value, read as a day count from the start of January 2016, into a date label. It
 * walks month lengths forward to find the month. When more than 180 x units are visible it returns
 * month and year; otherwise it sums the earlier months again to get the day of the month with an
 * English ordinal suffix.
 */
package in.aldabex.projectofficer.dashboard;

public final class DateValueFormatter extends BaseValueFormatter
{
    private final String[] monthNames;
    private final com.github.mikephil.charting.charts.BarLineChartBase<?> chart;
    
    public DateValueFormatter(final com.github.mikephil.charting.charts.BarLineChartBase<?> chart) {
        this.monthNames = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
        this.chart = chart;
    }
    
    /**
     * Index 0 to 366 gives 2016 and 367 to 731 gives 2017; anything above 1461 gives 2020.
     */
    private static int yearFromDayIndex(final int dayIndex) {
        if (dayIndex <= 366) {
            return 2016;
        }
        if (dayIndex <= 731) {
            return 2017;
        }
        if (dayIndex <= 1096) {
            return 2018;
        }
        if (dayIndex <= 1461) {
            return 2019;
        }
        return 2020;
    }
    
    /**
     * Before 1582 every fourth year counts, with years at or below zero shifted up by one first;
     * after 1582 the Gregorian rule applies; 1582 itself returns false.
     */
    private static boolean isLeapYear(int year) {
        boolean leap = false;
        if (year < 1582) {
            if (year <= 0) {
                ++year;
            }
            if (year % 4 == 0) {
                leap = true;
            }
            return leap;
        }
        if (year > 1582) {
            return year % 4 == 0 && (year % 100 != 0 || year % 400 == 0);
        }
        return false;
    }
    
    private static int daysInFebruary(final int year) {
        int leap;
        if (isLeapYear(year)) {
            leap = 1;
        }
        else {
            leap = 0;
        }
        if (leap != 0) {
            return 29;
        }
        return 28;
    }
    
    /**
     * month is zero-based: 1 is February, and 3, 5, 8 and 10 are the 30-day months April, June,
     * September and November.
     */
    private static int daysInMonth(final int month, final int year) {
        if (month == 1) {
            return daysInFebruary(year);
        }
        if (month == 3 || month == 5 || month == 8 || month == 10) {
            return 30;
        }
        return 31;
    }
    
    /**
     * Adds the lengths of the first monthCount months from January 2016, picking each month's year
     * from the running total, and subtracts that sum from dayIndex.
     */
    private static int dayOfMonth(final int dayIndex, final int monthCount) {
        int month = 0;
        int daysBefore = 0;
        while (month < monthCount) {
            daysBefore += daysInMonth(month % 12, yearFromDayIndex(daysBefore));
            ++month;
        }
        return dayIndex - daysBefore;
    }
    
    @Override
    public final String getFormattedValue(final float value) {
        final int dayIndex = (int)value;
        final int year = yearFromDayIndex(dayIndex);
        // walk month by month until the day index is reached
        int month = -1;
        int day = 0;
        // Stops at the first month whose end reaches dayIndex, e.g. for 40: January brings day to
        // 31, then February of leap 2016 brings it to 60, so month is 1.
        while (day < dayIndex) {
            if (++month >= 12) {
                month = 0;
            }
            day += daysInMonth(month, yearFromDayIndex(day));
        }
        final int monthIndex = Math.max(month, 0);
        final String monthName = this.monthNames[monthIndex % this.monthNames.length];
        final String yearText = String.valueOf(year);
        // zoomed out: only month and year are shown
        if (this.chart.getVisibleXRange() > 180.0f) {
            return monthName + " " + yearText;
        }
        // Months since January 2016, e.g. February 2017 gives 1 + 12 = 13; for index 40 this is 1,
        // dayOfMonth gives 40 - 31 = 9 and the label is "9th Feb".
        final int monthCount = monthIndex + (year - 2016) * 12;
        final int dayOfMonth = dayOfMonth(dayIndex, monthCount);
        String suffix = "th";
        switch (dayOfMonth) {
            case 1:
            case 21:
            case 31: {
                suffix = "st";
                break;
            }
            case 2:
            case 22: {
                suffix = "nd";
                break;
            }
            case 3:
            case 23: {
                suffix = "rd";
                break;
            }
        }
        // Index 0 skips the walk, lands on January with day 0 and yields an empty label.
        if (dayOfMonth == 0) {
            return "";
        }
        return dayOfMonth + suffix + " " + monthName;
    }
}

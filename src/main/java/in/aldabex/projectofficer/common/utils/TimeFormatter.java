/*
 * Turns a past timestamp into a localized relative phrase by comparing it with the current clock
 * and picking the first bucket the difference falls into. The result is a count plus a resource
 * string.
 */
package in.aldabex.projectofficer.common.utils;

import android.content.Context;

import in.aldabex.projectofficer.R;

/**
 * This is the formatter class which formats the given timestamp to time ago strings.
 */

public final class TimeFormatter {

    public static String formatTimeAgo(final Context context, long timestamp) {

        // Values below 10^12 are treated as seconds and scaled to milliseconds, for example
        // 1,000,000 becomes 1,000,000,000.
        if (timestamp < 1000000000000L) {
            timestamp *= 1000;
        }

        long now = System.currentTimeMillis();

        // Future and non-positive times give null, which callers must handle.
        if (timestamp > now || timestamp <= 0) {
            return null;
        }

        final long diff = now - timestamp;

        if (diff < 60 * 1000) {
            return context.getResources().getString(R.string.time_just_now);
        } else if (diff < 2 * 60 * 1000) {
            return context.getResources().getString(R.string.time_a_minute_ago);
        } else if (diff < 50 * 60 * 1000) {
            // Example: a diff of 125,000 ms passes the two-minute check, and 125,000 / 60,000
            // gives "2 " plus the minutes-ago text.
            return diff / (60 * 1000) + " " + context.getResources().getString(R.string.time_minutes_ago);
        } else if (diff < 90 * 60 * 1000) {
            return context.getResources().getString(R.string.time_an_hour_ago);
        } else if (diff < 24 * 60 * 60 * 1000) {
            long hours = diff / (60 * 60 * 1000);
            // Because diff is at least 90 minutes here, hours is at least 1. For example, 100
            // minutes gives 1 and the singular text.
            if (hours > 1) {
                return hours + " " + context.getResources().getString(R.string.time_hours_ago);
            } else {
                return hours + " " + context.getResources().getString(R.string.time_hour_ago);
            }
        } else if (diff < 48 * 60 * 60 * 1000) {
            return context.getResources().getString(R.string.time_yesterday);
        } else if (diff < 7 * 24 * 60 * 60 * 1000) {
            // This branch covers 2 to 6 whole days.
            return diff / (24 * 60 * 60 * 1000) + " " + context.getResources().getString(R.string.time_days_ago);
        } else if (diff < 30L * 24 * 60 * 60 * 1000) {
            // For 7 to 29 days this yields 1 to 4 weeks.
            long weeks = diff / (24 * 60 * 60 * 1000 * 7);
            if (weeks > 1) {
                return weeks + " " + context.getResources().getString(R.string.time_weeks_ago);
            } else {
                return weeks + " " + context.getResources().getString(R.string.time_week_ago);
            }
        } else if (diff < 365L * 24 * 60 * 60 * 1000) {
            // For 30 to 364 days this yields 1 to 12 months, since 360 to 364 days divide to 12.
            long months = diff / (24 * 60 * 60 * 1000 * 30L);
            if (months > 1) {
                return months + " " + context.getResources().getString(R.string.time_months_ago);
            } else {
                return months + " " + context.getResources().getString(R.string.time_month_ago);
            }
        }
        // Anything 365 days or older gives at least 1 year by integer division.
        long years = diff / (24 * 60 * 60 * 1000 * 365L);
        if (years > 1) {
            return years + " " + context.getResources().getString(R.string.time_years_ago);
        } else {
            return years + " " + context.getResources().getString(R.string.time_year_ago);
        }
    }
}

/*
 * Converts a date picked in a dialog opened by EnquiryFollowUpDialog.showDatePicker into dd MMM
 * yyyy text, via AppUtils.reformatDate, and writes it into the follow-up date field for type 1 or
 * the expected date field for type 2; any other type changes neither field.
 */
package in.aldabex.projectofficer.enquiry;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import in.aldabex.projectofficer.common.utils.AppUtils;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final int type;
    final EnquiryFollowUpDialog dialog;

    DateSetListener(final EnquiryFollowUpDialog enquiryFollowUpDialog, final int integer) {
        dialog = enquiryFollowUpDialog;
        type = integer;
    }

    public void onDateSet(final DatePicker datePicker,
                          final int year, final int month, final int day) {
        // DatePicker months are zero-based, so March arrives as 2, becomes 3 and is padded to
        // "03", matching the yyyy-MM-dd pattern parsed below.
        final int m = month + 1;
        String yearString = String.valueOf(year);
        String monthString = (m < 10) ? "0" + m : String.valueOf(m);
        String dayString = (day < 10) ? "0" + day : String.valueOf(day);
        final String reformatDate = AppUtils.reformatDate(yearString + "-" + monthString + "-" + dayString, "yyyy-MM-dd", "dd MMM yyyy");
        if (type == 1) {
            dialog.dateInput.setText(reformatDate);
        }
        if (type == 2) {
            dialog.expectedDateInput.setText(reformatDate);
        }


    }
}

package in.aldabex.projectofficer.events;

import android.content.DialogInterface;

/**
 * Cancel button handler: it only closes the dialog.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    final EventDetailsFragment fragment;

    DismissDialogListener(EventDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

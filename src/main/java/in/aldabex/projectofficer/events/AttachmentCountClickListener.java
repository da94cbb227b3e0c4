/*
 * Opens a list dialog of the current event's attachments when the attachment count is tapped.
 * Picking an entry hands its index to AttachmentDownloadListener, which downloads the path at that
 * same index.
 */
package in.aldabex.projectofficer.events;

import android.support.v7.app.AlertDialog;
import android.view.View;

import in.aldabex.projectofficer.R;

final class AttachmentCountClickListener implements View.OnClickListener {
    final EventDetailsFragment fragment;

    AttachmentCountClickListener(EventDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Labels follow array order, so three attachments show File 1 to File 3, and the picked
        // position indexes straight back into fragment.attachments, which a completed detail load
        // must already have set.
        String files[] = new String[fragment.attachments.length];
        for (int i = 0; i < fragment.attachments.length; i++) {
            files[i] = "File " + (i + 1);
        }
        AlertDialog.Builder delBuilder = new AlertDialog.Builder(fragment.getActivity(), R.style.AppCompatAlertDialogStyle);
        delBuilder.setTitle(fragment.context.getResources().getString(R.string.event_download_message));
        delBuilder.setItems(files, new AttachmentDownloadListener(fragment));
        delBuilder.show();
    }
}

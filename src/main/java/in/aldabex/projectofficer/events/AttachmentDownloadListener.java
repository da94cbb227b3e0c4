/*
 * Handles a pick in the attachment dialog. It records the chosen path on the fragment and, when
 * external storage is mounted, downloads it, or first asks for storage permission on Android 6.0
 * or later; with no storage a toast is shown instead.
 */
package in.aldabex.projectofficer.events;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;

final class AttachmentDownloadListener implements DialogInterface.OnClickListener {
    final EventDetailsFragment fragment;

    AttachmentDownloadListener(EventDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Saved before any check so that onRequestPermissionsResult can download the same file
        // once the user grants access.
        fragment.selectedFilePath = fragment.attachments[which];
        if (AppUtils.isExternalStorageMounted()) {
            // Below API 23 storage permission is granted at install, so no runtime check is needed
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (fragment.permissionHelper.isStoragePermissionGranted()) {
                    AppUtils.downloadFile(fragment.selectedFilePath);
                } else {
                    fragment.permissionHelper.requestStoragePermission();
                }
            } else {
                AppUtils.downloadFile(fragment.selectedFilePath);
            }
        } else {
            Toast.makeText(fragment.context, fragment.context.getString(R.string.media_storage_not_found), Toast.LENGTH_SHORT).show();
        }
    }
}

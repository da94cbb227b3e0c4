/*
 * Click listener for a dialog button that asks the helper's activity for camera, write-storage and
 * read-storage together. It ignores which button was pressed and which dialog sent the click.
 */
package in.aldabex.projectofficer.common.utils;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Requests the camera and storage permissions when the dialog button is clicked.
 */

public final class PermissionRetryListener implements DialogInterface.OnClickListener {

    final PermissionHelper helper;

    public PermissionRetryListener(PermissionHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Code 333 differs from the 111 and 444 used by PermissionHelper, so the activity's result
        // handler can tell this combined request apart.
        ActivityCompat.requestPermissions(helper.activity, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                },
                333);

    }
}

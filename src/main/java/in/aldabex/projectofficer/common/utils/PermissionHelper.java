/*
 * Checks and requests runtime permissions for storage and location on behalf of an Activity, which
 * also serves as the Context. Location requests use code 444 and storage requests use 111. The
 * activity's or fragment's onRequestPermissionsResult must match on those codes to handle the
 * answers. When Android says a rationale should be shown, the location path explains itself
 * through a toast and an OK/Cancel dialog built by showAlertDialog. The fragment storage path
 * instead requests directly in that case and otherwise offers a snackbar that opens the app's
 * settings page.
 */
package in.aldabex.projectofficer.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import in.aldabex.projectofficer.R;

/**
 * Helper for checking and requesting runtime permissions.
 */

public final class PermissionHelper {

    public Context context;
    public Activity activity;

    public PermissionHelper(Context context) {
        this.context = context;
        // The cast throws ClassCastException unless the context passed in is an Activity. Any
        // caller must pass one.
        this.activity = (Activity) context;
    }

    public boolean isStoragePermissionGranted() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isLocationPermissionGranted() {
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestLocationPermission(Boolean shouldFinishOnDeny) {
        // The rationale path runs only when both fine and coarse location want a rationale. If
        // either returns false, the else branch requests without explanation.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            String message = context.getResources().getString(R.string.permission_location_required);
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

            // With a null listener, Cancel only dismisses the dialog. Only when shouldFinishOnDeny
            // is true does Cancel show the toast and close the activity.
            DialogInterface.OnClickListener onDenyListener = null;
            // shouldFinishOnDeny is a Boolean, so passing null here throws NullPointerException on
            // unboxing.
            if (shouldFinishOnDeny) {
                onDenyListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(activity, context.getResources().getString(R.string.permission_location_required), Toast.LENGTH_SHORT)
                                .show();
                        activity.finish();
                    }
                };
            }

            showAlertDialog(context.getResources().getString(R.string.permission_location_required),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // This uses the same code 444 as the direct request, so the result
                            // handler sees one request code for both paths.
                            ActivityCompat.requestPermissions(activity, new String[]{
                                            Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION
                                    },
                                    444);
                        }
                    }, onDenyListener);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    },
                    444);
        }
    }

    public void requestStoragePermissionForFragment(final Fragment fragment, View view) {
        // Here the request goes through the fragment so the result is delivered to the fragment's
        // own onRequestPermissionsResult rather than the activity's.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
        } else {
            // This branch also runs before the first request and after the user has chosen not to
            // be asked again. In both cases the rationale check returns false, so the user is sent
            // to settings instead of being asked.
            Snackbar snackbar = Snackbar.make(view, activity.getResources()
                    .getString(R.string.permission_external_storage_required), 0);
            snackbar.setAction(activity.getResources().getString(R.string.setting_text), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity == null) return;
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI points Settings at this app's detail page, where the
                    // permission can be granted by hand.
                    i.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    fragment.startActivity(i);
                }
            });
            snackbar.show();
        }
    }

    public void showAlertDialog(String message,
                                DialogInterface.OnClickListener positiveListener,
                                DialogInterface.OnClickListener negativeListener) {
        // The dialog is built on the activity so it is shown in that activity's window and theme.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.text_ok), positiveListener)
                .setNegativeButton(context.getResources().getString(R.string.text_cancel), negativeListener)
                .create()
                .show();
    }

    /**
     * Requests the storage permission, showing a toast first when a rationale should be shown.
     */
    public void requestStoragePermission() {
        // The toast only informs the user. The request below runs whether or not it was shown.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(activity, context.getResources()
                    .getString(R.string.permission_external_storage_required), Toast.LENGTH_SHORT)
                    .show();
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                111);
    }

}

/*
 * Opens the system location settings screen when the job-card snackbar's action is tapped.
 */
package in.aldabex.projectofficer.jobCard;

import android.content.Intent;
import android.view.View;

final class LocationSettingsListener implements View.OnClickListener {
    final JobCardFragment fragment;

    LocationSettingsListener(JobCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent settingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        // FLAG_ACTIVITY_NO_HISTORY keeps the settings screen out of the back stack once the user
        // leaves it.
        settingsIntent.setFlags(settingsIntent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);

        fragment.startActivity(settingsIntent);

    }
}

/*
 * Supplies the two pages of the job card pager, a certificate page and a meeting-scheduling page.
 * Each page receives its own Bundle holding the service id, coordinates and the parcelable job
 * card model, and titles are read from application resources.
 */
package in.aldabex.projectofficer.certificateScreens;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;

public final class InstallationJobCardPagerAdapter extends FragmentPagerAdapter {

    private String serviceId = "0";
    InstallationJobCardDetailModel jobCardData;
    private double latitude = 0;
    private double longitude = 0;

    public InstallationJobCardPagerAdapter(FragmentManager fm, InstallationJobCardDetailModel jobCardData, String serviceId, double latitude, double longitude) {
        super(fm);
        this.jobCardData = jobCardData;
        this.serviceId = serviceId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // A new Bundle is built on every call so pages don't share one argument object, and the
        // keys mirror those used by the fragment's arguments.
        bundle.putString("serviceId", serviceId);
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putParcelable("job_card_data", jobCardData);
        switch (position) {
            case 0:
                //Open tractor Installation Certificate
                return InstallationCertificateFragment.newInstance(bundle);
            case 1:
                return ScheduleMeetingFragment.newInstance(bundle);
        }
        // Positions other than 0 and 1 get null; getCount keeps the pager from asking for them.
        return null;
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled in getItem and getPageTitle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Resources resources;
        int titleRes;
        switch (position) {
            case 0 :
                // Uses the application context because the adapter holds no context of its own.
                resources = EscortDealerApplication.getAppContext().getResources();
                titleRes = R.string.open_tractor_installation_job_card;
                break;
            case 1 :
                resources = EscortDealerApplication.getAppContext().getResources();
                titleRes = R.string.schedule_installation_job_card;
                break;
            default:
                // An unknown position yields an empty title rather than failing.
                return "";
        }
        return resources.getString(titleRes);
    }

}

/*
 * Supplies the three pages and tab titles for the job screen's pager, and builds each page through
 * its own newInstance from the same service id and coordinates. getItem, getCount and getPageTitle
 * share positions 0 to 2, so page n and title n describe the same step.
 */
package in.aldabex.projectofficer.jobCard;

import android.support.v4.app.Fragment;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;

/**
 * FragmentPagerAdapter keeps each created page fragment in the fragment manager, so getItem is
 * normally called only the first time a position is shown.
 */
public final class JobDetailsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private String serviceId = "0";
    private double latitude = 0.0;
    private double longitude = 0.0;

    public JobDetailsPagerAdapter(android.support.v4.app.FragmentManager fm, String id, double latitude, double longitude) {
        super(fm);
        this.serviceId = id;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0..2 return null; getCount() reports 3 pages, which keeps requests within
        // range.
        switch (position) {
            case 0:
                return JobCardFragment2.newInstance(serviceId, latitude, longitude);
            case 1:
                return JobDetailFragment.newInstance(serviceId, latitude, longitude);
            case 2:
                return JobCardStatusFragment.newInstance(serviceId, latitude, longitude);
            default:
                return null;
        }
    }

    /**
     * Must stay equal to the number of cases in getItem(int) and getPageTitle(int).
     */
    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up through EscortDealerApplication.getAppContext() rather than a
        // fragment context; the empty default is never reached while getCount stays 3.
        switch (position) {
            case 0:
                return EscortDealerApplication.getAppContext().getString(R.string.details);
            case 1:
                return EscortDealerApplication.getAppContext().getString(R.string.open_job_card_text);
            case 2:
                return EscortDealerApplication.getAppContext().getString(R.string.close_job_card_text);
            default:
                return "";
        }
    }
}

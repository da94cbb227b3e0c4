/*
 * Supplies the three pages of the PDI pager from one job card. Page 0 is the PDI form or its
 * summary, page 1 is the observation list, and page 2 is PdiFragment2 with parts, cart, ordered
 * items and location. Each getItem call fills a new Bundle with isViewPdi and the job card fields
 * that page reads. Page 0 is read-only under the same test ObservationFragment uses: isViewPdi
 * true or isEditable "1", ignoring case.
 */
package in.aldabex.projectofficer.pdi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;

public final class PdiPagerAdapter extends FragmentPagerAdapter {
    /**
     * Both stay 0.0 when the first constructor is used, so page 2 then receives 0.0 for both.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    PDIJobCardModel jobCard;
    String serviceId = "";
    String isEditable = "";
    /**
     * Must not be null, since getItem unboxes it into putBoolean.
     */
    Boolean isViewPdi = false;

    /**
     * isEditable stays "", so with this constructor page 0 is the summary only when isViewPdi is
     * true.
     */
    public PdiPagerAdapter(FragmentManager fragmentManager, PDIJobCardModel jobCard, String serviceId, Boolean isViewPdi) {
        super(fragmentManager);
        this.jobCard = jobCard;
        this.serviceId = serviceId;
        this.isViewPdi = isViewPdi;
    }

    /**
     * This constructor is for the edit flow, and isViewPdi stays false unless the caller sets it.
     * latitude and longitude are unboxed here, so neither may be null.
     */
    public PdiPagerAdapter(FragmentManager fragmentManager, PDIJobCardModel jobCard, String isEditable, String serviceId, Double latitude, Double longitude) {
        super(fragmentManager);
        this.jobCard = jobCard;
        this.serviceId = serviceId;
        this.isEditable = isEditable;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isViewPdi", isViewPdi);

        // Positions outside 0 to 2 return null; getCount keeps the pager within that range.
        switch (position) {
            case 0:
                bundle.putParcelable("pdi_data", jobCard.getPdi_data());
                bundle.putString("serviceId", serviceId);
                bundle.putString("id", jobCard.getId());
                bundle.putString("dealer_code", jobCard.getDealer_code());
                bundle.putString("dealer_name", jobCard.getDealer_name());
                bundle.putString("current_time", jobCard.getCurrent_time());
                bundle.putString("engine_number", jobCard.getEngine_number());
                bundle.putString("serial_number", jobCard.getSerial_number());
                bundle.putString("model", jobCard.getModel());

                // Read-only mode shows the summary fragment instead of the form, using the same
                // bundle.
                if (isViewPdi || "1".equalsIgnoreCase(isEditable)) {
                    fragment = PdiSummaryFragment.newInstance(bundle);
                } else {
                    fragment = PdiFragment.newInstance(bundle);
                }
                break;
            case 1:
                bundle.putString("serviceId", serviceId);
                bundle.putString("isEditable", isEditable);
                // ObservationFragment builds one row per list entry; a null list there means no
                // rows and no hidden controls.
                bundle.putParcelableArrayList("observations", jobCard.getObservations());
                fragment = ObservationFragment.newInstance(bundle);

                break;
            case 2:
                bundle.putString("serviceId", serviceId);
                bundle.putParcelable("jobParts", jobCard.getJob_parts());
                bundle.putParcelable("cartDetail", jobCard.getCart_detail());
                bundle.putParcelableArrayList("orderedItemsList", jobCard.getOrdered_items());
                // The coordinates passed to the edit constructor reach only this page.
                bundle.putDouble("latitude", latitude);
                bundle.putDouble("longitude", longitude);
                bundle.putString("isEditable", isEditable);
                fragment = PdiFragment2.newInstance(bundle);
                break;
        }
        return fragment;
    }

    @Override
    public final int getCount() {
        // Fixed at three, matching the three cases in getItem and getPageTitle.
        return 3;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        String title = "";
        switch (position) {
            case 0:
                // Titles come from the application context, so they do not depend on any fragment
                // being attached; other positions get an empty title.
                title = EscortDealerApplication.getAppContext().getResources().getString(R.string.pdi_text);
                break;

            case 1:
                title = EscortDealerApplication.getAppContext().getResources().getString(R.string.observation_text);
                break;
            case 2:
                title = EscortDealerApplication.getAppContext().getResources().getString(R.string.service_text);
                break;
        }
        return title;
    }
}

/*
 * Supplies the three pages of the job-card detail pager, each built from one part of the fetched
 * MainJobCardViewModel, with tab titles taken from the application's string resources. The
 * fragment's view builds it once the card has loaded.
 */
package in.aldabex.projectofficer.jobCard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;

public final class JobCardPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    MainJobCardViewModel model;
    /**
     * Kept from the constructor; getItem and getPageTitle never read it.
     */
    String serviceId = "";

    public JobCardPagerAdapter(FragmentManager fm, MainJobCardViewModel model, String serviceId) {
        super(fm);
        this.model = model;
        this.serviceId = serviceId;
    }

    /**
     * Each position wraps its part of the model in a new Bundle under a key of its own. Position 0
     * gives the detail page, 1 the open card and 2 the close card.
     */
    @Override
    public Fragment getItem(int position) {

        Bundle data = new Bundle();
        switch (position) {
            case 0:
                data.putParcelable("tractor_customer_detail_data", model.getDetail());
                return JobMainFragment.newInstance(data);
            case 1:
                data.putParcelable("open_job_card_detail_data", model.getOpen_jobcard());
                return JobCardDetailFragment.newInstance(data);
            case 2:
                data.putParcelable("close_job_card_detail_data", model.getClose_jobcard());
                return JobStatusFragment.newInstance(data);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // This count must match the cases handled in getItem and getPageTitle. The pager only asks
        // for positions 0 to 2, so the default branches are not reached.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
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

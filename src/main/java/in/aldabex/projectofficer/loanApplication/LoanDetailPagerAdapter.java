/*
 * Supplies the two pages of a loan detail view from one LoanDetailModel: page 0 is a
 * PersonalInfoFragment and page 1 an AddressFragment, each built from a Bundle of strings read
 * from the model's result. getPageTitle labels the same two indices with string resources, using
 * the Context passed to the constructor.
 */
package in.aldabex.projectofficer.loanApplication;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.aldabex.projectofficer.R;

public final class LoanDetailPagerAdapter extends FragmentPagerAdapter {
    LoanDetailModel loanDetail;
    Context context;

    public LoanDetailPagerAdapter(FragmentManager kVar, LoanDetailModel loanDetailModels,Context c) {
        super(kVar);
        loanDetail = loanDetailModels;
        context=c;
    }

    @Override
    public Fragment getItem(int i) {
        // A fresh Bundle is built on each call, so each fragment gets only the keys for its own
        // page. Any index other than 0 or 1 falls through and returns null.
        Bundle bundle = new Bundle();
        switch (i) {
            case 0:
                bundle.putString("applicant_name", loanDetail.getResult().getPersonal_info().getName());
                bundle.putString("applicant_mobile_number", loanDetail.getResult().getPersonal_info().getMobile_number());
                bundle.putString("applicant_alt_mobile_number", loanDetail.getResult().getPersonal_info().getAlt_mobile_number());
                bundle.putString("applicant_email",loanDetail.getResult().getPersonal_info().getEmail());
                return PersonalInfoFragment.newInstance(bundle);

            case 1:
                // The country, state, district, tehsil and village values go in under "_id" keys
                // as the address getters return them, as strings.
                bundle.putString("street_name", loanDetail.getResult().getAddress().getStreet());
                bundle.putString("country_id", loanDetail.getResult().getAddress().getCountry());
                bundle.putString("state_id", loanDetail.getResult().getAddress().getState());
                bundle.putString("district_id", loanDetail.getResult().getAddress().getDistrict());
                bundle.putString("tehsil_id", loanDetail.getResult().getAddress().getTehsil());
                bundle.putString("village_id", loanDetail.getResult().getAddress().getVillage());
                bundle.putString("post_code", loanDetail.getResult().getAddress().getPostcode());
                return AddressFragment.newInstance(bundle);
        }
        return null;
    }

    @Override
    public int getCount() {
        // Must match the cases handled in getItem(int) and getPageTitle(int), which both cover
        // only indices 0 and 1.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        switch (i) {
            case 0:
                return context.getString(R.string.personal_info);
            case 1:
                return context.getString(R.string.address);
        }
        // An index outside 0 and 1 gets an empty title rather than null.
        return "";
    }
}

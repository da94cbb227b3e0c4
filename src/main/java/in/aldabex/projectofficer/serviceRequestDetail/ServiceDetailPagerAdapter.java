/*
 * Builds the three pages of a service request from three models. getItem copies the chosen model's
 * getters into a Bundle under string keys and passes it to the matching fragment's newInstance.
 * getPageTitle gives each position its localized title. The keys for positions 1 and 2 are the
 * ones TractorDetailFragment and ServiceDetailFragment read back, so a key renamed on only one
 * side shows that value as "".
 */
package in.aldabex.projectofficer.serviceRequestDetail;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;

/**
 * Provides the appropriate {@link Fragment} for a view pager.
 */
public final class ServiceDetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * The models are held as given and read only when getItem builds a page, so the model for a
     * position must be non-null by then.
     */
    ServiceDetailCustomerModel customerModel;
    ServiceDetailTractorModel tractorModel;
    ServiceDetailServiceModel serviceModel;

    public ServiceDetailPagerAdapter(FragmentManager fm,
                                     ServiceDetailCustomerModel customerModel,
                                     ServiceDetailTractorModel tractorModel,
                                     ServiceDetailServiceModel  serviceModel) {
        super(fm);
        this.customerModel = customerModel;
        this.tractorModel = tractorModel;
        this.serviceModel = serviceModel;
    }

    /**
     * FragmentPagerAdapter calls this only when that page's fragment is not already held by the
     * FragmentManager. A fresh Bundle is therefore built per created page, from the models' values
     * at that moment.
     */
    @Override public Fragment getItem(int position) {
        Bundle data = new Bundle();

        switch (position) {
            case 0:
                data.putString("name", this.customerModel.getName());
                data.putString("father_name", this.customerModel.getFather_name());
                data.putString("street", this.customerModel.getStreet());
                data.putString("landmark", this.customerModel.getLandmark());
                data.putString("village", this.customerModel.getVillage());
                data.putString("tehsil", this.customerModel.getTehsil());
                data.putString("district", this.customerModel.getDistrict());
                data.putString("country", this.customerModel.getCountry());
                data.putString("postcode", this.customerModel.getPostcode());
                data.putString("telephone", this.customerModel.getTelephone());
                data.putString("state", this.customerModel.getState());
                return CustomerDetailFragment.newInstance(data);
            case 1:
                // Position 1 carries eleven tractor values; their keys must match those read in
                // TractorDetailFragment.onCreateView.
                data.putString("dispatch_date", this.tractorModel.getDispatch_date());
                data.putString("transporter_name", this.tractorModel.getTransporter_name());
                data.putString("transporter_mobile", this.tractorModel.getTransporter_mobile());
                data.putString("transporter_alt_mobile", this.tractorModel.getTransporter_alt_mobile());
                data.putString("delivery_date", this.tractorModel.getDelivery_date());
                data.putString("serial_number", this.tractorModel.getSerial_number());
                data.putString("engine_number", this.tractorModel.getEngine_number());
                data.putString("chassis_number", this.tractorModel.getChassis_number());
                data.putString("manufacturing_year", this.tractorModel.getManufacturing_year());
                data.putString("brand", this.tractorModel.getBrand());
                data.putString("model", this.tractorModel.getModel());
                return TractorDetailFragment.newInstance(data);
            case 2:
                data.putString("type", this.serviceModel.getType());
                data.putString("type_str", this.serviceModel.getType_str());
                data.putString("coupon_code", this.serviceModel.getCoupon_code());
                data.putString("customer_comment", this.serviceModel.getCustomer_comment());
                data.putString("lat", this.serviceModel.getLat());
                // The longitude goes under "lang", matching the key ServiceDetailFragment reads.
                data.putString("lang", this.serviceModel.getLang());
                data.putString("address", this.serviceModel.getAddress());
                data.putString("sd_name", this.serviceModel.getSd_name());
                data.putString("sd_mobile", this.serviceModel.getSd_mobile());
                data.putString("sd_vendor_code", this.serviceModel.getSd_vendor_code());
                return ServiceDetailFragment.newInstance(data);
        }
        // Any position other than 0 to 2 yields null; a count of 3 keeps the pager from asking for
        // one.
        return null;
    }

    /**
     * Must equal the number of positions handled in getItem(int) and getPageTitle(int).
     */
    @Override public int getCount() {
        return 3;
    }

    /**
     * Titles are read through the application context's resources, so no activity is needed. For
     * example, position 1 gives the tractor_details string and position 3 or beyond returns "".
     */
    @Override public CharSequence getPageTitle(int position) {
        Resources resources;
        int titleId;
        switch (position) {
            case 0:
                resources = EscortDealerApplication.getAppContext().getResources();
                titleId = R.string.customer_details;
                break;
            case 1:
                resources = EscortDealerApplication.getAppContext().getResources();
                titleId = R.string.tractor_details;
                break;
            case 2:
                resources = EscortDealerApplication.getAppContext().getResources();
                titleId = R.string.service_details;
                break;
            default:
                return "";
        }
        return resources.getString(titleId);
    }
}

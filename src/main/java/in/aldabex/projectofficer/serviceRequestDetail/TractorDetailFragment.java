/*
 * Shows the tractor part of a request. onCreateView copies eleven string arguments into fields.
 * onViewCreated then binds a heading and value TextView for each field and reveals a pair only
 * when its string is non-empty. The values are in place for onViewCreated because the fragment
 * lifecycle always runs onCreateView first.
 */
package in.aldabex.projectofficer.serviceRequestDetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.aldabex.projectofficer.R;

public final class TractorDetailFragment extends Fragment{
    DrawerLayout drawerLayout;
    private TextView serialNumberHeading, serialNumberTextView;
    private String serialNumber = "";
    private TextView dispatchDateHeading, dispatchDateTextView;
    private String dispatchDate  = "";
    private TextView transporterNameHeading, transporterNameTextView;
    private String transporterName  = "";
    private TextView transporterMobileHeading, transporterMobileTextView;
    /**
     * Unlike the other values, this one is public static, so a single value is shared by every
     * instance of the class. Each onCreateView that has arguments overwrites it for all of them.
     */
    public static String transporterMobile =  "";
    private TextView transporterAltMobileHeading, transporterAltMobileTextView;
    private String transporterAltMobile =  "";
    private TextView engineNumberHeading, engineNumberTextView;
    private String engineNumber =  "";
    private TextView chassisNumberHeading, chassisNumberTextView;
    private String chassisNumber =  "";
    private TextView brandHeading, brandTextView;
    private String brand =  "";
    private TextView modelHeading, modelTextView;
    private String model =  "";
    private TextView manufacturingYearHeading, manufacturingYearTextView;
    private String manufacturingYear =  "";
    private TextView deliveryDateHeading, deliveryDateTextView;
    private String deliveryDate =  "";
    private Context context;
    private View rootView;

    public TractorDetailFragment() {    }

    //Used for passing data between fragments
    public static TractorDetailFragment newInstance(Bundle data) {
        // The bundle becomes the fragment's arguments, which the framework keeps when it
        // re-creates the fragment; they are read by the keys ServiceDetailPagerAdapter writes for
        // position 1.
        TractorDetailFragment fragment = new TractorDetailFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_tractor_details, container, false);

        // get data from bundle
        Bundle bundle = getArguments();
        // Without arguments the fields keep "", so every row stays as laid out. getString with a
        // default returns "" for an absent key or a null value, so a null getter result from the
        // model shows nothing either.
        if (bundle != null) {
            serialNumber = bundle.getString("serial_number", "");
            dispatchDate = bundle.getString("dispatch_date", "");
            transporterName = bundle.getString("transporter_name", "");
            transporterMobile = bundle.getString("transporter_mobile", "");
            transporterAltMobile = bundle.getString("transporter_alt_mobile", "");
            engineNumber = bundle.getString("engine_number", "");
            chassisNumber = bundle.getString("chassis_number", "");
            brand = bundle.getString("brand", "");
            model = bundle.getString("model", "");
            manufacturingYear = bundle.getString("manufacturing_year", "");
            deliveryDate = bundle.getString("delivery_date", "");
        }
        return rootView;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        //Store context for further use
        this.context = context;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // The drawer comes from the host activity's layout rather than this fragment's view, so
        // the fragment must be attached to an activity when this runs.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        // These lookups use the view passed in, which is the rootView that onCreateView returned.
        serialNumberHeading =  view.findViewById(R.id.headingTractorSerialNumber);
        serialNumberTextView  =  view.findViewById(R.id.tractorSerialNumberTextView);

        dispatchDateHeading =  view.findViewById(R.id.headingTractorDispatchDate);
        dispatchDateTextView =  view.findViewById(R.id.tractorDispatchDateTextView);

        transporterNameHeading =  view.findViewById(R.id.headingTransporterName);
        transporterNameTextView =  view.findViewById(R.id.transporterNameTextView);

        transporterMobileHeading =  view.findViewById(R.id.headingTransporterMobile);
        transporterMobileTextView =  view.findViewById(R.id.transporterMobileTextView);

        transporterAltMobileHeading =  view.findViewById(R.id.headingTransporterAltMobile);
        transporterAltMobileTextView =  view.findViewById(R.id.transporterAltMobileTextView);

        engineNumberHeading =  view.findViewById(R.id.headingTractorEngineNumber);
        engineNumberTextView =  view.findViewById(R.id.tractorEngineNumberTextView);

        chassisNumberHeading =  view.findViewById(R.id.headingTractorChassisNumber);
        chassisNumberTextView =  view.findViewById(R.id.tractorChassisNumberTextView);

        brandHeading =  view.findViewById(R.id.headingTractorBrand);
        brandTextView =  view.findViewById(R.id.tractorBrandTextView);

        modelHeading =  view.findViewById(R.id.headingTractorModel);
        modelTextView =  view.findViewById(R.id.tractorModelTextView);

        manufacturingYearHeading =  view.findViewById(R.id.headingManufaturingYear);
        manufacturingYearTextView =  view.findViewById(R.id.tractorManufacturingYearTextView);

        deliveryDateHeading =  view.findViewById(R.id.headingTractorDeliveryDate);
        deliveryDateTextView =  view.findViewById(R.id.tractorDeliveryDateTextView);

        // Each pair is revealed only when its string is non-empty and otherwise keeps the layout's
        // visibility. For example, dispatch_date "" with delivery_date "05-03" shows only the
        // delivery rows. The checks run in a different order from the lookups above, which does
        // not matter because each pair is independent.
        if(!"".equals(dispatchDate) && (dispatchDate != null)) {
            dispatchDateHeading.setVisibility(View.VISIBLE);
            dispatchDateTextView.setVisibility(View.VISIBLE);
            dispatchDateTextView.setText("" + dispatchDate);
        }
        if(!"".equals(transporterName) && (transporterName != null)) {
            transporterNameHeading.setVisibility(View.VISIBLE);
            transporterNameTextView.setVisibility(View.VISIBLE);
            transporterNameTextView.setText("" + transporterName);
        }
        // Reads the static field, so it shows whatever the most recent onCreateView with arguments
        // stored there.
        if(!"".equals(transporterMobile) && (transporterMobile != null)) {
            transporterMobileHeading.setVisibility(View.VISIBLE);
            transporterMobileTextView.setVisibility(View.VISIBLE);
            transporterMobileTextView.setText("" + transporterMobile);
        }
        if(!"".equals(transporterAltMobile) && (transporterAltMobile != null)) {
            transporterAltMobileHeading.setVisibility(View.VISIBLE);
            transporterAltMobileTextView.setVisibility(View.VISIBLE);
            transporterAltMobileTextView.setText("" + transporterAltMobile);
        }
        if(!"".equals(deliveryDate) && (deliveryDate != null)) {
            deliveryDateHeading.setVisibility(View.VISIBLE);
            deliveryDateTextView.setVisibility(View.VISIBLE);
            deliveryDateTextView.setText("" + deliveryDate);
        }
        if(!"".equals(serialNumber) && (serialNumber != null)) {
            serialNumberHeading.setVisibility(View.VISIBLE);
            serialNumberTextView.setVisibility(View.VISIBLE);
            serialNumberTextView.setText("" + serialNumber);
        }
        if(!"".equals(engineNumber) && (engineNumber != null)) {
            engineNumberHeading.setVisibility(View.VISIBLE);
            engineNumberTextView.setVisibility(View.VISIBLE);
            engineNumberTextView.setText("" + engineNumber);
        }
        if(!"".equals(chassisNumber) && (chassisNumber != null)) {
            chassisNumberHeading.setVisibility(View.VISIBLE);
            chassisNumberTextView.setVisibility(View.VISIBLE);
            chassisNumberTextView.setText("" + chassisNumber);
        }
        // The manufacturing year is kept and shown as a string, with no numeric parsing, so any
        // text from the model appears as it is.
        if(!"".equals(manufacturingYear) && (manufacturingYear != null)) {
            manufacturingYearHeading.setVisibility(View.VISIBLE);
            manufacturingYearTextView.setVisibility(View.VISIBLE);
            manufacturingYearTextView.setText("" + manufacturingYear);
        }
        if(!"".equals(brand) && (brand != null)) {
            brandHeading.setVisibility(View.VISIBLE);
            brandTextView.setVisibility(View.VISIBLE);
            brandTextView.setText("" + brand);
        }
        if(!"".equals(model) && (model != null)) {
            modelHeading.setVisibility(View.VISIBLE);
            modelTextView.setVisibility(View.VISIBLE);
            modelTextView.setText("" + model);
        }
    }
}

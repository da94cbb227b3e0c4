/*
 * Shows a customer's details as pairs of heading and value views. newInstance stores the caller's
 * bundle as the fragment arguments. onCreateView inflates the layout and copies eleven string
 * values from those arguments into fields. The framework calls onViewCreated after onCreateView
 * returns; it binds the views and makes each pair visible only when its value is non-empty. The
 * telephone value sits in a static field, so every instance of the fragment shares it. Nothing
 * here hides a view, so each pair's starting visibility comes from the layout.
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

/**
 * @desc Shows the customer details of a service request.
 */

public final class CustomerDetailFragment extends Fragment {

    /**
     * Filled in onViewCreated from getActivity(), not from this fragment's own view.
     */
    DrawerLayout drawerLayout;

    //Declaration of member variables
    private View contentView;
    /**
     * Static, so a value written by one instance is the value every instance reads. onCreateView
     * overwrites it only when arguments exist, so a fragment with no arguments shows whatever an
     * earlier instance left, or "" if none did.
     */
    public static String telephone = "";
    /**
     * Set in onAttach to the context the fragment is attached to.
     */
    private Context context;
    /**
     * Each customer value starts as "", so when the arguments bundle is null every check in
     * onViewCreated fails and no pair is made visible.
     */
    private String customerName = "";
    private String customerFatherName = "";
    private String customerStreet = "";
    private String customerLandmark = "";
    private String customerVillage = "";
    private String customerTehsil = "";
    private String customerDistrict = "";
    private String customerState = "";
    private String customerCountry = "";
    private String customerPostcode = "";
    /**
     * Heading and value views come in pairs; both views of a pair are looked up in onViewCreated
     * and made visible together.
     */
    private TextView nameHeading;
    private TextView nameText;
    private TextView fatherNameHeading;
    private TextView fatherNameText;
    private TextView contactNumberHeading;
    private TextView contactNumberText;
    private TextView addressHeading;
    private TextView addressText;
    private TextView landmarkHeading;
    private TextView landmarkText;
    private TextView villageHeading;
    private TextView villageText;
    private TextView tehsilHeading;
    private TextView tehsilText;
    private TextView districtHeading;
    private TextView districtText;
    private TextView stateHeading;
    private TextView stateText;
    private TextView countryHeading;
    private TextView countryText;
    private TextView postalCodeHeading;
    private TextView postalCodeText;

    /**
     * @param savedInstanceState bundle with the customer details
     * @return a new fragment that has the given bundle as its arguments
     */
    public static CustomerDetailFragment newInstance(final Bundle savedInstanceState) {
        // The bundle given here is what getArguments returns in onCreateView, so its keys must
        // match the eleven keys read there. Passing it through setArguments lets the framework
        // hand the same arguments back when it recreates the fragment.
        final CustomerDetailFragment fragment = new CustomerDetailFragment();
        fragment.setArguments(savedInstanceState);
        return fragment;
    }

    /**
     * Inflates the layout and reads the customer details from the arguments.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        contentView = inflater.inflate(R.layout.fragment_customer_details, container, false);
        // user information received from the previous screen using bundle
        final Bundle receivedBundle = getArguments();
        // getString with a default returns that default when the key is missing or mapped to null,
        // so after this block each field holds a string. For example, a bundle without "landmark"
        // leaves customerLandmark as "".
        if (receivedBundle != null) {
            customerName = receivedBundle.getString("name", "");
            customerFatherName = receivedBundle.getString("father_name", "");
            customerStreet = receivedBundle.getString("street", "");
            customerLandmark = receivedBundle.getString("landmark", "");
            customerVillage = receivedBundle.getString("village", "");
            customerTehsil = receivedBundle.getString("tehsil", "");
            customerDistrict = receivedBundle.getString("district", "");
            customerCountry = receivedBundle.getString("country", "");
            customerPostcode = receivedBundle.getString("postcode", "");
            // Stored in the static field shared across instances, not in a per-instance one like
            // the other values.
            telephone = receivedBundle.getString("telephone", "");
            customerState = receivedBundle.getString("state", "");
        }
        return contentView;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        // The framework calls onAttach before onCreateView, so the context is set before any view
        // work here.
        this.context = context;
    }

    /**
     * Binds the views and shows every non-empty customer detail with its heading.
     */
    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Looked up in the hosting activity's view hierarchy, not in this fragment's view, so it
        // depends on getActivity() and on the activity's layout containing this id.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        nameHeading = view.findViewById(R.id.customerNameHeading);
        nameText = view.findViewById(R.id.customerNameTextView);
        fatherNameHeading = view.findViewById(R.id.customerFatherNameHeading);
        fatherNameText = view.findViewById(R.id.customerFatherNameTextView);
        contactNumberHeading = view.findViewById(R.id.headingContactNumber);
        contactNumberText = view.findViewById(R.id.contactNumberTextView);
        addressHeading = view.findViewById(R.id.headingCustomerAddress);
        addressText = view.findViewById(R.id.customerAddressTextView);
        landmarkHeading = view.findViewById(R.id.headingCustomerLandmark);
        landmarkText = view.findViewById(R.id.customerLandmarkTextView);
        villageHeading = view.findViewById(R.id.headingCustomerVillage);
        villageText = view.findViewById(R.id.customerVillageTextView);
        tehsilHeading = view.findViewById(R.id.headingCustomerTehsil);
        tehsilText = view.findViewById(R.id.customerTehsilTextView);
        districtHeading = view.findViewById(R.id.headingCustomerDistrict);
        districtText = view.findViewById(R.id.customerDistrictTextView);
        stateHeading = view.findViewById(R.id.headingCustomerState);
        stateText = view.findViewById(R.id.customerStateTextView);
        countryHeading = view.findViewById(R.id.headingCustomerCountry);
        countryText = view.findViewById(R.id.customerCountryTextView);
        postalCodeHeading = view.findViewById(R.id.headingCustomerPostalCode);
        postalCodeText = view.findViewById(R.id.customerPostalCodeTextView);

        // Comparing against the literal first means a null value does not throw here; it fails the
        // second test instead. Only VISIBLE is ever set, so a pair whose value is empty keeps
        // whatever visibility the layout gave it.
        if (!"".equals(customerName) && customerName != null) {
            nameHeading.setVisibility(View.VISIBLE);
            nameText.setVisibility(View.VISIBLE);
            nameText.setText("" + customerName);
        }

        if (!"".equals(customerFatherName) && customerFatherName != null) {
            fatherNameHeading.setVisibility(View.VISIBLE);
            fatherNameText.setVisibility(View.VISIBLE);
            fatherNameText.setText("" + customerFatherName);
        }

        // Reads the static telephone, which holds the value from the most recent onCreateView that
        // had arguments, in any instance.
        if (!"".equals(telephone) && telephone != null) {
            contactNumberHeading.setVisibility(View.VISIBLE);
            contactNumberText.setVisibility(View.VISIBLE);
            contactNumberText.setText("" + telephone);
        }

        if (!"".equals(customerStreet) && customerStreet != null) {
            addressHeading.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);
            addressText.setText("" + customerStreet);
        }

        if (!"".equals(customerLandmark) && customerLandmark != null) {
            landmarkHeading.setVisibility(View.VISIBLE);
            landmarkText.setVisibility(View.VISIBLE);
            landmarkText.setText("" + customerLandmark);
        }

        if (!"".equals(customerVillage) && customerVillage != null) {
            villageHeading.setVisibility(View.VISIBLE);
            villageText.setVisibility(View.VISIBLE);
            villageText.setText("" + customerVillage);
        }

        if (!"".equals(customerTehsil) && customerTehsil != null) {
            tehsilHeading.setVisibility(View.VISIBLE);
            tehsilText.setVisibility(View.VISIBLE);
            tehsilText.setText("" + customerTehsil);
        }

        if (!"".equals(customerDistrict) && customerDistrict != null) {
            districtHeading.setVisibility(View.VISIBLE);
            districtText.setVisibility(View.VISIBLE);
            districtText.setText("" + customerDistrict);
        }

        if (!"".equals(customerState) && customerState != null) {
            stateHeading.setVisibility(View.VISIBLE);
            stateText.setVisibility(View.VISIBLE);
            stateText.setText("" + customerState);
        }

        if (!"".equals(customerCountry) && customerCountry != null) {
            countryHeading.setVisibility(View.VISIBLE);
            countryText.setVisibility(View.VISIBLE);
            countryText.setText("" + customerCountry);
        }

        // Last of eleven independent checks, so any subset of pairs can end up shown. For example,
        // only name and postal code appear when the other nine values are empty.
        if (!"".equals(customerPostcode) && customerPostcode != null) {
            postalCodeHeading.setVisibility(View.VISIBLE);
            postalCodeText.setVisibility(View.VISIBLE);
            postalCodeText.setText("" + customerPostcode);
        }
    }
}

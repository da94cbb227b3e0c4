/*
 * Displays seven address values in text fields. onCreateView inflates the layout and copies the
 * strings stored under "street_name", "country_id", "state_id", "district_id", "tehsil_id",
 * "village_id" and "post_code" into fields. The framework then calls onViewCreated, which finds
 * the seven EditText views and writes those fields into them. The attached Context is kept in a
 * static field shared by every instance: onAttach overwrites it, and onDetach clears it only when
 * it still holds this fragment's own context.
 */
package in.aldabex.projectofficer.loanApplication;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import in.aldabex.projectofficer.R;

/**
 * Read-only address tab. Every value comes from the arguments and is shown as plain text.
 */
public class AddressFragment extends Fragment {

    private static String TAG = "d";
    private static Context context;
    private View rootView;
    /**
     * Empty defaults keep every field blank when there are no arguments.
     */
    private String streetName = "", countryId = "", stateId = "", districtId = "", tehsilId = "", villageId = "", postCode = "";
    private EditText streetEditText, countryEditText, stateEditText, districtEditText, tehsilEditText, villageEditText, zipcodeEditText;


    public AddressFragment() {
        // Required empty public constructor
    }

    /**
     * Uses the given bundle as the arguments without checking its keys; a null bundle leaves
     * getArguments() null, so every field keeps its empty default.
     */
    public static AddressFragment newInstance(Bundle bundle) {
        AddressFragment fragment = new AddressFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.loan_application_address, container, false);

        if (getArguments() != null) {
            // Bundle.getString with a default returns "" for a missing key or a null value, so
            // none of these fields holds null when setText runs.
            streetName = getArguments().getString("street_name", "");
            countryId = getArguments().getString("country_id", "");
            stateId = getArguments().getString("state_id", "");
            districtId = getArguments().getString("district_id", "");
            tehsilId = getArguments().getString("tehsil_id", "");
            villageId = getArguments().getString("village_id", "");
            postCode = getArguments().getString("post_code", "");
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AddressFragment.context = context;
    }

    @Override
    public void onDetach() {
        // Comparing first means that detaching one instance does not wipe a context that another
        // instance stored later.
        if (AddressFragment.context == getContext()) {
            AddressFragment.context = null;
        }
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        streetEditText = view.findViewById(R.id.userAddressEditText);
        countryEditText = view.findViewById(R.id.userAddressEditTextcountry);
        stateEditText = view.findViewById(R.id.userAddressEditTextstate);
        districtEditText = view.findViewById(R.id.userAddressEditTextdistrict);
        tehsilEditText = view.findViewById(R.id.userAddressEditTexttehsil);
        villageEditText = view.findViewById(R.id.userAddressEditTextvillage);
        zipcodeEditText = view.findViewById(R.id.userAddressEditTextzipcode);
        // These fields were filled in onCreateView, which the framework runs before this method.
        streetEditText.setText(streetName);
        countryEditText.setText(countryId);
        stateEditText.setText(stateId);
        districtEditText.setText(districtId);
        tehsilEditText.setText(tehsilId);
        villageEditText.setText(villageId);
        zipcodeEditText.setText(postCode);
    }
}

/*
 * onCreateView copies four argument strings into fields, and onViewCreated, which the framework
 * runs afterwards, writes them into four EditTexts. onViewCreated also stores the host activity's
 * drawer layout and a LoadingDialog in package-visible fields. The Context comes from a static
 * field that each onAttach overwrites, so all instances share the most recently attached one.
 */
package in.aldabex.projectofficer.loanApplication;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.widget.LoadingDialog;

/**
 * Read-only tab showing the applicant's name, mobile numbers and email, taken from the arguments.
 */
public final class PersonalInfoFragment extends Fragment {

    private static Context context;
    private View rootView;
    /**
     * Empty defaults leave the fields blank when there are no arguments.
     */
    private String applicantName = "", applicantMobile = "", applicantAltMobile = "", applicantEmail = "";
    private EditText nameEditText, mobileEditText, emailEditText, altMobileEditText;
    LoadingDialog loadingHelper;
    DrawerLayout drawerLayout;

    public PersonalInfoFragment() {
        // Required empty public constructor
    }

    /**
     * The keys read from this bundle are "applicant_name", "applicant_mobile_number",
     * "applicant_alt_mobile_number" and "applicant_email"; a missing key leaves that field empty.
     */
    public static PersonalInfoFragment newInstance(Bundle bundle) {
        PersonalInfoFragment fragment = new PersonalInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.loan_application_personal, container, false);

        if (getArguments() != null) {
            applicantName = getArguments().getString("applicant_name", "");
            applicantMobile = getArguments().getString("applicant_mobile_number", "");
            applicantAltMobile = getArguments().getString("applicant_alt_mobile_number", "");
            applicantEmail = getArguments().getString("applicant_email", "");
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PersonalInfoFragment.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // Uses the static context, which onAttach set before the view existed; drawerLayout is
        // null if the host activity has no view with that id.
        loadingHelper = new LoadingDialog(context);
        nameEditText = view.findViewById(R.id.userNameEditText);
        mobileEditText = view.findViewById(R.id.userMobileEditText);
        emailEditText = view.findViewById(R.id.userEmailEditText);
        altMobileEditText = view.findViewById(R.id.userAltMobileEditText);
        // Values are never null here, because getString with a default or the field initializer
        // supplies a string, so appending "" leaves the text unchanged.
        nameEditText.setText(applicantName + "");
        mobileEditText.setText(applicantMobile + "");
        emailEditText.setText(applicantEmail + "");
        altMobileEditText.setText(applicantAltMobile + "");
    }

}

/*
 * Shows the tractor and customer details of a job card as read-only form fields. newInstance
 * stores the arguments. onCreateView reads a MainDetailModel from them under
 * "tractor_customer_detail_data" and looks up every field. onViewCreated, which runs after it,
 * disables the fields and copies each non-empty value into its field. A customer e-mail equal to
 * the guest address built from their mobile number hides the e-mail field. The attached Context is
 * kept from onAttach to onDetach.
 */
package in.aldabex.projectofficer.jobCard;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import in.aldabex.projectofficer.R;

public class JobMainFragment extends Fragment {

    private static final String TAG = "h";
    private Context context;
    private EditText registrationNumber;
    private EditText serialNumber;
    private EditText engineNumber;
    private EditText warrantyValidUpto;
    private EditText model;
    private EditText deliveryDate;
    private EditText installationDate;
    private EditText mobileNumber;
    private EditText customerNumber;
    private EditText fatherName;
    private EditText alternativeNumber;
    private EditText dob;
    private EditText emailId;
    private EditText state;
    private EditText district;
    private EditText tehsil;
    private EditText village;
    private EditText address;
    private EditText pincode;
    private EditText retentionCard;

    /**
     * Starts empty and is set in onViewCreated before the customer's e-mail is compared with it.
     */
    private String guestEmail = "";

    private View rootView;
    private MainDetailModel mainDetail;
    ConstraintLayout mainLayout;

    /**
     * The bundle should hold a MainDetailModel parcelable under "tractor_customer_detail_data";
     * without it the form stays blank.
     */
    public static JobMainFragment newInstance(Bundle args) {
        JobMainFragment fragment = new JobMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without attaching it, because the fragment manager adds the
        // returned view to the container.
        rootView = inflater.inflate(R.layout.fragment_job_main_screen, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments or a missing key leave mainDetail null, and onViewCreated then
            // fills nothing.
            mainDetail = bundle.getParcelable("tractor_customer_detail_data");
        }

        registrationNumber = rootView.findViewById(R.id.registrationNumberEditText);
        model = rootView.findViewById(R.id.modelEditText);
        serialNumber = rootView.findViewById(R.id.serialNumberEditText);
        deliveryDate = rootView.findViewById(R.id.deliveryDateEditText);
        engineNumber = rootView.findViewById(R.id.engineNumberEditText);
        installationDate = rootView.findViewById(R.id.installationDateEditText);
        warrantyValidUpto = rootView.findViewById(R.id.warrantyValidUptoEditText);
        retentionCard = rootView.findViewById(R.id.retentionCardEditText);

        mobileNumber = rootView.findViewById(R.id.mobileNumberEditText);
        customerNumber = rootView.findViewById(R.id.customerNumberEditText);
        state = rootView.findViewById(R.id.stateEditText);
        district = rootView.findViewById(R.id.districtEditText);
        fatherName = rootView.findViewById(R.id.fatherNameEditText);
        tehsil = rootView.findViewById(R.id.tehsilEditText);
        alternativeNumber = rootView.findViewById(R.id.alternativeNumberEditText);
        village = rootView.findViewById(R.id.villageEditText);
        dob = rootView.findViewById(R.id.dobEditText);
        address = rootView.findViewById(R.id.addressEditText);
        emailId = rootView.findViewById(R.id.emailIdEditText);
        pincode = rootView.findViewById(R.id.pincodeEditText);
        mainLayout = rootView.findViewById(R.id.jobcardmain_constraint_layout);
        // Both the retention card field and the layout under jobcardmain_constraint_layout are
        // hidden here, and nothing in this class shows them again.
        retentionCard.setVisibility(View.GONE);
        mainLayout.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // The fields are disabled so the data can be seen but not edited. The retention card is
        // left out because it is already hidden.
        registrationNumber.setEnabled(false);
        model.setEnabled(false);
        serialNumber.setEnabled(false);
        deliveryDate.setEnabled(false);
        engineNumber.setEnabled(false);
        installationDate.setEnabled(false);
        warrantyValidUpto.setEnabled(false);

        mobileNumber.setEnabled(false);
        customerNumber.setEnabled(false);
        fatherName.setEnabled(false);
        alternativeNumber.setEnabled(false);
        dob.setEnabled(false);
        emailId.setEnabled(false);
        state.setEnabled(false);
        district.setEnabled(false);
        tehsil.setEnabled(false);
        village.setEnabled(false);
        address.setEnabled(false);
        pincode.setEnabled(false);

        if (mainDetail != null) {
            TractorDetailModel tractorDetail = mainDetail.getTractor_detail();
            CustomerDetailModel customerDetail = mainDetail.getCustomer_detail();

            // e-mail of a guest customer is built from the mobile number and is not shown
            if (customerDetail != null && (!"".equalsIgnoreCase(customerDetail.getMobile_number()) || customerDetail.getMobile_number() != null)) {
                guestEmail = "guest" + customerDetail.getMobile_number() + "@mail.example";
            }
            // Tractor and customer details are checked separately, so either one can be missing
            // while the other is still shown.
            if (tractorDetail != null) {
                // Each check pairs an empty-string test with a null test. Since
                // "".equalsIgnoreCase(null) is false, only non-null, non-empty values are written,
                // and otherwise the field keeps its layout text.
                if (!"".equalsIgnoreCase(tractorDetail.getRegistration_no()) && tractorDetail.getRegistration_no() != null) {
                    registrationNumber.setText(tractorDetail.getRegistration_no() + "");
                }

                if (!"".equalsIgnoreCase(tractorDetail.getSerial_number()) && tractorDetail.getSerial_number() != null) {
                    serialNumber.setText(tractorDetail.getSerial_number() + "");
                }

                if (!"".equalsIgnoreCase(tractorDetail.getEngine_number()) && tractorDetail.getEngine_number() != null) {
                    engineNumber.setText(tractorDetail.getEngine_number() + "");
                }

                if (!"".equalsIgnoreCase(tractorDetail.getWarranty_upto()) && tractorDetail.getWarranty_upto() != null) {
                    warrantyValidUpto.setText(tractorDetail.getWarranty_upto() + "");
                }

                if (!"".equalsIgnoreCase(tractorDetail.getModel()) && tractorDetail.getModel() != null) {
                    model.setText(tractorDetail.getModel() + "");
                }

                if (!"".equalsIgnoreCase(tractorDetail.getDelivery_date()) && tractorDetail.getDelivery_date() != null) {
                    deliveryDate.setText(tractorDetail.getDelivery_date() + "");
                }

                if (!"".equalsIgnoreCase(tractorDetail.getInstallation_date()) && tractorDetail.getInstallation_date() != null) {
                    installationDate.setText(tractorDetail.getInstallation_date() + "");
                }
            }

            if (customerDetail != null) {
                if (!"".equalsIgnoreCase(customerDetail.getMobile_number()) && customerDetail.getMobile_number() != null) {
                    mobileNumber.setText(customerDetail.getMobile_number() + "");
                }

                if (!"".equalsIgnoreCase(customerDetail.getCustomer_name()) && customerDetail.getCustomer_name() != null) {
                    // The customerNumber field receives the customer name.
                    customerNumber.setText(customerDetail.getCustomer_name() + "");
                }

                if (!"".equalsIgnoreCase(customerDetail.getFather_name()) && customerDetail.getFather_name() != null) {
                    fatherName.setText(customerDetail.getFather_name() + "");
                }

                if (!"".equalsIgnoreCase(customerDetail.getAlternative_mobile()) && customerDetail.getAlternative_mobile() != null) {
                    alternativeNumber.setText(customerDetail.getAlternative_mobile() + "");
                }

                if (!"".equalsIgnoreCase(customerDetail.getDob()) && customerDetail.getDob() != null) {
                    dob.setText(customerDetail.getDob() + "");
                }

                if (!"".equalsIgnoreCase(customerDetail.getEmail_id()) && customerDetail.getEmail_id() != null) {

                    if (guestEmail.equalsIgnoreCase(customerDetail.getEmail_id())) {
                        emailId.setVisibility(View.GONE);
                    } else {
                        emailId.setVisibility(View.VISIBLE);
                        emailId.setText(customerDetail.getEmail_id() + "");
                    }
                }

                if (!"".equalsIgnoreCase(customerDetail.getState()) && customerDetail.getState() != null) {
                    state.setText(customerDetail.getState() + "");
                }

                if (!"".equalsIgnoreCase(customerDetail.getDistrict()) && customerDetail.getDistrict() != null) {
                    district.setText(customerDetail.getDistrict() + "");
                }

                if (!"".equalsIgnoreCase(customerDetail.getTehsil()) && customerDetail.getTehsil() != null) {
                    tehsil.setText(customerDetail.getTehsil() + "");
                }

                if (!"".equalsIgnoreCase(customerDetail.getVillage()) && customerDetail.getVillage() != null) {
                    village.setText(customerDetail.getVillage() + "");
                }

                if (!"".equalsIgnoreCase(customerDetail.getAddress()) && customerDetail.getAddress() != null) {
                    address.setText(customerDetail.getAddress() + "");
                }

                if (!"".equalsIgnoreCase(customerDetail.getPost_code()) && customerDetail.getPost_code() != null) {
                    pincode.setText(customerDetail.getPost_code() + "");
                }
            }
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Dropping the context means the fragment holds no reference to the host once detached; it
        // is null from here until the next onAttach.
        context = null;
    }
}

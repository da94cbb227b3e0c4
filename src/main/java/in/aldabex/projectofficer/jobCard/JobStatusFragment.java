/*
 * Shows a closed job card's billing figures and remarks as read-only. onAttach stores the context,
 * and onCreateView binds the views, fills the status spinner and takes the
 * JobCardClose_DetailModel parcel from the arguments. onViewCreated, which runs right after, hides
 * the editing controls and copies each non-empty field into its view. Amounts get a currency
 * prefix, while the bill number, claim number and closure time stay hidden unless they are present
 * and not the text "null". onDetach drops the stored context.
 */
package in.aldabex.projectofficer.jobCard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;

public class JobStatusFragment extends Fragment {

    private static final String TAG = "b";

    /**
     * Views
     */
    TextView subTotalPriceText; // SUB TOTAL VALUE TEXTVIEW
    TextView internalLabourChargeText; // INTERNAL LABOUR CHARGE VALUE TEXTVIEW
    TextView externalLabourChargeText; // EXTERNAL LABOUR CHARGE VALUE TEXTVIEW
    TextView finalBillAmountText; // FINAL BILL AMOUNT VALUE TEXTVIEW
    TextView workshopBillNumberLabel; // WORKSHOP BILL NUMBER LABEL TEXT
    TextView workshopBillNumberText; // WORKSHOP BILL NUMBER VALUE TEXTVIEW
    TextView warrantyClaimNumberLabel; // WARRANTY CLAIM NUMBER LABEL TEXT
    TextView warrantyClaimNumberText; // WARRANTY CLAIM NUMBER VALUE TEXTVIEW
    TextView jobClosureTimeLabel; // JOB CLOSURE TIME LABEL TEXT
    TextView jobClosureTimeText; // JOB CLOSURE TIME VALUE TEXTVIEW
    TextView statusText; // JOB CLOSURE Status Text
    EditText customerRemarksEdit; // CUSTOMER REMARKS EDIT TEXT
    EditText etcRemarksEdit; // ETC REMARKS EDIT TEXT
    EditText jobsAdvisedEdit; // JOBS ADVISED EDIT TEXT
    AppCompatSpinner jobCardStatusSpinner; // JOB CARD SPINNER
    Button saveJobButton; // SAVE BUTTON
    private View rootView;
    private Context context;
    private ImageView prevImageViewButton; // BACK BUTTON
    private ArrayAdapter statusAdapter;
    private List<String> statusList = new ArrayList<>();
    /**
     * Replaced in onCreateView by the parcel from the arguments, which is null when that key is
     * absent; onViewCreated checks for that.
     */
    private JobCardClose_DetailModel closeDetail = new JobCardClose_DetailModel();

    /**
     * The bundle is used as given; onCreateView expects the model under the key
     * "close_job_card_detail_data".
     */
    public static JobStatusFragment newInstance(Bundle bundle){

        JobStatusFragment jobStatusFragment = new JobStatusFragment();
        jobStatusFragment.setArguments(bundle);
        return jobStatusFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_job_card_job_status, container, false);

        subTotalPriceText = rootView.findViewById(R.id.subTotalPriceTextView);
        internalLabourChargeText = rootView.findViewById(R.id.internalLabourChargePriceTextView);
        externalLabourChargeText = rootView.findViewById(R.id.externalLabourChargePriceTextView);
        finalBillAmountText = rootView.findViewById(R.id.finalBillAmountText);
        customerRemarksEdit =  rootView.findViewById(R.id.customerRemarksTextArea);
        etcRemarksEdit =  rootView.findViewById(R.id.etcRemarksTextArea);
        jobsAdvisedEdit =  rootView.findViewById(R.id.jobsAdvisedTextArea);
        jobCardStatusSpinner =  rootView.findViewById(R.id.jobCardStatusSpinner);
        saveJobButton = rootView.findViewById(R.id.saveJobButton);
        workshopBillNumberLabel = rootView.findViewById(R.id.workshopBillNumberLabel);
        workshopBillNumberText = rootView.findViewById(R.id.workshopBillNumberText);
        warrantyClaimNumberLabel = rootView.findViewById(R.id.warrantyClaimNumberLabel);
       warrantyClaimNumberText = rootView.findViewById(R.id.warrantyClaimNumberText);
       jobClosureTimeLabel = rootView.findViewById(R.id.jobClosureTimeLabel);
       jobClosureTimeText = rootView.findViewById(R.id.jobClosureTimeText);
       statusText = rootView.findViewById(R.id.statusText);

        prevImageViewButton = rootView.findViewById(R.id.prevImageViewButton);

        // This order fixes the spinner positions as open 0, close 1 and cancel 2, and the numeric
        // status in onViewCreated selects an entry by that index.
        statusList.add(getResources().getString(R.string.open));
        statusList.add(getResources().getString(R.string.close));
        statusList.add(getResources().getString(R.string.text_cancel));

        // Uses the context stored in onAttach(Context); onDetach() clears it again.
        statusAdapter = new ArrayAdapter<>(context, R.layout.spinner_text , statusList);
        statusAdapter.setDropDownViewResource(R.layout.spinner_text);
        jobCardStatusSpinner.setAdapter(statusAdapter);

        // Extract Data
        Bundle arguments = getArguments();
        // Without arguments, closeDetail keeps the empty model created by the field initialiser.
        if (arguments != null) {
            // Read here so the model is ready when onViewCreated runs, which the framework calls
            // after onCreateView returns.
            closeDetail = arguments.getParcelable("close_job_card_detail_data");
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the ArrayAdapter in onCreateView; onAttach runs before onCreateView, so the
        // field is set by then.
        this.context = context;
    }


    @Override
    public void onViewCreated(View va, Bundle savedInstanceState) {
        // The screen is view-only: the spinner and save button are hidden in favour of statusText,
        // and the remark fields are disabled below.
        jobCardStatusSpinner.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);
        saveJobButton.setVisibility(View.GONE);
        prevImageViewButton.setVisibility(View.GONE);


        customerRemarksEdit.setEnabled(false);
        etcRemarksEdit.setEnabled(false);
        jobsAdvisedEdit.setEnabled(false);


        // put data to view
        if(closeDetail != null){
            // Each test skips null and empty values. For null, "".equalsIgnoreCase(null) is false,
            // so the first test passes and the null test rejects it; for "" the first test fails.
            // A skipped field keeps whatever text it already shows.
            if(!"".equalsIgnoreCase(closeDetail.getTotal()) && closeDetail.getTotal() != null)subTotalPriceText.setText("\u20B9 " +closeDetail.getTotal());
            if(!"".equalsIgnoreCase(closeDetail.getLabour_charge()) && closeDetail.getLabour_charge() != null)internalLabourChargeText.setText("\u20B9 " +closeDetail.getLabour_charge());
            if(!"".equalsIgnoreCase(closeDetail.getMisc_charge()) && closeDetail.getMisc_charge() != null)externalLabourChargeText.setText("\u20B9 "+closeDetail.getMisc_charge());
            if(!"".equalsIgnoreCase(closeDetail.getGrand_total()) && closeDetail.getGrand_total() != null)finalBillAmountText.setText("\u20B9 " +closeDetail.getGrand_total());
            // The status must be a numeric string: "1" selects the second entry, while text such
            // as "closed" makes Integer.parseInt throw NumberFormatException. The spinner is
            // hidden, so statusText is what the user sees.
            if(!"".equalsIgnoreCase(closeDetail.getStatus()) && closeDetail.getStatus() != null)jobCardStatusSpinner.setSelection(Integer.parseInt(""+closeDetail.getStatus()));
            if(!"".equalsIgnoreCase(closeDetail.getCustomer_remark()) && closeDetail.getCustomer_remark() != null)customerRemarksEdit.setText(""+closeDetail.getCustomer_remark());
            if(!"".equalsIgnoreCase(closeDetail.getEtc_remark()) && closeDetail.getEtc_remark() != null)etcRemarksEdit.setText(""+closeDetail.getEtc_remark());
            if(!"".equalsIgnoreCase(closeDetail.getNext_jobs()) && closeDetail.getNext_jobs() != null)jobsAdvisedEdit.setText(""+closeDetail.getNext_jobs());
            if(!"".equalsIgnoreCase(closeDetail.getStatus_str()) && closeDetail.getStatus_str() != null)statusText.setText(""+closeDetail.getStatus_str());
            // Besides null and empty, the literal text "null" in any case is rejected, so a
            // serialized null never reaches the screen; only a value that passes makes both the
            // label and the value visible.
            if(!"".equalsIgnoreCase(closeDetail.getWorkshop_bill_no()) && !"null".equalsIgnoreCase(closeDetail.getWorkshop_bill_no()) && closeDetail.getWorkshop_bill_no() != null){
                workshopBillNumberText.setText(""+closeDetail.getWorkshop_bill_no());
                workshopBillNumberText.setVisibility(View.VISIBLE);
                workshopBillNumberLabel.setVisibility(View.VISIBLE);
            }
            if(!"".equalsIgnoreCase(closeDetail.getWarranty_claim_no()) && !"null".equalsIgnoreCase(closeDetail.getWarranty_claim_no()) && closeDetail.getWarranty_claim_no() != null){
                warrantyClaimNumberText.setText(""+closeDetail.getWarranty_claim_no());
                warrantyClaimNumberText.setVisibility(View.VISIBLE);
                warrantyClaimNumberLabel.setVisibility(View.VISIBLE);
            }
            if(!"".equalsIgnoreCase(closeDetail.getJob_closure_time()) && !"null".equalsIgnoreCase(closeDetail.getJob_closure_time()) && closeDetail.getJob_closure_time() != null){
                // Reformats from "yyyy-MM-dd HH:mm:ss" to "dd MMM yyyy hh:mm a", with a month name
                // and an AM/PM marker.
                String job_closure_time =  AppUtils.reformatDate(closeDetail.getJob_closure_time(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
                jobClosureTimeText.setText(job_closure_time);
                jobClosureTimeText.setVisibility(View.VISIBLE);
                jobClosureTimeLabel.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Drops the context reference so the fragment keeps none after onDetach() runs.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }
}

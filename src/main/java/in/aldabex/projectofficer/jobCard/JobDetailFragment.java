/*
 * Loads one service job card from the server and lets the user add, edit and remove parts, set
 * internal and external labour charges, send and verify a customer code, and place the order for
 * the auto-created parts cart. onCreateView binds the views and builds the fixed charge option
 * lists. onViewCreated wires the spinner listeners and then starts FetchJobCardTask. Each
 * AsyncTask sends a request in doInBackground and updates the screen from the reply in
 * onPostExecute. The tasks and dialogs share fragment fields: partJson carries a part from a
 * dialog into UpdateJobCardTask, editableFlag from the fetch locks the form, otpVerified gates the
 * next-page button, and cartId feeds PlaceOrderTask. The context field is set in onAttach and
 * cleared in onDetach, and every onPostExecute stops early once it is null.
 */
package in.aldabex.projectofficer.jobCard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.models.KeyValueModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.KeyValueSpinnerAdapter;
import in.aldabex.projectofficer.pdi.JobCardCartDetailModel;
import in.aldabex.projectofficer.pdi.JobCardCartItemModel;
import in.aldabex.projectofficer.pdi.JobCard_CartPriceDetailModel;
import in.aldabex.projectofficer.pdi.JobPartItemModel;
import in.aldabex.projectofficer.pdi.JobPartOtherModel;
import in.aldabex.projectofficer.pdi.JobPartsMainModel;
import in.aldabex.projectofficer.scanbarcode.FragmentScanIntegrator;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registers itself as the click listener for the eight buttons wired in onCreateView. It holds six
 * AsyncTask inner classes plus PartsAdapter, and all of them use the fragment's fields and views
 * directly instead of passing results back.
 */
public class JobDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the most recent job card reply parsed from a JSON array. RemovePartTask,
     * FetchJobCardTask and UpdateJobCardTask each replace it, and the ordered-items list is read
     * from it during the same refresh.
     */
    private OpenJobCardMainModel openJobCardModel = new OpenJobCardMainModel();
    private JobCardDetailRepairModel jobCardDetailModel = new JobCardDetailRepairModel();
    private JobPartsMainModel jobPartsModel = new JobPartsMainModel();
    private JobCardCartDetailModel cartDetailModel = new JobCardCartDetailModel();
    /**
     * The parts list shown in the parts RecyclerView. Each refresh clears this list in place
     * before swapping in the server's list, so an adapter still holding the old object shows
     * nothing when the new reply has no parts.
     */
    ArrayList<JobPartItemModel> jobPartItems = new ArrayList<>();
    private JobPartOtherModel jobPartOthers = new JobPartOtherModel();
    private ArrayList<JobCardCartItemModel> cartItems = new ArrayList<>();
    private JobCard_CartPriceDetailModel cartPriceDetail = new JobCard_CartPriceDetailModel();
    /**
     * Spinner options for the internal labour charge, indexed by position. Position 0 is the
     * placeholder with key 0, positions 1 to 4 carry fixed amounts as keys, and position 5 is
     * Others. The refresh code selects positions by number, so the order built in onCreateView
     * must not change.
     */
    private ArrayList<KeyValueModel> internalChargeOptions = new ArrayList<>();
    /**
     * Spinner options for the external charge type. The selected key is sent as misc_charge_type,
     * and on load a stored type is matched back to a position by comparing it against these keys,
     * ignoring case.
     */
    private ArrayList<KeyValueModel> externalChargeOptions = new ArrayList<>();
    /**
     * Items already ordered for this job card, taken from each refresh and passed to
     * OrderedItemListDialog when its heading is tapped.
     */
    private ArrayList<JobCardCartItemModel> orderedItems = new ArrayList<>();
    private PartsAdapter partsAdapter;
    private JobCardOrderAdapter cartAdapter;
    private KeyValueSpinnerAdapter internalChargeAdapter;
    private KeyValueSpinnerAdapter externalChargeAdapter;

    private View rootView;

    Context context;
    private LoadingDialog progressHelper;

    /**
     * The single part to send with the next part-mode UpdateJobCardTask. buildPartJson replaces it
     * just before that task is started, and doInBackground reads it on the worker thread.
     */
    JSONObject partJson = new JSONObject();
    /**
     * Service request id used in every request of this screen; it stays 0 when the fragment was
     * created without arguments.
     */
    String serviceId = "0";
    /**
     * Points at the part number field of whichever part dialog was opened last, since both dialogs
     * assign it. Each dialog's submit handler reads the number back through this field.
     */
    EditText partNumberEditText;
    /**
     * Lock flag from the fetch reply (getEditable_sd). When it equals 1, the refresh disables
     * every input, part rows hide their edit and delete icons, the charge spinners stop changing
     * their fields' enabled state, and the next button moves on without a verified code. Only
     * FetchJobCardTask sets it.
     */
    private String editableFlag = "";
    /**
     * Location passed in through newInstance and read back from the arguments in onCreateView.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Number of current parts whose is_editable value is 1, recounted on each refresh that returns
     * parts. showPartDialog uses it to number a new manual part.
     */
    private int editableCount = 0;

    /**
     * True once the customer's code is verified, either from an otp_verified value of 1 in a reply
     * or after VerifyOtpTask succeeds. It hides the share button and lets the next button move on.
     */
    Boolean otpVerified = false;

    /**
     * Labour charge from the last refresh. When Others is selected, the internal charge listener
     * keeps a loaded custom amount in the field and clears the field only while this is empty.
     */
    private String labourCharge = "";
    private String otp = "";
    /**
     * Id of the auto-created parts cart from the last refresh, or empty when the reply had no cart
     * detail. The place-order button refuses to run while it is empty or the text null.
     */
    private String cartId = "";

    /**
     * Treats a price as invalid when it parses to less than 1 or does not parse at all. For
     * example, 0.5 and abc are rejected, while 1 and 250.75 pass.
     */
    private static boolean isInvalidPrice(String price) {
        try {
            return Double.parseDouble(price) < 1;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Checks the charge and meter fields before a price update or a code share. A charge amount is
     * required only when its spinner has left position 0, the Select.. placeholder, and it must
     * then be at least 1. For example, Others with 0.5 typed fails, while Category-4 fills in
     * 300.00 and passes. Returns false at the first failure, after marking and focusing that
     * field.
     */
    private Boolean validateInputs() {
        if (internalChargeSpinner.getSelectedItemPosition() != 0) {
            String internalLabourCharge = internalLabourChargeEditText.getText().toString().trim();
            String internalLabourComment = internalLabourCommentEditText.getText().toString().trim();
            if ("".equalsIgnoreCase(internalLabourCharge) || internalLabourCharge == null || Double.parseDouble(internalLabourCharge) < 1) {
                internalLabourChargeEditText.setError(context.getString(R.string.invalid_price));
                internalLabourChargeEditText.requestFocus();
                return false;
            }
        }
        if (externalChargeSpinner.getSelectedItemPosition() != 0) {
            String externalLabourCharge = externalLabourChargeEditText.getText().toString().trim();
            String externalLabourComment = externalLabourCommentEditText.getText().toString().trim();
            if ("".equalsIgnoreCase(externalLabourCharge) || externalLabourCharge == null || Double.parseDouble(externalLabourCharge) < 1) {
                externalLabourChargeEditText.setError(context.getString(R.string.invalid_price));
                externalLabourChargeEditText.requestFocus();
                return false;
            }
        }
        // The meter reading is required, and must be a number above 0, only when position 2
        // is chosen, the same position that shows the field.
        if (meterWorkingSpinner.getSelectedItemPosition() == 2 && ("".equalsIgnoreCase(meterEditText.getText().toString().trim()) || meterEditText.getText().toString().trim() == null)) {
            meterEditText.setError(context.getString(R.string.missing_data));
            meterEditText.requestFocus();
            return false;
        }

        // Runs only after the check above has confirmed the reading is not empty, so the parse
        // sees text. A reading of 0 or -5 is rejected with the invalid-reading message.
        if (meterWorkingSpinner.getSelectedItemPosition() == 2 && (Double.parseDouble(meterEditText.getText().toString().trim()) <= 0)) {
            meterEditText.setError(context.getString(R.string.invalid_meter_reading));
            meterEditText.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Position 2 of the meter spinner is the only one that shows and requires the meter reading.
     * The fuel level spinner's position is sent as the fuel level and restored from it.
     */
    private AppCompatSpinner meterWorkingSpinner,
            internalChargeSpinner,
            externalChargeSpinner,
            fuelLevelSpinner;

    private EditText
            jobCardDateEditText,
            jobTypeEditText,
            meterEditText,
            serviceNumberEditText,
            lastMeterEditText,
            couponNumberEditText,
            internalLabourChargeEditText,
            internalLabourCommentEditText,
            externalLabourChargeEditText,
            externalLabourCommentEditText,
            otpEditText;

    private RecyclerView
            partListRecycler,
            autoOrderRecycler;

    ImageView
            prevButton,
            nextButton;

    private TextView
            addPartsButton,
            autoCartItemHeading,
            cartSubTotalText,
            cartGrandTotalText,
            placeOrderButton;

    /**
     * updatePriceButton sends the charges, and shareHappyCodeButton asks for a code for the
     * customer and is relabelled as resend after success. The price text views show the totals
     * from the last refresh.
     */
    TextView
            updatePriceButton,
            shareHappyCodeButton,
            totalAmountText,
            labourChargeText,
            labourCharge2Text,
            grandTotalText,
            otpVerifyButton,
            viewOrderedItemsHeading;

    CardView
            itemPartsSummaryCard,
            cartItemsCard,
            orderedItemsCard;

    View jobPartItemSummaryContent;

    LinearLayout
            verifyOtpLayout,
            cartItemsSummaryLayout;

    DrawerLayout drawerLayout;
    /**
     * The part dialog currently on screen. Both dialog builders store their dialog here, and their
     * buttons dismiss it through this field, so opening a new dialog replaces the reference.
     */
    android.support.v7.app.AlertDialog dialog;

    /**
     * The argument keys here must match the ones read back in onCreateView(LayoutInflater, ViewGroup, Bundle).
     */
    public static JobDetailFragment newInstance(String srId, double latitude, double longitude) {
        Bundle b = new Bundle();
        b.putString("serviceId", srId);
        b.putDouble("latitude", latitude);
        b.putDouble("longitude", longitude);
        JobDetailFragment rf = new JobDetailFragment();
        rf.setArguments(b);
        return rf;
    }

    // Builds the single part entry sent with the job card update
    private void buildPartJson(String number, String name, String quantity, String price, String warranty) {
        // Starts a fresh object on every call, so fields of an earlier part never leak into this
        // one. part_number is always written, and name, quantity and price are added only when
        // non-empty. For example, a scanned part 12345 with blank fields becomes just part_number
        // 12345.
        try {
            partJson = new JSONObject();
            partJson.put("part_number", number);
            if (!"".equalsIgnoreCase(name) && name != null) {
                partJson.put("part_name", name);
            }
            if (!"".equalsIgnoreCase(quantity) && quantity != null) {
                partJson.put("qty", quantity);
            }
            if (!"".equalsIgnoreCase(price) && price != null) {
                partJson.put("price", price);
            }
            // showPartDialog passes an empty warranty, so new parts carry no in_warranty key,
            // while showEditPartDialog always passes 1 or 0.
            if (!"".equalsIgnoreCase(warranty)) {
                partJson.put("in_warranty", warranty);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to build json data!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a dialog prefilled with an existing part so its quantity, price, warranty and, when
     * nameEditable is true, its name can be changed. Submitting rebuilds partJson from the fields
     * and sends it through a part-mode UpdateJobCardTask. The number field carries the part's
     * current number, so the request names the part by that number.
     */
    private void showEditPartDialog(String partNumber, String partName, String quantity, String price, String inWarranty, Boolean nameEditable) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_part_details, null);
        builder.setView(view);
        final TextView submitButton = view.findViewById(R.id.submitButton);
        final TextView cancelButton = view.findViewById(R.id.cancelButton);
        partNumberEditText = view.findViewById(R.id.partNumberEditText);
        final EditText
                otherPartName = (EditText) view.findViewById(R.id.otherPartName),
                otherPartQty = (EditText) view.findViewById(R.id.otherPartQty),
                otherPartPrice = view.findViewById(R.id.otherPartPrice);
        final Switch warrantySwitch = view.findViewById(R.id.warrantySwitch);
        final TextView warrantyStatusLabel = view.findViewById(R.id.warrantyStatusLabel);
        // Keeps the label beside the switch in step with each toggle. The prefill below sets the
        // label itself as well, because setChecked does not fire this listener when the state is
        // unchanged.
        warrantySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    warrantyStatusLabel.setText(context.getResources().getString(R.string.in_warranty));
                } else {
                    warrantyStatusLabel.setText(context.getResources().getString(R.string.out_warranty));
                }
            }
        });
        if (!"".equalsIgnoreCase(partNumber) && partNumber != null)
            partNumberEditText.setText(partNumber);
        if (!"".equalsIgnoreCase(partName) && partName != null)
            otherPartName.setText(partName);
        if (!"".equalsIgnoreCase(quantity) && quantity != null)
            otherPartQty.setText(quantity);
        if (!"".equalsIgnoreCase(price) && price != null)
            otherPartPrice.setText(price);
        // A warranty value of 1 turns the switch on, and any other non-empty value turns it off.
        // An empty or null value leaves the switch and label as the layout defines them.
        if (!"".equalsIgnoreCase(inWarranty) && inWarranty != null) {
            if ("1".equalsIgnoreCase(inWarranty)) {
                warrantySwitch.setChecked(true);
                warrantyStatusLabel.setText(context.getResources().getString(R.string.in_warranty));
            } else {
                warrantySwitch.setChecked(false);
                warrantyStatusLabel.setText(context.getResources().getString(R.string.out_warranty));
            }
        }
        // The name field is enabled only for parts the server marks as editable; otherwise it
        // keeps the state set in the layout. Price is enabled for every part.
        if (nameEditable) {
            otherPartName.setEnabled(true);
        }
        otherPartPrice.setEnabled(true);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Submits without checking the fields, unlike showPartDialog. The warranty is taken from
        // the switch as 1 or 0, and the update runs in part mode.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = partNumberEditText.getText().toString().trim();
                String name = otherPartName.getText().toString().trim();
                String quantity = otherPartQty.getText().toString().trim();
                String price = otherPartPrice.getText().toString().trim();
                String warranty = warrantySwitch.isChecked() ? "1" : "0";
                buildPartJson(number, name, quantity, price, warranty);
                if (AppUtils.isNetworkAvailable()) {
                    new UpdateJobCardTask(serviceId).execute();
                } else {
                    AppUtils.showToast(context, context.getString(R.string.internet_check));
                }
                // The dialog closes whether or not the request was started, so with no network the
                // user sees the toast and must reopen the dialog to retry.
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Binds every view, builds the two charge option lists and registers the button listeners,
     * then reads serviceId and the location from the arguments set by newInstance. Spinner item
     * listeners and the first fetch are left to onViewCreated, which runs after this returns the
     * view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_job_detail, container, false);
        // Snackbars throughout this class are anchored on the activity's drawer layout, so the
        // host activity's layout must contain that id.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        progressHelper = new LoadingDialog(getActivity());
        meterWorkingSpinner = rootView.findViewById(R.id.meterWorkingSpinner);
        fuelLevelSpinner = rootView.findViewById(R.id.fuelLevelSpinner);
        jobCardDateEditText = rootView.findViewById(R.id.jobCardDateEditText);
        jobTypeEditText = rootView.findViewById(R.id.jobTypeEditText);
        meterEditText = rootView.findViewById(R.id.meterEditText);
        serviceNumberEditText = rootView.findViewById(R.id.serviceNumberEditText);
        lastMeterEditText = rootView.findViewById(R.id.lastMeterEditText);
        couponNumberEditText = rootView.findViewById(R.id.couponNumberEditText);
        autoCartItemHeading = rootView.findViewById(R.id.autoCartItemheading);
        itemPartsSummaryCard = rootView.findViewById(R.id.itemPartsSummary);
        jobPartItemSummaryContent = rootView.findViewById(R.id.jobPartItemSummaryContent);
        internalChargeSpinner = rootView.findViewById(R.id.labourChargeInternalSpinner);
        externalChargeSpinner = rootView.findViewById(R.id.labourChargeExternalSpinner);
        internalLabourChargeEditText = rootView.findViewById(R.id.internalLabourChargeEditText);
        internalLabourCommentEditText = rootView.findViewById(R.id.internalLabourCommentEditText);
        externalLabourChargeEditText = rootView.findViewById(R.id.externalLabourChargeEditText);
        externalLabourCommentEditText = rootView.findViewById(R.id.externalLabourCommentEditText);
        updatePriceButton = rootView.findViewById(R.id.updatePriceButton);
        totalAmountText = rootView.findViewById(R.id.totalAmountPriceTextView);
        labourChargeText = rootView.findViewById(R.id.labourChargePriceTextView);
        labourCharge2Text = rootView.findViewById(R.id.labourCharge2PriceTextView);
        grandTotalText = rootView.findViewById(R.id.grandTotalPriceTextView);
        shareHappyCodeButton = rootView.findViewById(R.id.shareHappyCodeButton);
        verifyOtpLayout = rootView.findViewById(R.id.verifyOTPLinearLayout);
        otpEditText = rootView.findViewById(R.id.otpEditText);
        otpVerifyButton = rootView.findViewById(R.id.otpVerifyButton);
        cartItemsCard = rootView.findViewById(R.id.cartItemsSummaryCardView);
        cartSubTotalText = rootView.findViewById(R.id.cartSubTotalTextView);
        cartGrandTotalText = rootView.findViewById(R.id.cartGrandTotalTextView);
        placeOrderButton = rootView.findViewById(R.id.placeOrderButton);
        orderedItemsCard = rootView.findViewById(R.id.orderedItemsSummaryCardView);
        viewOrderedItemsHeading = rootView.findViewById(R.id.viewOrderedItemsHeading);
        addPartsButton = rootView.findViewById(R.id.addPartsButton);
        prevButton = rootView.findViewById(R.id.prevImageViewButton);
        nextButton = rootView.findViewById(R.id.nextImageViewButton);
        partListRecycler = rootView.findViewById(R.id.recyclerPartList);
        autoOrderRecycler = rootView.findViewById(R.id.recyclerAutoOrderList);
        cartItemsSummaryLayout = rootView.findViewById(R.id.cartItemsSummaryLinearLayout);

        // Position order matters. The spinner listener copies the key of the chosen option into
        // the charge field, and the refresh switch maps stored amounts back to positions 1 to 4.
        // Keys are the amounts as text, so choosing Category-3 puts 500.00 in the field; the
        // Others key signals free entry.
        internalChargeOptions = new ArrayList<KeyValueModel>();
        KeyValueModel firstInitKeyValueModel = new KeyValueModel();
        firstInitKeyValueModel.setKey("0");
        firstInitKeyValueModel.setValue("Select..");
        KeyValueModel firstInternalOption = new KeyValueModel();
        firstInternalOption.setKey("300.00");
        firstInternalOption.setValue("Category-4 (Rs. 300)");
        KeyValueModel secondInternalOption = new KeyValueModel();
        secondInternalOption.setKey("500.00");
        secondInternalOption.setValue("Category-3 (Rs. 500)");
        KeyValueModel thirdInternalOption = new KeyValueModel();
        thirdInternalOption.setKey("700.00");
        thirdInternalOption.setValue("Category-2 (Rs. 700)");
        KeyValueModel fourthInternalOption = new KeyValueModel();
        fourthInternalOption.setKey("1000.00");
        fourthInternalOption.setValue("Category 1 (Rs. 1000)");
        KeyValueModel fifthInternalOption = new KeyValueModel();
        fifthInternalOption.setKey("Others");
        fifthInternalOption.setValue("Others");

        internalChargeOptions.add(0, firstInitKeyValueModel);
        internalChargeOptions.add(1, firstInternalOption);
        internalChargeOptions.add(2, secondInternalOption);
        internalChargeOptions.add(3, thirdInternalOption);
        internalChargeOptions.add(4, fourthInternalOption);
        internalChargeOptions.add(5, fifthInternalOption);

        // The adapter gets the context saved in onAttach, which the fragment lifecycle runs before
        // onCreateView.
        internalChargeAdapter = new KeyValueSpinnerAdapter(context, internalChargeOptions);
        internalChargeSpinner.setAdapter(internalChargeAdapter);

        // Keys here are charge type names sent as misc_charge_type, with 0 for the placeholder.
        // The external listener tests for key 0 to clear and lock the amount, and validateInputs
        // and UpdateJobCardTask test position 0 for the same placeholder.
        externalChargeOptions = new ArrayList<KeyValueModel>();
        KeyValueModel firstExternalOption = new KeyValueModel();
        firstExternalOption.setKey("0");
        firstExternalOption.setValue("Select..");
        KeyValueModel secondExternalOption = new KeyValueModel();
        secondExternalOption.setKey("Machine Work");
        secondExternalOption.setValue("Machine Work");
        KeyValueModel thirdExternalOption = new KeyValueModel();
        thirdExternalOption.setKey("Dent/Paint");
        thirdExternalOption.setValue("Dent/Paint");
        KeyValueModel fourthExternalOption = new KeyValueModel();
        fourthExternalOption.setKey("Others");
        fourthExternalOption.setValue("Others");

        externalChargeOptions.add(0, firstExternalOption);
        externalChargeOptions.add(1, secondExternalOption);
        externalChargeOptions.add(2, thirdExternalOption);
        externalChargeOptions.add(3, fourthExternalOption);

        externalChargeAdapter = new KeyValueSpinnerAdapter(context, externalChargeOptions);
        externalChargeSpinner.setAdapter(externalChargeAdapter);

        // All eight buttons route to onClick(View), which switches on the view id.
        addPartsButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        updatePriceButton.setOnClickListener(this);
        shareHappyCodeButton.setOnClickListener(this);
        otpVerifyButton.setOnClickListener(this);
        placeOrderButton.setOnClickListener(this);
        viewOrderedItemsHeading.setOnClickListener(this);

        // Missing arguments fall back to serviceId 0 and a zero location, matching the field
        // defaults.
        Bundle bundle = getArguments();

        if (bundle != null) {
            serviceId = bundle.getString("serviceId", "0");
            latitude = bundle.getDouble("latitude", 0.0);
            longitude = bundle.getDouble("longitude", 0.0);
        } else {
            serviceId = "0";
            latitude = 0.0;
            longitude = 0.0;
        }
        return rootView;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // A null result from the scan helper is passed to the superclass unchanged. A null getContents() shows
        // the scan-cancel message, and any other value opens the part dialog with it as the
        // number.
        if (scanResult != null) {
            if (scanResult.getContents() == null) {
                Toast.makeText(getContext(), context.getString(R.string.scan_cancel), Toast.LENGTH_LONG).show();
            } else {
                showPartDialog(scanResult.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the add-part dialog. partNumber prefills the number field, as after a scan; an empty
     * value leaves it blank for typing. From here the user can type or scan a catalogue part
     * number, or switch to a manual part with name, quantity and price. Submitting validates the
     * fields, stores the part in partJson and starts a part-mode UpdateJobCardTask.
     */
    private void showPartDialog(final String partNumber) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_get_part_details, null);
        builder.setView(view);
        final TextView cancelButton = view.findViewById(R.id.cancelButton);
        final TextView submitButton = view.findViewById(R.id.submitButton);
        final TextView scanBarCodeHeading = view.findViewById(R.id.scanBarCodeHeading);
        partNumberEditText = view.findViewById(R.id.partNumberEditText);
        TextView addOtherPartHeading = view.findViewById(R.id.addOtherPartHeading);
        // Underlines the add-other-part heading by adding the underline flag to its existing paint
        // flags.
        addOtherPartHeading.setPaintFlags(addOtherPartHeading.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        final LinearLayout
                otherPartDetailSection = (LinearLayout) view.findViewById(R.id.otherPartDetailSection),
                headingSection = view.findViewById(R.id.headingSection);
        final EditText
                otherPartName = (EditText) view.findViewById(R.id.otherPartName),
                otherPartQty = (EditText) view.findViewById(R.id.otherPartQty),
                otherPartPrice = view.findViewById(R.id.otherPartPrice);
        if (!"".equalsIgnoreCase(partNumber) && partNumber != null)
            partNumberEditText.setText(partNumber);
        // Switches the dialog to a manual part: the number is generated and locked, the heading
        // area is hidden, and the name, quantity and price section appears.
        addOtherPartHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String otherOrder = "";
                // Numbers the manual part from editableCount. With 2 editable parts already on the
                // card the number becomes OTHER3, with 1 it becomes OTHER2, and with none it
                // becomes OTHER1.
                if (editableCount > 0)
                    otherOrder = otherOrder + (editableCount + 1);
                else
                    otherOrder = "1";
                partNumberEditText.setText("OTHER" + otherOrder);
                partNumberEditText.setEnabled(false);
                headingSection.setVisibility(View.GONE);
                otherPartDetailSection.setVisibility(View.VISIBLE);
            }
        });
        scanBarCodeHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before scanning. The scan result comes back through
                // onActivityResult(int, int, Intent), which opens a fresh part dialog with the scanned number.
                dialog.dismiss();
                new FragmentScanIntegrator(JobDetailFragment.this);
                FragmentScanIntegrator.forFragment(JobDetailFragment.this).initiateScan();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Reads all four fields first. For a catalogue part, the name, quantity and price are
        // dropped later so only the number is sent.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String number = partNumberEditText.getText().toString().trim();
                String name = otherPartName.getText().toString().trim();
                String quantity = otherPartQty.getText().toString().trim();
                String price = otherPartPrice.getText().toString().trim();

                // A number is required in every case. Any number containing the uppercase text
                // OTHER is treated as a manual part and must pass the checks below in order: name
                // present, quantity present, quantity above 0, price present, then price of at
                // least 1. Each failure marks its field, shows a toast and leaves the dialog open.
                if (!"".equalsIgnoreCase(number) && number != null) {
                    if (number.contains("OTHER") && name.length() <= 0) {
                        otherPartName.setError(context.getString(R.string.missing_data));
                        otherPartName.requestFocus();
                        Toast.makeText(context, context.getString(R.string.missing_data), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (number.contains("OTHER") && quantity.length() <= 0) {
                        otherPartQty.setError(context.getString(R.string.missing_data));
                        otherPartQty.requestFocus();
                        Toast.makeText(context, context.getString(R.string.missing_data), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (number.contains("OTHER") && Integer.parseInt(quantity) <= 0) {
                        otherPartQty.setError(context.getString(R.string.mininum_quantity_required));
                        otherPartQty.requestFocus();
                        Toast.makeText(context, context.getString(R.string.mininum_quantity_required), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (number.contains("OTHER") && price.length() <= 0) {
                        otherPartPrice.setError(context.getString(R.string.missing_data));
                        otherPartPrice.requestFocus();
                        Toast.makeText(context, context.getString(R.string.missing_data), Toast.LENGTH_SHORT).show();
                        return;
                    } else if (number.contains("OTHER") && isInvalidPrice(price)) {
                        otherPartPrice.setError(context.getString(R.string.invalid_price));
                        otherPartPrice.requestFocus();
                        Toast.makeText(context, context.getString(R.string.invalid_price), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Catalogue parts send only their number. Blanking these fields makes
                    // buildPartJson leave out part_name, qty and price.
                    if (!number.contains("OTHER")) {
                        name = "";
                        quantity = "";
                        price = "";
                    }

                    // The empty warranty argument means no in_warranty key is sent for a newly
                    // added part.
                    buildPartJson(number, name, quantity, price, "");
                    if (AppUtils.isNetworkAvailable()) {
                        new UpdateJobCardTask(serviceId).execute();
                    } else {
                        AppUtils.showToast(context, context.getString(R.string.internet_check));
                    }
                    dialog.dismiss();
                } else {
                    // Without a part number the dialog stays open, and the error is shown on the
                    // field, as a toast and as a Snackbar.
                    partNumberEditText.requestFocus();
                    partNumberEditText.setError(context.getString(R.string.part_number_required));
                    Toast.makeText(context, context.getString(R.string.part_number_required), Toast.LENGTH_SHORT).show();
                    Snackbar.make(drawerLayout, context.getResources().getString(R.string.part_number_required), Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        // The dialog is not cancelable, so Back or an outside tap cannot close it. Only cancel, a
        // submit that passes validation, or starting a scan dismisses it.
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // context is kept from here until onDetach() sets it to null.
        this.context = context;
    }

    /**
     * Wires the three spinner listeners before starting the first fetch, so selections made by the
     * fetch's refresh pass through the same listeners as user choices. FetchJobCardTask starts
     * only when AppUtils reports a network; otherwise a toast is shown and the form stays empty.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Shows the meter reading field only at position 2, the same position that validateInputs
        // and the add-parts button check.
        meterWorkingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long l) {
                if (meterWorkingSpinner.getSelectedItemPosition() != 2) {
                    meterEditText.setVisibility(View.GONE);
                } else {
                    meterEditText.setVisibility(View.VISIBLE);
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // For Others, the field is opened for free entry, and it is cleared and focused only when
        // no labour charge was loaded, so a stored custom amount survives. For any other option,
        // the field is filled with the option's key and locked. For example, Category 1 gives
        // 1000.00 and the placeholder gives 0.
        internalChargeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long l) {
                if ("Others".equalsIgnoreCase("" + internalChargeOptions.get(position).getKey())) {
                    if ("".equalsIgnoreCase(labourCharge)) {
                        internalLabourChargeEditText.setText("");
                        internalLabourChargeEditText.requestFocus();
                    }
                    // When the job card is locked (editableFlag 1), the enabled state is left
                    // alone, so a selection does not undo the lock applied by the refresh.
                    if (!"1".equalsIgnoreCase(editableFlag)) {
                        internalLabourChargeEditText.setEnabled(true);
                    }
                } else {
                    if (!"1".equalsIgnoreCase(editableFlag)) {
                        internalLabourChargeEditText.setEnabled(false);
                    }
                    internalLabourChargeEditText.setText("" + internalChargeOptions.get(position).getKey());
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The placeholder, key 0, clears the amount and comment and locks the amount field. Any
        // real type unlocks the amount and moves focus to it. As with the internal spinner, the
        // enabled state is left alone while the job card is locked.
        externalChargeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long l) {
                if ("0".equalsIgnoreCase(externalChargeOptions.get(position).getKey())) {
                    externalLabourChargeEditText.setText("");
                    if (!"1".equalsIgnoreCase(editableFlag)) {
                        externalLabourChargeEditText.setEnabled(false);
                    }
                    externalLabourCommentEditText.setText("");
                } else {
                    if (!"1".equalsIgnoreCase(editableFlag)) {
                        externalLabourChargeEditText.setEnabled(true);
                    }
                    externalLabourChargeEditText.requestFocus();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        if (AppUtils.isNetworkAvailable()) {
            new FetchJobCardTask(serviceId).execute();
        } else {
            AppUtils.showToast(context, context.getString(R.string.internet_check));
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * Dispatches the eight registered buttons by id. Except for the locked next-page case, every
     * branch that starts a request first checks AppUtils.isNetworkAvailable and otherwise shows
     * the connection toast.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Adding a part needs the meter reading first when the meter spinner is at position 2;
            // otherwise the part dialog opens empty.
            case R.id.addPartsButton:
                if (meterWorkingSpinner.getSelectedItemPosition() == 2 && ("".equalsIgnoreCase(meterEditText.getText().toString().trim()) || meterEditText.getText().toString().trim() == null)) {
                    meterEditText.setError(context.getString(R.string.missing_data));
                    meterEditText.requestFocus();
                } else {
                    showPartDialog("");
                }
                break;
            // Paging goes through static methods of JobDetailsFragment.
            case R.id.prevImageViewButton:
                JobDetailsFragment.previousPage();
                break;
            // Moving on requires a verified customer code or a locked job card. Both paths start
            // JobCardStatusFragment's fetch for this serviceId before paging forward, but only the
            // verified path checks the network. Otherwise the user is told to confirm the price
            // with the customer.
            case R.id.nextImageViewButton:
                if (otpVerified) {
                    if (AppUtils.isNetworkAvailable()) {
                        new JobCardStatusFragment.JobCardFetchTask(serviceId).execute();
                        JobDetailsFragment.nextPage();
                    } else {
                        AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
                    }
                } else if ("1".equalsIgnoreCase(editableFlag)) {
                    new JobCardStatusFragment.JobCardFetchTask(serviceId).execute();
                    JobDetailsFragment.nextPage();
                } else {
                    Toast.makeText(context, context.getString(R.string.confirm_price_with_customer), Toast.LENGTH_SHORT).show();
                    Snackbar.make(drawerLayout, getString(R.string.confirm_price_with_customer), Snackbar.LENGTH_SHORT).show();
                }
                break;
            // Validates the charge and meter fields, then sends them through UpdateJobCardTask in
            // price mode, which sends the charges instead of a part.
            case R.id.updatePriceButton:
                if (validateInputs()) {
                    if (AppUtils.isNetworkAvailable()) {
                        new UpdateJobCardTask(serviceId, true).execute();
                    } else {
                        AppUtils.showToast(context, context.getString(R.string.internet_check));
                    }
                }
                break;
            // Uses the same validation as the price update before asking the server to send the
            // code.
            case R.id.shareHappyCodeButton:
                if (validateInputs()) {
                    if (AppUtils.isNetworkAvailable()) {
                        new ShareHappyCodeTask(serviceId).execute();
                    } else {
                        AppUtils.showToast(context, context.getString(R.string.internet_check));
                    }
                }
                break;
            // The code must be exactly 4 characters after trimming, so 123 and 12345 are refused,
            // as is the literal text null.
            case R.id.otpVerifyButton:
                otp = otpEditText.getText().toString().trim();
                if ("".equalsIgnoreCase(otp) || "null".equalsIgnoreCase(otp) || otp == null || 4 != otp.length()) {
                    otpEditText.setError(context.getString(R.string.invalid_otp));
                    otpEditText.requestFocus();
                } else if (AppUtils.isNetworkAvailable()) {
                    new VerifyOtpTask(serviceId, otp).execute();

                } else {
                    AppUtils.showToast(context, context.getString(R.string.internet_check));
                }
                break;
            // Needs a cart id from the last refresh; an empty id or the text null means there is
            // nothing to order.
            case R.id.placeOrderButton:
                if ("".equalsIgnoreCase(cartId) || "null".equalsIgnoreCase(cartId) || cartId == null) {
                    Toast.makeText(context, context.getString(R.string.no_cart_found_message), Toast.LENGTH_SHORT).show();
                    Snackbar.make(drawerLayout, getString(R.string.no_cart_found_message), Snackbar.LENGTH_SHORT).show();
                } else if (AppUtils.isNetworkAvailable()) {
                    new PlaceOrderTask(cartId).execute();
                } else {
                    AppUtils.showToast(context, context.getString(R.string.internet_check));
                }
                break;
            // Opens the ordered items in a dialog whose window is then stretched to the full width
            // and height of the screen.
            case R.id.viewOrderedItemsHeading:
                Dialog orderedItemListDialog = new OrderedItemListDialog(context, orderedItems);
                orderedItemListDialog.show();
                orderedItemListDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                break;
            default:
                break;
        }
    }

    /**
     * Removes one part from the job card and redraws the whole screen from the job card returned
     * in the reply. It is started from a part row's delete icon with that row's part id. Unlike
     * the fetch, it leaves editableFlag as it was.
     */
    final class RemovePartTask extends AsyncTask<Void, Void, ApiResponseModel> {

        private String srId, jobPartId;

        public RemovePartTask(String srId, String jobPartId) {
            this.srId = srId;
            this.jobPartId = jobPartId;
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog stays up until onPostExecute dismisses it, whatever the outcome.
            progressHelper.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... params) {

            String url = "https://www.service.example/rest/V1/service-remove-job-part";
            // The token is read with AppUtils.getPrefString under the key customertoken, and any
            // double-quote characters are stripped before it is sent.
            String customerToken = AppUtils.getPrefString("customertoken").replaceAll("\"", "");

            ApiResponseModel responseModel = new ApiResponseModel();

            HttpURLConnection conn = null;

            // The request body holds srid and job_part_id and is passed through
            // AppUtils.toQueryString before being sent as a POST.
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("srid", srId);
                requestJson.put("job_part_id", jobPartId);

                conn = AppUtils.openHttpConnection("POST", url, customerToken, "application/json; charset=UTF-8", AppUtils.toQueryString(requestJson));

                // The status code is kept for onPostExecute. The body is read from the input
                // stream on 200 and from the error stream otherwise, so server error messages
                // still reach the user.
                responseModel.statusCode = conn.getResponseCode();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    responseModel.message = AppUtils.readStreamToString(conn.getInputStream());
                } else {
                    responseModel.message = AppUtils.readStreamToString(conn.getErrorStream());
                }

            } catch (SocketTimeoutException | ConnectTimeoutException ste) {
                ste.printStackTrace();
                // Timeouts are turned into a 504 status with the localized timeout text, which
                // onPostExecute detects by that status.
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                // Other I/O or JSON errors become a 400 status with the exception message as the
                // body.
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = String.valueOf(e.getMessage());
            } finally {
                // Runs on every path, so the connection is released whether the request succeeded
                // or threw.
                if (conn != null) conn.disconnect();
            }

            return responseModel;
        }

        @Override
        protected void onPostExecute(ApiResponseModel responseModel) {
            super.onPostExecute(responseModel);
            progressHelper.dismiss();
            // The fragment may have been detached while the request ran. onDetach clears context,
            // and returning here avoids touching the views and resources of a detached fragment.
            // The loading dialog is dismissed first so it never stays up.
            if (context == null) return;
            if (responseModel != null) {
                try {
                    // Parses only enough to learn the reply's shape. A JSON object means an error
                    // reply carrying a message, and a JSON array means a normal result whose first
                    // element is the job card. A body the tokenizer cannot read goes to the catch
                    // and ends in the bad-request toast.
                    Object json = new JSONTokener(responseModel.message).nextValue();

                    // Checked after tokenizing but before the shape, so timeouts and expired
                    // sessions get their own messages.
                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // check if token expired, show update login method
                    if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // Hands the expired session to AppUtils with the customertoken key;
                        // nothing else on the screen changes.
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    // Object replies are shown as they are and leave the screen unchanged.
                    // getString throws when message is missing, which also ends in the bad-request
                    // toast.
                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(responseModel.message);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(responseModel.message);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JsonHelper<OpenJobCardMainModel> jsonHelper = new JsonHelper<>();
                        // JsonHelper maps the first array element onto OpenJobCardMainModel, which
                        // then replaces the fragment's copy.
                        openJobCardModel = jsonHelper.fromJson(jsonObject.toString(), OpenJobCardMainModel.class);

                        String
                                message = openJobCardModel.getMessage(),
                                error = openJobCardModel.getError();

                        int status = openJobCardModel.getStatus();

                        // A server error text is shown as a Snackbar, and the message as a toast,
                        // before the status decides whether to redraw.
                        if (!"".equalsIgnoreCase(error) && error != null) {
                            Snackbar.make(drawerLayout, error, Snackbar.LENGTH_SHORT).show();
                        }

                        //Showing a toast message for some info
                        AppUtils.showToast(context.getApplicationContext(), message);

                        //if Success!! in response then do something
                        if (status == 1) {
                            // On status 1, the screen is redrawn from three parts of the reply:
                            // the job card header, the parts with their charges, and the auto
                            // cart.
                            jobCardDetailModel = openJobCardModel.getJobcard_detail();
                            jobPartsModel = openJobCardModel.getJob_parts();
                            cartDetailModel = openJobCardModel.getCart_detail();

                            // True only for the value 1; 0, an empty value or a missing field all
                            // count as unverified.
                            otpVerified = "1".equalsIgnoreCase(openJobCardModel.getOtp_verified()) && !"".equalsIgnoreCase(openJobCardModel.getOtp_verified()) && openJobCardModel.getOtp_verified() != null ? true : false;

                            // Header fields are filled only from non-empty values, so a missing
                            // field keeps whatever the view already shows.
                            if (jobCardDetailModel != null) {
                                if (!"".equalsIgnoreCase(jobCardDetailModel.getJob_card_date()) && jobCardDetailModel.getJob_card_date() != null) {
                                    jobCardDateEditText.setText("" + jobCardDetailModel.getJob_card_date());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getService_request_type_str()) && jobCardDetailModel.getService_request_type_str() != null) {
                                    jobTypeEditText.setText("" + jobCardDetailModel.getService_request_type_str());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getService_no()) && jobCardDetailModel.getService_no() != null) {
                                    serviceNumberEditText.setText("" + jobCardDetailModel.getService_no());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getCoupon_number()) && jobCardDetailModel.getCoupon_number() != null) {
                                    couponNumberEditText.setText("" + jobCardDetailModel.getCoupon_number());
                                }

                                // A reading of 0 or 0.00 counts as no reading: the meter spinner
                                // keeps its position and the field is left alone. Any other value,
                                // such as 15230, selects position 2, which shows the field, and
                                // fills it in.
                                if (!"".equalsIgnoreCase(jobCardDetailModel.getMeter_reading()) && jobCardDetailModel.getMeter_reading() != null && !"0".equalsIgnoreCase(jobCardDetailModel.getMeter_reading()) && !"0.00".equalsIgnoreCase(jobCardDetailModel.getMeter_reading())) {
                                    meterWorkingSpinner.setSelection(2);
                                    meterEditText.setText("" + jobCardDetailModel.getMeter_reading());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getLast_meter_reading()) && jobCardDetailModel.getLast_meter_reading() != null) {
                                    lastMeterEditText.setText("" + jobCardDetailModel.getLast_meter_reading());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getFuel_level()) && jobCardDetailModel.getFuel_level() != null) {
                                    // The stored fuel level is the spinner position sent by
                                    // UpdateJobCardTask, so 3 selects the fourth entry.
                                    fuelLevelSpinner.setSelection(Integer.parseInt(jobCardDetailModel.getFuel_level()));
                                }
                            }

                            // Clears the old list and notifies the old adapter before the list is
                            // replaced. The old adapter holds this same list object and is still
                            // the one shown when the new reply has no parts.
                            jobPartItems.clear();
                            if (partsAdapter != null) partsAdapter.notifyDataSetChanged();
                            if (jobPartsModel != null) {
                                jobPartItems = jobPartsModel.getItem();
                                jobPartOthers = jobPartsModel.getOthers();
                            }
                            // A new adapter and layout manager are installed only when parts
                            // exist. editableCount is recounted here: parts flagged 1, 0 and 1
                            // give 2, so the next manual part becomes OTHER3.
                            int itemCount = jobPartItems.size();
                            if (itemCount > 0) {
                                editableCount = 0;
                                for (int i = 0; i < itemCount; i++) {
                                    if ("1".equalsIgnoreCase(jobPartItems.get(i).getIs_editable())) {
                                        editableCount++;
                                    }
                                }
                                partsAdapter = new PartsAdapter(jobPartItems, context);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                partListRecycler.setLayoutManager(layoutManager);
                                partListRecycler.setAdapter(partsAdapter);
                            }

                            // Charges and totals are shown with a rupee sign exactly as the server
                            // sends them. labourCharge is kept for the internal spinner listener.
                            if (jobPartOthers != null) {
                                labourCharge = jobPartOthers.getLabour_charge();
                                totalAmountText.setText("₹ " + jobPartOthers.getTotal());
                                labourChargeText.setText("₹ " + labourCharge);
                                labourCharge2Text.setText("₹ " + jobPartOthers.getMisc_charge());
                                grandTotalText.setText("₹ " + jobPartOthers.getGrand_total());

                                String pcaString = "" + labourCharge;
                                // Maps the stored labour charge back to a spinner position.
                                // Positions 1 to 4 must stay in step with the option order built
                                // in onCreateView(LayoutInflater, ViewGroup, Bundle). Both "500" and "500.00" select
                                // position 2, and "0" or "0.00" select the "Select.." placeholder.
                                // Anything else, such as "450.00", "" or "null", selects "Others"
                                // at position 5. labourCharge is prefixed with "", so a null
                                // charge arrives here as the text "null" and goes to "Others"
                                // instead of failing the switch.
                                switch (pcaString) {
                                    case "300":
                                    case "300.00":
                                        internalChargeSpinner.setSelection(1);
                                        break;
                                    case "500":
                                    case "500.00":
                                        internalChargeSpinner.setSelection(2);
                                        break;
                                    case "700":
                                    case "700.00":
                                        internalChargeSpinner.setSelection(3);
                                        break;
                                    case "1000":
                                    case "1000.00":
                                        internalChargeSpinner.setSelection(4);
                                        break;
                                    case "0":
                                    case "0.00":
                                        internalChargeSpinner.setSelection(0);
                                        break;
                                    case "":
                                    case "null":
                                    default:
                                        internalChargeSpinner.setSelection(5);
                                        break;
                                }
                                // pcaString is reused here for the external amount, and pcaType
                                // holds the stored charge type.
                                pcaString = jobPartOthers.getMisc_charge();
                                String pcaType = jobPartOthers.getMisc_charge_type();
                                // A null type leaves the external spinner as it is, and 0 or 0.00
                                // selects the placeholder. Any other type is looked up among the
                                // option keys ignoring case, so dent/paint selects position 2,
                                // while an unknown type leaves the selection unchanged.
                                if (pcaType != null) {
                                    switch (pcaType) {
                                        case "0":
                                        case "0.00":
                                            externalChargeSpinner.setSelection(0);
                                            break;
                                        default:
                                            int externalSpinnerPosition = -1;
                                            for (int i = 0; i < externalChargeOptions.size(); i++) {
                                                if (externalChargeOptions.get(i).getKey().toString().equalsIgnoreCase(pcaType)) {
                                                    externalSpinnerPosition = i;
                                                    break;
                                                }
                                            }
                                            if (externalSpinnerPosition >= 0) {
                                                externalChargeSpinner.setSelection(externalSpinnerPosition);
                                            }
                                            break;
                                    }
                                }
                                // The four charge text fields are filled only from values that are
                                // not empty, null or the text null, so missing values keep what
                                // the spinner listeners put there.
                                if (!"".equalsIgnoreCase(jobPartOthers.getLabour_charge()) && !"null".equalsIgnoreCase(jobPartOthers.getLabour_charge()) && jobPartOthers.getLabour_charge() != null) {
                                    internalLabourChargeEditText.setText("" + jobPartOthers.getLabour_charge());
                                }
                                if (!"".equalsIgnoreCase(jobPartOthers.getLabour_charge_comment()) && !"null".equalsIgnoreCase(jobPartOthers.getLabour_charge_comment()) && jobPartOthers.getLabour_charge_comment() != null) {
                                    internalLabourCommentEditText.setText("" + jobPartOthers.getLabour_charge_comment());
                                }
                                if (!"".equalsIgnoreCase(pcaString) && !"null".equalsIgnoreCase(pcaString) && pcaString != null) {
                                    externalLabourChargeEditText.setText(pcaString);
                                }
                                if (!"".equalsIgnoreCase(jobPartOthers.getMisc_charge_comment()) && !"null".equalsIgnoreCase(jobPartOthers.getMisc_charge_comment()) && jobPartOthers.getMisc_charge_comment() != null) {
                                    externalLabourCommentEditText.setText("" + jobPartOthers.getMisc_charge_comment());
                                }
                            }

                            // The cart id is reset to empty when the reply has no cart detail,
                            // which blocks ordering through the place-order check.
                            cartItems.clear();
                            if (cartDetailModel != null) {
                                cartId = cartDetailModel.getCart_id();
                                cartItems = cartDetailModel.getCart_items();
                                cartPriceDetail = cartDetailModel.getPrice_detail();
                            } else {
                                cartId = "";
                            }
                            // The cart card and heading are shown only when the cart has items,
                            // with the subtotal and total taken from the cart's price detail.
                            if (cartItems.size() > 0) {
                                cartAdapter = new JobCardOrderAdapter(cartItems, context);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                autoOrderRecycler.setLayoutManager(layoutManager);
                                autoOrderRecycler.setAdapter(cartAdapter);
                                cartSubTotalText.setText(context.getString(R.string.sub_total) + " ₹ " + cartPriceDetail.getSub_total());
                                cartGrandTotalText.setText(context.getString(R.string.grand_total) + " ₹ " + cartPriceDetail.getTotal());
                                autoCartItemHeading.setVisibility(View.VISIBLE);
                                cartItemsCard.setVisibility(View.VISIBLE);
                            } else {
                                autoCartItemHeading.setVisibility(View.GONE);
                                cartItemsCard.setVisibility(View.GONE);
                            }

                            // The ordered-items card appears only when something was already
                            // ordered. Its list is kept for the dialog opened from onClick.
                            orderedItems = openJobCardModel.getOrdered_items();
                            if (orderedItems.size() > 0) {
                                orderedItemsCard.setVisibility(View.VISIBLE);
                            } else {
                                orderedItemsCard.setVisibility(View.GONE);
                            }

                            // A grand total that is missing or not a number leaves this at 0
                            // instead of failing the refresh.
                            Double jobGrandTotal = 0.00;
                            try {
                                if (jobPartOthers != null)
                                    jobGrandTotal = Double.parseDouble("" + jobPartOthers.getGrand_total());
                            } catch (Exception e) {
                            }

                            // The share-code button shows only while the code is unverified and
                            // there is something to charge for: at least one part, or a grand
                            // total above 0. With no parts and a grand total of 350.00 it still
                            // shows; once verified it hides.
                            if (!otpVerified && (itemCount > 0 || jobGrandTotal > 0)) {
                                shareHappyCodeButton.setVisibility(View.VISIBLE);
                            } else {
                                shareHappyCodeButton.setVisibility(View.GONE);
                            }

                            // A locked job card disables every input and action on this page,
                            // greys the three action buttons with the disabled background, and
                            // hides the share button and the code entry.
                            if ("1".equalsIgnoreCase(editableFlag)) {
                                jobCardDateEditText.setEnabled(false);
                                meterWorkingSpinner.setEnabled(false);
                                jobTypeEditText.setEnabled(false);
                                meterEditText.setEnabled(false);
                                serviceNumberEditText.setEnabled(false);
                                lastMeterEditText.setEnabled(false);
                                couponNumberEditText.setEnabled(false);
                                fuelLevelSpinner.setEnabled(false);
                                addPartsButton.setEnabled(false);
                                addPartsButton.setBackground(context.getResources().getDrawable(R.drawable.button_background_disable));
                                internalChargeSpinner.setEnabled(false);
                                internalLabourChargeEditText.setEnabled(false);
                                internalLabourCommentEditText.setEnabled(false);
                                externalChargeSpinner.setEnabled(false);
                                externalLabourChargeEditText.setEnabled(false);
                                externalLabourCommentEditText.setEnabled(false);
                                updatePriceButton.setEnabled(false);
                                updatePriceButton.setBackground(context.getResources().getDrawable(R.drawable.button_background_disable));
                                shareHappyCodeButton.setVisibility(View.GONE);
                                verifyOtpLayout.setVisibility(View.GONE);
                                placeOrderButton.setEnabled(false);
                                placeOrderButton.setBackground(context.getResources().getDrawable(R.drawable.button_background_disable));
                            }
                        }
                        return;
                    } else {
                        // Object and array replies return above; any other value from the
                        // tokenizer lands here.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (responseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            // Reached after a JSONException is caught above, since every other path through the
            // try returns first.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the job card for the given id and redraws the whole screen from it. It is started from
     * onViewCreated and again after each order placement. Unlike the other tasks, it also reads
     * the lock flag, and it shows the server's message only when the status is not 1.
     */
    private final class FetchJobCardTask extends AsyncTask<Void, Void, ApiResponseModel> {

        private String jobCardId;

        public FetchJobCardTask(String jobCardId) {
            this.jobCardId = jobCardId;
        }

        @Override
        protected void onPreExecute() {
            progressHelper.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... params) {

            // A GET request with the job card id appended to the path.
            String url = "https://www.service.example/rest/V1/job-card/open/" + jobCardId;
            String customerToken = AppUtils.getPrefString("customertoken").replaceAll("\"", "");

            HttpURLConnection conn = null;

            ApiResponseModel responseModel = new ApiResponseModel();

            try {
                // The GET carries no body, so null is passed where the other tasks pass the query
                // string.
                conn = AppUtils.openHttpConnection("GET", url, customerToken, "application/json; charset=UTF-8", null);
                responseModel.statusCode = conn.getResponseCode();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    responseModel.message = AppUtils.readStreamToString(conn.getInputStream());
                } else {
                    responseModel.message = AppUtils.readStreamToString(conn.getErrorStream());
                }
            } catch (SocketTimeoutException | ConnectTimeoutException ste) {
                ste.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (conn != null) conn.disconnect();
            }

            return responseModel;
        }

        @Override
        protected void onPostExecute(ApiResponseModel responseModel) {
            super.onPostExecute(responseModel);
            progressHelper.dismiss();
            if (context == null) return;
            if (responseModel != null) {
                try {
                    Object json = new JSONTokener(responseModel.message).nextValue();

                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // check if token expired, show update login method
                    if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(responseModel.message);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(responseModel.message);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JsonHelper<OpenJobCardMainModel> jsonHelper = new JsonHelper<>();
                        openJobCardModel = jsonHelper.fromJson(jsonObject.toString(), OpenJobCardMainModel.class);

                        String
                                message = openJobCardModel.getMessage(),
                                error = openJobCardModel.getError();
                        // editableFlag is taken from every array reply before the status check, so
                        // even a failed load updates the lock state used by the refresh and by the
                        // part rows.
                        editableFlag = openJobCardModel.getEditable_sd();
                        int status = openJobCardModel.getStatus();

                        if (!"".equalsIgnoreCase(error) && error != null) {
                            Snackbar.make(drawerLayout, error, Snackbar.LENGTH_SHORT).show();
                        }

                        //if Success!! in response then do something
                        if (status == 1) {
                            // The redraw below follows the same steps as the one in
                            // RemovePartTask, with the lock applied from the flag read just above.
                            jobCardDetailModel = openJobCardModel.getJobcard_detail();
                            jobPartsModel = openJobCardModel.getJob_parts();
                            cartDetailModel = openJobCardModel.getCart_detail();

                            otpVerified = "1".equalsIgnoreCase(openJobCardModel.getOtp_verified()) && !"".equalsIgnoreCase(openJobCardModel.getOtp_verified()) && openJobCardModel.getOtp_verified() != null ? true : false;

                            if (jobCardDetailModel != null) {
                                if (!"".equalsIgnoreCase(jobCardDetailModel.getJob_card_date()) && jobCardDetailModel.getJob_card_date() != null) {
                                    jobCardDateEditText.setText("" + jobCardDetailModel.getJob_card_date());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getService_request_type_str()) && jobCardDetailModel.getService_request_type_str() != null) {
                                    jobTypeEditText.setText("" + jobCardDetailModel.getService_request_type_str());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getService_no()) && jobCardDetailModel.getService_no() != null) {
                                    serviceNumberEditText.setText("" + jobCardDetailModel.getService_no());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getCoupon_number()) && jobCardDetailModel.getCoupon_number() != null) {
                                    couponNumberEditText.setText("" + jobCardDetailModel.getCoupon_number());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getMeter_reading()) && jobCardDetailModel.getMeter_reading() != null && !"0".equalsIgnoreCase(jobCardDetailModel.getMeter_reading()) && !"0.00".equalsIgnoreCase(jobCardDetailModel.getMeter_reading())) {
                                    meterWorkingSpinner.setSelection(2);
                                    meterEditText.setText("" + jobCardDetailModel.getMeter_reading());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getLast_meter_reading()) && jobCardDetailModel.getLast_meter_reading() != null) {
                                    lastMeterEditText.setText("" + jobCardDetailModel.getLast_meter_reading());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getFuel_level()) && jobCardDetailModel.getFuel_level() != null) {
                                    fuelLevelSpinner.setSelection(Integer.parseInt(jobCardDetailModel.getFuel_level()));
                                }
                            }

                            jobPartItems.clear();
                            if (partsAdapter != null) partsAdapter.notifyDataSetChanged();
                            if (jobPartsModel != null) {
                                jobPartItems = jobPartsModel.getItem();
                                jobPartOthers = jobPartsModel.getOthers();
                            }
                            // As in the other refreshes, editableCount keeps its old value when
                            // the reply has no parts.
                            int itemCount = jobPartItems.size();
                            if (itemCount > 0) {
                                editableCount = 0;
                                for (int i = 0; i < itemCount; i++) {
                                    if ("1".equalsIgnoreCase(jobPartItems.get(i).getIs_editable())) {
                                        editableCount++;
                                    }
                                }
                                partsAdapter = new PartsAdapter(jobPartItems, context);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                partListRecycler.setLayoutManager(layoutManager);
                                partListRecycler.setAdapter(partsAdapter);
                            }

                            // labourCharge is updated before the internal spinner's selection
                            // changes, so its listener sees the new value.
                            if (jobPartOthers != null) {
                                labourCharge = jobPartOthers.getLabour_charge();
                                totalAmountText.setText("₹ " + jobPartOthers.getTotal());
                                labourChargeText.setText("₹ " + labourCharge);
                                labourCharge2Text.setText("₹ " + jobPartOthers.getMisc_charge());
                                grandTotalText.setText("₹ " + jobPartOthers.getGrand_total());

                                String pcaString = "" + labourCharge;
                                // Uses the same amount-to-position mapping as the RemovePartTask
                                // refresh; the positions must match the option order built in
                                // onCreateView.
                                switch (pcaString) {
                                    case "300":
                                    case "300.00":
                                        internalChargeSpinner.setSelection(1);
                                        break;
                                    case "500":
                                    case "500.00":
                                        internalChargeSpinner.setSelection(2);
                                        break;
                                    case "700":
                                    case "700.00":
                                        internalChargeSpinner.setSelection(3);
                                        break;
                                    case "1000":
                                    case "1000.00":
                                        internalChargeSpinner.setSelection(4);
                                        break;
                                    case "0":
                                    case "0.00":
                                        internalChargeSpinner.setSelection(0);
                                        break;
                                    case "":
                                    case "null":
                                    default:
                                        internalChargeSpinner.setSelection(5);
                                        break;
                                }
                                pcaString = jobPartOthers.getMisc_charge();
                                String pcaType = jobPartOthers.getMisc_charge_type();
                                if (pcaType != null) {
                                    switch (pcaType) {
                                        case "0":
                                        case "0.00":
                                            externalChargeSpinner.setSelection(0);
                                            break;
                                        default:
                                            int externalSpinnerPosition = -1;
                                            for (int i = 0; i < externalChargeOptions.size(); i++) {
                                                if (externalChargeOptions.get(i).getKey().toString().equalsIgnoreCase(pcaType)) {
                                                    externalSpinnerPosition = i;
                                                    break;
                                                }
                                            }
                                            if (externalSpinnerPosition >= 0) {
                                                externalChargeSpinner.setSelection(externalSpinnerPosition);
                                            }
                                            break;
                                    }
                                }
                                if (!"".equalsIgnoreCase(jobPartOthers.getLabour_charge()) && !"null".equalsIgnoreCase(jobPartOthers.getLabour_charge()) && jobPartOthers.getLabour_charge() != null) {
                                    internalLabourChargeEditText.setText("" + jobPartOthers.getLabour_charge());
                                }
                                if (!"".equalsIgnoreCase(jobPartOthers.getLabour_charge_comment()) && !"null".equalsIgnoreCase(jobPartOthers.getLabour_charge_comment()) && jobPartOthers.getLabour_charge_comment() != null) {
                                    internalLabourCommentEditText.setText("" + jobPartOthers.getLabour_charge_comment());
                                }
                                if (!"".equalsIgnoreCase(pcaString) && !"null".equalsIgnoreCase(pcaString) && pcaString != null) {
                                    externalLabourChargeEditText.setText(pcaString);
                                }
                                if (!"".equalsIgnoreCase(jobPartOthers.getMisc_charge_comment()) && !"null".equalsIgnoreCase(jobPartOthers.getMisc_charge_comment()) && jobPartOthers.getMisc_charge_comment() != null) {
                                    externalLabourCommentEditText.setText("" + jobPartOthers.getMisc_charge_comment());
                                }
                            }

                            cartItems.clear();
                            if (cartDetailModel != null) {
                                cartId = cartDetailModel.getCart_id();
                                cartItems = cartDetailModel.getCart_items();
                                cartPriceDetail = cartDetailModel.getPrice_detail();
                            } else {
                                cartId = "";
                            }
                            if (cartItems.size() > 0) {
                                cartAdapter = new JobCardOrderAdapter(cartItems, context);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                autoOrderRecycler.setLayoutManager(layoutManager);
                                autoOrderRecycler.setAdapter(cartAdapter);
                                cartSubTotalText.setText(context.getString(R.string.sub_total) + " ₹ " + cartPriceDetail.getSub_total());
                                cartGrandTotalText.setText(context.getString(R.string.grand_total) + " ₹ " + cartPriceDetail.getTotal());
                                autoCartItemHeading.setVisibility(View.VISIBLE);
                                cartItemsCard.setVisibility(View.VISIBLE);
                            } else {
                                autoCartItemHeading.setVisibility(View.GONE);
                                cartItemsCard.setVisibility(View.GONE);
                            }

                            orderedItems = openJobCardModel.getOrdered_items();
                            if (orderedItems.size() > 0) {
                                orderedItemsCard.setVisibility(View.VISIBLE);
                            } else {
                                orderedItemsCard.setVisibility(View.GONE);
                            }

                            Double jobGrandTotal = 0.00;
                            try {
                                if (jobPartOthers != null)
                                    jobGrandTotal = Double.parseDouble("" + jobPartOthers.getGrand_total());
                            } catch (Exception e) {
                            }

                            if (!otpVerified && (itemCount > 0 || jobGrandTotal > 0)) {
                                shareHappyCodeButton.setVisibility(View.VISIBLE);
                            } else {
                                shareHappyCodeButton.setVisibility(View.GONE);
                            }

                            // Applies the lock read from this reply. An unlocked reply does not
                            // re-enable controls that an earlier locked one disabled.
                            if ("1".equalsIgnoreCase(editableFlag)) {
                                jobCardDateEditText.setEnabled(false);
                                meterWorkingSpinner.setEnabled(false);
                                jobTypeEditText.setEnabled(false);
                                meterEditText.setEnabled(false);
                                serviceNumberEditText.setEnabled(false);
                                lastMeterEditText.setEnabled(false);
                                couponNumberEditText.setEnabled(false);
                                fuelLevelSpinner.setEnabled(false);
                                addPartsButton.setEnabled(false);
                                addPartsButton.setBackground(context.getResources().getDrawable(R.drawable.button_background_disable));
                                internalChargeSpinner.setEnabled(false);
                                internalLabourChargeEditText.setEnabled(false);
                                internalLabourCommentEditText.setEnabled(false);
                                externalChargeSpinner.setEnabled(false);
                                externalLabourChargeEditText.setEnabled(false);
                                externalLabourCommentEditText.setEnabled(false);
                                updatePriceButton.setEnabled(false);
                                updatePriceButton.setBackground(context.getResources().getDrawable(R.drawable.button_background_disable));
                                shareHappyCodeButton.setVisibility(View.GONE);
                                verifyOtpLayout.setVisibility(View.GONE);
                                placeOrderButton.setEnabled(false);
                                placeOrderButton.setBackground(context.getResources().getDrawable(R.drawable.button_background_disable));
                            }
                        } else {
                            // On a failed load, the server's message is shown and the form keeps
                            // its previous contents.
                            AppUtils.showToast(context.getApplicationContext(), message);
                        }
                        return;
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (responseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }

    // updating open jobcard task class
    final class UpdateJobCardTask extends AsyncTask<Void, Void, ApiResponseModel> {

        /**
         * Sends either one part (first constructor) or the charges (withPrice true), always
         * together with the meter reading and fuel level, and then redraws the screen from the
         * returned job card.
         */
        private String srId;
        /**
         * False by default, which is part mode and sends partJson. True sends the labour and
         * external charges instead.
         */
        private Boolean withPrice = false;

        public UpdateJobCardTask(String srId) {
            this.srId = srId;
        }

        public UpdateJobCardTask(String srId, Boolean withPrice) {
            this.srId = srId;
            this.withPrice = withPrice;
        }

        @Override
        protected void onPreExecute() {
            progressHelper.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... params) {
            String url = "https://www.service.example/rest/V1/open-jobcard/update";
            String customerToken = AppUtils.getPrefString("customertoken").replaceAll("\"", "");

            HttpURLConnection conn = null;

            ApiResponseModel responseModel = new ApiResponseModel();
            JSONObject requestJson = new JSONObject();
            JSONObject partsJsonData = new JSONObject();
            JSONArray partJsonArray = new JSONArray();
            JSONObject requestJsonData = new JSONObject();
            JSONObject jobCardData = new JSONObject();

            try {

                // Both header values are sent with every update: the meter text even when its
                // field is hidden, and the fuel level as the spinner's position, which the refresh
                // turns back into a selection.
                jobCardData.put("meter_reading", "" + meterEditText.getText().toString().trim());
                jobCardData.put("fuel_level", "" + fuelLevelSpinner.getSelectedItemPosition());

                // Part mode wraps the single partJson in a parts array, so each update adds or
                // edits one part.
                if (!withPrice) {
                    partJsonArray.put(partJson);
                    partsJsonData.put("parts", partJsonArray);
                } else {
                    // The external charge amount and comment are sent only once a type is chosen;
                    // the placeholder sends an empty misc_charge.
                    if (externalChargeSpinner.getSelectedItemPosition() != 0) {
                        partsJsonData.put("misc_charge", externalLabourChargeEditText.getText().toString().trim());
                        partsJsonData.put("misc_charge_comment", externalLabourCommentEditText.getText().toString().trim());
                    } else {
                        partsJsonData.put("misc_charge", "");
                    }
                    partsJsonData.put("labour_charge", internalLabourChargeEditText.getText().toString().trim());
                    partsJsonData.put("labour_charge_comment", internalLabourCommentEditText.getText().toString().trim());
                    // Sends the key of the selected type, such as Machine Work, or 0 for the
                    // placeholder. The refresh maps it back to a position by the same key.
                    partsJsonData.put("misc_charge_type", "" + externalChargeOptions.get(externalChargeSpinner.getSelectedItemPosition()).getKey());
                }

                // Final body: data holding sr_id, the jobcard header and parts_data, passed
                // through AppUtils.toQueryString as the POST body.
                requestJsonData.put("sr_id", srId);
                requestJsonData.put("jobcard", jobCardData);
                requestJsonData.put("parts_data", partsJsonData);

                requestJson.put("data", requestJsonData);

                conn = AppUtils.openHttpConnection("POST", url, customerToken, "application/json; charset=UTF-8", AppUtils.toQueryString(requestJson));
                responseModel.statusCode = conn.getResponseCode();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    responseModel.message = AppUtils.readStreamToString(conn.getInputStream());
                } else {
                    responseModel.message = AppUtils.readStreamToString(conn.getErrorStream());
                }
            } catch (SocketTimeoutException | ConnectTimeoutException ste) {
                ste.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (conn != null) conn.disconnect();
            }

            return responseModel;
        }

        @Override
        protected void onPostExecute(ApiResponseModel responseModel) {
            super.onPostExecute(responseModel);
            progressHelper.dismiss();
            if (context == null) return;

            if (responseModel != null) {
                try {

                    Object json = new JSONTokener(responseModel.message).nextValue();

                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // check if token expired, show update login method
                    if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    // An object reply is treated as an error message, as in the other tasks, and
                    // leaves the screen unchanged.
                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(responseModel.message);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(responseModel.message);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JsonHelper<OpenJobCardMainModel> jsonHelper = new JsonHelper<>();
                        // From here the reply is handled as in RemovePartTask. The message is
                        // always shown as a toast, and status 1 redraws the screen without
                        // touching editableFlag.
                        openJobCardModel = jsonHelper.fromJson(jsonObject.toString(), OpenJobCardMainModel.class);

                        String
                                message = openJobCardModel.getMessage(),
                                error = openJobCardModel.getError();

                        int status = openJobCardModel.getStatus();

                        if (!"".equalsIgnoreCase(error) && error != null) {
                            Snackbar.make(drawerLayout, error, Snackbar.LENGTH_SHORT).show();
                        }

                        //Showing a toast message for some info
                        AppUtils.showToast(context.getApplicationContext(), message);

                        //if Success!! in response then do something
                        if (status == 1) {
                            jobCardDetailModel = openJobCardModel.getJobcard_detail();
                            jobPartsModel = openJobCardModel.getJob_parts();
                            cartDetailModel = openJobCardModel.getCart_detail();

                            otpVerified = "1".equalsIgnoreCase(openJobCardModel.getOtp_verified()) && !"".equalsIgnoreCase(openJobCardModel.getOtp_verified()) && openJobCardModel.getOtp_verified() != null ? true : false;

                            if (jobCardDetailModel != null) {
                                if (!"".equalsIgnoreCase(jobCardDetailModel.getJob_card_date()) && jobCardDetailModel.getJob_card_date() != null) {
                                    jobCardDateEditText.setText("" + jobCardDetailModel.getJob_card_date());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getService_request_type_str()) && jobCardDetailModel.getService_request_type_str() != null) {
                                    jobTypeEditText.setText("" + jobCardDetailModel.getService_request_type_str());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getService_no()) && jobCardDetailModel.getService_no() != null) {
                                    serviceNumberEditText.setText("" + jobCardDetailModel.getService_no());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getCoupon_number()) && jobCardDetailModel.getCoupon_number() != null) {
                                    couponNumberEditText.setText("" + jobCardDetailModel.getCoupon_number());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getMeter_reading()) && jobCardDetailModel.getMeter_reading() != null && !"0".equalsIgnoreCase(jobCardDetailModel.getMeter_reading()) && !"0.00".equalsIgnoreCase(jobCardDetailModel.getMeter_reading())) {
                                    meterWorkingSpinner.setSelection(2);
                                    meterEditText.setText("" + jobCardDetailModel.getMeter_reading());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getLast_meter_reading()) && jobCardDetailModel.getLast_meter_reading() != null) {
                                    lastMeterEditText.setText("" + jobCardDetailModel.getLast_meter_reading());
                                }

                                if (!"".equalsIgnoreCase(jobCardDetailModel.getFuel_level()) && jobCardDetailModel.getFuel_level() != null) {
                                    fuelLevelSpinner.setSelection(Integer.parseInt(jobCardDetailModel.getFuel_level()));
                                }
                            }

                            jobPartItems.clear();
                            if (partsAdapter != null) partsAdapter.notifyDataSetChanged();
                            if (jobPartsModel != null) {
                                jobPartItems = jobPartsModel.getItem();
                                jobPartOthers = jobPartsModel.getOthers();
                            }
                            int itemCount = jobPartItems.size();
                            if (itemCount > 0) {
                                editableCount = 0;
                                for (int i = 0; i < itemCount; i++) {
                                    if ("1".equalsIgnoreCase(jobPartItems.get(i).getIs_editable())) {
                                        editableCount++;
                                    }
                                }
                                partsAdapter = new PartsAdapter(jobPartItems, context);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                partListRecycler.setLayoutManager(layoutManager);
                                partListRecycler.setAdapter(partsAdapter);
                            }

                            if (jobPartOthers != null) {
                                labourCharge = jobPartOthers.getLabour_charge();
                                totalAmountText.setText("₹ " + jobPartOthers.getTotal());
                                labourChargeText.setText("₹ " + labourCharge);
                                labourCharge2Text.setText("₹ " + jobPartOthers.getMisc_charge());
                                grandTotalText.setText("₹ " + jobPartOthers.getGrand_total());

                                String pcaString = "" + labourCharge;
                                switch (pcaString) {
                                    case "300":
                                    case "300.00":
                                        internalChargeSpinner.setSelection(1);
                                        break;
                                    case "500":
                                    case "500.00":
                                        internalChargeSpinner.setSelection(2);
                                        break;
                                    case "700":
                                    case "700.00":
                                        internalChargeSpinner.setSelection(3);
                                        break;
                                    case "1000":
                                    case "1000.00":
                                        internalChargeSpinner.setSelection(4);
                                        break;
                                    case "0":
                                    case "0.00":
                                        internalChargeSpinner.setSelection(0);
                                        break;
                                    case "":
                                    case "null":
                                    default:
                                        internalChargeSpinner.setSelection(5);
                                        break;
                                }
                                pcaString = jobPartOthers.getMisc_charge();
                                String pcaType = jobPartOthers.getMisc_charge_type();
                                if (pcaType != null) {
                                    switch (pcaType) {
                                        case "0":
                                        case "0.00":
                                            externalChargeSpinner.setSelection(0);
                                            break;
                                        default:
                                            int externalSpinnerPosition = -1;
                                            for (int i = 0; i < externalChargeOptions.size(); i++) {
                                                if (externalChargeOptions.get(i).getKey().toString().equalsIgnoreCase(pcaType)) {
                                                    externalSpinnerPosition = i;
                                                    break;
                                                }
                                            }
                                            if (externalSpinnerPosition >= 0) {
                                                externalChargeSpinner.setSelection(externalSpinnerPosition);
                                            }
                                            break;
                                    }
                                }
                                if (!"".equalsIgnoreCase(jobPartOthers.getLabour_charge()) && !"null".equalsIgnoreCase(jobPartOthers.getLabour_charge()) && jobPartOthers.getLabour_charge() != null) {
                                    internalLabourChargeEditText.setText("" + jobPartOthers.getLabour_charge());
                                }
                                if (!"".equalsIgnoreCase(jobPartOthers.getLabour_charge_comment()) && !"null".equalsIgnoreCase(jobPartOthers.getLabour_charge_comment()) && jobPartOthers.getLabour_charge_comment() != null) {
                                    internalLabourCommentEditText.setText("" + jobPartOthers.getLabour_charge_comment());
                                }
                                if (!"".equalsIgnoreCase(pcaString) && !"null".equalsIgnoreCase(pcaString) && pcaString != null) {
                                    externalLabourChargeEditText.setText(pcaString);
                                }
                                if (!"".equalsIgnoreCase(jobPartOthers.getMisc_charge_comment()) && !"null".equalsIgnoreCase(jobPartOthers.getMisc_charge_comment()) && jobPartOthers.getMisc_charge_comment() != null) {
                                    externalLabourCommentEditText.setText("" + jobPartOthers.getMisc_charge_comment());
                                }
                            }

                            cartItems.clear();
                            if (cartDetailModel != null) {
                                cartId = cartDetailModel.getCart_id();
                                cartItems = cartDetailModel.getCart_items();
                                cartPriceDetail = cartDetailModel.getPrice_detail();
                            } else {
                                cartId = "";
                            }
                            if (cartItems.size() > 0) {
                                cartAdapter = new JobCardOrderAdapter(cartItems, context);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                autoOrderRecycler.setLayoutManager(layoutManager);
                                autoOrderRecycler.setAdapter(cartAdapter);
                                cartSubTotalText.setText(context.getString(R.string.sub_total) + " ₹ " + cartPriceDetail.getSub_total());
                                cartGrandTotalText.setText(context.getString(R.string.grand_total) + " ₹ " + cartPriceDetail.getTotal());
                                autoCartItemHeading.setVisibility(View.VISIBLE);
                                cartItemsCard.setVisibility(View.VISIBLE);
                            } else {
                                autoCartItemHeading.setVisibility(View.GONE);
                                cartItemsCard.setVisibility(View.GONE);
                            }

                            orderedItems = openJobCardModel.getOrdered_items();
                            if (orderedItems.size() > 0) {
                                orderedItemsCard.setVisibility(View.VISIBLE);
                            } else {
                                orderedItemsCard.setVisibility(View.GONE);
                            }

                            Double jobGrandTotal = 0.00;
                            try {
                                if (jobPartOthers != null)
                                    jobGrandTotal = Double.parseDouble("" + jobPartOthers.getGrand_total());
                            } catch (Exception e) {
                            }

                            if (!otpVerified && (itemCount > 0 || jobGrandTotal > 0)) {
                                shareHappyCodeButton.setVisibility(View.VISIBLE);
                            } else {
                                shareHappyCodeButton.setVisibility(View.GONE);
                            }

                            if ("1".equalsIgnoreCase(editableFlag)) {
                                jobCardDateEditText.setEnabled(false);
                                meterWorkingSpinner.setEnabled(false);
                                jobTypeEditText.setEnabled(false);
                                meterEditText.setEnabled(false);
                                serviceNumberEditText.setEnabled(false);
                                lastMeterEditText.setEnabled(false);
                                couponNumberEditText.setEnabled(false);
                                fuelLevelSpinner.setEnabled(false);
                                addPartsButton.setEnabled(false);
                                addPartsButton.setBackground(context.getResources().getDrawable(R.drawable.button_background_disable));
                                internalChargeSpinner.setEnabled(false);
                                internalLabourChargeEditText.setEnabled(false);
                                internalLabourCommentEditText.setEnabled(false);
                                externalChargeSpinner.setEnabled(false);
                                externalLabourChargeEditText.setEnabled(false);
                                externalLabourCommentEditText.setEnabled(false);
                                updatePriceButton.setEnabled(false);
                                updatePriceButton.setBackground(context.getResources().getDrawable(R.drawable.button_background_disable));
                                shareHappyCodeButton.setVisibility(View.GONE);
                                verifyOtpLayout.setVisibility(View.GONE);
                                placeOrderButton.setEnabled(false);
                                placeOrderButton.setBackground(context.getResources().getDrawable(R.drawable.button_background_disable));
                            }
                        }
                        return;
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (responseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the server to send the customer's confirmation code for this service request. Success
     * reveals the code entry row and relabels the button as resend; the screen is not redrawn.
     */
    private final class ShareHappyCodeTask extends AsyncTask<Void, Void, ApiResponseModel> {

        private String srId;

        public ShareHappyCodeTask(String srId) {
            this.srId = srId;
        }

        @Override
        protected void onPreExecute() {
            progressHelper.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... params) {

            String url = "https://www.service.example/rest/V1/jobcard/share-happy-code";
            String customerToken = AppUtils.getPrefString("customertoken").replaceAll("\"", "");

            ApiResponseModel responseModel = new ApiResponseModel();

            HttpURLConnection conn = null;

            JSONObject requestJson = new JSONObject();
            try {
                // The body carries only srId.
                requestJson.put("srId", srId);

                conn = AppUtils.openHttpConnection("POST", url, customerToken, "application/json; charset=UTF-8", AppUtils.toQueryString(requestJson));

                responseModel.statusCode = conn.getResponseCode();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    responseModel.message = AppUtils.readStreamToString(conn.getInputStream());
                } else {
                    responseModel.message = AppUtils.readStreamToString(conn.getErrorStream());
                }

            } catch (SocketTimeoutException | ConnectTimeoutException ste) {
                ste.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (conn != null) conn.disconnect();
            }

            return responseModel;
        }

        @Override
        protected void onPostExecute(ApiResponseModel responseModel) {
            super.onPostExecute(responseModel);
            progressHelper.dismiss();
            if (context == null) return;
            if (responseModel != null) {
                try {
                    Object json = new JSONTokener(responseModel.message).nextValue();

                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // check if token expired, show update login method
                    if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    // An object reply carries only an error message here, and the code row stays
                    // hidden.
                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(responseModel.message);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(responseModel.message);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        int status;

                        // The first element of the reply is read with optString and optInt, so a
                        // missing message shows as empty and a missing status counts as 0, which
                        // is treated as failure.
                        String message = jsonObject.optString("message");
                        status = jsonObject.optInt("status");

                        AppUtils.showToast(context.getApplicationContext(), message);
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_LONG).show();

                        // Only status 1 changes the screen; the same button can then be pressed
                        // again to resend.
                        if (status == 1) {
                            verifyOtpLayout.setVisibility(View.VISIBLE);
                            shareHappyCodeButton.setText(context.getString(R.string.resend_otp));
                        }
                        return;
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (responseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Checks the 4-character code typed by the user. On success, the code row and share button are
     * hidden and otpVerified is set, which lets the next-page button move on without another
     * fetch.
     */
    private final class VerifyOtpTask extends AsyncTask<Void, Void, ApiResponseModel> {

        private String srId, otp;

        public VerifyOtpTask(String srId, String otp) {
            this.srId = srId;
            this.otp = otp;
        }

        @Override
        protected void onPreExecute() {
            progressHelper.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... params) {

            String url = "https://www.service.example/rest/V1/jobcard/verify-happy-code";
            String customerToken = AppUtils.getPrefString("customertoken").replaceAll("\"", "");

            ApiResponseModel responseModel = new ApiResponseModel();

            HttpURLConnection conn = null;

            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("srId", srId);
                // Sends srId and the trimmed code captured in onClick.
                requestJson.put("otp", otp);

                conn = AppUtils.openHttpConnection("POST", url, customerToken, "application/json; charset=UTF-8", AppUtils.toQueryString(requestJson));

                responseModel.statusCode = conn.getResponseCode();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    responseModel.message = AppUtils.readStreamToString(conn.getInputStream());
                } else {
                    responseModel.message = AppUtils.readStreamToString(conn.getErrorStream());
                }

            } catch (SocketTimeoutException | ConnectTimeoutException ste) {
                ste.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (conn != null) conn.disconnect();
            }

            return responseModel;
        }

        @Override
        protected void onPostExecute(ApiResponseModel responseModel) {
            super.onPostExecute(responseModel);
            progressHelper.dismiss();
            if (context == null) return;
            if (responseModel != null) {
                try {
                    Object json = new JSONTokener(responseModel.message).nextValue();

                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // check if token expired, show update login method
                    if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(responseModel.message);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(responseModel.message);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        int status;

                        String message = jsonObject.optString("message");
                        status = jsonObject.optInt("status");

                        AppUtils.showToast(context.getApplicationContext(), message);
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_LONG).show();

                        // A failed check leaves the entry visible with the typed code so it can be
                        // corrected.
                        if (status == 1) {
                            verifyOtpLayout.setVisibility(View.GONE);
                            shareHappyCodeButton.setVisibility(View.GONE);
                            otpVerified = true;
                            otpEditText.setText("");
                        }
                        return;
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (responseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Places the order for the auto-created parts cart named by the cart id from the last refresh,
     * then reloads the job card so the cart and ordered items reflect the server.
     */
    private final class PlaceOrderTask extends AsyncTask<Void, Void, ApiResponseModel> {

        private String cartId;

        public PlaceOrderTask(String cartId) {
            this.cartId = cartId;
        }

        @Override
        protected void onPreExecute() {
            progressHelper.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... params) {

            String url = "https://www.service.example/rest/V1/spare-parts/auto-cart-place-order";
            String customerToken = AppUtils.getPrefString("customertoken").replaceAll("\"", "");

            ApiResponseModel responseModel = new ApiResponseModel();

            HttpURLConnection conn = null;

            JSONObject requestJson = new JSONObject();
            try {
                // The body carries only cartId.
                requestJson.put("cartId", cartId);

                conn = AppUtils.openHttpConnection("POST", url, customerToken, "application/json; charset=UTF-8", AppUtils.toQueryString(requestJson));

                responseModel.statusCode = conn.getResponseCode();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    responseModel.message = AppUtils.readStreamToString(conn.getInputStream());
                } else {
                    responseModel.message = AppUtils.readStreamToString(conn.getErrorStream());
                }

            } catch (SocketTimeoutException | ConnectTimeoutException ste) {
                ste.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (conn != null) conn.disconnect();
            }

            return responseModel;
        }

        @Override
        protected void onPostExecute(ApiResponseModel responseModel) {
            super.onPostExecute(responseModel);
            progressHelper.dismiss();
            if (context == null) return;
            if (responseModel != null) {
                try {
                    Object json = new JSONTokener(responseModel.message).nextValue();

                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // check if token expired, show update login method
                    if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    // An object reply is shown as a message and does not start the reload.
                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(responseModel.message);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(responseModel.message);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        String message = jsonObject.optString("message");

                        int status = jsonObject.optInt("status");

                        AppUtils.showToast(context.getApplicationContext(), message);
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_LONG).show();

                        // Hides the cart on success and keeps it shown on failure. The fetch
                        // started below then sets the card and heading again from the reloaded
                        // data.
                        if (status == 1) {
                            cartItemsCard.setVisibility(View.GONE);
                            autoOrderRecycler.setVisibility(View.GONE);
                            autoCartItemHeading.setVisibility(View.GONE);
                        } else {
                            cartItemsCard.setVisibility(View.VISIBLE);
                            autoOrderRecycler.setVisibility(View.VISIBLE);
                            autoCartItemHeading.setVisibility(View.VISIBLE);
                        }
                        // The reload runs for any array reply, success or not, and opens the
                        // loading dialog again while it runs.
                        new FetchJobCardTask(serviceId).execute();
                        return;
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (responseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Parts adapter class
     */
    public final class PartsAdapter extends RecyclerView.Adapter {

        /**
         * Holds the same list object the fragment passed in, which the fragment's refresh relies
         * on when it clears that list.
         */
        List<JobPartItemModel> items = Collections.emptyList();
        Context context;

        public PartsAdapter(List<JobPartItemModel> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
            // Each row is inflated from the open job card item layout and wrapped in a
            // PartViewHolder, which applies the lock state when it is created.
            View itemView = LayoutInflater.from(group.getContext()).inflate(R.layout.open_jobcard_total_items, group, false);
            PartViewHolder partView = new PartViewHolder(itemView);
            return partView;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            PartViewHolder holder = (PartViewHolder) viewHolder;
            // The image is loaded only for a real URL (not empty, null or the text null). Picasso
            // shows the placeholder while loading and on error.
            if (!"".equalsIgnoreCase(items.get(position).getPart_image()) && !"null".equalsIgnoreCase(items.get(position).getPart_image()) && items.get(position).getPart_image() != null) {
                Picasso picassoInstance = Picasso.get();
                picassoInstance.load(items.get(position).getPart_image())
                        .placeholder(R.drawable.placeholder_escort)
                        .error(R.drawable.placeholder_escort)
                        .into(holder.partImageView, null);
            }
            holder.partNumberText.setText(items.get(position).getPart_number());
            holder.partNameText.setText(items.get(position).getPart_name());
            // Quantity, price and subtotal are shown as the server sent them, after localized
            // labels and a rupee sign.
            holder.partQtyText.setText(context.getString(R.string.qty) + " " + items.get(position).getQty());
            holder.partPriceText.setText(context.getString(R.string.amt) + " ₹ " + items.get(position).getPrice());
            holder.partTotalText.setText(context.getString(R.string.total) + " ₹ " + items.get(position).getSub_total());
            // The warranty row appears only for the values 1 (in warranty) and 0 (out of
            // warranty); any other value, including empty, hides it.
            if ("1".equalsIgnoreCase(items.get(position).getIn_warranty()) || "0".equalsIgnoreCase(items.get(position).getIn_warranty())) {
                holder.warrantyLayout.setVisibility(View.VISIBLE);
                String warrantyStatus = "";
                if ("1".equalsIgnoreCase(items.get(position).getIn_warranty())) {
                    warrantyStatus = context.getResources().getString(R.string.in_warranty);
                } else {
                    warrantyStatus = context.getResources().getString(R.string.out_warranty);
                }
                holder.warrantyText.setText(warrantyStatus);
            } else {
                holder.warrantyLayout.setVisibility(View.GONE);
            }

            // Removes the part by its server id for this service request. The removal starts at
            // once, with no confirmation step.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new RemovePartTask(serviceId, items.get(position).getId()).execute();
                }
            });

            // Opens showEditPartDialog with the row's current values; the name is editable only
            // when the part's is_editable value is 1.
            holder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JobPartItemModel item = items.get(position);
                    showEditPartDialog(item.getPart_number(), item.getPart_name(), item.getQty(), item.getPrice(), item.getIn_warranty(), "1".equalsIgnoreCase(item.getIs_editable()));
                }
            });
            // Tapping the warranty label opens the same edit dialog, which gives a direct way to
            // change the warranty.
            holder.warrantyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JobPartItemModel item = items.get(position);
                    showEditPartDialog(item.getPart_number(), item.getPart_name(), item.getQty(), item.getPrice(), item.getIn_warranty(), "1".equalsIgnoreCase(item.getIs_editable()));
                }
            });
        }

        /**
         * Holds the row's views. When the job card is locked, the edit and delete icons are hidden
         * and the warranty label stops taking taps, so locked rows are read-only.
         */
        public final class PartViewHolder extends RecyclerView.ViewHolder {
            ImageView partImageView, editIcon, deleteIcon;
            TextView partNumberText, partQtyText, partPriceText, partTotalText, warrantyText, partNameText;
            LinearLayout warrantyLayout;

            public PartViewHolder(View view) {
                super(view);
                partImageView = view.findViewById(R.id.sparePartImageView);
                partNumberText = view.findViewById(R.id.partSerialNumberTextView);
                partNameText = view.findViewById(R.id.partNameTextView);
                partQtyText = view.findViewById(R.id.partQuantityTextView);
                partPriceText = view.findViewById(R.id.partPriceTextView);
                partTotalText = view.findViewById(R.id.partTotalTextView);
                warrantyLayout = view.findViewById(R.id.warrantyStatusLayout);
                warrantyText = view.findViewById(R.id.warrantyStatusTextView);
                editIcon = view.findViewById(R.id.editIcon);
                deleteIcon = view.findViewById(R.id.deleteIcon);

                // Reads editableFlag when the holder is created. The refresh builds a new adapter
                // after each load that returns parts, so new rows see the current flag.
                if ("1".equalsIgnoreCase(editableFlag)) {
                    editIcon.setVisibility(View.GONE);
                    deleteIcon.setVisibility(View.GONE);
                    warrantyText.setEnabled(false);
                }

            }
        }
    }
}

/*
 * Shows a PDI service request's job parts, labour and miscellaneous charges, auto-order cart and
 * ordered items, and sends the user's changes back to the server. onCreateView finds the views,
 * builds the fixed spinner option lists and reads jobParts, cartDetail, orderedItems and the
 * read-only flags from the arguments. onViewCreated attaches the charge spinner listeners and
 * calls refreshViews, which copies those models into the part list, cart list, price texts, edits
 * and spinner selections. Taps on the buttons, the add and edit part dialogs and each row's delete
 * icon start PlaceOrderTask, SubmitPdiTask or RemovePartTask. On success the last two replace the
 * models from the reply and call refreshViews again, and a parts-mode SubmitPdiTask sends whatever
 * a dialog last stored in the shared partJson.
 */
package in.aldabex.projectofficer.pdi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.squareup.picasso.Picasso;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.models.KeyValueModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.KeyValueSpinnerAdapter;
import in.aldabex.projectofficer.jobCard.JobCardOrderAdapter;
import in.aldabex.projectofficer.jobCard.OpenJobCardMainModel;
import in.aldabex.projectofficer.jobCard.OrderedItemListDialog;
import in.aldabex.projectofficer.scanbarcode.BarcodeScanner;
import in.aldabex.projectofficer.serviceRequest.ServiceRequestFragment;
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

public class PdiFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Log tag used by all three tasks when they log the request JSON, the status code, the raw
     * body and the parsed value.
     */
    private static final String TAG = PdiFragment2.class.getSimpleName();

    /**
     * The back control; onClick routes its id to ServiceDetailsFragment.previousPage, and
     * refreshViews hides it in read-only mode.
     */
    ImageView prevImageView;

    private TextView cartSubTotalText, cartGrandTotalText, backText;
    private RecyclerView partListRecycler, autoOrderRecycler;
    /**
     * Shared by the add-part dialog and each row's edit dialog. Each one stores itself here on
     * creation, so its cancel and submit listeners dismiss whichever dialog was opened last.
     */
    AppCompatDialog dialog;
    /**
     * Also shared by both dialogs. It is reassigned each time a dialog is built, and the submit
     * handlers read the part number from whatever edit it points to at that moment.
     */
    EditText partNumberEdit;
    private EditText internalLabourChargeEdit, internalLabourCommentEdit;
    private EditText externalLabourChargeEdit, externalLabourCommentEdit;
    private EditText otpEdit;
    private PartListAdapter partListAdapter;
    private JobCardOrderAdapter cartAdapter;
    private KeyValueSpinnerAdapter internalChargeAdapter, externalChargeAdapter;
    private ArrayAdapter statusAdapter;
    TextView labourChargePriceText, labourCharge2PriceText, grandTotalPriceText, shareHappyCodeText, updatePriceButton, otpVerifyButton,
            noItemText, selectStatusText, pdiSuggestionText;

    /**
     * When true, or when isEditable is "1", refreshViews hides the action controls and disables
     * the charge inputs, the spinner listeners leave the charge edits disabled, and the part rows
     * hide their edit and delete icons.
     */
    Boolean isViewPdi = false;
    /**
     * Holds the one part built by the add or edit dialog. A SubmitPdiTask created without
     * partsMode wraps this object in the "parts" array when doInBackground runs, so a dialog must
     * fill it before that task starts. Until then it is an empty object.
     */
    JSONObject partJson = new JSONObject();
    private View rootView;
    private LoadingDialog progressHelper;
    DrawerLayout drawerLayout;
    Context context;
    private AppCompatSpinner internalChargeSpinner, externalChargeSpinner, statusSpinner;
    private TextView addPartsButton, cartItemHeadingText, placeOrderButton;
    Button closeJobCardButton;
    CardView itemPartsSummaryCard, cartItemsSummaryCard, orderedItemsSummaryCard;
    TextView viewOrderedItemsHeading;
    View jobPartItemSummaryContent;
    LinearLayout verifyOtpLayout;
    TextView totalAmountPriceText;
    /**
     * These start as empty models. onCreateView replaces them from the arguments, where
     * getParcelable yields null for an absent key, and the tasks replace them from the reply.
     * refreshViews checks jobParts and cartDetail for null before reading them.
     */
    private JobPartsMainModel jobParts = new JobPartsMainModel();
    private JobCardCartDetailModel cartDetail = new JobCardCartDetailModel();
    private JobPartOtherModel otherCharges = new JobPartOtherModel();
    private JobCard_CartPriceDetailModel cartPriceDetail = new JobCard_CartPriceDetailModel();
    private OpenJobCardMainModel openJobCard = new OpenJobCardMainModel();
    /**
     * Positions matter. Internal index 0 is "Select.." and index 5 is "Others", external index 0
     * is "Select..", and onClick, SubmitPdiTask and refreshViews all address the options by these
     * indexes.
     */
    private ArrayList<KeyValueModel> internalChargeOptions = new ArrayList<>(), externalChargeOptions = new ArrayList<>();
    /**
     * The part rows shown by partListAdapter. refreshViews points it at jobParts.getItem() and
     * hands the same list to the adapter, so the edit dialog can read a row from either one.
     */
    ArrayList<JobPartItemModel> jobPartItems = new ArrayList<>();
    private ArrayList<JobCardCartItemModel> cartItems = new ArrayList<>();
    private ArrayList<KeyValueModel> statusOptions = new ArrayList<>();
    private ArrayList<JobCardCartItemModel> orderedItems = new ArrayList<>();
    /**
     * Service request id sent as "srid" by SubmitPdiTask and RemovePartTask. It is "0" when no
     * argument bundle was given.
     */
    String serviceId = "0";

    /**
     * Read from the arguments and sent as "lat" and "long" only when the job card is closed
     * through a status-mode SubmitPdiTask.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * Recounted by refreshViews as the number of part rows whose is_editable is "1".
     */
    private int editablePartCount = 0;

    /**
     * labourCharge keeps the server's labour charge so the internal spinner listener knows whether
     * to clear the amount edit when "Others" is chosen. cartId is taken from cartDetail and must
     * be non-empty for place order. isEditable comes from the arguments, and "1" switches the
     * screen to read-only.
     */
    private String labourCharge = "", cartId = "" , isEditable = "";
    /**
     * Stores the caller's bundle as the fragment arguments. onCreateView reads the keys serviceId,
     * jobParts, cartDetail, orderedItemsList, latitude, longitude, isViewPdi and isEditable from
     * it.
     */
    public static PdiFragment2 newInstance(Bundle args){
        PdiFragment2 fragment = new PdiFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Finds every view, fills the three spinner option lists, registers this fragment as the click
     * listener and reads the arguments. It does not bind any model data. The spinner listeners and
     * the first refreshViews run later in onViewCreated, once all of these fields are set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_service, container, false);
        // Found in the host activity rather than in this layout. Every Snackbar in the class is
        // anchored to it, so the hosting activity must contain R.id.drawerLayout.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // One loading dialog, shown in each task's onPreExecute and dismissed at the start of its
        // onPostExecute.
        progressHelper = new LoadingDialog(getActivity());

        cartItemHeadingText = rootView.findViewById(R.id.autoCartItemheading);
        itemPartsSummaryCard = rootView.findViewById(R.id.itemPartsSummary);
        jobPartItemSummaryContent = rootView.findViewById(R.id.jobPartItemSummaryContent);
        statusSpinner = rootView.findViewById(R.id.jobCardStatusSpinner);
        internalChargeSpinner = rootView.findViewById(R.id.labourChargeInternalSpinner);
        externalChargeSpinner = rootView.findViewById(R.id.labourChargeExternalSpinner);
        internalLabourChargeEdit = rootView.findViewById(R.id.internalLabourChargeEditText);
        internalLabourCommentEdit = rootView.findViewById(R.id.internalLabourCommentEditText);
        externalLabourChargeEdit = rootView.findViewById(R.id.externalLabourChargeEditText);
        externalLabourCommentEdit = rootView.findViewById(R.id.externalLabourCommentEditText);
        updatePriceButton = rootView.findViewById(R.id.updatePriceButton);
        totalAmountPriceText = rootView.findViewById(R.id.totalAmountPriceTextView);
        labourChargePriceText = rootView.findViewById(R.id.labourChargePriceTextView);
        labourCharge2PriceText = rootView.findViewById(R.id.labourCharge2PriceTextView);
        grandTotalPriceText = rootView.findViewById(R.id.grandTotalPriceTextView);
        shareHappyCodeText = rootView.findViewById(R.id.shareHappyCodeButton);
        verifyOtpLayout = rootView.findViewById(R.id.verifyOTPLinearLayout);
        otpEdit = rootView.findViewById(R.id.otpEditText);
        otpVerifyButton = rootView.findViewById(R.id.otpVerifyButton);
        noItemText = rootView.findViewById(R.id.noItemTextView);
        selectStatusText = rootView.findViewById(R.id.selectStatusTextView);
        pdiSuggestionText = rootView.findViewById(R.id.pdiSuggestionTextView);

        cartItemsSummaryCard = rootView.findViewById(R.id.cartItemsSummaryCardView);
        cartSubTotalText = rootView.findViewById(R.id.cartSubTotalTextView);
        cartGrandTotalText = rootView.findViewById(R.id.cartGrandTotalTextView);
        placeOrderButton = rootView.findViewById(R.id.placeOrderButton);
        orderedItemsSummaryCard = rootView.findViewById(R.id.orderedItemsSummaryCardView);
        viewOrderedItemsHeading = rootView.findViewById(R.id.viewOrderedItemsHeading);

        addPartsButton = rootView.findViewById(R.id.addPartsButton);
        prevImageView = rootView.findViewById(R.id.prevImageViewButton);
        closeJobCardButton = rootView.findViewById(R.id.buttonCloseJobCard);
        backText = rootView.findViewById(R.id.backTextView);
        partListRecycler = rootView.findViewById(R.id.recyclerPartList);
        autoOrderRecycler = rootView.findViewById(R.id.recyclerAutoOrderList);

        verifyOtpLayout.setVisibility(View.GONE);
        shareHappyCodeText.setVisibility(View.GONE);

        // Each internal key is also the amount. The spinner listener copies the key of a preset
        // option into internalLabourChargeEdit, so choosing the second option writes "300.00" and
        // it is sent as labour_charge. The order 0, 300, 500, 700, 1000, Others must stay in step
        // with the switch in refreshViews and the position-5 comment check in onClick.
        internalChargeOptions = new ArrayList<>();

        KeyValueModel internalChargeModel0 = new KeyValueModel();
        internalChargeModel0.setKey("0");
        internalChargeModel0.setValue("Select..");

        KeyValueModel internalChargeModel1 = new KeyValueModel();
        internalChargeModel1.setKey("300.00");
        internalChargeModel1.setValue("Category-4 (Rs. 300)");

        KeyValueModel internalChargeModel2 = new KeyValueModel();
        internalChargeModel2.setKey("500.00");
        internalChargeModel2.setValue("Category-3 (Rs. 500)");

        KeyValueModel internalChargeModel3 = new KeyValueModel();
        internalChargeModel3.setKey("700.00");
        internalChargeModel3.setValue("Category-2 (Rs. 700)");

        KeyValueModel internalChargeModel4 = new KeyValueModel();
        internalChargeModel4.setKey("1000.00");
        internalChargeModel4.setValue("Category 1 (Rs. 1000)");

        KeyValueModel internalChargeModel5 = new KeyValueModel();
        internalChargeModel5.setKey("Others");
        internalChargeModel5.setValue("Others");

        internalChargeOptions.add(0, internalChargeModel0);
        internalChargeOptions.add(1, internalChargeModel1);
        internalChargeOptions.add(2, internalChargeModel2);
        internalChargeOptions.add(3, internalChargeModel3);
        internalChargeOptions.add(4, internalChargeModel4);
        internalChargeOptions.add(5, internalChargeModel5);

        // context is already set here, because onAttach runs before onCreateView.
        internalChargeAdapter = new KeyValueSpinnerAdapter(context, internalChargeOptions);
        internalChargeSpinner.setAdapter(internalChargeAdapter);

        // External keys are category names, not amounts. The selected key is sent as
        // misc_charge_type, and refreshViews matches the server value back against these keys,
        // ignoring case, to restore the selection.
        externalChargeOptions = new ArrayList<>();

        KeyValueModel externalChargeModel0 = new KeyValueModel();
        externalChargeModel0.setKey("0");
        externalChargeModel0.setValue("Select..");

        KeyValueModel externalChargeModel1 = new KeyValueModel();
        externalChargeModel1.setKey("Machine Work");
        externalChargeModel1.setValue("Machine Work");

        KeyValueModel externalChargeModel2 = new KeyValueModel();
        externalChargeModel2.setKey("Dent/Paint");
        externalChargeModel2.setValue("Dent/Paint");

        KeyValueModel externalChargeModel3 = new KeyValueModel();
        externalChargeModel3.setKey("Others");
        externalChargeModel3.setValue("Others");

        externalChargeOptions.add(0, externalChargeModel0);
        externalChargeOptions.add(1, externalChargeModel1);
        externalChargeOptions.add(2, externalChargeModel2);
        externalChargeOptions.add(3, externalChargeModel3);

        externalChargeAdapter = new KeyValueSpinnerAdapter(context, externalChargeOptions);
        externalChargeSpinner.setAdapter(externalChargeAdapter);

        // Only the first two models are added, so statusSpinner offers positions 0 and 1 with keys
        // "0" and "1". The selected key is sent as "status" when the job card is closed. After a
        // successful close, a position above 0 makes SubmitPdiTask leave this screen.
        statusOptions = new ArrayList<>();

        KeyValueModel statusModel0 = new KeyValueModel();
        statusModel0.setKey("0");
        statusModel0.setValue(getResources().getString(R.string.open));

        KeyValueModel statusModel1 = new KeyValueModel();
        statusModel1.setKey("1");
        statusModel1.setValue(getResources().getString(R.string.close));

        KeyValueModel statusModel2 = new KeyValueModel();
        statusModel2.setKey("2");
        statusModel2.setValue(getResources().getString(R.string.text_cancel));

        statusOptions.add(0, statusModel0);
        statusOptions.add(1, statusModel1);

        statusAdapter = new KeyValueSpinnerAdapter(context, statusOptions);
        statusSpinner.setAdapter(statusAdapter);

        // Each of these six views routes to onClick below, which branches on the view id.
        addPartsButton.setOnClickListener(this);
        prevImageView.setOnClickListener(this);
        closeJobCardButton.setOnClickListener(this);
        updatePriceButton.setOnClickListener(this);
        placeOrderButton.setOnClickListener(this);
        viewOrderedItemsHeading.setOnClickListener(this);

        // Without arguments the models keep their empty defaults and serviceId stays "0". With
        // arguments, an absent parcelable key leaves jobParts or cartDetail null, which
        // refreshViews then treats as having nothing to show.
        Bundle data = getArguments();
        if (data != null) {
            serviceId = data.getString("serviceId", "0");
            jobParts = data.getParcelable("jobParts");
            cartDetail = data.getParcelable("cartDetail");
            orderedItems = data.getParcelableArrayList("orderedItemsList");
            latitude = data.getDouble("latitude", 0.0);
            longitude = data.getDouble("longitude", 0.0);
            isViewPdi = data.getBoolean("isViewPdi", false);
            isEditable = data.getString("isEditable", "");
        } else {
            serviceId = "0";
        }

        return rootView;
    }

    /**
     * Receives the result of the barcode scan started from the add-part dialog.
     * parseActivityResult returns null for any other request, and that result is passed on to the
     * superclass. A result with null contents means the scan was cancelled and only a toast is
     * shown. Otherwise the scanned text reopens the add-part dialog with that text already in the
     * part number field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (scanResult != null) {
            if (scanResult.getContents() != null) {
                String scanContent = scanResult.getContents();
                showAddPartDialog(scanContent);
            } else {
                Toast.makeText(getContext(), context.getString(R.string.scan_cancel), Toast.LENGTH_LONG).show();
            }


        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * context is set here and cleared in onDetach(). Listeners and tasks that read it expect to run
     * between those two points.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Attaches the charge spinner listeners before refreshViews sets the spinner selections from
     * the server values. When the selection callback for a preset internal option runs, it
     * overwrites the amount edit with that option's key.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        internalChargeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For any option other than "Others", including "Select..", the amount edit is
                // locked and filled with the option's key. Position 0 therefore writes "0", and
                // position 2 writes "500.00".
                if(!"Others".equalsIgnoreCase(internalChargeOptions.get(position).getKey())){
                    internalLabourChargeEdit.setEnabled(false);
                    internalLabourChargeEdit.setText(""+internalChargeOptions.get(position).getKey());
                }else{
                    // For "Others", the edit is cleared only when the server sent an empty labour
                    // charge, so a custom amount such as "450" that refreshViews placed in the
                    // edit stays there. A null labourCharge is not equal to "", so the edit keeps
                    // its text in that case too. The edit is unlocked only in editable mode.
                    if("Others".equalsIgnoreCase(""+internalChargeOptions.get(position).getKey())){
                        if("".equalsIgnoreCase(labourCharge)){
                            internalLabourChargeEdit.setText("");
                            internalLabourChargeEdit.requestFocus();
                        }
                        if(!(isViewPdi) && !"1".equalsIgnoreCase(isEditable)){
                            internalLabourChargeEdit.setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        externalChargeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // "Select.." (key "0") clears the amount and comment and locks the amount edit,
                // which makes SubmitPdiTask send an empty misc_charge. Any other category unlocks
                // the amount edit and focuses it, but only in editable mode.
                if("0".equalsIgnoreCase(externalChargeOptions.get(position).getKey())){
                    externalLabourChargeEdit.setText("");
                    externalLabourChargeEdit.setEnabled(false);
                    externalLabourCommentEdit.setText("");
                }else{
                    if(!(isViewPdi) && !"1".equalsIgnoreCase(isEditable)){
                        externalLabourChargeEdit.setEnabled(true);
                        externalLabourChargeEdit.requestFocus();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Runs after the listeners above, so the setSelection calls in refreshViews are delivered
        // to them.
        refreshViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Builds the add-part dialog, with the part number prefilled when partId is a scanned value.
     * On submit it checks the fields, stores the part in partJson and starts a SubmitPdiTask
     * without partsMode, which sends that part. The dialog is kept in the shared dialog field so
     * that its own listeners can dismiss it.
     */
    private void showAddPartDialog(String partId) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_get_part_details, null);
        builder.setView(dialogView);

        TextView submitButton = dialogView.findViewById(R.id.submitButton);
        TextView cancelButton = dialogView.findViewById(R.id.cancelButton);
        TextView scanBarCodeHeading = dialogView.findViewById(R.id.scanBarCodeHeading);
        partNumberEdit = dialogView.findViewById(R.id.partNumberEditText);
        TextView addOtherPartHeading = dialogView.findViewById(R.id.addOtherPartHeading);
        // The "add other part" heading is underlined but hidden, so this dialog offers only the
        // part number, the scan link and the three other-part fields defined by the layout.
        addOtherPartHeading.setPaintFlags(addOtherPartHeading.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        addOtherPartHeading.setVisibility(View.GONE);
        View otherPartDetailSection = dialogView.findViewById(R.id.otherPartDetailSection);
        View headingSection = dialogView.findViewById(R.id.headingSection);
        EditText otherPartName = dialogView.findViewById(R.id.otherPartName);
        EditText otherPartQty = dialogView.findViewById(R.id.otherPartQty);
        EditText otherPartPrice = dialogView.findViewById(R.id.otherPartPrice);

        // addPartsButton passes "", which leaves the field empty. Calling equalsIgnoreCase on the
        // literal comes first and returns false for null, so a null partId never reaches setText.
        if (!"".equalsIgnoreCase(partId) && partId != null) {
            partNumberEdit.setText(partId);
        }

        // Closes this dialog before starting the scanner. A successful scan comes back through
        // onActivityResult, which builds a new dialog with the scanned part number.
        scanBarCodeHeading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new BarcodeScanner(PdiFragment2.this);
                BarcodeScanner.create(PdiFragment2.this).start();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String partNumber = partNumberEdit.getText().toString().trim();
                String partName = otherPartName.getText().toString().trim();
                String partQty = otherPartQty.getText().toString().trim();
                String partPrice = otherPartPrice.getText().toString().trim();

                // An empty part number shows a field error, a toast and a Snackbar and keeps the
                // dialog open. The null test after the literal comparison is never what decides
                // this branch, because trim() has already returned a string.
                if ("".equalsIgnoreCase(partNumber) || partNumber == null) {
                    partNumberEdit.requestFocus();
                    partNumberEdit.setError(context.getString(R.string.part_number_required));
                    Toast.makeText(context, context.getString(R.string.part_number_required), Toast.LENGTH_SHORT).show();
                    Snackbar.make(drawerLayout, context.getResources().getString(R.string.part_number_required), Snackbar.LENGTH_SHORT).show();
                } else {
                    // A part number containing "OTHER" (case-sensitive) must also carry a name, a
                    // quantity of at least 1 and a price of at least 1. Each length check runs
                    // before its parse, so an empty quantity is reported as missing rather than
                    // parsed. For example, qty "0" stops at the minimum-quantity check, and price
                    // "0.5" stops at the invalid-price check because 0.5 < 1.
                    if (partNumber.contains("OTHER") && partName.length() <= 0) {
                        otherPartName.setError(context.getString(R.string.missing_data));
                        otherPartName.requestFocus();
                        Toast.makeText(context, context.getString(R.string.missing_data), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (partNumber.contains("OTHER") && partQty.length() <= 0) {
                        otherPartQty.setError(context.getString(R.string.missing_data));
                        otherPartQty.requestFocus();
                        Toast.makeText(context, context.getString(R.string.missing_data), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (partNumber.contains("OTHER") && Integer.parseInt(partQty) <= 0) {
                        otherPartQty.setError(context.getString(R.string.mininum_quantity_required));
                        otherPartQty.requestFocus();
                        Toast.makeText(context, context.getString(R.string.mininum_quantity_required), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (partNumber.contains("OTHER") && partPrice.length() <= 0) {
                        otherPartPrice.setError(context.getString(R.string.missing_data));
                        otherPartPrice.requestFocus();
                        Toast.makeText(context, context.getString(R.string.missing_data), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (partNumber.contains("OTHER") && Double.parseDouble(partPrice) < 1) {
                        otherPartPrice.setError(context.getString(R.string.invalid_price));
                        otherPartPrice.requestFocus();
                        Toast.makeText(context, context.getString(R.string.invalid_price), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // For a catalogue part number the name, quantity and price are blanked. The
                    // put guards below then skip them, so partJson carries only part_number, for
                    // example {"part_number":"X"}.
                    if (!partNumber.contains("OTHER")) {
                        partName = "";
                        partQty = "";
                        partPrice = "";
                    }
                    // A fresh object is built on every submit, so fields from an earlier part
                    // never carry over into this request.
                    try {
                        partJson = new JSONObject();
                        partJson.put("part_number", partNumber);
                        if (!"".equalsIgnoreCase(partName) && partName != null) {
                            partJson.put("part_name", partName);
                        }
                        if (!"".equalsIgnoreCase(partQty) && partQty != null) {
                            partJson.put("qty", partQty);
                        }
                        if (!"".equalsIgnoreCase(partPrice) && partPrice != null) {
                            partJson.put("price", partPrice);
                        }


                    } catch (JSONException jsonError) {
                        jsonError.printStackTrace();
                        Toast.makeText(context, "Unable to build json data!", Toast.LENGTH_SHORT).show();
                    }


                    // The task reads partJson when doInBackground runs, and partJson has been
                    // rebuilt by then. The dialog below is dismissed whether or not the network
                    // was available, so an offline submit loses what was typed.
                    if (AppUtils.isNetworkAvailable()) {
                        new SubmitPdiTask(serviceId).execute();
                    } else {
                        AppUtils.showToast(context, context.getString(R.string.internet_check));
                    }

                    dialog.dismiss();
                }
            }
        });

        // The dialog is not cancelable, so only its cancel, submit and scan controls close it.
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Rebinds the screen from jobParts, cartDetail, orderedItems and the read-only flags. It runs
     * from onViewCreated and again after each successful SubmitPdiTask or RemovePartTask reply. A
     * price text is only overwritten when the server value is present, and the literal string
     * "null" counts as absent, so a missing total keeps whatever text the view already had.
     */
    public void refreshViews() {
        // Empties the list the current adapter is showing and notifies it. This way the old rows
        // disappear even when the new data has no parts and no new adapter is attached below.
        jobPartItems.clear();
        if (partListAdapter != null) {
            partListAdapter.notifyDataSetChanged();
        }
        if (jobParts != null) {
            jobPartItems = jobParts.getItem();
            otherCharges = jobParts.getOthers();

            if (otherCharges != null) {
                labourCharge = otherCharges.getLabour_charge();

                // Each guard calls equalsIgnoreCase on a literal, which returns false for null
                // instead of throwing. That lets the null check sit last without any risk.
                if (!"".equalsIgnoreCase(otherCharges.getTotal()) && !"null".equalsIgnoreCase(otherCharges.getTotal()) && otherCharges.getTotal() != null) {
                    totalAmountPriceText.setText("₹ " + otherCharges.getTotal());
                }

                if (!"".equalsIgnoreCase(labourCharge) && !"null".equalsIgnoreCase(labourCharge) && labourCharge != null) {
                    labourChargePriceText.setText("₹ " + labourCharge);
                }

                if (!"".equalsIgnoreCase(otherCharges.getMisc_charge()) && !"null".equalsIgnoreCase(otherCharges.getMisc_charge()) && otherCharges.getMisc_charge() != null) {
                    labourCharge2PriceText.setText("₹ " + otherCharges.getMisc_charge());
                }

                if (!"".equalsIgnoreCase(otherCharges.getGrand_total()) && !"null".equalsIgnoreCase(otherCharges.getGrand_total()) && otherCharges.getGrand_total() != null) {
                    grandTotalPriceText.setText("₹ " + otherCharges.getGrand_total());
                }

                // Maps the labour charge back to an internal position by exact string. "500" or
                // "500.00" selects 2, and "0" or "0.00" selects Select... Any other value selects
                // Others at 5, including "450", "500.0", "" and null (""+null gives "null"). For
                // example, "450" selects Others and its listener leaves "450" in the edit because
                // labourCharge is not empty.
                switch ("" + labourCharge) {
                    case "0":
                    case "0.00":
                        internalChargeSpinner.setSelection(0);
                        break;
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
                    case "":
                    case "null":
                    default:
                        internalChargeSpinner.setSelection(5);
                        break;
                }

                String miscCharge = otherCharges.getMisc_charge();
                String miscChargeType = otherCharges.getMisc_charge_type();

                // "0" or "0.00" selects Select... Any other type selects the first option whose
                // key matches ignoring case, so "dent/paint" selects 2. A type with no match,
                // including null (which becomes "null"), leaves the current selection as it is.
                switch ("" + miscChargeType) {
                    case "0":
                    case "0.00":
                        externalChargeSpinner.setSelection(0);
                        break;
                    default:
                        boolean arrayHasString = false;
                        int selectItemPosition = 0;
                        for (int i = 0; i < externalChargeOptions.size(); i++) {
                            if (externalChargeOptions.get(i).getKey().toString().equalsIgnoreCase(miscChargeType)) {
                                arrayHasString = true;
                                selectItemPosition = i;
                                break;
                            }
                        }
                        if (arrayHasString) {
                            externalChargeSpinner.setSelection(selectItemPosition);
                        }
                        break;
                }

                // These copy the server's amounts and comments into the edits. A value that is
                // absent leaves the edit's previous text in place.
                if (!"".equalsIgnoreCase(otherCharges.getLabour_charge()) && !"null".equalsIgnoreCase(otherCharges.getLabour_charge()) && otherCharges.getLabour_charge() != null) {
                    internalLabourChargeEdit.setText("" + otherCharges.getLabour_charge());
                }

                if (!"".equalsIgnoreCase(otherCharges.getLabour_charge_comment()) && !"null".equalsIgnoreCase(otherCharges.getLabour_charge_comment()) && otherCharges.getLabour_charge_comment() != null) {
                    internalLabourCommentEdit.setText("" + otherCharges.getLabour_charge_comment());
                }

                if (!"".equalsIgnoreCase(miscCharge) && !"null".equalsIgnoreCase(miscCharge) && miscCharge != null) {
                    externalLabourChargeEdit.setText(miscCharge);
                }

                if (!"".equalsIgnoreCase(otherCharges.getMisc_charge_comment()) && !"null".equalsIgnoreCase(otherCharges.getMisc_charge_comment()) && otherCharges.getMisc_charge_comment() != null) {
                    externalLabourCommentEdit.setText("" + otherCharges.getMisc_charge_comment());
                }
            }

            // Parts are counted and the list is shown only when there is at least one row.
            // Otherwise the "no item" text is shown and partListRecycler keeps its last adapter,
            // which was emptied above.
            int listSize = jobPartItems.size();
            if (listSize > 0) {
                editablePartCount = 0;

                for (int i = 0; i < listSize; i++) {
                    if ("1".equalsIgnoreCase(jobPartItems.get(i).getIs_editable())) {
                        editablePartCount++;
                    }
                }

                // A new adapter is created on every refresh around the current jobPartItems. Row
                // clicks therefore always resolve positions against the list shown most recently.
                partListAdapter = new PartListAdapter(jobPartItems, context);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                partListRecycler.setLayoutManager(linearLayoutManager);
                partListRecycler.setAdapter(partListAdapter);
                noItemText.setVisibility(View.GONE);
            } else {
                noItemText.setVisibility(View.VISIBLE);
            }
        } else {
            noItemText.setVisibility(View.VISIBLE);
        }

        // Same pattern as the parts list: the old cart list is emptied and then replaced from
        // cartDetail. The cart heading, summary card and recycler are shown only when the cart has
        // items.
        cartItems.clear();
        if (cartDetail != null) {
            cartId = cartDetail.getCart_id();
            cartItems = cartDetail.getCart_items();
            cartPriceDetail = cartDetail.getPrice_detail();

            if (cartItems.size() > 0) {
                cartAdapter = new JobCardOrderAdapter(cartItems, context);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                autoOrderRecycler.setLayoutManager(linearLayoutManager);
                autoOrderRecycler.setAdapter(cartAdapter);
                // Subtotal and grand total are read from the cart's price_detail, so a cart with
                // items must also carry a price detail.
                cartSubTotalText.setText(context.getString(R.string.sub_total) + " ₹ " + cartPriceDetail.getSub_total());
                cartGrandTotalText.setText(context.getString(R.string.grand_total) + " ₹ " + cartPriceDetail.getTotal());

                cartItemHeadingText.setVisibility(View.VISIBLE);
                cartItemsSummaryCard.setVisibility(View.VISIBLE);
                autoOrderRecycler.setVisibility(View.VISIBLE);
            } else {
                cartItemHeadingText.setVisibility(View.GONE);
                cartItemsSummaryCard.setVisibility(View.GONE);
            }
        } else {
            // With no cart detail, cartId becomes "", and the place-order button then shows the
            // no-cart message instead of starting a request.
            cartId = "";
        }

        // Only the ordered-items card is toggled here. The list itself is passed to
        // OrderedItemListDialog when its heading is tapped.
        if (orderedItems.size() > 0) {
            orderedItemsSummaryCard.setVisibility(View.VISIBLE);
        } else {
            orderedItemsSummaryCard.setVisibility(View.GONE);
        }

        // Read-only mode runs last so that it overrides the cart visibility set above. It hides
        // the add, update, close, status and back controls and the cart, and disables both
        // spinners and all four charge edits.
        if(isViewPdi || "1".equalsIgnoreCase(isEditable)){
            addPartsButton.setVisibility(View.GONE);
            updatePriceButton.setVisibility(View.GONE);
            closeJobCardButton.setVisibility(View.GONE);
            statusSpinner.setVisibility(View.GONE);
            prevImageView.setVisibility(View.GONE);
            backText.setVisibility(View.GONE);

            autoOrderRecycler.setVisibility(View.GONE);
            cartItemsSummaryCard.setVisibility(View.GONE);
            selectStatusText.setVisibility(View.GONE);
            pdiSuggestionText.setVisibility(View.GONE);

            internalChargeSpinner.setEnabled(false);
            externalChargeSpinner.setEnabled(false);
            internalLabourChargeEdit.setEnabled(false);
            externalLabourChargeEdit.setEnabled(false);
            internalLabourCommentEdit.setEnabled(false);
            externalLabourCommentEdit.setEnabled(false);
        }
    }

    /**
     * Branches on the id of the tapped view. Each action that needs the server checks
     * AppUtils.isNetworkAvailable first and shows the internet-check toast when it returns false.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prevImageViewButton:
                ServiceDetailsFragment.previousPage();
                break;
            case R.id.addPartsButton:
                showAddPartDialog("");
                break;
            // Place order runs only for a cartId that is non-empty, not the string "null" and not
            // null. Otherwise it shows the no-cart message as both a toast and a Snackbar.
            case R.id.placeOrderButton:
                if (!"".equalsIgnoreCase(cartId) && !"null".equalsIgnoreCase(cartId) && cartId != null) {
                    if (AppUtils.isNetworkAvailable()) {
                        new PlaceOrderTask(cartId).execute();
                    } else {
                        AppUtils.showToast(context, context.getString(R.string.internet_check));
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.no_cart_found_message), Toast.LENGTH_SHORT).show();
                    Snackbar.make(drawerLayout, getString(R.string.no_cart_found_message), Snackbar.LENGTH_SHORT).show();
                }
                break;
            // Checks the charge inputs before sending them. A non-zero internal selection needs an
            // amount of at least 1, and position 5 (Others) also needs a comment. A preset option
            // has already written its key, such as "300.00", into the amount edit, so it passes
            // the amount check.
            case R.id.updatePriceButton:
                Boolean passChecks = true;

                if(internalChargeSpinner.getSelectedItemPosition()!=0){
                    String internalChargeAmount = internalLabourChargeEdit.getText().toString().trim();
                    String internalSpareParts = internalLabourCommentEdit.getText().toString().trim();
                    // The empty test comes before parseDouble, so a blank amount is reported as an
                    // invalid price rather than parsed.
                    if ("".equalsIgnoreCase(internalChargeAmount) || internalChargeAmount == null || Double.parseDouble(internalChargeAmount) < 1) {
                        internalLabourChargeEdit.setError(context.getString(R.string.invalid_price));
                        internalLabourChargeEdit.requestFocus();
                        passChecks = false;
                    }else if(internalChargeSpinner.getSelectedItemPosition() == 5) {
                        if ("".equalsIgnoreCase(internalSpareParts) || "null".equalsIgnoreCase(internalSpareParts) || internalSpareParts == null) {
                            internalLabourCommentEdit.setError(context.getString(R.string.comment_required));
                            internalLabourCommentEdit.requestFocus();
                            passChecks = false;
                        }
                    }
                }

                // The external charge is only checked when the internal charge passed.
                if(passChecks && externalChargeSpinner.getSelectedItemPosition()!=0){
                    // Every external category other than "Select.." needs an amount of at least 1
                    // and a comment. For example, "Machine Work" with 250 and a blank comment
                    // fails on the comment.
                    String externalChargeAmount = externalLabourChargeEdit.getText().toString().trim();
                    String externalChargeComment = externalLabourCommentEdit.getText().toString().trim();
                    if ("".equalsIgnoreCase(externalChargeAmount) || externalChargeAmount == null || Double.parseDouble(externalChargeAmount) < 1) {
                        externalLabourChargeEdit.setError(context.getString(R.string.invalid_price));
                        externalLabourChargeEdit.requestFocus();
                        passChecks = false;
                    } else if("".equalsIgnoreCase(externalChargeComment) || externalChargeComment == null ) {
                        externalLabourCommentEdit.setError(context.getString(R.string.comment_required));
                        externalLabourCommentEdit.requestFocus();
                        passChecks = false;
                    }

                }

                // partsMode true without statusMode makes SubmitPdiTask send the labour and misc
                // charge fields instead of a part.
                if (passChecks) {
                    if (AppUtils.isNetworkAvailable()) {
                        new SubmitPdiTask(serviceId, true).execute();
                    } else {
                        AppUtils.showToast(context, context.getString(R.string.internet_check));
                    }
                }

                break;

            case R.id.viewOrderedItemsHeading:
                // The ordered items are shown in a dialog that is stretched to fill the screen.
                Dialog orderListDialog = new OrderedItemListDialog(context, orderedItems);
                orderListDialog.show();
                orderListDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                break;

            // partsMode and statusMode both true make SubmitPdiTask send the selected status with
            // latitude and longitude. If Close is selected and the reply succeeds, the screen is
            // replaced by ServiceRequestFragment.
            case R.id.buttonCloseJobCard:
                if (AppUtils.isNetworkAvailable()) {
                    new SubmitPdiTask(serviceId, true, true).execute();
                } else {
                    AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
                }

                break;
        }
    }

    /**
     * Posts the cart id to the auto-cart place-order endpoint with the stored customer token. It
     * shows the server's message, and when the first element of a JSON-array reply has status 1 it
     * hides the cart views.
     */
    private final class PlaceOrderTask extends AsyncTask<Object, Void, ApiResponseModel> {
        private String cartId;

        public PlaceOrderTask(String cartId) {
            this.cartId = cartId;
        }

        @Override
        protected void onPreExecute() {
            progressHelper.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Object[] params) {
            // All double quotes are removed from the stored token before it is used for the
            // request.
            String customerToken = AppUtils.getPrefString("customertoken").replaceAll("\"", "");

            ApiResponseModel response = new ApiResponseModel();
            JSONObject requestJson = new JSONObject();

            HttpURLConnection ucon = null;
            try {
                requestJson.put("cartId", cartId);

                Log.i(TAG, "RequestJson: " + requestJson.toString());

                // The request body is produced from requestJson by AppUtils.toQueryString and sent
                // with the JSON content type given here.
                ucon = AppUtils.openHttpConnection("POST", "https://www.parts-service.example/rest/V1/spare-parts/auto-cart-place-order", customerToken,
                        "application/json; charset=UTF-8", AppUtils.toQueryString(requestJson));

                response.statusCode = ucon.getResponseCode();

                // A 200 response reads the input stream, and any other code reads the error
                // stream. An error status therefore still hands its body to onPostExecute for
                // parsing.
                response.message =
                        ucon.getResponseCode() == HttpURLConnection.HTTP_OK ? AppUtils.readStreamToString(ucon.getInputStream()) : AppUtils.readStreamToString(ucon.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException cte) {
                cte.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                response.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException ignored) {
                ignored.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                response.message = String.valueOf(ignored.getMessage());
            } finally {
                if (ucon != null) {
                    ucon.disconnect();
                }
            }
            return response;
        }

        /**
         * Dismisses the progress dialog before the context check, so the spinner closes even when
         * the fragment has already detached and no view is updated.
         */
        @Override
        protected void onPostExecute(ApiResponseModel response) {
            super.onPostExecute(response);
            progressHelper.dismiss();
            if (context == null) {
                return;
            }
            Object json = null;
            if (response != null) {
                try {
                    // The body is not parsed for 504 and 401. Any other body that fails to parse
                    // falls through to the generic bad-request toast at the end.
                    json = (response.statusCode.intValue() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || response.statusCode.intValue() == HttpURLConnection.HTTP_UNAUTHORIZED) ? JSONObject.NULL : new JSONTokener(response.message).nextValue();

                    Log.i(TAG, "statusCode: " + response.statusCode.toString());
                    Log.i(TAG, "message: " + response.message.toString());
                    Log.i(TAG, "json: " + json.toString());


                    if (response.statusCode.intValue() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (response.statusCode.intValue() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    // A JSON object reply is taken as a message-only result. Its "message" is
                    // shown as a Snackbar and a toast, and getString throws when the key is
                    // absent, which leads to the bad-request toast.
                    if (json instanceof JSONObject) {
                        JSONObject message = new JSONObject(response.message);
                        String messageText = message.getString("message");

                        Snackbar.make(drawerLayout, messageText, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, messageText, Toast.LENGTH_LONG).show();
                        return;

                    } else if (json instanceof JSONArray) {

                        // For an array reply only the first element is read. A missing message or
                        // status defaults to "" or 0, so nothing is hidden.
                        JSONArray jsonArray = new JSONArray(response.message);
                        JSONObject checkMessage = jsonArray.getJSONObject(0);

                        String message = checkMessage.optString("message");
                        int status = checkMessage.optInt("status");

                        AppUtils.showToast(context.getApplicationContext(), message);
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_LONG).show();

                        // Status 1 means the order was placed, so the cart views are hidden. They
                        // stay hidden until a refreshViews call sees a cart with items again.
                        if (status == 1) {
                            cartItemsSummaryCard.setVisibility(View.GONE);
                            autoOrderRecycler.setVisibility(View.GONE);
                            cartItemHeadingText.setVisibility(View.GONE);
                        }
                        return;
                    } else {

                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            } else if (response != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts to the PDI endpoint in one of three modes chosen by the constructor. The plain
     * constructor sends partJson as one part. partsMode alone sends the charge fields. partsMode
     * with statusMode sends the status and location. statusMode is only consulted when partsMode
     * is true.
     */
    final class SubmitPdiTask extends AsyncTask<Object, Void, ApiResponseModel> {
        private String serviceId;
        private Boolean partsMode = false, statusMode = false;

        public SubmitPdiTask(String serviceId) {
            this.serviceId = serviceId;
        }

        public SubmitPdiTask(String serviceId, Boolean partsMode) {
            this.serviceId = serviceId;
            this.partsMode = partsMode;
        }

        public SubmitPdiTask(String serviceId, Boolean partsMode, Boolean statusMode) {
            this.serviceId = serviceId;
            this.partsMode = partsMode;
            this.statusMode = statusMode;
        }

        @Override
        protected void onPreExecute() {

            progressHelper.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Object[] params) {
            // As in the other tasks, quotes are removed from the stored token before the request.
            String customerToken = AppUtils.getPrefString("customertoken").replaceAll("\"", "");

            ApiResponseModel response = new ApiResponseModel();
            JSONObject requestJson = new JSONObject();
            JSONObject partsData = new JSONObject();
            JSONArray partsJsonArray = new JSONArray();

            HttpURLConnection ucon = null;
            try {
                // The payload is read from the fields and widgets when doInBackground runs, not
                // when the task is constructed. partJson and the spinner positions must therefore
                // hold their values until the task starts.
                if (!partsMode) {
                    partsJsonArray.put(partJson);
                    partsData.put("parts", partsJsonArray);
                } else {
                    // Latitude and longitude are sent as strings, for example "0.0" when the
                    // arguments had none. time_to_fix is always empty, and status is the key at
                    // the spinner's position, "0" for Open and "1" for Close.
                    if(statusMode){
                        partsData.put("lat", ""+latitude);
                        partsData.put("long", ""+longitude);
                        partsData.put("time_to_fix", "");

                        partsData.put("status", ""+statusOptions.get(statusSpinner.getSelectedItemPosition()).getKey());
                    } else {
                        // With "Select.." the misc charge is sent empty and no comment is sent.
                        // Otherwise the amount and comment are sent exactly as typed.
                        if (externalChargeSpinner.getSelectedItemPosition() == 0) {
                            partsData.put("misc_charge", "");
                        } else {
                            partsData.put("misc_charge", externalLabourChargeEdit.getText().toString().trim());
                            partsData.put("misc_charge_comment", externalLabourCommentEdit.getText().toString().trim());
                        }

                        partsData.put("labour_charge", internalLabourChargeEdit.getText().toString().trim());
                        partsData.put("labour_charge_comment", internalLabourCommentEdit.getText().toString().trim());
                        // The selected external key is always sent, so "Select.." goes out as "0".
                        // refreshViews later maps that back to position 0.
                        partsData.put("misc_charge_type", ""+externalChargeOptions.get(externalChargeSpinner.getSelectedItemPosition()).getKey());
                    }

                }

                // Every mode uses the same envelope: {"srid": serviceId, "parts_data": {...}}.
                requestJson.put("srid", serviceId);
                requestJson.put("parts_data", partsData);

                Log.i(TAG, "RequestJson: " + requestJson.toString());

                ucon = AppUtils.openHttpConnection("POST", "https://www.parts-service.example/rest/V1/service-request-pdi", customerToken,
                        "application/json; charset=UTF-8", AppUtils.toQueryString(requestJson));

                response.statusCode = ucon.getResponseCode();

                response.message =
                        ucon.getResponseCode() == HttpURLConnection.HTTP_OK ? AppUtils.readStreamToString(ucon.getInputStream()) : AppUtils.readStreamToString(ucon.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException cte) {
                cte.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                response.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException ignored) {
                ignored.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                response.message = String.valueOf(ignored.getMessage());
            } finally {
                if (ucon != null) {
                    ucon.disconnect();
                }
            }
            return response;
        }

        /**
         * An array reply's first element is mapped to OpenJobCardMainModel. Its error, when
         * non-empty, goes to a Snackbar and its message to a toast. On status 1 a close with Close
         * selected leaves the screen, and every other success replaces jobParts and cartDetail and
         * refreshes. orderedItems is left as it was.
         */
        @Override
        protected void onPostExecute(ApiResponseModel response) {
            super.onPostExecute(response);
            progressHelper.dismiss();
            if (context == null) {
                return;
            }
            Object json = null;
            if (response != null) {
                try {
                    // The body is not parsed for 504 and 401. Any other body that fails to parse
                    // falls through to the generic bad-request toast at the end.
                    json = (response.statusCode.intValue() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || response.statusCode.intValue() == HttpURLConnection.HTTP_UNAUTHORIZED) ? JSONObject.NULL : new JSONTokener(response.message).nextValue();

                    Log.i(TAG, "statusCode: " + response.statusCode.toString());
                    Log.i(TAG, "message: " + response.message.toString());
                    Log.i(TAG, "json: " + json.toString());


                    if (response.statusCode.intValue() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (response.statusCode.intValue() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    if (json instanceof JSONObject) {
                        JSONObject message = new JSONObject(response.message);
                        String messageText = message.getString("message");

                        Snackbar.make(drawerLayout, messageText, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, messageText, Toast.LENGTH_LONG).show();
                        return;

                    } else if (json instanceof JSONArray) {

                        JSONArray jsonArray = new JSONArray(response.message);
                        JSONObject checkMessage = jsonArray.getJSONObject(0);

                        new JsonHelper<OpenJobCardMainModel>();
                        openJobCard = JsonHelper.fromJson(checkMessage.toString(), OpenJobCardMainModel.class);

                        String message = openJobCard.getMessage();
                        String snackMessage = openJobCard.getError();
                        int status = openJobCard.getStatus();

                        if (!"".equalsIgnoreCase(snackMessage) && snackMessage != null) {
                            Snackbar.make(drawerLayout, snackMessage, Snackbar.LENGTH_SHORT).show();
                        }

                        AppUtils.showToast(context, message);

                        if (status == 1) {

                            // Position 1 is Close. Closing with Close selected pops this screen
                            // and opens ServiceRequestFragment. A status-mode reply with Open
                            // selected, or any parts or charge update, takes the refresh branch
                            // instead.
                            if(statusSpinner.getSelectedItemPosition()>0 && statusMode){
                                getActivity().getSupportFragmentManager().popBackStack();
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ServiceRequestFragment()).addToBackStack(ServiceRequestFragment.class.getName()).commit();
                            } else{
                                // The reply's job parts and cart replace the models, and
                                // refreshViews rebuilds both lists and all the price texts from
                                // them.
                                jobParts = openJobCard.getJob_parts();
                                cartDetail = openJobCard.getCart_detail();
                                refreshViews();
                            }
                        }
                        return;
                    } else {

                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            } else if (response != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the service request id and one job part id to the remove-part endpoint. On status 1 it
     * replaces jobParts, cartDetail and orderedItems from the reply, so the ordered-items card can
     * also change.
     */
    final class RemovePartTask extends AsyncTask<Object, Void, ApiResponseModel> {

        private String srid;
        private String jobPartId;

        public RemovePartTask(String srid, String jobPartId) {
            this.srid = srid;
            this.jobPartId = jobPartId;
        }

        @Override
        protected void onPreExecute() {
            progressHelper.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Object[] params) {
            String customerToken = AppUtils.getPrefString("customertoken").replaceAll("\"", "");

            ApiResponseModel response = new ApiResponseModel();
            JSONObject requestJson = new JSONObject();

            HttpURLConnection ucon = null;
            try {
                // The body carries only srid and job_part_id. The row's id comes from the
                // adapter's delete listener.
                requestJson.put("srid", srid);
                requestJson.put("job_part_id", jobPartId);

                Log.i(TAG, "RequestJson: " + requestJson.toString());

                ucon = AppUtils.openHttpConnection("POST", "https://www.parts-service.example/rest/V1/service-remove-job-part", customerToken,
                        "application/json; charset=UTF-8", AppUtils.toQueryString(requestJson));

                response.statusCode = ucon.getResponseCode();

                response.message =
                        ucon.getResponseCode() == HttpURLConnection.HTTP_OK ? AppUtils.readStreamToString(ucon.getInputStream()) : AppUtils.readStreamToString(ucon.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException cte) {
                cte.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                response.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException ignored) {
                ignored.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                response.message = String.valueOf(ignored.getMessage());
            } finally {
                if (ucon != null) {
                    ucon.disconnect();
                }
            }
            return response;
        }

        /**
         * Uses the same reply handling as SubmitPdiTask, except that a success always refreshes
         * and also takes orderedItems from the reply.
         */
        @Override
        protected void onPostExecute(ApiResponseModel response) {
            super.onPostExecute(response);
            progressHelper.dismiss();
            if (context == null) {
                return;
            }
            Object json = null;
            if (response != null) {
                try {
                    // The body is not parsed for 504 and 401. Any other body that fails to parse
                    // falls through to the generic bad-request toast at the end.
                    json = (response.statusCode.intValue() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || response.statusCode.intValue() == HttpURLConnection.HTTP_UNAUTHORIZED) ? JSONObject.NULL : new JSONTokener(response.message).nextValue();

                    Log.i(TAG, "statusCode: " + response.statusCode.toString());
                    Log.i(TAG, "message: " + response.message.toString());
                    Log.i(TAG, "json: " + json.toString());


                    if (response.statusCode.intValue() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (response.statusCode.intValue() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    if (json instanceof JSONObject) {
                        JSONObject message = new JSONObject(response.message);
                        String messageText = message.getString("message");

                        Snackbar.make(drawerLayout, messageText, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, messageText, Toast.LENGTH_LONG).show();
                        return;

                    } else if (json instanceof JSONArray) {

                        JSONArray jsonArray = new JSONArray(response.message);
                        JSONObject checkMessage = jsonArray.getJSONObject(0);

                        new JsonHelper<OpenJobCardMainModel>();
                        openJobCard = JsonHelper.fromJson(checkMessage.toString(), OpenJobCardMainModel.class);

                        String message = openJobCard.getMessage();
                        String snackMessage = openJobCard.getError();
                        int status = openJobCard.getStatus();

                        if (!"".equalsIgnoreCase(snackMessage) && snackMessage != null) {
                            Snackbar.make(drawerLayout, snackMessage, Snackbar.LENGTH_SHORT).show();
                        }

                        AppUtils.showToast(context.getApplicationContext(), message);

                        if (status == 1) {
                            jobParts = openJobCard.getJob_parts();
                            cartDetail = openJobCard.getCart_detail();
                            orderedItems = openJobCard.getOrdered_items();

                            refreshViews();
                        }
                        return;
                    } else {

                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            } else if (response != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Binds the job part rows. The delete icon starts RemovePartTask for that row's id. The edit
     * icon opens a prefilled dialog whose submit sends the part through the same partJson path as
     * the add dialog. This adapter's own context field hides the fragment's, so the fragment's is
     * reached as PdiFragment2.this.context.
     */
    public final class PartListAdapter extends RecyclerView.Adapter {

        /**
         * Empty until the constructor replaces it. refreshViews passes in jobPartItems itself, so
         * clearing that list also empties this adapter.
         */
        List<JobPartItemModel> items = Collections.emptyList();
        Context context;

        public final class PartViewHolder extends RecyclerView.ViewHolder {
            ImageView partImage, editIcon, deleteIcon;
            TextView partNumberText, partNameText, partQtyText, partPriceText, partTotalText;

            public PartViewHolder(View itemView) {
                super(itemView);
                partImage = itemView.findViewById(R.id.sparePartImageView);
                partNumberText = itemView.findViewById(R.id.partSerialNumberTextView);
                partNameText = itemView.findViewById(R.id.partNameTextView);
                partQtyText = itemView.findViewById(R.id.partQuantityTextView);
                partPriceText = itemView.findViewById(R.id.partPriceTextView);
                partTotalText = itemView.findViewById(R.id.partTotalTextView);
                editIcon = itemView.findViewById(R.id.editIcon);
                deleteIcon = itemView.findViewById(R.id.deleteIcon);
            }
        }

        public PartListAdapter(List<JobPartItemModel> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_jobcard_total_items, parent, false);
            return new PartViewHolder(itemView);
        }

        /**
         * Fills one row from items at this position. The image, number, name, quantity, price and
         * subtotal are shown as the model gives them, with the quantity and amount labels and the
         * rupee sign added in front.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PartViewHolder viewHolder = (PartViewHolder) holder;
            // The placeholder image shows while the image loads and also when loading fails.
            Picasso.get().load(items.get(position).getPart_image())
                    .placeholder(R.drawable.placeholder_escort)
                    .error(R.drawable.placeholder_escort)
                    .into(viewHolder.partImage, null);

            viewHolder.partNumberText.setText(items.get(position).getPart_number());
            viewHolder.partNameText.setText((items.get(position).getPart_name()));
            viewHolder.partQtyText.setText(context.getString(R.string.qty) + " " + items.get(position).getQty());
            viewHolder.partPriceText.setText(context.getString(R.string.amt) + " ₹ " + items.get(position).getPrice());
            viewHolder.partTotalText.setText(context.getString(R.string.total) + " ₹ " + items.get(position).getSub_total());

            // The listener captures the position at bind time and reads the row id when it is
            // tapped.
            viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isNetworkAvailable()) {
                        new RemovePartTask(serviceId, items.get(position).getId()).execute();
                    } else {
                        AppUtils.showToast(context, context.getString(R.string.internet_check));
                    }
                }
            });

            viewHolder.editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A row can be edited only if its is_editable is "1". Its fields are read from
                    // jobPartItems, which is the same list as items when the adapter was created
                    // by refreshViews.
                    Boolean isEditable = "1".equals(jobPartItems.get(position).getIs_editable());

                    String partNumber = items.get(position).getPart_number();
                    String partName = jobPartItems.get(position).getPart_name();
                    String partQty = jobPartItems.get(position).getQty();
                    String partPrice = jobPartItems.get(position).getPrice();

                    // The dialog is built with the fragment's context and activity inflater, and
                    // partNumberEdit is taken over from the add dialog for this one.
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(PdiFragment2.this.context);
                    LayoutInflater inflater = PdiFragment2.this.getActivity().getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.dialog_edit_part_details, null);
                    builder.setView(dialogView);

                    TextView submitButton = dialogView.findViewById(R.id.submitButton);
                    TextView cancelButton = dialogView.findViewById(R.id.cancelButton);
                    partNumberEdit = dialogView.findViewById(R.id.partNumberEditText);
                    EditText otherPartName = dialogView.findViewById(R.id.otherPartName);
                    EditText otherPartQty = dialogView.findViewById(R.id.otherPartQty);
                    EditText otherPartPrice = dialogView.findViewById(R.id.otherPartPrice);

                    if (!"".equalsIgnoreCase(partNumber) && partNumber != null) {
                        partNumberEdit.setText(partNumber);
                    }

                    if (!"".equalsIgnoreCase(partName) && partName != null) {
                        otherPartName.setText(partName);
                    }

                    if (!"".equalsIgnoreCase(partQty) && partQty != null) {
                        otherPartQty.setText(partQty);
                    }

                    if (!"".equalsIgnoreCase(partPrice) && partPrice != null) {
                        otherPartPrice.setText(partPrice);
                    }

                        // The name edit is enabled only for a row marked editable, while the price
                        // edit is always enabled. The enabled state of the part number and
                        // quantity edits is not changed here.
                        if(isEditable){
                            otherPartName.setEnabled(true);
                        }

                        otherPartPrice.setEnabled(true);

                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    // The edit submit applies the quantity ≥ 1 and price ≥ 1 rules to every part,
                    // and requires a name only for part numbers containing "OTHER". So, unlike the
                    // add dialog, a catalogue part with price "0" is rejected here.
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The fragment's context is taken once here so that every message in
                            // this handler uses it.
                            Context fragmentContext = PdiFragment2.this.context;

                            String partNumber = partNumberEdit.getText().toString().trim();
                            String partName = otherPartName.getText().toString().trim();
                            String partQty = otherPartQty.getText().toString().trim();
                            String partPrice = otherPartPrice.getText().toString().trim();

                            if ("".equalsIgnoreCase(partNumber) || partNumber == null) {
                                partNumberEdit.requestFocus();
                                partNumberEdit.setError(fragmentContext.getString(R.string.part_number_required));
                                Toast.makeText(fragmentContext, fragmentContext.getString(R.string.part_number_required), Toast.LENGTH_SHORT).show();
                                Snackbar.make(drawerLayout, fragmentContext.getResources().getString(R.string.part_number_required), Snackbar.LENGTH_SHORT).show();
                            } else {

                                if (partNumber.contains("OTHER") && partName.length() <= 0) {
                                    otherPartName.setError(fragmentContext.getString(R.string.missing_data));
                                    otherPartName.requestFocus();
                                    Toast.makeText(fragmentContext, fragmentContext.getString(R.string.missing_data), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (partQty.length() <= 0) {
                                    otherPartQty.setError(fragmentContext.getString(R.string.missing_data));
                                    otherPartQty.requestFocus();
                                    Toast.makeText(fragmentContext, fragmentContext.getString(R.string.missing_data), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (Integer.parseInt(partQty) <= 0) {
                                    otherPartQty.setError(fragmentContext.getString(R.string.mininum_quantity_required));
                                    otherPartQty.requestFocus();
                                    Toast.makeText(fragmentContext, fragmentContext.getString(R.string.mininum_quantity_required), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (partPrice.length() <= 0) {
                                    otherPartPrice.setError(fragmentContext.getString(R.string.missing_data));
                                    otherPartPrice.requestFocus();
                                    Toast.makeText(fragmentContext, fragmentContext.getString(R.string.missing_data), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (Double.parseDouble(partPrice) < 1) {
                                    otherPartPrice.setError(fragmentContext.getString(R.string.invalid_price));
                                    otherPartPrice.requestFocus();
                                    Toast.makeText(fragmentContext, fragmentContext.getString(R.string.invalid_price), Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // partJson is rebuilt with every non-empty field, so an edited
                                // catalogue part sends its name, quantity and price as well. It
                                // then goes out through the same SubmitPdiTask without partsMode
                                // that the add dialog uses.
                                try {
                                    partJson = new JSONObject();
                                    partJson.put("part_number", partNumber);
                                    if (!"".equalsIgnoreCase(partName) && partName != null) {
                                        partJson.put("part_name", partName);
                                    }
                                    if (!"".equalsIgnoreCase(partQty) && partQty != null) {
                                        partJson.put("qty", partQty);
                                    }
                                    if (!"".equalsIgnoreCase(partPrice) && partPrice != null) {
                                        partJson.put("price", partPrice);
                                    }


                                } catch (JSONException jsonError) {
                                    jsonError.printStackTrace();
                                    Toast.makeText(fragmentContext, "Unable to build json data!", Toast.LENGTH_SHORT).show();
                                }

                                if (AppUtils.isNetworkAvailable()) {
                                    new SubmitPdiTask(serviceId).execute();
                                } else {
                                    AppUtils.showToast(fragmentContext, fragmentContext.getString(R.string.internet_check));
                                }

                                dialog.dismiss();
                            }
                        }
                    });

                    // Replaces the shared dialog reference, so this dialog's cancel and submit
                    // listeners dismiss this one.
                    dialog = builder.create();
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });

            // In read-only mode the row's edit and delete icons are hidden after their listeners
            // have been attached.
            if(isViewPdi || "1".equalsIgnoreCase(isEditable)){
                viewHolder.editIcon.setVisibility(View.GONE);
                viewHolder.deleteIcon.setVisibility(View.GONE);
            }

        }

        /**
         * The row count is the current size of items. It drops to zero when refreshViews clears
         * the shared list before rebinding.
         */
        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}

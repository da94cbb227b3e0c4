/*
 * Shows one job card read-only. It takes an OpenJobCardMainModel from the fragment's arguments,
 * looks up its views and builds fixed labour-charge spinner options in onCreateView. onViewCreated
 * then hides the editing controls, disables every input and fills the fields from the model's
 * detail, parts, cart and ordered-item parts. Parts go through JobPartsAdapter into one
 * RecyclerView and cart items through JobCardOrderAdapter into another, and each summary is shown
 * only when its list has entries. Stored charges are mapped back to spinner positions, so the
 * option order built in onCreateView and the switch in onViewCreated must stay in step.
 */
package in.aldabex.projectofficer.jobCard;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.KeyValueModel;
import in.aldabex.projectofficer.common.utils.KeyValueSpinnerAdapter;
import in.aldabex.projectofficer.pdi.JobCardCartDetailModel;
import in.aldabex.projectofficer.pdi.JobCardCartItemModel;
import in.aldabex.projectofficer.pdi.JobCard_CartPriceDetailModel;
import in.aldabex.projectofficer.pdi.JobPartItemModel;
import in.aldabex.projectofficer.pdi.JobPartOtherModel;
import in.aldabex.projectofficer.pdi.JobPartsMainModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * Fragment for Job Card Detail
 */
public class JobCardDetailFragment extends Fragment {

    private static final String TAG = "l";

    private View rootView;
    private JobPartsAdapter partsAdapter;
    private JobCardOrderAdapter cartAdapter;
    private AppCompatSpinner meterWorkingSpinner, internalLabourSpinner, externalLabourSpinner, fuelLevelSpinner;
    private EditText jobCardDate, jobType, meter, serviceNumber, lastMeter, couponNumber, internalLabourCharge, internalLabourComment, externalLabourCharge, externalLabourComment;
    private TextView autoCartItemHeading, cartSubTotal, cartGrandTotal, addPartsButton;
    TextView updatePriceButton, totalAmount, labourChargePrice, miscChargePrice, grandTotalPrice, shareButton;
    ImageView prevButton, nextButton;
    private RecyclerView partListRecycler, autoOrderRecycler;
    CardView partsSummary, cartItemsSummary, orderedItemsSummary;
    /**
     * Replaced in onCreateView by the parcelable stored under "open_job_card_detail_data" when
     * arguments exist; otherwise this empty model is what onViewCreated reads.
     */
    private OpenJobCardMainModel openJobCard = new OpenJobCardMainModel();
    /**
     * These three are overwritten in onViewCreated by the matching parts of openJobCard and may
     * become null there, which is why each is checked before use.
     */
    private JobCardDetailRepairModel jobCardDetail = new JobCardDetailRepairModel();
    private JobPartsMainModel jobParts = new JobPartsMainModel();
    private JobCardCartDetailModel cartDetail = new JobCardCartDetailModel();
    /**
     * Cleared and then replaced by the model's item list in onViewCreated; its size alone decides
     * whether the parts summary content is shown.
     */
    private ArrayList<JobPartItemModel> partItems = new ArrayList<>();
    private JobPartOtherModel partOthers = new JobPartOtherModel();
    private ArrayList<JobCardCartItemModel> cartItems = new ArrayList<>();
    private JobCard_CartPriceDetailModel cartPriceDetail = new JobCard_CartPriceDetailModel();

    /**
     * Keys are charge amounts and labels are categories. onViewCreated selects by position, so
     * this order must hold: 0 placeholder, 1 to 4 the amounts 300, 500, 700 and 1000, and 5
     * Others.
     */
    private ArrayList<KeyValueModel> internalLabourOptions = new ArrayList<>();
    /**
     * Each key repeats its label, so onViewCreated can find a stored misc charge type by matching
     * key text alone.
     */
    private ArrayList<KeyValueModel> externalLabourOptions = new ArrayList<>();
    private KeyValueSpinnerAdapter internalLabourAdapter, externalLabourAdapter;

    LinearLayout otpLayout;
    TextView viewOrderedItemsHeading,shareEstimateHeading;
    View partsSummaryContent;

    /**
     * Read by the click listener on the ordered-items heading at click time, not when the listener
     * is set.
     */
    ArrayList<JobCardCartItemModel> orderedItems = new ArrayList<>();
    /**
     * Filled from the parts model in onViewCreated and used both for the labour price text and for
     * choosing the internal labour spinner position.
     */
    private String labourCharge = "";
    /**
     * Set in onAttach and cleared in onDetach; the spinner adapters, list adapters, string lookups
     * and ordered-items dialog all take this Context.
     */
    Context context;

    /**
     * The bundle should carry the job card parcelable under "open_job_card_detail_data", which is
     * the key onCreateView reads.
     */
    public static JobCardDetailFragment newInstance(final Bundle args) {
        final JobCardDetailFragment f = new JobCardDetailFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_job_detail, container, false);

        meterWorkingSpinner = rootView.findViewById(R.id.meterWorkingSpinner);
        fuelLevelSpinner = rootView.findViewById(R.id.fuelLevelSpinner);
        jobCardDate = rootView.findViewById(R.id.jobCardDateEditText);
        jobType = rootView.findViewById(R.id.jobTypeEditText);
        meter = rootView.findViewById(R.id.meterEditText);
        serviceNumber = rootView.findViewById(R.id.serviceNumberEditText);
        lastMeter = rootView.findViewById(R.id.lastMeterEditText);
        couponNumber = rootView.findViewById(R.id.couponNumberEditText);
        autoCartItemHeading = rootView.findViewById(R.id.autoCartItemheading);

        partsSummary = rootView.findViewById(R.id.itemPartsSummary);
        partsSummaryContent = rootView.findViewById(R.id.jobPartItemSummaryContent);
        internalLabourSpinner = rootView.findViewById(R.id.labourChargeInternalSpinner);
        externalLabourSpinner = rootView.findViewById(R.id.labourChargeExternalSpinner);
        internalLabourCharge = rootView.findViewById(R.id.internalLabourChargeEditText);
        internalLabourComment = rootView.findViewById(R.id.internalLabourCommentEditText);
        externalLabourCharge = rootView.findViewById(R.id.externalLabourChargeEditText);
        externalLabourComment = rootView.findViewById(R.id.externalLabourCommentEditText);

        updatePriceButton = rootView.findViewById(R.id.updatePriceButton);
        totalAmount = rootView.findViewById(R.id.totalAmountPriceTextView);
        labourChargePrice = rootView.findViewById(R.id.labourChargePriceTextView);
        miscChargePrice = rootView.findViewById(R.id.labourCharge2PriceTextView);
        grandTotalPrice = rootView.findViewById(R.id.grandTotalPriceTextView);
        shareButton = rootView.findViewById(R.id.shareHappyCodeButton);
        otpLayout = rootView.findViewById(R.id.verifyOTPLinearLayout);

        cartItemsSummary = rootView.findViewById(R.id.cartItemsSummaryCardView);
        cartSubTotal = rootView.findViewById(R.id.cartSubTotalTextView);
        cartGrandTotal = rootView.findViewById(R.id.cartGrandTotalTextView);

        orderedItemsSummary = rootView.findViewById(R.id.orderedItemsSummaryCardView);
        viewOrderedItemsHeading = rootView.findViewById(R.id.viewOrderedItemsHeading);
        shareEstimateHeading = rootView.findViewById(R.id.shareEstimateHeading);
        addPartsButton = rootView.findViewById(R.id.addPartsButton);

        prevButton = rootView.findViewById(R.id.prevImageViewButton);
        nextButton = rootView.findViewById(R.id.nextImageViewButton);

        partListRecycler = rootView.findViewById(R.id.recyclerPartList);
        autoOrderRecycler = rootView.findViewById(R.id.recyclerAutoOrderList);

        // The fragment lifecycle runs onAttach before onCreateView, so context is already set when
        // the spinner adapters below receive it.
        internalLabourOptions = new ArrayList<>();
        KeyValueModel select = new KeyValueModel();
        select.setKey("0");
        select.setValue("Select..");
        KeyValueModel labourCharge1 = new KeyValueModel();
        labourCharge1.setKey("300.00");
        labourCharge1.setValue("Category-4");
        KeyValueModel labourCharge2 = new KeyValueModel();
        labourCharge2.setKey("500.00");
        labourCharge2.setValue("Category-3");
        KeyValueModel labourCharge3 = new KeyValueModel();
        labourCharge3.setKey("700.00");
        labourCharge3.setValue("Category-2");
        KeyValueModel labourCharge4 = new KeyValueModel();
        labourCharge4.setKey("1000.00");
        labourCharge4.setValue("Category 1");
        KeyValueModel labourChargeOther = new KeyValueModel();
        labourChargeOther.setKey("Others");
        labourChargeOther.setValue("Others");
        // Added by explicit index. The labour-charge switch in onViewCreated depends on these
        // positions: for example, a stored charge of 700.00 selects position 3, the Category-2
        // entry.
        internalLabourOptions.add(0,select);
        internalLabourOptions.add(1, labourCharge1);
        internalLabourOptions.add(2, labourCharge2);
        internalLabourOptions.add(3, labourCharge3);
        internalLabourOptions.add(4, labourCharge4);
        internalLabourOptions.add(5, labourChargeOther);
        internalLabourAdapter = new KeyValueSpinnerAdapter(context, internalLabourOptions);
        internalLabourSpinner.setAdapter(internalLabourAdapter);

        externalLabourOptions = new ArrayList<>();
        KeyValueModel selectExternal = new KeyValueModel();
        selectExternal.setKey("0");
        selectExternal.setValue("Select..");
        KeyValueModel labourChargeExternal1 = new KeyValueModel();
        labourChargeExternal1.setKey("Machine Work");
        labourChargeExternal1.setValue("Machine Work");
        KeyValueModel labourChargeExternal2 = new KeyValueModel();
        labourChargeExternal2.setKey("Dent/Paint");
        labourChargeExternal2.setValue("Dent/Paint");
        KeyValueModel labourChargeExternalOthers = new KeyValueModel();
        labourChargeExternalOthers.setKey("Others");
        labourChargeExternalOthers.setValue("Others");
        // Position 0 is the placeholder with key "0", which onViewCreated selects when the misc
        // charge type is "0" or "0.00".
        externalLabourOptions.add(0,selectExternal);
        externalLabourOptions.add(1, labourChargeExternal1);
        externalLabourOptions.add(2, labourChargeExternal2);
        externalLabourOptions.add(3, labourChargeExternalOthers);
        externalLabourAdapter = new KeyValueSpinnerAdapter(context, externalLabourOptions);
        externalLabourSpinner.setAdapter(externalLabourAdapter);

        // With no arguments, openJobCard keeps its empty default model.
        Bundle data = getArguments();
        if (data != null) {
            openJobCard = data.getParcelable("open_job_card_detail_data");
        }
        return rootView;
    }

    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onDetach() { super.onDetach(); context = null; }

    /**
     * This screen is read-only. All editing controls are hidden and every input is disabled before
     * any data is filled in. It uses the views looked up in onCreateView() and the openJobCard read from getArguments().
     */
    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Initialization
        addPartsButton.setVisibility(View.GONE);
        autoCartItemHeading.setVisibility(View.GONE);
        updatePriceButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        otpLayout.setVisibility(View.GONE);
        autoOrderRecycler.setVisibility(View.GONE);

        // Hidden up front and shown again further down only when the cart has items.
        cartItemsSummary.setVisibility(View.GONE);

        prevButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);

        // Disable fields
        meterWorkingSpinner.setEnabled(false);
        jobCardDate.setEnabled(false);
        jobType.setEnabled(false);
        meter.setEnabled(false);
        serviceNumber.setEnabled(false);
        lastMeter.setEnabled(false);
        couponNumber.setEnabled(false);
        fuelLevelSpinner.setEnabled(false);

        internalLabourSpinner.setEnabled(false);
        externalLabourSpinner.setEnabled(false);
        internalLabourCharge.setEnabled(false);
        internalLabourComment.setEnabled(false);
        externalLabourCharge.setEnabled(false);
        externalLabourComment.setEnabled(false);

        // Needs the context stored by onAttach. It is null after onDetach() runs.
        shareEstimateHeading.setText(context.getResources().getString(R.string.spare_part_used_in_job_card));

        //Show Job Card Details
        jobCardDetail = openJobCard.getJobcard_detail();
        jobParts = openJobCard.getJob_parts();
        cartDetail = openJobCard.getCart_detail();

        if(jobCardDetail != null){
            // Calling equalsIgnoreCase on the literal tolerates a null argument, so null and empty
            // values are both skipped and the field is left as is.
            if (!"".equalsIgnoreCase(jobCardDetail.getJob_card_date()) && jobCardDetail.getJob_card_date() != null) {
                jobCardDate.setText(""+jobCardDetail.getJob_card_date());
            }
            if (!"".equalsIgnoreCase(jobCardDetail.getService_request_type_str()) && jobCardDetail.getService_request_type_str() != null) {
                jobType.setText(""+jobCardDetail.getService_request_type_str());
            }
            if (!"".equalsIgnoreCase(jobCardDetail.getService_no()) && jobCardDetail.getService_no() != null) {
                serviceNumber.setText(""+jobCardDetail.getService_no());
            }
            if (!"".equalsIgnoreCase(jobCardDetail.getCoupon_number()) && jobCardDetail.getCoupon_number() != null) {
                couponNumber.setText(""+jobCardDetail.getCoupon_number());
            }
            // Only a non-zero reading counts. An empty, null, "0" or "0.00" reading leaves the
            // meter field and spinner untouched, while a value such as "1520" selects position 2
            // of meterWorkingSpinner and shows the reading.
            if (!"".equalsIgnoreCase(jobCardDetail.getMeter_reading()) && jobCardDetail.getMeter_reading() != null  && !"0".equalsIgnoreCase(jobCardDetail.getMeter_reading()) && !"0.00".equalsIgnoreCase(jobCardDetail.getMeter_reading())) {
                meterWorkingSpinner.setSelection(2);
                meter.setText(""+jobCardDetail.getMeter_reading());
            }
            if (!"".equalsIgnoreCase(jobCardDetail.getLast_meter_reading()) && jobCardDetail.getLast_meter_reading() != null) {
                lastMeter.setText(""+jobCardDetail.getLast_meter_reading());
            }
            if (!"".equalsIgnoreCase(jobCardDetail.getFuel_level()) && jobCardDetail.getFuel_level() != null) {
                // The fuel level string is used directly as the spinner position, so it must parse
                // as an int inside the spinner's range; "3" selects the fourth entry.
                fuelLevelSpinner.setSelection(Integer.parseInt(jobCardDetail.getFuel_level()));
            }
        }

        //Parts Details List
        partItems.clear();
        // When jobParts is null, partItems stays the list just cleared, so the size check below
        // hides the parts summary content.
        if(jobParts != null){
            partItems = jobParts.getItem();
            partOthers = jobParts.getOthers();
        }

        //Cart Details
        cartItems.clear();
        // When cartDetail is null, cartItems stays the list just cleared, so the cart heading and
        // summary stay hidden.
        if(cartDetail != null){
            cartItems = cartDetail.getCart_items(); //Cart Items
            cartPriceDetail = cartDetail.getPrice_detail();
        }

        // Stays null when there are no part items, since it is assigned only inside the parts
        // branch.
        String misc_charge = null;

        //Check Part Items
        if(partItems.size() > 0){

            //Show Parts List
            partsAdapter = new JobPartsAdapter(partItems, context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            partListRecycler.setLayoutManager(layoutManager);
            partListRecycler.setAdapter(partsAdapter);

            String total_price = partOthers.getTotal();
            labourCharge = partOthers.getLabour_charge();
            String grand_total_price = partOthers.getGrand_total();
            misc_charge = partOthers.getMisc_charge();

            // Amounts arrive from the model as strings and are shown after the rupee sign
            // unchanged; nothing here recomputes the totals.
            totalAmount.setText("₹ "+total_price);
            labourChargePrice.setText("₹ "+labourCharge);
            miscChargePrice.setText("₹ "+misc_charge);
            grandTotalPrice.setText("₹ "+grand_total_price);

            // Select the internal labour category matching the charge
            switch (labourCharge+"") {
                // Appending "" turns a null charge into the text "null", because switching on a
                // null String would throw. "500" or "500.00" select position 2, Category-3. Null,
                // empty and any unlisted amount, such as "450.00", fall through to position 5,
                // Others.
                case "0":
                case "0.00":
                    internalLabourSpinner.setSelection(0);
                    break;
                case "300":
                case "300.00":
                    internalLabourSpinner.setSelection(1);
                    break;
                case "500":
                case "500.00":
                    internalLabourSpinner.setSelection(2);
                    break;
                case "700":
                case "700.00":
                    internalLabourSpinner.setSelection(3);
                    break;
                case "1000":
                case "1000.00":
                    internalLabourSpinner.setSelection(4);
                    break;
                case "null":
                case "":
                default:
                    internalLabourSpinner.setSelection(5);
                    break;
            }
            
            // The same "" append keeps the switch below from receiving null; "0" or "0.00" select
            // the placeholder and any other type is looked up by key.
            String miscChargeType = partOthers.getMisc_charge_type();
            switch (miscChargeType+"") {
                case "0":
                case "0.00":
                    externalLabourSpinner.setSelection(0);
                    break;
                default:
                    // position stays -1 when no key matches, and the spinner then keeps its
                    // current selection. A null type never matches, since equalsIgnoreCase(null)
                    // is false, while "dent/paint" finds index 2 because case is ignored.
                    int position = -1;
                    for (int i = 0 ; i < externalLabourOptions.size() ; i++) {
                        if (externalLabourOptions.get(i).getKey().toString().equalsIgnoreCase(miscChargeType)) {
                            position = i;
                            break;
                        }
                    }
                    if (position >= 0) {
                        externalLabourSpinner.setSelection(position);
                    }
            }

            // Each field is filled only when its value is not null, not empty and not the text
            // "null". The literal-first comparisons run safely on null before the explicit null
            // check.
            if (!"".equalsIgnoreCase(partOthers.getLabour_charge()) && !"null".equalsIgnoreCase(partOthers.getLabour_charge()) && partOthers.getLabour_charge() != null) {
                internalLabourCharge.setText(""+partOthers.getLabour_charge());
            }
            if (!"".equalsIgnoreCase(partOthers.getLabour_charge_comment()) && !"null".equalsIgnoreCase(partOthers.getLabour_charge_comment()) && partOthers.getLabour_charge_comment() != null) {
                internalLabourComment.setText(""+partOthers.getLabour_charge_comment());
            }
            if (!"".equalsIgnoreCase(misc_charge) && !"null".equalsIgnoreCase(misc_charge) && misc_charge != null) {
                externalLabourCharge.setText(misc_charge);
            }
            if (!"".equalsIgnoreCase(partOthers.getMisc_charge_comment()) && !"null".equalsIgnoreCase(partOthers.getMisc_charge_comment()) && partOthers.getMisc_charge_comment() != null) {
                externalLabourComment.setText(""+partOthers.getMisc_charge_comment());
            }
            // Only the content inside the card is toggled; the partsSummary card itself keeps its
            // layout visibility.
            partsSummaryContent.setVisibility(View.VISIBLE);
        }else{
            partsSummaryContent.setVisibility(View.GONE);
        }

        //Show Cart List
        if(cartItems.size() > 0){

            // cartPriceDetail is read without a null check, so a cart with items is expected to
            // carry its price detail.
            cartAdapter = new JobCardOrderAdapter(cartItems, context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            autoOrderRecycler.setLayoutManager(layoutManager);
            autoOrderRecycler.setAdapter(cartAdapter);

            String sub_total_amount = cartPriceDetail.getSub_total();
            String grand_total_amount = cartPriceDetail.getTotal();

            // Labels come from string resources through the attached Context, followed by the
            // rupee sign and the amount string.
            cartSubTotal.setText(context.getString(R.string.sub_total)+" ₹ "+sub_total_amount);
            cartGrandTotal.setText(context.getString(R.string.grand_total)+" ₹ "+grand_total_amount);

            // Undoes the hiding done at the start of this method, now that there are cart rows to
            // show.
            autoCartItemHeading.setVisibility(View.VISIBLE);
            cartItemsSummary.setVisibility(View.VISIBLE);
        }else{
            autoCartItemHeading.setVisibility(View.GONE);
            cartItemsSummary.setVisibility(View.GONE);
        }

        //Show Other Ordered Items
        orderedItems = openJobCard.getOrdered_items() ;
        // Used without a null check, so the model must supply a list, which may be empty.
        if(orderedItems.size() > 0){
            orderedItemsSummary.setVisibility(View.VISIBLE);
            viewOrderedItemsHeading.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The dialog receives the current context field and the whole orderedItems
                    // list.
                    OrderedItemListDialog dialog = new OrderedItemListDialog(context, orderedItems);
                    dialog.show();
                    // The size is set after show(), so the dialog window fills the screen's width
                    // and height.
                    dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                }
            });
        }else{
            orderedItemsSummary.setVisibility(View.GONE);
        }

    }

    /**
     * Binds each part item to a read-only row showing image, part number, name, quantity, unit
     * price and line total, with the edit and delete icons hidden. It is a non-static inner class,
     * so each instance holds a reference to the enclosing fragment, and it formats labels through
     * the Context passed to it.
     */
    public final class JobPartsAdapter  extends RecyclerView.Adapter<JobPartsAdapter.JobPartViewHolder> {
        /**
         * Starts empty and is then replaced by the constructor's list, which is kept as the same
         * object rather than copied.
         */
        List<JobPartItemModel> items = Collections.emptyList();
        Context context;

        public JobPartsAdapter(List<JobPartItemModel> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final JobPartViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Each row is inflated from open_jobcard_total_items without attaching it, because
            // RecyclerView attaches the row itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.open_jobcard_total_items, viewGroup, false);
            JobPartViewHolder jobPartViewHolder = new JobPartViewHolder(v);
            return jobPartViewHolder;
        }
        @Override
        public final void onBindViewHolder(JobPartViewHolder customViewHolder, int position) {
            // Picasso shows the same placeholder drawable while the image loads and when loading
            // fails; the null callback means nothing runs on completion.
            Picasso.get().load(items.get(position).getPart_image()).placeholder(R.drawable.placeholder_escort).error(R.drawable.placeholder_escort).into(customViewHolder.sparePartImage, null);
            customViewHolder.partNumber.setText(items.get(position).getPart_number());
            customViewHolder.partName.setText(items.get(position).getPart_name());
            // Builds text such as the qty label, a space, then the model's quantity; price and
            // total follow the same pattern with the rupee sign.
            customViewHolder.quantity.setText(context.getString(R.string.qty)+" "+items.get(position).getQty());
            customViewHolder.price.setText(context.getString(R.string.amt)+" ₹ "+items.get(position).getPrice());
            customViewHolder.total.setText(context.getString(R.string.total)+" ₹ "+items.get(position).getSub_total());
            // Hidden on every bind because rows are recycled and this list never allows editing or
            // deleting.
            customViewHolder.deleteIcon.setVisibility(View.GONE);
            customViewHolder.editIcon.setVisibility(View.GONE);
        }

        /**
         * Looks up each row view once, when the holder is created, so binding only sets values.
         */
        public final class JobPartViewHolder extends RecyclerView.ViewHolder {
            ImageView sparePartImage;
            TextView partNumber, partName, quantity, price, total;
            ImageView editIcon, deleteIcon;
            public JobPartViewHolder(final View itemView) {
                super(itemView);
                sparePartImage = itemView.findViewById(R.id.sparePartImageView);
                partNumber = itemView.findViewById(R.id.partSerialNumberTextView);
                partName = itemView.findViewById(R.id.partNameTextView);
                quantity = itemView.findViewById(R.id.partQuantityTextView);
                price = itemView.findViewById(R.id.partPriceTextView);
                total = itemView.findViewById(R.id.partTotalTextView);
                editIcon = itemView.findViewById(R.id.editIcon);
                deleteIcon = itemView.findViewById(R.id.deleteIcon);
            }
        }
    }
}

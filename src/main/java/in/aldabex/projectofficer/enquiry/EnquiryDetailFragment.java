/*
 * Shows one customer enquiry fetched from a REST service and lets the user change its status,
 * comment, mobile number and expected purchasing date, and add follow-ups. onCreateView binds the
 * views and reads the enquiry id from the arguments; onViewCreated wires the collapse toggles and
 * the date picker, then starts FetchDetailTask. That task's onPostExecute fills the views,
 * rebuilds the status spinner and, depending on editability, the current status and who created
 * and holds the enquiry, installs the edit-mobile, add-follow-up and save handlers. Save validates
 * the inputs and runs UpdateStatusTask, which posts the edited fields and, on success, runs
 * FetchDetailTask again so the screen shows the server's new state.
 */
package in.aldabex.projectofficer.enquiry;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.models.IdValueModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registers itself as the status spinner's selection listener so that picking certain statuses can
 * reveal the comment input; every other action is set up from the fetch task's results.
 */
public class EnquiryDetailFragment extends Fragment implements AdapterView.OnItemSelectedListener {
    private static final String TAG = "b";
    /**
     * Set in onAttach and cleared in onDetach; both tasks' onPostExecute return early when it is
     * null, so a response that arrives after the fragment is detached is dropped without touching
     * views.
     */
    Context context;
    DatePickerDialog datePickerDialog;
    private ConstraintLayout customerDetailContent;
    TextView customerDetailExpandIcon;
    TextView productDetailExpandIcon;

    TextView firstNameTextView;
    TextView lastNameTextView;
    EditText mobileNumberTextView;
    TextView emailIdTextView;
    TextView addressTextView;
    TextView stateTextView;
    TextView districtTextView;
    TextView villageTextView;
    TextView pinCodeTextView;

    TextView productCategoryTextView;
    TextView productNameTextView;
    TextView commentsTextView;
    TextView createdDateTextView;
    TextView expectedDateTextView;

    /**
     * Replaced by the server's list on each successful fetch and used as the spinner's data;
     * position 0 is treated as "no new status" both by onItemSelected and by the save handler.
     */
    ArrayList<IdValueModel> statuses = new ArrayList<>();
    /**
     * Read from the "id" argument, with an empty string when absent; it is appended to the detail
     * request path and sent as "enquiryId" in the update body.
     */
    String enquiryId = "";
    String dealerComments = "";
    /**
     * The enquiry's current status as text; it is parsed to an int to preselect the spinner and
     * decide editability, and sent unchanged when the spinner is left on position 0.
     */
    String enquiryStatusId = "";
    String enquiryStatusText = "";

    View commentContainer;
    CardView commentCardView;
    TextView writeCommentHeading;
    EditText writeCommentEditText;
    /**
     * Kept from the last fetch only so it can be handed to the follow-up dialog.
     */
    String followUpEndDate;
    DrawerLayout drawerLayout;
    Spinner statusSpinner;
    private Button saveButton;
    CardView statusCardView;

    TextView enquiryStatusTextView;
    TextView followUpDetailExpandIcon;

    LoadingDialog loader;
    /**
     * True when the server's is_editable is 1; it controls the edit-mobile icon, the add-follow-up
     * icon, the enabled state of the spinner and comment field, and whether Save stays visible.
     */
    private boolean isEditable = false;
    private View rootView;

    private ConstraintLayout productContainer;
    private ConstraintLayout followUpContainer;
    private  ImageView editMobileIcon;
    private ImageView editDateIcon;
    private ImageView addFollowUpIcon;
    TextView noFollowUpText;
    RecyclerView followUpRecyclerView;
    /**
     * Built once, on the first non-empty follow-up list; later refreshes clear and refill the same
     * followUps list object and call notifyDataSetChanged instead of replacing the adapter.
     */
    FollowupAdapter followUpAdapter;
    ArrayList<FollowupModel> followUps;
    private CardView followUpCardView;
    String createdBy = "";
    String assignedTo = "";
    EditText inputDate;
    private TextInputLayout inputDateLayout;
    /**
     * Empty until the server or the date picker supplies a date; UpdateStatusTask converts it back
     * to yyyy-MM-dd before sending.
     */
    String expectedPurchasingDate = "";

    /**
     * The bundle is expected to carry the enquiry id under "id", which onCreateView reads.
     */
    public static EnquiryDetailFragment newInstance(Bundle bundle) {
        EnquiryDetailFragment fragment = new EnquiryDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_enquiry_detail, container, false);
        // The drawer layout belongs to the host activity and serves as the anchor view for every
        // Snackbar the tasks show.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loader = new LoadingDialog(getActivity());
        customerDetailExpandIcon = rootView.findViewById(R.id.customerDetailExpandIcon);
        productDetailExpandIcon = rootView.findViewById(R.id.productDetailExpandIcon);
        followUpDetailExpandIcon = rootView.findViewById(R.id.followUpDetailExpandIcon);
        firstNameTextView = rootView.findViewById(R.id.firstNameTextView);
        lastNameTextView = rootView.findViewById(R.id.lastNameTextView);
        mobileNumberTextView = rootView.findViewById(R.id.mobileNumberTextView);
        emailIdTextView = rootView.findViewById(R.id.emailIdTextView);
        addressTextView = rootView.findViewById(R.id.addressTextView);
        stateTextView = rootView.findViewById(R.id.stateTextView);
        districtTextView = rootView.findViewById(R.id.districtTextView);
        villageTextView = rootView.findViewById(R.id.villageTextView);
        pinCodeTextView = rootView.findViewById(R.id.pinCodeTextView);
        productCategoryTextView = rootView.findViewById(R.id.productCategoryTextView);
        productNameTextView = rootView.findViewById(R.id.productNameTextView);
        commentsTextView = rootView.findViewById(R.id.commentsTextView);
        createdDateTextView = rootView.findViewById(R.id.createdDateTextView);
        expectedDateTextView = rootView.findViewById(R.id.expectedDateTextView);
        commentContainer = rootView.findViewById(R.id.comment_container);
        commentCardView = rootView.findViewById(R.id.commentCardView);
        writeCommentHeading = rootView.findViewById(R.id.writeCommentHeading);
        writeCommentEditText = rootView.findViewById(R.id.writeCommentEditText);
        statusSpinner = rootView.findViewById(R.id.statusSpinner);
        saveButton = rootView.findViewById(R.id.saveButton);
        statusCardView = rootView.findViewById(R.id.statusCardView);
        enquiryStatusTextView = rootView.findViewById(R.id.enquiryStatusTextView);
        customerDetailContent = rootView.findViewById(R.id.cutomerDetailContent);

        productContainer = rootView.findViewById(R.id.productContainer);
        editMobileIcon = rootView.findViewById(R.id.ivEditMobile);
        editDateIcon = rootView.findViewById(R.id.ivEditDate);
        addFollowUpIcon =  rootView.findViewById(R.id.ivAddFollowUp);
        noFollowUpText = rootView.findViewById(R.id.tvNoFollowUp);
        followUpRecyclerView = rootView.findViewById(R.id.recycler_view_follow_up);
        // A recreated view has a new RecyclerView, so the adapter is reset here to be built again
        // and attached by the next fetch.
        followUpAdapter = null;
        followUpCardView = rootView.findViewById(R.id.followUpCardView);
        followUpContainer = rootView.findViewById(R.id.followUpContainer);
        inputDate = rootView.findViewById(R.id.input_date);
        inputDateLayout = rootView.findViewById(R.id.input_layout_date);

        // Selection events from the spinner go to onItemSelected below.
        statusSpinner.setOnItemSelectedListener(this);

        Bundle bundle = getArguments();
        // Without arguments enquiryId stays empty and the fetch still runs with an empty id.
        if(bundle != null) {
            enquiryId  = bundle.getString("id","");
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The expanded state of each section is kept only in its label text: " - " means expanded,
        // so a click collapses; any other text, the initial layout text included, makes a click
        // expand.
        customerDetailExpandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(customerDetailExpandIcon.getText().toString().equals(" - ")){
                    customerDetailContent.setVisibility(View.GONE);
                    customerDetailExpandIcon.setText(" + ");
                } else {
                    customerDetailContent.setVisibility(View.VISIBLE);
                    customerDetailExpandIcon.setText(" - ");
                }
            }
        });


        productDetailExpandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(productDetailExpandIcon.getText().toString().equals(" - ")){
                    productContainer.setVisibility(View.GONE);
                    productDetailExpandIcon.setText(" + ");
                } else {
                    productContainer.setVisibility(View.VISIBLE);
                    productDetailExpandIcon.setText(" - ");
                }
            }
        });


        followUpDetailExpandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(followUpDetailExpandIcon.getText().toString().equals(" - ")){
                    followUpContainer.setVisibility(View.GONE);
                    followUpDetailExpandIcon.setText(" + ");
                } else {
                    followUpContainer.setVisibility(View.VISIBLE);
                    followUpDetailExpandIcon.setText(" - ");
                }
            }
        });




        // The fetch is started from onViewCreated, so it runs again each time the view is
        // recreated; with no network only a toast is shown and the views keep their layout
        // defaults.
        if (AppUtils.isNetworkAvailable()) {
            new FetchDetailTask(enquiryId).execute();
        } else {
            AppUtils.showToast(getActivity(),getResources().getString(R.string.internet_check));
        }


        inputDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, although the minimum set below keeps today
                // itself unselectable.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // set day of month , month and year value in the edit text
                        monthOfYear++;
                        // DatePicker months are 0-based, hence the increment above; month and day
                        // are zero-padded so the string matches the yyyy-MM-dd pattern, e.g. month
                        // index 2 and day 5 become "03" and "05".
                        String formattedMonth, formattedDay;
                        if(monthOfYear < 10){
                            formattedMonth = "0" + monthOfYear;
                        } else {
                            formattedMonth = String.valueOf(monthOfYear);
                        }
                        if(dayOfMonth < 10){
                            formattedDay = "0" + dayOfMonth;
                        } else {
                            formattedDay = String.valueOf(dayOfMonth);
                        }
                        expectedPurchasingDate = year + "-" + formattedMonth
                                + "-" + formattedDay;

                        // The yyyy-MM-dd string is converted to the dd MMM yyyy display form, so
                        // the picker and the fetch leave expectedPurchasingDate in the same
                        // format.
                        expectedPurchasingDate = AppUtils.reformatDate(expectedPurchasingDate,"yyyy-MM-dd","dd MMM yyyy");
                        inputDate.setText(""+expectedPurchasingDate);
                        // Clears the "select a date" error that the save handler may have set on
                        // this field.
                        inputDate.setError(null);

                    }
                }, year, month, day);

                // only dates from tomorrow on can be picked
                Calendar calendarNow = Calendar.getInstance();
                calendarNow.add(Calendar.DAY_OF_YEAR, 1);
                // setMinDate takes epoch milliseconds, here the current time plus one day.
                datePickerDialog.getDatePicker().setMinDate(calendarNow.getTimeInMillis());
                datePickerDialog.show();
            }
        });


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Only the status spinner is handled; selections from any other view with this listener
        // are ignored.
        switch (parent.getId())
        {
            case R.id.statusSpinner:
                // Reset first so that position 0, or an empty statuses list, leaves no chosen
                // status and the comment-required check on save does not apply.
                selectedStatusId = 0;
                if (position > 0)
                {
                    if (statuses.size() > 0)
                    {
                        // Position maps straight into statuses because the spinner's adapter was
                        // built from that same list.
                        selectedStatusId = statuses.get(position).getId();
                        // Statuses 3, 4 and 6 reveal the comment input, matching the save handler,
                        // which requires a non-empty comment for these ids; other ids hide it and
                        // clear any leftover error. Position 0 leaves its visibility unchanged.
                        if (selectedStatusId == 3 || selectedStatusId == 4 || selectedStatusId == 6)
                        {
                            writeCommentHeading.setVisibility(View.VISIBLE);
                            writeCommentEditText.setVisibility(View.VISIBLE);
                        } else {
                            writeCommentEditText.setError(null);
                            writeCommentHeading.setVisibility(View.GONE);
                            writeCommentEditText.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Written by onItemSelected and read by the save handler's comment check.
     */
    int selectedStatusId = 0;

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * An inner class, so both its background and main-thread parts read and write the fragment's
     * fields and views directly.
     */
    final class FetchDetailTask extends AsyncTask<Void, Void, ApiResponseModel> {

        /**
         * Shadows the fragment's field of the same name; the request uses the value given to the
         * constructor.
         */
        private String enquiryId = "";

        public FetchDetailTask(String enquiryId) {
            this.enquiryId = enquiryId;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground; onPostExecute dismisses the loader on
            // every path.
            loader.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... params) {
            // The id is appended as the last path segment; an empty id leaves the path ending in a
            // slash.
            String requestUrl = "https://www.dealer-portal.example/rest/V1/customer-enquiry/enquiry-detail/" + enquiryId;

            // The token is stored under "customertoken", the same key passed to the
            // session-expired helper on a 401.
            String authToken = AppUtils.getAuthToken("customertoken");

            ApiResponseModel apiCommonResponse = new ApiResponseModel();
            HttpURLConnection urlConnection = null;
            try {
                // A GET with no body; the helper returns the opened connection, and the calls
                // below read its status and body.
                urlConnection = AppUtils.openHttpConnection("GET", requestUrl, authToken, "application/json; charset=UTF-8", null);
                apiCommonResponse.statusCode = urlConnection.getResponseCode();
                // A non-200 status reads the error stream instead, so a server error body still
                // reaches onPostExecute for parsing, with the real status code kept beside it.
                String response = AppUtils.readStreamToString((urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) ? urlConnection.getInputStream() : urlConnection.getErrorStream());
                apiCommonResponse.message = response;
            } catch (SocketTimeoutException | ConnectTimeoutException connTimeOut) {
                connTimeOut.printStackTrace();
                apiCommonResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiCommonResponse.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException ioException) {
                ioException.printStackTrace();
                apiCommonResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiCommonResponse.message = String.valueOf(ioException.getMessage());
            } finally {
                // Runs on success and failure alike; the connection is null only if opening it
                // threw.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return apiCommonResponse;
        }

        @Override
        protected void onPostExecute(ApiResponseModel apiCommonResponse) {
            super.onPostExecute(apiCommonResponse);
            // Dismissed before the context check so the loader never stays on screen, even when
            // the result is then dropped.
            loader.dismiss();
            if (context == null) {
                return;
            }

            if (apiCommonResponse != null) {
                Object jsonResponse;
                try {
                    // A 401 skips tokenizing, because its body need not be JSON, and the empty
                    // string lets control reach the 401 branch below.
                    jsonResponse = apiCommonResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(apiCommonResponse.message).nextValue();

                    // The timeout check runs only after the body has been tokenized. A
                    // body that cannot be tokenized, such as an empty one, goes to the catch and
                    // shows bad_request_error instead.
                    if (apiCommonResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (apiCommonResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }
                    // A JSON object body is treated as an error carrying a "message" field; if
                    // that field is missing, getString throws and the catch below shows
                    // bad_request_error.
                    if (jsonResponse instanceof JSONObject) {
                        String errorMessage = new JSONObject(apiCommonResponse.message).getString("message");
                        Snackbar.make(drawerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    } else if (jsonResponse instanceof JSONArray) {
                        JSONArray responseJsonArray = new JSONArray(apiCommonResponse.message);
                        JSONObject responseJson = responseJsonArray.getJSONObject(0);
                        JsonHelper<EnquiryDetailModel> helper = new JsonHelper<>();
                        // The first element is re-serialized and mapped onto EnquiryDetailModel by
                        // the JSON helper.
                        EnquiryDetailModel model = helper.fromJson(responseJson.toString(), EnquiryDetailModel.class);

                        String message = model.getMessage();
                        int status = model.getStatus();
                        // These two values are taken before the status check, so they update even
                        // when the server reports status other than 1.
                        isEditable = (model.getIs_editable() == 1);
                        followUpEndDate = model.getFollowup_end_date();

                        // With any status other than 1 only the server message is shown and the
                        // field values stay as they were, but the mobile, spinner and button setup
                        // after this block still runs, using whatever statuses list an earlier
                        // fetch left.
                        if (status == 1) {
                            // The list is created once and afterwards cleared in place, so an
                            // adapter built earlier keeps pointing at the same list object.
                            if(followUps == null){
                                followUps = new ArrayList<>();
                            }
                            if(!followUps.isEmpty()){
                                followUps.clear();
                            }
                            if(model.getFollowUp()!=null && !model.getFollowUp().isEmpty()){
                                followUps.addAll(model.getFollowUp());
                                noFollowUpText.setVisibility(View.GONE);
                                // The first non-empty result builds and attaches the adapter with
                                // a vertical layout; nested scrolling is turned off so the list
                                // scrolls with the page instead of on its own.
                                if (followUps != null && followUpAdapter == null) {
                                    followUpAdapter = new FollowupAdapter(followUps);
                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                    followUpRecyclerView.setLayoutManager(mLayoutManager);
                                    followUpRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                    followUpRecyclerView.setNestedScrollingEnabled(false);
                                    followUpRecyclerView.setAdapter(followUpAdapter);
                                } else if (followUpAdapter != null) {
                                    followUpAdapter.notifyDataSetChanged();
                                }

                                if(followUps!=null && !followUps.isEmpty()){
                                    noFollowUpText.setVisibility(View.GONE);
                                } else {
                                    noFollowUpText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                noFollowUpText.setVisibility(View.VISIBLE);
                            }


                            CustomerDetailModel customer = model.getCustomer();
                            ProductDetailModel product = model.getProduct();
                            if (customer != null) {
                                // Each field is copied only when it is non-null, not empty and not
                                // the literal text "null"; "".equalsIgnoreCase(null) is false, so
                                // a null value cannot throw before the final null check. A skipped
                                // field keeps whatever text the view already showed.
                                if (!"".equalsIgnoreCase(customer.getFirst_name()) && !"null".equalsIgnoreCase(customer.getFirst_name()) && customer.getFirst_name() != null) {
                                    firstNameTextView.setText(""+customer.getFirst_name());
                                }
                                if (!"".equalsIgnoreCase(customer.getLast_name()) && !"null".equalsIgnoreCase(customer.getLast_name()) && customer.getLast_name() !=null) {
                                    lastNameTextView.setText(""+customer.getLast_name());
                                }
                                if (!"".equalsIgnoreCase(customer.getMobile_number()) && !"null".equalsIgnoreCase(customer.getMobile_number()) && customer.getMobile_number() !=null) {
                                    mobileNumberTextView.setText(""+customer.getMobile_number());
                                }
                                if (!"".equalsIgnoreCase(customer.getEmail_id()) && !"null".equalsIgnoreCase(customer.getEmail_id()) && customer.getEmail_id() !=null) {
                                    emailIdTextView.setText(""+customer.getEmail_id());
                                }
                                if (!"".equalsIgnoreCase(customer.getAddress()) && !"null".equalsIgnoreCase(customer.getAddress()) && customer.getAddress() !=null) {
                                    addressTextView.setText(""+customer.getAddress());
                                }
                                if (!"".equalsIgnoreCase(customer.getState()) && !"null".equalsIgnoreCase(customer.getState()) && customer.getState() !=null) {
                                    stateTextView.setText(""+customer.getState());
                                }
                                if (!"".equalsIgnoreCase(customer.getDistrict()) && !"null".equalsIgnoreCase(customer.getDistrict()) && customer.getDistrict() !=null) {
                                    districtTextView.setText(""+customer.getDistrict());
                                }
                                if (!"".equalsIgnoreCase(customer.getVillage()) && !"null".equalsIgnoreCase(customer.getVillage()) && customer.getVillage() !=null) {
                                    villageTextView.setText(""+customer.getVillage());
                                }
                                if (!"".equalsIgnoreCase(customer.getPost_code()) && !"null".equalsIgnoreCase(customer.getPost_code()) && customer.getPost_code() !=null) {
                                    pinCodeTextView.setText(""+customer.getPost_code());
                                }
                            }

                            if (product !=null) {
                                if (!"".equalsIgnoreCase(product.getProduct_category()) && !"null".equalsIgnoreCase(product.getProduct_category()) && product.getProduct_category() !=null) {
                                    productCategoryTextView.setText(""+product.getProduct_category());
                                }
                                if (!"".equalsIgnoreCase(product.getProduct_name()) && !"null".equalsIgnoreCase(product.getProduct_name()) && product.getProduct_name() !=null) {
                                    productNameTextView.setText(""+product.getProduct_name());
                                }
                                if (!"".equalsIgnoreCase(product.getComments()) && !"null".equalsIgnoreCase(product.getComments()) && product.getComments() !=null) {
                                    commentsTextView.setText(""+product.getComments());
                                }
                                if (!"".equalsIgnoreCase(product.getCreated_at()) && !"null".equalsIgnoreCase(product.getCreated_at()) && product.getCreated_at() !=null) {
                                    // The created time is reformatted from "yyyy-MM-dd HH:mm:ss"
                                    // to "dd MMM yyyy hh:mm a".
                                    String createdDate = AppUtils.reformatDate(product.getCreated_at(),"yyyy-MM-dd HH:mm:ss","dd MMM yyyy hh:mm a");
                                    createdDateTextView.setText(createdDate);
                                }
                                if (!"".equalsIgnoreCase(product.getExpected_purchasing_date()) && !"null".equalsIgnoreCase(product.getExpected_purchasing_date()) && product.getExpected_purchasing_date() !=null) {
                                    // The server date comes as yyyy-MM-dd and is shown in dd MMM
                                    // yyyy form both in the read-only label and in the editable
                                    // date input.
                                    String purchasingDate = AppUtils.reformatDate(product.getExpected_purchasing_date(),"yyyy-MM-dd","dd MMM yyyy");
                                    expectedDateTextView.setText(purchasingDate);
                                    inputDate.setText(purchasingDate);
                                    // expectedPurchasingDate always holds the "dd MMM yyyy"
                                    // display form, whether it comes from the server here or from
                                    // the date picker. The update sends it as yyyy-MM-dd.
                                    expectedPurchasingDate = purchasingDate;
                                }
                            }

                            // The server's lists and strings replace the previous ones; statuses
                            // may be null, which the spinner setup below checks.
                            statuses = model.getStatuses();
                            dealerComments = model.getDealer_comments();
                            enquiryStatusId = model.getEnquiry_status();
                            enquiryStatusText = model.getEnquiry_status_str();
                            createdBy = model.getCreated_by();
                            assignedTo = model.getAssigned_to();

                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }

                        // Disable mobile number
                        mobileNumberTextView.setBackgroundColor(0x00000000);
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mobileNumberTextView.getWindowToken(), 0);
                        mobileNumberTextView.setEnabled(false);
                        mobileNumberTextView.clearFocus();

                        // The date icon is hidden on both branches; the date is changed by tapping
                        // the date input itself.
                        if (isEditable)
                        {
                            editMobileIcon.setVisibility(View.VISIBLE);
                            editDateIcon.setVisibility(View.GONE);

                            editMobileIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The edit-box background restores the editable look; focus
                                    // comes before setSelection so the cursor lands after the last
                                    // digit.
                                    mobileNumberTextView.setBackgroundResource(android.R.drawable.editbox_background);
                                    mobileNumberTextView.setEnabled(true);
                                    // set the cursor to the end of number
                                    mobileNumberTextView.requestFocus();
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(mobileNumberTextView, InputMethodManager.SHOW_IMPLICIT);
                                    mobileNumberTextView.setSelection(mobileNumberTextView.getText().length());
                                }
                            });

                        } else {
                            editDateIcon.setVisibility(View.GONE);
                            editMobileIcon.setVisibility(View.GONE);

                        }

                        // Prefills the comment input with the dealer's earlier comment, using the
                        // same non-empty and not-"null" rule as the detail fields.
                        if (dealerComments != null && !"".equalsIgnoreCase(dealerComments) && !"null".equalsIgnoreCase(dealerComments) && dealerComments != null) {
                            writeCommentEditText.setText(""+dealerComments);
                        }

                        if (statuses != null && !statuses.isEmpty())
                        {
                            // A new adapter is built on every fetch, which replaces the spinner's
                            // data with the latest statuses.
                            IdValueSpinnerAdapter statusAdapter = new IdValueSpinnerAdapter(context, statuses);
                            statusSpinner.setAdapter(statusAdapter);
                            boolean isMatchFound = false;
                            // With no usable status id, the spinner gets its adapter but none of
                            // the enable, follow-up or save setup below runs.
                            if (enquiryStatusId != null && !"".equalsIgnoreCase(enquiryStatusId) && !"null".equalsIgnoreCase(enquiryStatusId))
                            {
                                int enqStatusId = 0;
                                try {
                                    // A non-numeric status leaves enqStatusId at 0, which then
                                    // matches only a status whose id is 0 and does not count as
                                    // status 1.
                                    enqStatusId = Integer.parseInt(enquiryStatusId);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                // The loop does not stop at the first hit, so with duplicate ids
                                // the last matching position is selected.
                                for (int i = 0; i < statuses.size(); i++) {
                                    if (enqStatusId == statuses.get(i).getId()) {
                                        statusSpinner.setSelection(i);
                                        isMatchFound = true;
                                    }
                                }
                                // If No Match found
                                if (!isMatchFound) {
                                    // Falls back to the first entry, which the save handler treats
                                    // as keeping the current status.
                                    statusSpinner.setSelection(0);
                                }

                                // Status, comment and follow-up stay editable only for status 1 or editable enquiries
                                if (enqStatusId == 1 || isEditable) {
                                    statusSpinner.setVisibility(View.VISIBLE);
                                    statusSpinner.setEnabled(true);
                                    writeCommentEditText.setEnabled(true);
                                    addFollowUpIcon.setVisibility(View.VISIBLE);

                                    addFollowUpIcon.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // The dialog receives the enquiry id, the follow-up
                                            // end date and the expected date in its dd MMM yyyy
                                            // display form.
                                            final EnquiryFollowUpDialog enquiryFollowUpDialog = EnquiryFollowUpDialog.newInstance(EnquiryDetailFragment.this.enquiryId,followUpEndDate,expectedPurchasingDate);
                                            enquiryFollowUpDialog.show(getFragmentManager(),"dialog");
                                            // The callback is set right after show() and is read
                                            // whenever the dialog later reports added follow-ups.
                                            enquiryFollowUpDialog.followUpListener = new EnquiryFollowUpDialog.FollowUpListener() {
                                                @Override
                                                public void onFollowUpAdded(ArrayList<FollowupModel> followUps) {
                                                    // A null or empty result is ignored entirely;
                                                    // otherwise the list is refilled in place and the
                                                    // adapter created or notified, as in the fetch.
                                                    if(followUps!=null && !followUps.isEmpty()){
                                                        if(EnquiryDetailFragment.this.followUps == null){
                                                            EnquiryDetailFragment.this.followUps = new ArrayList<>();
                                                        }
                                                        if(!EnquiryDetailFragment.this.followUps.isEmpty()){
                                                            EnquiryDetailFragment.this.followUps.clear();
                                                        }

                                                        EnquiryDetailFragment.this.followUps.addAll(followUps);
                                                        if (EnquiryDetailFragment.this.followUps != null && followUpAdapter == null) {
                                                            followUpAdapter = new FollowupAdapter(EnquiryDetailFragment.this.followUps);
                                                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                                                            followUpRecyclerView.setLayoutManager(mLayoutManager);
                                                            followUpRecyclerView.setItemAnimator(new DefaultItemAnimator());
                                                            followUpRecyclerView.setNestedScrollingEnabled(false);
                                                            followUpRecyclerView.setAdapter(followUpAdapter);
                                                        } else if (followUpAdapter != null) {
                                                            followUpAdapter.notifyDataSetChanged();
                                                        }

                                                        if(EnquiryDetailFragment.this.followUps!=null && !EnquiryDetailFragment.this.followUps.isEmpty()){
                                                            noFollowUpText.setVisibility(View.GONE);
                                                        } else {
                                                            noFollowUpText.setVisibility(View.VISIBLE);
                                                        }

                                                        // The dialog's loading state is turned off, then a
                                                        // full fetch refreshes the rest of the screen
                                                        // against the server.
                                                        enquiryFollowUpDialog.setLoading(false);
                                                        if(AppUtils.isNetworkAvailable()){
                                                            new FetchDetailTask(EnquiryDetailFragment.this.enquiryId).execute();
                                                        } else {
                                                            AppUtils.showToast(getActivity(),getResources().getString(R.string.internet_check));
                                                        }
                                                    }

                                                }
                                            };

                                        }
                                    });

                                } else {
                                    statusSpinner.setEnabled(false);
                                    writeCommentEditText.setEnabled(false);
                                    addFollowUpIcon.setVisibility(View.GONE);
                                }

                                // Save is wired under the same condition as the other editing
                                // controls; the isEditable check further down may still hide it.
                                if (enqStatusId == 1 || isEditable) {
                                    saveButton.setVisibility(View.VISIBLE);
                                    saveButton.setBackground(context.getResources().getDrawable(R.drawable.button_background));
                                    saveButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // A comment is required for statuses 3, 4 and 6
                                            if (selectedStatusId == 3 || selectedStatusId == 4 || selectedStatusId == 6) {
                                                if (writeCommentEditText.getText().toString().isEmpty()) {
                                                    writeCommentEditText.setError(context.getResources().getString(R.string.required_text));
                                                    writeCommentEditText.requestFocus();
                                                    return;
                                                }
                                            }
                                            // Only the trimmed length is checked, so 9 or 11
                                            // characters fail and show the ten-digit error.
                                            String mobile = mobileNumberTextView.getText().toString().trim();

                                            if(mobile.length() != 10){
                                                mobileNumberTextView.setError(getResources().getString(R.string.mobile_must_ten_digit));
                                                mobileNumberTextView.requestFocus();
                                            } else {
                                                if (AppUtils.isNetworkAvailable()) {
                                                    // A date is required before sending, and the network
                                                    // is checked before that.
                                                    if(TextUtils.isEmpty(inputDate.getText().toString().trim())){
                                                        inputDate.setError(getResources().getString(R.string.select_date_msg));
                                                        Toast.makeText(context,getResources().getString(R.string.select_date_msg),Toast.LENGTH_SHORT).show();
                                                    } else {
                                                    String statusId = "";
                                                    // Position 0 sends the enquiry's current status
                                                    // text; any other position sends the id of the
                                                    // matching entry in statuses.
                                                    if (statusSpinner.getSelectedItemPosition() == 0) {
                                                        statusId = enquiryStatusId;
                                                    } else {
                                                        statusId = String.valueOf(statuses.get(statusSpinner.getSelectedItemPosition()).getId());
                                                    }
                                                    new UpdateStatusTask(statusId).execute();
                                                }
                                                } else {
                                                    AppUtils.showToast(context,  getResources().getString(R.string.internet_check));
                                                }
                                            }
                                        }
                                    });


                                }


                            }

                        } else {
                            // When the server sends no statuses, Save stays visible but uses the
                            // disabled background and has no click handler.
                            saveButton.setVisibility(View.VISIBLE);
                            saveButton.setBackground(context.getResources().getDrawable(R.drawable.button_background_disable));
                            saveButton.setOnClickListener(null);

                        }

                        // Applied after all the branches above, so with status 1 and is_editable 0
                        // Save is first shown and then hidden here.
                        if(!isEditable){
                            saveButton.setVisibility(View.GONE);
                        }

                        // An enquiry created by "self" and also assigned to "self" shows the
                        // comment area; one created by "self" but assigned elsewhere shows only a
                        // read-only status card and hides the edit icons and follow-ups. Any other
                        // creator leaves these views as they were.
                        if ("self".equalsIgnoreCase(createdBy))
                        {
                            if ("self".equalsIgnoreCase(assignedTo))
                            {
                                commentContainer.setVisibility(View.VISIBLE);
                                statusCardView.setVisibility(View.GONE);

                            } else {
                                commentContainer.setVisibility(View.GONE);
                                statusCardView.setVisibility(View.VISIBLE);

                                editDateIcon.setVisibility(View.GONE);
                                editMobileIcon.setVisibility(View.GONE);
                                followUpCardView.setVisibility(View.GONE);

                                enquiryStatusTextView.setText(enquiryStatusText);
                            }
                        }


                    } else {
                        // A body that tokenizes to something other than an object or array, such
                        // as a bare string or number, is reported as a bad request.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException json) {
                    json.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (apiCommonResponse!=null) {
                    throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Posts the edited status, comment, mobile number and expected date, then triggers a fresh
     * fetch when the server reports success.
     */
    final class UpdateStatusTask extends AsyncTask<Void, Void, ApiResponseModel> {

        /**
         * Either the id chosen in the spinner or, for position 0, the enquiry's current status
         * text.
         */
        String status = "";

        public UpdateStatusTask(String status) {
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            loader.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... params) {
            String authToken = AppUtils.getAuthToken("customertoken");
            String requestUrl = "https://www.dealer-portal.example/rest/V1/customer-enquiry/update-status";

            ApiResponseModel apiCommonResponse = new ApiResponseModel();
            JSONObject jsonObject = new JSONObject();
            // Reads the shared field when the task runs and turns its dd MMM yyyy form back into
            // the yyyy-MM-dd form the server expects.
            String expectedDate = AppUtils.reformatDate(expectedPurchasingDate,"dd MMM yyyy","yyyy-MM-dd");

            HttpURLConnection urlConnection = null;
            try {
                // This class does not shadow enquiryId, so the fragment's own id is sent.
                jsonObject.put("enquiryId", enquiryId);
                jsonObject.put("comments", writeCommentEditText.getText().toString());
                // Both date fields carry the yyyy-MM-dd form computed above.
                jsonObject.put("new_expected_purchasing_date", expectedDate);
                jsonObject.put("status", status);
                JSONObject other_data = new JSONObject();
                other_data.put("mobile_number", mobileNumberTextView.getText().toString());
                other_data.put("expected_purchasing_date", expectedDate);
                jsonObject.put("other_data", other_data);

                // The body is the JSON object passed through AppUtils.toQueryString, sent with the
                // same JSON content-type header as the fetch.
                urlConnection = AppUtils.openHttpConnection("POST", requestUrl, authToken, "application/json; charset=UTF-8", AppUtils.toQueryString(jsonObject));
                apiCommonResponse.statusCode = urlConnection.getResponseCode();

                String response = AppUtils.readStreamToString((urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) ? urlConnection.getInputStream() : urlConnection.getErrorStream());
                apiCommonResponse.message = response;

            } catch (SocketTimeoutException | ConnectTimeoutException connTimeOut) {
                connTimeOut.printStackTrace();
                apiCommonResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiCommonResponse.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException exception) {
                exception.printStackTrace();
                apiCommonResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiCommonResponse.message = String.valueOf(exception.getMessage());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return apiCommonResponse;
        }

        @Override
        protected void onPostExecute(ApiResponseModel apiCommonResponse) {
            super.onPostExecute(apiCommonResponse);
            loader.dismiss();
            if (context == null) {
                return;
            }

            if (apiCommonResponse != null) {
                Object jsonResponse;
                try {
                    // Same classification as in the fetch: tokenize unless 401, then handle
                    // timeout, session expiry, error object or result array in that order.
                    jsonResponse = apiCommonResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(apiCommonResponse.message).nextValue();

                    if (apiCommonResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (apiCommonResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }
                    if (jsonResponse instanceof JSONObject) {
                        String errorMessage = new JSONObject(apiCommonResponse.message).getString("message");
                        Snackbar.make(drawerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    } else if (jsonResponse instanceof JSONArray) {
                        JSONArray responseJsonArray = new JSONArray(apiCommonResponse.message);
                        JSONObject responseJson = responseJsonArray.getJSONObject(0);
                        // optInt and optString default to 0 and an empty string, so a missing
                        // status counts as failure and a missing message shows an empty toast.
                        int status = responseJson.optInt("status", 0);
                        String message = responseJson.optString("message", "");

                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        // Only success triggers a refetch, which shows the loader again and
                        // redraws the screen from the server's data; unlike the other refetches,
                        // no network check is made here.
                        if (status == 1) {
                            new FetchDetailTask(enquiryId).execute();
                        }
                    } else {
                        // Anything that is neither object nor array is reported as a bad request.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException json) {
                    json.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (apiCommonResponse != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }

        }
    }






}

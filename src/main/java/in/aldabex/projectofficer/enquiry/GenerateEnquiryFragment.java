/*
 * Drives a form for raising a customer enquiry: the user enters name, mobile number, address and a
 * preferred purchase date, then picks a location through cascading state, district, tehsil and
 * village spinners and an item through category and product spinners. Each spinner's choices come
 * from a background task that fetches a JSON list, puts a placeholder at position 0 and installs a
 * new adapter. Selecting a real entry records its id in a string field and starts the task for the
 * next level down. States and categories are requested once the view exists. On submit the form is
 * checked field by field; if it passes, a background task posts the values and stored ids, and on
 * a success status this screen is replaced by the enquiry list. All tasks share one loading dialog
 * and report failures through toasts and through snackbars anchored to the activity's drawer
 * layout.
 */
package in.aldabex.projectofficer.enquiry;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.adapters.DistrictAdapter;
import in.aldabex.projectofficer.common.adapters.StateAdapter;
import in.aldabex.projectofficer.common.adapters.TehsilAdapter;
import in.aldabex.projectofficer.common.adapters.VillageAdapter;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.models.DistrictModel;
import in.aldabex.projectofficer.common.models.IdNameModel;
import in.aldabex.projectofficer.common.models.StateModel;
import in.aldabex.projectofficer.common.models.TehsilModel;
import in.aldabex.projectofficer.common.models.VillageModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GenerateEnquiryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private static final String TAG = EnquiryListFragment.class.getSimpleName();
    /**
     * Host context captured in onAttach; the loading dialog, adapters, toasts and resource lookups
     * inside the tasks all use it. It must be set before onCreateView runs, which holds because
     * the fragment lifecycle calls onAttach first.
     */
    private Context context;

    private View rootView;
    CategoryAdapter categoryAdapter;

    IdNameAdapter productAdapter;
    /**
     * Collapsible content sections, shown and hidden by the two expand icons in onClick.
     */
    private ConstraintLayout tractorDetailLayout, customerDetailLayout;
    private Button submitButton;
    LoadingDialog loadingDialog;

    /**
     * The two expand icons also hold state: their text " - " means the section is open, and any
     * other text means it is closed. The labels are toggled by the load tasks according to whether
     * a level returned any items.
     */
    TextView customerExpandIcon, tractorExpandIcon, districtLabel, tehsilLabel, villageLabel, productLabel, categoryLabel;
    EditText firstNameField, lastNameField, mobileNumberField, emailIdField, addressField,
            pincodeField, commentField, preferredDateField;
    /**
     * All six spinners share this fragment as their item-selected listener, and onItemSelected
     * tells them apart by view id.
     */
    AppCompatSpinner stateSpinner, districtSpinner, tehsilSpinner, villageSpinner, categorySpinner, productSpinner;
    StateAdapter stateAdapter;
    DistrictAdapter districtAdapter;
    TehsilAdapter tehsilAdapter;
    VillageAdapter villageAdapter;

    /**
     * Backing lists for the spinners. Each load task replaces a whole list with the server's items
     * plus a placeholder at index 0, so spinner position i maps directly to list index i and index
     * 0 never carries a real id.
     */
    private ArrayList<StateModel> states = new ArrayList<>();
    private ArrayList<DistrictModel> districts = new ArrayList<>();
    private ArrayList<TehsilModel> tehsils = new ArrayList<>();
    private ArrayList<VillageModel> villages = new ArrayList<>();
    private ArrayList<CategoryItemModel> categories = new ArrayList<>();
    private ArrayList<IdNameModel> products = new ArrayList<>();

    /**
     * Ids of the current selections. An empty string or "0" means nothing is chosen, and submit
     * validation rejects either one for each required level. villagePostCode keeps the post code
     * of the last village picked.
     */
    String stateId = "", districtId = "", tehsilId = "", villageId = "", villagePostCode = "",
            categoryId = "", productId = "";
    /**
     * Set by the tehsil selection: true when the chosen tehsil has no post code of its own so a
     * village must be picked, false when the tehsil supplies the post code itself.
     */
    private boolean isVillageRequired = false;

    /**
     * Activity-level view used as the anchor for every snackbar in this fragment; it is looked up
     * in onCreateView.
     */
    DrawerLayout drawerLayout;

    /**
     * Only binds views and registers listeners; fetching data waits until onViewCreated.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        rootView = layoutInflater.inflate(R.layout.fragment_enquiry_generate, viewGroup, false);

        // Looked up on the activity rather than on this fragment's view, so it depends on the
        // hosting activity's layout containing this id.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // Relies on context already being set by onAttach, which runs before onCreateView.
        loadingDialog = new LoadingDialog(context);
        customerExpandIcon = rootView.findViewById(R.id.customerDetailExpandIcon);
        tractorExpandIcon = rootView.findViewById(R.id.tractorDetailExpandIcon);

        tractorDetailLayout = rootView.findViewById(R.id.tractorDetailContent);
        customerDetailLayout = rootView.findViewById(R.id.cutomerDetailContent);

        // Initiate Spinners of all type
        stateSpinner = rootView.findViewById(R.id.stateSpinner);
        districtSpinner = rootView.findViewById(R.id.districtSpinner);
        tehsilSpinner = rootView.findViewById(R.id.tehsilSpinner);
        villageSpinner = rootView.findViewById(R.id.villageSpinner);
        categorySpinner = rootView.findViewById(R.id.categorySpinner);
        productSpinner = rootView.findViewById(R.id.productSpinner);

        //Find Labels
        districtLabel = rootView.findViewById(R.id.selectDistrictTextView);
        tehsilLabel = rootView.findViewById(R.id.selectTehsilTextView);
        villageLabel = rootView.findViewById(R.id.selectVillageTextView);
        productLabel = rootView.findViewById(R.id.selectProductTextView);
        categoryLabel = rootView.findViewById(R.id.selectCategoryTextView);

        //Find input fields
        firstNameField = rootView.findViewById(R.id.firstNameEditText);
        lastNameField = rootView.findViewById(R.id.lastNameEditText);
        mobileNumberField = rootView.findViewById(R.id.mobileNumberEditText);
        emailIdField = rootView.findViewById(R.id.emailIdEditText);
        addressField = rootView.findViewById(R.id.adressEditText);
        pincodeField = rootView.findViewById(R.id.pincodeEditText);
        commentField = rootView.findViewById(R.id.commentEditText);
        preferredDateField = rootView.findViewById(R.id.preferredDateEditText);

        submitButton = rootView.findViewById(R.id.generateEnquirySubmitButton);

        //Set OnClickListener for Views
        submitButton.setOnClickListener(this);
        // The date field opens a picker when clicked; the preferredDateEditText case in onClick
        // builds the dialog and writes the chosen date back into this field.
        preferredDateField.setOnClickListener(this);
        customerExpandIcon.setOnClickListener(this);
        tractorExpandIcon.setOnClickListener(this);

        //Assign Item Selection listeners to all spinners
        stateSpinner.setOnItemSelectedListener(this);
        districtSpinner.setOnItemSelectedListener(this);
        tehsilSpinner.setOnItemSelectedListener(this);
        villageSpinner.setOnItemSelectedListener(this);
        categorySpinner.setOnItemSelectedListener(this);
        productSpinner.setOnItemSelectedListener(this);

        return rootView;
    }

    /**
     * Keeps the attached context in a field so the background tasks and the loading dialog can
     * reach it outside the view callbacks.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Both first-level lists load side by side, and only when a network is available. Without
        // one nothing is fetched, and the state and category spinners stay empty, because no other
        // code in this fragment starts these two tasks.
        if (AppUtils.isNetworkAvailable()) {
            // "1" is passed as the country id and ends up in the query string of the states
            // request.
            new StateLoadTask("1").execute();
            new CategoryLoadTask().execute();
        }
    }

    /**
     * Dispatches on the clicked view's id: the two expand icons toggle their sections, the submit
     * button validates and posts, and the date field opens a picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customerDetailExpandIcon:
                // The icon text is the only record of whether the section is open. " - " means
                // open, so the click collapses the section and flips the text to " + "; any other
                // text is treated as closed, so the click opens it.
                if (customerExpandIcon.getText().toString().equals(" - ")) {
                    customerDetailLayout.setVisibility(View.GONE);
                    customerExpandIcon.setText(" + ");
                } else {
                    customerDetailLayout.setVisibility(View.VISIBLE);
                    customerExpandIcon.setText(" - ");
                }
                break;
            case R.id.tractorDetailExpandIcon:
                // Same toggle as the customer section, applied to the tractor detail content and
                // its icon.
                if (tractorExpandIcon.getText().toString().equals(" - ")) {
                    tractorDetailLayout.setVisibility(View.GONE);
                    tractorExpandIcon.setText(" + ");
                } else {
                    tractorDetailLayout.setVisibility(View.VISIBLE);
                    tractorExpandIcon.setText(" - ");
                }
                break;
            case R.id.generateEnquirySubmitButton:
                // Validation is a single else-if chain, so only the first failing check is
                // reported and the user fixes fields one at a time, in the order below. Text
                // fields get an inline error and focus, while spinner choices get a snackbar.
                boolean isFormValid = true;
                if (firstNameField.getText().toString().trim().isEmpty()) {
                    isFormValid = false;
                    firstNameField.setError(getResources().getString(R.string.firstname));
                    firstNameField.requestFocus();
                } else if (lastNameField.getText().toString().trim().equals("")) {
                    isFormValid = false;
                    lastNameField.setError(getResources().getString(R.string.lastname));
                    lastNameField.requestFocus();
                } else if (mobileNumberField.getText().toString().trim().length() != 10) {
                    isFormValid = false;
                    mobileNumberField.setError(getResources().getString(R.string.mobile_must_ten_digit));
                    mobileNumberField.requestFocus();
                } else if (addressField.getText().toString().trim().equals("")) {
                    isFormValid = false;
                    addressField.requestFocus();
                    addressField.setError(getResources().getString(R.string.addressname));
                }else if ("".equalsIgnoreCase(stateId) || "0".equalsIgnoreCase(stateId) ||
                        stateId == null) {
                    isFormValid = false;
                    Snackbar.make(drawerLayout,
                            getResources().getString(R.string.selectstate),
                            BaseTransientBottomBar.LENGTH_SHORT)
                            .show();
                } else if ("".equalsIgnoreCase(districtId) || "0".equalsIgnoreCase(districtId) ||
                        districtId == null) {
                    isFormValid = false;
                    Snackbar.make(drawerLayout,
                            getResources().getString(R.string.selectdistrict),
                            BaseTransientBottomBar.LENGTH_SHORT)
                            .show();
                }else if ("".equalsIgnoreCase(tehsilId) || "0".equalsIgnoreCase(tehsilId) ||
                        tehsilId == null) {
                    isFormValid = false;
                    Snackbar.make(drawerLayout,
                            getResources().getString(R.string.selectehsil),
                            BaseTransientBottomBar.LENGTH_SHORT)
                            .show();
                }  else if (isVillageRequired &&
                        ("".equalsIgnoreCase(villageId) || "0".equalsIgnoreCase(villageId) ||
                        villageId == null)) {
                    isFormValid = false;
                    Snackbar.make(drawerLayout,
                            getResources().getString(R.string.selectvillage),
                            BaseTransientBottomBar.LENGTH_SHORT)
                            .show();
                }else if (pincodeField.getText().toString().trim().equals("")) {
                    isFormValid = false;
                    pincodeField.requestFocus();
                    pincodeField.setError(getResources().getString(R.string.pincode));
                } else if ("".equalsIgnoreCase(categoryId) || "0".equalsIgnoreCase(categoryId) ||
                        categoryId == null) {
                    isFormValid = false;
                    Snackbar.make(drawerLayout,
                            getResources().getString(R.string.selectcategory),
                            BaseTransientBottomBar.LENGTH_SHORT)
                            .show();
                } else if ("".equalsIgnoreCase(productId) || "0".equalsIgnoreCase(productId) ||
                        productId == null) {
                    isFormValid = false;
                    Snackbar.make(drawerLayout,
                            getResources().getString(R.string.select_product),
                            BaseTransientBottomBar.LENGTH_SHORT)
                            .show();
                } else if (preferredDateField.getText().toString().trim().equals("")) {
                    isFormValid = false;
                    preferredDateField.requestFocus();
                    preferredDateField.setError(getResources().getString(
                            R.string.select_expected_purchasing_date));
                }
                // Submission starts only when every check passed and a network is available. The
                // task reads the field text and ids as they stand when it runs on the worker
                // thread.
                if (isFormValid) {
                    if (AppUtils.isNetworkAvailable()) {
                        new SubmitEnquiryTask().execute();
                    } else {
                        AppUtils.showToast(context, getResources().getString(R.string.internet_check));
                    }
                }
                break;
            case R.id.preferredDateEditText:
                // Get Current Date
                final Calendar calendar = Calendar.getInstance();
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        getActivity(),
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The picker reports months counting from 0, so the value is
                                // raised by one before formatting. For example, month index 2
                                // becomes 3 and is then padded to "03".
                                ++monthOfYear;
                                String dayText, monthText;
                                if (monthOfYear < 10) {
                                    monthText = "0" + monthOfYear;
                                } else {
                                    monthText = String.valueOf(monthOfYear);
                                }
                                // Days below ten get a leading zero, so day 7 becomes "07". The
                                // field text is the year, then a two-digit month and a two-digit
                                // day, joined by hyphens.
                                if (dayOfMonth < 10) {
                                    dayText = "0" + dayOfMonth;
                                } else {
                                    dayText = String.valueOf(dayOfMonth);
                                }
                                preferredDateField.setText(year + "-" + monthText + "-" + dayText);
                            }
                        }, mYear, mMonth, mDay);

                // Setting the minimum one second before now keeps today selectable while blocking
                // every earlier day, so the purchase date cannot lie in the past.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
                break;
        }
    }

    /**
     * All six spinners arrive here. Position i indexes the matching backing list, where index 0 is
     * the placeholder, so only i > 0 records a real id and, for the upper levels, starts the next
     * load.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            /* For stateSpinner */
            case R.id.stateSpinner:
                // The id is cleared first, so choosing the placeholder, or a selection made while
                // the list is empty, leaves no state chosen and fails submit validation. Ids of
                // lower levels are only overwritten when the user picks in those spinners.
                stateId = "";
                if (i > 0 && states.size() > 0) {
                    stateId = states.get(i).getId();
                    if (AppUtils.isNetworkAvailable()) {
                        // Fetches the districts of this state; when it returns, the result
                        // replaces the district list and adapter.
                        new DistrictLoadTask(stateId).execute();
                    } else {
                        AppUtils.showToast(context, getResources().getString(R.string.internet_check));
                    }
                }
                break;
            /* For districtSpinner */
            case R.id.districtSpinner:
                // Same pattern one level down: reset the id, record the district id, then load its
                // tehsils.
                districtId = "";
                if (i > 0 && districts.size() > 0) {
                    districtId = districts.get(i).getId();
                    if (AppUtils.isNetworkAvailable()) {
                        new TehsilLoadTask(districtId).execute();
                    } else {
                        AppUtils.showToast(context, getResources().getString(R.string.internet_check));
                    }
                }
                break;
            /* For tehsilSpinner */
            case R.id.tehsilSpinner:
                // Picking a tehsil decides whether a village is needed and where the pin code
                // comes from.
                tehsilId = "";
                if (i > 0 && tehsils.size() > 0) {
                    tehsilId = tehsils.get(i).getId();
                    if (!"".equals(tehsilId) && !"0".equals(tehsilId) && tehsilId != null) {
                        // A tehsil with its own post code needs no village selection
                        String pincode = tehsils.get(i).getPost_code();
                        // The text "null" is rejected along with empty and null, so a post code
                        // with that text counts as missing. For example, a post code of "" takes
                        // the else branch: it clears the pin code, shows the village spinner and
                        // requests villages.
                        if (!"null".equals(pincode) && !"".equals(pincode) && pincode != null) {
                            pincodeField.setText(pincode);
                            // With a tehsil post code, the village spinner and label are hidden
                            // and any earlier village choice is dropped. Validation then skips the
                            // village, and an empty village id is posted.
                            villageSpinner.setVisibility(View.GONE);
                            villageLabel.setVisibility(View.GONE);
                            isVillageRequired = false;
                            villageId = "";
                        } else {
                            // Clearing the pin code keeps a pin code from an earlier tehsil from
                            // carrying over; picking a village fills it in again.
                            pincodeField.setText("");
                            villageSpinner.setVisibility(View.VISIBLE);
                            villageLabel.setVisibility(View.VISIBLE);
                            isVillageRequired = true;
                            if (AppUtils.isNetworkAvailable()) {
                                new VillageLoadTask(tehsilId).execute();
                            } else {
                                AppUtils.showToast(context, getResources().getString(R.string.internet_check));
                            }
                        }
                    }
                }
                break;
            /* For villageSpinner */
            case R.id.villageSpinner:
                // A village pick supplies the pin code from that village's post code.
                villageId = "";
                if (i > 0 && villages.size() > 0) {
                    villageId = villages.get(i).getId();
                    villagePostCode = villages.get(i).getPost_code();
                    // Overwrites whatever the user typed in the pin code field.
                    pincodeField.setText("" + villagePostCode);
                }
                break;
            /* For categorySpinner */
            case R.id.categorySpinner:
                // Records the category and loads its products; the product list and spinner are
                // replaced when that task returns.
                categoryId = "";
                if (i > 0 && categories.size() > 0) {
                    categoryId = categories.get(i).getCategory_id();
                    if (AppUtils.isNetworkAvailable()) {
                        new ProductLoadTask(categoryId).execute();
                    } else {
                        AppUtils.showToast(context, getResources().getString(R.string.internet_check));
                    }
                }
                break;
            /* For productSpinner */
            case R.id.productSpinner:
                productId = "";
                // Only positions past the placeholder record a product id. No further load
                // follows, since products are the last level.
                if (i > 0) {
                    productId = products.get(i).getId();
                }
                break;
        }
    }

    /**
     * Required by the listener interface; nothing is cleared when a spinner reports no selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Posts the enquiry off the main thread and handles the reply on it: onPreExecute shows the
     * shared loading dialog, doInBackground runs postEnquiry, and onPostExecute dismisses the
     * dialog and interprets the status code and body.
     */
    private final class SubmitEnquiryTask extends AsyncTask {

        /**
         * Runs on the main thread before the request. The same dialog instance is shown by every
         * task in this fragment.
         */
        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        /**
         * Runs on a worker thread; its return value is handed to onPostExecute on the main thread.
         */
        @Override
        protected final Object doInBackground(Object[] p1) {
            return postEnquiry();
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            // doInBackground always returns the ApiResponseModel built by postEnquiry, so this
            // cast holds.
            ApiResponseModel response = (ApiResponseModel) result;

            // Dismissed before any branch is chosen, so the dialog closes whether the reply parses
            // or not.
            loadingDialog.dismiss();
            if (response != null) {
                try {
                    // A 401 body is not parsed, because the session-expired path ignores it. For
                    // every other status the body is parsed up front; the type of the parsed value
                    // picks the branch below, and a JSONException during parsing lands in the
                    // catch, which shows the bad request toast.
                    Object json = response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(response.message).nextValue();

                    // A timeout is recognised by the 504 code that postEnquiry substitutes when
                    // the socket or connection times out, so a real 504 from the server is handled
                    // the same way.
                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(
                                R.string.connection_timeout), Toast.LENGTH_LONG)
                                .show();
                    } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // The 401 path hands off to AppUtils with the same session key that
                        // postEnquiry uses to read the auth token.
                        String sessionKey = "customertoken";
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, sessionKey, context);
                    } else {
                        // A single JSON object is treated as a message reply: its "message" text
                        // is shown both as a snackbar and as a long toast. A missing "message" key
                        // makes getString throw, which lands in the catch.
                        if (json instanceof org.json.JSONObject) {
                            JSONObject jsonObject = new JSONObject(response.message);
                            String message = jsonObject.getString("message");
                            Snackbar.make(drawerLayout,
                                    message, BaseTransientBottomBar.LENGTH_SHORT)
                                    .show();
                            Toast.makeText(context, message, Toast.LENGTH_LONG)
                                    .show();
                        } else if (json instanceof org.json.JSONArray) {
                            // A JSON array is the result shape. Only its first element is read,
                            // for an integer status and a message, and getJSONObject(0) throws
                            // into the catch when the array is empty.
                            JSONArray jsonArray = new JSONArray(response.message);
                            JSONObject object = jsonArray.getJSONObject(0);
                            /* Get values from above JsonObject */
                            int status = object.optInt("status");
                            String message = object.optString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT)
                                    .show();
                            // Status 1 means the enquiry was created. The getActivity check skips
                            // navigation when the fragment is no longer attached to an activity.
                            if (1 == status && getActivity() != null) {
                                /* Go to Enquiry List Fragment */
                                getActivity().getSupportFragmentManager().popBackStack();
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new EnquiryListFragment()).addToBackStack(EnquiryListFragment.class
                                        .getName()).commit();
                            }
                        } else {
                            // Any other parsed value, such as a bare string or number, is reported
                            // as a bad request.
                            Toast.makeText(context, context.getResources().getString(
                                    R.string.bad_request_error),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(
                            R.string.bad_request_error),
                            Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                if (response != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(
                        R.string.bad_request_error),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }

        /**
         * Builds the request on the worker thread. Field text and selection ids go into a "data"
         * object wrapped in an outer object; AppUtils.toQueryString converts that object, and the
         * result is passed to openHttpConnection together with the auth token read under the
         * "customertoken" key.
         */
        private ApiResponseModel postEnquiry() {
            String sessionKey = "customertoken";
            String authToken = AppUtils.getAuthToken(sessionKey);
            String tempServiceUrl = "https://www.enquiryhub.example/rest/V1/customer-enquiry/create-customer-enquiry";
            String requestMethod = "POST";
            HttpURLConnection connection = null;

            // The model is returned on every path and is never null: on success it holds the real
            // status and body, and on failure a substituted status and message.
            final ApiResponseModel model = new ApiResponseModel();
            String contentType = "application/json; charset=UTF-8";
            JSONObject requestJson = new JSONObject(), dataJson = new JSONObject();
            try {
                // Text fields are sent untrimmed, except the date. Selection ids are sent as
                // stored, so villageId may be empty when the tehsil supplied the post code.
                dataJson.put("firstName", "" + firstNameField.getText().toString());
                dataJson.put("lastName", "" + lastNameField.getText().toString());
                dataJson.put("mobileNumber", "" + mobileNumberField.getText().toString());
                dataJson.put("emailId", "" + emailIdField.getText().toString());
                dataJson.put("address", "" + addressField.getText().toString());
                dataJson.put("state", stateId);
                dataJson.put("district", districtId);
                dataJson.put("tehsil", tehsilId);
                dataJson.put("village", villageId);
                dataJson.put("postcode", "" + pincodeField.getText().toString());
                dataJson.put("categoryId", categoryId);
                // The single selected product id is sent under the plural key productIds.
                dataJson.put("productIds", productId);
                dataJson.put("expected_purchasing_date", "" + preferredDateField.getText()
                        .toString().trim());
                dataJson.put("comments", "" + commentField.getText().toString());
                requestJson.put("data", dataJson);
                connection = AppUtils.openHttpConnection(requestMethod,
                        tempServiceUrl, authToken, contentType, AppUtils.toQueryString(requestJson));
                // getResponseCode carries out the request. A 200 is read from the input stream and
                // any other code from the error stream, so error bodies also reach onPostExecute
                // for parsing.
                model.statusCode = connection.getResponseCode();
                final InputStream input;
                if (model.statusCode == HttpURLConnection.HTTP_OK) {
                    input = connection.getInputStream();
                } else {
                    input = connection.getErrorStream();
                }
                model.message = AppUtils.readStreamToString(input);
            } catch (SocketTimeoutException | ConnectTimeoutException timeout) {
                timeout.printStackTrace();
                model.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                model.message = getResources().getString(R.string.connection_timeout);
            } catch (org.json.JSONException | IOException e) {
                e.printStackTrace();
                model.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                model.message = String.valueOf(e.getMessage());
            } finally {
                // Disconnecting in finally releases the connection on every path, including the
                // exception ones; connection is still null if openHttpConnection itself threw.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return model;
        }
    }

    /**
     * Loads the villages of one tehsil and rebuilds the village spinner. The tehsil id is captured
     * at construction, so later selections do not change a request already in flight.
     */
    final class VillageLoadTask extends AsyncTask {

        private String tehsilId;

        public VillageLoadTask(String tehsilId) {
            this.tehsilId = tehsilId;
        }

        /**
         * Shows the shared dialog while villages load.
         */
        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] p1) {
            return fetchVillages();
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            ApiResponseModel response = (ApiResponseModel) result;

            loadingDialog.dismiss();
            if (response != null) {
                try {
                    // Response handling follows the submit task up to the array case, which here
                    // carries the village list itself rather than a status object.
                    Object json = response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(response.message).nextValue();

                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(
                                R.string.connection_timeout), Toast.LENGTH_LONG)
                                .show();
                    } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        String sessionKey = "customertoken";
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, sessionKey, context);
                    } else {
                        if (json instanceof org.json.JSONObject) {
                            JSONObject jsonObject = new JSONObject(response.message);
                            String message = jsonObject.getString("message");
                            Snackbar.make(drawerLayout,
                                    message, BaseTransientBottomBar.LENGTH_SHORT)
                                    .show();
                            Toast.makeText(context, message, Toast.LENGTH_LONG)
                                    .show();
                        } else if (json instanceof org.json.JSONArray) {
                            JSONArray jsonArray = new JSONArray(response.message);
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the generic
                            // ArrayList<VillageModel> type, which Gson needs in order to build
                            // VillageModel items.
                            Type type = new TypeToken<ArrayList<VillageModel>>() {
                            }.getType();
                            // The field is replaced, not merged, so villages from an earlier
                            // tehsil are dropped.
                            villages = gson.fromJson(jsonArray.toString(), type);
                            // Counted before the placeholder is inserted, so it reflects server
                            // items only. For example, 3 villages give a count of 3 and a four-row
                            // spinner, while an empty array gives 0, a snackbar and a spinner
                            // holding just the placeholder.
                            int villagesCount = villages.size();
                            if (villagesCount <= 0) {
                                Snackbar.make(drawerLayout, getResources()
                                        .getString(R.string.no_village_item_message),
                                        BaseTransientBottomBar.LENGTH_SHORT).show();
                            }
                            // Placeholder entry at position 0 prompts the user to pick an item
                            VillageModel villageModel = new VillageModel();
                            // Id "0" is the value that submit validation treats as no choice, and
                            // onItemSelected never reads this entry because it ignores position 0.
                            villageModel.setId("0");
                            villageModel.setVillage_name(context.getString(R
                                    .string.select_village));
                            villageModel.setPost_code("");
                            villages.add(0, villageModel);
                            // A new adapter is built on each load instead of updating the old one,
                            // since the list object itself was replaced.
                            villageAdapter = new VillageAdapter(context, villages);
                            villageSpinner.setAdapter(villageAdapter);
                            // The label is hidden when villages exist and shown when the tehsil
                            // returned none.
                            if (villagesCount > 0) {
                                villageLabel.setVisibility(View.GONE);
                            } else {
                                villageLabel.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(
                                    R.string.bad_request_error),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(
                            R.string.bad_request_error),
                            Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                if (response != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(
                        R.string.bad_request_error),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }

        /**
         * Sends a GET with the tehsil id appended to the query string and no body. The response is
         * mapped as in postEnquiry, except that only I/O failures become 400, since no JSON is
         * built here.
         */
        private ApiResponseModel fetchVillages() {
            String serviceUrl = "https://www.enquiryhub.example/rest/V1/m-get-villages?tehsil_id=" +
                    tehsilId;
            String sessionKey = "customertoken";
            String authToken = AppUtils.getAuthToken(sessionKey);
            String requestMethod = "GET";
            HttpURLConnection connection = null;
            ApiResponseModel model = new ApiResponseModel();
            String contentType = "application/json; charset=UTF-8";
            try {
                connection = AppUtils.openHttpConnection(requestMethod,
                        serviceUrl, authToken, contentType, null);
                final InputStream input;
                model.statusCode = connection.getResponseCode();
                if (model.statusCode == HttpURLConnection.HTTP_OK) {
                    input = connection.getInputStream();
                } else {
                    input = connection.getErrorStream();
                }
                model.message = AppUtils.readStreamToString(input);
            } catch (SocketTimeoutException | ConnectTimeoutException timeout) {
                timeout.printStackTrace();
                model.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                model.message = context.getResources().getString(R.string.connection_timeout);
            } catch (java.io.IOException e) {
                e.printStackTrace();
                model.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                model.message = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return model;
        }
    }

    /**
     * Loads the tehsils of one district. Besides id and name, each TehsilModel carries a post
     * code, which the tehsil selection uses to decide whether villages are needed.
     */
    final class TehsilLoadTask extends AsyncTask {

        private String districtId;

        public TehsilLoadTask(String districtId) {
            this.districtId = districtId;
        }

        /**
         * Shows the shared dialog while tehsils load.
         */
        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] p1) {
            return fetchTehsils();
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            ApiResponseModel response = (ApiResponseModel) result;

            loadingDialog.dismiss();
            if (response != null) {
                try {
                    Object json = response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(response.message).nextValue();

                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(
                                R.string.connection_timeout), Toast.LENGTH_LONG)
                                .show();
                    } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        String sessionKey = "customertoken";
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, sessionKey, context);
                    } else {
                        if (json instanceof org.json.JSONObject) {
                            JSONObject jsonObject = new JSONObject(response.message);
                            String message = jsonObject.getString("message");
                            Snackbar.make(drawerLayout,
                                    message, BaseTransientBottomBar.LENGTH_SHORT)
                                    .show();
                            Toast.makeText(context, message, Toast.LENGTH_LONG)
                                    .show();
                        } else if (json instanceof org.json.JSONArray) {
                            JSONArray jsonArray = new JSONArray(response.message);
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<TehsilModel>>() {
                            }.getType();
                            // Replaces the previous district's tehsils. The placeholder added
                            // below gets no post code; that is never read, because onItemSelected
                            // ignores position 0.
                            tehsils = gson.fromJson(jsonArray.toString(), type);
                            // For example, 5 tehsils give a count of 5, a six-row spinner and a
                            // hidden label; none give a snackbar, a placeholder-only spinner and a
                            // visible label.
                            int tehsilsCount = tehsils.size();
                            if (tehsilsCount <= 0) {
                                Snackbar.make(drawerLayout, getResources()
                                        .getString(R.string.no_tehsil_item_message),
                                        BaseTransientBottomBar.LENGTH_SHORT).show();
                            }
                            TehsilModel tehsilModel = new TehsilModel();
                            tehsilModel.setId("0");
                            tehsilModel.setName(context.getString(R
                                    .string.select_tehsil));
                            tehsils.add(0, tehsilModel);
                            tehsilAdapter = new TehsilAdapter(context, tehsils);
                            tehsilSpinner.setAdapter(tehsilAdapter);
                            if (tehsilsCount > 0) {
                                tehsilLabel.setVisibility(View.GONE);
                            } else {
                                tehsilLabel.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(
                                    R.string.bad_request_error),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(
                            R.string.bad_request_error),
                            Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                if (response != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(
                        R.string.bad_request_error),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }

        /**
         * Sends a GET with the district id in the query string. As in the other fetch methods, the
         * status is read first, the body comes from the input or error stream, timeouts become 504
         * and other I/O failures become 400.
         */
        private ApiResponseModel fetchTehsils() {
            String serviceUrl = "https://www.enquiryhub.example/rest/V1/m-get-tehsils?district_id=" +
                    districtId;
            String sessionKey = "customertoken";
            String authToken = AppUtils.getAuthToken(sessionKey);
            String requestMethod = "GET";
            HttpURLConnection connection = null;
            ApiResponseModel model = new ApiResponseModel();
            String contentType = "application/json; charset=UTF-8";
            try {
                connection = AppUtils.openHttpConnection(requestMethod,
                        serviceUrl, authToken, contentType, null);
                final InputStream input;
                model.statusCode = connection.getResponseCode();
                if (model.statusCode == HttpURLConnection.HTTP_OK) {
                    input = connection.getInputStream();
                } else {
                    input = connection.getErrorStream();
                }
                model.message = AppUtils.readStreamToString(input);
            } catch (SocketTimeoutException | ConnectTimeoutException timeout) {
                timeout.printStackTrace();
                model.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                model.message = context.getResources().getString(R.string.connection_timeout);
            } catch (java.io.IOException e) {
                e.printStackTrace();
                model.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                model.message = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return model;
        }
    }

    /**
     * Loads the districts of one state when the state spinner changes, filling districts and the
     * district spinner the same way the tehsil and village tasks fill theirs.
     */
    final class DistrictLoadTask extends AsyncTask {

        private String stateId;

        public DistrictLoadTask(String stateId) {
            this.stateId = stateId;
        }

        /**
         * Shows the shared dialog while districts load.
         */
        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] p1) {
            return fetchDistricts();
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            ApiResponseModel response = (ApiResponseModel) result;

            loadingDialog.dismiss();
            if (response != null) {
                try {
                    Object json = response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(response.message).nextValue();

                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(
                                R.string.connection_timeout), Toast.LENGTH_LONG)
                                .show();
                    } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        String sessionKey = "customertoken";
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, sessionKey, context);
                    } else {
                        if (json instanceof org.json.JSONObject) {
                            JSONObject jsonObject = new JSONObject(response.message);
                            String message = jsonObject.getString("message");
                            Snackbar.make(drawerLayout,
                                    message, BaseTransientBottomBar.LENGTH_SHORT)
                                    .show();
                            Toast.makeText(context, message, Toast.LENGTH_LONG)
                                    .show();
                        } else if (json instanceof org.json.JSONArray) {
                            JSONArray jsonArray = new JSONArray(response.message);
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<DistrictModel>>() {
                            }.getType();
                            // The placeholder added below takes index 0, so the server's first
                            // district sits at spinner position 1.
                            districts = gson.fromJson(jsonArray.toString(), type);
                            int districtsCount = districts.size();
                            if (districtsCount <= 0) {
                                Snackbar.make(drawerLayout, getResources()
                                        .getString(R.string.no_district_item_message),
                                        BaseTransientBottomBar.LENGTH_SHORT).show();
                            }
                            DistrictModel districtModel = new DistrictModel();
                            districtModel.setId("0");
                            districtModel.setName(context.getString(R
                                    .string.select_district));
                            districts.add(0, districtModel);
                            districtAdapter = new DistrictAdapter(context, districts);
                            districtSpinner.setAdapter(districtAdapter);
                            // The label is shown only when the state returned no districts.
                            if (districtsCount > 0) {
                                districtLabel.setVisibility(View.GONE);
                            } else {
                                districtLabel.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(
                                    R.string.bad_request_error),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(
                            R.string.bad_request_error),
                            Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                if (response != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(
                        R.string.bad_request_error),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }

        /**
         * Sends a GET with the state id in the query string and no body; status and body are
         * mapped as in the other fetch methods.
         */
        private ApiResponseModel fetchDistricts() {
            String tempServiceUrl = "https://www.enquiryhub.example/rest/V1/m-get-districts?state_id=" +
                    stateId;
            String sessionKey = "customertoken";
            String authToken = AppUtils.getAuthToken(sessionKey);
            String requestMethod = "GET";
            HttpURLConnection connection = null;
            ApiResponseModel model = new ApiResponseModel();
            String contentType = "application/json; charset=UTF-8";
            try {
                connection = AppUtils.openHttpConnection(requestMethod,
                        tempServiceUrl, authToken, contentType, null);
                final InputStream input;
                model.statusCode = connection.getResponseCode();
                if (model.statusCode == HttpURLConnection.HTTP_OK) {
                    input = connection.getInputStream();
                } else {
                    input = connection.getErrorStream();
                }
                model.message = AppUtils.readStreamToString(input);
            } catch (SocketTimeoutException | ConnectTimeoutException timeout) {
                timeout.printStackTrace();
                model.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                model.message = context.getResources().getString(R.string.connection_timeout);
            } catch (java.io.IOException e) {
                e.printStackTrace();
                model.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                model.message = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return model;
        }
    }

    /**
     * Loads the states of a country and fills the top spinner; it is started only from
     * onViewCreated.
     */
    final class StateLoadTask extends AsyncTask {

        private String countryId;

        public StateLoadTask(String countryId) {
            this.countryId = countryId;
        }

        /**
         * Shows the shared dialog; on first load the category task shows the same instance at the
         * same time.
         */
        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] p1) {
            return fetchStates();
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            ApiResponseModel response = (ApiResponseModel) result;

            loadingDialog.dismiss();
            if (response != null) {
                try {
                    Object json = response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(response.message).nextValue();

                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(
                                R.string.connection_timeout), Toast.LENGTH_LONG)
                                .show();
                    } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        String sessionKey = "customertoken";
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, sessionKey, context);
                    } else {
                        if (json instanceof org.json.JSONObject) {
                            JSONObject jsonObject = new JSONObject(response.message);
                            String message = jsonObject.getString("message");
                            Snackbar.make(drawerLayout,
                                    message, BaseTransientBottomBar.LENGTH_SHORT)
                                    .show();
                            Toast.makeText(context, message, Toast.LENGTH_LONG)
                                    .show();
                        } else if (json instanceof org.json.JSONArray) {
                            JSONArray jsonArray = new JSONArray(response.message);
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<StateModel>>() {
                            }.getType();
                            states = gson.fromJson(jsonArray.toString(), type);
                            // Unlike the lower levels there is no label to toggle here; an empty
                            // result shows only the snackbar and leaves a placeholder-only
                            // spinner.
                            int statesCount = states.size();
                            if (statesCount <= 0) {
                                Snackbar.make(drawerLayout, getResources()
                                        .getString(R.string.no_states_item_message),
                                        BaseTransientBottomBar.LENGTH_SHORT).show();
                            }
                            StateModel stateModel = new StateModel();
                            stateModel.setId("0");
                            stateModel.setName(context.getString(R
                                    .string.select_state));
                            // The placeholder's code is set to empty, alongside the "0" id that
                            // marks no choice.
                            stateModel.setCode("");
                            states.add(0, stateModel);
                            stateAdapter = new StateAdapter(context, states);
                            stateSpinner.setAdapter(stateAdapter);
                        } else {
                            Toast.makeText(context, context.getResources().getString(
                                    R.string.bad_request_error),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(
                            R.string.bad_request_error),
                            Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                if (response != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(
                        R.string.bad_request_error),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }

        /**
         * Sends a GET with the country id given to the constructor in the query string; status and
         * body are mapped as in the other fetch methods.
         */
        private ApiResponseModel fetchStates() {
            String tempServiceUrl = "https://www.enquiryhub.example/rest/V1/m-get-states?country_id=" +
                    countryId;
            String sessionKey = "customertoken";
            String authToken = AppUtils.getAuthToken(sessionKey);
            String requestMethod = "GET";
            HttpURLConnection connection = null;
            ApiResponseModel model = new ApiResponseModel();
            String contentType = "application/json; charset=UTF-8";
            try {
                connection = AppUtils.openHttpConnection(requestMethod,
                        tempServiceUrl, authToken, contentType, null);
                final InputStream input;
                model.statusCode = connection.getResponseCode();
                if (model.statusCode == HttpURLConnection.HTTP_OK) {
                    input = connection.getInputStream();
                } else {
                    input = connection.getErrorStream();
                }
                model.message = AppUtils.readStreamToString(input);
            } catch (SocketTimeoutException | ConnectTimeoutException timeout) {
                timeout.printStackTrace();
                model.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                model.message = context.getResources().getString(R.string.connection_timeout);
            } catch (java.io.IOException e) {
                e.printStackTrace();
                model.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                model.message = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return model;
        }
    }

    /**
     * Loads the product categories for the category spinner. Unlike the location tasks, its array
     * holds a wrapper object with a status flag, a message and the category list.
     */
    private final class CategoryLoadTask extends AsyncTask {

        /**
         * Shows the shared dialog while categories load.
         */
        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] p1) {
            return fetchCategories();
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            ApiResponseModel response = (ApiResponseModel) result;

            loadingDialog.dismiss();
            if (response != null) {
                try {
                    // The status checks come before the JSON type is consulted, so a timeout shows
                    // its own toast whatever the parsed message turned into.
                    Object json = response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(response.message).nextValue();

                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(
                                R.string.connection_timeout), Toast.LENGTH_LONG)
                                .show();
                    } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        String sessionKey = "customertoken";
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, sessionKey, context);
                    } else {
                        if (json instanceof org.json.JSONObject) {
                            JSONObject object = new JSONObject(response.message);
                            String message = object.getString("message");

                            Snackbar.make(drawerLayout,
                                    message, BaseTransientBottomBar.LENGTH_SHORT)
                                    .show();
                            Toast.makeText(context, message, Toast.LENGTH_LONG)
                                    .show();
                        } else if (json instanceof org.json.JSONArray) {
                            // Only the first array element is read; JsonHelper maps it to
                            // CategoryListModel, whose status, message and result list drive the
                            // rest.
                            JSONArray array = new JSONArray(response.message);
                            JSONObject object = array.getJSONObject(0);

                            JsonHelper<CategoryListModel> jsonHelper = new JsonHelper<>();
                            CategoryListModel categoryListModel = jsonHelper.
                                    fromJson(object.toString(), CategoryListModel.class);
                            int status = categoryListModel.getStatus();
                            String message = categoryListModel.getMessage();

                            // A status other than 1 shows the server message and leaves the
                            // category list and spinner as they were.
                            if (status != 1) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                // The result list becomes the backing list directly, and the
                                // placeholder goes in front so spinner positions line up with list
                                // indices.
                                categories = categoryListModel.getResult();
                                CategoryItemModel categoryItemModel = new CategoryItemModel();
                                categoryItemModel.setCategory_id("0");
                                categoryItemModel.setName(context.getString(R
                                        .string.select_category_placeholder));
                                categories.add(0, categoryItemModel);
                                categoryAdapter = new CategoryAdapter(context, categories);
                                categorySpinner.setAdapter(categoryAdapter);
                                if (categories.size() > 0) {
                                    categoryLabel.setVisibility(View.GONE);
                                } else {
                                    categoryLabel.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {

                            Toast.makeText(context, context.getResources().getString(
                                    R.string.bad_request_error),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(
                            R.string.bad_request_error),
                            Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                if (response != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(
                        R.string.bad_request_error),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }

        /**
         * Sends a GET with no parameters, since the category list does not depend on any earlier
         * selection.
         */
        private ApiResponseModel fetchCategories() {
            String tempServiceUrl = "https://www.enquiryhub.example/rest/V1/customer-enquiry/getcategory";
            String sessionKey = "customertoken";
            String authToken = AppUtils.getAuthToken(sessionKey);
            String requestMethod = "GET";
            HttpURLConnection connection = null;
            ApiResponseModel model = new ApiResponseModel();
            String contentType = "application/json; charset=UTF-8";
            try {
                connection = AppUtils.openHttpConnection(requestMethod,
                        tempServiceUrl, authToken, contentType, null);
                final InputStream input;
                model.statusCode = connection.getResponseCode();
                if (model.statusCode == HttpURLConnection.HTTP_OK) {
                    input = connection.getInputStream();
                } else {
                    input = connection.getErrorStream();
                }
                model.message = AppUtils.readStreamToString(input);
            } catch (SocketTimeoutException | ConnectTimeoutException timeout) {
                timeout.printStackTrace();
                model.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                model.message = context.getResources().getString(R.string.connection_timeout);
            } catch (java.io.IOException e) {
                e.printStackTrace();
                model.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                model.message = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return model;
        }
    }

    /**
     * Loads the products of one category. The reply is nested one level deeper than for
     * categories: the first array element holds a products object that in turn carries a status, a
     * message and the product list.
     */
    private final class ProductLoadTask extends AsyncTask {

        private String categoryId;

        public ProductLoadTask(String categoryId) {
            this.categoryId = categoryId;
        }

        /**
         * Shows the shared dialog while products load.
         */
        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] p1) {
            return fetchProducts();
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            ApiResponseModel response = (ApiResponseModel) result;

            loadingDialog.dismiss();
            if (response != null) {
                try {
                    Object json = response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(response.message).nextValue();

                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(
                                R.string.connection_timeout), Toast.LENGTH_LONG)
                                .show();
                    } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        String sessionKey = "customertoken";
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, sessionKey, context);
                    } else {
                        if (json instanceof org.json.JSONObject) {
                            JSONObject object = new JSONObject(response.message);
                            String message = object.getString("message");

                            Snackbar.make(drawerLayout,
                                    message, BaseTransientBottomBar.LENGTH_SHORT)
                                    .show();
                            Toast.makeText(context, message, Toast.LENGTH_LONG)
                                    .show();
                        } else if (json instanceof org.json.JSONArray) {
                            JSONArray array = new JSONArray(response.message);
                            JSONObject object = array.getJSONObject(0);

                            JsonHelper<ProductListModel> jsonHelper = new JsonHelper<>();
                            // getProducts extracts the inner ProductListMainModel; when it returns
                            // null, the no-item-found toast is shown instead of touching the
                            // spinner.
                            ProductListMainModel productListModel = jsonHelper.
                                    fromJson(object.toString(), ProductListModel.class)
                                    .getProducts();
                            if (productListModel != null) {
                                int status = productListModel.getStatus();
                                String message = productListModel.getMessage();
                                // Status 1 accepts the list; any other status shows the server
                                // message and keeps the previous products.
                                if (status != 1) {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    // getData supplies IdNameModel items, so IdNameAdapter can
                                    // display them and getId gives the product id that is sent on
                                    // submit.
                                    products = productListModel.getData();
                                    IdNameModel productTempModel = new IdNameModel();
                                    productTempModel.setId("0");
                                    productTempModel.setName(context.getString(R
                                            .string.select_product_placeholder));
                                    products.add(0, productTempModel);
                                    productAdapter = new IdNameAdapter(context, products);
                                    productSpinner.setAdapter(productAdapter);
                                    // The label is hidden when the backing list, placeholder
                                    // included, has entries.
                                    if (products.size() > 0) {
                                        productLabel.setVisibility(View.GONE);
                                    } else {
                                        productLabel.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                // Reached when the reply had no products object; the spinner keeps
                                // its earlier products.
                                String message = context.getString(R.string.no_item_found);
                                Toast.makeText(context, message, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(
                                    R.string.bad_request_error),
                                    Toast.LENGTH_LONG)
                                    .show();
                        }
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(
                            R.string.bad_request_error),
                            Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                if (response != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(
                        R.string.bad_request_error),
                        Toast.LENGTH_LONG)
                        .show();
            }
        }

        /**
         * The category id is appended as a path segment rather than as a query parameter;
         * otherwise the request matches the other fetch methods.
         */
        private ApiResponseModel fetchProducts() {
            String tempServiceUrl = "https://www.enquiryhub.example/rest/V1/customer-enquiry/getcategory-and-product/" +
                    categoryId;
            String sessionKey = "customertoken";
            String authToken = AppUtils.getAuthToken(sessionKey);
            String requestMethod = "GET";
            HttpURLConnection connection = null;
            ApiResponseModel model = new ApiResponseModel();
            String contentType = "application/json; charset=UTF-8";
            try {
                connection = AppUtils.openHttpConnection(requestMethod,
                        tempServiceUrl, authToken, contentType, null);
                final InputStream input;
                model.statusCode = connection.getResponseCode();
                if (model.statusCode == HttpURLConnection.HTTP_OK) {
                    input = connection.getInputStream();
                } else {
                    input = connection.getErrorStream();
                }
                model.message = AppUtils.readStreamToString(input);
            } catch (SocketTimeoutException | ConnectTimeoutException timeout) {
                timeout.printStackTrace();
                model.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                model.message = context.getResources().getString(R.string.connection_timeout);
            } catch (java.io.IOException e) {
                e.printStackTrace();
                model.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                model.message = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return model;
        }
    }
}

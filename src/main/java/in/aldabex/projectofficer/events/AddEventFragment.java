package in.aldabex.projectofficer.events;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.models.IdValueModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.events.multiselect.MultiSelectDialog;
import in.aldabex.projectofficer.events.multiselect.MultiSelectItem;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A fragment that acts as its own click listener; onClick tells the clicked widget apart by
 * comparing view references.
 */
public class AddEventFragment extends Fragment implements View.OnClickListener {

    private CheckBox rateCheckBox;
    private View rootView;
    private ImageView addButton;
    private Button saveButton;
    private RecyclerView todoRecyclerView;
    private TodoItemsAdapter todoAdapter;
    /**
     * Choices for the repeat spinner, taken from the template list response; they are lower-cased
     * when saved.
     */
    private ArrayList<String> repeatOptions;
    private Spinner templateSpinner, repeatSpinner;
    private TextView templateLabel;
    private TextView repeatLabel;
    private FrameLayout assignedFrame;

    /**
     * Set only by TemplateDetailsTask. Save reads templates[0] from it for template_id, and sends
     * an empty template_id while it is still null.
     */
    private TemplatesResponse templateResponse;
    /**
     * Handed to the adapter when the adapter is created. Adds, deletes and template loads change
     * this list in place and then call refreshTodoList, so the adapter's copy is not swapped out.
     */
    private ArrayList<TodoItemsTemplate> todoItems = new ArrayList<>();
    private LoadingDialog progressDialog;
    private DrawerLayout drawerLayout;

    /**
     * One Calendar shared by both date fields. Each pick sets its year, month, day, hour and
     * minute before formatting, so a value left over from the other field is overwritten.
     */
    final Calendar calendar = Calendar.getInstance();
    EditText startDateField, endDateField, descriptionField, eventNameField;

    /**
     * Starting values for the picker dialogs. onClick sets them to the current date, and the date
     * callback sets them to the current time.
     */
    int year, month, dayOfMonth, hour, minute;
    /**
     * Set on every date field click, before the dialog opens. It tells the time callback which
     * EditText gets the formatted value.
     */
    boolean isEndDatePicking = false;
    /**
     * Assigned in onAttach, which runs before onCreateView, so the toasts and resource lookups
     * there can use it.
     */
    Context context;
    /**
     * Backs the template spinner; the spinner's position indexes straight into it.
     */
    ArrayList<TemplateItem> templates;

    /**
     * Stays null until the template list returns at least one assignee group, and onClick reports
     * "List is Empty!" while it is null. Each item's checked flag decides whether its id is sent
     * on save.
     */
    ArrayList<MultiSelectItem> customerAssignList;

    /**
     * Creates the fragment with an empty argument Bundle; no arguments are read back.
     */
    public static AddEventFragment newInstance() {

        Bundle args = new Bundle();

        AddEventFragment fragment = new AddEventFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the views and wires the clicks, then starts TemplateListTask only when AppUtils
     * reports a network; otherwise a toast shows the internet-check string. DrawerLayout is looked
     * up in the host activity, so the Snackbars made later need that activity to contain
     * R.id.drawerLayout.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_add_event, container, false);
        drawerLayout = ((DrawerLayout) getActivity().findViewById(R.id.drawerLayout));
        progressDialog = new LoadingDialog(getActivity());

        assignedFrame = rootView.findViewById(R.id.spinnerAssignedFrame);
        todoRecyclerView = rootView.findViewById(R.id.recycler_view_todo);
        startDateField = rootView.findViewById(R.id.etStartDate);
        endDateField = rootView.findViewById(R.id.etEndDate);
        descriptionField = rootView.findViewById(R.id.etEventDesc);
        eventNameField = rootView.findViewById(R.id.tvEventName);
        rateCheckBox = rootView.findViewById(R.id.checkboxRate);
        templateSpinner = rootView.findViewById(R.id.spinnerTemplates);
        repeatSpinner = rootView.findViewById(R.id.spinnerRepeat);
        templateLabel = rootView.findViewById(R.id.spinnerTemplatesTextView);
        repeatLabel = rootView.findViewById(R.id.spinnerRepeatTextView);
        addButton = rootView.findViewById(R.id.ivAdd);
        saveButton = rootView.findViewById(R.id.buttonSave);

        startDateField.setOnClickListener(this);
        endDateField.setOnClickListener(this);
        addButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        assignedFrame.setOnClickListener(this);
        saveButton.setVisibility(View.VISIBLE);

        if (AppUtils.isNetworkAvailable())
            new TemplateListTask().execute();
        else
            AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));

        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Compares the clicked view with four targets: a date field, the add icon, the save button or
     * the assignee frame. Any other view does nothing.
     */
    @Override
    public void onClick(final View view) {

        if (view == endDateField || view == startDateField) {

            // Recorded before the dialog opens, because the inner callbacks only learn which field
            // to fill from this flag.
            isEndDatePicking = view == endDateField;

            // Uses today's date as the dialog's first selection, and its exact moment as the lower
            // limit set further down.
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Stores the chosen date first. The time picker that opens next
                            // completes the same Calendar before anything is formatted.
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                            // Get Current Time
                            final Calendar c = Calendar.getInstance();
                            // Default time for the time picker is the current hour and minute. The
                            // hour parameter of onTimeSet below hides this field.
                            hour = c.get(Calendar.HOUR_OF_DAY);
                            minute = c.get(Calendar.MINUTE);

                            // The picker runs in 24-hour mode, while the text uses a 12-hour clock
                            // with AM/PM; choosing 14:05 shows as "02:05 PM".
                            TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int hour, int min) {
                                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                                    calendar.set(Calendar.MINUTE, min);

                                    // This pattern must match the one parsed in isNotAfter and the
                                    // input pattern given to AppUtils.reformatDate on save, or the
                                    // comparison and the server value break.
                                    String myFormat = "dd MMM yyyy hh:mm a";
                                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                                    EditText editText = isEndDatePicking ? endDateField : startDateField;
                                    editText.setText(sdf.format(calendar.getTime()));

                                    // Runs only when both fields hold text. If the end is earlier
                                    // than the start, or either string cannot be parsed
                                    // (isNotAfter then returns false), the end field is cleared.
                                    // For example, start 10:00 AM and end 09:30 AM on the same day
                                    // gives false, so the end is wiped.
                                    if (startDateField.getText().toString().length() > 1 &&
                                            endDateField.getText().toString().length() > 1 &&
                                            !isNotAfter(startDateField.getText().toString(), endDateField.getText().toString())) {
                                        Toast.makeText(context, "Invalid End Date", Toast.LENGTH_SHORT).show();
                                        endDateField.setText("");
                                    }
                                }

                            }, hour, minute, true);
                            mTimePicker.show();

                        }
                    }, year, month, dayOfMonth);
            // The date picker cannot go before the current moment, so past days cannot be chosen.
            // The time picker has no such limit.
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
            datePickerDialog.show();

        } else if (view == addButton) {
            // Adds a blank row: unchecked, empty name, is_standard 0. refreshTodoList then creates
            // the adapter on first use or redraws the list.
            TodoItemsTemplate todoItemsTemplate = new TodoItemsTemplate();
            todoItemsTemplate.setChecked(false);
            todoItemsTemplate.setTodo_name("");
            todoItemsTemplate.setIs_standard(0);
            todoItems.add(todoItemsTemplate);
            refreshTodoList();
        } else if (view == saveButton) {

            // Clears errors from an earlier attempt so only the field that fails now is marked.
            eventNameField.setError(null);
            startDateField.setError(null);
            endDateField.setError(null);

            boolean error = false;

            // The checks run in a fixed order and stop at the first empty field. The next field is
            // examined only after the earlier ones pass.
            if (eventNameField.getText().toString().length() <= 0) {
                error = true;
                eventNameField.setError("Enter Event Name");
                Toast.makeText(context, "Enter Event Name", Toast.LENGTH_SHORT).show();
            } else if (startDateField.getText().toString().length() <= 0) {
                error = true;
                startDateField.setError("Enter Start Date");
                Toast.makeText(context, "Enter Start Date", Toast.LENGTH_SHORT).show();
            } else if (endDateField.getText().toString().length() <= 0) {
                error = true;
                endDateField.setError("Enter End Date");
                Toast.makeText(context, "Enter End Date", Toast.LENGTH_SHORT).show();
            } else {
                String CustomerAssignToId = getAssignedToIds();
                if (CustomerAssignToId == null || CustomerAssignToId.isEmpty() || todoAdapter == null ||
                        todoAdapter.todoItems == null || todoAdapter.todoItems.isEmpty()) {
                    error = true;
                    Snackbar.make(drawerLayout, "Select Assigned To", Snackbar.LENGTH_SHORT).show();
                    Toast.makeText(context, "Select Assigned To", Toast.LENGTH_SHORT).show();
                }
            }

            if (!error) {
                new SaveEventTask().execute();
            }

        } else if (view == assignedFrame) {
            // Null here means the template list never supplied assignees, so there is nothing to
            // choose from.
            if (customerAssignList == null) {
                Toast.makeText(context, "List is Empty!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The dialog gets the current list. On submit its contents are replaced in place with
            // the returned items, so getAssignedToIds later reads their checked flags.
            MultiSelectDialog multiSelectDialog = MultiSelectDialog.newInstance(customerAssignList, new MultiSelectDialog.SelectionListener() {
                @Override
                public void onSelectionSubmitted(ArrayList<MultiSelectItem> multiSelectItems) {
                    if (customerAssignList == null)
                        customerAssignList = new ArrayList<>();
                    customerAssignList.clear();
                    customerAssignList.addAll(multiSelectItems);
                }
            });
            multiSelectDialog.show(getFragmentManager(), "dialog");
        }
    }

    /**
     * Builds the adapter and RecyclerView setup once; later calls only notify that the data
     * changed. Nested scrolling is turned off, which suits a list placed inside another scrolling
     * view.
     */
    private void refreshTodoList() {
        if (todoAdapter == null) {
            todoAdapter = new TodoItemsAdapter(todoItems, true, new TodoItemsAdapter.DeleteListener() {
                @Override
                public void onDelete(int position) {
                    todoItems.remove(position);
                    refreshTodoList();
                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            todoRecyclerView.setLayoutManager(linearLayoutManager);
            todoRecyclerView.setItemAnimator(new DefaultItemAnimator());
            todoRecyclerView.setNestedScrollingEnabled(false);
            todoRecyclerView.setAdapter(todoAdapter);
        } else {
            todoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins the ids of checked items with commas and then removes the trailing comma. Checked ids
     * 4 and 9 give "4,9". A null list or no checked item gives "".
     */
    private String getAssignedToIds() {
        StringBuilder CustomerAssignToIds = new StringBuilder();
        if (customerAssignList == null) {
            return CustomerAssignToIds.toString();
        }
        for (int i = 0; i < customerAssignList.size(); i++) {
            if (customerAssignList.get(i).checked) {
                CustomerAssignToIds.append(customerAssignList.get(i).id).append(",");
            }
        }
        if (CustomerAssignToIds.length() > 0) {
            CustomerAssignToIds.deleteCharAt(CustomerAssignToIds.length() - 1);
        }
        return CustomerAssignToIds.toString();
    }

    /**
     * Returns true when the first time is before or equal to the second, both parsed with the
     * display pattern. For example, "01 Jan 2030 10:00 AM" against "01 Jan 2030 10:00 PM" gives
     * true. An unparseable string is caught and gives false.
     */
    public static boolean isNotAfter(String fromDate, String toDate) {
        String dt = "dd MMM yyyy hh:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(dt);

        try {

            if ((sdf.parse(fromDate).before(sdf.parse(toDate))))   // you can pass here sting from and to dates
                return true;
            else if (sdf.parse(fromDate).equals(sdf.parse(toDate)))
                return true;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;

    }


    /**
     * Loads the template list with a GET. The background step returns an ApiResponseModel holding
     * the HTTP status and body text, and onPostExecute turns that into spinner data and assignee
     * items on the UI thread.
     */
    private final class TemplateListTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            // The same progressDialog is shown by all three tasks and hidden in each
            // onPostExecute.
            progressDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] params) {

            String AUTH_TOKEN = AppUtils.getAuthToken("customertoken");
            String API_URL = "https://www.eventsportal.example/rest/V1/events/templates/";
            String CONTENT_TYPE = "application/json; charset=UTF-8";

            HttpURLConnection con = null;
            String responseMessage = "";

            String errorMessage, method;
            int statusCode = 0;

            ApiResponseModel responseModel = new ApiResponseModel();

            try {

                method = "GET";

                try {
                    con = AppUtils.openHttpConnection(method, API_URL, AUTH_TOKEN, CONTENT_TYPE, null);
                    statusCode = con.getResponseCode();
                    // A non-200 reply is read from the error stream, so the server's error body
                    // still reaches onPostExecute.
                    InputStream is = statusCode == HttpURLConnection.HTTP_OK ? con.getInputStream() : con.getErrorStream();
                    responseMessage = AppUtils.readStreamToString(is);
                } catch (SocketTimeoutException|ConnectTimeoutException e) {
                    e.printStackTrace();
                    responseMessage = context.getResources().getString(R.string.connection_timeout);
                    statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                } catch (IOException e) {
                    e.printStackTrace();
                    errorMessage = String.valueOf(e.getMessage());
                    statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                    responseMessage = errorMessage;
                }

                responseModel.statusCode = statusCode;
                responseModel.message = responseMessage;

            } finally {
                // Disconnects on every path, including after a caught exception, once a connection
                // was opened.
                if (con != null) {
                    con.disconnect();
                }
            }

            return responseModel;
        }

        @Override
        protected final void onPostExecute(Object returnedObject) {

            super.onPostExecute(returnedObject);

            ApiResponseModel str = (ApiResponseModel) returnedObject;
            progressDialog.hide();

            if (str != null) {

                Object json = null;
                try {
                    // A timeout or 401 body is not parsed, because the timeout body is plain
                    // localized text. Any other body goes through JSONTokener, which yields a
                    // JSONObject, a JSONArray or a plain value.
                    json = (str.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || str.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? "" : new JSONTokener(str.message).nextValue();

                    if (str.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().
                                getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (str.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    // An object body is read as an error carrying "message". If that key is
                    // missing, getString throws, and the catch below leads to the generic
                    // bad-request toast.
                    if (json instanceof JSONObject) {

                        JSONObject jsonObject = new JSONObject(str.message);

                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;

                    } else if (json instanceof JSONArray) {
                        // A success body is an array, and only its first element is read.
                        JSONObject jsonObject = new JSONArray(str.message).getJSONObject(0);

                        JsonHelper<AddEventTemplateListModel> helper = new JsonHelper<>();
                        AddEventTemplateListModel templateListModel =
                                helper.fromJson(jsonObject.toString(), AddEventTemplateListModel.class);

                        // Flattens the assignee groups: each id/value pair becomes an unchecked
                        // MultiSelectItem tagged with its group key. Groups with null or empty
                        // data add nothing.
                        if (templateListModel.getCustomer_assign_to()!=null && !templateListModel.getCustomer_assign_to().isEmpty()){

                            if (customerAssignList == null) customerAssignList = new ArrayList<>();

                            for (KeyValuePayload keyValuePayload : templateListModel.getCustomer_assign_to()){
                                if (keyValuePayload.data != null && !keyValuePayload.data.isEmpty()){
                                    for (IdValueModel valueModel : keyValuePayload.data){
                                        MultiSelectItem multiSelectItem = new MultiSelectItem(valueModel.getId(),
                                                valueModel.getValue(), false, keyValuePayload.key);
                                        customerAssignList.add(multiSelectItem);
                                    }
                                }
                            }
                        }

                        templates = templateListModel.getTemplates();
                        if (templates != null && !templates.isEmpty()) {
                            // The fallback label is hidden once real templates exist and shown
                            // again when the list is null or empty.
                            templateLabel.setVisibility(View.GONE);
                            ArrayAdapter<TemplateItem> templateListAdapter =
                                    new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, templates);
                            templateSpinner.setAdapter(templateListAdapter);

                            // A selection overwrites the name and description fields with the
                            // template's values, then fetches that template's details. Android
                            // spinners also report their initial selection, so the first template
                            // is usually loaded without a tap.
                            templateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    descriptionField.setText(templates.get(position).shortDescription);
                                    eventNameField.setText(templates.get(position).title);
                                    new TemplateDetailsTask().execute(new String[]{templates.get(position).templateId});  //Async Task
                                }

                                public void onNothingSelected(AdapterView<?> arg0) { }

                            });

                        } else {
                            templateLabel.setVisibility(View.VISIBLE);
                        }

                        // A null list leaves the label's visibility unchanged; an empty list shows
                        // the label.
                        repeatOptions = templateListModel.getEvent_repeat();
                        if (repeatOptions != null) {
                            if (repeatOptions.size() > 0) {
                                repeatLabel.setVisibility(View.GONE);
                                ArrayAdapter<String> repeatSpinnerAdapter =
                                        new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, repeatOptions);
                                repeatSpinner.setAdapter(repeatSpinnerAdapter);

                            } else {
                                repeatLabel.setVisibility(View.VISIBLE);
                            }
                        }

                        return;
                    }

                    // Reached when the body parses to neither an object nor an array, such as a
                    // bare string or number.
                    Toast.makeText(context, context.getResources().
                            getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    return;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                if (str == null) {
                } else {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            }
            // Reached after a JSONException has been caught, or when str is null.
            Toast.makeText(context, context.getResources().
                    getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches one template's details. params[0] must be the template id string, which is appended
     * to the request path.
     */
    final class TemplateDetailsTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] params) {

            // Throws if execute is called without an argument; the only caller passes the selected
            // templateId.
            String templateId = (String) params[0];

            String AUTH_TOKEN = AppUtils.getAuthToken("customertoken");
            String API_URL = "https://www.eventsportal.example/rest/V1/events/templates/" + templateId;
            String CONTENT_TYPE = "application/json; charset=UTF-8";

            HttpURLConnection con = null;
            String responseMessage = "";

            String errorMessage, method;
            int statusCode = 0;

            ApiResponseModel responseModel = new ApiResponseModel();

            try {

                method = "GET";

                try {
                    con = AppUtils.openHttpConnection(method, API_URL, AUTH_TOKEN, CONTENT_TYPE, null);
                    statusCode = con.getResponseCode();
                    // Same pattern as the list task: a non-200 reply is read from the error
                    // stream.
                    InputStream is = statusCode == HttpURLConnection.HTTP_OK ? con.getInputStream() : con.getErrorStream();
                    responseMessage = AppUtils.readStreamToString(is);
                } catch (SocketTimeoutException|ConnectTimeoutException e) {
                    e.printStackTrace();
                    responseMessage = context.getResources().getString(R.string.connection_timeout);
                    statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                } catch (IOException e) {
                    e.printStackTrace();
                    errorMessage = String.valueOf(e.getMessage());
                    statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                    responseMessage = errorMessage;
                }

                responseModel.statusCode = statusCode;
                responseModel.message = responseMessage;

            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }

            return responseModel;
        }

        @Override
        protected final void onPostExecute(Object returnedObject) {

            super.onPostExecute(returnedObject);

            ApiResponseModel str = (ApiResponseModel) returnedObject;
            progressDialog.hide();

            if (str != null) {

                Object json = null;
                try {
                    // Skips parsing for a timeout or 401 body, as in the list task.
                    json = (str.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || str.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? "" : new JSONTokener(str.message).nextValue();

                    if (str.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().
                                getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (str.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    // An object body is treated as an error carrying "message". A missing key ends
                    // in the generic toast.
                    if (json instanceof JSONObject) {

                        JSONObject jsonObject = new JSONObject(str.message);

                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;

                    } else if (json instanceof JSONArray) {
                        JSONObject jsonObject = new JSONArray(str.message).getJSONObject(0);

                        JsonHelper<TemplatesResponse> helper = new JsonHelper<>();
                        templateResponse =
                                helper.fromJson(jsonObject.toString(), TemplatesResponse.class);

                        todoItems.clear();
                        todoItems.addAll(templateResponse.templates[0].getTodo_items());
                        refreshTodoList();
                        return;
                    }

                    Toast.makeText(context, context.getResources().
                            getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    return;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                if (str == null) {
                } else {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            }
            Toast.makeText(context, context.getResources().
                    getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }

    private final class SaveEventTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] params) {

            String AUTH_TOKEN = AppUtils.getAuthToken("customertoken");
            String API_URL = "https://www.eventsportal.example/rest/V1/events/create";
            String CONTENT_TYPE = "application/json; charset=UTF-8";

            HttpURLConnection con = null;
            String responseMessage = "";

            String errorMessage, method;
            int statusCode = 0;

            ApiResponseModel responseModel = new ApiResponseModel();

            try {

                method = "POST";

                try {

                    JSONObject requestData = new JSONObject();
                    JSONObject data = new JSONObject();

                    // adding values to JSONObject

                    List<TodoItemsTemplate> savedTodoItems = todoAdapter.todoItems;

                    // Takes the id from the loaded template details; without any loaded details an
                    // empty template_id is sent.
                    if (templateResponse != null) {
                        TemplatesDetails[] templateArray = templateResponse.templates;
                        data.put("template_id", templateArray[0].getTemplate_id());
                    } else
                        data.put("template_id", "");
                    data.put("event_name", eventNameField.getText().toString());
                    data.put("short_description", descriptionField.getText().toString());
                    // Turns the displayed 12-hour text into the 24-hour server pattern; "02:05 PM"
                    // becomes "14:05:00" on the same date.
                    data.put("start_date", AppUtils.reformatDate(startDateField.getText().toString(), "dd MMM yyyy hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                    // An empty end field is sent as an empty string rather than being passed to
                    // reformatDate.
                    if (!"".equalsIgnoreCase(endDateField.getText().toString()))
                        data.put("end_date", AppUtils.reformatDate(endDateField.getText().toString(), "dd MMM yyyy hh:mm a", "yyyy-MM-dd HH:mm:ss"));
                    else
                        data.put("end_date", "");
                    // The checkbox state is sent as the number 1 or 0.
                    data.put("event_rate", rateCheckBox.isChecked() ? 1 : 0);
                    data.put("assign_to", getAssignedToIds());

                    JSONArray todoJsonArray = new JSONArray();
                    JSONObject todoObj;
                    for (int i = 0; i < savedTodoItems.size(); i++) {
                        todoObj = new JSONObject();
                        todoObj.put("todo_attachment", String.valueOf(savedTodoItems.get(i).isChecked() ? 1 : 0));
                        todoObj.put("todo_name", savedTodoItems.get(i).getTodo_name());
                        todoObj.put("is_standard", String.valueOf(savedTodoItems.get(i).getIs_standard()));
                        todoObj.put("todo_required", String.valueOf(savedTodoItems.get(i).getTodo_required()));
                        todoJsonArray.put(todoObj);
                    }

                    data.put("todo_items", todoJsonArray);
                    // Sends the selected repeat option lower-cased, so "Weekly" becomes "weekly",
                    // or "" when the spinner has no selection.
                    data.put("event_repeat", repeatSpinner.getSelectedItem() != null ? repeatSpinner.getSelectedItem().toString().toLowerCase() : "");

                    requestData.put("data", data);
                    // The request object, with everything under "data", is converted by
                    // AppUtils.toQueryString and passed as the connection's last argument.
                    con = AppUtils.openHttpConnection(method, API_URL, AUTH_TOKEN, CONTENT_TYPE, AppUtils.toQueryString(requestData));
                    statusCode = con.getResponseCode();
                    InputStream is = statusCode == HttpURLConnection.HTTP_OK ? con.getInputStream() : con.getErrorStream();
                    responseMessage = AppUtils.readStreamToString(is);

                } catch (SocketTimeoutException|ConnectTimeoutException e) {
                    e.printStackTrace();
                    responseMessage = context.getResources().getString(R.string.connection_timeout);
                    statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    errorMessage = String.valueOf(e.getMessage());
                    statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                    responseMessage = errorMessage;
                }

                responseModel.statusCode = statusCode;
                responseModel.message = responseMessage;

            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }

            return responseModel;
        }

        @Override
        protected final void onPostExecute(Object returnedObject) {

            super.onPostExecute(returnedObject);

            ApiResponseModel str = (ApiResponseModel) returnedObject;
            progressDialog.hide();

            if (str != null) {

                Object json = null;
                try {
                    json = (str.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || str.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? "" : new JSONTokener(str.message).nextValue();

                    if (str.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().
                                getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (str.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    // An object body is an error carrying "message", handled as in the other
                    // tasks.
                    if (json instanceof JSONObject) {

                        JSONObject jsonObject = new JSONObject(str.message);

                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;

                    } else if (json instanceof JSONArray) {
                        // A success body is an array whose first element holds status and message.
                        // optInt yields 0 when status is missing, so only an explicit 1 closes the
                        // screen.
                        JSONObject jsonObject = new JSONArray(str.message).getJSONObject(0);

                        int status = jsonObject.optInt("status");
                        String message = jsonObject.optString("message");
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                        if (1 == status) {
                            // Going back through the activity pops this screen once the server
                            // confirms the event. Any other status only shows the message, so the
                            // form stays open.
                            getActivity().onBackPressed();
                        }

                        return;
                    }

                    Toast.makeText(context, context.getResources().
                            getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    return;

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                if (str == null) {
                } else {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            }
            // Shown when parsing failed or no response model came back.
            Toast.makeText(context, context.getResources().
                    getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }

    }

}

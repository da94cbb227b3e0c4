package in.aldabex.projectofficer.events;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.models.IdValueModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.PermissionHelper;
import in.aldabex.projectofficer.events.multiselect.MultiSelectDialog;
import in.aldabex.projectofficer.events.multiselect.MultiSelectItem;
import in.aldabex.projectofficer.events.submissions.SubmissionListFragment;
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

public class EventFormFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the picked date and then the picked time. It is written by the date and time dialogs
     * and kept between picks.
     */
    final Calendar calendar = Calendar.getInstance();
    RecyclerView todoRecyclerView;
    EditText startDateInput;
    EditText endDateInput;
    ArrayList<IdValueModel> assignTo;
    ArrayList<MultiSelectItem> selectedAssignees;
    /**
     * Defaults for the picker dialogs: the current date when a date field is tapped, and the
     * current time once a date is set.
     */
    int month, year, dayOfMonth, minute, hour;
    Context context;
    FrameLayout templatesFrame;
    String eventId = "";
    boolean isEndDatePicking = false;
    private TodoItemsAdapter todoAdapter;
    private ArrayList<TodoItemsTemplate> todoTemplates;
    private ArrayList<String> repeatValues;
    private DrawerLayout drawerLayout;
    private View rootView;
    private Spinner templatesSpinner, repeatSpinner;
    private TextView repeatLabel, attachmentCountText;
    private ImageView addTodoButton;
    private EditText nameInput, descriptionInput;
    private CheckBox rateCheckBox;
    private LoadingDialog loadingDialog;
    private Button saveButton;
    private FrameLayout assignedFrame;
    private RelativeLayout attachmentLayout;
    private String[] attachments;
    private boolean isEditable = false;
    private PermissionHelper permissionHelper;
    private static String selectedFileName;

    /**
     * Returns true when start is before or equal to end, and false when either string fails to
     * parse. Both strings must be in the "dd MMM yyyy hh:mm a" form the date fields display. Two
     * identical strings therefore return true.
     */
    public static boolean isStartNotAfterEnd(String startDate, String endDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        try {
            if (formatter.parse(startDate).before(formatter.parse(endDate))) {
                return true;
            } else if (formatter.parse(startDate).equals(formatter.parse(endDate))) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The id is stored under "eventId", the key the view setup reads back.
     */
    public static EventFormFragment newInstance(String id) {
        final Bundle arguments = new Bundle();
        arguments.putString("eventId", id);
        EventFormFragment fragment = new EventFormFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_add_event, container, false);

        if (getArguments() != null) {
            // A missing key falls back to "0". If there is no bundle at all, eventId keeps its
            // initial "".
            eventId = getArguments().getString("eventId", "0");
        }

        permissionHelper = new PermissionHelper(getActivity());

        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        loadingDialog = new LoadingDialog(getActivity());

        todoRecyclerView = rootView.findViewById(R.id.recycler_view_todo);

        startDateInput = rootView.findViewById(R.id.etStartDate);
        endDateInput = rootView.findViewById(R.id.etEndDate);
        descriptionInput = rootView.findViewById(R.id.etEventDesc);
        nameInput = rootView.findViewById(R.id.tvEventName);

        rateCheckBox = rootView.findViewById(R.id.checkboxRate);
        templatesSpinner = rootView.findViewById(R.id.spinnerTemplates);
        repeatSpinner = rootView.findViewById(R.id.spinnerRepeat);

        repeatLabel = rootView.findViewById(R.id.spinnerRepeatTextView);

        templatesFrame = rootView.findViewById(R.id.spinnerTemplatesFrame);
        // The template picker and its caption are always hidden on this screen.
        templatesSpinner.setVisibility(View.GONE);
        templatesFrame.setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.tvFixEventTemplate)).setVisibility(View.GONE);

        addTodoButton = rootView.findViewById(R.id.ivAdd);
        saveButton = rootView.findViewById(R.id.buttonSave);
        assignedFrame = rootView.findViewById(R.id.spinnerAssignedFrame);
        attachmentCountText = rootView.findViewById(R.id.tvAttachmentCount);
        attachmentLayout = rootView.findViewById(R.id.attachmentLayout);

        endDateInput.setOnClickListener(this);
        startDateInput.setOnClickListener(this);
        addTodoButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        assignedFrame.setOnClickListener(this);
        attachmentCountText.setOnClickListener(this);

        // The event is loaded only when a network is available. Otherwise only a toast is shown
        // and the form stays empty.
        if (AppUtils.isNetworkAvailable()) {
            new FetchEventTask(eventId).execute();
        } else {
            AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
        }

        return rootView;
    }

    private void setupTodoList() {

        if (todoAdapter == null) {
            todoAdapter = new TodoItemsAdapter(todoTemplates, isEditable, new TodoItemsAdapter.DeleteListener() {

                // Deletion is confirmed first. The row is removed only by DeleteTodoTask after the
                // server agrees.
                @Override
                public void onDelete(final int position) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
                    builder.setTitle(context.getResources().getString(R.string.delete_text));
                    builder.setMessage(context.getResources().getString(R.string.delete_confirmation));
                    builder.setPositiveButton(context.getResources().getString(R.string.yes_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            new DeleteTodoTask().execute(position);
                        }
                    });
                    builder.setNegativeButton(context.getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            });
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            todoRecyclerView.setLayoutManager(layoutManager);
            todoRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // Nested scrolling is off so the list scrolls with the surrounding form rather than on
            // its own.
            todoRecyclerView.setNestedScrollingEnabled(false);
            todoRecyclerView.setAdapter(todoAdapter);

        } else {
            todoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {

        if (v == endDateInput || v == startDateInput) {

            // One pair of dialogs serves both fields. This flag records which field receives the
            // result, and the shared calendar field carries the picked date into the time
            // callback.
            isEndDatePicking = v == endDateInput;

            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                    calendar.set(Calendar.YEAR, y);
                    calendar.set(Calendar.MONTH, m);
                    calendar.set(Calendar.DAY_OF_MONTH, d);

                    Calendar now = Calendar.getInstance();
                    hour = now.get(Calendar.HOUR_OF_DAY);
                    minute = now.get(Calendar.MINUTE);

                    TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker timePicker, int h, int m) {
                            calendar.set(Calendar.HOUR_OF_DAY, h);
                            calendar.set(Calendar.MINUTE, m);
                            SimpleDateFormat fmt = new SimpleDateFormat("dd MMM yyyy hh:mm a");
                            EditText target = isEndDatePicking ? endDateInput : startDateInput;
                            target.setText(fmt.format(calendar.getTime()));

                            // The check runs only when both fields hold text. On a conflict the
                            // end field is always the one cleared, even when the start field was
                            // just picked.
                            if (startDateInput.getText().toString().length() > 1 && endDateInput.getText().toString().length() > 1) {
                                if (!isStartNotAfterEnd(startDateInput.getText().toString(), endDateInput.getText().toString())) {
                                    Toast.makeText(context, "Invalid End Date", Toast.LENGTH_SHORT).show();
                                    endDateInput.setText("");
                                }
                            }
                        }
                    }, hour, minute, true);
                    timePickerDialog.show();
                }
            }, year, month, dayOfMonth);
            // Days before today cannot be picked, but the time dialog still accepts an earlier
            // time on today's date.
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
            datePickerDialog.show();
        } else if (v == addTodoButton) {
            // The new row is blank, unchecked and non-standard. It exists only locally until the
            // event is saved.
            final TodoItemsTemplate item = new TodoItemsTemplate();
            item.setChecked(false);
            item.setTodo_name("");
            item.setIs_standard(0);
            if (todoTemplates == null) {
                todoTemplates = new ArrayList<>();
            }
            todoTemplates.add(item);
            setupTodoList();
        } else if (v == saveButton) {

            // A locked event has nothing to save. The button opens the submissions list for this
            // event instead, passing the id under the key "id".
            if (!isEditable) {
                final Bundle arguments = new Bundle();
                arguments.putString("id", eventId);
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, SubmissionListFragment.newInstance(arguments))
                        .addToBackStack(SubmissionListFragment.class.getName())
                        .commit();
            } else {
                boolean valid = true;
                String errorMessage = "";
                if (nameInput.getText().toString().length() <= 0) {
                    valid = false;
                    nameInput.setError(context.getResources().getString(R.string.event_name_missing));
                    errorMessage = context.getResources().getString(R.string.event_name_missing);
                } else if (startDateInput.getText().toString().length() <= 0) {
                    valid = false;
                    startDateInput.setError(context.getResources().getString(R.string.start_date_missing));
                    errorMessage = context.getResources().getString(R.string.start_date_missing);
                } else if (endDateInput.getText().toString().length() <= 0) {
                    valid = false;
                    endDateInput.setError(context.getResources().getString(R.string.end_date_missing));
                    errorMessage = context.getResources().getString(R.string.end_date_missing);
                } else {
                    final String selectedIds = getSelectedAssigneeIds();
                    if (selectedIds == null || selectedIds.isEmpty() || todoAdapter.todoItems == null || todoAdapter.todoItems.isEmpty()) {
                        valid = false;
                        errorMessage = context.getResources().getString(R.string.assigned_to_missing);
                    }
                }

                if (!valid) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    new UpdateEventTask().execute();
                }
            }
        } else if (v == assignedFrame) {
            if (isEditable) {
                // Null means the loaded event had no assignee groups, so there is nothing to
                // choose from.
                if (selectedAssignees == null) {
                    Toast.makeText(context, "List is Empty!", Toast.LENGTH_SHORT).show();
                } else {
                    MultiSelectDialog.newInstance(selectedAssignees, new MultiSelectDialog.SelectionListener() {
                        @Override
                        public void onSelectionSubmitted(ArrayList<MultiSelectItem> items) {
                            if (selectedAssignees == null) {
                                selectedAssignees = new ArrayList<>();
                            }
                            // The dialog result replaces the contents in place, so
                            // getSelectedAssigneeIds reads the new choice on the next save.
                            selectedAssignees.clear();
                            selectedAssignees.addAll(items);
                        }
                    }).show(getFragmentManager(), "dialog");
                }
            } else {
                // A locked event reports the refusal twice, as a snackbar on the drawer and as a
                // long toast.
                Snackbar.make(drawerLayout, context.getResources().getString(R.string.not_allowed_assignment_on_event),
                        Snackbar.LENGTH_SHORT).show();
                Toast.makeText(context, context.getResources().getString(R.string.not_allowed_assignment_on_event),
                        Toast.LENGTH_LONG).show();
            }
        } else if (v == attachmentCountText) {
            showAttachmentDialog();
        }
    }

    private final class FetchEventTask extends AsyncTask<Void, Void, ApiResponseModel> {

        /**
         * This task keeps its own copy of the id taken at construction, so a later change to the
         * fragment field does not affect the request.
         */
        private String eventId;

        public FetchEventTask(String eventId) {
            this.eventId = eventId;
        }

        @Override
        protected ApiResponseModel doInBackground(Void... params) {
            final String HTTP_URL = "https://www.eventsapi.example/rest/V1/events/" + eventId;
            final String BEARER_TOKEN = AppUtils.getAuthToken("customertoken");

            ApiResponseModel response = new ApiResponseModel();
            HttpURLConnection connection = null;

            try {// Send request
                connection = AppUtils.openHttpConnection("GET", HTTP_URL, BEARER_TOKEN, "application/json; charset=UTF-8", null);

                response.statusCode = connection.getResponseCode();

                final InputStream inputStream;
                // Any status other than 200 reads the error stream, so server error bodies still
                // reach onPostExecute as the message.
                if (response.statusCode == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();
                } else {
                    inputStream = connection.getErrorStream();
                }
                // Get Response
                response.message = AppUtils.readStreamToString(inputStream);

            } catch (SocketTimeoutException | ConnectTimeoutException ex) {
                ex.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                response.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException ex) {
                ex.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                response.message = String.valueOf(ex.getMessage());
            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            return response;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(final ApiResponseModel response) {
            super.onPostExecute(response);
            loadingDialog.dismiss();
            try {
                if (response == null) {
                    if (response != null) {
                        throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
                    }
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error),
                            Toast.LENGTH_LONG).show();
                } else {
                    final Object json = (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? "" : new JSONTokener(response.message).nextValue();

                    // Timeout and expired-session responses are handled before the body shape is
                    // looked at. These two codes always end the handler.
                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, EventFormFragment.this.getString(R.string.connection_timeout),
                                Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout),
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    // An object body carries only an error "message". Success bodies are arrays
                    // whose first element holds status, message and the event data.
                    if (json instanceof JSONObject) {
                        final String message = new JSONObject(response.message).getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        final JSONObject jsonObject = new JSONArray(response.message).getJSONObject(0);
                        final EventDetailModel model = new JsonHelper<EventDetailModel>().fromJson(jsonObject.toString(), EventDetailModel.class);

                        final String message = model.getMessage();

                        // Status 1 means the event loaded. Any other status only shows the server
                        // message, and the form keeps its current contents.
                        if (model.getStatus() == 1) {
                            Events event = model.getEvents()[0];
                            String repeat = "";

                            // The attachment row is shown only when the event has at least one
                            // attachment. Its text counts the files.
                            if (event.getAttachments() != null && event.getAttachments().length != 0) {
                                attachmentLayout.setVisibility(View.VISIBLE);
                                attachmentCountText.setText(event.getAttachments().length + " " + context.getResources().getString(R.string.attachment_available));
                                attachments = event.getAttachments();
                            } else {
                                attachmentLayout.setVisibility(View.GONE);
                            }

                            // The event's current assignees, used only to mark which choices start
                            // selected.
                            assignTo = event.getAssign_to();
                            if (model.getCustomer_assign_to() != null && !model.getCustomer_assign_to().isEmpty()) {
                                if (selectedAssignees == null) {
                                    selectedAssignees = new ArrayList<>();
                                }
                                // Every child of every group becomes one item, flagged selected
                                // when its id appears in the event's assign_to list. Items keep
                                // their group name for the dialog. The list is filled only here,
                                // so it stays null when the server sends no groups.
                                for (KeyValuePayload group : model.getCustomer_assign_to()) {
                                    if (group.data != null && !group.data.isEmpty()) {
                                        for (IdValueModel child : group.data) {
                                            boolean isSelected = false;
                                            for (IdValueModel iv : assignTo) {
                                                if (iv.getId() == child.getId()) {
                                                    isSelected = true;
                                                    break;
                                                }
                                            }
                                            MultiSelectItem item = new MultiSelectItem(child.getId(), child.getValue(), isSelected, group.key);
                                            selectedAssignees.add(item);
                                        }
                                    }
                                }
                            }

                            if (event != null) {
                                // Only status 0 is editable. Any other status locks the inputs
                                // below and turns the save button into a link to the submissions
                                // list (see onClick).
                                isEditable = event.getEvent_status() == 0;
                                nameInput.setText(event.getEvent_name());
                                descriptionInput.setText(event.getShort_description());
                                rateCheckBox.setChecked(Integer.parseInt(event.getEvent_rate()) == 1);

                                if (!isEditable) {
                                    nameInput.setEnabled(false);
                                    repeatSpinner.setEnabled(false);
                                    endDateInput.setEnabled(false);
                                    startDateInput.setEnabled(false);
                                    addTodoButton.setEnabled(false);
                                    saveButton.setText(context.getResources().getString(R.string.view_submissions));
                                    rateCheckBox.setEnabled(false);
                                }
                                saveButton.setVisibility(View.VISIBLE);
                                // Empty strings and the literal text "null" are both treated as no
                                // date, and the field is left unchanged. The server form
                                // "yyyy-MM-dd HH:mm:ss" is turned into the display form that
                                // isStartNotAfterEnd and UpdateEventTask expect.
                                if (!"".equalsIgnoreCase(event.getStart_date()) && !"null".equalsIgnoreCase(event.getStart_date()) && event.getStart_date() != null) {
                                    String reformedStartDt = AppUtils.reformatDate(event.getStart_date(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
                                    startDateInput.setText(reformedStartDt);
                                }

                                if (!"".equalsIgnoreCase(event.getEnd_date()) && !"null".equalsIgnoreCase(event.getEnd_date()) && event.getEnd_date() != null) {
                                    String reformedEndDt = AppUtils.reformatDate(event.getEnd_date(), "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
                                    endDateInput.setText(reformedEndDt);
                                }

                                ArrayList<Todo_items> todo_items = event.getTodo_items();

                                todoTemplates = new ArrayList<>();
                                for (Todo_items todo : todo_items) {
                                    TodoItemsTemplate templates = new TodoItemsTemplate();
                                    templates.setIs_standard(todo.getIs_standard());
                                    templates.setTodo_name(todo.getTodo_name());
                                    templates.setChecked(todo.getTodo_attachment() == 1);
                                    templates.setTodo_attachment(String.valueOf(todo.getTodo_attachment()));
                                    templates.setTodo_item_id(String.valueOf(todo.getTodo_item_id()));
                                    templates.setTodo_required(todo.getTodo_required());
                                    todoTemplates.add(templates);
                                }

                                if (todoTemplates != null && !todoTemplates.isEmpty()) {
                                    todoAdapter = null;
                                }

                                setupTodoList();

                                repeat = event.getEvent_repeat();
                            }

                            repeatValues = model.getEvent_repeat_values();

                            // A non-empty list fills the spinner and hides the label. An empty
                            // list shows the label instead. A null list changes neither.
                            if (repeatValues != null) {
                                if (repeatValues.size() > 0) {
                                    repeatLabel.setVisibility(View.GONE);
                                    final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, repeatValues);
                                    repeatSpinner.setAdapter(adapter);

                                    // Case is ignored when matching the saved repeat value. With
                                    // no match the spinner keeps its first entry, and that entry
                                    // is what a later save sends.
                                    if (!"".equalsIgnoreCase(repeat) && !"null".equalsIgnoreCase(repeat) && repeat != null) {
                                        for (int i = 0; i < repeatValues.size(); i++) {
                                            if (repeat.toLowerCase().equalsIgnoreCase(repeatValues.get(i).toString().toLowerCase())) {
                                                repeatSpinner.setSelection(i);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    repeatLabel.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error),
                                Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error),
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    private final class UpdateEventTask extends AsyncTask<Void, Void, ApiResponseModel> {

        @Override
        protected ApiResponseModel doInBackground(Void... params) {

            final String HTTP_URL = "https://www.eventsapi.example/rest/V1/events/update";
            final String BEARER_TOKEN = AppUtils.getAuthToken("customertoken");

            ApiResponseModel response = new ApiResponseModel();
            HttpURLConnection connection = null;

            String postData;

            JSONObject requestJson;
            JSONObject innerJson;
            JSONArray todo_items;

            try {
                requestJson = new JSONObject();
                innerJson = new JSONObject();

                innerJson.put("event_id", eventId);
                innerJson.put("event_name", nameInput.getText().toString());
                innerJson.put("short_description", descriptionInput.getText().toString());

                // Dates go to the server in the 24-hour "yyyy-MM-dd HH:mm:ss" form, converted
                // from the "dd MMM yyyy hh:mm a" text shown in the fields.
                String reformedStartDt = AppUtils.reformatDate(startDateInput.getText().toString(), "dd MMM yyyy hh:mm a", "yyyy-MM-dd HH:mm:ss");
                innerJson.put("start_date", reformedStartDt);

                String reformedEndDt = AppUtils.reformatDate(endDateInput.getText().toString(), "dd MMM yyyy hh:mm a", "yyyy-MM-dd HH:mm:ss");
                innerJson.put("end_date", reformedEndDt);

                innerJson.put("event_rate", rateCheckBox.isChecked() ? 1 : 0);
                innerJson.put("assign_to", getSelectedAssigneeIds());

                todo_items = new JSONArray();
                List<TodoItemsTemplate> todoItems = todoAdapter.todoItems;

                for (int i = 0; i < todoItems.size(); i++) {
                    JSONObject todo_element = new JSONObject();
                    todo_element.put("todo_item_id", todoItems.get(i).getTodo_item_id());
                    todo_element.put("todo_attachment", String.valueOf((todoItems.get(i).isChecked()) ? 1 : 0));
                    todo_element.put("todo_name", todoItems.get(i).getTodo_name());
                    todo_element.put("is_standard", String.valueOf(todoItems.get(i).getIs_standard()));
                    todo_items.put(todo_element);
                }
                innerJson.put("todo_items", todo_items);
                // The repeat value is sent lower-cased, or as "" when the spinner has no
                // selection.
                innerJson.put("event_repeat", repeatSpinner.getSelectedItem() != null ? repeatSpinner.getSelectedItem().toString().toLowerCase() : "");
                requestJson.put("data", innerJson);

                postData = AppUtils.toQueryString(requestJson);

                connection = AppUtils.openHttpConnection("POST", HTTP_URL, BEARER_TOKEN, "application/json; charset=UTF-8", postData);

                response.statusCode = connection.getResponseCode();

                final InputStream inputStream;
                if (response.statusCode == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();
                } else {
                    inputStream = connection.getErrorStream();
                }
                // Get Response
                response.message = AppUtils.readStreamToString(inputStream);

            } catch (SocketTimeoutException | ConnectTimeoutException ex) {
                ex.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                response.message = context.getResources().getString(R.string.connection_timeout);
            } catch (JSONException | IOException ex) {
                ex.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                response.message = String.valueOf(ex.getMessage());
            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            return response;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(final ApiResponseModel response) {
            super.onPostExecute(response);
            loadingDialog.dismiss();

            try {
                if (response == null) {
                    if (response != null) {
                        throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
                    }
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error),
                            Toast.LENGTH_LONG).show();
                } else {
                    final Object json = (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? "" : new JSONTokener(response.message).nextValue();

                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout),
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }


                    if (json instanceof JSONObject) {
                        final String message = new JSONObject(response.message).getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        final JSONObject jsonObject = new JSONArray(response.message).getJSONObject(0);

                        final int status = jsonObject.optInt("status");
                        final String message = jsonObject.optString("message");
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        // The screen goes back only on status 1. Otherwise the message is shown
                        // and the form stays open for another try.
                        if (1 == status) {
                            getActivity().onBackPressed();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error),
                                Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error),
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    final class DeleteTodoTask extends AsyncTask<Integer, Void, ApiResponseModel> {

        int todoIndex;

        @Override
        protected ApiResponseModel doInBackground(Integer... params) {

            // A null position yields a null response, which onPostExecute reports as a bad request
            // without any network call.
            if (params[0] == null) {
                return null;
            }

            todoIndex = params[0];
            final String HTTP_URL = "https://www.eventsapi.example/rest/V1/events/delete-todo";
            final String BEARER_TOKEN = AppUtils.getAuthToken("customertoken");

            ApiResponseModel response = new ApiResponseModel();
            HttpURLConnection connection = null;

            String postData;

            JSONObject requestJson;
            JSONObject innerJson;

            try {
                requestJson = new JSONObject();
                innerJson = new JSONObject();

                innerJson.put("event_id", eventId);
                innerJson.put("todo_item_id", todoTemplates.get(todoIndex).getTodo_item_id());

                requestJson.put("data", innerJson);

                postData = AppUtils.toQueryString(requestJson);

                connection = AppUtils.openHttpConnection("POST", HTTP_URL, BEARER_TOKEN, "application/json; charset=UTF-8", postData);

                response.statusCode = connection.getResponseCode();

                final InputStream inputStream;
                if (response.statusCode == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();
                } else {
                    inputStream = connection.getErrorStream();
                }
                // Get Response
                response.message = AppUtils.readStreamToString(inputStream);

            } catch (SocketTimeoutException | ConnectTimeoutException ex) {
                ex.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                response.message = context.getResources().getString(R.string.connection_timeout);
            } catch (JSONException | IOException ex) {
                ex.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                response.message = String.valueOf(ex.getMessage());
            } finally {
                if (connection != null)
                    connection.disconnect();
            }

            return response;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(final ApiResponseModel response) {
            super.onPostExecute(response);
            loadingDialog.dismiss();

            try {
                if (response == null) {
                    if (response != null) {
                        throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
                    }
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error),
                            Toast.LENGTH_LONG).show();
                } else {
                    final Object json = (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? "" : new JSONTokener(response.message).nextValue();

                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout),
                                Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }


                    if (json instanceof JSONObject) {
                        final String message = new JSONObject(response.message).getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        final JSONObject jsonObject = new JSONArray(response.message).getJSONObject(0);

                        final int status = jsonObject.optInt("status");
                        final String message = jsonObject.optString("message");
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        if (1 == status) {
                            todoTemplates.remove(todoIndex);
                            setupTodoList();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error),
                                Toast.LENGTH_LONG).show();
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error),
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Joins the ids of selected items with commas, for example ids 3 and 7 give "3,7". A null list
     * or no selection gives "", which save validation rejects.
     */
    private String getSelectedAssigneeIds() {
        StringBuilder builder = new StringBuilder();
        if (selectedAssignees != null) {
            for (int i = 0; i < selectedAssignees.size(); i++) {
                if (selectedAssignees.get(i).checked) {
                    builder.append(selectedAssignees.get(i).id);
                    builder.append(",");
                }
            }
        }

        // Drops the trailing comma left by the loop.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    /**
     * Files are offered as "File 1" to "File n" in the order of the attachments array, not by
     * name.
     */
    private void showAttachmentDialog() {
        String[] fileNumbers = new String[attachments.length];
        for (int i = 0; i < attachments.length; i++) {
            fileNumbers[i] = "File " + (i + 1);
        }

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setTitle(context.getResources().getString(R.string.event_download_message));
        builder.setItems(fileNumbers, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The chosen name is stored before the permission check, so it is already set when
                // the download has to wait for the storage permission request.
                selectedFileName = attachments[i];
                if (AppUtils.isExternalStorageMounted()) {
                    // Below Android 6.0 storage access is granted at install, so the download
                    // starts at once. From 6.0 on a missing grant only triggers the request, and
                    // no download starts from this tap.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (permissionHelper.isStoragePermissionGranted()) {
                            AppUtils.downloadFile(selectedFileName);
                        } else {
                            permissionHelper.requestStoragePermission();
                        }
                    } else {
                        AppUtils.downloadFile(selectedFileName);
                    }
                } else {
                    // Without mounted external storage nothing is downloaded and only a toast is
                    // shown.
                    Toast.makeText(context, context.getString(R.string.media_storage_not_found), Toast.LENGTH_SHORT).show();
                }

            }
        });
        builder.show();
    }
}

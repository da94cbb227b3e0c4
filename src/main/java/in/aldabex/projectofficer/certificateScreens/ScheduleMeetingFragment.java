/*
 * Lets a user pick a date and time, add a comment and post a schedule for a service request, then
 * shows the returned schedules in a list. onCreateView reads the service id and an optional
 * parcelable job card from the arguments and binds the views. onViewCreated attaches the picker
 * and submit listeners, fills the list and, when the job card's editable flag is "1", locks the
 * form. Pressing the button runs validateInputs, which copies the trimmed field texts into fields
 * that SubmitScheduleTask then sends on a background thread. The result comes back on the main
 * thread, where it is either reported or used to replace the schedule list through
 * updateScheduleList, and the context field cleared on detach stops a late result from touching
 * the UI.
 */
package in.aldabex.projectofficer.certificateScreens;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.serviceRequestDetail.ScheduleListAdapter;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ScheduleMeetingFragment extends Fragment {

    private static final String TAG = "c";

    // Variable for context
    private Context context;

    /**
     * Shown by SubmitScheduleTask before the request and dismissed when the result arrives,
     * whatever the outcome.
     */
    LoadingDialog loadingDialog;

    // Widgets / Views
    private View rootView;
    private TextView headingText;

    private EditText dateEditText;
    private EditText timeEditText;
    private EditText commentEditText;

    private RecyclerView scheduleRecyclerView;

    private Button scheduleButton;

    /**
     * The activity-level drawer, used as the anchor view for result Snackbars and for the
     * session-expired Snackbar.
     */
    DrawerLayout drawerLayout;

    /**
     * Sent as the request id; it stays "0" when there are no arguments but becomes "" when the
     * arguments lack the key.
     */
    private String serviceId = "0";
    /**
     * Filled from the job card in updateScheduleList; while it is empty or null the submit button
     * is disabled.
     */
    private String jobId = "";
    /**
     * These three are written by validateInputs and read by the submit listener right after it, so
     * they hold the last validated input.
     */
    private String scheduleDate = "";
    private String scheduleTime = "";
    private String scheduleComment = "";

    private double latitude = 0.0;
    private double longitude = 0.0;

    /**
     * Seeded with the current date or time each time a picker opens; they serve only as the
     * picker's starting values.
     */
    private int pickedYear;
    private int pickedMonth;
    private int pickedDay;
    private int pickedHour;
    private int pickedMinute;

    /**
     * Replaced by the parcelable from the arguments, which may be null; the code below checks for
     * null before using it.
     */
    private InstallationJobCardDetailModel jobCardDetail = new InstallationJobCardDetailModel();
    /**
     * Rows shown by the list; replaced by the job card's schedules on open and by the server's
     * schedules after a successful submit.
     */
    private ArrayList<ScheduleListItemModel> schedules = new ArrayList<ScheduleListItemModel>();

    public ScheduleMeetingFragment() {
        // Required empty public constructor
    }

    /**
     * Callers pass serviceId, latitude, longitude and job_card_data in the bundle; onCreateView
     * reads them back under those keys.
     */
    public static ScheduleMeetingFragment newInstance(Bundle bundle) {
        ScheduleMeetingFragment fragment = new ScheduleMeetingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_schedule_meeting_for_instalation, container, false);

        Bundle args = getArguments();
        if (args != null) {
            serviceId = args.getString("serviceId", "");
            latitude = args.getDouble("latitude", 0.0);
            longitude = args.getDouble("longitude", 0.0);
            // getParcelable returns null when the key is absent, which leaves schedules as the
            // empty list created with the field.
            jobCardDetail = args.getParcelable("job_card_data");
            if (jobCardDetail != null) {
                schedules = jobCardDetail.getSchedules();
            }
        } else {
            serviceId = "0";
            latitude = 0.0;
            longitude = 0.0;
        }

        // Looked up on the hosting activity, so that activity's layout must contain drawerLayout.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loadingDialog = new LoadingDialog(getActivity());

        headingText = rootView.findViewById(R.id.scheduleHeading);

        dateEditText = rootView.findViewById(R.id.scheduleDateEditText);
        timeEditText = rootView.findViewById(R.id.scheduleTimeEditText);
        commentEditText = rootView.findViewById(R.id.commentEditText);

        scheduleRecyclerView = rootView.findViewById(R.id.scheduleListRecyclerView);

        scheduleButton = rootView.findViewById(R.id.scheduleButton);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts and resources; validateInputs and updateScheduleList use it directly,
        // and onPostExecute checks it for null first.
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        /*
          |--------------------------------------------------------------------------
          | DatePickerDialog.
          |--------------------------------------------------------------------------
          | This datePickerDialog perform the actions:-
          | 1. The system's select date dialog get open.
          | 2. Pick the date from system's select date dialog.
          | 3. It sets the date to the "dateEditText". After datePicker dialog dismiss.
          |
          | Note: To perform here: 1. Initialize datePickerDialog here.
          |                        2. Open system's select date dialog using show().
          |                        3. Override the onDateSet() to pick the date and perform some actions on pick a date.
          |
          */
        dateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Use the current date as the default date in the date picker.
                final Calendar calendar = Calendar.getInstance();
                pickedYear = calendar.get(Calendar.YEAR);
                pickedMonth = calendar.get(Calendar.MONTH);
                pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
                // Create a new instance of DatePickerDialog.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Month is zero-based; pad to two digits.
                        month = month + 1;
                        String monthStr = "";
                        // Example: picker month index 2 becomes 3 and is padded to "03", and day 5
                        // becomes "05", giving a year-MM-dd string.
                        if (month < 10) {
                            monthStr = "0" + month;
                        } else {
                            monthStr = String.valueOf(month);
                        }

                        // Pad the day to two digits.
                        String dayStr = "";
                        if (dayOfMonth < 10) {
                            dayStr = "0" + dayOfMonth;
                        } else {
                            dayStr = String.valueOf(dayOfMonth);
                        }

                        // To set full date to the editText.
                        String date = year + "-" + monthStr + "-" + dayStr;
                        dateEditText.setText(date);
                    }
                }, pickedYear, pickedMonth, pickedDay);
                // Only allow dates from now on.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        /*
        |--------------------------------------------------------------------------
        | TimePickerDialog.
        |--------------------------------------------------------------------------
        | This timePickerDialog perform the actions:-
        | 1. When user click on an textview/editText, The system's time dialog get open.
        | 2. Pick the hour and minute from system's time dialog.
        | 3. It sets the time to the "timeEditText". After timePicker dialog dismiss.
        |
        | Note: To perform here: 1. Initialize timePickerDialog here.
        |                        2. Open system's select time dialog using show().
        |                        3. Override the onTimeSet() to pick the time and perform some actions on pick a time.
        |
        */
        timeEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Use the current time as the default values for the picker
                Calendar calendar = Calendar.getInstance();
                pickedHour = calendar.get(Calendar.HOUR_OF_DAY);
                pickedMinute = calendar.get(Calendar.MINUTE);
                // Create a new instance of TimePickerDialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // Pad the hour to two digits.
                        String hourStr = "";
                        // Example: hour 9 and minute 7 give "09:07:00", which the submit listener
                        // appends to the date after a space.
                        if (hour < 10) {
                            hourStr = "0" + hour;
                        } else {
                            hourStr = String.valueOf(hour);
                        }

                        // Pad the minute to two digits.
                        String minuteStr = "";
                        if (minute < 10) {
                            minuteStr = "0" + minute;
                        } else {
                            minuteStr = String.valueOf(minute);
                        }

                        // To set full time to the editText, seconds fixed at 00.
                        String time = hourStr + ":" + minuteStr + ":" + "00";
                        timeEditText.setText(time);
                    }
                }, pickedHour, pickedMinute, false);
                timePickerDialog.show();
            }
        });

        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // validateInputs must run first: it fills scheduleDate, scheduleTime and
                // scheduleComment, which the task constructor reads next.
                if (validateInputs()) {
                    if (AppUtils.isNetworkAvailable()) {
                        // A new task is made per click, since an AsyncTask can be executed only
                        // once; the datetime is the yyyy-MM-dd date, a space, then HH:mm:ss.
                        SubmitScheduleTask submitScheduleTask = new SubmitScheduleTask(serviceId, scheduleDate + " " + scheduleTime, scheduleComment);
                        submitScheduleTask.execute();
                    } else {
                        AppUtils.showToast(context, context.getString(R.string.internet_check));
                    }
                } else {
                    AppUtils.showToast(context, context.getString(R.string.missing_data));
                }
            }
        });

        // Fills the list and, without a job id, shows a toast and disables the button, so with no
        // job card the form cannot submit.
        updateScheduleList();

        // This runs after the listeners are attached, so clearing them here overrides the setup
        // above. Opened from a request's detail, the screen has no job card data.
        if (jobCardDetail != null && "1".equals(jobCardDetail.getEditable_sd())) {
            headingText.setText(context.getResources().getString(R.string.job_card_already_assigned_to_sd));
            dateEditText.setEnabled(false);
            dateEditText.setOnClickListener(null);

            timeEditText.setEnabled(false);
            timeEditText.setOnClickListener(null);

            commentEditText.setEnabled(false);
            // Only the background is swapped; the button stays enabled but no longer has a
            // listener.
            scheduleButton.setBackground(context.getResources().getDrawable(R.drawable.button_bg_rounded_rectangle_disable));
            scheduleButton.setOnClickListener(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a task finishing after detach returns early in onPostExecute instead of using
        // a dead context.
        context = null;
    }

    @SuppressLint("StaticFieldLeak")
    private final class SubmitScheduleTask extends AsyncTask {

        private String serviceRequestId;
        private String scheduleDateTime;
        private String comment;

        public SubmitScheduleTask(String serviceRequestId, String scheduleDateTime, String comment) {
            this.serviceRequestId = serviceRequestId;
            this.scheduleDateTime = scheduleDateTime;
            this.comment = comment;

        }

        @SuppressWarnings("Duplicates")
        private ApiResponseModel sendScheduleRequest() {
            // The token is the preference stored under "customertoken", the same key handed to the
            // session-expired Snackbar on a 401.
            String authToken = AppUtils.getPrefString("customertoken");
            ApiResponseModel apiResponse = new ApiResponseModel();

            JSONObject jsonObject = new JSONObject();
            HttpURLConnection urlConnect = null;

            try {
                // The JSON object only collects the fields; the body that is sent is produced from
                // it by AppUtils.toQueryString.
                jsonObject.put("srid", serviceRequestId);
                jsonObject.put("datetime", "" + scheduleDateTime);
                jsonObject.put("comment", "" + comment);

                new StringBuilder("RequestJson: ").append(jsonObject.toString());

                urlConnect = AppUtils.openHttpConnection("POST", "https://www.company.example/rest/V1/service-request-schedule", authToken, "application/json; charset=UTF-8", AppUtils.toQueryString(jsonObject));

                // A non-200 code reads the error stream instead, so the server's error body still
                // reaches onPostExecute as the message.
                apiResponse.statusCode = urlConnect.getResponseCode();

                InputStream inputStream = null;
                if (urlConnect.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = urlConnect.getInputStream();
                } else {
                    inputStream = urlConnect.getErrorStream();
                }
                apiResponse.message = AppUtils.readStreamToString(inputStream);
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                // Timeouts are not rethrown: they become 504 with the connection_timeout text,
                // which onPostExecute turns into a toast without parsing.
                apiResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponse.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                // Other IO or JSON failures become 400 with the exception text; String.valueOf
                // turns a missing message into "null", which later parses to JSON null and ends in
                // the bad_request_error toast.
                apiResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponse.message = String.valueOf(e.getMessage());
            } finally {
                if (urlConnect != null) {
                    // The finally block disconnects whenever a connection was opened, including
                    // after exceptions.
                    urlConnect.disconnect();
                }
            }
            return apiResponse;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on a worker thread, so nothing on this path touches views.
            return sendScheduleRequest();
        }

        @SuppressWarnings("Duplicates")
        @Override
        protected void onPostExecute(Object object) {
            ApiResponseModel apiResponse = (ApiResponseModel) object;
            super.onPostExecute(apiResponse);
            // The dialog is dismissed before the context check, so it does not stay up when the
            // fragment has detached.
            loadingDialog.dismiss();
            if (context == null) {
                return;
            }

            if (apiResponse != null) {
                try {

                    // 504 and 401 skip parsing because their message is not treated as JSON.
                    // Otherwise nextValue picks the branch below, and an empty message throws
                    // JSONException, which falls through to the bad_request_error toast at the
                    // end.
                    Object jObject = (apiResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || apiResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? JSONObject.NULL : new JSONTokener(apiResponse.message).nextValue();
                    apiResponse.statusCode.toString();
                    apiResponse.message.toString();
                    jObject.toString();
                    if (apiResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (apiResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    // An object reply carries a "message" that is shown both as a Snackbar on the
                    // drawer and as a Toast; a missing key throws and also ends in the final
                    // toast.
                    if (jObject instanceof JSONObject) {

                        JSONObject jsonObject = new JSONObject(apiResponse.message);

                        String responseMessage = jsonObject.getString("message");
                        Snackbar snackbar = Snackbar
                                .make(drawerLayout, responseMessage, Snackbar.LENGTH_SHORT);
                        snackbar.show();

                        // When JSON response have errors.
                        Toast.makeText(context, responseMessage, Toast.LENGTH_LONG).show();
                        return;

                    } else if (jObject instanceof JSONArray) {
                        // Only the first array element is read and mapped onto
                        // InstallationJobCardDetailModel, whose message and status drive the
                        // result.
                        JSONArray jsonArray = new JSONArray(apiResponse.message);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        new JsonHelper<InstallationJobCardDetailModel>();
                        InstallationJobCardDetailModel jobCardDetailModel = JsonHelper.fromJson(jsonObject.toString(), InstallationJobCardDetailModel.class);

                        String message = jobCardDetailModel.getMessage();
                        int status = jobCardDetailModel.getStatus();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                        // 1 == Success.
                        if (status == 1) {
                            // The list is emptied and then replaced by the server's schedules, and
                            // updateScheduleList rebuilds the adapter from them; jobCardDetail
                            // itself is not updated.
                            schedules.clear();

                            schedules = jobCardDetailModel.getSchedules();

                            updateScheduleList();
                        }
                        return;

                    } else {
                        // When JSON response is broken.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e) {
                    // A parse error drops out of the try block and reaches the bad_request_error
                    // toast below.
                    e.printStackTrace();
                }
            } else if (apiResponse != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            // When JSON response is broken or empty.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Returns false at the first empty field, marks it with an error and focuses it; the comment
     * may be empty. The caller then shows a missing_data toast.
     */
    private Boolean validateInputs() {

        scheduleDate = dateEditText.getText().toString().trim();
        if (!"".equalsIgnoreCase(scheduleDate) && scheduleDate != null) {
            dateEditText.setError(null);
        } else {
            dateEditText.setError(context.getString(R.string.required_text));
            dateEditText.requestFocus();
            return false;
        }

        scheduleTime = timeEditText.getText().toString().trim();
        if (!"".equalsIgnoreCase(scheduleTime) && scheduleTime != null) {
            timeEditText.setError(null);
        } else {
            timeEditText.setError(context.getString(R.string.required_text));
            timeEditText.requestFocus();
            return false;
        }

        scheduleComment = commentEditText.getText().toString().trim();

        return true;
    }

    /**
     * Builds a fresh adapter and layout manager on each call rather than updating an existing one.
     */
    public void updateScheduleList() {
        // To set jobId.
        if (jobCardDetail != null) {
            jobId = jobCardDetail.getId();
        }

        // An empty list hides the RecyclerView entirely.
        if (schedules.size() > 0 && !schedules.isEmpty()) {
            ScheduleListAdapter scheduleListAdapter = new ScheduleListAdapter(schedules, context);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            scheduleRecyclerView.setLayoutManager(linearLayoutManager);
            scheduleRecyclerView.setAdapter(scheduleListAdapter);

            scheduleRecyclerView.setVisibility(View.VISIBLE);
        } else {
            scheduleRecyclerView.setVisibility(View.GONE);
        }

        // This only disables the button; nothing here enables it again if a job id appears later.
        if ("".equals(jobId) || jobId == null) {
            AppUtils.showToast(context, context.getString(R.string.unable_to_get_job_number));
            scheduleButton.setBackground(context.getResources().getDrawable(R.drawable.button_bg_rounded_rectangle_disable));
            scheduleButton.setOnClickListener(null);
        }
    }

}

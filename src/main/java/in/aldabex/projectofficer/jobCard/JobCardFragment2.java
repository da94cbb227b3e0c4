/*
 * Loads one service request's job card from the server and shows its vehicle and customer details,
 * then either moves the user on or submits registration, serial and engine numbers. newInstance
 * packs the service id and coordinates into the fragment arguments, and onCreateView reads them
 * back and binds the views. onViewCreated locks the form, wires the main layout's click and starts
 * LoadJobCardTask, whose result fills the fields, drives a countdown in JobDetailsFragment's
 * static views and sets editableStatus. The click handler reads editableStatus to choose between
 * JobDetailsFragment.nextPage() and UpdateJobCardTask. Both tasks share context, which is set in
 * onAttach and cleared in onDetach, as well as loadingDialog and drawerLayout.
 */
package in.aldabex.projectofficer.jobCard;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.widget.LoadingDialog;

public class JobCardFragment2 extends Fragment {

    DrawerLayout drawerLayout;
    EditText alternativeNumberEditText, villageEditText, dobEditText, addressEditText, emailIdEditText,
            pincodeEditText;
    ConstraintLayout jobCardMainLayout;
    TextView proceedToNextTextView;
    private View rootView;
    private EditText modelEditText, deliveryDateEditText, installationDateEditText, warrantyValidUptoEditText,
            retentionCardEditText, mobileNumberEditText, customerNumberEditText, fatherNameEditText;
    private RepairJobCardDetailModel jobCardDetail;
    LoadingDialog loadingDialog;
    Context context;
    EditText registrationNumberEditText, serialNumberEditText, engineNumberEditText, stateEditText,
            districtEditText, tehsilEditText;
    /**
     * serviceId defaults to "0" when no argument is given. editableStatus stays empty until a load
     * finishes, so a click before then takes the update branch, because "1" does not match "".
     */
    private String serviceId = "0", editableStatus = "";
    /**
     * Both coordinates are appended as path segments of the load URL, so the defaults print as
     * "0.0".
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * Built from the customer's mobile number after a load. An email equal to it hides the email
     * field instead of showing it.
     */
    private String guestEmail = "";

    /**
     * The framework re-creates fragments through this no-argument constructor, so all inputs
     * travel in the arguments Bundle set by newInstance.
     */
    public JobCardFragment2() {
        // Required empty public constructor
    }

    /**
     * Stores the inputs under the keys "serviceId", "latitude" and "longitude". onCreateView reads
     * them back with the same keys, so the keys must stay in step.
     */
    public static JobCardFragment2 newInstance(String serviceId, double latitude, double longitude) {
        JobCardFragment2 jobCardFragment = new JobCardFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("serviceId", serviceId);
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        jobCardFragment.setArguments(bundle);
        return jobCardFragment;
    }

    /**
     * Toggles seventeen fields in one call. It leaves the serial number, engine number and
     * retention card fields alone, which is why the locked branch after a load disables serial and
     * engine separately.
     */
    private void setFieldsEnabled(Boolean status){
        registrationNumberEditText.setEnabled(status);
        modelEditText.setEnabled(status);
        deliveryDateEditText.setEnabled(status);
        installationDateEditText.setEnabled(status);
        warrantyValidUptoEditText.setEnabled(status);
        mobileNumberEditText.setEnabled(status);
        customerNumberEditText.setEnabled(status);
        fatherNameEditText.setEnabled(status);
        alternativeNumberEditText.setEnabled(status);
        dobEditText.setEnabled(status);
        emailIdEditText.setEnabled(status);
        stateEditText.setEnabled(status);
        districtEditText.setEnabled(status);
        tehsilEditText.setEnabled(status);
        villageEditText.setEnabled(status);
        addressEditText.setEnabled(status);
        pincodeEditText.setEnabled(status);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // The view is inflated without attaching to the container; the fragment manager adds it
        // itself.
        rootView = inflater.inflate(R.layout.fragment_job_main_screen, viewGroup, false);
        Bundle arguments = getArguments();
        // A missing Bundle falls back to the same defaults that a missing key would give.
        if(arguments != null) {
            this.serviceId = arguments.getString("serviceId", "0");
            this.latitude = arguments.getDouble("latitude", 0.0);
            this.longitude = arguments.getDouble("longitude", 0.0);
        } else {
            this.serviceId = "0";
            this.latitude = 0.0;
            this.longitude = 0.0;
        }
        // The drawer is looked up in the host activity, not in rootView. Every Snackbar in both
        // tasks anchors on it.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loadingDialog = new LoadingDialog(getActivity());
        registrationNumberEditText = rootView.findViewById(R.id.registrationNumberEditText);
        modelEditText = rootView.findViewById(R.id.modelEditText);
        serialNumberEditText = rootView.findViewById(R.id.serialNumberEditText);
        deliveryDateEditText = rootView.findViewById(R.id.deliveryDateEditText);
        engineNumberEditText = rootView.findViewById(R.id.engineNumberEditText);
        installationDateEditText = rootView.findViewById(R.id.installationDateEditText);
        warrantyValidUptoEditText = rootView.findViewById(R.id.warrantyValidUptoEditText);
        retentionCardEditText = rootView.findViewById(R.id.retentionCardEditText);
        mobileNumberEditText = rootView.findViewById(R.id.mobileNumberEditText);
        customerNumberEditText = rootView.findViewById(R.id.customerNumberEditText);
        stateEditText = rootView.findViewById(R.id.stateEditText);
        districtEditText = rootView.findViewById(R.id.districtEditText);
        fatherNameEditText = rootView.findViewById(R.id.fatherNameEditText);
        tehsilEditText = rootView.findViewById(R.id.tehsilEditText);
        alternativeNumberEditText = rootView.findViewById(R.id.alternativeNumberEditText);
        villageEditText = rootView.findViewById(R.id.villageEditText);
        dobEditText = rootView.findViewById(R.id.dobEditText);
        addressEditText = rootView.findViewById(R.id.addressEditText);
        emailIdEditText = rootView.findViewById(R.id.emailIdEditText);
        pincodeEditText = rootView.findViewById(R.id.pincodeEditText);
        jobCardMainLayout = rootView.findViewById(R.id.jobcardmain_constraint_layout);
        proceedToNextTextView = rootView.findViewById(R.id.jobcarddetail_tv_proceedToNext);
        // The retention card field is hidden from the start and no code path here shows it again.
        retentionCardEditText.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * The context is kept so the background tasks can read resources and show toasts. onDetach
     * clears it, which lets onPostExecute detect a fragment that is gone.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every field starts disabled. The load result later re-enables only the fields that are
        // still empty.
        setFieldsEnabled(false);
        jobCardMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" means the card is locked and the user only advances. Any other value,
                // including the empty value before a load, submits the three editable numbers, and
                // UpdateJobCardTask advances only when the server answers with status 1.
                if("1".equalsIgnoreCase(editableStatus)) {
                    JobDetailsFragment.nextPage();
                } else {
                    if(AppUtils.isNetworkAvailable()) {
                        UpdateJobCardTask updateJobCardTask = new UpdateJobCardTask(serviceId);
                        updateJobCardTask.execute();
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getString(R.string.internet_check));
                    }
                }
            }
        });

        // Without a network no task runs, so the form stays empty and disabled.
        if(AppUtils.isNetworkAvailable()) {
            LoadJobCardTask loadJobCardTask = new LoadJobCardTask();
            loadJobCardTask.execute();
        } else {
            Toast.makeText(getActivity(), getActivity().getString(R.string.internet_check), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }


    /**
     * Raw AsyncTask that fetches the card on a worker thread and returns an ApiResponseModel.
     * onPostExecute then interprets it on the UI thread.
     */
    final class LoadJobCardTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] args) {
            // The path is the service id followed by latitude and longitude. For example, "12",
            // 28.6 and 77.2 give a path ending in /12/28.6/77.2.
            String url = "https://www.fieldservice.example/rest/V1/job-card/main/" + serviceId + "/" + latitude + "/"
                    + longitude;
            // Double quotes are stripped from the stored token, so a value saved as "\"abc\"" is
            // sent as abc.
            String userToken = AppUtils.getPrefString("customertoken").replaceAll("\"", "");
            ApiResponseModel apiResponseModel = new ApiResponseModel();
            HttpURLConnection connection = null;
            try {
                connection = AppUtils.openHttpConnection("GET",
                        url, userToken, "application/json; charset=UTF-8", null);
                // The status code is kept separately from the body. On non-200 the error stream is
                // read, so server error bodies still reach the JSON parsing in onPostExecute.
                apiResponseModel.statusCode = connection.getResponseCode();
                apiResponseModel.message = AppUtils.readStreamToString(
                        (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                                ? connection.getInputStream() : connection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                // Timeouts are mapped to 504 with a localized message. onPostExecute tests for
                // that code before looking at the body.
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                // Any other I/O failure becomes 400. String.valueOf turns a null exception message
                // into the text "null".
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    // The connection is disconnected in finally, so it is released on success and
                    // on every failure.
                    connection.disconnect();
                }
            }
            return apiResponseModel;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is up while the request
            // runs.
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(Object apiResponse) {
            ApiResponseModel response = (ApiResponseModel) apiResponse;
            super.onPostExecute(apiResponse);
            // The dialog is dismissed before the early return, so it closes even when the fragment
            // has detached.
            loadingDialog.dismiss();
            // Later steps write to JobDetailsFragment's static time, date and icon views, so the
            // whole result is dropped when those are gone or the fragment is detached.
            if (context == null || JobDetailsFragment.timeText == null) {
                return;
            }
            if (response != null) {
                try {
                    // The body's shape is read first: an object carries a server message and an
                    // array carries the job card. A body that fails to parse throws JSONException
                    // before any status check, so it ends at the generic toast below.
                    Object jsonData = new JSONTokener(response.message).nextValue();
                    if(response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, getString(R.string.connection_timeout),
                                Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout),
                                Toast.LENGTH_LONG).show();
                    } else if(response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout,
                                "customertoken", context);
                    } else if (jsonData instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(response.message);
                        // getString throws when "message" is missing, which also lands at the
                        // generic toast.
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (jsonData instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(response.message);
                        // Only the first element of the array is used; any further elements are
                        // ignored.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JsonHelper<RepairJobCardDetailModel> jsonHelper = new JsonHelper<>();
                        jobCardDetail = jsonHelper
                                .fromJson(jsonObject.toString(), RepairJobCardDetailModel.class);
                        if (jobCardDetail != null) {
                            // Status 0 shows the server message and removes the click listener, so
                            // tapping the layout then does nothing.
                            if (jobCardDetail.getStatus() == 0) {
                                Toast.makeText(context, jobCardDetail.getMessage(),
                                        Toast.LENGTH_LONG).show();
                                jobCardMainLayout.setOnClickListener(null);
                            } else {
                                String leftTime = jobCardDetail.getLeft_time();
                                // A missing, empty or literal "null" time hides both timer views.
                                if (leftTime != null && !"".equalsIgnoreCase(leftTime) && !""
                                        .equalsIgnoreCase(leftTime) && !"null".equalsIgnoreCase(leftTime)) {
                                    // An exact zero time is shown as overdue straight away,
                                    // without starting a timer.
                                    if ("00:00:00".equalsIgnoreCase(leftTime)) {
                                        JobDetailsFragment.timeText.setText(R.string.overdue);
                                        JobDetailsFragment.timeText.setTextColor(Color.RED);
                                        JobDetailsFragment.timeIconText.setTextColor(Color.RED);
                                    } else {
                                        // Null pieces become zero, so "null:30:00" is read as
                                        // "0:30:00".
                                        leftTime = leftTime.replaceAll("null", "0");
                                        if (leftTime != null && !leftTime.equals("0")) {
                                            // left time comes as hours:minutes:seconds
                                            String[] time = leftTime.split(":");
                                            try {
                                                // Converts hours, minutes and seconds to
                                                // milliseconds. For example, "01:30:15" gives 3600 +
                                                // 1800 + 15 = 5415 seconds, which is 5415000 ms. A
                                                // non-numeric part throws NumberFormatException and
                                                // is reported by the toast in the catch below.
                                                String countdownMilliseconds = String.valueOf(TimeUnit.MILLISECONDS.convert(
                                                        (Integer.parseInt(time[0]) * 60 * 60)
                                                                + (Integer.parseInt(time[1]) * 60)
                                                                + Integer.parseInt(time[2]), TimeUnit.SECONDS));
                                                // Ticks once a second. The timer is not tied to this
                                                // fragment, so each callback checks the static view
                                                // itself.
                                                new CountDownTimer(Long.parseLong(countdownMilliseconds), 1000) {
                                                    @Override
                                                    public void onTick(long millisUntilFinished) {
                                                        // Cancels itself once JobDetailsFragment has
                                                        // released its view, so it stops writing to a view
                                                        // that no longer exists.
                                                        if (JobDetailsFragment.timeText == null) {
                                                            cancel();
                                                            return;
                                                        }
                                                        // The remaining time is split into parts. For
                                                        // example, 5415000 ms gives 1 hour, then 1815000 ms
                                                        // left gives 30 minutes, then 15000 ms gives 15
                                                        // seconds, which displays "Remaining Time:
                                                        // 01:30:15".
                                                        long hours = millisUntilFinished / (60 * 60 * 1000);
                                                        long min = (millisUntilFinished % (60 * 60 * 1000)) / (60 * 1000);
                                                        long sec = ((millisUntilFinished % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
                                                        String diff = String.format("Remaining Time: %02d:%02d:%02d", hours, min, sec);
                                                        JobDetailsFragment.timeText.setText(diff);
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        // The same null guard as in onTick applies when the
                                                        // countdown ends.
                                                        if (JobDetailsFragment.timeText == null) {
                                                            return;
                                                        }
                                                        JobDetailsFragment.timeText.setText(R.string.overdue);
                                                        JobDetailsFragment.timeText.setTextColor(Color.RED);
                                                        JobDetailsFragment.timeIconText.setTextColor(Color.RED);
                                                    }
                                                }.start();
                                            } catch (NumberFormatException nfe) {
                                                AppUtils.showToast(context.getApplicationContext(),
                                                        context.getString(R.string.schedule_time_not_working));
                                            }
                                        }
                                    }
                                } else {
                                    JobDetailsFragment.timeIconText.setVisibility(View.GONE);
                                    JobDetailsFragment.timeText.setVisibility(View.GONE);
                                }
                                // An empty or missing creation time hides both the date view and
                                // its icon.
                                String createdAt = jobCardDetail.getCreated_at();
                                if (createdAt != null && !"".equals(createdAt)) {
                                    // The source pattern uses HH, the server's 24-hour field. The
                                    // output adds an am/pm marker.
                                    String forDate = AppUtils.reformatDate(createdAt, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
                                    JobDetailsFragment.jobDateText.setText(forDate);
                                } else {
                                    JobDetailsFragment.jobDateIconText.setVisibility(View.GONE);
                                    JobDetailsFragment.jobDateText.setVisibility(View.GONE);
                                }
                                TractorDetailModel tractorDetailModel = jobCardDetail.getTractor_detail();
                                CustomerDetailModel customerDetailModel = jobCardDetail.getCustomer_detail();
                                // The guest address is built only when a mobile number is present.
                                // Otherwise it keeps its previous value, which is empty on a first
                                // load.
                                if(customerDetailModel != null && !"".equalsIgnoreCase(customerDetailModel.getMobile_number()) && customerDetailModel.getMobile_number() != null) {
                                    guestEmail = "guest"+customerDetailModel.getMobile_number()+"@fieldservice.example";
                                }
                                // Each tractor field is copied only when non-empty; a field with
                                // no value keeps whatever text it already had.
                                if (tractorDetailModel != null) {
                                    if (!"".equalsIgnoreCase(tractorDetailModel.getRegistration_no()) && tractorDetailModel.getRegistration_no() != null) {
                                        registrationNumberEditText.setText("" + tractorDetailModel.getRegistration_no());
                                    }
                                    if (!"".equalsIgnoreCase(tractorDetailModel.getSerial_number()) && tractorDetailModel.getSerial_number() != null) {
                                        serialNumberEditText.setText("" + tractorDetailModel.getSerial_number());
                                    }
                                    if (!"".equalsIgnoreCase(tractorDetailModel.getEngine_number()) && tractorDetailModel.getEngine_number() != null) {
                                        engineNumberEditText.setText("" + tractorDetailModel.getEngine_number());
                                    }
                                    if (!"".equalsIgnoreCase(tractorDetailModel.getWarranty_upto()) && tractorDetailModel.getWarranty_upto() != null) {
                                        warrantyValidUptoEditText.setText("" + tractorDetailModel.getWarranty_upto());
                                    }
                                    if (!"".equalsIgnoreCase(tractorDetailModel.getModel()) && tractorDetailModel.getModel() != null) {
                                        modelEditText.setText("" + tractorDetailModel.getModel());
                                    }
                                    if (!"".equalsIgnoreCase(tractorDetailModel.getDelivery_date()) && tractorDetailModel.getDelivery_date() != null) {
                                        deliveryDateEditText.setText("" + tractorDetailModel.getDelivery_date());
                                    }
                                    if (!"".equalsIgnoreCase(tractorDetailModel.getInstallation_date()) && tractorDetailModel.getInstallation_date() != null) {
                                        installationDateEditText.setText("" + tractorDetailModel.getInstallation_date());
                                    }
                                }
                                // Customer fields follow the same rule: a value is written only
                                // when it is non-null and non-empty.
                                if (customerDetailModel != null) {
                                    if (!"".equalsIgnoreCase(customerDetailModel.getMobile_number()) && customerDetailModel.getMobile_number() != null) {
                                        mobileNumberEditText.setText("" + customerDetailModel.getMobile_number());
                                    }
                                    if (!"".equalsIgnoreCase(customerDetailModel.getCustomer_name()) && customerDetailModel.getCustomer_name() != null) {
                                        customerNumberEditText.setText("" + customerDetailModel.getCustomer_name());
                                    }
                                    if (!"".equalsIgnoreCase(customerDetailModel.getFather_name()) && customerDetailModel.getFather_name() != null) {
                                        fatherNameEditText.setText("" + customerDetailModel.getFather_name());
                                    }
                                    if (!"".equalsIgnoreCase(customerDetailModel.getAlternative_mobile()) && customerDetailModel.getAlternative_mobile() != null) {
                                        alternativeNumberEditText.setText("" + customerDetailModel.getAlternative_mobile());
                                    }
                                    if (!"".equalsIgnoreCase(customerDetailModel.getDob()) && customerDetailModel.getDob() != null) {
                                        dobEditText.setText("" + customerDetailModel.getDob());
                                    }
                                    if (!"".equalsIgnoreCase(customerDetailModel.getEmail_id()) && customerDetailModel.getEmail_id() != null) {
                                        // The comparison ignores case. A match hides the email
                                        // field, and a hidden field with no text still gets
                                        // re-enabled by the empty check below.
                                        if(guestEmail.equalsIgnoreCase(customerDetailModel.getEmail_id())) {
                                            emailIdEditText.setVisibility(View.GONE);
                                        } else {
                                            emailIdEditText.setVisibility(View.VISIBLE);
                                            emailIdEditText.setText("" + customerDetailModel.getEmail_id());
                                        }
                                    }
                                    if (!"".equalsIgnoreCase(customerDetailModel.getState()) && customerDetailModel.getState() != null) {
                                        stateEditText.setText("" + customerDetailModel.getState());
                                    }
                                    if (!"".equalsIgnoreCase(customerDetailModel.getDistrict()) && customerDetailModel.getDistrict() != null) {
                                        districtEditText.setText("" + customerDetailModel.getDistrict());
                                    }
                                    if (!"".equalsIgnoreCase(customerDetailModel.getTehsil()) && customerDetailModel.getTehsil() != null) {
                                        tehsilEditText.setText("" + customerDetailModel.getTehsil());
                                    }
                                    if (!"".equalsIgnoreCase(customerDetailModel.getVillage()) && customerDetailModel.getVillage() != null) {
                                        villageEditText.setText("" + customerDetailModel.getVillage());
                                    }
                                    if (!"".equalsIgnoreCase(customerDetailModel.getAddress()) && customerDetailModel.getAddress() != null) {
                                        addressEditText.setText("" + customerDetailModel.getAddress());
                                    }
                                    if (!"".equalsIgnoreCase(customerDetailModel.getPost_code()) && customerDetailModel.getPost_code() != null) {
                                        pincodeEditText.setText("" + customerDetailModel.getPost_code());
                                    }
                                }
                            }

                            // This runs for both status values. Any of these twelve fields still
                            // empty, or holding the literal text "null", is re-enabled so the user
                            // can fill it in. Fields filled from the server stay locked, as do
                            // model, dates, mobile number, name and father's name, which are not
                            // checked here.
                            if("".equalsIgnoreCase(registrationNumberEditText.getText().toString()) || "null".equalsIgnoreCase(registrationNumberEditText.getText().toString()) || registrationNumberEditText.getText().toString() == null) {
                                registrationNumberEditText.setEnabled(true);
                            }
                            if("".equalsIgnoreCase(serialNumberEditText.getText().toString()) || "null".equalsIgnoreCase(serialNumberEditText.getText().toString()) || serialNumberEditText.getText().toString() == null) {
                                serialNumberEditText.setEnabled(true);
                            }
                            if("".equalsIgnoreCase(engineNumberEditText.getText().toString()) || "null".equalsIgnoreCase(engineNumberEditText.getText().toString()) || engineNumberEditText.getText().toString() == null) {
                                engineNumberEditText.setEnabled(true);
                            }
                            if("".equalsIgnoreCase(alternativeNumberEditText.getText().toString()) || "null".equalsIgnoreCase(alternativeNumberEditText.getText().toString()) || alternativeNumberEditText.getText().toString() == null) {
                                alternativeNumberEditText.setEnabled(true);
                            }
                            if("".equalsIgnoreCase(dobEditText.getText().toString()) || "null".equalsIgnoreCase(dobEditText.getText().toString()) || dobEditText.getText().toString() == null) {
                                dobEditText.setEnabled(true);
                            }
                            if("".equalsIgnoreCase(emailIdEditText.getText().toString()) || "null".equalsIgnoreCase(emailIdEditText.getText().toString()) || emailIdEditText.getText().toString() == null) {
                                emailIdEditText.setEnabled(true);
                            }
                            if("".equalsIgnoreCase(stateEditText.getText().toString()) || "null".equalsIgnoreCase(stateEditText.getText().toString()) || stateEditText.getText().toString() == null) {
                                stateEditText.setEnabled(true);
                            }
                            if("".equalsIgnoreCase(districtEditText.getText().toString()) || "null".equalsIgnoreCase(districtEditText.getText().toString()) || districtEditText.getText().toString() == null) {
                                districtEditText.setEnabled(true);
                            }
                            if("".equalsIgnoreCase(tehsilEditText.getText().toString()) || "null".equalsIgnoreCase(tehsilEditText.getText().toString()) || tehsilEditText.getText().toString() == null) {
                                tehsilEditText.setEnabled(true);
                            }
                            if("".equalsIgnoreCase(villageEditText.getText().toString()) || "null".equalsIgnoreCase(villageEditText.getText().toString()) || villageEditText.getText().toString() == null) {
                                villageEditText.setEnabled(true);
                            }
                            if("".equalsIgnoreCase(addressEditText.getText().toString()) || "null".equalsIgnoreCase(addressEditText.getText().toString()) || addressEditText.getText().toString() == null) {
                                addressEditText.setEnabled(true);
                            }
                            if("".equalsIgnoreCase(pincodeEditText.getText().toString()) || "null".equalsIgnoreCase(pincodeEditText.getText().toString()) || pincodeEditText.getText().toString() == null) {
                                pincodeEditText.setEnabled(true);
                            }
                            // Set only after the fields are filled, because the click listener
                            // reads it to choose between advancing and submitting.
                            editableStatus = jobCardDetail.getEditable_sd();
                            // "1": lock the form; otherwise highlight the layout as the save action
                            if("1".equalsIgnoreCase(editableStatus)) {
                                // setFieldsEnabled(false) undoes the re-enabling above. Serial and
                                // engine number are not covered by it, so they are disabled here.
                                // The red outline and the proceed hint are removed as well.
                                setFieldsEnabled(false);
                                serialNumberEditText.setEnabled(false);
                                engineNumberEditText.setEnabled(false);
                                jobCardMainLayout.setBackground(null);
                                proceedToNextTextView.setVisibility(View.GONE);
                            } else {
                                // The red outline and the visible hint mark the layout as the tap
                                // target that submits the form.
                                jobCardMainLayout.setBackground(context.getResources().getDrawable(R.drawable.rectangle_red));
                                proceedToNextTextView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A card that cannot be mapped to the model gets the generic error
                            // toast.
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                    // A handled response returns here, so the trailing toast below is reached only
                    // after a JSONException.
                    return;
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } else if (response != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            // Shown when the body could not be parsed as JSON or lacked an expected key.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Submits the registration, serial and engine numbers for the current service request. On
     * status 1 it advances to the next page of JobDetailsFragment.
     */
    private final class UpdateJobCardTask extends AsyncTask {

        /**
         * Holds the serviceId passed in by the click listener; it is sent as "sr_id".
         */
        private String jobCardId;

        public UpdateJobCardTask(String jobCardId) {
            this.jobCardId = jobCardId;
        }

        /**
         * Builds {"data": {sr_id, registration_number, serial_number, engine_number}} from the
         * current field text. The body passes through AppUtils.toQueryString before it is posted.
         */
        private ApiResponseModel sendUpdateRequest() {
            String url = "https://www.fieldservice.example/rest/V1/job-card/update-main";
            String userToken = AppUtils.getPrefString("customertoken").replaceAll("\"", "");
            ApiResponseModel apiResponseModel = new ApiResponseModel();
            HttpURLConnection connection = null;
            JSONObject requestJsonObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sr_id", jobCardId);
                jsonObject.put("registration_number", registrationNumberEditText.getText().toString()+"");
                jsonObject.put("serial_number", serialNumberEditText.getText().toString()+"");
                jsonObject.put("engine_number", engineNumberEditText.getText().toString()+"");
                requestJsonObject.put("data", jsonObject);
                connection = AppUtils
                        .openHttpConnection("POST",
                                url, userToken, "application/json; charset=UTF-8",
                                AppUtils.toQueryString(requestJsonObject));
                apiResponseModel.statusCode = connection.getResponseCode();
                apiResponseModel.message = AppUtils.readStreamToString(
                        (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                                ? connection.getInputStream() : connection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                // Same timeout mapping as the load task, so onPostExecute handles both tasks'
                // errors alike.
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return apiResponseModel;
        }

        @Override
        protected Object doInBackground(Object[] args) {
            // Keeps the request in its own method so doInBackground only hands back the
            // ApiResponseModel.
            return sendUpdateRequest();
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(Object apiResponse) {
            ApiResponseModel response = (ApiResponseModel) apiResponse;
            super.onPostExecute(apiResponse);
            loadingDialog.dismiss();
            // Unlike the load task, only the context is checked here, because this result touches
            // no JobDetailsFragment views apart from nextPage().
            if (context == null) {
                return;
            }
            if (response != null) {
                try {
                    Object jsonData = new JSONTokener(response.message).nextValue();
                    if(response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, getString(R.string.connection_timeout),
                                Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout),
                                Toast.LENGTH_LONG).show();
                    } else if(response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout,
                                "customertoken", context);
                    } else if (jsonData instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(response.message);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (jsonData instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(response.message);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // optString and optInt give "" and 0 for missing keys, so a reply without
                        // a status never advances.
                        String message = jsonObject.optString("message");
                        int status = jsonObject.optInt("status");
                        AppUtils.showToast(context.getApplicationContext(), message);
                        // Only status 1 moves the pager on. Any other status leaves the user on
                        // this page with the server message shown.
                        if(status == 1) {
                            JobDetailsFragment.nextPage();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                    // A handled response returns here; the generic toast below follows only after
                    // a parse failure.
                    return;
                } catch(JSONException ex) {
                    ex.printStackTrace();
                }
            } else if (response != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            // Generic error toast for an update reply that could not be parsed.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }

    }

}

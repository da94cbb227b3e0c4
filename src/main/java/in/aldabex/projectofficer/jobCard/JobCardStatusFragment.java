/*
 * Shows and submits the closing state of a job card: its charge totals, remarks, advised jobs and
 * an Open/Close/Cancel status spinner. newInstance packs a service request id and coordinates into
 * arguments. onCreateView binds the views into static fields and reads those arguments. The save
 * button starts CloseJobCardTask, which posts the form; when the server reports success and Close
 * or Cancel is chosen, it replaces this screen with ServiceRequestFragment. JobCardFetchTask is
 * static, so it reaches the screen only through those static fields and the static appContext,
 * loadingDialog and drawerLayout, which means onAttach and onCreateView must run before it does.
 * Both tasks handle a response in the same order: timeout, then expired session, then the JSON
 * shape of the body.
 */
package in.aldabex.projectofficer.jobCard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.serviceRequest.ServiceRequestFragment;
import in.aldabex.projectofficer.widget.LoadingDialog;

public class JobCardStatusFragment extends Fragment {

    private static final String LOG_TAG = "a";

    /**
     * Shared with the static JobCardFetchTask, which has no fragment instance to reach; each
     * onCreateView replaces it.
     */
    private static LoadingDialog loadingDialog;
    private static DrawerLayout drawerLayout;
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever no fragment is attached; the
     * fetch task checks for this before it uses any resources.
     */
    private static Context appContext;
    /**
     * Copied from the fetched job card's editable_sd value; the value "1" makes the fetch task
     * lock the form.
     */
    private static String editableStatus = "";

    /**
     * Static so JobCardFetchTask can fill them; they point at the views from the latest
     * onCreateView.
     */
    static TextView subTotalText, labourChargeView, miscChargeView, grandTotalView,
            workshopBillLabel, workshopBillView, warrantyClaimLabel, warrantyClaimView,
            jobClosureTimeLabel, jobClosureTimeView;
    static EditText customerRemarksEdit, etcRemarksEdit, jobsAdvisedEdit;
    static AppCompatSpinner statusSpinner;
    static Button saveButton;

    /**
     * Order matters: the spinner position (0 Open, 1 Close, 2 Cancel) is sent as the status code,
     * and a fetched status string is used as a position again.
     */
    private List<String> statusOptions = new ArrayList<>();
    private ArrayAdapter statusAdapter;
    private ImageView prevImageView;

    /**
     * Replaced by each fetch that returns an array, with the parsed first element; it starts as an
     * empty model.
     */
    private static CloseJobCardMainModel jobCardModel = new CloseJobCardMainModel();
    private static JobCardClose_DetailModel jobCardDetailModel = new JobCardClose_DetailModel();

    private View rootView;
    /**
     * These defaults are kept when no arguments exist, and "0" is also the fallback when the key
     * is missing.
     */
    private String serviceId = "0";
    private double latitude = 0.0, longitude = 0.0;

    /**
     * Stores values under the same keys that onCreateView reads, so renaming a key on one side
     * breaks the other.
     */
    public static JobCardStatusFragment newInstance(String servicerequestid, double latitude, double longitude) {

        Bundle args = new Bundle();
        args.putString("serviceId", servicerequestid);
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);

        JobCardStatusFragment fragment = new JobCardStatusFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_job_card_job_status, container, false);

        // Snackbars from both tasks anchor to the host activity's drawer, not to this fragment's
        // own view.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        loadingDialog = new LoadingDialog(getActivity());

        subTotalText = rootView.findViewById(R.id.subTotalPriceTextView);
        labourChargeView = rootView.findViewById(R.id.internalLabourChargePriceTextView);
        miscChargeView = rootView.findViewById(R.id.externalLabourChargePriceTextView);
        grandTotalView = rootView.findViewById(R.id.finalBillAmountText);
        customerRemarksEdit = rootView.findViewById(R.id.customerRemarksTextArea);
        etcRemarksEdit = rootView.findViewById(R.id.etcRemarksTextArea);
        jobsAdvisedEdit = rootView.findViewById(R.id.jobsAdvisedTextArea);
        statusSpinner = rootView.findViewById(R.id.jobCardStatusSpinner);
        saveButton = rootView.findViewById(R.id.saveJobButton);
        workshopBillLabel = rootView.findViewById(R.id.workshopBillNumberLabel);
        workshopBillView = rootView.findViewById(R.id.workshopBillNumberText);
        warrantyClaimLabel = rootView.findViewById(R.id.warrantyClaimNumberLabel);
        warrantyClaimView = rootView.findViewById(R.id.warrantyClaimNumberText);
        jobClosureTimeLabel = rootView.findViewById(R.id.jobClosureTimeLabel);
        jobClosureTimeView = rootView.findViewById(R.id.jobClosureTimeText);
        prevImageView = rootView.findViewById(R.id.prevImageViewButton);

        // Rebuilt on each view creation; the adapter below is built over this same list.
        statusOptions = new ArrayList<>();
        statusOptions.add(getResources().getString(R.string.open));
        statusOptions.add(getResources().getString(R.string.close));
        statusOptions.add(getResources().getString(R.string.text_cancel));

        // Uses appContext, which onAttach sets before onCreateView runs in the fragment lifecycle.
        statusAdapter = new ArrayAdapter(appContext, R.layout.spinner_text, statusOptions);
        statusAdapter.setDropDownViewResource(R.layout.spinner_text);

        statusSpinner.setAdapter(statusAdapter);

        // Arguments are read here rather than in onCreate, so every recreation of the view reads
        // them again.
        Bundle args = getArguments();

        if (args != null) {
            serviceId = args.getString("serviceId", "0");
            latitude = args.getDouble("latitude", 0.0);
            longitude = args.getDouble("longitude", 0.0);
        } else {
            serviceId = "0";
            latitude = 0.0;
            longitude = 0.0;
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // saveButton is bound in onCreateView, which runs before this method, so it is already set
        // here.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new task from the fragment's id and coordinates as they are
                // at that moment.
                new CloseJobCardTask(serviceId, latitude, longitude).execute();
            }
        });

        prevImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobDetailsFragment.previousPage();
            }
        });
    }

    /**
     * A non-static inner class, because onPostExecute calls getString and getActivity on the
     * fragment that started it.
     */
    private final class CloseJobCardTask extends AsyncTask<Void, Void, ApiResponseModel> {
        private String serviceId;
        private double latitude, longitude;

        /**
         * The id and coordinates are copied into the task, so later changes to the fragment's
         * fields do not reach a request already built.
         */
        public CloseJobCardTask(String serviceId, double latitude, double longitude) {
            this.serviceId = serviceId;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground; onPostExecute dismisses the dialog
            // before it picks any branch.
            loadingDialog.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... voids) {
            String url = "https://www.app.example/rest/V1/close-jobcart/close";
            String tokenType = "customertoken";
            String accessToken = AppUtils.getPrefString(tokenType);
            // Strips double quotes from the stored token, so a value saved as a JSON string such
            // as "\"abc\"" becomes abc.
            accessToken = accessToken.replaceAll("\"", "");
            String contentType = "application/json; charset=UTF-8";

            ApiResponseModel apiResponseModel = new ApiResponseModel();

            JSONObject jobCloseJson = new JSONObject(),
                    data = new JSONObject();

            HttpURLConnection httpURLConnection = null;

            try {
                data.put("sr_id", "" + serviceId);
                data.put("etc_remark", "" + etcRemarksEdit.getText().toString().trim());
                data.put("next_jobs", "" + jobsAdvisedEdit.getText().toString().trim());
                // Coordinates are joined to an empty string, so 12.5 is sent as "12.5" and missing
                // ones as "0.0".
                data.put("lat", "" + latitude);
                data.put("long", "" + longitude);
                // The selected spinner position is sent as the status, so choosing Cancel sends
                // "2".
                data.put("status", "" + statusSpinner.getSelectedItemPosition());

                // The fields are wrapped under a "data" key before AppUtils.toQueryString turns
                // the object into the request payload.
                jobCloseJson.put("data", data);

                httpURLConnection =
                        AppUtils.openHttpConnection("POST",
                                url, accessToken, contentType,
                                AppUtils.toQueryString(jobCloseJson));
                // A non-200 code still yields a body, because the error stream is read instead, so
                // the server's error JSON reaches onPostExecute.
                apiResponseModel.statusCode = httpURLConnection.getResponseCode();
                apiResponseModel.message = AppUtils.readStreamToString
                        (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK ?
                                httpURLConnection.getInputStream() :
                                httpURLConnection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                // Timeouts become 504 with a localized message, so onPostExecute can pick the
                // timeout branch by code alone.
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message = appContext.getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                // Other I/O and JSON failures become 400 with the exception text; String.valueOf
                // turns a null message into "null".
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(e.getMessage());
            } finally {
                // Runs on success and failure; the connection is null only if opening it threw.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return apiResponseModel;
        }

        @Override
        protected void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);
            // Dismissed before any branch, so no return path below leaves it showing.
            loadingDialog.dismiss();
            try {
                if (apiResponseModel != null) {
                    // The timeout case is chosen by status code before any parsing, because its
                    // message is plain localized text.
                    if (apiResponseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar snackbar = Snackbar.make(drawerLayout, getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        Toast.makeText(appContext,appContext.getResources().getString(R.string.connection_timeout),Toast.LENGTH_LONG).show();
                        return;
                    } else if (apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // A 401 hands off to the shared session-expired snackbar for the same
                        // "customertoken" preference key used to read the token.
                        AppUtils.showSessionExpiredSnackbar(drawerLayout,
                                "customertoken", appContext);
                        return;
                    }

                    // The body's JSON shape chooses the branch: an object carries only a message,
                    // while an array carries the result in element 0.
                    Object json = new JSONTokener(apiResponseModel.message).nextValue();

                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(apiResponseModel.message);
                        // getString throws JSONException if "message" is absent, which jumps past
                        // the returns to the bad-request toast at the end.
                        String mEditToastMessage = jsonObject.getString("message");
                        Snackbar snackbar = Snackbar.make(drawerLayout, mEditToastMessage,
                                Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        Toast.makeText(appContext,mEditToastMessage,Toast.LENGTH_LONG).show();
                        return;
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(apiResponseModel.message);
                        // optString and optInt return "" and 0 for missing keys, so a reply
                        // without a status never navigates.
                        String mEditToastMessage = jsonArray.getJSONObject(0).optString("message");
                        int status = jsonArray.getJSONObject(0).optInt("status");
                        // appContext can be null here if the fragment detached while the request
                        // was running.
                        if (appContext != null) {
                            AppUtils.showToast(appContext.getApplicationContext(),
                                    mEditToastMessage);
                        }
                        // Navigation happens only when the server reports status 1, Close or
                        // Cancel is selected (position above 0) and the fragment is still attached.
                        // Saving with Open selected just shows the message and stays on this screen.
                        if (status == 1 && statusSpinner.getSelectedItemPosition() > 0
                                && getActivity() != null) {
                            // Pops the current back-stack entry first, then pushes a new
                            // ServiceRequestFragment into content_frame under its class name.
                            getActivity().getSupportFragmentManager().popBackStack();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ServiceRequestFragment())
                                    .addToBackStack(ServiceRequestFragment.class.getName()).commit();
                        }
                        return;
                    } else {
                        Toast.makeText(appContext,appContext.getResources().getString(R.string.bad_request_error),Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (apiResponseModel != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and control falls through to the bad-request toast
                // below.
                e.printStackTrace();
            }

            // Reached only when a branch above did not return, for example after a JSONException.
            Toast.makeText(appContext,appContext.getResources().getString(R.string.bad_request_error),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Public and static, so it runs without a fragment reference; all its UI work goes through the
     * static fields, which must already be bound.
     */
    public static final class JobCardFetchTask extends AsyncTask<Void, Void, ApiResponseModel> {
        private String jobCardId;

        public JobCardFetchTask(String jobCardId) {
            this.jobCardId = jobCardId;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... voids) {
            String url = "https://www.app.example/rest/V1/job-card/close";
            String tokenType = "customertoken";
            // The job card id is appended as a path segment, so id 57 requests the close URL
            // followed by "/57".
            String endPoint = "/" + jobCardId;
            String accessToken = AppUtils.getPrefString(tokenType);
            accessToken = accessToken.replaceAll("\"", "");
            String contentType = "application/json; charset=UTF-8";

            ApiResponseModel apiResponseModel = new ApiResponseModel();

            HttpURLConnection httpURLConnection = null;

            try {
                // A GET carries no body, so null is passed as the payload.
                httpURLConnection =
                        AppUtils.openHttpConnection("GET",
                                url + endPoint, accessToken, contentType, null);
                apiResponseModel.statusCode = httpURLConnection.getResponseCode();
                apiResponseModel.message = AppUtils.readStreamToString
                        (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK ?
                                httpURLConnection.getInputStream() :
                                httpURLConnection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message = appContext.getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                // No JSON is built before the request here, so only IOException is mapped to 400.
                e.printStackTrace();
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return apiResponseModel;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);
            loadingDialog.dismiss();
            // onDetach nulls the static appContext; returning early avoids resource lookups and
            // toasts for a screen that is gone.
            if (appContext == null) {
                return;
            }
            try {
                if (apiResponseModel != null) {
                    // Unlike the close task, the body is tokenized before the timeout and 401
                    // checks.
                    Object json = new JSONTokener(apiResponseModel.message).nextValue();

                    if (apiResponseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar snackbar = Snackbar.make(drawerLayout, appContext.getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        Toast.makeText(appContext,appContext.getResources().getString(R.string.connection_timeout),Toast.LENGTH_LONG).show();
                        return;
                    } else if (apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout,
                                "customertoken", appContext);
                        return;
                    }

                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(apiResponseModel.message);
                        String mEditToastMessage = jsonObject.getString("message");
                        Snackbar snackbar = Snackbar.make(drawerLayout, mEditToastMessage,
                                Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        Toast.makeText(appContext,mEditToastMessage,Toast.LENGTH_LONG).show();
                        return;
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(apiResponseModel.message);

                        // Only the first array element is used; an empty array throws
                        // JSONException and ends at the bad-request toast.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        new JsonHelper<CloseJobCardMainModel>();
                        // Replaces the static model; when status is 1 its details also replace
                        // jobCardDetailModel below.
                        jobCardModel = JsonHelper.fromJson(jsonObject.toString(),
                                CloseJobCardMainModel.class);

                        String mEditToastMessage = jobCardModel.getMessage();
                        int status = jobCardModel.getStatus();
                        // Kept in the static field so the lock check below reads the value from
                        // this response.
                        editableStatus = jobCardModel.getEditable_sd();

                        AppUtils.showToast(appContext.getApplicationContext(),
                                mEditToastMessage);

                        // Any other status leaves the form as it was, after the toast.
                        if (status == 1) {
                            jobCardDetailModel = jobCardModel.getDetails();
                            if(jobCardDetailModel != null) {
                                // Each field is written only when present and non-empty, so a
                                // missing value keeps whatever the view already shows;
                                // equalsIgnoreCase returns false for null, so the explicit null
                                // test is what rejects null.
                                if(!"".equalsIgnoreCase(jobCardDetailModel.getTotal())
                                        && jobCardDetailModel.getTotal() != null) {
                                    // Prefixes the rupee sign, so a total of "1250.00" shows as "₹
                                    // 1250.00".
                                    subTotalText.setText("₹ " + jobCardDetailModel.getTotal());
                                }

                                if(!"".equalsIgnoreCase(jobCardDetailModel.getLabour_charge())
                                        && jobCardDetailModel.getLabour_charge() != null) {
                                    labourChargeView.setText("₹ " + jobCardDetailModel.getLabour_charge());
                                }

                                if(!"".equalsIgnoreCase(jobCardDetailModel.getMisc_charge())
                                        && jobCardDetailModel.getMisc_charge() != null) {
                                    miscChargeView.setText("₹ " + jobCardDetailModel.getMisc_charge());
                                }

                                if(!"".equalsIgnoreCase(jobCardDetailModel.getGrand_total())
                                        && jobCardDetailModel.getGrand_total() != null) {
                                    grandTotalView.setText("₹ " + jobCardDetailModel.getGrand_total());
                                }

                                if(!"".equalsIgnoreCase(jobCardDetailModel.getStatus())
                                        && jobCardDetailModel.getStatus() != null) {
                                    // The status string is used as a spinner position, so "1"
                                    // selects Close and "2" selects Cancel.
                                    statusSpinner.setSelection(Integer.parseInt(jobCardDetailModel.getStatus() + ""));
                                }

                                if(!"".equalsIgnoreCase(jobCardDetailModel.getCustomer_remark())
                                        && jobCardDetailModel.getCustomer_remark() != null) {
                                    customerRemarksEdit.setText(jobCardDetailModel.getCustomer_remark() + "");
                                }

                                if(!"".equalsIgnoreCase(jobCardDetailModel.getEtc_remark())
                                        && jobCardDetailModel.getEtc_remark() != null) {
                                    etcRemarksEdit.setText(jobCardDetailModel.getEtc_remark() + "");
                                }

                                if(!"".equalsIgnoreCase(jobCardDetailModel.getNext_jobs())
                                        && jobCardDetailModel.getNext_jobs() != null) {
                                    jobsAdvisedEdit.setText(jobCardDetailModel.getNext_jobs() + "");
                                }

                                // For these last three fields the literal string "null" is also
                                // rejected; this code only ever makes the field and its label
                                // visible and never hides them.
                                if(!"".equalsIgnoreCase(jobCardDetailModel.getWorkshop_bill_no())
                                        && !"null".equalsIgnoreCase(jobCardDetailModel.getWorkshop_bill_no())
                                        && jobCardDetailModel.getWorkshop_bill_no() != null) {
                                    workshopBillView.setText(jobCardDetailModel.getWorkshop_bill_no() + "");
                                    workshopBillView.setVisibility(View.VISIBLE);
                                    workshopBillLabel.setVisibility(View.VISIBLE);
                                }

                                if(!"".equalsIgnoreCase(jobCardDetailModel.getWarranty_claim_no())
                                        && !"null".equalsIgnoreCase(jobCardDetailModel.getWarranty_claim_no())
                                        && jobCardDetailModel.getWarranty_claim_no() != null) {
                                    warrantyClaimView.setText(jobCardDetailModel.getWarranty_claim_no() + "");
                                    warrantyClaimView.setVisibility(View.VISIBLE);
                                    warrantyClaimLabel.setVisibility(View.VISIBLE);
                                }

                                if(!"".equalsIgnoreCase(jobCardDetailModel.getJob_closure_time())
                                        && !"null".equalsIgnoreCase(jobCardDetailModel.getJob_closure_time())
                                        && jobCardDetailModel.getJob_closure_time() != null) {
                                    // Converts the 24-hour "yyyy-MM-dd HH:mm:ss" form into day,
                                    // short month name, year and 12-hour time with an AM/PM
                                    // marker.
                                    String jobClosureTime = AppUtils.reformatDate
                                            (jobCardDetailModel.getJob_closure_time(),
                                                    "yyyy-MM-dd HH:mm:ss",
                                                    "dd MMM yyyy hh:mm a");
                                    jobClosureTimeView.setText(jobClosureTime);
                                    jobClosureTimeView.setVisibility(View.VISIBLE);
                                    jobClosureTimeLabel.setVisibility(View.VISIBLE);
                                }
                            }

                            // A job card that is no longer editable gets its inputs locked
                            if("1".equalsIgnoreCase(editableStatus)) {
                                statusSpinner.setEnabled(false);
                                customerRemarksEdit.setEnabled(false);
                                etcRemarksEdit.setEnabled(false);
                                jobsAdvisedEdit.setEnabled(false);
                                saveButton.setEnabled(false);
                                // The save button also gets the disabled background drawable, so
                                // it looks inactive as well as ignoring clicks.
                                saveButton.setBackground(appContext.getResources()
                                        .getDrawable(R.drawable.button_background_disable));
                            }
                        }
                        return;
                    } else {
                        Toast.makeText(appContext,appContext.getResources().getString(R.string.bad_request_error),Toast.LENGTH_LONG).show();
                        return;
                    }
                } else if (apiResponseModel != null) {
                    throw new RuntimeException(appContext.getResources().getString(R.string.throw_exception));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached only after a caught JSONException, since every branch above returns.
            Toast.makeText(appContext,appContext.getResources().getString(R.string.bad_request_error),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the static context so both tasks can tell that the fragment is gone.
        appContext = null;
    }
}

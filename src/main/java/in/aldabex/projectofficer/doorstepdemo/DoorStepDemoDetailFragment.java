/*
 * Displays a single doorstep demo request. newInstance stores the demo id in the fragment
 * arguments, onCreateView reads it back, and onViewCreated binds the text views and starts
 * DemoDetailFetchTask when a network is available. The task fetches the detail with the stored
 * bearer token on a background thread. Back on the main thread it turns the status code and JSON
 * reply into a timeout toast, a session-expired snackbar, a server message, or a filled-in screen
 * through showDetail. The context captured in onAttach is used for resources and toasts
 * throughout.
 */
package in.aldabex.projectofficer.doorstepdemo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Shows one doorstep demo request (product, customer, address, status, schedule, comments),
 * loaded from the detail endpoint beside the list's: /po-doorstep-demo-detail/{demoId}.
 */
public class DoorStepDemoDetailFragment extends Fragment {
    private View rootView;
    private Context context;
    private DrawerLayout drawerLayout;
    private LoadingDialog progressDialog;
    /**
     * Stays "" when no arguments were given, so the request URL then ends at the bare endpoint
     * path.
     */
    private String demoId = "";
    private TextView productNameText, productPriceText, customerNameText, mobileText, addressText,
            statusText, scheduleText, commentsText;

    public DoorStepDemoDetailFragment() {
        // Required empty public constructor
    }

    public static DoorStepDemoDetailFragment newInstance(String demoId) {
        DoorStepDemoDetailFragment fragment = new DoorStepDemoDetailFragment();
        Bundle args = new Bundle();
        // Passing the id through the arguments rather than a field lets it survive the system
        // recreating the fragment.
        args.putString("demo_id", demoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_door_step_demo_detail, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key also yields "".
            demoId = bundle.getString("demo_id", "");
        }
        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressDialog = new LoadingDialog(getActivity());
        // The drawer belongs to the host activity, and the task anchors its snackbars to it, so
        // the host layout must contain this view.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        productNameText = rootView.findViewById(R.id.demoProductNameValue);
        productPriceText = rootView.findViewById(R.id.demoProductPriceValue);
        customerNameText = rootView.findViewById(R.id.demoCustomerNameValue);
        mobileText = rootView.findViewById(R.id.demoMobileValue);
        addressText = rootView.findViewById(R.id.demoAddressValue);
        statusText = rootView.findViewById(R.id.demoStatusValue);
        scheduleText = rootView.findViewById(R.id.demoScheduleValue);
        commentsText = rootView.findViewById(R.id.demoCommentsValue);

        // Without a network only a toast is shown and every field stays empty.
        if (AppUtils.isNetworkAvailable()) {
            new DemoDetailFetchTask().execute();
        } else {
            AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
        }
    }

    /** "" for an empty, "null" or null value. */
    private static String text(String value) {
        return (value == null || "null".equalsIgnoreCase(value)) ? "" : value;
    }

    /** Joins the non-empty parts with ", ". */
    private static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            String value = text(part);
            if (!value.isEmpty()) {
                // A separator goes in only before the second and later kept parts: ("A", null,
                // "null", "B") gives "A, B".
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(value);
            }
        }
        return builder.toString();
    }

    private void showDetail(DemoRequestDetailModel detail) {
        productNameText.setText(text(detail.getProduct_name()));
        // The rupee sign is added only when text() finds a price, so a missing or "null" price
        // leaves the field blank.
        productPriceText.setText(text(detail.getProduct_price()).isEmpty() ? "" : "₹ " + detail.getProduct_price());
        // Missing parts become "", and trim removes the joining space when either name is absent.
        customerNameText.setText((text(detail.getCustomer_firstname()) + " " + text(detail.getCustomer_lastname())).trim());
        mobileText.setText(text(detail.getMobile_number()));
        addressText.setText(join(detail.getStreet_address(), detail.getLandmark(), detail.getVillage(), detail.getTehsil(),
                detail.getDistrict(), detail.getState(), detail.getPostcode()));
        statusText.setText(text(detail.getDemo_status_str()));
        // Statuses 0 to 3 each get their own colour; any other value keeps the view's current
        // colour.
        switch (detail.getDemo_status()) {
            case 0:
                statusText.setTextColor(context.getResources().getColor(R.color.yellow));
                break;
            case 1:
                statusText.setTextColor(context.getResources().getColor(R.color.orange));
                break;
            case 2:
                statusText.setTextColor(context.getResources().getColor(R.color.olive_green));
                break;
            case 3:
                statusText.setTextColor(context.getResources().getColor(R.color.colorAccent));
                break;
        }
        // Trimmed as with the name, so a date without a time shows no trailing space.
        scheduleText.setText((text(detail.getScheduled_date()) + " " + text(detail.getScheduled_time())).trim());
        commentsText.setText(text(detail.getComments()));
    }

    // Fetches the detail of the demo request demoId
    private final class DemoDetailFetchTask extends AsyncTask<Void, Void, ApiResponseModel> {

        @Override
        protected final void onPreExecute() {
            // I/O failures are caught in doInBackground and turned into a model, so onPostExecute
            // still runs and dismisses this dialog.
            progressDialog.show();
        }

        @Override
        protected final ApiResponseModel doInBackground(Void... voids) {
            // demoId is appended as it is, without URL encoding.
            String url = "https://www.portal.example/rest/V1/po-doorstep-demo-detail/" + demoId;
            // Quotes are stripped from the stored token before it goes into the Bearer header.
            String token = AppUtils.getAuthToken("customertoken");
            ApiResponseModel aModel = new ApiResponseModel();
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = AppUtils.openHttpConnection("GET", url, token, "application/json; charset=UTF-8", null);
                aModel.statusCode = urlConnection.getResponseCode();
                // Only a 200 reads the success stream; any other status reads the error stream,
                // which can be absent, and then the message is "".
                aModel.message = AppUtils.readStreamToString(aModel.statusCode == HttpURLConnection.HTTP_OK
                        ? urlConnection.getInputStream() : urlConnection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                aModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                aModel.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                // Any other I/O failure becomes a 400 carrying the exception text. onPostExecute
                // then tries to parse that text as JSON, and a null message goes straight to the
                // generic toast.
                aModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                aModel.message = e.getMessage();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return aModel;
        }

        @Override
        protected final void onPostExecute(ApiResponseModel response) {
            super.onPostExecute(response);
            progressDialog.dismiss();
            if (response == null) {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // The body is parsed only when there is one and the status is neither 401 nor 504,
                // whose messages are not JSON. nextValue returns a JSONObject, a JSONArray or a
                // plain value from the first token, and that picks the branch below.
                Object resp = (response.message == null || response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED
                        || response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT)
                        ? null : new JSONTokener(response.message).nextValue();
                if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                    Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                } else if (resp instanceof JSONObject) {
                    // An object reply carries its text under "message"; a missing key throws
                    // JSONException and ends in the generic toast.
                    String message = new JSONObject(response.message).getString("message");
                    Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                } else if (resp instanceof JSONArray) {
                    // A success reply is an array whose first element is the detail; an empty
                    // array throws JSONException and shows the generic toast.
                    JSONObject ob = new JSONArray(response.message).getJSONObject(0);
                    DemoRequestDetailModel detail = JsonHelper.fromJson(ob.toString(), DemoRequestDetailModel.class);
                    // The element's own status must be 1 for the detail to be shown; otherwise its
                    // message, or the generic text when mapping gave null, is toasted instead.
                    if (detail != null && detail.getStatus() == 1) {
                        showDetail(detail);
                    } else {
                        AppUtils.showToast(getActivity(), detail != null ? detail.getMessage()
                                : context.getResources().getString(R.string.bad_request_error));
                    }
                } else {
                    // Reached for any other parsed value, such as a bare string or number, and
                    // when no body was parsed.
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}

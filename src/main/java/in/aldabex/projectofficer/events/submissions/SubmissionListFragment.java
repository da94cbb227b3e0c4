/*
 * Lists the submissions for one event. onCreateView reads the event id, wires the recycler and, if
 * the network is up, starts FetchListTask straight away. That task GETs the submissions-list
 * endpoint with the customer token in the background and returns the status and body.
 * onPostExecute parses the first array element into a SubmissionListResponse and refills the
 * shared submissions list, or else shows the empty view and a message. Tapping a row opens
 * SubmissionDetailsFragment for that row's submission id, and the loading dialog spans the request
 * from onPreExecute to onPostExecute.
 */
package in.aldabex.projectofficer.events.submissions;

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
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.RecyclerTouchListener;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SubmissionListFragment extends Fragment
{

    private static String TAG = "f";

    private Context context;
    private View rootView;
    /**
     * Taken from the host activity; snackbars and the session-expired message attach to it.
     */
    DrawerLayout drawerLayout;
    LoadingDialog loader;

    LinearLayoutManager layoutManager;

    SubmissionAdapter adapter;

    private RecyclerView recyclerView;
    private TextView emptyView;

    /**
     * Holds the most recently parsed array response and is overwritten on each one.
     */
    SubmissionListResponse response;

    /**
     * Created once. Each successful load replaces its contents.
     */
    ArrayList<SubmissionItem> submissions = new ArrayList<>();

    /**
     * Read from the "id" argument and appended to the list URL.
     */
    private String eventId;

    public SubmissionListFragment() {
    }

    /**
     * The caller's bundle is used as given. It needs an "id" string naming the event; without that
     * key the id is empty.
     */
    public static SubmissionListFragment newInstance(final Bundle args) {
        final SubmissionListFragment fragment = new SubmissionListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_submission_list, container, false);

        final Bundle bundle = getArguments();
        if (bundle != null) {
            eventId = bundle.getString("id", "");
        }

        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        // Initialize the loader
        loader = new LoadingDialog(getActivity());

        emptyView = rootView.findViewById(R.id.noItemFoundTextView);
        recyclerView = rootView.findViewById(R.id.submissionRecyclerView);

        // Positions index directly into submissions, because the adapter shows that same list in
        // the same order.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The detail fragment replaces the content frame and is pushed onto the back
                // stack, so Back returns to this list.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, SubmissionDetailsFragment.newInstance(submissions.get(position).submissionId))
                        .addToBackStack(SubmissionDetailsFragment.class.getName())
                        .commit();

            }
        }));

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The request starts on every view creation. context is already set here because onAttach
        // runs before onCreateView.
        if (AppUtils.isNetworkAvailable()) {
            new FetchListTask().execute();
        } else {
            AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
        }



        return rootView;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * AsyncTask class to retrieve the list
     */
    private final class FetchListTask extends AsyncTask<Void, Void, ApiResponseModel> {


        @Override
        protected ApiResponseModel doInBackground(Void... params) {

            // eventId is read from the enclosing fragment when the background work runs.
            final String queryUrl = "https://api.service.example/rest/V1/events/submissions-list/" + eventId;
            final String accessToken = AppUtils.getAuthToken("customertoken");

            final String method = "GET";
            final String contentType = "application/json; charset=UTF-8";

            final ApiResponseModel apiResponse = new ApiResponseModel();

            HttpURLConnection hpptUrlConnection = null;
            InputStream inputStream;

            try {
                hpptUrlConnection = AppUtils.openHttpConnection(method, queryUrl, accessToken, contentType, null);
                // The status is stored first so onPostExecute can tell timeouts, 401 and other
                // errors apart from data.
                apiResponse.statusCode = hpptUrlConnection.getResponseCode();

                // Based on HTTP Connection statusCode the stream of data will be received
                if (hpptUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = hpptUrlConnection.getInputStream();
                } else {
                    // Error statuses carry their body on the error stream, since getInputStream
                    // throws for them.
                    inputStream = hpptUrlConnection.getErrorStream();
                }
                apiResponse.message = AppUtils.readStreamToString(inputStream);

            } catch (SocketTimeoutException | ConnectTimeoutException e) { // SocketTimeout or ConnectTimeOut is received
                e.printStackTrace();
                // Timeouts become 504, which onPostExecute recognises without parsing the body.
                apiResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponse.message = context.getResources().getString(R.string.connection_timeout);
                return apiResponse;

            } catch (IOException e) { // any other I/O error is reported as 400
                e.printStackTrace();
                // Other I/O failures become 400 with the exception text as the body. That text
                // then either fails JSON parsing or parses to a plain value, and either way ends
                // in the bad-request toast.
                apiResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponse.message = String.valueOf(e.getMessage());
                return apiResponse;

            } finally {
                // Disconnects on every path, including the early returns in the catch blocks.
                if (hpptUrlConnection != null) {
                    hpptUrlConnection.disconnect();
                }
            }

            return apiResponse;
        }

        @Override
        protected void onPostExecute(ApiResponseModel apiResponse) {
            super.onPostExecute(apiResponse);
            // Dismissed before branching, so every outcome closes the dialog.
            loader.dismiss();

            if (apiResponse != null) {
                try {
                    final JSONTokener tokener = new JSONTokener(apiResponse.message);
                    // Bodies for timeout and 401 are not parsed. Other bodies are routed by their
                    // first JSON value: an object is an error carrying "message", and an array
                    // carries the data.
                    Object jsonObject = (apiResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || apiResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? "" : tokener.nextValue();

                    apiResponse.statusCode.toString();
                    apiResponse.message.toString();
                    jsonObject.toString();

                    if (apiResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    } else if (apiResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    } else if (jsonObject instanceof JSONObject) {
                        // If "message" is absent, getString throws JSONException, and the generic
                        // error toast at the end is shown instead.
                        JSONObject response = new JSONObject(apiResponse.message);
                        String message = response.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;
                    } else if (jsonObject instanceof JSONArray) {

                        // Only element 0 of the array is used; any further elements are ignored.
                        JSONObject responseis = new JSONArray(apiResponse.message).getJSONObject(0);

                        new JsonHelper<>();
                        // Gson fills the stored response through its @SerializedName keys.
                        response = JsonHelper.fromJson(responseis.toString(), SubmissionListResponse.class);

                        if (response != null) {
                            final int status = response.status;
                            final String message = response.message;

                            // Status 1 with at least one row shows the list. Status 1 with no
                            // rows, or any other status, shows the empty view and the server's
                            // message.
                            if (status == 1 && !response.submissions.isEmpty()) {

                                // Refresh the Adapter
                                submissions.clear();
                                // Clearing first keeps rows from an earlier load from being
                                // repeated.
                                submissions.addAll(response.submissions);

                                // A new adapter is built on every successful load over the same
                                // list instance, and setAdapter rebinds all rows.
                                adapter = new SubmissionAdapter(context, submissions);

                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);

                                recyclerView.setAdapter(adapter);

                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                                AppUtils.showToast(getActivity(), message);
                            }

                        } else {
                            // When parsing yields no object, the empty view and the generic error
                            // are shown.
                            emptyView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                        // A handled array returns here, so the fallback toast at the end is not
                        // added.
                        return;
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e) {
                    // Parse failures fall through to the bad-request toast below.
                    e.printStackTrace();
                }
            } else if (apiResponse != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog is visible for the
            // whole request.
            loader.show();
        }
    }
}

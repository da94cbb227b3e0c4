/*
 * Shows one submission. The fragment reads an id from its arguments and, once its view exists,
 * starts FetchDetailsTask. That task GETs the submission-detail endpoint with the customer token
 * on a background thread and returns the status code and raw body. On the main thread,
 * onPostExecute then shows one of four things: a timeout message, the session-expired snackbar, a
 * server error message, or the first array element bound to the views (event name, description,
 * creation time, customer and its to-do submissions). The loading dialog is shown in onPreExecute
 * and dismissed in onPostExecute or onCancelled; onDetach cancels the task and clears context.
 */
package in.aldabex.projectofficer.events.submissions;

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
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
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

public class SubmissionDetailsFragment extends Fragment
{

    private static final String TAG = "c";

    /**
     * Set in onAttach and nulled in onDetach. onPostExecute reads it for toasts and the adapter,
     * which is why onDetach cancels the task before clearing it.
     */
    private Context context;
    private View rootView;

    private TextView eventNameView, startDateView, fixDateLabel, descView, submittedByView, todoLabel;
    private RecyclerView todoRecycler;
    /**
     * Found in the host activity rather than this fragment's layout; snackbars are anchored to it.
     */
    private DrawerLayout drawerLayout;


    private LoadingDialog loader;

    private TodoSubmissionAdapter adapter;

    /**
     * Kept only so onDetach can cancel the load.
     */
    private FetchDetailsTask fetchTask;

    ArrayList<TodoSubmissionItem> submissions;

    /**
     * Empty until onCreateView reads the "id" argument; it is appended to the detail URL.
     */
    String eventId = "";


    public SubmissionDetailsFragment() {
    }

    /**
     * Stores the id under "id", the key onCreateView reads back; arguments survive the fragment
     * being re-created by the framework.
     */
    public static SubmissionDetailsFragment newInstance(final String id) {
        final Bundle args = new Bundle();
        args.putString("id", id);

        final SubmissionDetailsFragment fragment = new SubmissionDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_submissions_details, container, false);

        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        // Initialize the loader
        loader = new LoadingDialog(getActivity());

        eventNameView = rootView.findViewById(R.id.tvEventName);
        startDateView = rootView.findViewById(R.id.tvStartDate);
        fixDateLabel = rootView.findViewById(R.id.tvFixDateLabel);
        submittedByView = rootView.findViewById(R.id.submittedByTextView);
        descView = rootView.findViewById(R.id.tvEventDesc);

        todoLabel = rootView.findViewById(R.id.tvFixToDo);
        todoRecycler = rootView.findViewById(R.id.recyclerViewToDo);


        // Get the passed Parameters
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without the key yields an empty id, and the request URL then ends at its
            // trailing slash.
            eventId = bundle.getString("id", "");
        }

        return rootView;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The fetch starts only after onCreateView has found every view, because onPostExecute
        // writes into them. Without network only a toast appears and the views stay empty.
        if (AppUtils.isNetworkAvailable()) {
            fetchTask = new FetchDetailsTask(eventId);
            fetchTask.execute();

        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_check));
        }
    }


    /**
     * AsyncTask class to retrieve the details of a submission using its id.
     */
    private final class FetchDetailsTask extends AsyncTask<Void, Void, ApiResponseModel> {

        /**
         * Copied at construction, so the request uses the id as it was when the task was created.
         */
        private String eventId;

        public FetchDetailsTask(final String eventId) {
            this.eventId = eventId;
        }

        @Override
        protected ApiResponseModel doInBackground(Void... params) {

            final String queryUrl = "https://api.service.example/rest/V1/events/submissions-detail/" + eventId;
            final String accessToken = AppUtils.getAuthToken("customertoken");

            final String method = "GET";
            final String contentType = "application/json; charset=UTF-8";

            final ApiResponseModel apiResponse = new ApiResponseModel();

            HttpURLConnection hpptUrlConnection = null;
            InputStream inputStream;

            try {
                hpptUrlConnection = AppUtils.openHttpConnection(method, queryUrl, accessToken, contentType, null);
                // The status is recorded before the body is read, so onPostExecute can branch on
                // it even when the body is an error payload.
                apiResponse.statusCode = hpptUrlConnection.getResponseCode();

                // Based on HTTP Connection statusCode the stream of data will be received
                if (hpptUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = hpptUrlConnection.getInputStream();
                } else {
                    // HttpURLConnection throws from getInputStream for error statuses, so their
                    // body is read from the error stream instead.
                    inputStream = hpptUrlConnection.getErrorStream();
                }
                apiResponse.message = AppUtils.readStreamToString(inputStream);

            } catch (SocketTimeoutException | ConnectTimeoutException e) { // SocketTimeout or ConnectTimeOut is received
                e.printStackTrace();
                // Timeouts are mapped to 504 so onPostExecute can recognise them without parsing
                // the plain-text message.
                apiResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                // Uses the application context, so the string resolves even after onDetach has
                // cleared the fragment's context.
                apiResponse.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
                return apiResponse;

            } catch (IOException e) { // any other I/O error is reported as 400
                e.printStackTrace();
                apiResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                // String.valueOf turns a null exception message into the text "null" instead of
                // leaving message null.
                apiResponse.message = String.valueOf(e.getMessage());
                return apiResponse;

            } finally {
                // Runs on every path, including the early returns from both catch blocks.
                if (hpptUrlConnection != null) {
                    hpptUrlConnection.disconnect();
                }
            }

            return apiResponse;
        }

        @Override
        protected void onPostExecute(ApiResponseModel apiResponse) {
            super.onPostExecute(apiResponse);
            // Dismissed first, so the dialog closes whichever branch below returns.
            loader.dismiss();

            if (apiResponse != null) {
                try {
                    final JSONTokener tokener = new JSONTokener(apiResponse.message);
                    // For 504 and 401 the body is not parsed. For every other status the first
                    // JSON value picks the branch. Example: a 404 with body {"message":"Not
                    // found"} yields a JSONObject, so "Not found" is shown. A body starting with [
                    // goes to the array branch.
                    Object jsonObject = (apiResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || apiResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? "" : tokener.nextValue();

                    apiResponse.statusCode.toString();
                    apiResponse.message.toString();
                    jsonObject.toString();

                    if (apiResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    } else if (apiResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // 401 means the stored customer token was refused; the helper gets the
                        // token key and shows the session-expired snackbar.
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    } else if (jsonObject instanceof JSONObject) {
                        // A top-level object is treated as an error payload. If "message" is
                        // missing, getString throws JSONException, which ends in the bad-request
                        // toast after the catch.
                        JSONObject response = new JSONObject(apiResponse.message);
                        String message = response.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;
                    } else if (jsonObject instanceof JSONArray) {

                        // Only the first array element is read; any further elements are ignored.
                        JSONObject response = new JSONArray(apiResponse.message).getJSONObject(0);

                        new JsonHelper<>();
                        EventResponse eventResponse = JsonHelper.fromJson(response.toString(), EventResponse.class);

                        String message = eventResponse.message;
                        int status = eventResponse.status;

                        // Any status other than 1 shows the server message and leaves every view
                        // unchanged.
                        if (status == 1) {
                            EventItem event = eventResponse.results[0];

                            // The list is refilled rather than replaced, because an existing
                            // adapter keeps a reference to this exact instance.
                            if (submissions == null) {
                                submissions = new ArrayList<>();
                            } else {
                                submissions.clear();
                            }

                            if (event != null && event.submissions != null) {
                                submissions.addAll(event.submissions);
                            }

                            // With no submissions the to-do label is hidden, but the recycler
                            // keeps whatever it showed before.
                            if (submissions != null && !submissions.isEmpty()) {
                                todoLabel.setVisibility(View.VISIBLE);
                                // The recycler is configured only on the first non-empty load;
                                // later loads just tell the existing adapter that the refilled
                                // list changed.
                                if (adapter == null) {
                                    adapter = new TodoSubmissionAdapter(context, submissions);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                    todoRecycler.setLayoutManager(layoutManager);
                                    todoRecycler.setItemAnimator(new DefaultItemAnimator());
                                    todoRecycler.setNestedScrollingEnabled(false);
                                    todoRecycler.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }

                            } else {
                                todoLabel.setVisibility(View.GONE);
                            }


                            if (event != null) {
                                eventNameView.setText(event.name);
                                descView.setText(event.details);
                                fixDateLabel.setVisibility(View.VISIBLE);

                                // The creation time is shown as received, not reformatted as in
                                // SubmissionAdapter. Empty text, "null" or null leaves the
                                // previous text in place.
                                if (!"".equalsIgnoreCase(event.createdAt) && !"null".equalsIgnoreCase(event.createdAt) && event.createdAt != null) {
                                    startDateView.setText(event.createdAt);
                                }

                                if (!"".equalsIgnoreCase(event.customer) && !"null".equalsIgnoreCase(event.customer) && event.customer != null) {
                                    submittedByView.setText(event.customer);
                                }
                            } else {
                                fixDateLabel.setVisibility(View.GONE);
                            }

                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A handled array returns here, so the generic error toast at the end is
                        // skipped.
                        return;
                    } else {
                        // Any other top-level value, such as a bare string or number, is not a
                        // recognised response.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (apiResponse != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog covers the whole
            // request.
            loader.show();
        }

        @Override
        protected void onCancelled(ApiResponseModel apiResponse) {
            // After cancel, AsyncTask calls this instead of onPostExecute, so the dialog is still
            // dismissed.
            loader.dismiss();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (fetchTask != null) {
            // cancel(false) lets the request finish but stops onPostExecute from running, so it
            // does not use context after the line below clears it.
            fetchTask.cancel(false);
        }
        context = null;
    }


}

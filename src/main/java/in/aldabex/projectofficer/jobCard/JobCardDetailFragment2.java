/*
 * Loads one job card over HTTP and shows it as a tabbed detail screen. The serviceId passed to
 * newInstance travels through the fragment arguments, is read in onCreateView, and is handed to a
 * background JobCardLoadTask from onViewCreated, so those callbacks must run in that order. The
 * task fetches the card and shows the loading dialog while it works. Its result is parsed on the
 * main thread and either reported to the user or used to fill the date field and attach a
 * three-page JobCardPagerAdapter to the pager and tabs. The context kept from onAttach is shared
 * with the task and is cleared in onDetach, which also cancels the task and dismisses the dialog.
 */
package in.aldabex.projectofficer.jobCard;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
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
import in.aldabex.projectofficer.widget.NonSwipeableViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Shows one job card, fetched by serviceId, as three tabs: details, open job card and close job
 * card.
 */
public class JobCardDetailFragment2 extends Fragment {

    private static String TAG = "m";
    public LoadingDialog loadingDialog;

    public TextView jobDateTextView, timeTextView, jobDateIconTextView, timeIconTextView;
    public TabLayout tabLayout ;
    private View rootView;
    private NonSwipeableViewPager detailViewPager;
    DrawerLayout drawerLayout;
    private Context context;
    /**
     * Stays "0" when the fragment has no arguments or the key is absent, so the request then asks
     * for card "0".
     */
    private String serviceId = "0";
    private JobCardLoadTask loadTask;

    /**
     * The id goes into the arguments Bundle rather than a field, so onCreateView can read it back
     * under the same "serviceId" key.
     */
    public static JobCardDetailFragment2 newInstance(String serviceId) {

        Bundle args = new Bundle();
        args.putString("serviceId",serviceId);
        JobCardDetailFragment2 fragment = new JobCardDetailFragment2();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_job_card_detail, container, false);
        jobDateTextView = rootView.findViewById(R.id.jobDateTextView);
        jobDateIconTextView = rootView.findViewById(R.id.jobDateIconTextView);
        timeTextView = rootView.findViewById(R.id.timeTextView);
        timeIconTextView = rootView.findViewById(R.id.timeIconTextView);

        Bundle data = getArguments();
        if (data != null) {
            serviceId = data.getString("serviceId", "0");
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Cancelling the task means AsyncTask skips onPostExecute, which would otherwise use the
     * context that is nulled just below.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        this.context = null;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The drawer layout belongs to the host activity and is the anchor view for the snackbars
        // shown when a reply arrives.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // Built here, not in onCreateView(), because the context from onAttach is needed, and the task below
        // shows this dialog straight away.
        loadingDialog = new LoadingDialog(context);
        detailViewPager = rootView.findViewById(R.id.jobDetailViewPager);
        tabLayout = rootView.findViewById(R.id.jobDetailsTabLayout);
        // Created here rather than earlier because serviceId is only read in onCreateView, which
        // runs before this callback.
        loadTask = new JobCardLoadTask(serviceId);
        loadTask.execute();
    }

    /**
     * An inner class, so it works directly with the fragment's dialog, context and views.
     * doInBackground runs off the main thread and the other callbacks run on it.
     */
    private final class JobCardLoadTask extends AsyncTask<Void, Void, ApiResponseModel> {

        private String serviceId;

        public JobCardLoadTask(String serviceId) {
            this.serviceId = serviceId;
        }

        /**
         * Runs on the main thread before the request starts, so the dialog is up for the whole
         * fetch.
         */
        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... params) {

            String path = "https://www.jobcards.example/rest/V1/job-card/view/" + serviceId;
            // Double quotes are stripped from the stored token, so a value saved as "\"t\"" is
            // sent as t.
            String authorization = AppUtils.getPrefString("customertoken").replaceAll("\"", "");
            String contentType = "application/json; charset=UTF-8";

            ApiResponseModel responseModel = new ApiResponseModel();
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = AppUtils.openHttpConnection("GET", path, authorization, contentType, null);
                responseModel.statusCode = urlConnection.getResponseCode();
                // On a 200 the body comes from the input stream, otherwise from the error stream,
                // so a server's error body still reaches message for parsing.
                InputStream is = (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) ? urlConnection.getInputStream() : urlConnection.getErrorStream();
                responseModel.message = AppUtils.readStreamToString(is);
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return responseModel;
        }

        @Override
        protected void onPostExecute(ApiResponseModel resultModel) {
            super.onPostExecute(resultModel);
            loadingDialog.dismiss();
            if (resultModel != null) {
                try {
                    Object json = new JSONTokener(resultModel.message).nextValue();

                    // Fail fast on a missing status code, body or parsed value
                    resultModel.statusCode.toString();
                    resultModel.message.toString();
                    json.toString();
                    // The status code is checked before the JSON shape, so a 504 or 401 is handled
                    // by its code whatever the body parses to.
                    if (resultModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (resultModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(resultModel.message);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(resultModel.message);
                        JSONObject jsonArrayObject = jsonArray.getJSONObject(0);

                        JsonHelper<MainJobCardViewModel> jsonHelper = new JsonHelper<>();
                        MainJobCardViewModel mainJobCardItemViewModel = jsonHelper.fromJson(jsonArrayObject.toString(), MainJobCardViewModel.class);

                        if (mainJobCardItemViewModel != null) {
                            int responseCode = mainJobCardItemViewModel.getStatus();
                            String responseMsg = mainJobCardItemViewModel.getMessage();
                            // A status of 0 in the parsed card means the server refused it, and
                            // only its message is shown. Any other value fills the screen.
                            if (responseCode == 0) {
                                AppUtils.showToast(getActivity(), responseMsg);
                            } else {

                                jobDateTextView.setText("" + mainJobCardItemViewModel.getCreated_at());
                                timeTextView.setVisibility(View.GONE);
                                timeIconTextView.setVisibility(View.GONE);

                                // The child fragment manager is used because the pages are nested
                                // inside this fragment. The tabs are linked after the adapter is
                                // set, so they take their titles from getPageTitle.
                                detailViewPager.setAdapter(new JobCardPagerAdapter(getChildFragmentManager(), mainJobCardItemViewModel, serviceId));
                                tabLayout.setupWithViewPager(detailViewPager);
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (resultModel != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

}

/*
 * Loads and shows the home screen's service list. When its view is created and the network is up,
 * it runs a background GET for the home data. The first element of the returned JSON array is
 * parsed into a HomeFragmentDataModel, wrapped in a HomeScreenAdapter, and used to update the
 * activity's notification badge. The adapter reports taps through onServiceSelected, which swaps
 * the matching feature fragment into the activity's content frame and puts it on the back stack.
 * HomeDataTask packs every outcome, including timeouts and I/O errors, into an ApiResponseModel,
 * and onPostExecute picks a toast, a session-expired snackbar or a list update from its status
 * code and JSON shape.
 */
package in.aldabex.projectofficer.homeScreen;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.catalogue.CatalogueFragment;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.doorstepdemo.DoorStepDemoListFragment;
import in.aldabex.projectofficer.enquiry.EnquiryListFragment;
import in.aldabex.projectofficer.events.EventListFragment;
import in.aldabex.projectofficer.exchangerequest.ExchangeRequestFragment;
import in.aldabex.projectofficer.freeEvaluation.FreeEvaluationFragment;
import in.aldabex.projectofficer.invoice.InvoiceListFragment;
import in.aldabex.projectofficer.jobCard.JobCardFragment;
import in.aldabex.projectofficer.loanApplication.LoanListFragment;
import in.aldabex.projectofficer.serviceRequest.ServiceRequestFragment;
import in.aldabex.projectofficer.training.TrainingListFragment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HomeFragment extends Fragment
        implements HomeScreenAdapter.OnServiceSelectedListener {

    private static final String TAG = "b";
    private View rootView;
    /**
     * Host context saved in onAttach and used by the views, the task and navigation.
     * onServiceSelected casts it to HomeActivity, so the fragment must be hosted by a
     * HomeActivity.
     */
    Context context;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Null until the first HomeDataTask finishes; after that it holds the adapter built from the
     * downloaded model.
     */
    private HomeScreenAdapter adapter;
    /**
     * Starts as an empty model and is replaced by the parsed response. The null check after
     * parsing guards the case where the helper returns none.
     */
    HomeFragmentDataModel dataModel = new HomeFragmentDataModel();
    private FloatingActionButton callFab;
    /**
     * Taken from the activity's layout, not the fragment's, and used only as the anchor for the
     * session-expired snackbar.
     */
    private DrawerLayout drawerLayout;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = rootView.findViewById(R.id.list);
        // The drawer belongs to the hosting activity, so it is looked up there rather than in
        // rootView.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // 1 selects vertical orientation. context is already set here because onAttach runs before
        // onCreateView.
        layoutManager = new LinearLayoutManager(context, 1, false);
        recyclerView.setLayoutManager(layoutManager);
        callFab = rootView.findViewById(R.id.callFloatingActionButton);

        // The two delayed posts run in time order, not code order: the button is shown 2 s after
        // view creation and hidden again at 4 s.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callFab.hide(null);
            }
        }, 4000);

        final Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                callFab.show(null);
            }
        }, 2000);


        // On first creation this attaches nothing, since adapter is still null. When the view is
        // rebuilt on return from the back stack, the adapter from the earlier load is reattached
        // until the new load replaces it.
        recyclerView.setAdapter(adapter);

        // The download starts on every view creation, so coming back to this screen reloads the
        // data and the badge.
        if (AppUtils.isNetworkAvailable()) {
            new HomeDataTask().execute();
        } else {
            AppUtils.showToast(context, getResources().getString(R.string.internet_check));
        }

        return rootView;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Maps the integer id sent by HomeScreenAdapter to a feature screen. For example, itemId 6
     * replaces the home screen with InvoiceListFragment, and pressing back pops back to this
     * fragment.
     */
    @Override
    public void onServiceSelected(int itemId) {
        Fragment fragment = null;
        // Ids outside 0 to 11 match no case and cause no navigation.
        switch (itemId) {
            case 0:
                // Each case replaces whatever is in content_frame and names the back-stack entry
                // after the target class.
                fragment = new ServiceRequestFragment();
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).
                        addToBackStack(ServiceRequestFragment.class.getName()).commit();
                break;
            case 1:
                fragment = new JobCardFragment();
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).
                        addToBackStack(JobCardFragment.class.getName()).commit();
                break;
            case 2:
                fragment = new EnquiryListFragment();
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).
                        addToBackStack(EnquiryListFragment.class.getName()).commit();
                break;
            case 3:
                fragment = new EventListFragment();
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).
                        addToBackStack(EventListFragment.class.getName()).commit();
                break;
            // itemId 4 is not handled here
            case 5:
                fragment = new CatalogueFragment();
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).
                        addToBackStack(CatalogueFragment.class.getName()).commit();
                break;
            case 6:
                fragment = new InvoiceListFragment();
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).
                        addToBackStack(InvoiceListFragment.class.getName()).commit();
                break;
            case 7:
                fragment = new TrainingListFragment();
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).
                        addToBackStack(TrainingListFragment.class.getName()).commit();
                break;
            case 8:
                fragment = new ExchangeRequestFragment();
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).
                        addToBackStack(ExchangeRequestFragment.class.getName()).commit();
                break;
            case 9:
                fragment = new DoorStepDemoListFragment();
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).
                        addToBackStack(DoorStepDemoListFragment.class.getName()).commit();
                break;
            case 10:
                fragment = new FreeEvaluationFragment();
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).
                        addToBackStack(FreeEvaluationFragment.class.getName()).commit();
                break;
            case 11:
                fragment = new LoanListFragment();
                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).
                        addToBackStack(LoanListFragment.class.getName()).commit();
                break;

        }
    }

    /**
     * A non-static inner task: it reads the fragment's context, recyclerView and drawerLayout, and
     * writes adapter and dataModel back into the fragment.
     */
    final class HomeDataTask extends AsyncTask<Void, Void, ApiResponseModel> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ApiResponseModel doInBackground(Void... voids) {
            // The same token key is passed to the session-expired snackbar in onPostExecute.
            String authToken = AppUtils.getAuthToken("customertoken");
            HttpURLConnection urlConnection = null;
            ApiResponseModel apiResponse = new ApiResponseModel();
            try {
                String ServiceUrl = "https://api.company.example/rest/V1/etc/home-activity";
                String type = "application/json; charset=UTF-8";
                // A timeout while opening the connection is caught by the outer handler below.
                urlConnection = AppUtils.openHttpConnection("GET", ServiceUrl, authToken, type, null);
                try {
                    // Reading the status can block on the network, so timeouts here or while
                    // reading the body are caught by the inner handler.
                    apiResponse.statusCode = urlConnection.getResponseCode();
                    InputStream inputStream;
                    // Only 200 reads the normal stream. Any other status, such as 401 or 400,
                    // reads the error stream, so the server's error body still reaches message.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        inputStream = urlConnection.getInputStream();
                    } else {
                        inputStream = urlConnection.getErrorStream();
                    }
                    String response = AppUtils.readStreamToString(inputStream);
                    apiResponse.message = response;
                } catch (SocketTimeoutException | ConnectTimeoutException e) {
                    e.printStackTrace();
                    // Timeouts are recorded as 504, so onPostExecute shows the timeout toast and
                    // skips JSON parsing.
                    apiResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                    apiResponse.message = context.getResources().getString(R.string.connection_timeout);
                }
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                apiResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponse.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException io) {
                io.printStackTrace();
                // Any other I/O failure becomes 400 with the exception text as message. Parsing
                // that text normally fails or yields a plain value, which ends in the bad-request
                // toast.
                apiResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponse.message = io.getMessage() != null ? io.getMessage() : io.toString();
            } finally {
                // Runs on every path, including after a caught failure.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            // Never null: every path fills and returns the object created above.
            return apiResponse;
        }

        @Override
        protected void onPostExecute(ApiResponseModel apiResponse) {
            super.onPostExecute(apiResponse);
            if (apiResponse != null) {
                try {
                    // For 504 and 401, json is set to an empty string and parsing is skipped.
                    // Otherwise nextValue yields a JSONObject, a JSONArray or a plain value, and
                    // an empty or malformed body throws JSONException, which the handler below
                    // catches.
                    Object json = (apiResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || apiResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? "" : new JSONTokener(apiResponse.message).nextValue();
                    // fail early if the status or body is missing
                    apiResponse.statusCode.toString();
                    apiResponse.message.toString();
                    json.toString();
                    if (apiResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        //connection failed
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();

                    } else if (apiResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // The token key matches the one read in doInBackground.
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        //session expired
                    } else if (json instanceof JSONObject) {
                        // An object body is treated as an error reply. A missing message key
                        // throws JSONException and ends in the bad-request toast.
                        JSONObject error = new JSONObject(apiResponse.message);
                        String msg = error.getString("message");
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {//json is a JSONArray
                        JSONArray resultArray = new JSONArray(apiResponse.message);
                        // Only the first element is used. An empty array throws JSONException,
                        // caught by the outer handler.
                        JSONObject resultObj = resultArray.getJSONObject(0);
                        // A missing or non-numeric status key throws JSONException, so the list is
                        // not built.
                        int apiStatus = resultObj.getInt("status");
                        // Failures in this block are only printed, leaving whatever adapter the
                        // list already had.
                        try {
                            new JsonHelper<>();
                            dataModel = JsonHelper.fromJson(resultObj.toString(), HomeFragmentDataModel.class);
                            // Passing this fragment as the listener is what routes taps to
                            // onServiceSelected.
                            adapter = new HomeScreenAdapter(context, dataModel, HomeFragment.this);
                            recyclerView.setAdapter(adapter);
                            if (dataModel != null) {
                                int count = dataModel.getNotification_count();
                                if (count > 0) {
                                    Handler handler = new Handler();
                                    // notificationCount is a static view on HomeActivity, shared
                                    // with the activity.
                                    HomeActivity.notificationCount.setVisibility(View.VISIBLE);
                                    // Counts above 99 skip the animation and show "99+" after 1500
                                    // ms.
                                    if (count > 99) {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                HomeActivity.notificationCount.setText("99+");
                                            }
                                        }, 1500);
                                    } else {
                                        // show with animation
                                        for (int i = 1; i <= count; i++) {
                                            // Each delayed step needs its own final copy of i,
                                            // because the anonymous Runnable can only capture
                                            // effectively final locals. For count 3, the badge
                                            // reads "1" at 75 ms, "2" at 150 ms and "3" at 225 ms.
                                            final int current = i;
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    HomeActivity.notificationCount.setText("" + current);
                                                }
                                            }, i * 75);
                                        }
                                    }
                                } else {
                                    // Zero or negative counts hide the badge.
                                    HomeActivity.notificationCount.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        // Reached when the body parses to a bare string, number, boolean or JSON
                        // null.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        //bad request
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Covers any malformed body, a missing key, or an empty array in the branches
                    // above.
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (apiResponse != null) {
                    throw new RuntimeException(context.getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }

            }
        }
    }
}

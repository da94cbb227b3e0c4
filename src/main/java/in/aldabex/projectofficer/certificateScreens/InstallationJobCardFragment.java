/*
 * Loads one installation job card from the server and turns it into a two-tab pager. The service
 * id and coordinates come from the fragment arguments in onCreateView, and onViewCreated then
 * starts FetchJobCardTask. The task performs a GET off the UI thread, and its onPostExecute
 * chooses a timeout toast, a session-expired snackbar, a server message or the tabs. The context
 * is set in onAttach and cleared in onDetach, so a result that arrives after detach is dropped
 * before it touches any views.
 */
package in.aldabex.projectofficer.certificateScreens;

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

public class InstallationJobCardFragment extends Fragment {
    private View rootView;
    private Context context;
    /**
     * Stays "0" when there are no arguments, because the else branch in onCreateView resets only
     * the coordinates.
     */
    private String serviceId = "0";
    DrawerLayout drawerLayout;
    public LoadingDialog progressIndicator;
    public TabLayout tabLayout;
    /**
     * Assigned in onViewCreated and read later by the task's onPostExecute when it attaches the
     * adapter.
     */
    private static NonSwipeableViewPager viewPager;
    /**
     * Both coordinates become path segments of the request URL and are also passed on to the pager
     * adapter.
     */
    private double latitude = 0;
    private double longitude = 0;

    public InstallationJobCardFragment() {
        // Required empty public constructor
    }

    public static InstallationJobCardFragment newInstance(String serviceId, double latitude, double longitude) {
        InstallationJobCardFragment fragment = new InstallationJobCardFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreateView; an argument Bundle lets the
        // values survive fragment recreation.
        args.putString("serviceId", serviceId);
        args.putDouble("latitude", latitude);
        args.putDouble("longitude", longitude);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        rootView = layoutInflater.inflate(R.layout.fragment_instalation_job_card, container, false);
        Bundle args = getArguments();
        if(args != null) {
            // Missing keys fall back to "0" and 0, the same as the field defaults.
            serviceId = args.getString("serviceId", "0");
            latitude = args.getDouble("latitude", 0);
            longitude = args.getDouble("longitude", 0);
        } else {
            latitude = 0;
            longitude = 0;
        }
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The drawer comes from the host activity and serves as the anchor view for snackbars.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // Relies on onAttach having already stored the context, which Android does before
        // onViewCreated.
        progressIndicator = new LoadingDialog(this.context);
        tabLayout = rootView.findViewById(R.id.serviceDetailsTabLayout);
        viewPager = rootView.findViewById(R.id.serviceDetailViewPager);
        String tokenId = "2";
        // A new request starts each time the view is created, and tokenId fills the task's
        // serviceType, the first path segment after the endpoint.
        new FetchJobCardTask(tokenId, serviceId).execute();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A null context is the signal onPostExecute checks to skip UI work after detach.
        this.context = null;
    }

    /**
     * As an inner class, the task reads the fragment's coordinates, progressIndicator,
     * drawerLayout and context directly.
     */
    private final class FetchJobCardTask extends AsyncTask<Void, Void, ApiResponseModel> {
        private String serviceType;
        private String serviceId;
        public FetchJobCardTask(String serviceType, String serviceId) {
            this.serviceType = serviceType;
            this.serviceId = serviceId;
        }

        @Override
        protected void onPreExecute() {
            progressIndicator.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void[] objects) {
            HttpURLConnection urlConnection = null;
            String requestMethodName = "GET";
            String contentType = "application/json; charset=UTF-8";
            // For example, serviceType "2", serviceId "15", latitude 28.5 and longitude 77.2 give
            // ".../2/15/28.5/77.2", and default coordinates appear as "0.0".
            String requestUrl = "https://www.service-portal.example/rest/V1/service-request-service-job-no/" + serviceType + "/" + serviceId  + "/" + latitude + "/" + longitude;
            String tokenType = "customertoken";
            // The token type matches the one passed to the session-expired snackbar on a 401.
            String token = AppUtils.getAuthToken(tokenType);
            ApiResponseModel apiResponseModel = new ApiResponseModel();
            try {
                urlConnection = AppUtils.openHttpConnection(requestMethodName, requestUrl, token, contentType, null);
                // The status is stored before the body is read, so error responses keep their own
                // code.
                apiResponseModel.statusCode = urlConnection.getResponseCode();
                InputStream is;
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = urlConnection.getInputStream();
                } else {
                    is = urlConnection.getErrorStream();
                }
                String reposnseMessage = AppUtils.readStreamToString(is);
                apiResponseModel.message = reposnseMessage;

            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                // Any other I/O failure becomes 400, and String.valueOf turns a null exception
                // message into "null".
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (urlConnection != null) {
                    // Runs on success and on every caught failure, so the connection is always
                    // released.
                    urlConnection.disconnect();
                }
            }
            return apiResponseModel;
        }

        @Override
        protected void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);
            // Dismissed before the context check so the dialog closes even when the fragment has
            // already detached.
            progressIndicator.dismiss();
            if (context == null) {
                return;
            }
            if (apiResponseModel != null) {
                try {
                    // This fires both for the 504 set by the timeout catch and for a real 504 from
                    // the server.
                    if (apiResponseModel.statusCode.intValue() == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (apiResponseModel.statusCode.intValue() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    // The body is parsed after the status checks above. A body that fails to
                    // parse goes straight to the JSONException toast.
                    JSONTokener jsonResposne = new JSONTokener(apiResponseModel.message);
                    // nextValue looks only at the top-level JSON type; a bare string or number
                    // falls through to the final else, and malformed text throws into the catch.
                    Object json = jsonResposne.nextValue();

                    if (json instanceof JSONObject) {
                        // An object body is treated as a server message; a missing "message" key
                        // throws JSONException and ends in the catch.
                        String message = new JSONObject(apiResponseModel.message).getString("message");
                        Snackbar mSnackbar = Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT);
                        mSnackbar.show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;
                    } else if (json instanceof JSONArray) {

                        // Only the first element is used, and an empty array throws JSONException.
                        JSONObject apiData = new JSONArray(apiResponseModel.message).getJSONObject(0);
                        JsonHelper<InstallationJobCardDetailModel> jsonHelper = new JsonHelper<>();
                        InstallationJobCardDetailModel jobCardModel = jsonHelper.fromJson(apiData.toString(), InstallationJobCardDetailModel.class);
                        if (jobCardModel != null) {
                            int status = jobCardModel.getStatus();
                            String msg = jobCardModel.getMessage();
                            // Status 0 shows the server's message instead of building the tabs.
                            if (status == 0) {
                                AppUtils.showToast(getActivity(), msg);
                            } else {
                                // The child fragment manager keeps the tab pages nested inside
                                // this fragment's lifecycle.
                                viewPager.setAdapter(new InstallationJobCardPagerAdapter(getChildFragmentManager(), jobCardModel, serviceId, latitude, longitude));
                                // Tab labels come from the adapter's getPageTitle.
                                tabLayout.setupWithViewPager(viewPager);
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Catches malformed bodies, missing keys and empty arrays alike.
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else if (apiResponseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}

/*
 * Loads the service details of one service request and shows them as tabs. newInstance packs the
 * service id, coordinates and view-PDI flag into arguments, onCreateView reads them back, and
 * onViewCreated finds the pager and tabs and starts FetchServiceDetailsTask with job kind "1". The
 * task sends a GET whose path carries job kind, id, latitude and longitude, and returns code and
 * body in an ApiResponseModel. On the main thread it reports a timeout, expired session or server
 * message, or maps the first array element to a PDIJobCardModel and builds a PdiPagerAdapter,
 * blocking tab taps when the record is not editable. The static pager lets nextPage and
 * previousPage step pages without an instance.
 */
package in.aldabex.projectofficer.pdi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class ServiceDetailsFragment extends Fragment {
    private static String TAG = "c";
    private View rootView;
    private Context context;
    DrawerLayout drawer;
    public LoadingDialog loader;
    public TabLayout tabLayout;

    /**
     * Static and reassigned in every onViewCreated, so nextPage and previousPage act on the most
     * recently created view and need onViewCreated to have run first.
     */
    private static NonSwipeableViewPager pager;
    private String serviceId = "0";
    /**
     * Coordinates default to 0.0 and are still sent as path segments when not supplied.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pdi_observation_service_details_layout, container, false);
        Bundle bundle = getArguments();

        if (bundle != null) {
            serviceId = bundle.getString("serviceId", "0");
            latitude = bundle.getDouble("latitude", 0.0);
            longitude = bundle.getDouble("longitude", 0.0);
            isViewPdi = bundle.getBoolean("is_view_pdi", false);
        } else {
            // Without arguments, serviceId and isViewPdi keep their field defaults "0" and false.
            latitude = 0.0;
            longitude = 0.0;
        }

        return rootView;
    }

    /**
     * Initialised at construction, before onCreateView can overwrite it from the arguments; it
     * only reaches the adapter after a successful fetch.
     */
    private Boolean isViewPdi = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        drawer = getActivity().findViewById(R.id.drawerLayout);
        loader = new LoadingDialog(context);
        pager = rootView.findViewById(R.id.serviceDetailViewPager);
        tabLayout = rootView.findViewById(R.id.serviceDetailsTabLayout);


        // Job kind is always "1" from this fragment; the fetch starts only once pager and tabs are
        // found, because onPostExecute fills them.
        ServiceDetailsFragment.FetchServiceDetailsTask task = new ServiceDetailsFragment.FetchServiceDetailsTask("1", serviceId);
        task.execute();
    }

    /**
     * serviceDetail is stored under the serviceId key; isViewPdi must not be null, since
     * putBoolean takes a primitive and unboxing null throws.
     */
    public static ServiceDetailsFragment newInstance(String serviceDetail, double latitude, double longitude, Boolean isViewPdi) {
        Bundle bundle = new Bundle();
        bundle.putString("serviceId", serviceDetail);
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putBoolean("is_view_pdi", isViewPdi);


        ServiceDetailsFragment fragment = new ServiceDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Moves the static pager one page forward, e.g. from page 1 to 2, without needing a fragment
     * instance.
     */
    public static void nextPage() {
        pager.setCurrentItem(pager.getCurrentItem() + 1);
    }

    /**
     * Moves one page back, e.g. from page 2 to 1.
     */
    public static void previousPage() {
        pager.setCurrentItem(pager.getCurrentItem() - 1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A null context tells a running task to skip all UI work in onPostExecute.
        context = null;
    }

    /**
     * Holds jobKind and serviceId given at creation; latitude and longitude are read from the
     * outer fragment when the request is built.
     */
    final class FetchServiceDetailsTask extends AsyncTask<Void, Integer, ApiResponseModel> {
        private String jobKind;
        private String serviceId;

        public FetchServiceDetailsTask(String jobKind, String serviceId) {
            this.jobKind = jobKind;
            this.serviceId = serviceId;
        }

        @Override
        protected void onPreExecute() {
            loader.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... params) {
            // Doubles are appended in Java's default format, e.g. job kind 1, id 42, latitude 12.5
            // and longitude 0.0 give the path tail 1/42/12.5/0.0.
            String REQUEST_URL = "https://www.service-portal.example/rest/V1/service-request-service-job-no/" + jobKind + "/" + serviceId + "/" + latitude + "/" + longitude;
            // Double quotes around the stored token are removed before it is sent as the
            // authorisation value.
            String customerToken = AppUtils.getPrefString("customertoken").replaceAll("\"", "");

            String authorisation = customerToken;
            String accept = "application/json; charset=UTF-8";

            ApiResponseModel result = new ApiResponseModel();

            HttpURLConnection urlConnection = null;

            try {
                urlConnection = AppUtils.openHttpConnection("GET", REQUEST_URL, authorisation, accept, null);
                result.statusCode = urlConnection.getResponseCode();

                // For non-200 codes the body comes from the error stream, so server error text
                // still reaches onPostExecute.
                InputStream in = (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) ? urlConnection.getInputStream() : urlConnection.getErrorStream();
                result.message = AppUtils.readStreamToString(in);
            } catch (SocketTimeoutException | ConnectTimeoutException ex) {
                ex.printStackTrace();
                result.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                result.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException ex) {
                ex.printStackTrace();
                // Other I/O errors become 400 with the exception text, which then goes through the
                // same JSON checks as a server body.
                result.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                result.message = String.valueOf(ex.getMessage());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(ApiResponseModel result) {
            super.onPostExecute(result);

            // Dismissed before the attach check so the loader closes even when no result is shown.
            loader.dismiss();

            if (context == null) {
                return;
            }

            if (result != null) {
                try {
                    // Timeout and 401 results skip parsing; other bodies are typed by their first
                    // value, e.g. "[{...}]" is a JSONArray and "{"message":"x"}" a JSONObject,
                    // while malformed text throws and is caught below.
                    Object json = (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? JSONObject.NULL : new JSONTokener(result.message).nextValue();

                    result.statusCode.toString();
                    result.message.toString();
                    json.toString();

                    if (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawer, "customertoken", context);
                    } else if (json instanceof JSONObject) {
                        // An object body carries a server message; without a "message" key
                        // getString throws into the catch.
                        JSONObject jsonObject = new JSONObject(result.message);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawer, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {

                        JSONArray jsonArray = new JSONArray(result.message);

                        // Only the first record is used; an empty array throws JSONException,
                        // caught below.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        new JsonHelper<>();

                        PDIJobCardModel pdiJobCardModel = JsonHelper.fromJson(jsonObject.toString(), PDIJobCardModel.class);

                        if (pdiJobCardModel != null) {
                            int status = pdiJobCardModel.getStatus();
                            String pMsg = pdiJobCardModel.getMessage();

                            // Status 0 shows the server message and leaves the pager empty.
                            if (status != 0) {
                                // The editable flag arrives as a string and is handed to the
                                // adapter together with id and coordinates.
                                String editable_sd = pdiJobCardModel.getEditable_sd();

                                PdiPagerAdapter pdiPagerAdapter = new PdiPagerAdapter(getChildFragmentManager(), pdiJobCardModel, editable_sd, "" + serviceId, latitude, longitude);
                                // The flag is set on the adapter before it is attached to the
                                // pager.
                                pdiPagerAdapter.isViewPdi = isViewPdi;
                                pager.setAdapter(pdiPagerAdapter);
                                tabLayout.setupWithViewPager(pager);

                                // Tabs cannot be switched by touch when the service details are not editable
                                if ("0".equalsIgnoreCase(editable_sd)) {
                                    // The tab strip is taken as the TabLayout's first child, and
                                    // this must follow setupWithViewPager so each tab view exists;
                                    // returning true consumes the touch, so tapping a tab does
                                    // nothing while nextPage and previousPage still move pages.
                                    LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
                                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                                        tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                                            @Override
                                            public boolean onTouch(View v, MotionEvent event) {
                                                return true;
                                            }
                                        });
                                    }
                                }
                            } else {
                                AppUtils.showToast(getActivity(), pMsg);
                            }

                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Every parse failure above, including a missing key or empty array, ends in
                    // the generic bad-request toast.
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (result != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}

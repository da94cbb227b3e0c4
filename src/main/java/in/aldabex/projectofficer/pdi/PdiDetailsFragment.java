/*
 * Loads the PDI job card of one service request and shows it in a tabbed pager. newInstance stores
 * the service id in the arguments, onCreateView reads it back (default "0"), and onViewCreated
 * finds the pager and tabs and starts FetchPdiTask. The task shows the loader, issues a GET for
 * that id on a background thread and packs status code and body text into an ApiResponseModel.
 * Back on the main thread it reports a timeout, expired session or server message, or maps the
 * first array element to a PDIJobCardModel and fills the pager from it. The context field, set in
 * onAttach and cleared in onDetach, stops the task from touching the UI after detach.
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

public class PdiDetailsFragment extends Fragment {
    private static String TAG = "d";
    private View rootView;
    private Context context;
    DrawerLayout drawer;
    public LoadingDialog loader;
    public TabLayout tabLayout;

    /**
     * Static, so it holds the pager of whichever instance ran onViewCreated last; every
     * onViewCreated reassigns it.
     */
    private static NonSwipeableViewPager pager;
    private String serviceId = "0";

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
            // A missing key yields "0", which is still sent as the id in the request path.
            serviceId = bundle.getString("serviceId", "0");
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        drawer = getActivity().findViewById(R.id.drawerLayout);
        // Built from the context captured in onAttach, so this must run while the fragment is
        // attached.
        loader = new LoadingDialog(context);
        pager = rootView.findViewById(R.id.serviceDetailViewPager);
        tabLayout = rootView.findViewById(R.id.serviceDetailsTabLayout);

        // The fetch starts only after pager and tabs are found, because onPostExecute fills them
        // directly.
        PdiDetailsFragment.FetchPdiTask task = new PdiDetailsFragment.FetchPdiTask(serviceId);
        task.execute();
    }

    /**
     * The id travels in the arguments bundle, which the framework keeps when it re-creates the
     * fragment.
     */
    public static PdiDetailsFragment newInstance(String serviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("serviceId", serviceId);


        PdiDetailsFragment fragment = new PdiDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A running FetchPdiTask sees this null in onPostExecute and returns without showing
        // anything.
        context = null;
    }

    private final class FetchPdiTask extends AsyncTask<Void, Integer, ApiResponseModel> {
        private String serviceId;

        public FetchPdiTask(String serviceId) {
            this.serviceId = serviceId;
        }

        @Override
        protected void onPreExecute() {
            loader.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... params) {
            String REQUEST_URL = "https://www.service-portal.example/rest/V1/service-request-pdi/" + serviceId;
            // Double quotes are stripped from the stored token before it is sent as the
            // authorisation value, e.g. a stored "abc" (with quotes) is sent as abc.
            String customerToken = AppUtils.getPrefString("customertoken").replaceAll("\"", "");

            String authorisation = customerToken;
            String accept = "application/json; charset=UTF-8";

            ApiResponseModel result = new ApiResponseModel();

            HttpURLConnection urlConnection = null;

            try {
                urlConnection = AppUtils.openHttpConnection("GET", REQUEST_URL, authorisation, accept, null);
                result.statusCode = urlConnection.getResponseCode();

                // Non-200 answers are read from the error stream, so the body of e.g. a 401 or 404
                // reaches onPostExecute with its code.
                InputStream in = (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) ? urlConnection.getInputStream() : urlConnection.getErrorStream();
                result.message = AppUtils.readStreamToString(in);
            } catch (SocketTimeoutException | ConnectTimeoutException ex) {
                ex.printStackTrace();
                result.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                result.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException ex) {
                ex.printStackTrace();
                // Any other I/O failure is reported as 400 with the exception text; a null message
                // becomes the text "null", which the parser later reads as JSONObject.NULL, ending
                // in the bad-request toast.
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

            // Dismissed before the attach check so the loader closes even when nothing else is
            // shown.
            loader.dismiss();

            if (context == null) {
                return;
            }

            if (result != null) {
                try {
                    // Timeout and 401 bodies are not parsed; any other body is read just far
                    // enough to get its first value: "{...}" gives a JSONObject, "[...]" a
                    // JSONArray, and malformed text throws JSONException, caught below.
                    Object json = (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? JSONObject.NULL : new JSONTokener(result.message).nextValue();

                    result.statusCode.toString();
                    result.message.toString();
                    json.toString();

                    if (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawer, "customertoken", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(result.message);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawer, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {

                        JSONArray jsonArray = new JSONArray(result.message);

                        // Only the first element is used; an empty array throws JSONException
                        // here, which lands in the catch below.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        new JsonHelper<>();

                        // A null model from JsonHelper is treated as a bad response.
                        PDIJobCardModel pdiJobCardModel = JsonHelper.fromJson(jsonObject.toString(), PDIJobCardModel.class);

                        if (pdiJobCardModel != null) {
                            int status = pdiJobCardModel.getStatus();
                            String pMsg = pdiJobCardModel.getMessage();

                            // Status 0 shows the server message and leaves the pager empty; any
                            // other value builds the tabs with this service id.
                            if (status != 0) {
                                pager.setAdapter(new PdiPagerAdapter(getChildFragmentManager(), pdiJobCardModel, serviceId, true));

                                // Linked after setAdapter so the tabs are built from the new
                                // adapter's pages.
                                tabLayout.setupWithViewPager(pager);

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

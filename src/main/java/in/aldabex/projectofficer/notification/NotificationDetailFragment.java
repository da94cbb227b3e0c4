/*
 * Shows the detail of a single notification. The id and heading come from the fragment arguments,
 * and the heading is shown straight away. When a network is available, an AsyncTask fetches the
 * detail with an authorised GET. Its main-thread callback parses the reply and fills in the title,
 * body and relative date, or shows a toast or snackbar. The task reads the id, the views and the
 * drawer set up in onCreateView, and it checks the context cleared in onDetach before it touches
 * the UI.
 */
package in.aldabex.projectofficer.notification;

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

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.TimeFormatter;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NotificationDetailFragment extends Fragment {

    private static final String TAG = "c";
    private Context context;
    private View rootView;
    private LoadingDialog loadingView;
    private DrawerLayout drawerLayout;
    /**
     * Stays empty when no arguments were given, and is appended as-is to the request path.
     */
    String notificationId = "";
    String heading = "";

    TextView titleView;
    TextView dateView;
    TextView descriptionView;
    
    public NotificationDetailFragment() {
    }

    // Keeps the host context while the fragment is attached.
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onDetach(){
        super.onDetach();
        // Clears the context held since onAttach(Context).
        context = null;
    }

    /**
     * The bundle keys here must match the ones onCreateView reads back, otherwise both fields keep
     * their empty defaults.
     */
    public static NotificationDetailFragment newInstance(String nId,String nTitle){
        Bundle bundle = new Bundle();
        bundle.putString("notificationId",nId);
        bundle.putString("notificationHeading",nTitle);
        NotificationDetailFragment fragment = new NotificationDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification_detail, container, false);

        // A missing bundle leaves notificationId and heading as "", so the request path then ends
        // in a bare slash.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            notificationId = arguments.getString("notificationId", "");
            heading = arguments.getString("notificationHeading", "");
        }

        // Snackbars for errors and session expiry are anchored to the host activity's drawer, not
        // to this fragment's view.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loadingView = new LoadingDialog(getActivity());

        titleView = rootView.findViewById(R.id.notificationTitle);
        dateView = rootView.findViewById(R.id.notificationDateTextView);
        descriptionView = rootView.findViewById(R.id.notificationDescriptionTextView);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Comparing from the "" literal avoids a call on a null heading. The server's title later
        // replaces this text once the detail loads.
        if (!"".equalsIgnoreCase(heading) && heading != null){
            titleView.setText("" + heading);
        }

        // When offline, no request is made and no message is shown, so only the heading is
        // visible.
        if (AppUtils.isNetworkAvailable()) {
            new NotificationDetailTask().execute();
        }
    }

    /**
     * Shows the loading dialog, runs the request off the main thread, then dismisses the dialog
     * and renders on the main thread. As an inner class it reads the fragment's fields directly.
     */
    private final class NotificationDetailTask extends AsyncTask<Void,Void,ApiResponseModel>{
        @Override
        protected void onPreExecute() {
            loadingView.show();
        }
        @Override
        protected ApiResponseModel doInBackground(Void... params) {
            HttpURLConnection conn = null;
            ApiResponseModel responseModel = new ApiResponseModel();
            String url = "https://api.example/rest/V1/notification/detail/" + notificationId;
            String authToken = AppUtils.getAuthToken("customertoken");
            String method = "GET";
            String contentType = "application/json; charset=UTF-8";
            try {
                conn = AppUtils.openHttpConnection(method,url,authToken,contentType,null);
                // The status is recorded before the body is read, so error replies keep their code
                // for onPostExecute to branch on.
                responseModel.statusCode = conn.getResponseCode();
                InputStream stream;
                // Non-200 replies are read from the error stream, so a server error body still
                // reaches message to be parsed.
                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
                    stream = conn.getInputStream();
                } else {
                    stream = conn.getErrorStream();
                }
                String outputString = AppUtils.readStreamToString(stream);
                responseModel.message = outputString;
            } catch (SocketTimeoutException | ConnectTimeoutException e1) {
                e1.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = String.valueOf(e.getMessage());
            } finally {
                // Runs after the stream is read or after a failure, so the connection is released
                // on every path that opened it.
                if(conn != null){
                    conn.disconnect();
                }
            }
            return responseModel;
        }
        @Override
        protected void onPostExecute(ApiResponseModel result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the detach check, so it does not stay up when the
            // fragment has gone.
            loadingView.dismiss();
            if (context == null) {
                return;
            }
            if(result != null){
                try {
                    // A 401 body is not parsed and is replaced by "". Otherwise nextValue reads
                    // the first JSON value, which gives a JSONObject for "{...}", a JSONArray for
                    // "[...]", or another value type, and that type picks the branch below.
                    Object json = result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(result.message).nextValue();
                    result.statusCode.toString();
                    result.message.toString();
                    json.toString();
                    if (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The token key matches the one that authorised the request in doInBackground.
                    if(result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED){
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    }
                    else if (json instanceof JSONObject) {
                        String message = new JSONObject(result.message).getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        // Only the first element is used. An empty array throws JSONException,
                        // which is reported as a bad request.
                        JSONObject resultJson = new JSONArray(result.message).getJSONObject(0);
                        JsonHelper<NotificationDetailModel> jsonhelper = new JsonHelper();
                        // A null model, for example when mapping fails, puts the bad-request text
                        // into the description as well as a toast.
                        NotificationDetailModel model = jsonhelper.fromJson(resultJson.toString(),NotificationDetailModel.class);
                        if (model != null){
                            if (model.getDetail() != null){
                                titleView.setText("" + model.getDetail().getTitle());
                                descriptionView.setText("" + model.getDetail().getBody());
                                // Compared from the literals, so a null created_at passes the
                                // first two checks safely. The text "null" is excluded too, so no
                                // date is parsed from it.
                                if (!"".equalsIgnoreCase(model.getDetail().getCreated_at()) && !"null".equalsIgnoreCase(model.getDetail().getCreated_at()) && model.getDetail().getCreated_at() != null){
                                    // The timestamp is turned into relative text such as "time
                                    // ago" by TimeFormatter, using the attached context.
                                    Long timestamp = AppUtils.parseDateToMillis("" + model.getDetail().getCreated_at());
                                    String notificationDate = TimeFormatter.formatTimeAgo(context,timestamp);
                                    if (!"null".equalsIgnoreCase(notificationDate) && notificationDate!=null) {
                                        dateView.setText(notificationDate);
                                    }
                                }
                            }
                        } else {
                            descriptionView.setText(context.getResources().getString(R.string.bad_request_error));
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
                if (result == null) {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                } else {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            }
        }
    }
}

/*
 * Displays one training and lets the user download its attachment. onCreateView registers a
 * download-complete receiver, binds the views, reads the id from the arguments and wires the
 * download link. onViewCreated then starts TrainingDetailTask, which fetches the detail with the
 * stored auth token; its onPostExecute fills the views, stores attachmentUrl and shows the link
 * only when there is an attachment. attachmentUrl is the state the task shares with the click
 * handler and the permission result, and onDestroyView unregisters the receiver this instance
 * registered.
 */
package in.aldabex.projectofficer.training;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.DownloadCompleteReceiver;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.PermissionHelper;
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
 * Shows one training (title, image, description), loaded by its id, and downloads its attachment.
 * The storage permission result comes back through HomeActivity under code 111.
 */
public class TrainingDetailFragment extends Fragment {

    private Context context;
    private View rootView;
    private DrawerLayout drawerLayout;
    private LoadingDialog loadingDialog;
    private PermissionHelper permissionHelper;
    private TextView titleTextView;
    private TextView descriptionTextView;
    private ImageView trainingImageView;
    private TextView downloadTextView;
    /**
     * Held statically so HomeActivity can unregister it.
     */
    public static DownloadCompleteReceiver downloadReceiver;
    /**
     * Kept apart from the static field, which a newer instance may overwrite, so this fragment
     * unregisters only its own receiver and clears the static only while it still points to that
     * receiver.
     */
    private DownloadCompleteReceiver registeredReceiver;
    /**
     * Stays empty when there are no arguments; the request is still sent with the empty id.
     */
    private String trainingId = "";
    /**
     * Empty until the detail reply arrives, so a tap before then shows the file-not-found toast.
     */
    private String attachmentUrl = "";

    public TrainingDetailFragment() {
    }

    /**
     * The bundle carries the training's "id".
     */
    public static TrainingDetailFragment newInstance(Bundle bundle) {
        TrainingDetailFragment fragment = new TrainingDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts and strings; cleared in onDetach, so the task's onPostExecute can tell
        // that the fragment has gone.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_training_detail, container, false);
        try {
            // A new receiver is made for each view creation. A failure to register is only logged
            // and leaves registeredReceiver null, so onDestroyView skips the unregister.
            downloadReceiver = new DownloadCompleteReceiver();
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            getActivity().registerReceiver(downloadReceiver, filter);
            registeredReceiver = downloadReceiver;
        } catch (Exception e) {
            e.printStackTrace();
        }
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loadingDialog = new LoadingDialog(getActivity());
        permissionHelper = new PermissionHelper(context);
        titleTextView = rootView.findViewById(R.id.trainingTitleTextView);
        descriptionTextView = rootView.findViewById(R.id.trainingDescriptionTextView);
        trainingImageView = rootView.findViewById(R.id.trainingImageView);
        downloadTextView = rootView.findViewById(R.id.trainingDownloadTextView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "id" key gives the empty default rather than null.
            trainingId = bundle.getString("id", "");
        }
        downloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAttachment();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the dialog and views the task uses already exist when it
        // starts.
        if (AppUtils.isNetworkAvailable()) {
            new TrainingDetailTask(trainingId).execute();
        } else {
            AppUtils.showToast(context, context.getString(R.string.internet_check));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // When the permission is granted, the download uses the URL already stored by the
            // detail reply. When it is denied, permission is asked for again through the helper,
            // from this fragment and with its view.
            case 111:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtils.downloadFile(attachmentUrl);
                } else {
                    if (getActivity() == null)
                        return;
                    permissionHelper.requestStoragePermissionForFragment(TrainingDetailFragment.this, getView());
                }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when registration failed, so there is nothing to unregister.
        if (registeredReceiver != null) {
            getActivity().unregisterReceiver(registeredReceiver);
            if (downloadReceiver == registeredReceiver) {
                downloadReceiver = null;
            }
            registeredReceiver = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * Downloads the attachment, asking for the storage permission first from API 23.
     */
    private void downloadAttachment() {
        // equals is called on the literals, so a null attachmentUrl reaches the last test without
        // throwing. The text "null" counts as no attachment too.
        if ("".equals(attachmentUrl) || "null".equals(attachmentUrl) || attachmentUrl == null) {
            Toast.makeText(context, context.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
            return;
        }
        if (AppUtils.isExternalStorageMounted()) {
            // Before API 23 storage permission is granted at install time, so the download starts
            // straight away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (permissionHelper.isStoragePermissionGranted()) {
                    AppUtils.downloadFile(attachmentUrl);
                } else {
                    // No download starts here; it waits for the permission result under code 111.
                    permissionHelper.requestStoragePermission();
                }
            } else {
                AppUtils.downloadFile(attachmentUrl);
            }
        } else {
            Toast.makeText(context, context.getString(R.string.media_storage_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads one training. Element 0 of the reply holds status, message and data.
     */
    private final class TrainingDetailTask extends AsyncTask<Void, Void, ApiResponseModel> {

        /**
         * Captured when the task is built, so a later change to the fragment's field does not
         * affect a running request.
         */
        private String trainingId;

        TrainingDetailTask(String trainingId) {
            this.trainingId = trainingId;
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, and onPostExecute dismisses it on every path.
            loadingDialog.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... voids) {
            String url = "https://www.app.example/rest/V1/m-training-detail/" + trainingId;
            // The same "customertoken" key is passed on when a 401 shows the session-expired
            // snackbar.
            String token = AppUtils.getAuthToken("customertoken");
            ApiResponseModel responseModel = new ApiResponseModel();
            HttpURLConnection connection = null;
            try {
                connection = AppUtils.openHttpConnection("GET", url, token,
                        "application/json; charset=UTF-8", null);
                responseModel.statusCode = connection.getResponseCode();
                // Any status other than 200 reads the error stream, so the server's error body
                // still reaches onPostExecute.
                responseModel.message = AppUtils.readStreamToString(connection.getResponseCode() == HttpURLConnection.HTTP_OK ?
                        connection.getInputStream() : connection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                // Other I/O failures become 400 with the exception text. Unless that text parses
                // as a JSON object or array, onPostExecute falls through to the generic
                // bad-request toast.
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (connection != null) {
                    // Runs on success and on every caught failure, so the connection is always
                    // released.
                    connection.disconnect();
                }
            }
            return responseModel;
        }

        @Override
        protected void onPostExecute(ApiResponseModel responseModel) {
            super.onPostExecute(responseModel);
            // Dismissed before the context check, so the dialog does not stay up after the
            // fragment detaches.
            loadingDialog.dismiss();
            if (context == null) {
                return;
            }
            if (responseModel != null) {
                try {
                    // A 401 skips parsing, so a body that is not JSON cannot throw before the
                    // session-expired branch. The parse result decides between the object branch
                    // and the array branch.
                    Object json = responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(responseModel.message).nextValue();
                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    } else if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    } else if (json instanceof JSONObject) {
                        String message = new JSONObject(responseModel.message).getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;
                    } else if (json instanceof JSONArray) {
                        // Only element 0 is read; an empty array throws and ends in the generic
                        // toast.
                        JSONObject jsonObject = new JSONArray(responseModel.message).getJSONObject(0);
                        TrainingDetailModel detailModel = JsonHelper.fromJson(jsonObject.toString(), TrainingDetailModel.class);
                        // Status 1 with data present is the only case that fills the screen;
                        // anything else shows the reply's message.
                        if (detailModel.getStatus() == 1 && detailModel.getData() != null) {
                            TrainingModel training = detailModel.getData();
                            titleTextView.setText("" + training.getTitle());
                            // The concatenation turns a null description into the text "null"; the
                            // HTML is reduced to plain text.
                            descriptionTextView.setText(Html.fromHtml("" + training.getDescription()).toString());
                            String image = training.getImage();
                            // A missing image leaves the ImageView as the layout set it, with no
                            // load attempted.
                            if (image != null && !"".equals(image) && !"null".equalsIgnoreCase(image)) {
                                Picasso.get().load(image).placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
                                        .into(trainingImageView, null);
                            }
                            // Stored for both the click handler and the permission result, which
                            // read it later.
                            attachmentUrl = training.getAttachment();
                            if ("".equals(attachmentUrl) || "null".equals(attachmentUrl) || attachmentUrl == null) {
                                downloadTextView.setVisibility(View.GONE);
                            } else {
                                downloadTextView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(context, detailModel.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Every array reply returns here, whatever its status.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached on a null result, on a JSONException, or when the parsed value is neither an
            // object nor an array.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Feedback form with a spinner of fixed categories plus title and comment fields, posted to a
 * feedback REST endpoint. A submit click runs validateInput, which copies the entered values into
 * the category, title and comment fields. If the network is available, SubmitTask shows a loading
 * dialog and sendFeedback posts those fields on a background thread. sendFeedback returns the
 * status code and body in an ApiResponseModel, and onPostExecute reads the body to show messages
 * and, on success, return to HomeFragment. context is set in onAttach and cleared in onDetach, and
 * onPostExecute checks it before touching the UI.
 */
package in.aldabex.projectofficer.feedback;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.models.KeyValueModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.KeyValueSpinnerAdapter;
import in.aldabex.projectofficer.homeScreen.HomeFragment;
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

public class FeedbackFragment extends Fragment {
    private static final String TAG = "a";
    private Context context;
    private View view;
    private LoadingDialog loader;
    private DrawerLayout drawerLayout;
    private Button submitButton;
    private TextInputLayout titleContainer, commentContainer;
    private TextInputEditText titleEditText, commentEditText;
    /**
     * Rebuilt on every onCreateView, so the spinner always holds the same five entries in the same
     * order.
     */
    private ArrayList<KeyValueModel> categories = new ArrayList<>();
    private KeyValueSpinnerAdapter categoryAdapter;
    AppCompatSpinner categorySpinner;
    /**
     * Written by validateInput on the UI thread and read by sendFeedback in the background, so
     * validation must finish before SubmitTask executes.
     */
    private String category , title, comment;

    public FeedbackFragment() {
        category = title = comment = "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_feedback, container, false);
        // The Snackbar anchor comes from the host activity, so the host layout must contain
        // R.id.drawerLayout.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loader = new LoadingDialog(getActivity());
        categorySpinner = view.findViewById(R.id.spinnerCategory);
        titleEditText = view.findViewById(R.id.titleEditText);
        commentEditText = view.findViewById(R.id.commentEditText);
        titleContainer = view.findViewById(R.id.titleContainer);
        commentContainer = view.findViewById(R.id.commentContainer);
        submitButton = view.findViewById(R.id.submitButton);

        categories = new ArrayList();
        // Entry 0 is a prompt with key "0". validateInput rejects spinner position 0, so the user
        // must pick one of the four real categories.
        KeyValueModel categoryModel1 = new KeyValueModel();
        categoryModel1.setKey("0");
        // Relies on context already being set by onAttach(Context).
        categoryModel1.setValue(context.getResources().getString(R.string.select_category));
        KeyValueModel categoryModel2 = new KeyValueModel();
        categoryModel2.setKey("Product");
        categoryModel2.setValue("Product");
        KeyValueModel categoryModel3 = new KeyValueModel();
        categoryModel3.setKey("Spares");
        categoryModel3.setValue("Spares");
        KeyValueModel categoryModel4 = new KeyValueModel();
        categoryModel4.setKey("Commercial");
        categoryModel4.setValue("Commercial");
        KeyValueModel categoryModel5 = new KeyValueModel();
        categoryModel5.setKey("Others");
        categoryModel5.setValue("Others");
        categories.add(0, categoryModel1);
        categories.add(1, categoryModel2);
        categories.add(2, categoryModel3);
        categories.add(3, categoryModel4);
        categories.add(4, categoryModel5);
        categoryAdapter = new KeyValueSpinnerAdapter(context, categories);
        categorySpinner.setAdapter(categoryAdapter);
        return view;
    }

    /**
     * Keeps the attached context for resources and toasts. onDetach() clears it again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The listener is attached here because submitButton was assigned in onCreateView, which
        // runs first.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    getActivity();
                    // When AppUtils reports no network, only the internet_check toast appears and
                    // no request is sent.
                    if (AppUtils.isNetworkAvailable()) {
                        new SubmitTask().execute();
                    } else {
                        AppUtils.showToast(context, context.getResources().getString(R.string.internet_check));
                    }
                }
            }
        });
    }

    private Boolean validateInput() {
        boolean success = true;
        // The selected item's toString() becomes the category sent to the server.
        category = categorySpinner.getSelectedItem().toString();
        // The checks run in order: category, then title, then comment. The first failure stops
        // further checks, so only one problem is reported per click.
        if (categorySpinner.getSelectedItemPosition() == 0) {
            Snackbar.make(drawerLayout, context.getResources().getString(R.string.select_category), Snackbar.LENGTH_SHORT).show();
            success = false;
        } else {
            // Input is trimmed first, so a title of only spaces counts as empty.
            title = titleEditText.getText().toString().trim();
            if ("".equalsIgnoreCase(title) || title == null) {
                success = false;
                Snackbar.make(drawerLayout, context.getResources().getString(R.string.missing_data), Snackbar.LENGTH_SHORT).show();
                titleContainer.setError(getString(R.string.required_text));
                // The soft keyboard is forced visible only if focus actually moved to the title
                // field.
                if (titleEditText.requestFocus()) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            } else {
                // Clears a title error left from an earlier failed attempt once the title is
                // filled.
                titleContainer.setErrorEnabled(false);
                comment = commentEditText.getText().toString().trim();
                if ("".equalsIgnoreCase(comment) || comment == null) {
                    success = false;
                    Snackbar.make(drawerLayout, context.getResources().getString(R.string.missing_data), Snackbar.LENGTH_SHORT).show();
                    // The comment error is set on the EditText itself, while the title error uses
                    // its TextInputLayout.
                    commentEditText.setError(getString(R.string.required_text));
                } else {
                    success = true;
                    commentEditText.setError(null);
                }
            }
        }
        return success;
    }

    /**
     * Raw AsyncTask: the result travels as Object and is cast back to ApiResponseModel in
     * onPostExecute.
     */
    private final class SubmitTask extends AsyncTask {
        @Override
        protected ApiResponseModel doInBackground(Object[] params) {
            return sendFeedback();
        }

        @Override
        protected void onPreExecute() {
            loader.show();
        }

        @Override
        protected void onPostExecute(Object result) {
            ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            // The loader is dismissed before the context check, so the dialog closes even after
            // the fragment has been detached.
            loader.dismiss();
            // context is null after onDetach, and returning here keeps the handler from reading
            // resources or views of a detached fragment.
            if (context == null) {
                return;
            }
            try {
                if (response != null) {
                    // For 504 and 401 the body is not parsed. A 504 carries a plain timeout text
                    // set in sendFeedback. Otherwise nextValue decides the branch:
                    // "[{\"status\":1,\"message\":\"Saved\"}]" yields a JSONArray, and a bare word
                    // yields a String.
                    Object json = (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? "" : new JSONTokener(response.message).nextValue();
                    response.statusCode.toString();
                    response.message.toString();
                    json.toString();
                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    } else if (json instanceof JSONObject) {
                        // A missing "message" key makes getString throw JSONException, which ends
                        // in the generic bad_request toast below.
                        JSONObject jsonObj = new JSONObject(response.message);
                        String message = jsonObj.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(response.message);
                        // Only the first array element is read, and an empty array throws
                        // JSONException. A missing message becomes "" and a missing status becomes
                        // 0, which is not treated as success.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        String message = jsonObject.optString("message");
                        int status = jsonObject.optInt("status");
                        AppUtils.showToast(context.getApplicationContext(), message);
                        // Status 1 clears both fields, pops the back stack and shows a new
                        // HomeFragment in content_frame, also added to the back stack.
                        if (status == 1) {
                            titleEditText.setText("");
                            commentEditText.setText("");
                            getActivity().getSupportFragmentManager().popBackStack();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HomeFragment()).addToBackStack(HomeFragment.class.getName()).commit();
                        }
                    } else {
                        // Parsed values that are neither object nor array, such as a plain string
                        // or number, end here.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                    // Returning after any handled response skips the generic toast at the end.
                    return;
                } else if (response != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached when the response is null or parsing threw JSONException.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }

        private ApiResponseModel sendFeedback() {
            // The stored customer token is passed to the connection with the request.
            final String token = AppUtils.getAuthToken("customertoken");
            final String url = "https://www.app-backend.example/rest/V1/etc-post/feedback";
            ApiResponseModel responseDetail = new ApiResponseModel();

            HttpURLConnection conn = null;
            JSONObject request = new JSONObject();
            try {
                request.put("category", category);
                request.put("title", title);
                request.put("comment", comment);
                new StringBuilder("RequestJson: ").append(request.toString());
                // The JSON fields are encoded by AppUtils.toQueryString and sent as the POST body.
                // The status code read next comes from this connection.
                conn = AppUtils.openHttpConnection("POST", url, token, "application/json; charset=UTF-8", AppUtils.toQueryString(request));
                responseDetail.statusCode = conn.getResponseCode();
                InputStream is;
                // A 200 reply is read from the input stream and anything else from the error
                // stream, so server error bodies still reach onPostExecute.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                } else {
                    is = conn.getErrorStream();
                }
                responseDetail.message = AppUtils.readStreamToString(is);
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                // Timeouts become 504 with the localized timeout text. The application context is
                // used here because this code runs off the UI thread.
                responseDetail.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseDetail.message = EscortDealerApplication.getAppContext().getString(R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                // Other I/O or JSON failures become 400 with the exception message. onPostExecute
                // then usually parses that message as a plain string and shows the bad_request
                // toast.
                responseDetail.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseDetail.message = String.valueOf(e.getMessage());
            } finally {
                if (conn != null) {
                    // Disconnecting in finally releases the connection on success and on every
                    // caught failure.
                    conn.disconnect();
                }
            }
            return responseDetail;
        }
    }

    /**
     * Drops the context reference taken in onAttach(Context).
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // With context null, a SubmitTask still running returns early from onPostExecute after
        // closing its loader.
        context = null;
    }
}

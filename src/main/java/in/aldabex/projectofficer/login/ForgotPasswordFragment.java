/*
 * Drives a two-step password reset screen: the send-code link checks the entered identifier,
 * starts a token fetch and polls until an admin token is stored, then posts the identifier to the
 * forgot-password endpoint. The confirm button checks the code and passwords and posts them, with
 * the returned customer id, to the reset endpoint. The customerId field links the two steps, so
 * the send-code step must succeed with status 1 before a reset can carry a real id. Both network
 * calls run in AsyncTasks whose results return on the main thread, show toasts, and fetch a new
 * token on HTTP 401.
 */
package in.aldabex.projectofficer.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.SplashActivity;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.TokenFetchTask;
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
 * Listeners are attached in onViewCreated, after onCreateView has bound every view field they use.
 */
public class ForgotPasswordFragment extends Fragment {
    private static final String TAG = "a";
    private View rootView;
    Handler handler;
    TextView sendCodeTextView;
    private TextInputLayout emailContainer, activationCodeContainer, newPasswordContainer, confirmPasswordContainer;
    private EditText emailEditText, activationCodeEditText, newPasswordEditText, confirmPasswordEditText;
    private Button confirmButton;
    /**
     * Set in onAttach and cleared in onDetach; each task's result handler returns early when it is
     * null, so no toast or navigation runs against a detached fragment.
     */
    private Context context;
    /**
     * Shown by the send-code click and by each task's onPreExecute, dismissed in each task's
     * onPostExecute.
     */
    private LoadingDialog loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_forget_password, container, false);
        loader = new LoadingDialog(getActivity());
        // Created on the main thread, so tokenPoller posts run on the main thread and may touch
        // views.
        handler = new Handler();
        emailContainer = rootView.findViewById(R.id.emailIdContainer);
        activationCodeContainer = rootView.findViewById(R.id.activationCodeContainer);
        newPasswordContainer = rootView.findViewById(R.id.newPasswordContainer);
        confirmPasswordContainer = rootView.findViewById(R.id.confirmPasswordTextView);
        emailEditText = rootView.findViewById(R.id.emailIdEditTextView);
        activationCodeEditText = rootView.findViewById(R.id.activationCodeEditText);
        newPasswordEditText = rootView.findViewById(R.id.newPasswordEditText);
        confirmPasswordEditText = rootView.findViewById(R.id.confirmPasswordEditText);
        sendCodeTextView = rootView.findViewById(R.id.sendActivationCodeTextView);
        confirmButton = rootView.findViewById(R.id.confirmButton);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        sendCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isFormValid = true;
                // The identifier field must hold at least 10 characters; e.g. a 9-character entry
                // shows the ten-digit mobile error and nothing is sent.
                if (emailEditText.getText().toString().length() < 10) {
                    isFormValid = false;
                    emailContainer.setError(getString(R.string.mobile_must_ten_digit));
                    focusAndShowKeyboard(emailContainer);
                } else {
                    emailContainer.setErrorEnabled(false);
                }
                if (isFormValid) {
                    if (AppUtils.isNetworkAvailable()) {
                        loader.show();
                        // The token fetch runs asynchronously; the poller first checks for its
                        // stored result after retryDelay (4000 ms), then every 2000 ms until it
                        // appears.
                        new TokenFetchTask(context).execute();
                        handler.postDelayed(tokenPoller, retryDelay);
                    } else
                        AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_check));
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the Editable into a String; the value is kept in the
                // field so it can be passed to ResetPasswordTask.
                activationCode = activationCodeEditText.getText() + "";
                boolean isFormValid = true;
                // Each later check runs only if the earlier ones passed, so at most one field
                // shows an error per click; e.g. a 3-character code stops before the passwords are
                // examined.
                if (activationCode.length() < 4) {
                    isFormValid = false;
                    activationCodeContainer.setError(getString(R.string.activation_code));
                    focusAndShowKeyboard(activationCodeEditText);
                } else {
                    activationCodeContainer.setErrorEnabled(false);
                }
                if (isFormValid) {
                    newPassword = newPasswordEditText.getText() + "";

                    // A password of only spaces is rejected, but the untrimmed text is what gets
                    // sent.
                    if (newPassword.trim().isEmpty()) {
                        isFormValid = false;
                        newPasswordContainer.setError(getString(R.string.passwords));
                        focusAndShowKeyboard(newPasswordEditText);
                    } else {
                        newPasswordContainer.setErrorEnabled(false);
                    }
                    if (isFormValid) {
                        // Compared exactly and untrimmed, so a trailing space in only one field
                        // fails the match.
                        if (!confirmPasswordEditText.getText().toString().equals(newPasswordEditText.getText().toString())) {
                            isFormValid = false;
                            confirmPasswordContainer.setError(getString(R.string.confirm_password));
                            focusAndShowKeyboard(confirmPasswordEditText);

                        } else {
                            confirmPasswordContainer.setErrorEnabled(false);
                        }
                        if (isFormValid) {
                            if (AppUtils.isNetworkAvailable()) {
                                // customerId holds whatever a send-code response with status 1
                                // stored; it is still empty if no such response has arrived.
                                new ResetPasswordTask(customerId, activationCode, newPassword).execute();
                            } else {
                                AppUtils.showToast(context, context.getString(R.string.internet_check));
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Requests focus and, only if the view took it, sets the window to keep the soft keyboard
     * visible.
     */
    private void focusAndShowKeyboard(View view) {
        if(view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onDestroyView() {
        // Stops any pending poll so it cannot run against views of a destroyed layout.
        handler.removeCallbacks(tokenPoller);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delay in milliseconds before the first token check after a send-code click.
     */
    private final int retryDelay = 4000;
    /**
     * Shared between the click handlers and the tasks; customerId is filled only by a
     * forgot-password response with status 1.
     */
    private String customerId = "", activationCode = "", newPassword = "";
    // Waits until the admin token is available before requesting the activation code
    private Runnable tokenPoller = new Runnable() {
        @Override
        public void run() {
            // The token counts as ready when it is neither empty nor the literal text "null",
            // compared case-insensitively. Once it is ready the runnable is not reposted, so
            // polling ends even if the field is empty and no request is sent.
            if (!"".equalsIgnoreCase(AppUtils.getAuthToken("admin_token")) && !"null".equalsIgnoreCase(AppUtils.getAuthToken("admin_token"))
                    && (AppUtils.getAuthToken("admin_token").length() < 40 || AppUtils.getAuthToken("admin_token").length() >= 32)) {
                String mobile = emailEditText.getText().toString();
                if (mobile.length() > 0) {
                    new ForgotPasswordTask("" + mobile).execute();
                }
            } else {
                handler.postDelayed(this, 2000);
            }
        }
    };

    /**
     * Posts the entered identifier to the forgot-password endpoint off the main thread and, on
     * status 1, records the customer id that the reset step needs.
     */
    private final class ForgotPasswordTask extends AsyncTask<Void, Integer, ApiResponseModel> {
        private String username;


        public ForgotPasswordTask(String username) {
            this.username = username;
        }

        @Override
        protected void onPreExecute() {
            loader.show();
        }

        @Override
        protected void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);
            loader.dismiss();
            // The loader is dismissed before this check, so it closes even after detach.
            if (context == null) return;
            if (apiResponseModel != null) {
                try {
                    // For 401 the body is not parsed and json is an empty string; that case is
                    // handled by its own branch below. Otherwise JSONTokener classifies the body
                    // as object, array or other value, and malformed text throws JSONException
                    // into the catch.
                    Object json = apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(apiResponseModel.message).nextValue();
                    apiResponseModel.statusCode.toString();
                    apiResponseModel.message.toString();
                    json.toString();
                    // 504 is the code requestForgotPassword sets itself on a socket or connect
                    // timeout.
                    if (apiResponseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // Only a fresh token is fetched; the request itself is not repeated, so
                        // the user must tap again.
                        new TokenFetchTask(context).execute();
                    } else {
                        if (json instanceof JSONObject) {
                            // getString throws JSONException when "message" is absent, which the
                            // catch turns into the bad-request toast.
                            String message = new JSONObject(apiResponseModel.message).getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                        } else if (json instanceof JSONArray) {
                            JSONArray jsonArray = new JSONArray(apiResponseModel.message);
                            // Only the first element is read; an empty array throws here and ends
                            // in the bad-request toast.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // optString and optInt give "" and 0 for missing keys, so a missing
                            // status counts as failure.
                            String message = "" + jsonObject.optString("message");
                            int status = jsonObject.optInt("status");

                            AppUtils.showToast(context.getApplicationContext(), message);
                            if (status == 1) {
                                // Stored both in the field, for ResetPasswordTask, and as an int
                                // preference under cust_id.
                                customerId = "" + jsonObject.optString("customer_id");
                                AppUtils.putPrefInt("cust_id", Integer.parseInt("" + customerId));
                            }

                        } else {
                            // Reached for a bare string, number or boolean body.
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }


            } else {
                if (apiResponseModel == null) {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                } else {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            }
        }

        @Override
        protected ApiResponseModel doInBackground(Void... voids) {
            return requestForgotPassword();
        }

        private ApiResponseModel requestForgotPassword() {

            String authToken = AppUtils.getPrefString("admin_token");
            // Removes every double quote, e.g. a stored value abc wrapped in quotes becomes abc.
            authToken = authToken.replaceAll("\"", "");
            JSONObject requestJson;
            HttpURLConnection connection = null;
            final ApiResponseModel apiResponseModel = new ApiResponseModel();
            try {

                String strUrl = "https://www.backend.example/rest/V1/etc/forgot-pass";
                requestJson = new JSONObject();
                requestJson.put("username", username);

                new StringBuilder("RequestJson: ").append(requestJson.toString());


                // The JSON body passes through AppUtils.toQueryString before sending, while the
                // content type still declares JSON.
                connection = AppUtils.openHttpConnection("POST", strUrl, authToken, "application/json; charset=UTF-8", AppUtils.toQueryString(requestJson));
                apiResponseModel.statusCode = connection.getResponseCode();
                // HttpURLConnection caches the response code, so the second call does not resend;
                // a 200 reads the normal stream and any other code reads the error stream.
                apiResponseModel.message = AppUtils.readStreamToString(connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream());

            } catch (SocketTimeoutException | ConnectTimeoutException t) {
                t.printStackTrace();
                // Timeouts become a 504 carrying the localized timeout text, which onPostExecute
                // maps to the timeout toast.
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                // Other I/O or JSON failures become 400 with the exception message; String.valueOf
                // turns a null message into the text "null".
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(e.getMessage());
            } finally {
                // Disconnect runs on every path once a connection was opened, including after a
                // failure.
                if (connection != null)
                    connection.disconnect();

            }
            return apiResponseModel;
        }
    }

    /**
     * Sends the customer id, code and new password to the reset endpoint; its result handling
     * matches ForgotPasswordTask except on success.
     */
    private final class ResetPasswordTask extends AsyncTask<Void, Integer, ApiResponseModel> {
        /**
         * Taken at construction, so later edits to the fragment's fields do not change a running
         * task.
         */
        private String customerId, otp, newPassword;

        public ResetPasswordTask(String customerId, String otp, String newPassword) {

            this.customerId = customerId;
            this.otp = otp;
            this.newPassword = newPassword;
        }

        @Override
        protected void onPreExecute() {
            loader.show();
        }

        @Override
        protected void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);
            loader.dismiss();
            if (context == null) return;
            if (apiResponseModel != null) {
                try {
                    // Same parsing as ForgotPasswordTask: 401 skips the body, and other bodies are
                    // classified by JSONTokener.
                    Object json = apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(apiResponseModel.message).nextValue();
                    apiResponseModel.statusCode.toString();
                    apiResponseModel.message.toString();
                    json.toString();
                    if (apiResponseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        new TokenFetchTask(context).execute();
                    } else {
                        if (json instanceof JSONObject) {
                            String message = new JSONObject(apiResponseModel.message).getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                        } else if (json instanceof JSONArray) {
                            JSONArray jsonArray = new JSONArray(apiResponseModel.message);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String message = "" + jsonObject.optString("message");
                            int status = jsonObject.optInt("status");

                            AppUtils.showToast(context.getApplicationContext(), message);
                            // Status 1 opens SplashActivity and finishes the host activity,
                            // leaving the reset screen.
                            if (status == 1) {
                                Intent intent = new Intent(context, SplashActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }

                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (apiResponseModel == null) {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                } else {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }

            }
        }

        @Override
        protected ApiResponseModel doInBackground(Void... voids) {
            return resetPassword();
        }

        private ApiResponseModel resetPassword() {

            String authToken = AppUtils.getPrefString("admin_token");
            authToken = authToken.replaceAll("\"", "");
            JSONObject requestJson;
            JSONObject requestJSONObj;
            HttpURLConnection connection = null;
            final ApiResponseModel apiResponseModel = new ApiResponseModel();
            try {

                String strUrl = "https://www.backend.example/rest/V1/etc/reset-pass";
                requestJson = new JSONObject();
                requestJSONObj = new JSONObject();
                // Each value is string-concatenated, so it is stored as a JSON string; the body
                // nests them as {"newdetail":{"customer_id":…,"otp":…,"new_pass":…}}.
                requestJSONObj.put("customer_id", "" + customerId);
                requestJSONObj.put("otp", "" + otp);
                requestJSONObj.put("new_pass", "" + newPassword);

                requestJson.put("newdetail", requestJSONObj);

                new StringBuilder("RequestJson: ").append(requestJson.toString());


                connection = AppUtils.openHttpConnection("POST", strUrl, authToken, "application/json; charset=UTF-8", AppUtils.toQueryString(requestJson));
                apiResponseModel.statusCode = connection.getResponseCode();
                apiResponseModel.message = AppUtils.readStreamToString(connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream());

            } catch (SocketTimeoutException | ConnectTimeoutException t) {
                t.printStackTrace();
                // Same 504 and 400 mapping as requestForgotPassword.
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (connection != null)
                    connection.disconnect();

            }
            return apiResponseModel;
        }
    }
}

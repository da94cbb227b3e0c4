/*
 * Runs the login screen: it checks that both fields are filled, posts the credentials for a
 * customer token, and then fetches the customer's profile with that token. TokenRequestTask saves
 * the token to preferences and starts CustomerFetchTask. CustomerFetchTask reads the token back
 * from preferences and accepts the profile only when its id is positive and its group_id is 10. On
 * success it saves the profile fields, sends any stored Firebase token, opens HomeActivity and
 * finishes the host activity. Both tasks share the loadingDialog and context fields, which must be
 * set by onCreateView and onAttach before a task runs.
 */
package in.aldabex.projectofficer.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.UpdateFirebaseTokenTask;
import in.aldabex.projectofficer.homeScreen.HomeActivity;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginFragment extends Fragment implements LoginContract.Listener {
    /**
     * Created in onCreateView. The token task dismisses it and the profile task shows it again, so
     * it stays visible across both requests.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set in onAttach and used by both tasks for toasts and strings, including on the background
     * thread when a timeout occurs.
     */
    private Context context;

    // Requests a customer token for the entered credentials
    private final class TokenRequestTask extends AsyncTask {
        private String username;
        private String password;

        /**
         * The credentials are captured when the button is clicked, so later edits to the fields do
         * not change a request that is already running.
         */
        public TokenRequestTask(String username, String password) {
            this.username = username;
            this.password = password;
        }

        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            ApiResponseModel apiResponseModel = new ApiResponseModel();
            JSONObject requestJson = new JSONObject();
            HttpURLConnection conn = null;
            try {
                requestJson.put("username", this.username);
                requestJson.put("password", this.password);

                conn = AppUtils.openHttpConnection("POST", "https://shop.example/rest/V1/integration/customer/token", null, "application/json; charset=UTF-8", AppUtils.toQueryString(requestJson));

                apiResponseModel.statusCode = conn.getResponseCode();
                // Reads the error stream for any status other than 200, so the server's error JSON
                // still reaches onPostExecute.
                apiResponseModel.message = AppUtils.readStreamToString(conn.getResponseCode() == HttpURLConnection.HTTP_OK ?
                        conn.getInputStream() : conn.getErrorStream());
            }
            catch (SocketTimeoutException | ConnectTimeoutException te) {
                te.printStackTrace();
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message= context.getResources().getString(R.string.connection_timeout) ;
            } catch(IOException | JSONException e) {
                e.printStackTrace();
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                // String.valueOf turns a null exception message into the text "null", which
                // JSONTokener parses as the JSON null value rather than an object. The code then
                // reaches new JSONObject, which throws, so the user sees the generic bad-request
                // toast.
                apiResponseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (conn != null) {
                    // Runs on every path, including the caught failures.
                    conn.disconnect();
                }
            }
            return apiResponseModel;
        }

        @Override
        protected final void onPostExecute(Object result) {
            ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            loadingDialog.dismiss();
            if (response != null) {
                try {
                    // Parsing runs before the timeout check. If this message fails to parse, the
                    // catch below sends control to the generic bad-request toast at the end.
                    Object json = new JSONTokener(response.message).nextValue();
                    if(response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout),Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A JSON object here is an error response; a successful one is the bare token string
                    if(response.statusCode != HttpURLConnection.HTTP_OK || json instanceof JSONObject){
                        // The error body must be an object with a "message" key. If that key is
                        // missing, getString throws and the generic toast is shown instead.
                        JSONObject jsonError = new JSONObject(response.message);
                        String errorMessage = jsonError.getString("message");
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A successful body is a quoted JSON string, so the quotes are removed before
                    // the token is stored. CustomerFetchTask reads this preference.
                    AppUtils.putPrefString("customertoken", AppUtils.stripQuotes(response.message));
                    // The profile request starts only after the token has been saved, because that
                    // task reads the token from preferences rather than taking it as an argument.
                    new CustomerFetchTask().execute(new Void[0]);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (response != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            }
            // Reached only when a JSON parse fails above.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();

        }

    }

    // Loads the logged-in customer's profile with the saved token
    private final class CustomerFetchTask extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            ApiResponseModel apiResponseModel;
            HttpURLConnection conn = null;
            // Strips double quotes again, so a token that was stored with quotes still works.
            String savedCustomerToken = AppUtils.getPrefString("customertoken").replaceAll("\"","");
            apiResponseModel = new ApiResponseModel();
            try{
                conn = AppUtils.openHttpConnection("GET", "https://shop.example/rest/V1/customers/me", savedCustomerToken, "application/json; charset=UTF-8", null);
                apiResponseModel.statusCode = conn.getResponseCode();
                apiResponseModel.message = AppUtils.readStreamToString(conn.getResponseCode() == HttpURLConnection.HTTP_OK ?
                        conn.getInputStream() : conn.getErrorStream());
            }
            catch (SocketTimeoutException | ConnectTimeoutException te) {
                te.printStackTrace();
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message= context.getResources().getString(R.string.connection_timeout) ;
            } catch (IOException e) {
                e.printStackTrace();
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return apiResponseModel;
        }

        @Override
        protected final  void onPostExecute(Object result) {
            ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            loadingDialog.dismiss();
            if (response != null) {
                try {
                    Object json = new JSONTokener(response.message).nextValue();
                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        // A timeout leaves no token stored, so the user must log in again.
                        AppUtils.putPrefString("customertoken", "");
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (json instanceof JSONObject) {
                        JSONObject jsonResponse = new JSONObject(response.message);
                        // optString returns an empty string when the key is absent, so a normal
                        // profile without a "message" key passes the check below.
                        String errorMessage = jsonResponse.optString("message");
                        int customerId = jsonResponse.optInt("id");
                        if(!"".equalsIgnoreCase(errorMessage) && null != errorMessage){
                            AppUtils.putPrefString("customertoken", "");
                            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // For example, {"group_id":10} with no id makes optInt return 0, so this
                        // block is skipped and the method returns at the next return with no
                        // toast.
                        if (customerId > 0) {
                            int getGroupId = jsonResponse.optInt("group_id");
                            if (getGroupId == 10) {							//group id is 10
                                Toast.makeText(context, context.getString(R.string.log_in_success), Toast.LENGTH_LONG).show();

                                String firstName = jsonResponse.optString("firstname");
                                String lastName = jsonResponse.optString("lastname");
                                String emailID = jsonResponse.optString("email");

                                // These fields are saved only after both the id and the group
                                // checks pass. The token saved earlier is kept.
                                AppUtils.putPrefString("firstname", firstName);
                                AppUtils.putPrefString("lastname", lastName);
                                AppUtils.putPrefString("emailid", emailID);
                                AppUtils.putPrefInt("groupid", getGroupId);
                                AppUtils.putPrefInt("cust_id", customerId);

                                String firebaseAccessToken = AppUtils.getPrefString("firebaseAccessToken");
                                // Skips the Firebase update when the stored value is empty, null,
                                // or the literal text "null" in any letter case.
                                if(!("".equalsIgnoreCase(firebaseAccessToken) || "null".equalsIgnoreCase(firebaseAccessToken) || null == firebaseAccessToken)){
                                    new UpdateFirebaseTokenTask(context,firebaseAccessToken).execute(new Void[0]);
                                }

                                Intent intent = new Intent(context, HomeActivity.class);
                                intent.setFlags(268435456);
                                EscortDealerApplication.getAppContext().startActivity(intent);
                                // The home screen is already started at this point. The null check
                                // covers a fragment that is no longer attached to an activity.
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                                return;
                            }
                            // Any other group with a valid id is refused, and the token is wiped.
                            AppUtils.putPrefString("customertoken", "");
                            Toast.makeText(context, context.getString(R.string.unauthorize_access), Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    // Reached when the body parses as JSON that is not an object, such as an array
                    // or a bare string.
                    AppUtils.putPrefString("customertoken", "");
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    return;
                } catch (JSONException e) {
                    // Parse failures clear the token and then fall through to the generic toast
                    // below.
                    AppUtils.putPrefString("customertoken", "");
                    e.printStackTrace();
                }
            } else {
                if (response != null) {
                    AppUtils.putPrefString("customertoken", "");
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
                AppUtils.putPrefString("customertoken", "");
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }

        @Override
        protected final void onPreExecute() {
            // Shows the dialog again, because the token task dismissed it just before starting
            // this task.
            loadingDialog.show();

        }
    }

    private View rootView;
    private TextInputLayout usernameLayout;
    private TextInputLayout passwordLayout;
    private EditText usernameEditText;
    private EditText passwordEditText;
    private TextView forgotPasswordView;
    private Button loginButton;
    /**
     * Filled from the fields on each click. Only the emptiness check trims them, so surrounding
     * spaces are sent as typed.
     */
    private String username="";
    private String password="";
    String androidId = "";
    LoginListenerHolder homePresenter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_login, container, false);

        // onAttach runs before onCreateView, so context is already set when the dialog is built.
        this.loadingDialog = new LoadingDialog(context);
        this.usernameLayout = this.rootView.findViewById(R.id.usernameContainer);
        this.passwordLayout = this.rootView.findViewById(R.id.passwordContainer);
        this.usernameEditText = this.rootView.findViewById(R.id.usernameEditText);
        this.passwordEditText = this.rootView.findViewById(R.id.passwordEditText);
        this.forgotPasswordView = this.rootView.findViewById(R.id.forgotPasswordTextView);
        this.loginButton = this.rootView.findViewById(R.id.escortsLoginButton);
        // Stores the device's secure ANDROID_ID setting in androidId.
        androidId = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return this.rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the tasks' toasts and resource lookups. It is replaced with the application
        // context in onDetach().
        this.context = context;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Relies on the views bound in onCreateView() having already been assigned.
        this.forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Adds the forgot-password screen to the back stack under its class name, so Back
                // returns to this login view.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new ForgotPasswordFragment()).addToBackStack(ForgotPasswordFragment.class.getSimpleName()).commit();
            }
        });
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Validation runs in order. The password is checked only when the username is
                // non-blank, so if both are blank only the username error appears.
                boolean isCorrect = true;
                username = LoginFragment.this.usernameEditText.getText().toString();
                if (LoginFragment.this.usernameEditText.getText().toString().trim().isEmpty()) {
                    LoginFragment.this.usernameLayout.setError(LoginFragment.this.getString(R.string.username));
                    focusView(LoginFragment.this.usernameEditText);
                    isCorrect = false;
                } else {
                    LoginFragment.this.usernameLayout.setErrorEnabled(false);
                }
                if (isCorrect) {
                    password = LoginFragment.this.passwordEditText.getText().toString();
                    if (LoginFragment.this.passwordEditText.getText().toString().trim().isEmpty()) {
                        LoginFragment.this.passwordLayout.setError(LoginFragment.this.getString(R.string.passwords));
                        focusView(LoginFragment.this.passwordEditText);
                        isCorrect = false;
                    } else {
                        LoginFragment.this.passwordLayout.setErrorEnabled(false);
                    }
                    if (isCorrect) {
                        // Starts the token request only when AppUtils reports a network. Otherwise
                        // it shows a connectivity toast and does not attempt the request.
                        if (AppUtils.isNetworkAvailable()) {
                            new TokenRequestTask(username, password).execute(new Void[0]);
                        } else {
                            AppUtils.showToast(getActivity(),getResources().getString(R.string.internet_check));
                        }
                    }
                }
            }
        });
    }

    private void focusView(View view) {
        // The soft input mode is changed only when the view actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(5);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Swaps in the application context, so a task that finishes after detach still has a
        // context for its toasts and resource lookups.
        this.context = this.context.getApplicationContext();
    }
}

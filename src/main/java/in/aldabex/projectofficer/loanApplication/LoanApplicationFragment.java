/*
 * Shows one loan's header figures and two detail tabs. onCreateView finds the header views and
 * takes the loan id from the "loan_id" argument. onViewCreated installs a pager with blank
 * personal-info and address tabs and, when the network is up, starts LoanDetailTask. The task
 * fetches the loan detail off the main thread and then parses the reply: a JSON array whose first
 * object has status 1 fills the header and swaps in an adapter built from the parsed model, while
 * the error branches show a toast or snackbar. The Context saved in onAttach serves the dialog,
 * the resources and the messages.
 */
package in.aldabex.projectofficer.loanApplication;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoanApplicationFragment extends Fragment {

    private static final String TAG = "a";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView headingText;
    private DrawerLayout drawerLayout;
    private View rootView;
    private Context context;
    private LoadingDialog loadingHelper;
    private TextView tenureText;
    private TextView termText;
    private TextView loanAmountText;
    /**
     * The default "0" stays in use when there are no arguments, and it is appended to the request URL as is.
     */
    public String loanId = "0";
    private ImageView rupeeIcon;
    private TextView loanAmountLabelText;
    private TextView loanAccIdText;

    public LoanApplicationFragment() {
        // Required empty public constructor
    }

    /**
     * Stores loanId under "loan_id", the key onCreateView reads; a null id is stored as null.
     */
    public static LoanApplicationFragment newInstance(String loanId) {
        LoanApplicationFragment fragment = new LoanApplicationFragment();
        Bundle args = new Bundle();
        args.putString("loan_id", loanId);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_loan_application, container, false);
        // Looked up in the host activity, not in this layout; it anchors the response Snackbar and
        // the session-expired message, and it is null if the activity has no such view.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loadingHelper = new LoadingDialog(context);

        // Toolbar heading
        headingText = rootView.findViewById(R.id.toolbarHeading);
        if (headingText != null) {
            headingText.setText(getResources().getString(R.string.loan_application));
        }
        tabLayout = rootView.findViewById(R.id.loanInfoTabLayout);
        viewPager = rootView.findViewById(R.id.loanInfotViewPager);
        headingText = rootView.findViewById(R.id.toolbarHeading);
        tenureText = rootView.findViewById(R.id.tenureValue);
        termText = rootView.findViewById(R.id.termValue);
        loanAmountText = rootView.findViewById(R.id.loanamount);
        loanAccIdText = rootView.findViewById(R.id.loanAccId);

        rupeeIcon = rootView.findViewById(R.id.imageviewrupees);
        loanAmountLabelText = rootView.findViewById(R.id.loan_amount);

        // Replaces the default "0" only when arguments exist.
        if (getArguments() != null) {
            // getString without a default yields null when the bundle lacks "loan_id", and the
            // request URL then ends in the text "null".
            loanId = getArguments().getString("loan_id");
        }

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));

        // tabpager
        ViewPager viewPager = this.viewPager;
        // The two tab fragments are created without arguments, so their fields stay blank; the
        // order of the addFragment calls fixes the tab order, with personal info first.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());
        tabPagerAdapter.addFragment(new PersonalInfoFragment(), context.getResources().getString(R.string.personal_info));
        tabPagerAdapter.addFragment(new AddressFragment(), context.getResources().getString(R.string.address));

        viewPager.setAdapter(tabPagerAdapter);
        tabLayout.setupWithViewPager(this.viewPager);

        // With no network the task never runs, the tabs stay blank and the header keeps the
        // layout's own values.
        if (AppUtils.isNetworkAvailable()) {
            new LoanDetailTask().execute();
        } else {
            Toast.makeText(context, getString(R.string.internet_check), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Get Loan detail
     */

    private final class LoanDetailTask extends AsyncTask<Void, Void, ApiResponseModel> {

        /**
         * Runs on the main thread before doInBackground; onPostExecute dismisses the dialog as its
         * first step.
         */
        @Override
        protected void onPreExecute() {
            loadingHelper.show();
        }

        /**
         * Runs off the main thread and touches no views; it packs the HTTP outcome into an
         * ApiResponseModel whose statusCode steers onPostExecute.
         */
        @Override
        protected ApiResponseModel doInBackground(Void... voids) {

            String url = "https://www.lender.example//rest/V1/partner/po-tractor-loan-datail/" + loanId;
            String token = AppUtils.getAuthToken("customertoken");
            String contentType = "application/json; charset=UTF-8";

            ApiResponseModel apiResponseModel = new ApiResponseModel();
            HttpURLConnection connection = null;
            try {
                connection = AppUtils.openHttpConnection("GET", url, token, contentType, null);
                apiResponseModel.statusCode = connection.getResponseCode();
                // A 200 reply is read from the input stream and any other code from the error
                // stream, so for a 404 the message holds the server's error body, which is still
                // parsed as JSON later.
                apiResponseModel.message = AppUtils.readStreamToString(connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                // Timeouts are reported as 504 with a readable text; onPostExecute checks for 504
                // before parsing, so this text never reaches the JSON parser.
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                // Any other I/O failure becomes 400 with the exception text, where String.valueOf
                // turns a null message into "null"; that text then goes through the JSON parsing
                // path.
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(e.getMessage());
            } finally {
                // Runs on success and after each caught failure, so the connection is released
                // either way.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return apiResponseModel;
        }

        @Override
        protected void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);

            // Dismissed before the activity check, so the dialog closes even when the fragment was
            // detached in the meantime.
            loadingHelper.dismiss();
            // getActivity() is null once the fragment is detached; returning here keeps the code
            // below from touching the views or resources of a fragment with no host.
            if (getActivity() == null) {
                return;
            }

            if (apiResponseModel != null) {
                try {
                    // 504 and 401 skip parsing. For other codes, nextValue returns a JSONObject, a
                    // JSONArray or another value, and it throws JSONException on an empty or
                    // malformed body, which the catch below handles.
                    Object json = (apiResponseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? null : new JSONTokener(apiResponseModel.message).nextValue();
                    if (apiResponseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        // Connection timeout

                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();

                    } else if (apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // 401 means the server rejected the token; the session-expired helper
                        // receives the same "customertoken" key that the request read its token
                        // from.
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    } else {
                        if (json instanceof JSONObject) {
                            JSONObject jsonObject = new JSONObject(apiResponseModel.message);
                            // An object body is read only for its "message" entry; getString
                            // throws JSONException when that entry is missing, which ends in the
                            // bad-request toast.
                            String resMessage = jsonObject.getString("message");
                            Snackbar.make(drawerLayout, resMessage, Snackbar.LENGTH_SHORT)
                                    .show();

                            Toast.makeText(context, resMessage, Toast.LENGTH_LONG).show();
                            AppUtils.showToast(context, resMessage);
                        } else if (json instanceof JSONArray) {
                            // Only the first element is used; an empty array makes
                            // getJSONObject(0) throw JSONException, which the catch below handles.
                            JSONArray jsonArray = new JSONArray(apiResponseModel.message);
                            JSONObject jsonObject = jsonArray.getJSONObject(0); // Get the first entry
                            new JsonHelper<>();
                            LoanDetailModel loanDetailModel = JsonHelper.fromJson(jsonObject.toString(), LoanDetailModel.class);
                            // Status 1 in the parsed model is the only case that fills the screen;
                            // any other value shows the bad-request toast.
                            if (loanDetailModel.getStatus() == 1) {
                                loanAccIdText.setText(context.getResources().getString(R.string.loan_id) + " " + loanDetailModel.getResult().getLoan_id_str());
                                // The result status is a text code. "0" to "3" each pick an icon
                                // and a label colour; for example, "2" gives the green rupee icon
                                // and olive green text, while any other code keeps the layout's
                                // default icon and colour.
                                String status = loanDetailModel.getResult().getStatus();
                                loanAmountLabelText.setText(loanDetailModel.getResult().getStatus_str());
                                if (status.equals("0")) {
                                    rupeeIcon.setImageResource(R.drawable.ic_rupee_yellow);
                                    loanAmountLabelText.setTextColor(getActivity().getResources().getColor(R.color.yellow));

                                }
                                if (status.equals("1")) {
                                    rupeeIcon.setImageResource(R.drawable.ic_rupee_orange);
                                    loanAmountLabelText.setTextColor(getActivity().getResources().getColor(R.color.orange));

                                }
                                if (status.equals("2")) {
                                    rupeeIcon.setImageResource(R.drawable.ic_rupee_green);
                                    loanAmountLabelText.setTextColor(getActivity().getResources().getColor(R.color.olive_green));

                                }
                                if (status.equals("3")) {
                                    rupeeIcon.setImageResource(R.drawable.ic_rupee_red);
                                    loanAmountLabelText.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));

                                }

                                String tenureValue;

                                tenureValue = loanDetailModel.getResult().getTenure();
                                // The literal "null" text is caught alongside the empty string and
                                // shown as "-/-". Because the literal is the receiver of
                                // equalsIgnoreCase, a real null returns false instead of throwing
                                // and reaches the == null test. For example, "24" is shown as
                                // "24".
                                if ("null".equalsIgnoreCase(tenureValue) || "".equalsIgnoreCase(tenureValue) || tenureValue == null) {
                                    tenureText.setText("-/-");
                                } else {
                                    tenureText.setText(tenureValue);
                                }
                                // Same rule for the term, calling the getter once for each test.
                                if ("null".equalsIgnoreCase(loanDetailModel.getResult().getTerm()) || "".equalsIgnoreCase(loanDetailModel.getResult().getTerm()) || loanDetailModel.getResult().getTerm() == null) {
                                    termText.setText("-/-");
                                } else {
                                    termText.setText(loanDetailModel.getResult().getTerm());
                                }
                                String loanAmountValue;
                                loanAmountValue = loanDetailModel.getResult().getApproved_loan_amount();
                                // Same rule for the approved amount, which is shown as received
                                // with no number formatting.
                                if ("null".equalsIgnoreCase(loanAmountValue) || "".equalsIgnoreCase(loanAmountValue) || loanAmountValue == null) {
                                    loanAmountText.setText("-/-");
                                } else {
                                    loanAmountText.setText(loanAmountValue);
                                }
                                // Replaces the blank tabs with pages built from the parsed model,
                                // using the child fragment manager; setupWithViewPager then
                                // rebuilds the tab labels from the new adapter.
                                viewPager.setAdapter(new LoanDetailPagerAdapter(getChildFragmentManager(), loanDetailModel, getContext()));
                                tabLayout.setupWithViewPager(viewPager);
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                                AppUtils.showToast(context, "Error: " + json);
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            AppUtils.showToast(context, "Error: " + json);
                        }
                    }
                } catch (JSONException e) {
                    // Reached for a malformed body, an object without "message" or an empty array;
                    // the user sees the bad-request text and the parser's message.
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    AppUtils.showToast(context, "Error: " + e.getMessage());
                }

            } else {
                if (apiResponseModel != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}

/*
 * Shows a list of observation rows, each with an id, an observation and an action field, and sends
 * them to the server. onCreateView reads the fragment arguments into fields. onViewCreated builds
 * one row per supplied observation and hides the editing controls in read-only mode. onClick adds
 * blank rows, goes to the previous page, or checks every row and turns it into JSON in
 * observationsJson before starting ObservationSubmitTask. The task reads observationsJson and the
 * checkbox from this fragment, shows and dismisses the shared loader, and moves to the next page
 * only when the reply array's first element has status 1.
 */
package in.aldabex.projectofficer.pdi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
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

/**
 * The screen is read-only when isViewPdi is true or isEditable equals "1", ignoring case; every
 * branch below that locks or hides controls uses this same test.
 */
public final class ObservationFragment extends Fragment implements View.OnClickListener{

    /**
     * Set in onCreateView and used for every view lookup in onViewCreated, so onCreateView must
     * run first.
     */
    private View rootView;
    private AppCompatCheckBox checkBox;
    private LinearLayout rowContainer;
    private ImageView addRowButton;
    private ImageView prevButton;
    private Button proceedButton;
    private TextView backTextView;
    private TextView addObservationTextView;

    DrawerLayout drawerLayout;
    private String serviceId = "";
    private String isEditable = "";
    LoadingDialog loader;
    /**
     * Rebuilt from the on-screen rows on each valid submit; the background task reads it when it
     * builds the request.
     */
    JSONArray observationsJson = new JSONArray();
    /**
     * Replaced by the "observations" argument list, so it is null when the arguments exist but
     * lack that key; the empty default only survives when there are no arguments at all.
     */
    private ArrayList<ObservationModel> observations = new ArrayList<>();
    /**
     * Set in onAttach; validation messages and the submit task get their strings from it.
     */
    private Context context;
    private static final String TAG = PdiFragment.class.getSimpleName();
    Boolean isViewPdi = false;

    public ObservationFragment() {
    }

    /**
     * The bundle becomes the fragment arguments; onCreateView reads the keys serviceId,
     * observations, isEditable and isViewPdi from it.
     */
    public static ObservationFragment newInstance(Bundle savedInstanceState) {
        ObservationFragment fragment = new ObservationFragment();
        fragment.setArguments(savedInstanceState);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_observation_new, container, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys fall back to "" and false, which leaves the screen editable.
            serviceId = arguments.getString("serviceId", "");
            observations = arguments.getParcelableArrayList("observations");
            isEditable = arguments.getString("isEditable", "");
            isViewPdi = arguments.getBoolean("isViewPdi", false);
        }
        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loader = new LoadingDialog(getActivity());
        checkBox = rootView.findViewById(R.id.chkbox);
        rowContainer = rootView.findViewById(R.id.parent_linear_layout);
        addRowButton = rootView.findViewById(R.id.addObservationRowButton);
        prevButton = rootView.findViewById(R.id.prevImageViewButton);
        proceedButton = rootView.findViewById(R.id.buttonProceed);
        backTextView = rootView.findViewById(R.id.backTextView);
        addObservationTextView = rootView.findViewById(R.id.addObservationTextView);
        addRowButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        // When the list is null, no row is built and every control stays visible.
        if (observations != null) {
            if (observations.size() > 0) {
                final int size = observations.size();
                // Each saved observation becomes one row, with its numeric id written as text so
                // the submit step can send it back.
                for (int i = 0; i < size; i++) {
                    final int id = observations.get(i).getId();
                    final String observe = observations.get(i).getObserve();
                    final String action = observations.get(i).getAction();
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
                    View rowView = inflater.inflate(R.layout.observation_row, null);
                    // A generated id keeps each inflated row apart from the other rows, which all
                    // come from the same layout.
                    rowView.setId(View.generateViewId());

                    EditText observationID = rowView.findViewById(R.id.observationId);
                    observationID.setText(String.valueOf(id));

                    EditText observationName = rowView.findViewById(R.id.observationLabel);
                    observationName.setText(observe);

                    EditText observationValue = rowView.findViewById(R.id.observationValue);
                    observationValue.setText(action);

                    ImageView removeRowButton = rowView.findViewById(R.id.delete_button);
                    // The delete button must be a direct child of the row, and the row a direct
                    // child of rowContainer, for this to remove the whole row; removed rows are
                    // then neither checked nor sent, because submit walks the remaining children.
                    removeRowButton.setOnClickListener(new View.OnClickListener() {
                        public final void onClick(View view) {
                            View row = (View) view.getParent();
                            ViewGroup container = ((ViewGroup) row.getParent());
                            container.removeView(row);
                            container.invalidate();
                        }
                    });
                    rowContainer.addView(rowView, rowContainer.getChildCount());

                    // Locks each row's fields and hides its delete button, so saved observations
                    // cannot be changed or removed.
                    if (isViewPdi || "1".equalsIgnoreCase(isEditable)) {
                        observationID.setEnabled(false);
                        observationName.setEnabled(false);
                        observationValue.setEnabled(false);
                        removeRowButton.setVisibility(View.GONE);
                    }
                }
                // Done once, after all rows are added, to hide navigation and add controls
                // together.
                if (isViewPdi || "1".equalsIgnoreCase(isEditable)) {
                    proceedButton.setVisibility(View.GONE);
                    prevButton.setVisibility(View.GONE);
                    backTextView.setVisibility(View.GONE);
                    addRowButton.setVisibility(View.GONE);
                    addObservationTextView.setVisibility(View.GONE);
                }
            } else if (!isViewPdi && !"1".equalsIgnoreCase(isEditable)) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.observation_row, null);
                rowView.setId(View.generateViewId());
                EditText observationID = rowView.findViewById(R.id.observationId);
                observationID.setText("");
                ImageView removeRowButton = rowView.findViewById(R.id.delete_button);
                removeRowButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        View row = (View) view.getParent();
                        ViewGroup container = ((ViewGroup) row.getParent());
                        container.removeView(row);
                        container.invalidate();
                    }
                });
                rowContainer.addView(rowView, rowContainer.getChildCount());
            } else {
                addRowButton.setVisibility(View.GONE);
                addObservationTextView.setVisibility(View.GONE);
                proceedButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.addObservationRowButton:
                // Appends a blank row at the end with the same delete behaviour as the rows built
                // in onViewCreated.
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.observation_row, null);
                rowView.setId(View.generateViewId());
                EditText observationID = rowView.findViewById(R.id.observationId);
                observationID.setText("");
                ImageView removeRowButton = rowView.findViewById(R.id.delete_button);
                removeRowButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        View row = (View) view.getParent();
                        ViewGroup container = ((ViewGroup) row.getParent());
                        container.removeView(row);
                        container.invalidate();
                    }
                });
                rowContainer.addView(rowView, rowContainer.getChildCount());
                break;
            case R.id.prevImageViewButton:
                ServiceDetailsFragment.previousPage();
                break;

            case R.id.buttonProceed:
                // Nothing is checked or sent without a network; the user only sees the internet
                // message.
                if (AppUtils.isNetworkAvailable()) {
                    boolean allFilled = true;
                    boolean hasRows = true;

                    //Validation for rows data.
                    int count = rowContainer.getChildCount();
                    if (count <= 0) {
                        //Show error message if number of rows are zero.
                        hasRows = false;
                    } else {
                        //Looping all views & perform validation on every row views.
                        for (int i = 0; i < count; i++) {
                            View o = rowContainer.getChildAt(i);
                            // Only ViewGroup children count as rows, and each is cast to
                            // LinearLayout, so the row layout's root must be a LinearLayout.
                            if (o instanceof ViewGroup) {
                                LinearLayout row = (LinearLayout) o;

                                //Loop all row children views.
                                for (int j = 0; j < row.getChildCount(); j++) {
                                    View row_child_view = row.getChildAt(j);

                                    if (row_child_view instanceof EditText) {
                                        EditText editText = (EditText) row_child_view;

                                        // The id field may be empty because new rows start with a
                                        // blank id, but the observation and action fields may not.
                                        // The loop keeps going after a miss so every empty field
                                        // gets its own error mark.
                                        if ("".equals(editText.getText().toString()) && (editText.getId() != R.id.observationId)) {
                                            //Show error message in every row if there is no data.
                                            editText.setError(context.getString(R.string.observation_error));
                                            allFilled = false;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The checks are reported in order: no rows, then empty fields; only when both
                    // pass is the JSON built and sent.
                    if (!hasRows) {
                        Toast.makeText(getContext(), context.getString(R.string.no_observation_data_error), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!allFilled) {
                            Toast.makeText(getContext(), context.getString(R.string.observation_error), Toast.LENGTH_SHORT).show();
                        } else {
                            //Validation for rows data ends.
                            int observationsJsonCount = rowContainer.getChildCount();
                            // Each submit starts from an empty array, so rows deleted since the
                            // last submit are not sent again.
                            observationsJson = new JSONArray();

                            //looping the all rows.
                            L1:
                            for (int i = 0; i < observationsJsonCount; i++) {
                                try {
                                    View o = rowContainer.getChildAt(i);
                                    if (o instanceof ViewGroup) {
                                        LinearLayout row = (LinearLayout) o;
                                        int row_child = row.getChildCount();
                                        JSONObject obj = new JSONObject();
                                        for (int j = 0; j < row_child; j++) {
                                            View row_child_view = row.getChildAt(j);

                                            //if row view is of type textfield, we will get the id and value of respect textfield.
                                            if (row_child_view instanceof EditText) {
                                                EditText editText = (EditText) row_child_view;
                                                String key = "";
                                                // Maps each field's view id to its JSON key;
                                                // EditTexts with any other id get an empty key and
                                                // are skipped below.
                                                if (editText.getId() == R.id.observationId) {
                                                    key = "id";
                                                } else if (editText.getId() == R.id.observationLabel) {
                                                    key = "observe";
                                                } else if (editText.getId() == R.id.observationValue) {
                                                    key = "action";
                                                }

                                                if (!"".equals(key)) {
                                                    // Empty values are sent as "0". After validation
                                                    // only the id can be empty, so a new row with "Oil
                                                    // leak" and "Replace seal" is sent as
                                                    // {"id":"0","observe":"Oil leak","action":"Replace
                                                    // seal"}.
                                                    if (!"".equals(editText.getText().toString())) {
                                                        obj.put(key, editText.getText().toString());
                                                    } else {
                                                        obj.put(key, "0");
                                                    }
                                                }
                                            }
                                        }
                                        // The object is stored at the row's child index i, so
                                        // array positions match the order of rows on screen.
                                        observationsJson.put(i, obj);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    AppUtils.showToast(getActivity(), "Something went wrong");
                                    // Leaves the outer row loop, so no further rows are converted.
                                    break L1;
                                }
                            }
                            // The fragment's serviceId is sent as the srid field of the request.
                            new ObservationSubmitTask(serviceId).execute();
                        }
                    }
                } else {
                    AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
                }
                break;
        }
    }

    /**
     * Runs the observation POST off the main thread. onPreExecute shows the loader, doInBackground
     * sends the request, and onPostExecute dismisses the loader and reports the outcome.
     */
    private final class ObservationSubmitTask extends AsyncTask {
        private String srid;

        public ObservationSubmitTask(String srid) {
            this.srid = srid;
        }

        /**
         * Builds {"observations":{"need_replace":1 or 0,"observation":[rows]},"srid":srid},
         * converts it with AppUtils.toQueryString and posts it with the stored customer token.
         * Every path sets statusCode and message, so the returned model is never null.
         */
        private ApiResponseModel submitObservations() {
            HttpURLConnection connection = null;
            ApiResponseModel response = null;
            // Double quotes are stripped from the stored token before it is sent.
            String requestToken = AppUtils.getPrefString("customertoken").replaceAll("\"", "");
            String requestUrl = "https://www.dealer-portal.example/rest/V1/service-request-pdi";
            String requestType = "POST";
            String requestEncode = "application/json; charset=UTF-8";
            JSONObject json = new JSONObject();
            JSONObject observationsObj = new JSONObject();
            String requestJsonStr;
            response = new ApiResponseModel();
            try {
                // The checkbox is read when the request is built, so it reflects its state at send
                // time, not at the moment proceed was pressed.
                observationsObj.put("need_replace", checkBox.isChecked() ? 1 : 0);
                observationsObj.put("observation", observationsJson);
                json.put("observations", observationsObj);
                json.put("srid", srid);
                requestJsonStr = AppUtils.toQueryString(json);
                connection = AppUtils.openHttpConnection(requestType, requestUrl, requestToken, requestEncode, requestJsonStr);
                response.statusCode = connection.getResponseCode();
                // A 200 reply is read from the input stream and any other status from the error
                // stream, so error bodies reach onPostExecute too.
                InputStream is = connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
                response.message = AppUtils.readStreamToString(is);
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                // Timeouts become 504 with a localized message, which onPostExecute handles
                // without parsing the body.
                response.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                response.message = context.getString(R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                //response is not of JSON type / error message.
                response.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                response.message = String.valueOf(e.getMessage());
            } finally {
                // Runs on every path, including the error paths, once a connection has been
                // opened.
                if (connection != null) connection.disconnect();
            }

            return response;
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            return submitObservations();
        }

        @Override
        protected final void onPostExecute(Object result) {
            ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            loader.dismiss();
            try {
                if (response != null) {
                    // The message is not parsed for 504 and 401, so those are handled whatever the
                    // body is.
                    Object json = (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? JSONObject.NULL : new JSONTokener(response.message).nextValue();
                    String successMsg = "";

                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    } else {
                        if (json instanceof JSONObject) {
                            // An object reply must contain "message", or getString throws and the
                            // bad-request toast is shown. This branch reports the message but
                            // never moves to the next page.
                            successMsg = new JSONObject(response.message).getString("message");
                            Snackbar.make(drawerLayout, successMsg, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(context, successMsg, Toast.LENGTH_LONG).show();
                        } else if (json instanceof JSONArray) {
                            // An array reply must have at least one element, or getJSONObject(0)
                            // throws. optInt returns 0 when status is missing, so only an explicit
                            // status 1 moves to the next page.
                            JSONArray arr = new JSONArray(response.message);
                            JSONObject obj = arr.getJSONObject(0);
                            String msg = obj.optString("message");
                            int status = obj.optInt("status");

                            AppUtils.showToast(context.getApplicationContext(), msg);
                            if (status == 1) ServiceDetailsFragment.nextPage();
                        } else {
                            // Strings, numbers and JSON null all get the generic bad-request
                            // message.
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    if (response != null)
                        throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected final void onPreExecute() {
            // Runs on the main thread before doInBackground, so the loader is visible for the
            // whole request.
            loader.show();
        }
    }
}

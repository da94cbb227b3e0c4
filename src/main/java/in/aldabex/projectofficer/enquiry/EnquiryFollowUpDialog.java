/*
 * Shows a dialog for adding a follow-up to one enquiry: a comment, a follow-up date and an
 * expected purchasing date, which it posts to the backend. newInstance packs the enquiry id, an
 * end date and a preset expected date into the arguments, and onCreate reads them back into
 * fields. Tapping or focusing a date field calls showDatePicker, whose DateSetListener writes the
 * chosen date back as dd MMM yyyy text. Save runs validateInputs, then SaveFollowUpTask, which
 * builds the body with buildFollowUpJson and posts it off the main thread. A reply array with
 * status 1 hands the new follow-ups to followUpListener, and the dialog closes only when
 * setLoading is called.
 */
package in.aldabex.projectofficer.enquiry;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.widget.LoadingDialog;

public class EnquiryFollowUpDialog extends DialogFragment {
    final private static String TAG = "a";
    /**
     * Replaced by a new picker on every showDatePicker call.
     */
    DatePickerDialog datePickerDialog;
    /**
     * Must be assigned by the host before a save returns status 1, as onPostExecute calls it with
     * no null check.
     */
    FollowUpListener followUpListener;
    String enquiryId;
    private Context context;
    private EditText commentInput;
    private TextInputLayout inputLayoutDate;
    /**
     * Package-visible so DateSetListener can write the picked date into it; buildFollowUpJson
     * later parses that text back with the dd MMM yyyy pattern.
     */
    EditText dateInput;
    /**
     * Filled by DateSetListener for type 2 or preset from the expected_date argument; either way
     * it is parsed as dd MMM yyyy, so a preset should already be in that form.
     */
    EditText expectedDateInput;
    private Button saveButton;
    /**
     * Upper bound for the follow-up date, in yyyy-MM-dd; null or empty means that picker has no
     * upper bound.
     */
    private String endDate;
    private LoadingDialog loadingDialog;
    /**
     * The "" default is overwritten in onCreate by the argument, which may be null; onViewCreated
     * turns null into an empty field.
     */
    private String expectedDate = "";

    /**
     * The bundle keys must match the ones read back in onCreate(Bundle). The end date has to be in
     * yyyy-MM-dd form, because showDatePicker parses it with that pattern.
     */
    public static EnquiryFollowUpDialog newInstance(String enquiryId,
                                                    String enquiryExpectedDate,
                                                    String dateExpected) {
        EnquiryFollowUpDialog enquiryFollowUpDialog = new EnquiryFollowUpDialog();
        Bundle bundle = new Bundle();
        bundle.putString("enquiry_id", enquiryId);
        bundle.putString("end_date", enquiryExpectedDate);
        bundle.putString("expected_date", dateExpected);
        enquiryFollowUpDialog.setArguments(bundle);

        return enquiryFollowUpDialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.dialog_add_followup, viewGroup, false);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // getArguments() is used with no check, so the dialog must be made through newInstance;
        // one built with the bare constructor throws here.
        super.onCreate(bundle);
        // values come from the fragment arguments set in newInstance
        enquiryId = getArguments().getString("enquiry_id", null);
        endDate = getArguments().getString("end_date", null);
        expectedDate = getArguments().getString("expected_date", null);
        // The host activity serves as the context for toasts and the date picker.
        context = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // Without an enquiry id no view is looked up and no listener is attached, so the layout
        // shows but Save does nothing.
        if (enquiryId != null) {
            inputLayoutDate = view.findViewById(R.id.input_layout_date);
            commentInput = view.findViewById(R.id.input_comment);
            expectedDateInput = view.findViewById(R.id.input_expecteddate);
            dateInput = view.findViewById(R.id.input_date);
            saveButton = view.findViewById(R.id.saveButton);
            // Focus goes to the comment first, so neither date field starts focused and opens its
            // picker on its own.
            commentInput.requestFocus();
            // The click handler covers taps on a field that already has focus; the focus handler
            // below covers the first tap, which only moves focus there.
            dateInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EnquiryFollowUpDialog.showDatePicker(EnquiryFollowUpDialog.this, 1);
                }
            });

            dateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        EnquiryFollowUpDialog.showDatePicker(EnquiryFollowUpDialog.this, 1);
                    }
                }
            });
            // A missing preset becomes an empty field, which validateInputs then reports as unset.
            expectedDateInput.setText(expectedDate != null ? expectedDate : "");
            expectedDateInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EnquiryFollowUpDialog.showDatePicker(EnquiryFollowUpDialog.this, 2);
                }
            });

            expectedDateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        EnquiryFollowUpDialog.showDatePicker(EnquiryFollowUpDialog.this, 2);
                    }
                }
            });


            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EnquiryFollowUpDialog.validateInputs(EnquiryFollowUpDialog.this)) {
                        new SaveFollowUpTask().execute();
                    }

                }
            });
        }

    }

    /**
     * Ends the loading state of a save and closes this dialog: EnquiryDetailFragment calls it with
     * false once the saved follow-up has reached its list.
     */
    public void setLoading(boolean loading) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        dismiss();
    }

    // type 1 picks the follow-up date, type 2 the expected purchasing date
    static void showDatePicker(EnquiryFollowUpDialog enquiryFragment, int type) {

        // The picker opens on today, but setMinDate below allows only tomorrow onward, for both
        // types.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        enquiryFragment.datePickerDialog = new DatePickerDialog(enquiryFragment.context, new DateSetListener(enquiryFragment, type), year, month, day);
        Calendar tomorrowCalendar = Calendar.getInstance();
        tomorrowCalendar.add(Calendar.DAY_OF_YEAR, 1);
        enquiryFragment.datePickerDialog.getDatePicker().setMinDate(tomorrowCalendar.getTimeInMillis());
        // For type 1 with an end date the picker is shown only inside this branch, with endDate as
        // its upper bound. Without an end date it is shown with no upper bound below.
        if (enquiryFragment.endDate != null && !enquiryFragment.endDate.isEmpty() && type == 1) {
            try {

                final Calendar c = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date dateObj = dateFormat.parse(enquiryFragment.endDate);
                c.setTime(dateObj);
                long currentTime = System.currentTimeMillis();
                long followDate = dateObj.getTime();
                // endDate is parsed as midnight at the start of that day, so on the end date
                // itself currentTime is already later and the picker is refused with a toast; if
                // endDate is tomorrow, the min and max dates coincide and one day can be chosen.
                if (currentTime > followDate) {
                    Toast.makeText(enquiryFragment.context, enquiryFragment.context.getString(R.string.followup_date_exceed), Toast.LENGTH_SHORT).show();
                } else {
                    enquiryFragment.datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                    enquiryFragment.datePickerDialog.show(); // show date picker dialog
                }

            } catch (ParseException e) {
                // A type 1 endDate not in yyyy-MM-dd form ends here, and since the next check also
                // skips type 1 with a non-empty endDate, no picker appears.
                e.printStackTrace();
            }

        }
        // Type 2 is always shown with no upper bound; type 1 reaches this line only when there is
        // no end date.
        if (type == 2 || enquiryFragment.endDate == null || enquiryFragment.endDate.isEmpty()) {
            enquiryFragment.datePickerDialog.show(); // show date picker dialog
        }

    }

    /**
     * Checks the expected date, then the comment, then the follow-up date, and stops at the first
     * empty one, which gets an error, focus and a toast. Text is trimmed, so whitespace counts as
     * empty. Requesting focus on a date field also fires its focus listener and opens its picker.
     */
    static boolean validateInputs(EnquiryFollowUpDialog enquiryFragment) {
        if (TextUtils.isEmpty(enquiryFragment.expectedDateInput.getText().toString().trim())) {
            enquiryFragment.expectedDateInput.setError(enquiryFragment.getResources().getString(R.string.select_date_msg));
            enquiryFragment.expectedDateInput.requestFocus();

            Toast.makeText(enquiryFragment.getActivity(), enquiryFragment.getResources().getString(R.string.select_date_msg), Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(enquiryFragment.commentInput.getText().toString().trim())) {
            enquiryFragment.commentInput.setError(enquiryFragment.getResources().getString(R.string.text_required));
            enquiryFragment.commentInput.requestFocus();

            Toast.makeText(enquiryFragment.getActivity(), enquiryFragment.getResources().getString(R.string.text_required), Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(enquiryFragment.dateInput.getText().toString().trim())) {
            enquiryFragment.dateInput.setError(enquiryFragment.getResources().getString(R.string.select_date_msg));
            enquiryFragment.dateInput.requestFocus();

            Toast.makeText(enquiryFragment.getActivity(), enquiryFragment.getResources().getString(R.string.select_date_msg), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both date fields hold dd MMM yyyy text written by DateSetListener and are converted back to
     * the yyyy-MM-dd form; the comment is sent untrimmed.
     */
    static org.json.JSONObject buildFollowUpJson(EnquiryFollowUpDialog enquiryFollowUpDialog) throws JSONException {
        String purchasingDateFor = AppUtils.reformatDate(enquiryFollowUpDialog.dateInput.getText().toString(), "dd MMM yyyy", "yyyy-MM-dd");
        String purchasingDate = AppUtils.reformatDate(enquiryFollowUpDialog.expectedDateInput.getText().toString(), "dd MMM yyyy", "yyyy-MM-dd");
        org.json.JSONObject jsonObj = new JSONObject();

        jsonObj.put("enquiry_id", enquiryFollowUpDialog.enquiryId);
        jsonObj.put("comment", enquiryFollowUpDialog.commentInput.getText().toString());
        jsonObj.put("date", purchasingDateFor);
        jsonObj.put("expectedPurchasingDate", purchasingDate);
        return jsonObj;
    }

    public interface FollowUpListener {
        void onFollowUpAdded(ArrayList<FollowupModel> followups);
    }

    /**
     * An inner class, so it reaches the dialog's fields and resources; its untyped AsyncTask
     * passes the ApiResponseModel back as Object.
     */
    private final class SaveFollowUpTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            // Created on the first save and reused on later ones.
            if (EnquiryFollowUpDialog.this.loadingDialog == null) {
                EnquiryFollowUpDialog.this.loadingDialog = new LoadingDialog(EnquiryFollowUpDialog.this.getActivity());
            }
            EnquiryFollowUpDialog.this.loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String token = AppUtils.getAuthToken("customertoken");
            HttpURLConnection conn = null;
            ApiResponseModel responseModel = new ApiResponseModel();

            try {
                JSONObject leadJsonObj = buildFollowUpJson(EnquiryFollowUpDialog.this);
                String url = "https://www.backend.example/rest/V1/enquiry/follow-up";
                String mimeType = "application/json; charset=UTF-8";
                // The request body is built by AppUtils.toQueryString from the fields of the JSON
                // object.
                String requestData = AppUtils.toQueryString(leadJsonObj);
                conn = AppUtils.openHttpConnection("POST", url, token, mimeType, requestData);
                responseModel.statusCode = conn.getResponseCode();
                // Only a 200 reply is read from the input stream; every other status is read from
                // the error stream, so error bodies still reach onPostExecute for parsing.
                responseModel.message = AppUtils.readStreamToString(conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream()
                        : conn.getErrorStream());

            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                // Timeouts are mapped to 504 so onPostExecute can recognise them and show the
                // timeout toast.
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = getResources().getString(R.string.connection_timeout);

            } catch (JSONException | IOException e) {
                e.printStackTrace();
                // String.valueOf turns a null exception message into the text "null", which
                // JSONTokener parses as JSONObject.NULL, neither object nor array, so
                // onPostExecute shows the generic bad-request toast.
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (conn != null) {
                    // Runs in finally so the connection is released on success and on each caught
                    // failure.
                    conn.disconnect();
                }
            }
            return responseModel;
        }

        @Override
        protected void onPostExecute(Object o) {
            ApiResponseModel responseModel = (ApiResponseModel) o;
            super.onPostExecute(responseModel);
            // Only the loading indicator closes here; the dialog stays open until setLoading is
            // called.
            loadingDialog.dismiss();

            if (responseModel != null) {

                Object json;
                try {
                    // Except on a 401, the parse runs before any status check. A message that fails
                    // to parse therefore skips all of them and ends at the generic bad-request toast
                    // below.
                    json = responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(responseModel.message).nextValue();
                    // Not reached for a timeout whose message fails to parse as JSON; that case
                    // ends at the generic toast.
                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // A 401 returns with no toast, having only closed the loading indicator.
                    if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {

                        return;
                    }
                    if (json instanceof org.json.JSONObject) {
                        JSONObject object = new JSONObject(responseModel.message);
                        // A reply object without a "message" key throws here and falls to the
                        // generic toast after the catch.
                        String msg = object.getString("message");

                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                        return;

                    } else if (json instanceof JSONArray) {
                        // Only the first array element is parsed; an empty array makes
                        // getJSONObject(0) throw, which leads to the generic toast.
                        JSONObject object = new JSONArray(responseModel.message).getJSONObject(0);
                        JsonHelper<EnquiryDetailModel> parser = new JsonHelper<>();
                        EnquiryDetailModel enquiryDetailModel = parser.fromJson(object.toString(), EnquiryDetailModel.class);
                        if (enquiryDetailModel.getStatus() == 1) {
                            followUpListener.onFollowUpAdded(enquiryDetailModel.getFollowUp());
                        }
                        // The server's message is shown whatever the status, so a status other
                        // than 1 is reported but adds no follow-ups.
                        Toast.makeText(context, enquiryDetailModel.getMessage() + "", Toast.LENGTH_SHORT).show();
                        return;

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e) {
                    // A JSONException from any step above leaves the try and falls through to the
                    // generic toast below.
                    e.printStackTrace();
                }

            } else if (responseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }

}

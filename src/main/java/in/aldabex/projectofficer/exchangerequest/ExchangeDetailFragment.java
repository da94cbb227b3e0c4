/*
 * Fetches one exchange request over HTTP and fills a detail screen with its text fields and five
 * photos. newInstance stores the id in the arguments, and onViewCreated reads it back, binds every
 * view and, when a network is available, starts ExchangeDetailTask. The task shows the loading
 * dialog and runs the GET off the main thread with the stored customer token. Back on the main
 * thread, it picks a branch from the status code and from whether the body is a JSON object or
 * array. The context field, set in onAttach and cleared in onDetach, is the shared flag that stops
 * the task from touching the UI after the fragment leaves.
 */
package in.aldabex.projectofficer.exchangerequest;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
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

/**
 * Shows one exchange request, loaded by its id from the detail endpoint beside the list's. Element
 * 0 of the reply is an ExchangeRequestDetailModel (status, message and the request's fields).
 */
public class ExchangeDetailFragment extends Fragment {

    private Context context;
    private View rootView;
    private DrawerLayout drawerLayout;
    private LoadingDialog loadingDialog;
    /**
     * Defaults to the empty string, so a missing argument still reaches the task and goes into the
     * request path.
     */
    private String exchangeId = "";
    /**
     * Looked up once in onViewCreated and written only by showDetail, so each view keeps its
     * layout text until a usable value arrives.
     */
    private TextView exchangeIdText, statusText, timerText, customerNameText, customerAddressText, customerContactText,
            molAnmolNameText, molAnmolMobileText, molAnmolStatusText, brandText, modelText, yearText, hoursText,
            tyreConditionText, accidentalText, expectedPriceText, quotedPriceText, quotedRangeText, poStatusText;
    private ImageView frontImage, rightImage, backImage, leftImage, rcImage;

    public ExchangeDetailFragment() {
    }

    /**
     * The id goes under "exchange_id", which onViewCreated reads back.
     */
    public static ExchangeDetailFragment newInstance(String exchangeId) {
        Bundle args = new Bundle();
        args.putString("exchange_id", exchangeId);
        ExchangeDetailFragment fragment = new ExchangeDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the background task can tell, when it finishes, whether the fragment is still
        // attached; onDetach sets it back to null.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exchange_detail, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Taken from the host activity rather than from this fragment's view, because it anchors
        // the error snackbar and the session-expired snackbar.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loadingDialog = new LoadingDialog(getActivity());
        Bundle args = getArguments();
        if (args != null) {
            exchangeId = args.getString("exchange_id", "");
        }
        exchangeIdText = view.findViewById(R.id.exchangeIdValueTextView);
        statusText = view.findViewById(R.id.statusValueTextView);
        timerText = view.findViewById(R.id.timerValue);
        customerNameText = view.findViewById(R.id.customerNameValueTextView);
        customerAddressText = view.findViewById(R.id.customerAddressValueTextView);
        customerContactText = view.findViewById(R.id.customerContactValueTextView);
        molAnmolNameText = view.findViewById(R.id.molAnmolNameValueTextView);
        molAnmolMobileText = view.findViewById(R.id.molAnmolMobileValueTextView);
        molAnmolStatusText = view.findViewById(R.id.molAnmolStatusValueTextView);
        brandText = view.findViewById(R.id.brandValueTextView);
        modelText = view.findViewById(R.id.modelValueTextView);
        yearText = view.findViewById(R.id.yearValueTextView);
        hoursText = view.findViewById(R.id.hourValueTextView);
        tyreConditionText = view.findViewById(R.id.tyreConditionValueTextView);
        accidentalText = view.findViewById(R.id.accidentalValueTextView);
        expectedPriceText = view.findViewById(R.id.expectedPriceValueTextView);
        quotedPriceText = view.findViewById(R.id.quotedPriceValueTextView);
        quotedRangeText = view.findViewById(R.id.quotedRangeValueTextView);
        poStatusText = view.findViewById(R.id.poStatusValueTextView);
        frontImage = view.findViewById(R.id.frontImageView);
        rightImage = view.findViewById(R.id.rightImageView);
        backImage = view.findViewById(R.id.backImageView);
        leftImage = view.findViewById(R.id.leftImageView);
        rcImage = view.findViewById(R.id.rcImageView);

        // Without a network the task never runs, so only a toast appears and every view keeps its
        // layout text.
        if (AppUtils.isNetworkAvailable()) {
            new ExchangeDetailTask(exchangeId).execute();
        } else {
            AppUtils.showToast(context, context.getString(R.string.internet_check));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onPostExecute checks for this null and skips all UI work when the reply arrives after
        // detach.
        context = null;
    }

    /**
     * Sets the text when the value is not null, empty or the literal "null"; otherwise leaves the
     * layout's text.
     */
    private void showValue(TextView textView, String value) {
        if (value != null && !"".equals(value) && !"null".equalsIgnoreCase(value)) {
            textView.setText(value);
        }
    }

    private void showImage(ImageView imageView, String url) {
        if (url != null && !"".equals(url) && !"null".equalsIgnoreCase(url)) {
            // The placeholder shows while the image loads and stays if the load fails; no callback
            // is attached.
            Picasso.get().load(url).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(imageView, null);
        }
    }

    private void showDetail(ExchangeRequestDetailModel detail) {
        showValue(exchangeIdText, detail.getExchange_id());
        showValue(statusText, detail.getExchange_status_str());
        showValue(timerText, detail.getLeft_time());
        showValue(customerNameText, detail.getCustomer_name());
        showValue(customerAddressText, detail.getCustomer_address());
        showValue(customerContactText, detail.getCustomer_contact_no());
        showValue(molAnmolNameText, detail.getMol_anmol_name());
        showValue(molAnmolMobileText, detail.getMol_anmol_mobile_no());
        showValue(molAnmolStatusText, detail.getCustomer_mol_anmol_status_str());
        showValue(brandText, detail.getTractor_make());
        showValue(modelText, detail.getTractor_model());
        showValue(yearText, detail.getManufacturer_year());
        showValue(hoursText, detail.getHours());
        showValue(tyreConditionText, detail.getTyre_condition());
        showValue(accidentalText, detail.getIs_accidental());
        showValue(expectedPriceText, detail.getCustomer_expected_price());
        showValue(quotedPriceText, detail.getQuoted_price());
        // The range is built by concatenation, so the string is never null or empty and always
        // passes showValue. For example, a min of 50000 and a max of 60000 show as "50000 -
        // 60000".
        showValue(quotedRangeText, detail.getQuoted_price_min() + " - " + detail.getQuoted_price_max());
        showValue(poStatusText, detail.getCustomer_po_status_str());
        showImage(frontImage, detail.getFront_image());
        showImage(rightImage, detail.getRight_image());
        showImage(backImage, detail.getBack_image());
        showImage(leftImage, detail.getLeft_image());
        showImage(rcImage, detail.getRc_image());
    }

    /**
     * An inner, non-static class that reads the fragment's loadingDialog, context and
     * drawerLayout, so it must only be started after onViewCreated has set them. The id is copied
     * at construction, so a running request keeps its own value.
     */
    private final class ExchangeDetailTask extends AsyncTask<Void, Void, ApiResponseModel> {
        private String exchangeId;

        ExchangeDetailTask(String exchangeId) {
            this.exchangeId = exchangeId;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground. onPostExecute dismisses the dialog
            // first on every path, including the detached one.
            loadingDialog.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... voids) {
            String url = "https://www.shop.example/rest/V1/vendor/tractor-exchange-detail/" + exchangeId;
            String token = AppUtils.getAuthToken("customertoken");
            ApiResponseModel apiResponse = new ApiResponseModel();
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = AppUtils.openHttpConnection("GET", url, token, "application/json; charset=UTF-8", null);
                apiResponse.statusCode = urlConnection.getResponseCode();
                // Only a 200 reads the normal stream. Any other code reads the error stream, so a
                // 401 or 500 still carries the server's error body as the message.
                apiResponse.message = AppUtils.readStreamToString((urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) ? urlConnection.getInputStream() : urlConnection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                // A timeout is recorded as 504 with a local text, which onPostExecute recognises
                // without trying to parse it as JSON.
                apiResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponse.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                apiResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                // Other I/O failures become 400. String.valueOf turns a null exception message
                // into the text "null".
                apiResponse.message = String.valueOf(e.getMessage());
            } finally {
                if (urlConnection != null) {
                    // Disconnecting in finally releases the connection on success and on both
                    // failure branches.
                    urlConnection.disconnect();
                }
            }
            return apiResponse;
        }

        @Override
        protected void onPostExecute(ApiResponseModel resp) {
            super.onPostExecute(resp);
            loadingDialog.dismiss();
            // The dismiss comes before this check so the dialog never stays up. Once the fragment
            // has detached, nothing else touches the UI.
            if (context == null) {
                return;
            }
            if (resp != null) {
                try {
                    // Bodies for 504 and 401 are not parsed, since the 504 message is plain local
                    // text. For any other code, nextValue returns a JSONObject for a leading
                    // brace, a JSONArray for a leading bracket and some other value otherwise;
                    // malformed text throws JSONException.
                    Object json = (resp.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || resp.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? null : new JSONTokener(resp.message).nextValue();
                    if (resp.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (resp.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }
                    // An object reply is treated as a server error message, and its "message" is
                    // shown both as a snackbar and as a toast. A missing key throws and ends at
                    // the generic error toast below.
                    if (json instanceof JSONObject) {
                        String mesg = new JSONObject(resp.message).getString("message");
                        Snackbar.make(drawerLayout, mesg, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, mesg, Toast.LENGTH_LONG).show();
                        return;
                    } else if (json instanceof JSONArray) {
                        // The body is parsed again as an array and only element 0 is read. An
                        // empty array throws JSONException and ends at the generic error toast.
                        JSONObject jsonObject = new JSONArray(resp.message).getJSONObject(0);
                        ExchangeRequestDetailModel detail = JsonHelper.fromJson(jsonObject.toString(), ExchangeRequestDetailModel.class);
                        // A status of 1 fills the views. Any other status shows the reply's own
                        // message and leaves the layout text in place.
                        if (detail.getStatus() == 1) {
                            showDetail(detail);
                        } else {
                            AppUtils.showToast(context, detail.getMessage());
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached when resp is null, when parsing failed, or when the body parsed to neither
            // an object nor an array.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }
}

/*
 * Shows a read-only installation certificate for one service request, built from a server
 * response. onCreateView reads the service id and coordinates from the arguments, binds the text
 * fields, switches and image views, and locks them all against user input. onViewCreated then
 * starts LoadJobCardTask if the network is available. The task runs an authenticated GET on a
 * worker thread, then parses the body on the UI thread and fills the locked views. The context
 * field is set in onAttach and cleared in onDetach, and the task checks it so that a response
 * arriving after the fragment has left its activity touches nothing.
 */
package in.aldabex.projectofficer.certificateScreens;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import android.support.v7.content.res.AppCompatResources;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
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

/**
 * Fragment holding one certificate screen; its views are filled once per onViewCreated by a single
 * LoadJobCardTask and are never edited by the user.
 */
public class TractorInstallationCertificateFragment extends Fragment {
    private static final String TAG = "e";
    private View rootView;
    Context context;
    /**
     * Starts as "0" but is always overwritten in onCreateView: with arguments that lack the key it
     * becomes "" rather than "0", and that value is appended straight to the request URL.
     */
    private String serviceId = "0";
    /**
     * Copied from the arguments with 0 as the default for each; the request and the view filling
     * in this class do not read them.
     */
    private double latitude = 0, longitude = 0;
    /**
     * Taken from the host activity, not from this fragment's layout, and used as the anchor for
     * the server-message and session-expired snackbars.
     */
    DrawerLayout drawerLayout;
    /**
     * Created in onCreateView, shown in onPreExecute and dismissed first thing in onPostExecute,
     * so it closes whatever the outcome.
     */
    LoadingDialog loadingDialog;
    private Button saveButton;
    /**
     * Filled from the first job card in the response, but only for values that are neither null
     * nor the text "null"; all are disabled so the screen is view-only.
     */
    EditText customerNameEditText, modelEditText, tractorNoEditText, engineNoEditText, chassisNoEditText, fipNoEditText;
    EditText tyreMakeNoEditText, alternatorMakeNoEditText, frontLEditText, frontREditText, batteryMakeNoEditText, rearLEditText, rearREditText;
    /**
     * Switch n is driven by the server's option_n string; clicks are disabled so only code can
     * change their checked state.
     */
    Switch optionSwitch1, optionSwitch2, optionSwitch3, optionSwitch4, optionSwitch5, optionSwitch6, optionSwitch7, optionSwitch8, optionSwitch9, optionSwitch10, optionSwitch11, optionSwitch12, optionSwitch13, optionSwitch14, optionSwitch15, optionSwitch16, optionSwitch17, optionSwitch18, optionSwitch19, optionSwitch20, optionSwitch21, optionSwitch22;
    /**
     * Loaded by Picasso from the image_first, image_second, signed_do and rto_receipt URLs
     * respectively, in that order of declaration.
     */
    ImageView firstImageView, secondImageView, signedDocImageView, rtoReceiptImageView;
    /**
     * Starts as an empty model and is replaced by the parsed first array element; onPostExecute
     * checks the replacement for null before use.
     */
    InstallationJobCardDetailModel jobCardDetail = new InstallationJobCardDetailModel();
    /**
     * Hidden as soon as the layout is inflated and not shown again by this class.
     */
    private ConstraintLayout statusLayout;

    /**
     * @param args Bundle
     * @return new instance of this Fragment with Bundle parameters
     */
    public static TractorInstallationCertificateFragment newInstance(Bundle args) {
        TractorInstallationCertificateFragment tractorInstallationCertificateFragment = new TractorInstallationCertificateFragment();
        tractorInstallationCertificateFragment.setArguments(args);

        return tractorInstallationCertificateFragment;
    }

    /**
     * Binds every view and locks it before returning, so by the time onViewCreated starts the
     * task, all fields the task writes to already exist.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it twice.
        this.rootView = inflater.inflate(R.layout.fragment_tractor_installation_certificate, container, false);

        Bundle arguments = getArguments();
        // Without arguments all three values fall back to zero, so the request would go out for
        // service id "0".
        if (arguments != null) {
            this.serviceId = arguments.getString("serviceId", "");
            this.latitude = arguments.getDouble("latitude", 0);
            this.longitude = arguments.getDouble("longitude", 0);
        } else {
            this.serviceId = "0";
            this.latitude = 0;
            this.longitude = 0;
        }

        // Requires the host activity's layout to contain R.id.drawerLayout; it is looked up here,
        // once, and reused for every snackbar in the task.
        this.drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        this.loadingDialog = new LoadingDialog(getActivity());

        this.customerNameEditText = rootView.findViewById(R.id.customerName);
        this.modelEditText = rootView.findViewById(R.id.tractorModelEditText);
        this.tractorNoEditText = rootView.findViewById(R.id.tractorNoEditText);
        this.engineNoEditText = rootView.findViewById(R.id.engineNoEditText);
        this.chassisNoEditText = rootView.findViewById(R.id.chasisNoEditText);
        this.fipNoEditText = rootView.findViewById(R.id.fipNoEditText);

        this.tyreMakeNoEditText = rootView.findViewById(R.id.tyreMakeNoEditText);
        this.alternatorMakeNoEditText = rootView.findViewById(R.id.alternateMakeNoEditText);
        this.frontLEditText = rootView.findViewById(R.id.frontLEditText);
        this.frontREditText = rootView.findViewById(R.id.frontREditText);
        this.batteryMakeNoEditText = rootView.findViewById(R.id.batteryMakeNoEditText);
        this.rearLEditText = rootView.findViewById(R.id.rearLEditText);
        this.rearREditText = rootView.findViewById(R.id.rearREditText);

        this.optionSwitch1 = rootView.findViewById(R.id.optionValue1);
        this.optionSwitch2 = rootView.findViewById(R.id.optionValue2);
        this.optionSwitch3 = rootView.findViewById(R.id.optionValue3);
        this.optionSwitch4 = rootView.findViewById(R.id.optionValue4);
        this.optionSwitch5 = rootView.findViewById(R.id.optionValue5);
        this.optionSwitch6 = rootView.findViewById(R.id.optionValue6);
        this.optionSwitch7 = rootView.findViewById(R.id.optionValue7);
        this.optionSwitch8 = rootView.findViewById(R.id.optionValue8);
        this.optionSwitch9 = rootView.findViewById(R.id.optionValue9);
        this.optionSwitch10 = rootView.findViewById(R.id.optionValue10);
        this.optionSwitch11 = rootView.findViewById(R.id.optionValue11);
        this.optionSwitch12 = rootView.findViewById(R.id.optionValue12);
        this.optionSwitch13 = rootView.findViewById(R.id.optionValue13);
        this.optionSwitch14 = rootView.findViewById(R.id.optionValue14);
        this.optionSwitch15 = rootView.findViewById(R.id.optionValue15);
        this.optionSwitch16 = rootView.findViewById(R.id.optionValue16);
        this.optionSwitch17 = rootView.findViewById(R.id.optionValue17);
        this.optionSwitch18 = rootView.findViewById(R.id.optionValue18);
        this.optionSwitch19 = rootView.findViewById(R.id.optionValue19);
        this.optionSwitch20 = rootView.findViewById(R.id.optionValue20);
        this.optionSwitch21 = rootView.findViewById(R.id.optionValue21);
        this.optionSwitch22 = rootView.findViewById(R.id.optionValue22);

        this.firstImageView = rootView.findViewById(R.id.image1);
        this.secondImageView = rootView.findViewById(R.id.image2);
        this.signedDocImageView = rootView.findViewById(R.id.image3);
        this.rtoReceiptImageView = rootView.findViewById(R.id.image4);

        this.saveButton = rootView.findViewById(R.id.saveButton);

        statusLayout = rootView.findViewById(R.id.statusConstraintLayout);
        statusLayout.setVisibility(View.GONE);

        // Disabling instead of making the fields read-only also greys them out and blocks focus,
        // which matches a certificate that is only displayed.
        customerNameEditText.setEnabled(false);
        modelEditText.setEnabled(false);
        tractorNoEditText.setEnabled(false);
        engineNoEditText.setEnabled(false);
        chassisNoEditText.setEnabled(false);
        fipNoEditText.setEnabled(false);

        tyreMakeNoEditText.setEnabled(false);
        alternatorMakeNoEditText.setEnabled(false);
        frontLEditText.setEnabled(false);
        frontREditText.setEnabled(false);
        batteryMakeNoEditText.setEnabled(false);
        rearLEditText.setEnabled(false);
        rearREditText.setEnabled(false);

        // setClickable(false) only blocks touches; setChecked in onPostExecute still changes the
        // state, which is how the server values reach the switches.
        optionSwitch1.setClickable(false);
        optionSwitch2.setClickable(false);
        optionSwitch3.setClickable(false);
        optionSwitch4.setClickable(false);
        optionSwitch5.setClickable(false);
        optionSwitch6.setClickable(false);
        optionSwitch7.setClickable(false);
        optionSwitch8.setClickable(false);
        optionSwitch9.setClickable(false);
        optionSwitch10.setClickable(false);
        optionSwitch11.setClickable(false);
        optionSwitch12.setClickable(false);
        optionSwitch13.setClickable(false);
        optionSwitch14.setClickable(false);
        optionSwitch15.setClickable(false);
        optionSwitch16.setClickable(false);
        optionSwitch17.setClickable(false);
        optionSwitch18.setClickable(false);
        optionSwitch19.setClickable(false);
        optionSwitch20.setClickable(false);
        optionSwitch21.setClickable(false);
        optionSwitch22.setClickable(false);

        return rootView;
    }

    /**
     * Keeps the attached context so onPostExecute can build toasts and resources after the
     * background work, even though getActivity might be used elsewhere.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The task is started only after the view exists, because its onPostExecute writes to
        // views bound in onCreateView; with no network a toast is shown and every field stays
        // empty.
        if (AppUtils.isNetworkAvailable()) {
            // call AsynTask to perform network operation on separate thread
            new LoadJobCardTask(serviceId).execute();
        } else {
            Toast.makeText(context, context.getString(R.string.internet_check), Toast.LENGTH_SHORT).show();
        }
    }

    // class to load Job Card details using async task in separate thread
    private final class LoadJobCardTask extends AsyncTask<Void, Void, ApiResponseModel> {

        /**
         * A copy of the id taken at construction, so the URL uses the value the fragment had when
         * the task was started.
         */
        private String serviceId;

        public LoadJobCardTask(String serviceId) {
            this.serviceId = serviceId;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible for the whole
            // network call.
            loadingDialog.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Void... voids) {
            // The only step off the UI thread; it does network I/O only and touches no views,
            // leaving all parsing and view updates to onPostExecute.
            return loadJobCardDetail();
        }

        @Override
        protected void onPostExecute(ApiResponseModel result) {
            // Runs on the UI thread with the model returned by loadJobCardDetail, so view updates
            // here are allowed.
            super.onPostExecute(result);

            // The dialog is dismissed before the context check so it never stays on screen when
            // the fragment has already been detached.
            loadingDialog.dismiss();
            // onDetach clears context; returning here stops a late response from writing to views
            // or building toasts for a fragment that has left its activity.
            if (context == null) {
                return;
            }

            if (result != null) {

                // Any JSONException raised while tokenizing or reading fields, including in the
                // nested getString and getJSONObject calls, lands in the single catch below and
                // shows the bad-request toast.
                try {
                    // A 504 or 401 body is not parsed, so those are handled whatever the body is.
                    Object json = (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? JSONObject.NULL : new JSONTokener(result.message).nextValue();

                    // The status code is tested before the JSON shape. A timeout or an expired
                    // session therefore wins over whatever body came back.
                    if (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // The same "customertoken" key is used to read the auth token in
                        // loadJobCardDetail, so an expired session here refers to that token.
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    } else if (json instanceof JSONObject) {
                        // An object-shaped body is treated as a server message; if it has no
                        // "message" key, getString throws and the catch shows the bad-request
                        // toast instead.
                        JSONObject object = new JSONObject(result.message);
                        String message = object.getString("message");
                        // The message is shown twice, as a short snackbar on the drawer layout and
                        // as a long toast.
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        JSONArray array = new JSONArray(result.message);
                        // Only the first element is used; an empty array makes getJSONObject(0)
                        // throw, which ends in the bad-request toast.
                        JSONObject object = array.getJSONObject(0);

                        // Maps the first element onto the model by converting it back to a string
                        // first; a null result is handled by the else branch that shows the
                        // bad-request toast.
                        jobCardDetail = new JsonHelper<InstallationJobCardDetailModel>().fromJson(object.toString(), InstallationJobCardDetailModel.class);
                        if (jobCardDetail != null) {
                            // A status of 0 means the server only sent a message to show; any
                            // other status fills the whole screen from the model.
                            int status = jobCardDetail.getStatus();
                            String message = jobCardDetail.getMessage();
                            if (status == 0) {
                                // Uses getActivity rather than the saved context; context was
                                // checked above, not the activity.
                                AppUtils.showToast(getActivity(), message);
                            } else {
                                String customerName = jobCardDetail.getCustomer_name(), model = jobCardDetail.getModel(), serialNo = jobCardDetail.getSerial_number();
                                String engineNo = jobCardDetail.getEngine_number(), chasisNo = jobCardDetail.getChassis_number(), fipNo = jobCardDetail.getFip_no();
                                String tyreMakeNo = jobCardDetail.getTyre_make_n_no(), alternatorMakeNo = jobCardDetail.getAlternator_make_and_no();
                                String frontL = jobCardDetail.getFront_l(), frontR = jobCardDetail.getFront_r(), batteryMakeNo = jobCardDetail.getBattery_make_and_no();
                                String rearL = jobCardDetail.getRear_l(), rearR = jobCardDetail.getRear_r();

                                // Each field is written only when its value is neither null nor
                                // the literal text "null", so a missing value leaves the field
                                // with its layout text instead of showing the word null; for
                                // example serial_number "null" leaves tractorNoEditText unchanged.
                                if (customerName != null && !"null".equals(customerName))
                                    customerNameEditText.setText(customerName);
                                if (model != null && !"null".equals(model))
                                    modelEditText.setText(model);
                                // The serial number fills the tractor number field; the layout id
                                // and the JSON field name differ.
                                if (serialNo != null && !"null".equals(serialNo))
                                    tractorNoEditText.setText(serialNo);
                                if (engineNo != null && !"null".equals(engineNo))
                                    engineNoEditText.setText(engineNo);
                                if (chasisNo != null && !"null".equals(chasisNo))
                                    chassisNoEditText.setText(chasisNo);
                                if (fipNo != null && !"null".equals(fipNo))
                                    fipNoEditText.setText(fipNo);
                                if (tyreMakeNo != null && !"null".equals(tyreMakeNo))
                                    tyreMakeNoEditText.setText(tyreMakeNo);
                                if (alternatorMakeNo != null && !"null".equals(alternatorMakeNo))
                                    alternatorMakeNoEditText.setText(alternatorMakeNo);
                                if (frontL != null && !"null".equals(frontL))
                                    frontLEditText.setText(frontL);
                                if (frontR != null && !"null".equals(frontR))
                                    frontREditText.setText(frontR);
                                if (batteryMakeNo != null && !"null".equals(batteryMakeNo))
                                    batteryMakeNoEditText.setText(batteryMakeNo);
                                if (rearL != null && !"null".equals(rearL))
                                    rearLEditText.setText(rearL);
                                if (rearR != null && !"null".equals(rearR))
                                    rearREditText.setText(rearR);

                                // The literal-first equalsIgnoreCase calls do not throw on null,
                                // so the order of the three tests is free; together they skip
                                // empty, null and "null" (in any case) URLs, leaving the view's
                                // layout image in place.
                                if (!"".equalsIgnoreCase(jobCardDetail.getImage_first()) && !"null".equalsIgnoreCase(jobCardDetail.getImage_first()) && jobCardDetail.getImage_first() != null) {

                                    String url = jobCardDetail.getImage_first();

                                    // Both Picasso caches are bypassed so a file replaced on the
                                    // server under the same URL is fetched again; the camera icon
                                    // shows while loading and the placeholder drawable replaces it
                                    // on failure, with no callback passed.
                                    Picasso.get()
                                            .load(url)
                                            .placeholder(AppCompatResources.getDrawable(context, R.drawable.camera_icon))
                                            .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                            .memoryPolicy( MemoryPolicy.NO_CACHE)
                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                            .into(firstImageView, null);
                                }


                                // Same rule and same loading options as the first image, applied
                                // to the second image view.
                                if (!"".equalsIgnoreCase(jobCardDetail.getImage_second()) && !"null".equalsIgnoreCase(jobCardDetail.getImage_second()) && jobCardDetail.getImage_second() != null) {

                                    String url = jobCardDetail.getImage_second();

                                    Picasso.get()
                                            .load(url)
                                            .placeholder(AppCompatResources.getDrawable(context, R.drawable.camera_icon))
                                            .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                            .memoryPolicy( MemoryPolicy.NO_CACHE)
                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                            .into(secondImageView, null);
                                }


                                // Same rule and loading options, for the signed document image
                                // view.
                                if (!"".equalsIgnoreCase(jobCardDetail.getSigned_do()) && !"null".equalsIgnoreCase(jobCardDetail.getSigned_do()) && jobCardDetail.getSigned_do() != null) {

                                    String url = jobCardDetail.getSigned_do();

                                    Picasso.get()
                                            .load(url)
                                            .placeholder(AppCompatResources.getDrawable(context, R.drawable.camera_icon))
                                            .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                            .memoryPolicy( MemoryPolicy.NO_CACHE)
                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                            .into(signedDocImageView, null);
                                }

                                // Same rule and loading options, for the RTO receipt image view.
                                if (!"".equalsIgnoreCase(jobCardDetail.getRto_receipt()) && !"null".equalsIgnoreCase(jobCardDetail.getRto_receipt()) && jobCardDetail.getRto_receipt() != null) {

                                    String url = jobCardDetail.getRto_receipt();

                                    Picasso.get()
                                            .load(url)
                                            .placeholder(AppCompatResources.getDrawable(context, R.drawable.camera_icon))
                                            .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                                            .memoryPolicy( MemoryPolicy.NO_CACHE)
                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                            .into(rtoReceiptImageView, null);
                                }

                                // Each option string maps "0" to unchecked and "1" to checked; any
                                // other value, including null or "", leaves the switch in its
                                // layout state, so for example option_1 "2" changes nothing.
                                if("0".equals(jobCardDetail.getOption_1()))
                                    optionSwitch1.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_1()))
                                    optionSwitch1.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_2()))
                                    optionSwitch2.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_2()))
                                    optionSwitch2.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_3()))
                                    optionSwitch3.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_3()))
                                    optionSwitch3.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_4()))
                                    optionSwitch4.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_4()))
                                    optionSwitch4.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_5()))
                                    optionSwitch5.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_5()))
                                    optionSwitch5.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_6()))
                                    optionSwitch6.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_6()))
                                    optionSwitch6.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_7()))
                                    optionSwitch7.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_7()))
                                    optionSwitch7.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_8()))
                                    optionSwitch8.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_8()))
                                    optionSwitch8.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_9()))
                                    optionSwitch9.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_9()))
                                    optionSwitch9.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_10()))
                                    optionSwitch10.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_10()))
                                    optionSwitch10.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_11()))
                                    optionSwitch11.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_11()))
                                    optionSwitch11.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_12()))
                                    optionSwitch12.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_12()))
                                    optionSwitch12.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_13()))
                                    optionSwitch13.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_13()))
                                    optionSwitch13.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_14()))
                                    optionSwitch14.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_14()))
                                    optionSwitch14.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_15()))
                                    optionSwitch15.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_15()))
                                    optionSwitch15.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_16()))
                                    optionSwitch16.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_16()))
                                    optionSwitch16.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_17()))
                                    optionSwitch17.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_17()))
                                    optionSwitch17.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_18()))
                                    optionSwitch18.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_18()))
                                    optionSwitch18.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_19()))
                                    optionSwitch19.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_19()))
                                    optionSwitch19.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_20()))
                                    optionSwitch20.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_20()))
                                    optionSwitch20.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_21()))
                                    optionSwitch21.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_21()))
                                    optionSwitch21.setChecked(true);

                                if("0".equals(jobCardDetail.getOption_22()))
                                    optionSwitch22.setChecked(false);
                                else if("1".equals(jobCardDetail.getOption_22()))
                                    optionSwitch22.setChecked(true);

                            }
                        } else {
                            // Reached when the JSON helper returns null for the first array
                            // element.
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // response is neither a JSON object nor a JSON array
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Covers a malformed body, an empty array, and an object without a "message"
                    // key.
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

        /**
         * Always returns a model, never null: success and each failure path fill statusCode and
         * message so that onPostExecute can branch on the status code alone.
         */
        private ApiResponseModel loadJobCardDetail() {
            // The service id is appended without encoding, so an empty id yields a URL ending in a
            // slash.
            String url = "https://api.installations.example/rest/V1/service-request-installation/" + serviceId;
            // The token is read on the worker thread just before the request, so it reflects the
            // value stored when the task runs.
            String auth = AppUtils.getAuthToken("customertoken");
            ApiResponseModel apiResponseModel = new ApiResponseModel();
            HttpURLConnection connection = null;
            try {

                connection = AppUtils.openHttpConnection("GET", url, auth, "application/json; charset=UTF-8", null);

                // The status is stored before the body is read so that a later IOException still
                // leaves the real code unless the catch below overwrites it.
                apiResponseModel.statusCode = connection.getResponseCode();
                InputStream is;
                // Only exactly 200 reads the input stream; any other code, including other 2xx
                // codes, reads the error stream, because HttpURLConnection throws from
                // getInputStream for error responses.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                } else {
                    is = connection.getErrorStream();
                }
                apiResponseModel.message = AppUtils.readStreamToString(is);
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                // Both connect and read timeouts are recast as 504, which onPostExecute handles
                // before parsing and turns into the timeout toast; this catch must come before
                // IOException because both types are subclasses of it.
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);

            } catch (IOException ex) {
                ex.printStackTrace();
                // Any other I/O failure becomes 400 with the exception text as the body;
                // String.valueOf turns a null message into "null", which then parses to
                // JSONObject.NULL and ends in the bad-request toast.
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(ex.getMessage());
            } finally {
                if (connection != null) {
                    // Runs on every path, including after a timeout or other IOException, so the
                    // connection is released whatever happened; it is skipped only if opening the
                    // connection itself failed.
                    connection.disconnect();
                }
            }

            return apiResponseModel;
        }

    }

    /**
     * Clearing context here is what makes the null check in onPostExecute stop a response that
     * arrives after detach.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        this.context = null;
    }
}

/*
 * Shows an installation certificate form for one service request, prefills it from a job card
 * passed in the fragment arguments, and posts the finished checklist to a server. onCreateView
 * reads the arguments and binds the views. onViewCreated fills the read-only fields, four photo
 * slots and twenty-two checklist switches from the job card. onClick sends photo taps through the
 * camera permission and capture flow into onActivityResult, which keeps each photo as Base64 text,
 * and on save it validates the form and starts SubmitInstallationTask, which builds the JSON body
 * off the main thread and reports the reply. The captureTarget field carries the chosen slot
 * across the permission dialog and the camera activity, and context is only non-null between
 * onAttach and onDetach.
 */
package in.aldabex.projectofficer.certificateScreens;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.KeyValueSpinnerAdapter;
import in.aldabex.projectofficer.common.models.KeyValueModel;
import in.aldabex.projectofficer.serviceRequest.ServiceRequestFragment;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InstallationCertificateFragment extends Fragment implements View.OnClickListener {


    private static final String TAG = "d";
    /**
     * Serves as the activity request code for the camera intent and, through the literal 101
     * passed to requestPermissions, as the permission request code, so onActivityResult and
     * onRequestPermissionsResult both match on this value.
     */
    private final int CAMERA_REQUEST_CODE = 101;
    /**
     * Looked up in the host activity rather than in rootView; the snackbars in onPostExecute and
     * the session-expired message are attached to it.
     */
    DrawerLayout drawerLayout;
    /**
     * Shown in onPreExecute and dismissed at the start of onPostExecute, so it covers exactly the
     * time one submission runs.
     */
    LoadingDialog loadingDialog;
    /**
     * Set in onAttach and cleared in onDetach; onPostExecute uses the null value to tell that the
     * fragment left its activity while the request was running.
     */
    private Context context;
    private Button saveButton;
    private View rootView;
    private EditText customerNameEditText;
    private EditText tractorModelEditText;
    private EditText tractorNoEditText;
    private EditText engineNoEditText;
    private EditText chassisNoEditText;
    private EditText fipNoEditText;
    private EditText tyreMakeNoEditText;
    private EditText alternateMakeNoEditText;
    private EditText frontLEditText;
    private EditText frontREditText;
    private EditText batteryMakeNoEditText;
    private EditText rearLEditText;
    private EditText rearREditText;
    private ConstraintLayout statusLayout;
    private ImageView photoView1;
    private ImageView photoView2;
    private ImageView photoView3;
    private ImageView photoView4;
    private Switch optionSwitch1;
    private Switch optionSwitch2;
    private Switch optionSwitch3;
    private Switch optionSwitch4;
    private Switch optionSwitch5;
    private Switch optionSwitch6;
    private Switch optionSwitch7;
    private Switch optionSwitch8;
    private Switch optionSwitch9;
    private Switch optionSwitch10;
    private Switch optionSwitch11;
    private Switch optionSwitch12;
    private Switch optionSwitch13;
    private Switch optionSwitch14;
    private Switch optionSwitch15;
    private Switch optionSwitch16;
    private Switch optionSwitch17;
    private Switch optionSwitch18;
    private Switch optionSwitch19;
    private Switch optionSwitch20;
    private Switch optionSwitch21;
    private Switch optionSwitch22;
    private Spinner statusSpinner;
    private ArrayAdapter statusAdapter;
    /**
     * Holds only the options actually offered by the spinner; its index is what gets submitted as
     * the status.
     */
    private ArrayList<KeyValueModel> statusOptions = new ArrayList<>();
    /**
     * Photo slot (1 to 4) that the next camera result is written to; 0 means no slot has been
     * chosen yet. It is set before a permission request as well as in openCamera, so the slot
     * survives a trip through either dialog.
     */
    private int captureTarget = 0;
    /**
     * These flags record whether each slot has an image, either captured here or loaded from a URL
     * on the job card; the save validation reads the flags, not the photoData strings.
     */
    private boolean photoSet1 = false;
    private boolean photoSet2 = false;
    private boolean photoSet3 = false;
    private boolean photoSet4 = false;
    /**
     * Resource ids of the 22 checklist switches, in the same order as optionSwitch1 to
     * optionSwitch22; disableEditing and the save validation loop over this array and look each
     * switch up again in rootView.
     */
    private int[] optionSwitchIds;
    /**
     * Replaced in onCreateView by the parcelable from the arguments, which is null when that key
     * is absent; onViewCreated then skips all prefilling.
     */
    private InstallationJobCardDetailModel jobCard = new InstallationJobCardDetailModel();

    /**
     * Sent as srid. It stays "0" when the fragment has no arguments, but becomes "" when arguments
     * exist without a serviceId key, because of the default passed to getString.
     */
    private String serviceId = "0";
    /**
     * Taken from the job card id; if it is still empty or null after onViewCreated, the save
     * button is switched off.
     */
    private String jobNumber = "";
    private String pendingText = "";
    private String otpVerified = "";
    /**
     * Base64 JPEG text per slot, filled only by onActivityResult; an image that was merely shown
     * from a job card URL leaves its string empty, so submitRequest leaves that image key out.
     */
    private String photoData1 = "";
    private String photoData2 = "";
    private String photoData3 = "";
    private String photoData4 = "";

    /**
     * Read from the arguments and sent unchanged as lat and long; both are 0 when no arguments are
     * given.
     */
    private double latitude = 0;
    private double longitude = 0;

    /**
     * The framework recreates fragments through a public no-argument constructor, so data travels
     * in the arguments bundle via newInstance; the switch id table is built here so it exists
     * before any view does.
     */
    public InstallationCertificateFragment() {
        optionSwitchIds = new int[]{
                R.id.optionValue1,
                R.id.optionValue2,
                R.id.optionValue3,
                R.id.optionValue4,
                R.id.optionValue5,
                R.id.optionValue6,
                R.id.optionValue7,
                R.id.optionValue8,
                R.id.optionValue9,
                R.id.optionValue10,
                R.id.optionValue11,
                R.id.optionValue12,
                R.id.optionValue13,
                R.id.optionValue14,
                R.id.optionValue15,
                R.id.optionValue16,
                R.id.optionValue17,
                R.id.optionValue18,
                R.id.optionValue19,
                R.id.optionValue20,
                R.id.optionValue21,
                R.id.optionValue22,
        };
    }

    /**
     * Launches the system image-capture intent only when the device reports a camera and some
     * activity can handle the intent. The slot is stored just before launching, so
     * onActivityResult knows which view and string to fill; either failure shows a toast and
     * leaves captureTarget unchanged. No output location is supplied, so the result carries only a
     * small bitmap in its extras.
     */
    private void openCamera(int captureTarget) {
        if (AppUtils.hasCameraFeature(getActivity())) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                this.captureTarget = captureTarget;
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            } else {
                Toast.makeText(context, context.getString(R.string.image_save_error), Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(context, context.getString(R.string.camera_not_found), Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Callers put serviceId (String), latitude and longitude (double) and job_card_data (an
     * InstallationJobCardDetailModel parcelable) in the bundle; onCreateView reads these exact
     * keys back.
     */
    public static InstallationCertificateFragment newInstance(Bundle extras) {

        InstallationCertificateFragment f = new InstallationCertificateFragment();
        f.setArguments(extras);
        return f;
    }




    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_tractor_installation_certificate, parent, false);

        // Reads the arguments into fields and binds every view reference; listeners and values are
        // applied later in onViewCreated, which needs all of these fields to be non-null.
        Bundle data = getArguments();
        if (data != null) {
            serviceId = data.getString("serviceId", "");
            latitude = data.getDouble("latitude", 0);
            longitude = data.getDouble("longitude", 0);
            // getParcelable returns null when the key is missing, replacing the empty default
            // model; onViewCreated guards against that.
            jobCard = data.getParcelable("job_card_data");
        } else {
            serviceId = "0";
            latitude = 0;
            longitude = 0;
        }
        // Requires the host activity layout to contain drawerLayout, since snackbars and the
        // session-expired handler need a view to attach to.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loadingDialog = new LoadingDialog(getActivity());
        customerNameEditText = rootView.findViewById(R.id.customerName);
        tractorModelEditText = rootView.findViewById(R.id.tractorModelEditText);
        tractorNoEditText = rootView.findViewById(R.id.tractorNoEditText);
        engineNoEditText = rootView.findViewById(R.id.engineNoEditText);
        chassisNoEditText = rootView.findViewById(R.id.chasisNoEditText);

        fipNoEditText = rootView.findViewById(R.id.fipNoEditText);
        tyreMakeNoEditText = rootView.findViewById(R.id.tyreMakeNoEditText);
        alternateMakeNoEditText = rootView.findViewById(R.id.alternateMakeNoEditText);
        frontLEditText = rootView.findViewById(R.id.frontLEditText);
        frontREditText = rootView.findViewById(R.id.frontREditText);
        batteryMakeNoEditText = rootView.findViewById(R.id.batteryMakeNoEditText);
        rearLEditText = rootView.findViewById(R.id.rearLEditText);
        rearREditText = rootView.findViewById(R.id.rearREditText);
        optionSwitch1 = rootView.findViewById(R.id.optionValue1);
        optionSwitch2 = rootView.findViewById(R.id.optionValue2);
        optionSwitch3 = rootView.findViewById(R.id.optionValue3);
        optionSwitch4 = rootView.findViewById(R.id.optionValue4);
        optionSwitch5 = rootView.findViewById(R.id.optionValue5);
        optionSwitch6 = rootView.findViewById(R.id.optionValue6);
        optionSwitch7 = rootView.findViewById(R.id.optionValue7);
        optionSwitch8 = rootView.findViewById(R.id.optionValue8);
        optionSwitch9 = rootView.findViewById(R.id.optionValue9);
        optionSwitch10 = rootView.findViewById(R.id.optionValue10);
        optionSwitch11 = rootView.findViewById(R.id.optionValue11);
        optionSwitch12 = rootView.findViewById(R.id.optionValue12);
        optionSwitch13 = rootView.findViewById(R.id.optionValue13);
        optionSwitch14 = rootView.findViewById(R.id.optionValue14);
        optionSwitch15 = rootView.findViewById(R.id.optionValue15);
        optionSwitch16 = rootView.findViewById(R.id.optionValue16);
        optionSwitch17 = rootView.findViewById(R.id.optionValue17);
        optionSwitch18 = rootView.findViewById(R.id.optionValue18);
        optionSwitch19 = rootView.findViewById(R.id.optionValue19);
        optionSwitch20 = rootView.findViewById(R.id.optionValue20);
        optionSwitch21 = rootView.findViewById(R.id.optionValue21);
        optionSwitch22 = rootView.findViewById(R.id.optionValue22);
        photoView1 = rootView.findViewById(R.id.image1);
        photoView2 = rootView.findViewById(R.id.image2);
        photoView3 = rootView.findViewById(R.id.image3);
        photoView4 = rootView.findViewById(R.id.image4);
        saveButton = rootView.findViewById(R.id.saveButton);
        statusSpinner = rootView.findViewById(R.id.statusSpinner);
        statusLayout = rootView.findViewById(R.id.statusConstraintLayout);


        // setting the views disabled
        customerNameEditText.setEnabled(false);
        // The job card fields are display-only: submitRequest never reads these EditTexts, so the
        // request carries only status, photos, location and switch states.
        tractorModelEditText.setEnabled(false);
        tractorNoEditText.setEnabled(false);
        engineNoEditText.setEnabled(false);
        chassisNoEditText.setEnabled(false);

        fipNoEditText.setEnabled(false);
        tyreMakeNoEditText.setEnabled(false);
        alternateMakeNoEditText.setEnabled(false);
        frontLEditText.setEnabled(false);
        frontREditText.setEnabled(false);
        batteryMakeNoEditText.setEnabled(false);
        rearLEditText.setEnabled(false);
        rearREditText.setEnabled(false);
        return rootView;
    }

    /**
     * The camera result only counts when it is RESULT_OK for request 101; a cancelled capture or
     * any other request leaves the slot, its string and its flag untouched.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST_CODE) {

            // Without an output file, the camera app returns a thumbnail bitmap under the "data"
            // extra.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG quality 30 of 100 keeps the upload small. Base64 makes it about a third larger,
            // so a 3000-byte JPEG becomes 4000 characters, and Base64.DEFAULT also inserts line
            // breaks every 76 characters; the text is sent as it is.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
            String encoded = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);

            // 1-2: installation proof photos, 3: signed DO, 4: RTO receipt
            if (captureTarget == 1) {
                // Each branch stores the upload text, shows the same bitmap in its slot and sets
                // the flag that the save validation reads.
                photoData1 = encoded;
                photoView1.setImageBitmap(bitmap);
                photoSet1 = true;
                java.lang.StringBuilder append = new java.lang.StringBuilder().append("encodeUrlPicture1:");
                String str = photoData1;
                append.append(str);
            } else if (captureTarget == 2) {
                photoData2 = encoded;
                photoView2.setImageBitmap(bitmap);
                photoSet2 = true;
                StringBuilder append = new StringBuilder().append("encodeUrlPicture2:");
                String str = photoData2;
                append.append(str);
            } else if (captureTarget == 3) {
                photoData3 = encoded;
                photoView3.setImageBitmap(bitmap);
                photoSet3 = true;
                StringBuilder append = new StringBuilder().append("encodeUrlPicture3:");
                String str = photoData3;
                append.append(str);
            } else if (captureTarget == 4) {
                photoData4 = encoded;
                photoView4.setImageBitmap(bitmap);
                photoSet4 = true;
                StringBuilder append = new StringBuilder().append("encodeUrlPicture4:");
                String str = photoData4;
                append.append(str);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 101 is handled here, and all four image taps use it. The camera opens only
        // when both requested permissions, camera and storage, come back granted; any other
        // outcome shows the permission toast and the user has to tap the image again.
        switch (requestCode) {
            case CAMERA_REQUEST_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    // This reuses the captureTarget stored when the image was tapped.
                    openCamera(captureTarget);
                } else {
                    Toast.makeText(getActivity(), context.getString(R.string.permission_camera_required), Toast.LENGTH_LONG).show();
                }
                break;
            }
            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onAttach(Context context) {
        // The context is kept in a field because toasts, the spinner adapter and the image loader
        // all need it outside these callbacks.
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        saveButton.setOnClickListener(this);
        photoView1.setOnClickListener(this);
        photoView2.setOnClickListener(this);
        photoView3.setOnClickListener(this);
        photoView4.setOnClickListener(this);
        statusOptions = new ArrayList<>();

        // Three options are built but only the first two are added, so the spinner offers position
        // 0 (key "0") and position 1 (key "1"). submitRequest sends the selected position, not the
        // key, and here the two match.
        KeyValueModel status1 = new KeyValueModel();
        status1.setKey("0");
        status1.setValue(getResources().getString(R.string.open));
        KeyValueModel status2 = new KeyValueModel();
        status2.setKey("1");
        status2.setValue(getResources().getString(R.string.close));
        KeyValueModel status3 = new KeyValueModel();
        status3.setKey("2");
        status3.setValue(getResources().getString(R.string.text_cancel));


        statusOptions.add(0, status1);
        statusOptions.add(1, status2);

        statusAdapter = new KeyValueSpinnerAdapter(context, statusOptions);
        statusSpinner.setAdapter(statusAdapter);

        // With a null job card nothing is filled and jobNumber stays "", which triggers the
        // disabled save button further down.
        if (jobCard != null) {
            jobNumber = jobCard.getId();
            String customerName = jobCard.getCustomer_name();
            String modelName = jobCard.getModel();
            String serialNumber = jobCard.getSerial_number();
            String engineNumber = jobCard.getEngine_number();
            String chasisNumber = jobCard.getChassis_number();
            String fipNumber = jobCard.getFip_no();
            String tyreMake = jobCard.getTyre_make_n_no();
            String alternate = jobCard.getAlternator_make_and_no();
            String frontL = jobCard.getFront_l();
            String frontR = jobCard.getFront_r();
            String battery = jobCard.getBattery_make_and_no();
            String rearL = jobCard.getRear_l();
            String rearR = jobCard.getRear_r();
            otpVerified = jobCard.getOtp_verified();


            // These five values are set even when null; the fields after them skip both null and
            // the text "null", leaving the field empty instead of showing that word.
            customerNameEditText.setText(customerName);
            tractorModelEditText.setText(modelName);
            tractorNoEditText.setText(serialNumber);
            engineNoEditText.setText(engineNumber);
            chassisNoEditText.setText(chasisNumber);

            if (fipNumber != null && !"null".equals(fipNumber)) {
                fipNoEditText.setText(fipNumber);
            }
            if (tyreMake != null && !"null".equals(tyreMake)) {
                tyreMakeNoEditText.setText(tyreMake);
            }
            if (alternate != null && !"null".equals(alternate)) {
                alternateMakeNoEditText.setText(alternate);
            }
            if (frontL != null && !"null".equals(frontL)) {
                frontLEditText.setText(frontL);
            }
            if (frontR != null && !"null".equals(frontR)) {
                frontREditText.setText(frontR);
            }
            if (battery != null && !"null".equals(battery)) {
                batteryMakeNoEditText.setText(battery);
            }
            if (rearL != null && !"null".equals(rearL)) {
                rearLEditText.setText(rearL);
            }
            if (rearR != null && !"null".equals(rearR)) {
                rearREditText.setText(rearR);
            }


            // The null test comes last, but "".equalsIgnoreCase(null) returns false rather than
            // throwing, so a null URL still reaches it and is rejected. Both caches are bypassed,
            // so a photo replaced on the server is fetched fresh; the camera icon shows while
            // loading and the placeholder drawable if loading fails.
            if (!"".equalsIgnoreCase(jobCard.getImage_first())
                    && !"null".equalsIgnoreCase(jobCard.getImage_first())
                    && jobCard.getImage_first() != null) {
                Picasso.get()
                        .load(jobCard.getImage_first())
                        .placeholder(AppCompatResources.getDrawable(context, R.drawable.camera_icon))
                        .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(photoView1, null);

                // The slot counts as filled as soon as a URL is present, whether or not the image
                // loads; photoData1 stays empty, so the image is not sent again on save.
                photoSet1 = true;
            }
            if (!"".equalsIgnoreCase(jobCard.getImage_second())
                    && !"null".equalsIgnoreCase(jobCard.getImage_second())
                    && jobCard.getImage_second() != null) {
                Picasso.get()
                        .load(jobCard.getImage_second())
                        .placeholder(AppCompatResources.getDrawable(context, R.drawable.camera_icon))
                        .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(photoView2, null);
                // Same rule as the first slot: a URL alone marks the slot filled and nothing is
                // re-uploaded for it.
                photoSet2 = true;
            }
            if (!"".equalsIgnoreCase(jobCard.getSigned_do())
                    && !"null".equalsIgnoreCase(jobCard.getSigned_do())
                    && jobCard.getSigned_do() != null) {
                Picasso.get()
                        .load(jobCard.getSigned_do())
                        .placeholder(AppCompatResources.getDrawable(context, R.drawable.camera_icon))
                        .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(photoView3, null);
                photoSet3 = true;
            }
            if (!"".equalsIgnoreCase(jobCard.getRto_receipt())
                    && !"null".equalsIgnoreCase(jobCard.getRto_receipt())
                    && jobCard.getRto_receipt() != null) {
                Picasso.get()
                        .load(jobCard.getRto_receipt())
                        .placeholder(AppCompatResources.getDrawable(context, R.drawable.camera_icon))
                        .error(AppCompatResources.getDrawable(context, R.drawable.placeholder))
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .into(photoView4, null);
                photoSet4 = true;
            }


            // Checklist values map "1" to checked and "0" to unchecked; any other value, null
            // included, leaves the switch in its layout default.
            if ("0".equals(jobCard.getOption_1())) {
                optionSwitch1.setChecked(false);
            } else if ("1".equals(jobCard.getOption_1())) {
                optionSwitch1.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_2())) {
                optionSwitch2.setChecked(false);
            } else if ("1".equals(jobCard.getOption_2())) {
                optionSwitch2.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_3())) {
                optionSwitch3.setChecked(false);
            } else if ("1".equals(jobCard.getOption_3())) {
                optionSwitch3.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_4())) {
                optionSwitch4.setChecked(false);
            } else if ("1".equals(jobCard.getOption_4())) {
                optionSwitch4.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_5())) {
                optionSwitch5.setChecked(false);
            } else if ("1".equals(jobCard.getOption_5())) {
                optionSwitch5.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_6())) {
                optionSwitch6.setChecked(false);
            } else if ("1".equals(jobCard.getOption_6())) {
                optionSwitch6.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_7())) {
                optionSwitch7.setChecked(false);
            } else if ("1".equals(jobCard.getOption_7())) {
                optionSwitch7.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_8())) {
                optionSwitch8.setChecked(false);
            } else if ("1".equals(jobCard.getOption_8())) {
                optionSwitch8.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_9())) {
                optionSwitch9.setChecked(false);
            } else if ("1".equals(jobCard.getOption_9())) {
                optionSwitch9.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_10())) {
                optionSwitch10.setChecked(false);
            } else if ("1".equals(jobCard.getOption_10())) {
                optionSwitch10.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_11())) {
                optionSwitch11.setChecked(false);
            } else if ("1".equals(jobCard.getOption_11())) {
                optionSwitch11.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_12())) {
                optionSwitch12.setChecked(false);
            } else if ("1".equals(jobCard.getOption_12())) {
                optionSwitch12.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_13())) {
                optionSwitch13.setChecked(false);
            } else if ("1".equals(jobCard.getOption_13())) {
                optionSwitch13.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_14())) {
                optionSwitch14.setChecked(false);
            } else if ("1".equals(jobCard.getOption_14())) {
                optionSwitch14.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_15())) {
                optionSwitch15.setChecked(false);
            } else if ("1".equals(jobCard.getOption_15())) {
                optionSwitch15.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_16())) {
                optionSwitch16.setChecked(false);
            } else if ("1".equals(jobCard.getOption_16())) {
                optionSwitch16.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_17())) {
                optionSwitch17.setChecked(false);
            } else if ("1".equals(jobCard.getOption_17())) {
                optionSwitch17.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_18())) {
                optionSwitch18.setChecked(false);
            } else if ("1".equals(jobCard.getOption_18())) {
                optionSwitch18.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_19())) {
                optionSwitch19.setChecked(false);
            } else if ("1".equals(jobCard.getOption_19())) {
                optionSwitch19.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_20())) {
                optionSwitch20.setChecked(false);
            } else if ("1".equals(jobCard.getOption_20())) {
                optionSwitch20.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_21())) {
                optionSwitch21.setChecked(false);
            } else if ("1".equals(jobCard.getOption_21())) {
                optionSwitch21.setChecked(true);
            }
            if ("0".equals(jobCard.getOption_22())) {
                optionSwitch22.setChecked(false);
            } else if ("1".equals(jobCard.getOption_22())) {
                optionSwitch22.setChecked(true);
            }

            // A job card whose editable_sd is "1" is shown locked: the status picker is hidden and
            // the photos and switches stop responding, while the save button stays active.
            if ("1".equals(jobCard.getEditable_sd())) {
                disableEditing();
            }

        }
        // Without a job number the user is told once, and the save button gets the disabled
        // background and loses its click listener, so SubmitInstallationTask cannot be started
        // from this screen.
        if ("".equals(jobNumber) || jobNumber == null) {
            AppUtils.showToast(context, context.getString(R.string.unable_to_get_job_number)
            );
            saveButton.setBackground(context.getResources().getDrawable(R.drawable.button_bg_rounded_rectangle_disable));
            saveButton.setOnClickListener(null);
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clearing the field lets a task that finishes after detaching see null and skip all UI
        // work.
        context = null;
    }

    /**
     * Called from onViewCreated for locked job cards and from onPostExecute after a successful
     * close. Switches are made non-clickable rather than disabled, so they keep their look and
     * checked state and are still read on submit; the text fields need nothing here because
     * onCreateView already disabled them.
     */
    public final void disableEditing() {
        statusLayout.setVisibility(View.GONE);
        photoView1.setOnClickListener(null);
        photoView2.setOnClickListener(null);
        photoView3.setOnClickListener(null);
        photoView4.setOnClickListener(null);
        for (int switchViewId : optionSwitchIds) {
            Switch switchView = rootView.findViewById(switchViewId);
            switchView.setClickable(false);

        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveButton: {
                // The checks run in a fixed order and stop at the first failure, so only one toast
                // appears: first the two installation photos, then the DO and RTO images, then the
                // 22 switches. Example: with all photos set and switch 7 off, the loop breaks at
                // index 6 and the prerequisite toast is shown.
                boolean isValid = true;

                if (!photoSet1 || !photoSet2) {
                    isValid = false;
                    Toast.makeText(context, R.string.installation_proof_label, Toast.LENGTH_SHORT).show();

                } else if (!photoSet3 || !photoSet4) {
                    isValid = false;
                    Toast.makeText(context, R.string.installation_do_n_rto_label, Toast.LENGTH_SHORT).show();

                } else {


                    boolean isAnyUnchecked = false;
                    for (int switchId : optionSwitchIds) {
                        Switch optionSwitch = rootView.findViewById(switchId);

                        if (!optionSwitch.isChecked()) {
                            isAnyUnchecked = true;
                            break;
                        }
                    }
                    if (isAnyUnchecked) {
                        isValid = false;
                        Toast.makeText(context, R.string.confirm_all_prerequisite_points, Toast.LENGTH_SHORT).show();

                    }
                }

                if (isValid) {
                    // The network check comes before the task is created, so no dialog or request
                    // starts while offline; each save creates a new task, since an AsyncTask can
                    // run only once.
                    if (AppUtils.isNetworkAvailable()) {
                        new SubmitInstallationTask(serviceId).execute();
                    } else {
                        AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_check));
                    }
                }
                break;
            }

            case R.id.image1: {
                // When permission is missing, the explanation toast appears only when
                // shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) returns true. The
                // permissions are requested in either case.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {

                    openCamera(1);
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        Toast.makeText(getActivity(), context.getString(R.string.permission_camera_required), Toast.LENGTH_LONG).show();
                    }
                    // The slot is stored before asking, so onRequestPermissionsResult can open the
                    // camera for the right image; the 101 passed here must equal
                    // CAMERA_REQUEST_CODE for that handler to match.
                    captureTarget = 1;
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            101);
                }
                break;

            }
            // Same permission and capture flow as the first image, for slot 2.
            case R.id.image2: {

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {

                    openCamera(2);
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        Toast.makeText(getActivity(), context.getString(R.string.permission_camera_required), Toast.LENGTH_LONG).show();
                    }
                    captureTarget = 2;
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest
                            .permission.WRITE_EXTERNAL_STORAGE}, 101);
                }
                break;

            }
            // Slot 3 holds the signed DO image; the flow is the same as for the other slots.
            case R.id.image3: {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {

                    openCamera(3);
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        Toast.makeText(getActivity(), context.getString(R.string.permission_camera_required), Toast.LENGTH_LONG).show();
                    }
                    captureTarget = 3;
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest
                            .permission.WRITE_EXTERNAL_STORAGE}, 101);
                }
                break;

            }
            // Slot 4 holds the RTO receipt; the flow is the same as for the other slots.
            case R.id.image4: {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {

                    openCamera(4);
                } else {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        Toast.makeText(getActivity(), context.getString(R.string.permission_camera_required), Toast.LENGTH_LONG).show();
                    }
                    captureTarget = 4;
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest
                            .permission.WRITE_EXTERNAL_STORAGE}, 101);
                }
                break;

            }
        }
    }



    /**
     * Runs one submission: onPreExecute shows the loading dialog, doInBackground builds and sends
     * the request, and onPostExecute dismisses the dialog and interprets the reply. As an inner
     * class it reads the fragment's views and fields directly, including from the background
     * thread inside submitRequest.
     */
    private final class SubmitInstallationTask extends AsyncTask<Void, Void, ApiResponseModel> {
        private String serviceRequestId;

        public SubmitInstallationTask(String serviceRequestId) {
            this.serviceRequestId = serviceRequestId;
        }

        private ApiResponseModel submitRequest() {

            // The token is read under "customertoken", the same key that a 401 reply later passes
            // to the session-expired handler.
            String token = AppUtils.getAuthToken("customertoken");
            String API_URL = "https://www.installer-portal.example/rest/V1/service-request-installation";
            String connection_content_type = "application/json; charset=UTF-8";

            HttpURLConnection connection = null;
            // Every path below sets a status code and message on this object, so the method never
            // returns null.
            ApiResponseModel response = new ApiResponseModel();

            JSONObject mainJSONObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();

            try {
                // The spinner position is sent as the status, 0 for open and 1 for close.
                jsonObject.put("status", statusSpinner.getSelectedItemPosition());
                jsonObject.put("srid", serviceRequestId);
                jsonObject.put("job_no", jobNumber);

                // An empty string means the slot was not captured in this session, and such images
                // are left out of the body entirely.
                if (!"".equalsIgnoreCase(photoData1)
                        && !"null".equalsIgnoreCase(photoData1)
                        && photoData1 != null) {
                    jsonObject.put("image_first", photoData1);
                }
                if (!"".equalsIgnoreCase(photoData2)
                        && !"null".equalsIgnoreCase(photoData2)
                        && photoData2 != null) {
                    jsonObject.put("image_second", photoData2);
                }
                if (!"".equalsIgnoreCase(photoData3)
                        && !"null".equalsIgnoreCase(photoData3)
                        && photoData3 != null) {
                    jsonObject.put("signed_do", photoData3);
                }
                if (!"".equalsIgnoreCase(photoData4)
                        && !"null".equalsIgnoreCase(photoData4)
                        && photoData4 != null) {
                    jsonObject.put("rto_receipt", photoData4);
                }
                jsonObject.put("lat", latitude);
                jsonObject.put("long", longitude);
                // Switch states go out as JSON booleans, although the job card supplies them as
                // "0" and "1" strings.
                jsonObject.put("option_1", optionSwitch1.isChecked());
                jsonObject.put("option_2", optionSwitch2.isChecked());
                jsonObject.put("option_3", optionSwitch3.isChecked());
                jsonObject.put("option_4", optionSwitch4.isChecked());
                jsonObject.put("option_5", optionSwitch5.isChecked());
                jsonObject.put("option_6", optionSwitch6.isChecked());
                jsonObject.put("option_7", optionSwitch7.isChecked());
                jsonObject.put("option_8", optionSwitch8.isChecked());
                jsonObject.put("option_9", optionSwitch9.isChecked());
                jsonObject.put("option_10", optionSwitch10.isChecked());
                jsonObject.put("option_11", optionSwitch11.isChecked());
                jsonObject.put("option_12", optionSwitch12.isChecked());
                jsonObject.put("option_13", optionSwitch13.isChecked());
                jsonObject.put("option_14", optionSwitch14.isChecked());
                jsonObject.put("option_15", optionSwitch15.isChecked());
                jsonObject.put("option_16", optionSwitch16.isChecked());
                jsonObject.put("option_17", optionSwitch17.isChecked());
                jsonObject.put("option_18", optionSwitch18.isChecked());
                jsonObject.put("option_19", optionSwitch19.isChecked());
                jsonObject.put("option_20", optionSwitch20.isChecked());
                jsonObject.put("option_21", optionSwitch21.isChecked());
                jsonObject.put("option_22", optionSwitch22.isChecked());


                // The fields are nested under one key, giving a body shaped like
                // {"service_request_installation": {"status": 0, "srid": ..., "option_22": true}}.
                mainJSONObject.put("service_request_installation", jsonObject);

                new StringBuilder("RequestJson: ").append(mainJSONObject.toString());

                // The JSON object is turned into the request body by AppUtils.toQueryString and
                // sent as a POST with the JSON content type and the token.
                connection = AppUtils.openHttpConnection("POST", API_URL, token, connection_content_type, AppUtils.toQueryString(mainJSONObject));

                response.statusCode = connection.getResponseCode();

                // A 200 body comes from the input stream and anything else from the error stream,
                // because getInputStream throws for error statuses.
                response.message =
                        AppUtils.readStreamToString(
                                (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
                                        ? connection.getInputStream()
                                        : connection.getErrorStream()
                        );

            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                // Both timeout types are IOException subclasses, so this catch has to come before
                // the IOException one; they become a 504, which onPostExecute turns into the
                // timeout toast.
                e.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                response.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);

            } catch (IOException | JSONException e) {
                // Any other I/O or JSON-building error becomes a 400 carrying the exception text;
                // String.valueOf turns a null message into "null".
                e.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                response.message = String.valueOf(e.getMessage());

            } finally {
                // The connection is released on every path, including after exceptions.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return response;

        }

        @Override
        protected final ApiResponseModel doInBackground(Void... params) {
            // Runs on a background thread; the dialog and all toasts are handled in the callbacks
            // that run on the main thread.
            return submitRequest();
        }

        @Override
        protected final void onPostExecute(ApiResponseModel response) {
            super.onPostExecute(response);
            // The dialog is dismissed before the context check, so it does not stay on screen when
            // the fragment was detached; after detaching, the reply is dropped.
            loadingDialog.dismiss();
            if (context == null) {
                return;
            }

            if (response != null) {
                try {

                    // 504 and 401 are checked before the body is parsed, so they are handled even
                    // when the body is not JSON.
                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    // The tokenizer peeks at the first value to choose between object and array
                    // replies. A body that is neither, such as the text of a caught exception,
                    // either yields another value and reaches the bad-request branch, or throws
                    // JSONException and reaches the generic toast after the catch.
                    JSONTokener jsonTokener = new JSONTokener(response.message);
                    Object jsonObject = jsonTokener.nextValue();

                    response.statusCode.toString();
                    response.message.toString();
                    jsonObject.toString();

                    if (jsonObject instanceof JSONObject) {
                        // An object reply only has its message shown, as a snackbar on
                        // drawerLayout and as a toast; getString throws if message is missing,
                        // which ends in the bad-request toast.
                        JSONObject jsonObject1 = new JSONObject(response.message);
                        String message = jsonObject1.getString("message");

                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT)
                                .show();

                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();


                    } else if (jsonObject instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(response.message);
                        // Only the first element is read; optString and optInt give "" and 0 for
                        // missing keys, so a missing status never takes the close path.
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                        String message = jsonObject1.optString("message");
                        int status = jsonObject1.optInt("status");
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                        // a successful "close" locks the form and returns to the service request list
                        if (status == 1 && statusSpinner.getSelectedItemPosition() == 1) {
                            disableEditing();
                            // The back stack is popped first, then ServiceRequestFragment replaces
                            // content_frame as a new back-stack entry.
                            getActivity().getSupportFragmentManager().popBackStack();
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.content_frame, new ServiceRequestFragment())
                                    .addToBackStack(ServiceRequestFragment.class.getName()).commit();
                        }

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                    // Every reply that parses returns here; only a JSONException falls through to
                    // the generic toast below.
                    return;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (response != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            // Reached only after a JSONException from one of the parsing branches.
            Toast.makeText(
                    context,
                    context.getResources().getString(R.string.bad_request_error),
                    Toast.LENGTH_LONG
            ).show();
        }

        @Override
        protected final void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog is visible for the
            // whole request.
            loadingDialog.show();
        }
    }


}

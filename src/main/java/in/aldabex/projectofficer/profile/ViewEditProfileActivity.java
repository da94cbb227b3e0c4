/*
 * Shows the signed-in customer's profile fetched from a REST endpoint, lets the user switch into
 * an edit mode, checks the edited fields and sends them back in a PUT request. onCreate binds the
 * views and starts ProfileFetchTask. Its result fills the screen and stores the saved state,
 * district, tehsil and village names, then starts a chain of LocationFetchTask requests: states
 * first, and each spinner selection fetches the next level down. The selected ids and names kept
 * in activity fields are shared state that each later fetch and the update request read.
 * Attachment thumbnails zoom open over the layout, and a camera or gallery image is sent with the
 * update as a Base64 string.
 */
package in.aldabex.projectofficer.profile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.adapters.DistrictAdapter;
import in.aldabex.projectofficer.common.adapters.StateAdapter;
import in.aldabex.projectofficer.common.adapters.TehsilAdapter;
import in.aldabex.projectofficer.common.adapters.VillageAdapter;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.models.DistrictModel;
import in.aldabex.projectofficer.common.models.StateModel;
import in.aldabex.projectofficer.common.models.TehsilModel;
import in.aldabex.projectofficer.common.models.VillageModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.PermissionHelper;
import in.aldabex.projectofficer.common.utils.PermissionRetryListener;
import in.aldabex.projectofficer.homeScreen.HomeActivity;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Class for view and edit user Profile
 */

@SuppressWarnings("ALL")
public class ViewEditProfileActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private String TAG = ViewEditProfileActivity.class.getSimpleName();
    /**
     * State list from the last state response, with a placeholder at index 0 whose id is "0";
     * onItemSelected indexes it by spinner position, and the update reads region_id from the entry
     * at the spinner's selected position.
     */
    private ArrayList<StateModel> states = new ArrayList<>();
    /**
     * District list for the selected state, replaced on every district fetch and always headed by
     * the "0" placeholder once loaded.
     */
    private ArrayList<DistrictModel> districts = new ArrayList<>();
    /**
     * Tehsil list for the selected district; its first real entry's post code decides
     * postCodeMissing when the list loads.
     */
    private ArrayList<TehsilModel> tehsils = new ArrayList<>();
    /**
     * Village list for the selected tehsil; it is fetched only when postCodeMissing is true, and
     * each entry carries the post code that fills the pin field.
     */
    private ArrayList<VillageModel> villages = new ArrayList<>();
    /**
     * These are set from the customer object and custom attributes that a successful update
     * returns; register_postcode goes into savedPostCode further down.
     */
    private String savedFirstName = "";
    private String savedLastName = "";
    private String savedEmail = "";
    private String mobileNumber = "";
    private String profilePictureUrl = "";
    private String age = "";
    private String fatherName = "";

    //location types
    private final String countryKey = "country";
    private final String stateKey = "state";
    private final String districtKey = "district";
    private final String tehsilKey = "tehsil";
    private final String villageKey = "village";

    private ImageView profileImageView;
    private ImageView editProfileButton;
    private ImageView updateProfileButton;
    private ImageView backButton;
    private ImageView editUserIconImageView;
    /**
     * Document thumbnails get a click listener and an eye icon only when the profile response
     * carries an image URL for that document, so documents without one cannot be zoomed.
     */
    private ImageView panCardAttachment;
    private ImageView gstAttachment;
    private ImageView aadharAttachment;
    private ImageView cancelledChequeAttachment;
    private TextInputLayout firstNameLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout addressLayout;
    private TextInputLayout pinCodeLayout;
    private TextView userNameText;
    private TextView businessNameText;
    private TextView mailText;
    private TextView contactText;
    private TextView locationText;
    private TextView openingTimeText;
    private TextView closingTimeText;
    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private EditText emailEditText;
    private EditText addressEditText;
    private EditText pinCodeEditText;
    private EditText accountNoEditText;
    private EditText bankNameEditText;
    private EditText branchEditText;
    private EditText ifscEditText;
    private EditText panCardEditText;
    private EditText gstEditText;
    private EditText aadharEditText;
    private EditText cancelledChequeEditText;
    private EditText headerCodeEditText;
    private EditText siteCodeEditText;
    /**
     * Each spinner reports to this activity's onItemSelected, and its adapter is rebuilt by
     * LocationFetchTask on every fetch of that level.
     */
    private AppCompatSpinner stateSpinner;
    private AppCompatSpinner districtSpinner;
    private AppCompatSpinner tehsilSpinner;
    private AppCompatSpinner villageSpinner;
    /**
     * Anchor view for every snackbar shown by this screen and its tasks.
     */
    LinearLayout headerLayout;
    /**
     * One dialog shared by all three tasks: each shows it in onPreExecute and dismisses it in
     * onPostExecute, so overlapping tasks show and hide the same dialog.
     */
    LoadingDialog loadingDialog;
    /**
     * Labels shown beside a spinner when its list has nothing to choose; LocationFetchTask toggles
     * them after each load.
     */
    TextView selectStateText;
    TextView selectDistrictText;
    TextView selectTehsilText;
    TextView selectVillageText;
    StateAdapter stateAdapter;
    DistrictAdapter districtAdapter;
    TehsilAdapter tehsilAdapter;
    VillageAdapter villageAdapter;

    /**
     * Request codes that let onActivityResult tell a camera capture from a gallery pick.
     */
    private static final int REQUEST_CAPTURE_MEDIA = 1001;
    private static final int PICK_FROM_FILE = 1002;

    private String reservedText1 = "";
    private String reservedText2 = "";
    private String reservedText3 = "";
    private String reservedText4 = "";
    private String reservedText5 = "";
    private String reservedText6 = "";
    private String reservedText7 = "";
    private String reservedText8 = "";
    /**
     * Post code echoed back as the register_postcode attribute after a successful update.
     */
    private String savedPostCode = "";
    private int reservedInt = 0;
    /**
     * Country id appended to the state list query; it stays "1" in this class.
     */
    String countryId = "1";

    /**
     * Selected names are first taken from the profile's contact details and then overwritten by
     * spinner picks. LocationFetchTask uses them to preselect each spinner, and the update request
     * sends them.
     */
    String selectedStateName = "";
    String selectedDistrictName = "";
    String selectedTehsilName = "";
    String selectedVillageName = "";
    /**
     * Post code of the chosen village, copied into the pin field when a real village is picked.
     */
    String selectedVillagePostCode = "";
    /**
     * Country code from the profile; the update falls back to "IN" when it is empty, the text
     * "null" or null.
     */
    String countryCode = "";
    /**
     * Mobile number from the profile, sent back as both the address telephone and the
     * mobile_number custom attribute.
     */
    String telephone = "";
    /**
     * Group id from the profile, sent back unchanged in the customer object.
     */
    String groupId = "";
    /**
     * Selected ids are the query parameters for the next level's fetch. The placeholder id "0",
     * like the initial "", counts as no selection in isBlankOrZero.
     */
    String selectedStateId = "";
    String selectedDistrictId = "";
    String selectedTehsilId = "";
    String selectedVillageId = "";
    /**
     * Id of the profile's contact-detail address, sent back as the id of the one address in the
     * update.
     */
    private int addressId = 0;
    /**
     * Parsed from the selected state's region_id just before the update body is built.
     */
    private int selectedRegionId = 0;
    /**
     * True when the first tehsil of the last tehsil list has no usable post code. Then the village
     * spinner is shown, picking a tehsil fetches villages, and a village must be chosen before
     * saving.
     */
    private boolean postCodeMissing = false;

    //image view variables
    ImageView expandedImage;
    /**
     * Close control shown over the zoomed image; each zoom-in sets a new click listener on it that
     * zooms back out.
     */
    ImageView closeButton;
    /**
     * The running zoom animation, or null. It is cancelled before a zoom-in starts and when the
     * close button is tapped, and each animation's listener clears it on end or cancel.
     */
    private Animator currentAnimator;
    private int animationDuration;
    /**
     * Thumbnail that was tapped. onClick sets it before calling zoomInImage, which measures it;
     * zoomOutImage restores its alpha.
     */
    View attachmentView;
    /**
     * Document image URLs stay empty until the profile response supplies them; an empty URL makes
     * the zoom view show the placeholder drawable.
     */
    String panCardImageUrl = "";
    String gstImageUrl = "";
    String aadharImageUrl = "";
    String chequeImageUrl = "";
    /**
     * Kept by zoomInImage so zoomOutImage can animate back to the same rectangle and scale.
     */
    Rect startBounds;
    Rect endBounds;
    Point globalOffset;
    float startScale;

    //image base 64 string for updating profile image
    String imageBase64;

    //permission helper object
    private PermissionHelper permissionHelper;


    /**
     * Method to focus the editText when layout is enabled..
     *
     * @param view represents corresponding view object to focus.
     */
    private void focusView(View view) {
        // requestFocus returns true only when the view took focus, and only then is the soft
        // keyboard forced visible so the user can correct that field at once.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Method for enabling or disabling the editText
     *
     * @param isEnabled represents whether editable.
     */
    private void setFieldsEnabled(Boolean isEnabled) {
        // Toggles only the name, address, location and pin inputs plus the camera icon; email,
        // bank, document and master-record fields are not changed here and keep the layout's
        // state.
        firstNameEditText.setEnabled(isEnabled);
        lastNameEditText.setEnabled(isEnabled);
        addressEditText.setEnabled(isEnabled);
        editUserIconImageView.setEnabled(isEnabled);
        stateSpinner.setEnabled(isEnabled);
        districtSpinner.setEnabled(isEnabled);
        tehsilSpinner.setEnabled(isEnabled);
        villageSpinner.setEnabled(isEnabled);
        pinCodeEditText.setEnabled(isEnabled);

    }

    //BEGIN IMAGE VIEW SETUP CODE

    /**
     * Method for expand the image view to the entire screen size
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void zoomInImage(String imageUrl) {
        // Cancelling fires the old set's onAnimationCancel, which clears currentAnimator before
        // the new set replaces it.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        // A blank or whitespace-only URL loads the placeholder drawable directly; otherwise the
        // placeholder shows only while Picasso loads the URL.
        if (imageUrl.trim().length() > 0) {
            Picasso.get().load(imageUrl)
                    .placeholder(AppCompatResources.getDrawable(this, R.drawable.placeholder)).into(expandedImage, null);
        } else {
            Picasso.get().load(R.drawable.placeholder).into(expandedImage, null);
        }

        // Calculate the starting and ending bounds for the zoomed-in image.
        startBounds = new Rect();
        // The end rectangle is the whole container, and globalOffset receives the container's
        // position on screen.
        endBounds = new Rect();
        globalOffset = new Point();

        // The start bounds are the global visible rectangle of the thumbnail,
        // and the final bounds are the global visible rectangle of the container
        // view. Also set the container view's offset as the origin for the
        // bounds, since that's the origin for the positioning animation
        // properties (X, Y).
        attachmentView.getGlobalVisibleRect(startBounds);
        findViewById(R.id.container)
                .getGlobalVisibleRect(endBounds, globalOffset);
        // After these offsets both rectangles are in the container's coordinates, which is what
        // View.X and View.Y use.
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        endBounds.offset(-globalOffset.x, -globalOffset.y);

        // Adjust the start bounds to be the same aspect ratio as the final
        // bounds using the "center crop" technique. This prevents undesirable
        // stretching during the animation. Also calculate the start scaling
        // factor (the end scaling factor is always 1.0).
        float startScale;
        // Example: a 100x50 thumbnail (ratio 2.0) and a 1000x1600 container (ratio 0.625) take the
        // else branch, giving startScale 100/1000 = 0.1, startHeight 160, deltaHeight 55, so the
        // start rectangle grows to 100x160 with the container's aspect ratio.
        if ((float) endBounds.width() / endBounds.height()
                > (float) startBounds.width() / startBounds.height()) {
            // Extend start bounds horizontally
            startScale = (float) startBounds.height() / endBounds.height();
            float startWidth = startScale * endBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            // Rect fields are ints, so these compound assignments cast the float delta back to int
            // and truncate toward zero.
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            // Extend start bounds vertically
            startScale = (float) startBounds.width() / endBounds.width();
            float startHeight = startScale * endBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }

        // Hide the thumbnail and show the zoomed-in view. When the animation
        // begins, it will position the zoomed-in view in the place of the
        // thumbnail.
        attachmentView.setAlpha(0f);
        expandedImage.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        // A solid background behind the expanded image; the zoom-out end listener sets it back to
        // 0, which is fully transparent.
        findViewById(R.id.container).setBackgroundColor(getResources().getColor(R.color.app_background));

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        expandedImage.setPivotX(0f);
        expandedImage.setPivotY(0f);

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        AnimatorSet set = new AnimatorSet();
        set
                .play(ObjectAnimator.ofFloat(expandedImage, View.X, startBounds.left,
                        endBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImage, View.Y, startBounds.top,
                        endBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImage, View.SCALE_Y, startScale, 1f));
        set.setDuration(animationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        // Clearing currentAnimator on both end and cancel keeps a finished set from being
        // cancelled by the next zoom.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                currentAnimator = null;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                currentAnimator = null;
            }
        });
        set.start();
        // Stored only after start so a cancel from the next zoom or the close button reaches this
        // set.
        currentAnimator = set;
        // The local startScale shadows the field; this copy is what zoomOutImage scales back to.
        this.startScale = startScale;

        // Upon clicking the close button, the image should zoom back down
        // to the original bounds and show the thumbnail instead of
        // the expanded image.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentAnimator != null) {
                    currentAnimator.cancel();
                }

                zoomOutImage();
            }
        });
    }

    /**
     * Method for contracting the image view to its original size.
     */
    private void zoomOutImage() {
        try {
            // The close button disappears at once while the image shrinks back.
            closeButton.setVisibility(View.GONE);
            // Animate the four positioning/sizing properties in parallel,
            // back to their original values.
            AnimatorSet set = new AnimatorSet();
            // Each ObjectAnimator gets only an end value, so it starts from the view's current X,
            // Y and scale; a zoom-out begun mid zoom-in shrinks from wherever the image is at that
            // moment.
            set.play(ObjectAnimator
                    .ofFloat(expandedImage, View.X, startBounds.left))
                    .with(ObjectAnimator
                            .ofFloat(expandedImage,
                                    View.Y, startBounds.top))
                    .with(ObjectAnimator
                            .ofFloat(expandedImage,
                                    View.SCALE_X, startScale))
                    .with(ObjectAnimator
                            .ofFloat(expandedImage,
                                    View.SCALE_Y, startScale));
            set.setDuration(animationDuration);
            set.setInterpolator(new DecelerateInterpolator());
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    // On cancel the thumbnail comes back and the expanded image is hidden, but the
                    // container background set by zoomInImage is left in place; only the end path
                    // clears it.
                    attachmentView.setAlpha(1f);
                    expandedImage.setVisibility(View.GONE);
                    currentAnimator = null;
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    attachmentView.setAlpha(1f);
                    expandedImage.setVisibility(View.GONE);
                    // Color 0 is fully transparent, removing the background added for the zoom.
                    findViewById(R.id.container).setBackgroundColor(0);
                    currentAnimator = null;
                }
            });
            set.start();
            currentAnimator = set;
        } catch (Exception e) {
            // Any exception while building the zoom-out is printed and the expanded image stays as
            // it is.
            e.printStackTrace();
        }
    }
    //END IMAGE VIEW SETUP

    /**
     * Callback method for getting the camera capture or gallery pick result
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks do nothing, so the shown picture and imageBase64 keep their
        // earlier values.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == REQUEST_CAPTURE_MEDIA && data.getExtras() != null) {
                    // An ACTION_IMAGE_CAPTURE intent with no output URI returns a small thumbnail
                    // Bitmap under the "data" extra; that bitmap is both shown and encoded.
                    Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                    profileImageView.setImageBitmap(bitmap);
                    imageBase64 = AppUtils.encodeBitmapToBase64(bitmap);
                } else if (requestCode == PICK_FROM_FILE) {
                    if (data.getData() != null) {

                        // The gallery URI is turned into a file path for the extension check and
                        // for the sampled preview decode.
                        String filePath = null;
                        Uri imageUri = data.getData();
                        try {
                            // On URISyntaxException the snackbar is shown and filePath stays null,
                            // so the null check below also shows it and returns.
                            filePath = AppUtils.getPathFromUri(this, imageUri);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            Snackbar.make(headerLayout, getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
                        }

                        if (filePath == null) {
                            Snackbar.make(headerLayout, getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
                            return;
                        }

                        // The extension is the text after the last dot; with no dot lastIndexOf
                        // gives -1, so the whole path is compared.
                        String fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1);

                        // The match is exact and case sensitive: "photo.png" passes, while
                        // "photo.PNG" or "photo.webp" shows the invalid-format snackbar and stops.
                        if (!(fileExtension.equals("img") || fileExtension.equals("jpg") || fileExtension.equals("jpeg") || fileExtension.equals("gif") || fileExtension.equals("png"))) {
                            Snackbar.make(headerLayout, getResources().getString(R.string.invalid_media_format), Snackbar.LENGTH_SHORT).show();
                            return;
                        }

                        Bitmap bitmap;
                        try {
                            // The full bitmap from the content resolver is what gets encoded,
                            // while the preview is decoded separately from the file path with two
                            // dimension resource ids.
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                            profileImageView.setImageBitmap(AppUtils.decodeSampledBitmap(filePath, R.dimen.dimension_100, R.dimen.dimension_120));
                            imageBase64 = AppUtils.encodeBitmapToBase64(bitmap);
                        } catch (IOException e) {
                            // If reading the bitmap fails, the exception is printed and neither
                            // the preview nor imageBase64 changes.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the zoomed image if it is shown, otherwise goes back.
     */
    @Override
    public void onBackPressed() {
        // While a document is zoomed, Back shrinks it instead of leaving the screen.
        if (expandedImage.getVisibility() == View.VISIBLE) {
            zoomOutImage();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backProfileButton:
                finish();
                break;
            // The profile picture's listener is bound in onCreate, so tapping it opens the picker
            // even outside edit mode; the edit icon does the same once edit mode makes it visible.
            case R.id.profileImageView:
            case R.id.editUserIconImageView:
                //if the device has a camera
                if (AppUtils.hasCameraFeature(this)) {
                    //check CAMERA permission and storage permission
                    if (ContextCompat.checkSelfPermission(permissionHelper.context, "android.permission.CAMERA") == 0
                            && permissionHelper.isStoragePermissionGranted()) {
                        // Shows a dialog with a radio group; picking either option launches the
                        // matching intent and dismisses the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ViewEditProfileActivity.this);
                        View v = getLayoutInflater().inflate(R.layout.dialogue_camera_option, null);
                        builder.setView(v);
                        final AppCompatDialog dialog;
                        dialog = builder.create();
                        dialog.show();
                        final RadioGroup optionsRadioGroup = v.findViewById(R.id.options);
                        // Starting with nothing checked means the first tap on either option
                        // always fires the change listener.
                        optionsRadioGroup.clearCheck();
                        optionsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                radioGroup.findViewById(i);
                                if (i == R.id.cameraButton) {
                                    Intent captureMediaIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // If no app handles image capture, nothing is launched, but
                                    // the dialog is still dismissed.
                                    if (captureMediaIntent.resolveActivity(getPackageManager()) != null) {
                                        startActivityForResult(captureMediaIntent, REQUEST_CAPTURE_MEDIA);
                                    }
                                } else if (i == R.id.galleryButton) {
                                    Intent intent = new Intent();
                                    intent.setType("image/*");
                                    intent.setAction(Intent.ACTION_GET_CONTENT);
                                    startActivityForResult(Intent.createChooser(intent, "Select File"), PICK_FROM_FILE);
                                }
                                dialog.dismiss();
                            }
                        });
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(permissionHelper.activity, "android.permission.CAMERA")) {
                        //explain why the camera permission is needed
                        Toast.makeText(permissionHelper.activity, permissionHelper.context.getResources()
                                .getString(R.string.permission_camera_required), Toast.LENGTH_SHORT).show();
                        permissionHelper.showAlertDialog(permissionHelper.context.getResources()
                                .getString(R.string.permission_camera_required), new PermissionRetryListener(permissionHelper), null);
                    } else {
                        // Otherwise camera and both storage permissions are requested together
                        // under request code 333.
                        ActivityCompat.requestPermissions(permissionHelper.activity,
                                new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                                        "android.permission.READ_EXTERNAL_STORAGE"}, 333);
                    }
                }
                break;
            // Edit mode unlocks the fields, shows the save button and camera icon, and hides the
            // edit button; a successful update reverses each step.
            case R.id.editProfileButton:
                //sets the visibiliy on clicked
                setFieldsEnabled(true);
                updateProfileButton.setVisibility(View.VISIBLE);
                editUserIconImageView.setVisibility(View.VISIBLE);
                editUserIconImageView.setOnClickListener(this);
                editProfileButton.setVisibility(View.GONE);
                break;
            case R.id.updateProfileButton:

                // The checks are nested, so only the first failing field gets an error and focus;
                // each passing field clears its own error before the next is checked.
                boolean updateProfile = true;
                View focusView = null;

                // First Name validation
                if ("".equalsIgnoreCase(firstNameEditText.getText().toString().trim())
                        || firstNameEditText.getText().toString().trim() == null) {
                    updateProfile = false;
                    firstNameLayout.setErrorEnabled(true);
                    firstNameLayout.setError(getString(R.string.firstname));
                    focusView = firstNameEditText;
                    focusView(focusView);
                } else {
                    firstNameLayout.setErrorEnabled(false);
                    // Last Name validation
                    if ("".equalsIgnoreCase(lastNameEditText.getText().toString().trim())
                            || lastNameEditText.getText().toString().trim() == null) {
                        updateProfile = false;
                        lastNameLayout.setErrorEnabled(true);
                        lastNameLayout.setError(getString(R.string.lastname));
                        focusView = lastNameEditText;
                        focusView(focusView);
                    } else {
                        lastNameLayout.setErrorEnabled(false);

                        // Email validation
                        if ("".equalsIgnoreCase(emailEditText.getText().toString().trim())

                                || emailEditText.getText().toString().trim() == null) {
                            updateProfile = false;
                            emailLayout.setError(getString(R.string.emails));
                            focusView = emailEditText;
                            focusView(focusView);
                        } else {
                            emailLayout.setErrorEnabled(false);

                            // Address Validation
                            if ("".equalsIgnoreCase(addressEditText.getText().toString().trim())
                                    || addressEditText.getText().toString().trim() == null) {
                                updateProfile = false;
                                addressLayout.setError(getString(R.string.addressname));
                                focusView = addressEditText;
                                focusView(focusView);
                            } else {
                                addressLayout.setErrorEnabled(false);

                                //SelectedState Param
                                if (isBlankOrZero(selectedStateId)) {
                                    updateProfile = false;
                                    Toast.makeText(this, R.string.selectstate, Toast.LENGTH_SHORT).show();
                                    Snackbar.make(headerLayout, getResources().getString(R.string.selectstate), Snackbar.LENGTH_SHORT).show();
                                } else {
                                    //SelectedDistrict Param
                                    if (isBlankOrZero(selectedDistrictId)) {
                                        updateProfile = false;
                                        Toast.makeText(this, R.string.selectdistrict, Toast.LENGTH_SHORT).show();
                                        Snackbar.make(headerLayout, getResources().getString(R.string.selectdistrict), Snackbar.LENGTH_SHORT).show();
                                    } else {
                                        //SelectedTehsil param
                                        if (isBlankOrZero(selectedTehsilId)) {
                                            updateProfile = false;
                                            Toast.makeText(this, R.string.selectehsil, Toast.LENGTH_SHORT).show();
                                            Snackbar.make(headerLayout, getResources().getString(R.string.selectehsil), Snackbar.LENGTH_SHORT).show();
                                        } else {
                                            // With no village chosen, postCodeMissing decides: a
                                            // district that needs villages blocks saving,
                                            // otherwise only the pin is checked. With a village
                                            // chosen, the same pin checks run.
                                            if (isBlankOrZero(selectedVillageId)) {
                                                if (postCodeMissing) {
                                                    updateProfile = false;
                                                    Toast.makeText(this, R.string.selectvillage, Toast.LENGTH_SHORT).show();
                                                    Snackbar.make(headerLayout, getResources().getString(R.string.selectvillage), Snackbar.LENGTH_SHORT).show();
                                                } else {
                                                    // Pin Code validation
                                                    if ("".equalsIgnoreCase(pinCodeEditText.getText().toString().trim())
                                                            || pinCodeEditText.getText().toString().trim() == null) {
                                                        updateProfile = false;
                                                        pinCodeLayout.setError(getString(R.string.pincode));
                                                        focusView = pinCodeEditText;
                                                        focusView(focusView);
                                                    } else {
                                                        pinCodeLayout.setErrorEnabled(false);

                                                        // Pin Code validation 6 digit
                                                        if (pinCodeEditText.getText().toString().trim().length() != 6) {
                                                            updateProfile = false;
                                                            pinCodeLayout.setError(getString(R.string.zip_code_invalid_error));
                                                            focusView = pinCodeEditText;
                                                            focusView(focusView);
                                                        } else {
                                                            pinCodeLayout.setErrorEnabled(false);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Pin Code validation
                                                if ("".equalsIgnoreCase(pinCodeEditText.getText().toString().trim())
                                                        || pinCodeEditText.getText().toString().trim() == null) {
                                                    updateProfile = false;
                                                    pinCodeLayout.setError(getString(R.string.pincode));
                                                    focusView = pinCodeEditText;
                                                    focusView(focusView);
                                                } else {
                                                    pinCodeLayout.setErrorEnabled(false);

                                                    // Pin Code validation 6 digit
                                                    if (pinCodeEditText.getText().toString().trim().length() != 6) {
                                                        updateProfile = false;
                                                        pinCodeLayout.setError(getString(R.string.zip_code_invalid_error));
                                                        focusView = pinCodeEditText;
                                                        focusView(focusView);
                                                    } else {
                                                        pinCodeLayout.setErrorEnabled(false);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // updateProfile is still true only when every check above passed; without a
                // network the user gets a toast and no request is sent.
                if (updateProfile) {
                    //call update profile task if valid  inputs
                    if (AppUtils.isNetworkAvailable()) {
                        //BEGIN UPDATE PROFILE CODE
                        new UpdateProfileTask().execute();
                        //END UPDATE PROFILE CODE
                    } else {
                        AppUtils.showToast(this, getString(R.string.internet_check));
                    }
                }
                break;
            // attachmentView must be set before zoomInImage, which measures it for the start
            // rectangle; these listeners exist only for documents with an image URL.
            case R.id.panCardAttachment:
                attachmentView = panCardAttachment;
                zoomInImage(panCardImageUrl);
                break;
            case R.id.gstAttachment:
                attachmentView = gstAttachment;
                zoomInImage(gstImageUrl);
                break;
            case R.id.aadharCardAttachment:
                attachmentView = aadharAttachment;
                zoomInImage(aadharImageUrl);
                break;
            case R.id.cancelledChequeAttachment:
                attachmentView = cancelledChequeAttachment;
                zoomInImage(chequeImageUrl);
                break;

        }
    }

    /**
     * Called when the profile activity is starting.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout is inflated first, then views are bound, and only after
        // that are listeners set and the fetch started.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        // The keyboard stays hidden on entry, since all inputs start disabled.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //initialises loading dialog instance
        loadingDialog = new LoadingDialog(ViewEditProfileActivity.this);

        //permission helper initialization
        permissionHelper = new PermissionHelper(this);

        //bind ui components with java objects
        headerLayout = findViewById(R.id.headerConstraintLayout);
        profileImageView = findViewById(R.id.profileImageView);
        editUserIconImageView = findViewById(R.id.editUserIconImageView);
        editProfileButton = findViewById(R.id.editProfileButton);
        updateProfileButton = findViewById(R.id.updateProfileButton);
        backButton = findViewById(R.id.backProfileButton);
        userNameText = findViewById(R.id.userNameTextView);
        businessNameText = findViewById(R.id.naturebusinessTextView);
        contactText = findViewById(R.id.profileContactTextView);
        mailText = findViewById(R.id.profileMailTextView);
        locationText = findViewById(R.id.profileLocationTextView);
        firstNameLayout = findViewById(R.id.firstNameContainer);
        lastNameLayout = findViewById(R.id.lastNameContainer);
        emailLayout = findViewById(R.id.emailContainer);
        addressLayout = findViewById(R.id.userAddressEditTextContainer);
        pinCodeLayout = findViewById(R.id.pincodeContainer);

        //data entry or user input ui components
        firstNameEditText = findViewById(R.id.firstNameEditText);
        lastNameEditText = findViewById(R.id.lastNameEditText);
        emailEditText = findViewById(R.id.emailEditText);
        addressEditText = findViewById(R.id.userAddressEditText);

        pinCodeEditText = findViewById(R.id.userPinCodeEditText);
        //SelectAll Spinner
        stateSpinner = findViewById(R.id.stateSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        tehsilSpinner = findViewById(R.id.tehsilSpinner);
        villageSpinner = findViewById(R.id.villageSpinner);
        selectStateText = findViewById(R.id.selectStateTextView);
        selectDistrictText = findViewById(R.id.selectDistrictTextView);
        selectTehsilText = findViewById(R.id.selectTehsilTextView);
        selectVillageText = findViewById(R.id.selectVillageTextView);
        openingTimeText = findViewById(R.id.openingTimeTextView);
        closingTimeText = findViewById(R.id.closingTimeTextView);

        //bankDetails
        accountNoEditText = findViewById(R.id.useraccountNoEditText);
        bankNameEditText = findViewById(R.id.userBankNameEditText);
        branchEditText = findViewById(R.id.userBranchEditText);
        ifscEditText = findViewById(R.id.userIfscEditText);

        panCardEditText = findViewById(R.id.panCardEditText);
        gstEditText = findViewById(R.id.gstNameEditText);
        aadharEditText = findViewById(R.id.aadharEditText);
        cancelledChequeEditText = findViewById(R.id.cancelledEditText);

        //images
        panCardAttachment = findViewById(R.id.panCardAttachment);
        gstAttachment = findViewById(R.id.gstAttachment);
        aadharAttachment = findViewById(R.id.aadharCardAttachment);
        cancelledChequeAttachment = findViewById(R.id.cancelledChequeAttachment);

        //Master Record
        headerCodeEditText = findViewById(R.id.headerCodeEditText);
        siteCodeEditText = findViewById(R.id.siteCodeEditText);

        //zoom view
        expandedImage = findViewById(R.id.expanded_image);
        closeButton = findViewById(R.id.close_button);

        //setup the user profile image
        Picasso.get().load(R.drawable.camera_icon).into(profileImageView, null);

        // Sets fields to be non-editable
        setFieldsEnabled(false);

        //Bind click listeners
        backButton.setOnClickListener(this);
        editUserIconImageView.setOnClickListener(this);
        editProfileButton.setOnClickListener(this);
        updateProfileButton.setOnClickListener(this);
        profileImageView.setOnClickListener(this);

        //spinners listeners and adapter
        stateSpinner.setOnItemSelectedListener(this);
        districtSpinner.setOnItemSelectedListener(this);
        tehsilSpinner.setOnItemSelectedListener(this);
        villageSpinner.setOnItemSelectedListener(this);

        // Check if Internet present
        if (AppUtils.isNetworkAvailable()) {
            //BEGIN PROFILE FETCH CODE
            // Calling async task to get json
            new ProfileFetchTask().execute();
            //END PROFILE FETCH CODE
        } else {
            AppUtils.showToast(getApplicationContext(), getResources().getString(R.string.internet_check));
        }
    }

    /**
     * Callback method to be invoked when an item in this AdapterView has
     * been selected. This callback is invoked only when the newly selected
     * position is different from the previously selected position or if
     * there was no selected item.
     * <p>
     * Implementers can call getItemAtPosition(position) if they need to access the
     * data associated with the selected item.
     *
     * @param parent   The AdapterView where the selection happened
     * @param view     The view within the AdapterView that was clicked
     * @param position The position of the view in the adapter
     * @param id       The row id of the item that is selected
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Setting an adapter or calling setSelection also leads here, so restoring the saved state
        // in LocationFetchTask starts the district fetch, which then restores the district and
        // starts the tehsil fetch, and so on down the chain.
        switch (parent.getId()) {
            case R.id.stateSpinner:
                // The empty check guards against callbacks before a list loads; position counts
                // the placeholder at index 0.
                if (states.size() > 0) {
                    selectedStateName = states.get(position).getName();
                    selectedStateId = states.get(position).getId();

                    // Picking the placeholder sets the id to "0" and starts no district fetch, so
                    // the district spinner keeps its previous list.
                    if (selectedStateName != null && !("".equalsIgnoreCase(selectedStateName)) &&
                            !(getResources().getString(R.string.select_state).equalsIgnoreCase(selectedStateName))) {
                        if (AppUtils.isNetworkAvailable()) {
                            // Creating and executing the district fetch request
                            new LocationFetchTask("district").execute();
                        } else {
                            Toast.makeText(this, getString(R.string.internet_check), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.districtSpinner:
                if (districts.size() > 0) {
                    selectedDistrictName = districts.get(position).getName();
                    selectedDistrictId = districts.get(position).getId();

                    if (selectedDistrictName != null && !("".equalsIgnoreCase(selectedDistrictName)) &&
                            !(getResources().getString(R.string.select_district).equalsIgnoreCase(selectedDistrictName))) {
                        if (AppUtils.isNetworkAvailable()) {
                            // Creating and executing the tehsil fetch request
                            new LocationFetchTask("tehsil").execute();
                        } else {
                            Toast.makeText(this, getString(R.string.internet_check), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.tehsilSpinner:
                if (tehsils.size() > 0) {
                    selectedTehsilName = tehsils.get(position).getName();
                    selectedTehsilId = tehsils.get(position).getId();

                    if (!"".equals(selectedTehsilName) &&
                            !getResources().getString(R.string.select_tehsil).equals(selectedTehsilName)
                            && selectedTehsilName != null) {
                        // With postCodeMissing the villages are fetched; otherwise the pin comes
                        // straight from the chosen tehsil's post code.
                        if (postCodeMissing) {
                            if (AppUtils.isNetworkAvailable()) {
                                // Creating and executing the village fetch request
                                new LocationFetchTask("village").execute();
                            } else {
                                Toast.makeText(this, getString(R.string.internet_check), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            String postCode = tehsils.get(position).getPost_code();
                            // Post codes can come back as null, the text "null" or empty, and none
                            // of these overwrite the pin field.
                            if (postCode != null &&
                                    !"null".equalsIgnoreCase(postCode) &&
                                    !"".equalsIgnoreCase(postCode)) {
                                pinCodeEditText.setText("" + tehsils.get(position).getPost_code());
                            }
                        }
                    }
                }
                break;
            case R.id.villageSpinner:
                if (villages.size() > 0) {
                    // Villages are named through getVillage_name, unlike the other levels.
                    selectedVillageName = villages.get(position).getVillage_name();
                    selectedVillageId = villages.get(position).getId();

                    if (selectedVillageName != null && !getResources().getString(R.string.select_village).equalsIgnoreCase(selectedVillageName)
                            && !"".equalsIgnoreCase(selectedVillageName)) {
                        // The placeholder is excluded, so choosing "select village" leaves the pin
                        // field unchanged.
                        selectedVillagePostCode = villages.get(position).getPost_code();
                        pinCodeEditText.setText("" + selectedVillagePostCode);

                    }
                }
                break;
        }
    }

    /**
     * Callback method to be invoked when the selection disappears from this
     * view. The selection can disappear for instance when touch is activated
     * or when the adapter becomes empty.
     *
     * @param parent The AdapterView that now contains no selected item.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * AsyncTask to get user profile
     */
    private final class ProfileFetchTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background request, so the dialog covers the screen
            // while the profile loads.
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String strUrl = "https://www.store-api.example/rest/V1/etc/profile";
            // Customer token used as the request's auth; the same key is passed to the
            // session-expired snackbar on 401.
            String customerAuthToken = AppUtils.getAuthToken("customertoken");
            ApiResponseModel data = new ApiResponseModel();
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = AppUtils.openHttpConnection("GET", strUrl,
                        customerAuthToken, "application/json; charset=UTF-8", null);

                // Only 200 reads the normal stream; every other code reads the error stream, so
                // server error bodies still reach onPostExecute.
                int responseCode = urlConnection.getResponseCode();
                data.statusCode = responseCode;
                data.message = AppUtils.readStreamToString(responseCode == HttpsURLConnection.HTTP_OK ?
                        urlConnection.getInputStream() : urlConnection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                data.statusCode = HttpsURLConnection.HTTP_GATEWAY_TIMEOUT;
                data.message = "";
            } catch (IOException e) {
                e.printStackTrace();
                data.statusCode = HttpsURLConnection.HTTP_BAD_REQUEST;
                data.message = String.valueOf(e.getMessage());
            } finally {
                // The connection is released whether the request succeeded or threw.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

            }
            return data;
        }

        @Override
        protected void onPostExecute(Object data) {
            super.onPostExecute(data);
            loadingDialog.dismiss();

            if (data != null) {
                try {
                    ApiResponseModel apiResponse = (ApiResponseModel) data;
                    // For 401 and 504 an empty string stands in for the parsed value; otherwise
                    // JSONTokener returns a JSONObject for a body starting with '{', a JSONArray
                    // for '[', and a plain value otherwise.
                    Object json = apiResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED || apiResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT ? "" : new JSONTokener(apiResponse.message).nextValue();
                    apiResponse.statusCode.toString();
                    apiResponse.message.toString();
                    json.toString();
                    if (apiResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(ViewEditProfileActivity.this, getResources().getString(R.string.connection_timeout),
                                Toast.LENGTH_LONG).show();
                    } else if (apiResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        //show session expired snackbar
                        AppUtils.showSessionExpiredSnackbar(headerLayout, "customertoken", ViewEditProfileActivity.this);
                    } else if (json instanceof JSONObject) {
                        JSONObject object = new JSONObject(apiResponse.message);
                        String errorMessage = object.getString("message");
                        Snackbar.make(headerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(ViewEditProfileActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        // A JSON array is the success shape, and the profile is its first element.
                        JSONArray jsonArray = new JSONArray(apiResponse.message);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        JsonHelper<ProfileModel> modelJsonHelper = new JsonHelper<>();
                        ProfileModel profileModel = modelJsonHelper.fromJson(jsonObject.toString(), ProfileModel.class);
                        // A status of 1 marks a usable profile; any other status shows the model's
                        // message.
                        if (profileModel.getStatus() == 1) {

                            // The contact names are saved before the state fetch so
                            // LocationFetchTask can preselect the saved state, district, tehsil
                            // and village.
                            groupId = profileModel.getGroupId();
                            selectedStateName = profileModel.getContact_detail().getState();
                            selectedDistrictName = profileModel.getContact_detail().getCity();
                            selectedTehsilName = profileModel.getContact_detail().getTehsil();
                            selectedVillageName = profileModel.getContact_detail().getVillage();

                            // The state fetch's result is delivered on the UI thread only after
                            // this method returns, so every field below is filled before the
                            // spinners load.
                            new LocationFetchTask("state").execute();

                            // Each value is skipped when empty, the text "null" or null;
                            // "".equalsIgnoreCase(null) returns false, so a null value reaches the
                            // final null check without throwing.
                            if (!"".equalsIgnoreCase(profileModel.getName()) && !"null".equalsIgnoreCase(profileModel.getName()) && profileModel.getName() != null) {
                                userNameText.setText(profileModel.getName());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getBusiness_name()) && !"null".equalsIgnoreCase(profileModel.getBusiness_name())
                                    && profileModel.getBusiness_name() != null) {
                                businessNameText.setText(profileModel.getBusiness_name());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getProfile_picture()) && !"null".equalsIgnoreCase(profileModel.getProfile_picture())
                                    && profileModel.getProfile_picture() != null) {
                                Picasso.get().load(profileModel.getProfile_picture()).placeholder(AppCompatResources.getDrawable(ViewEditProfileActivity.this, R.drawable.camera_icon))
                                        .error(AppCompatResources.getDrawable(ViewEditProfileActivity.this, R.drawable.camera_icon)).into(profileImageView, null);
                            }
                            // The home header is refreshed whenever the picture value is
                            // non-empty; unlike the load above, the text "null" is not excluded
                            // here.
                            if (!"".equalsIgnoreCase(profileModel.getProfile_picture())  && profileModel.getProfile_picture() != null) {
                                HomeActivity.updateProfileHeader();
                            }

                            if (!"".equalsIgnoreCase(profileModel.getMobile_number()) && !"null".equalsIgnoreCase(profileModel.getMobile_number())
                                    && profileModel.getMobile_number() != null) {
                                // Kept in telephone because the update sends it back in two
                                // places.
                                telephone = profileModel.getMobile_number();
                                contactText.setText(telephone);
                            }
                            if (!"".equalsIgnoreCase(profileModel.getEmail_id()) && !"null".equalsIgnoreCase(profileModel.getEmail_id())
                                    && profileModel.getEmail_id() != null) {
                                mailText.setText(profileModel.getEmail_id());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getState()) && !"null".equalsIgnoreCase(profileModel.getState())
                                    && profileModel.getState() != null) {
                                // The location line shows the profile's top-level state field, not
                                // the contact-detail state.
                                locationText.setText(profileModel.getState());
                            }

                            if (!"".equalsIgnoreCase(profileModel.getFirstname()) && !"null".equalsIgnoreCase(profileModel.getFirstname())
                                    && profileModel.getFirstname() != null) {
                                firstNameEditText.setText(profileModel.getFirstname());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getLastname()) && !"null".equalsIgnoreCase(profileModel.getLastname())
                                    && profileModel.getLastname() != null) {
                                lastNameEditText.setText(profileModel.getLastname());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getEmail_id()) && !"null".equalsIgnoreCase(profileModel.getEmail_id())
                                    && profileModel.getEmail_id() != null) {
                                emailEditText.setText(profileModel.getEmail_id());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getContact_detail().getAddress()) && !"null".equalsIgnoreCase(profileModel.getContact_detail().getAddress())
                                    && profileModel.getContact_detail().getAddress() != null) {
                                addressEditText.setText(profileModel.getContact_detail().getAddress());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getContact_detail().getPost_code()) && !"null".equalsIgnoreCase(profileModel.getContact_detail().getPost_code())
                                    && profileModel.getContact_detail().getPost_code() != null) {
                                pinCodeEditText.setText(profileModel.getContact_detail().getPost_code());
                            }

                            // Saved so the update names the same address id.
                            addressId = profileModel.getContact_detail().getId();

                            // Stored as given, even null; the update supplies the fallback.
                            countryCode = profileModel.getCountry_code();

                            if (!"".equalsIgnoreCase(profileModel.getShop_opening_time()) && !"null".equalsIgnoreCase(profileModel.getShop_opening_time())
                                    && profileModel.getShop_opening_time() != null) {
                                openingTimeText.setText(profileModel.getShop_opening_time());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getShop_closing_time()) && !"null".equalsIgnoreCase(profileModel.getShop_closing_time())
                                    && profileModel.getShop_closing_time() != null) {
                                closingTimeText.setText(profileModel.getShop_closing_time());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getBank_detail().getAc_no()) && !"null".equalsIgnoreCase(profileModel.getBank_detail().getAc_no())
                                    && profileModel.getBank_detail().getAc_no() != null) {
                                accountNoEditText.setText(profileModel.getBank_detail().getAc_no());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getBank_detail().getBank_name()) && !"null".equalsIgnoreCase(profileModel.getBank_detail().getBank_name())
                                    && profileModel.getBank_detail().getBank_name() != null) {
                                bankNameEditText.setText(profileModel.getBank_detail().getBank_name());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getBank_detail().getBranch()) && !"null".equalsIgnoreCase(profileModel.getBank_detail().getBranch())
                                    && profileModel.getBank_detail().getBranch() != null) {
                                branchEditText.setText(profileModel.getBank_detail().getBranch());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getBank_detail().getIfsc()) && !"null".equalsIgnoreCase(profileModel.getBank_detail().getIfsc())
                                    && profileModel.getBank_detail().getIfsc() != null) {
                                ifscEditText.setText(profileModel.getBank_detail().getIfsc());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getSupporting_document().getPan_card_no()) && !"null".equalsIgnoreCase(profileModel.getSupporting_document().getPan_card_no())
                                    && profileModel.getSupporting_document().getPan_card_no() != null) {
                                panCardEditText.setText(profileModel.getSupporting_document().getPan_card_no());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getSupporting_document().getPan_card_img()) && !"null".equalsIgnoreCase(profileModel.getSupporting_document().getPan_card_img())
                                    && profileModel.getSupporting_document().getPan_card_img() != null) {
                                // Each document with an image URL gets the eye icon, its URL
                                // stored for zooming and this activity as click listener.
                                panCardAttachment.setImageDrawable(AppCompatResources.getDrawable(ViewEditProfileActivity.this, R.drawable.ic_eye_black));
                                panCardImageUrl = profileModel.getSupporting_document().getPan_card_img();
                                panCardAttachment.setOnClickListener(ViewEditProfileActivity.this);
                            }
                            if (!"".equalsIgnoreCase(profileModel.getSupporting_document().getGst_no()) && !"null".equalsIgnoreCase(profileModel.getSupporting_document().getGst_no())
                                    && profileModel.getSupporting_document().getGst_no() != null) {
                                gstEditText.setText(profileModel.getSupporting_document().getGst_no());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getSupporting_document().getGst_img()) && !"null".equalsIgnoreCase(profileModel.getSupporting_document().getGst_img())
                                    && profileModel.getSupporting_document().getGst_img() != null) {
                                gstAttachment.setImageDrawable(AppCompatResources.getDrawable(ViewEditProfileActivity.this, R.drawable.ic_eye_black));
                                gstImageUrl = profileModel.getSupporting_document().getGst_img();
                                gstAttachment.setOnClickListener(ViewEditProfileActivity.this);
                            }
                            if (!"".equalsIgnoreCase(profileModel.getSupporting_document().getAadhar_card_no()) && !"null".equalsIgnoreCase(profileModel.getSupporting_document().getAadhar_card_no())
                                    && profileModel.getSupporting_document().getAadhar_card_no() != null) {
                                aadharEditText.setText(profileModel.getSupporting_document().getAadhar_card_no());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getSupporting_document().getAadhar_card_img()) && !"null".equalsIgnoreCase(profileModel.getSupporting_document().getAadhar_card_img())
                                    && profileModel.getSupporting_document().getAadhar_card_img() != null) {
                                aadharAttachment.setImageDrawable(AppCompatResources.getDrawable(ViewEditProfileActivity.this, R.drawable.ic_eye_black));
                                aadharImageUrl = profileModel.getSupporting_document().getAadhar_card_img();
                                aadharAttachment.setOnClickListener(ViewEditProfileActivity.this);
                            }
                            if (!"".equalsIgnoreCase(profileModel.getSupporting_document().getCancel_chq_no()) && !"null".equalsIgnoreCase(profileModel.getSupporting_document().getCancel_chq_no())
                                    && profileModel.getSupporting_document().getCancel_chq_no() != null) {
                                cancelledChequeEditText.setText(profileModel.getSupporting_document().getCancel_chq_no());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getSupporting_document().getCancel_chq_img()) && !"null".equalsIgnoreCase(profileModel.getSupporting_document().getCancel_chq_img())
                                    && profileModel.getSupporting_document().getCancel_chq_img() != null) {
                                cancelledChequeAttachment.setImageDrawable(AppCompatResources.getDrawable(ViewEditProfileActivity.this, R.drawable.ic_eye_black));
                                chequeImageUrl = profileModel.getSupporting_document().getCancel_chq_img();
                                cancelledChequeAttachment.setOnClickListener(ViewEditProfileActivity.this);
                            }
                            if (!"".equalsIgnoreCase(profileModel.getMaster_record().getVendor_header_code()) && !"null".equalsIgnoreCase(profileModel.getMaster_record().getVendor_header_code())
                                    && profileModel.getMaster_record().getVendor_header_code() != null) {
                                headerCodeEditText.setText(profileModel.getMaster_record().getVendor_header_code());
                            }
                            if (!"".equalsIgnoreCase(profileModel.getMaster_record().getVendor_site_code()) && !"null".equalsIgnoreCase(profileModel.getMaster_record().getVendor_site_code())
                                    && profileModel.getMaster_record().getVendor_site_code() != null) {
                                siteCodeEditText.setText(profileModel.getMaster_record().getVendor_site_code());
                            }

                        } else {
                            // The "" concatenation makes a null message show as the text "null"
                            // instead of failing.
                            Toast.makeText(ViewEditProfileActivity.this, profileModel.getMessage() + "", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A body that is neither an object nor an array gets the generic
                        // bad-request toast.
                        Toast.makeText(ViewEditProfileActivity.this, getResources().getString(R.string.bad_request_error),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures, including a missing "message" key, show the bad-request
                    // toast.
                    Toast.makeText(ViewEditProfileActivity.this, getResources().getString(R.string.bad_request_error),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                if (data != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(ViewEditProfileActivity.this, getResources().getString(R.string.bad_request_error),
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * AsyncTask to get  location
     */
    private final class LocationFetchTask extends AsyncTask {

        /**
         * One of "state", "district", "tehsil" or "village"; it picks the URL, the list type and
         * the switch branch in onPostExecute.
         */
        String locationType = "";
        /**
         * Set in doInBackground and read in onPostExecute so Gson builds the right model list.
         */
        Type listType;
        /**
         * Remembered so a 401 reports the token that was actually used.
         */
        String tokenName = "";

        public LocationFetchTask(String locationType) {
            super();
            this.locationType = locationType;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {

            String strUrl = "";
            // Each level is queried by its parent's selected id, read when the background work
            // runs, so the latest selection is used; for example, a chosen state id of 12 requests
            // the districts for state 12.
            if (locationType.equalsIgnoreCase("state")) {
                strUrl = "https://www.store-api.example/rest/V1/m-get-states?country_id=" + countryId;
                listType = new TypeToken<ArrayList<StateModel>>() {
                }.getType();
            } else if (locationType.equalsIgnoreCase("district")) {
                strUrl = "https://www.store-api.example/rest/V1/m-get-districts?state_id=" + selectedStateId;
                listType = new TypeToken<ArrayList<DistrictModel>>() {
                }.getType();
            } else if (locationType.equalsIgnoreCase("tehsil")) {
                strUrl = "https://www.store-api.example/rest/V1/m-get-tehsils?district_id=" + selectedDistrictId;
                listType = new TypeToken<ArrayList<TehsilModel>>() {
                }.getType();
            } else if (locationType.equalsIgnoreCase("village")) {
                strUrl = "https://www.store-api.example/rest/V1/m-get-villages?tehsil_id=" + selectedTehsilId;
                listType = new TypeToken<ArrayList<VillageModel>>() {
                }.getType();
            }

            String authToken;
            // Only a "country" type would use the admin token; the four types used here all send
            // the customer token.
            if (locationType.equalsIgnoreCase("country")) {
                authToken = AppUtils.getAuthToken("admin_token");
                tokenName = "admin_token";
            } else {
                authToken = AppUtils.getAuthToken("customertoken");
                tokenName = "customertoken";
            }
            ApiResponseModel data = new ApiResponseModel();
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = AppUtils.openHttpConnection("GET", strUrl, authToken, "application/json; charset=UTF-8", null);

                int responseCode = urlConnection.getResponseCode();
                data.statusCode = responseCode;
                data.message = AppUtils.readStreamToString(responseCode == HttpsURLConnection.HTTP_OK ?
                        urlConnection.getInputStream() : urlConnection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                data.statusCode = HttpsURLConnection.HTTP_GATEWAY_TIMEOUT;
                // Unlike the profile fetch, a timeout here carries the timeout text as its
                // message.
                data.message = getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                data.statusCode = HttpsURLConnection.HTTP_BAD_REQUEST;
                data.message = String.valueOf(e.getMessage());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

            }
            return data;
        }

        @Override
        protected void onPostExecute(Object data) {
            super.onPostExecute(data);
            loadingDialog.dismiss();
            if (data != null) {
                try {
                    ApiResponseModel apiResponse = (ApiResponseModel) data;
                    // Only 401 skips parsing here, so a 504 body is still tokenized before the
                    // timeout branch is checked.
                    Object json = apiResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(apiResponse.message).nextValue();
                    apiResponse.statusCode.toString();
                    apiResponse.message.toString();
                    json.toString();
                    if (apiResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(ViewEditProfileActivity.this, getResources().getString(R.string.connection_timeout),
                                Toast.LENGTH_LONG).show();
                    } else if (apiResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        //show session expired snackbar
                        AppUtils.showSessionExpiredSnackbar(headerLayout, tokenName, ViewEditProfileActivity.this);
                    } else if (json instanceof JSONObject) {
                        JSONObject object = new JSONObject(apiResponse.message);
                        String errorMessage = object.getString("message");
                        Snackbar.make(headerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(ViewEditProfileActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {

                        try {
                            JSONArray jsonArray = new JSONArray(apiResponse.message);
                            int c;
                            Gson gson = new Gson();

                            // Each case replaces its list, inserts a placeholder, rebuilds the
                            // adapter, preselects the saved name and toggles the "select" label.
                            switch (locationType) {

                                case "state":
                                    // The parsed list replaces the old one, so the spinner shows
                                    // only the latest response.
                                    states = gson.fromJson(jsonArray.toString(), listType);

                                    int index = 0;
                                    // c counts the real entries before the placeholder is added;
                                    // with 3 states, c is 3 and the list becomes 4 long after the
                                    // insert.
                                    c = states.size();
                                    if (c <= 0) {
                                        Snackbar.make(headerLayout, getResources().getString(R.string.no_states_item_message), Snackbar.LENGTH_SHORT).show();
                                    }
                                    StateModel stateModel = new StateModel();
                                    stateModel.setId("0");
                                    stateModel.setName(getResources().getString(R.string.select_state));
                                    stateModel.setCode("");

                                    // The placeholder at index 0 carries id "0", which
                                    // isBlankOrZero treats as no selection.
                                    states.add(0, stateModel);

                                    stateAdapter = new StateAdapter(ViewEditProfileActivity.this, states);
                                    stateSpinner.setAdapter(stateAdapter);

                                    // i runs 0 to c, exactly the list's indexes after the insert;
                                    // the match is case sensitive and index stays 0 (the
                                    // placeholder) when the saved name is not found.
                                    for (int i = 0; i <= c; i++) {
                                        if (states.get(i).getName().equals(selectedStateName)) {
                                            index = i;
                                            break;
                                        }
                                    }
                                    if (selectedStateName != null && !"".equals(selectedStateName)) {
                                        // setSelection leads to onItemSelected, which starts the
                                        // district fetch for the restored state.
                                        stateSpinner.setSelection(index);
                                    }
                                    // After the placeholder insert the size is at least 1, so this
                                    // branch hides the label.
                                    if (states.size() > 0) {
                                        selectStateText.setVisibility(View.GONE);
                                    } else {
                                        selectStateText.setVisibility(View.VISIBLE);
                                    }
                                    break;

                                case "district":

                                    districts = gson.fromJson(jsonArray.toString(), listType);


                                    int index2 = 0;
                                    // Same counting as for states: c excludes the placeholder
                                    // added below.
                                    c = districts.size();
                                    if (c <= 0) {
                                        Snackbar.make(headerLayout, getResources().getString(R.string.no_district_item_message), Snackbar.LENGTH_SHORT).show();
                                    }
                                    DistrictModel districtModel = new DistrictModel();
                                    districtModel.setId("0");
                                    districtModel.setName(getResources().getString(R.string.select_district));
                                    districts.add(0, districtModel);

                                    districtAdapter = new DistrictAdapter(ViewEditProfileActivity.this, districts);
                                    districtSpinner.setAdapter(districtAdapter);

                                    for (int i = 0; i <= c; i++) {
                                        if (districts.get(i).getName().equals(selectedDistrictName)) {
                                            index2 = i;
                                            break;
                                        }
                                    }

                                    if (selectedDistrictName != null && !"".equals(selectedDistrictName)) {
                                        // Restoring the district leads to onItemSelected and
                                        // starts the tehsil fetch.
                                        districtSpinner.setSelection(index2);
                                    }

                                    if (districts.size() > 0) {
                                        selectDistrictText.setVisibility(View.GONE);
                                    } else {
                                        selectDistrictText.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case "tehsil":

                                    tehsils = gson.fromJson(jsonArray.toString(), listType);


                                    int index3 = 0;
                                    c = tehsils.size();
                                    if (c <= 0) {
                                        Snackbar.make(headerLayout, getResources().getString(R.string.no_tehsil_item_message), Snackbar.LENGTH_SHORT).show();
                                    } else {
                                        // The first tehsil's post code decides for the whole list:
                                        // a usable code hides the village spinner, while an empty,
                                        // "null" or null code shows it and sets postCodeMissing.
                                        String postCode = tehsils.get(0).getPost_code();
                                        if (postCode != null &&
                                                !"null".equalsIgnoreCase(postCode) &&
                                                !"".equalsIgnoreCase(postCode)) {
                                            villageSpinner.setVisibility(View.GONE);
                                            selectVillageText.setVisibility(View.GONE);
                                            postCodeMissing = false;
                                        } else {
                                            villageSpinner.setVisibility(View.VISIBLE);
                                            // The label's visibility depends on any village list
                                            // already loaded from an earlier fetch.
                                            if (villages.size() > 0) {
                                                selectVillageText.setVisibility(View.GONE);
                                            } else {
                                                selectVillageText.setVisibility(View.VISIBLE);
                                            }
                                            postCodeMissing = true;
                                        }
                                    }
                                    TehsilModel tehsilModel = new TehsilModel();
                                    tehsilModel.setId("0");
                                    tehsilModel.setName(getResources().getString(R.string.select_tehsil));
                                    // The placeholder is added after the post-code check, so that
                                    // check sees the first real tehsil.
                                    tehsils.add(0, tehsilModel);

                                    tehsilAdapter = new TehsilAdapter(ViewEditProfileActivity.this, tehsils);
                                    tehsilSpinner.setAdapter(tehsilAdapter);

                                    for (int i = 0; i <= c; i++) {
                                        if (tehsils.get(i).getName().equals(selectedTehsilName)) {
                                            index3 = i;
                                            break;
                                        }
                                    }

                                    if (selectedTehsilName != null && !"".equals(selectedTehsilName)) {
                                        // Restoring the tehsil leads to onItemSelected, which
                                        // either fetches villages or fills the pin from the
                                        // tehsil's post code.
                                        tehsilSpinner.setSelection(index3);
                                    }

                                    if (tehsils.size() > 0) {
                                        selectTehsilText.setVisibility(View.GONE);
                                    } else {
                                        selectTehsilText.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                case "village":

                                    villages = gson.fromJson(jsonArray.toString(), listType);


                                    int index4 = 0;
                                    c = villages.size();
                                    if (c <= 0) {
                                        Snackbar.make(headerLayout, getResources().getString(R.string.no_village_item_message), Snackbar.LENGTH_SHORT).show();
                                    }
                                    VillageModel villageModel = new VillageModel();
                                    villageModel.setId("0");
                                    villageModel.setVillage_name(getResources().getString(R.string.select_village));
                                    // The village placeholder has an empty post code.
                                    villageModel.setPost_code("");
                                    villages.add(0, villageModel);

                                    villageAdapter = new VillageAdapter(ViewEditProfileActivity.this, villages);
                                    villageSpinner.setAdapter(villageAdapter);

                                    for (int i = 0; i <= c; i++) {
                                        if (villages.get(i).getVillage_name().equals(selectedVillageName)) {
                                            index4 = i;
                                            break;
                                        }
                                    }

                                    if (selectedVillageName != null && !"".equals(selectedVillageName)) {
                                        villageSpinner.setSelection(index4);
                                        // The pin takes the matched village's post code; when the
                                        // saved name is not found, index 0 is the placeholder and
                                        // the pin is cleared to "".
                                        pinCodeEditText.setText(villages.get(index4).getPost_code());
                                    }

                                    if (villages.size() > 0) {
                                        selectVillageText.setVisibility(View.GONE);
                                    } else {
                                        // The label shows only when villages are actually needed.
                                        if (postCodeMissing) {
                                            selectVillageText.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            // Any failure while parsing or binding a list, such as a body that
                            // does not fit the model, shows a short bad-request toast.
                            Toast.makeText(ViewEditProfileActivity.this, getResources().getString(R.string.bad_request_error), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Both branches show the same bad-request toast for a body that is neither
                        // object nor array.
                        if (data != null) {
                            Toast.makeText(ViewEditProfileActivity.this, getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ViewEditProfileActivity.this, getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSONException while tokenizing the body shows the long bad-request toast.
                    Toast.makeText(ViewEditProfileActivity.this, getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (data != null) {
                    throw new RuntimeException(getString(R.string.throw_exception));
                } else {
                    Toast.makeText(ViewEditProfileActivity.this, getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * AsyncTask to Update Profile
     */
    private final class UpdateProfileTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            // Shows the shared dialog while the update is sent.
            loadingDialog.show();
        }

        @Override
        protected ApiResponseModel doInBackground(Object[] params) {
            // The token comes from AppUtils.getPrefString under the same key the fetches pass to
            // getAuthToken.
            String authToken = AppUtils.getPrefString("customertoken");
            ApiResponseModel data = new ApiResponseModel();
            HttpURLConnection httpURLConnection = null;
            try {
                // Body shape: {"customer": {names, email, website_id, groupId, custom_attributes:
                // [...], addresses: [one address]}}.
                JSONObject requestJsonObject = new JSONObject();
                JSONObject customerJsonObject = new JSONObject();
                JSONObject addressJsonObject = new JSONObject();
                JSONArray customAttributeJsonArray = new JSONArray();
                JSONArray addressArray = new JSONArray();

                addressJsonObject.put("id", addressId);
                // "".equalsIgnoreCase(null) is false, so a null code reaches the last check and
                // also becomes "IN".
                addressJsonObject.put("country_id", ("".equalsIgnoreCase(countryCode) ||
                        "null".equalsIgnoreCase(countryCode) || countryCode == null) ? "IN" : ("" + countryCode));
                addressJsonObject.put("firstname", firstNameEditText.getText().toString());
                addressJsonObject.put("lastname", lastNameEditText.getText().toString());
                // The district name is sent as the address city.
                addressJsonObject.put("city", selectedDistrictName);
                addressJsonObject.put("telephone", telephone);
                addressJsonObject.put("postcode", pinCodeEditText.getText().toString());
                // The single address is marked as the default for both shipping and billing.
                addressJsonObject.put("default_shipping", true);
                addressJsonObject.put("default_billing", true);

                JSONArray street_array = new JSONArray();
                // The whole address text goes in as one street line.
                street_array.put(addressEditText.getText().toString());
                addressJsonObject.put("street", street_array);

                //Region Param
                JSONObject region_object = new JSONObject();
                // The region comes from the state at the spinner's current position, which
                // includes the placeholder at index 0, not from selectedStateId.
                selectedRegionId = Integer.parseInt(states.get(stateSpinner.getSelectedItemPosition()).getRegion_id());

                region_object.put("region_id", selectedRegionId);

                addressJsonObject.put("region", region_object);

                JSONArray addressCustomFieldArray = new JSONArray();


                // Tehsil and village names go in as custom address attributes; the village name
                // may be empty when the district needs no village.
                JSONObject tehsilJsonObject = new JSONObject();
                tehsilJsonObject.put("attribute_code", "tehsil");
                tehsilJsonObject.put("value", selectedTehsilName);
                JSONObject villageJsonObject = new JSONObject();
                villageJsonObject.put("attribute_code", "village");
                villageJsonObject.put("value", selectedVillageName);

                //adding custom field objects
                addressCustomFieldArray.put(tehsilJsonObject);
                addressCustomFieldArray.put(villageJsonObject);

                addressJsonObject.put("custom_attributes",addressCustomFieldArray);

                // The address array always holds exactly this one address at index 0.
                addressArray.put(0, addressJsonObject);

                //customAttributeJsonArray
                JSONObject telephoneJson = new JSONObject();
                telephoneJson.put("attribute_code", "mobile_number");
                telephoneJson.put("value", telephone);

                JSONObject imageJsonObject = new JSONObject();
                // Built every time, but added only when a new picture was chosen; the file name is
                // the first-name text plus ".jpg".
                JSONObject imageData = new JSONObject();
                imageData.put("base64EncodedData", imageBase64);
                imageData.put("name", firstNameEditText.getText().toString() + ".jpg");
                imageData.put("type", "image/jpeg");
                imageJsonObject.put("attribute_code", "profile_picture");
                imageJsonObject.put("value", imageData);

                JSONObject stateJson = new JSONObject();
                stateJson.put("attribute_code", "register_state");
                stateJson.put("value", selectedStateName);

                JSONObject districtJson = new JSONObject();
                districtJson.put("attribute_code", "register_city");
                districtJson.put("value", selectedDistrictName);

                JSONObject pinCodeJson = new JSONObject();
                pinCodeJson.put("attribute_code", "register_postcode");
                pinCodeJson.put("value", pinCodeEditText.getText().toString());

                // Mobile number, state, district and pin always go in; the picture is appended
                // last only when imageBase64 has content.
                customAttributeJsonArray.put(telephoneJson);
                customAttributeJsonArray.put(stateJson);
                customAttributeJsonArray.put(districtJson);
                customAttributeJsonArray.put(pinCodeJson);

                if (!(imageBase64 == null || "".equals(imageBase64))) {
                    customAttributeJsonArray.put(imageJsonObject);
                }

                customerJsonObject.put("firstname", firstNameEditText.getText().toString());
                customerJsonObject.put("lastname", lastNameEditText.getText().toString());
                // Email is trimmed before sending, while the names are sent as typed.
                customerJsonObject.put("email", emailEditText.getText().toString().trim());
                customerJsonObject.put("website_id", 1);
                customerJsonObject.put("groupId", groupId);
                customerJsonObject.put("custom_attributes", customAttributeJsonArray);
                customerJsonObject.put("addresses", addressArray);

                requestJsonObject.put("customer", customerJsonObject);

                String strUrl = "https://www.store-api.example/rest/V1/customers/me";
                // A PUT with the JSON body; the response is read the same way as in the fetch
                // tasks.
                httpURLConnection = AppUtils.openHttpConnection("PUT", strUrl, authToken, "application/json; charset=UTF-8", requestJsonObject.toString());

                int responseCode = httpURLConnection.getResponseCode();
                data.statusCode = responseCode;
                data.message = AppUtils.readStreamToString(responseCode == HttpsURLConnection.HTTP_OK ?
                        httpURLConnection.getInputStream() : httpURLConnection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                data.statusCode = HttpsURLConnection.HTTP_GATEWAY_TIMEOUT;
                data.message = getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                data.statusCode = HttpsURLConnection.HTTP_BAD_REQUEST;
                data.message = String.valueOf(e.getMessage());
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(Object data) {
            super.onPostExecute(data);
            loadingDialog.dismiss();
            if (data != null) {
                try {
                    ApiResponseModel apiResponse = (ApiResponseModel) data;
                    // Only 401 skips parsing here as well.
                    Object json = apiResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(apiResponse.message).nextValue();
                    apiResponse.statusCode.toString();
                    apiResponse.message.toString();
                    json.toString();
                    if (apiResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(ViewEditProfileActivity.this, getResources().getString(R.string.connection_timeout),
                                Toast.LENGTH_LONG).show();
                    } else if (apiResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        //show Session Expired Snackbar
                        AppUtils.showSessionExpiredSnackbar(headerLayout, "customertoken", ViewEditProfileActivity.this);
                    } else if (json instanceof JSONObject) {

                        JSONObject object = new JSONObject(apiResponse.message);
                        JsonHelper<CustomerModel> modelJsonHelper = new JsonHelper<CustomerModel>();
                        // optString gives "" when "message" is absent, so an object with a message
                        // counts as an error and one without counts as the saved customer.
                        String errorMessage = object.optString("message");
                        if (!"".equalsIgnoreCase(errorMessage)) {
                            Snackbar.make(headerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                            Toast.makeText(ViewEditProfileActivity.this, errorMessage, Toast.LENGTH_LONG).show();
                            // On error the raw parsed reply is also shown in a toast.
                            AppUtils.showToast(ViewEditProfileActivity.this, "Error: " + json);
                        } else {
                            Toast.makeText(ViewEditProfileActivity.this, getString(R.string.saved_successfully) + "", Toast.LENGTH_LONG).show();

                            // disabling the textfields
                            setFieldsEnabled(false);
                            updateProfileButton.setVisibility(View.GONE);
                            editProfileButton.setVisibility(View.VISIBLE);
                            editUserIconImageView.setVisibility(View.GONE);
                            editUserIconImageView.setOnClickListener(null);

                            //if successfully update.
                            CustomerModel customerModel = modelJsonHelper.fromJson(object.toString(), CustomerModel.class);
                            savedEmail = customerModel.getEmail();
                            savedFirstName = customerModel.getFirstname();
                            savedLastName = customerModel.getLastname();
                            List<CustomAttributeModel> customAttributeModels = customerModel.getCustom_attributes();
                            if (customAttributeModels != null) {
                                int size = customAttributeModels.size();
                                // Each custom attribute is matched by its code; codes not listed
                                // are ignored.
                                for (int i = 0; i < size; i++) {
                                    String attributeCode = customAttributeModels.get(i).getAttribute_code();
                                    String value = customAttributeModels.get(i).getValue();

                                    switch (attributeCode) {
                                        case "mobile_number":
                                            mobileNumber = value;
                                            break;
                                        case "profile_picture":
                                            profilePictureUrl = value;
                                            break;
                                        case "age":
                                            age = value;
                                            break;
                                        case "father_name":
                                            fatherName = value;
                                            break;
                                        case "register_postcode":
                                            savedPostCode = value;
                                            break;
                                    }

                                    // profilePictureUrl keeps its last value, so once a picture
                                    // attribute is seen it is stored on this and each later pass
                                    // of the loop.
                                    if ("".equalsIgnoreCase(profilePictureUrl)
                                            || profilePictureUrl == null) {
                                        // do nothing
                                    } else {
                                        AppUtils.putPrefString("profile_picture",profilePictureUrl);
                                    }
                                }
                                // The names are stored and the home screen header refreshed only
                                // when the reply lists custom attributes.
                                AppUtils.putPrefString("firstname", customerModel.getFirstname());
                                AppUtils.putPrefString("lastname", customerModel.getLastname());
                                HomeActivity.updateProfileHeader();
                            } else {
                                // With no custom attributes the fields are already locked and the
                                // success toast shown, and the bad-request toast then follows.
                                Toast.makeText(ViewEditProfileActivity.this, getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(ViewEditProfileActivity.this, getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A JSONException here is only printed, and the user sees no message.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * <p>validate the input value as blank or zero(0).</p>
     *
     * @param input as blank, zero(0) or null.
     *
     * @return true if the input is null, blank or zero(0).
     */
    private static boolean isBlankOrZero(String input) {
        // Null, "0" and "" give true; "00" and " " give false, since there is no trimming or
        // numeric parse.
        if (input == null || "0".equals(input) || "".equalsIgnoreCase(input)) {
            input = "";
        }
        return "".equals(input);
    }
}

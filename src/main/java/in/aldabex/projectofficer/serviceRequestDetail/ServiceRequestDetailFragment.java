/*
 * Shows one service request: the id and type come from the fragment arguments or saved
 * preferences, and the request detail is fetched over HTTP by a background task. The response
 * fills the tabs, a countdown, the creation date and the label of the action button. That fetch
 * also sets srStatus, acceptStatus, scheduledFor and typeId, which every click handler reads.
 * Until it completes, srStatus is "" and no status branch matches. Floating buttons expand and
 * collapse through fabState with staggered animations. A location fix is taken before opening job
 * card, inspection or certificate screens, and escalations are posted from a dialog by a second
 * background task.
 */
package in.aldabex.projectofficer.serviceRequestDetail;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.certificateScreens.InstallationJobCardFragment;
import in.aldabex.projectofficer.certificateScreens.ScheduleMeetingFragment;
import in.aldabex.projectofficer.certificateScreens.TractorInstallationCertificateFragment;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.LocationService;
import in.aldabex.projectofficer.common.utils.PermissionHelper;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.jobCard.JobCardDetailFragment2;
import in.aldabex.projectofficer.jobCard.JobDetailsFragment;
import in.aldabex.projectofficer.pdi.PdiDetailsFragment;
import in.aldabex.projectofficer.pdi.ServiceDetailsFragment;
import in.aldabex.projectofficer.serviceRequest.ServiceRequestDetailModel;
import in.aldabex.projectofficer.serviceRequest.ServiceRequestFragment;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Fragment that also serves as the click listener for the action layout, so its onClick handles
 * taps on that layout.
 */
public class ServiceRequestDetailFragment extends Fragment implements View.OnClickListener {

    private static String TAG = "e";

    DrawerLayout drawerLayout;
    private String customerToken;
    String comment;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Static and shared by both background tasks: each onPreExecute shows it and each
     * onPostExecute dismisses it. Each onViewCreated replaces it with a new instance for the
     * current context.
     */
    public static LoadingDialog progressDialog;

    /**
     * Held in a field so the dialog's submit and cancel listeners can dismiss it; it is assigned
     * only after those listeners are attached, but before they can be clicked.
     */
    AppCompatDialog escalateDialog;

    /**
     * Created lazily by fetchLocation or eagerly in onViewCreated when permission is already held,
     * replaced on each action tap, and stopped in onDestroyView.
     */
    private LocationService locationTracker;

    TextView timeText,timeIconText,remainingTimeText,actionText;

    LinearLayout actionLayout;

    /**
     * Wraps the location permission check and request; the request result arrives in
     * onRequestPermissionsResult.
     */
    PermissionHelper locationPrefs;

    FloatingActionButton addFab, acceptFab, escalateFab, jobCardFab, callFab;

    CardView jobCardFabLabel, callFabLabel, acceptFabLabel, escalateFabLabel;

    private FrameLayout fabBackground;

    Context context;

    private View rootView;

    TextView callPersonText;

    private TextView serviceIdText,eventDateText,eventDateIcon;

    /**
     * Duration in milliseconds of each button's scale and fade, and also the stagger step between
     * buttons in the expand and collapse sequences.
     */
    private final int shortAnimDelay = 100;

    /**
     * Duration in milliseconds of each label's fade, twice the button duration, so labels finish
     * fading after their buttons.
     */
    private final int longAnimDelay = 200;

    /**
     * These values name the next action, not what is on screen. With FAB_STATE_SHOWN the mini
     * buttons are at zero alpha and a click reveals them. With FAB_STATE_HIDDEN they are visible
     * and a click collapses them.
     */
    int FAB_STATE_HIDDEN=0, FAB_STATE_SHOWN=1,fabState;

    /**
     * While fabState holds this value, neither branch of the main button's click handler matches,
     * so clicks during an animation are ignored.
     */
    private int FAB_STATE_ANIMATING=2;

    /**
     * srStatus and typeId select the branches of every click handler. reasons holds the comma list
     * built in the escalation dialog.
     */
    String reasons = "",serviceId = "",jobNo = "",typeId = "",srStatus = "";

    /**
     * Filled by the detail fetch. scheduledMessage is the text shown by showDialog when a request
     * already has a schedule.
     */
    private String acceptStatus="",scheduledFor="",scheduledMessage="";

    /**
     * A value of exactly 0.0 in either coordinate is treated as "no fix yet" by fetchLocation and
     * onClick.
     */
    private double latitude=0.0,longitude=0.0;

    /**
     * Kept in a field so the permission callback can dial the same number once CALL_PHONE is
     * granted.
     */
    private String phoneNumber="";

    /**
     * Set from the detail's editable flag; "1" selects the branch that gives the action button its
     * enabled background.
     */
    String editable="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here; all view lookups and listeners are set up in onViewCreated, once
        // rootView exists.
        rootView = inflater.inflate(R.layout.fragment_service_request_detail,
                container, false);

        Bundle bundle = getArguments();
        // The id is saved under "sr_id" so that a fragment recreated without arguments still loads
        // the last request. typeId is not saved, so in that case it stays "" until the fetch sets
        // it from the service model.
        if (bundle != null) {
            serviceId = bundle.getString("sr_id");
            typeId = bundle.getString("type_id");
            AppUtils.putPrefString("sr_id", serviceId);
        } else {
            serviceId = AppUtils.getPrefString("sr_id");
        }
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Code 1001 matches the CALL_PHONE request made by the call button; 444 is handled as the
        // location permission result.
        switch (requestCode) {
            case 444:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only refreshes latitude and longitude; it does not navigate, so the user
                    // must tap the action button again to proceed.
                    fetchLocation();
                } else {
                    // permission denied
                    AppUtils.showToast(context, context.getString(R.string.permission_location_required));
                    Snackbar.make(drawerLayout, context.getResources().getString(R.string.permission_location_required)
                            , Snackbar.LENGTH_LONG).show();
                }
                break;

                // phoneNumber is assigned only in the call handler's branch that runs when
                // permission is already held. On a first grant it still holds its previous value;
                // initially that is "", which callNumber stops on after its toast.
                case 1001:
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getContext(), "Permission granted", Toast.LENGTH_SHORT).show();
                    callNumber(phoneNumber);
                } else {
                    Toast.makeText(getContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Reads the current fix into the latitude and longitude fields instead of returning it. If
     * location is disabled, the fields are left untouched and an indefinite snackbar offers to
     * open the location settings.
     */
    private void fetchLocation() {
        boolean isGPS = false;
        if (locationTracker == null) {
            locationTracker = new LocationService(context, isGPS);
        }
        if (locationTracker != null) {
            if (locationTracker.locationEnabled) {
                latitude = locationTracker.getLatitude();
                longitude = locationTracker.getLongitude();
                String location = "InsideCheck:: Latitude: "
                        + latitude
                        + " " + "Longitude: " + longitude;

                // A tracker that has no fix yet yields 0.0, so either zero coordinate shows the
                // waiting message and the caller's own zero check stops navigation.
                if (latitude==0.0||longitude==0.0) {
                    Snackbar.make(drawerLayout, getString(
                            R.string.waiting_for_location), Snackbar.LENGTH_LONG).show();
                    return;
                }
            } else {
                Snackbar snack = Snackbar.make(drawerLayout, getString(
                        R.string.unable_to_get_location), Snackbar.LENGTH_INDEFINITE).setAction(
                        getString(R.string.enable_gps),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // FLAG_ACTIVITY_NO_HISTORY keeps the settings screen off the back
                                // stack once the user leaves it, so Back returns to this app.
                                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                                startActivity(intent);
                            }
                        });
                snack.getView();
                snack.show();
            }
        }
    }

    /**
     * The "sr_id" and "type_id" keys written here are the ones onCreateView reads back.
     */
    public static ServiceRequestDetailFragment newInstance(String id, String typeId) {
        Bundle bundle = new Bundle();
        bundle.putString("sr_id", id);
        bundle.putString("type_id", typeId);
        ServiceRequestDetailFragment frag = new ServiceRequestDetailFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is kept until onDetach clears it; both tasks test it for null before
        // touching the UI.
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The activity's drawer layout is the anchor for every Snackbar in this fragment.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        progressDialog = new LoadingDialog(context);
        locationPrefs = new PermissionHelper(this.context);
        viewPager = view.findViewById(R.id.serviceDetailViewPager);

        tabLayout = view.findViewById(R.id.serviceDetailsTabLayout);
        fabBackground = view.findViewById(R.id.fabButtonBackground);
        //fab
        addFab = view.findViewById(R.id.addFloatingActionButton);
        acceptFab = view.findViewById(R.id.acceptFloatingActionButton);
        escalateFab = view.findViewById(R.id.escalateFloatingActionButton);
        jobCardFab = view.findViewById(R.id.jobCardFloatingActionButton);
        callFab = view.findViewById(R.id.callFloatingActionButton);

        //fab label
        acceptFabLabel = view.findViewById(R.id.acceptFabTextLayout);
        escalateFabLabel = view.findViewById(R.id.escalateFabTextLayout);
        jobCardFabLabel = view.findViewById(R.id.openJobCardFabTextLayout);
        callFabLabel = view.findViewById(R.id.acceptFabTextLayout1);
        callPersonText = view.findViewById(R.id.callToPerson);

        actionText = view.findViewById(R.id.pid);
        actionLayout = view.findViewById(R.id.linearlayout);
        serviceIdText = view.findViewById(R.id.textviewiddata);
        serviceIdText.setOnClickListener(this);
        eventDateIcon = view.findViewById(R.id.eventDateIconTextView);
        eventDateText = view.findViewById(R.id.eventDateTextView);

        timeText = view.findViewById(R.id.timeTextView);
        timeIconText = view.findViewById(R.id.timeIconTextView);
        remainingTimeText = view.findViewById(R.id.remainingtime);

        // The accept button is hidden for types "1" to "4" as given in the arguments. The check
        // runs once, before the fetch can change typeId, so the button stays visible only for
        // other argument values such as null or "".
        if ("1".equals(typeId) || "4".equals(typeId)) {
            //hide acceptFab
            acceptFab.setVisibility(View.GONE);
            acceptFabLabel.setVisibility(View.GONE);

        }

        if ("3".equals(typeId) || "2".equals(typeId)) {
            //hide acceptFab
            acceptFab.setVisibility(View.GONE);
            acceptFabLabel.setVisibility(View.GONE);

        }

        // Toggles the speed dial. Each branch sets FAB_STATE_ANIMATING and then schedules four
        // runnables 50 ms apart; the last runnable's end listener writes the next state.
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Collapse runs in reverse order: call at 50 ms, accept at 100 ms, escalate at 150
                // ms, then job card at 200 ms together with the backward rotation of the main
                // button.
                if (fabState == FAB_STATE_HIDDEN) {
                    // The dimmed background goes away at once, before the buttons finish fading.
                    fabBackground.setVisibility(View.GONE);

                    fabState = FAB_STATE_ANIMATING;

                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callFab.animate()
                                    .alpha(0f)
                                    .scaleX(0f)
                                    .scaleY(0f)
                                    .setDuration(shortAnimDelay)
                                    .setInterpolator(new LinearOutSlowInInterpolator());

                            callFabLabel.animate()
                                    .alpha(0f)
                                    .setDuration(longAnimDelay)
                                    .setInterpolator(new LinearOutSlowInInterpolator());

                        }
                    }, 50);

                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            acceptFab.animate()
                                    .alpha(0f)
                                    .scaleX(0f)
                                    .scaleY(0f)
                                    .setDuration(shortAnimDelay)
                                    .setInterpolator(new LinearOutSlowInInterpolator());

                            acceptFabLabel.animate()
                                    .alpha(0f)
                                    .setDuration(longAnimDelay)
                                    .setInterpolator(new LinearOutSlowInInterpolator());

                        }
                    }, shortAnimDelay);

                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            escalateFab.animate()
                                    .alpha(0f)
                                    .scaleX(0f)
                                    .scaleY(0f)
                                    .setDuration(shortAnimDelay)
                                    .setInterpolator(new LinearOutSlowInInterpolator());

                            escalateFabLabel.animate()
                                    .alpha(0f)
                                    .setDuration(longAnimDelay)
                                    .setInterpolator(new LinearOutSlowInInterpolator());

                        }
                    }, shortAnimDelay + 50);

                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_backward);
                            addFab.startAnimation(animation);
                            // The job card button is the last to start, so its end listener, at
                            // 200 ms delay plus 100 ms duration, fires after every other collapse
                            // animation and is the one that writes FAB_STATE_SHOWN.
                            jobCardFab.animate()
                                    .alpha(0f)
                                    .scaleX(0f)
                                    .scaleY(0f)
                                    .setDuration(shortAnimDelay)
                                    .setInterpolator(new LinearOutSlowInInterpolator())
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            fabState = FAB_STATE_SHOWN;
                                        }
                                    });

                            jobCardFabLabel.animate()
                                    .alpha(0f)
                                    .setDuration(longAnimDelay)
                                    .setInterpolator(new LinearOutSlowInInterpolator());
                        }
                    }, shortAnimDelay * 2);

                } else if (fabState == FAB_STATE_SHOWN) {
                    // Expand shows the dimmed background first and, on Lollipop and later, reveals
                    // it with a circle.
                    fabBackground.setVisibility(View.VISIBLE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // The centre is computed in parent coordinates and then doubled, which
                        // gives left+right and top+bottom. For a view spanning 0 to 1080 by 0 to
                        // 1920 that is (1080, 1920), its bottom-right corner. The radius is the
                        // diagonal, about 2203, so the circle covers the whole view from that
                        // corner.
                        int cx = (fabBackground.getLeft() + fabBackground.getRight()) / 2;
                        int cy = (fabBackground.getTop() + fabBackground.getBottom()) / 2;
                        double radius = Math.sqrt(Math.pow(fabBackground.getWidth(), 2) + Math.pow(
                                fabBackground.getHeight(), 2));
                        Animator animator =
                                ViewAnimationUtils.createCircularReveal(fabBackground, cx * 2, cy * 2, 0, (float) radius);
                        animator.setDuration(getResources().getInteger(
                                R.integer.animation_duration));
                        animator.start();
                    }

                    fabState = FAB_STATE_ANIMATING;

                    // Expand order is the reverse of collapse: job card at 50 ms, escalate at 100
                    // ms, accept at 150 ms, call at 200 ms. The call button's end listener, at 300
                    // ms, writes FAB_STATE_HIDDEN.
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_forward);
                            addFab.startAnimation(animation);
                            jobCardFab.animate()
                                    .alpha(1f)
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .setDuration(shortAnimDelay)
                                    .setInterpolator(new LinearOutSlowInInterpolator());

                            jobCardFabLabel.animate()
                                    .alpha(1f)
                                    .setDuration(longAnimDelay)
                                    .setInterpolator(new LinearOutSlowInInterpolator());

                        }
                    }, 50);

                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            escalateFab.animate()
                                    .alpha(1f)
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .setDuration(shortAnimDelay)
                                    .setInterpolator(new LinearOutSlowInInterpolator());

                            escalateFabLabel.animate()
                                    .alpha(1f)
                                    .setDuration(longAnimDelay)
                                    .setInterpolator(new LinearOutSlowInInterpolator());

                        }
                    }, shortAnimDelay);

                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            acceptFab.animate()
                                    .alpha(1f)
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .setDuration(shortAnimDelay)
                                    .setInterpolator(new LinearOutSlowInInterpolator());

                            acceptFabLabel.animate()
                                    .alpha(1f)
                                    .setDuration(longAnimDelay)
                                    .setInterpolator(new LinearOutSlowInInterpolator());

                        }
                    }, shortAnimDelay + 50);

                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callFab.animate()
                                    .alpha(1f)
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .setDuration(shortAnimDelay)
                                    .setInterpolator(new LinearOutSlowInInterpolator()).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    fabState = FAB_STATE_HIDDEN;
                                }
                            });

                            callFabLabel.animate()
                                    .alpha(1f)
                                    .setDuration(longAnimDelay)
                                    .setInterpolator(new LinearOutSlowInInterpolator());
                        }
                    }, shortAnimDelay * 2);

                }
            }
        });

        // Acts only for type "2". Status "0" asks for acceptance first, "2" or "4" open the
        // schedule screen, "3" reports the installation as done, and "1" shows the scheduled
        // message. Any other type or status, including "" before the fetch, does nothing.
        acceptFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ("2".equals(typeId)) {
                    if ("0".equals(srStatus)) {
                        //warning
                        AppUtils.showToast(context, context.getString(R.string.accept_request_warning));
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.accept_request_warning), Snackbar.LENGTH_SHORT).show();
                        return;
                    } else if ("2".equals(srStatus) || "4".equals(srStatus)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("serviceId", serviceId);

                        // Adding to the back stack lets Back return to this detail screen from the
                        // schedule screen.
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.content_frame, ScheduleMeetingFragment.newInstance(bundle));
                        transaction.addToBackStack(ScheduleMeetingFragment.class.getName());
                        transaction.commit();
                        return;
                    } else if ("3".equals(srStatus)) {
                        //done
                        AppUtils.showToast(context, context.getString(R.string.installation_already_done_warning));
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.installation_already_done_warning), Snackbar.LENGTH_SHORT).show();
                        return;
                    } else if ("1".equalsIgnoreCase(srStatus)) {
                        AppUtils.showDialog(context,scheduledMessage);
                        return;
                    }
                }
            }
        });

        // On Android M and later without CALL_PHONE, it requests the permission with code 1001 and
        // dials nothing now; the callback retries. Earlier versions grant the permission at
        // install time.
        callFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    boolean result = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Log.v("TAG","Permission is revoked");
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1001);
                        result = false;
                    }
                    else {
                        Log.v("TAG","Permission is granted");
                    }

                    if (result) {
                        // The number is read from static fields of the tab fragments, so it is
                        // whatever those fields hold at the moment of the tap.
                        if ("1".equalsIgnoreCase(typeId)) {
                            phoneNumber = TractorDetailFragment.transporterMobile;
                        } else {
                            phoneNumber = CustomerDetailFragment.telephone;
                        }
                        callNumber(phoneNumber);
                    }
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), context.getString(R.string.no_call_functionality_message), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Branches on type and then status. Status "2" (and "1" for type "2") opens the escalation
        // dialog; "0" asks for acceptance; "3", "5" and "6" report closed, done, rejected or
        // cancelled. Unlisted combinations do nothing.
        escalateFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equalsIgnoreCase(typeId)) {
                    //sr_status
                    if ("0".equalsIgnoreCase(srStatus)) {
                        //warning
                        AppUtils.showToast(context, context.getString(R.string.accept_request_warning));
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.accept_request_warning), Snackbar.LENGTH_SHORT).show();
                        return;

                    } else if ("2".equals(srStatus)) {
                        //open escalate dialog
                        escalateDialogInline();
                        return;

                    } else if ("3".equals(srStatus)) {
                        //toast already job card closed
                        Toast.makeText(context, getResources().getString(R.string.job_card_already_closed_text), Toast.LENGTH_SHORT).show();
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.job_card_already_closed_text), Snackbar.LENGTH_SHORT).show();
                        return;
                    }

                } else if("2".equals(typeId)){
                    if ("0".equals(srStatus)) {
                        //warning
                        AppUtils.showToast(context, context.getString(R.string.accept_request_warning));
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.accept_request_warning), Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    else if ("2".equals(srStatus) || "1".equals(srStatus)) {
                        escalateDialogInline();
                        return;
                    }
                    else if ("3".equals(srStatus)) {
                        //toast already done
                        AppUtils.showToast(context, context.getString(R.string.installation_already_done_warning));
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.installation_already_done_warning), Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    else if ("5".equals(srStatus)) {
                        //toast already rejected
                        AppUtils.showToast(context, context.getString(R.string.installation_already_rejected_warning));
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.installation_already_rejected_warning), Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if ("4".equals(typeId) || "3".equals(typeId)) {
                    if ("0".equals(srStatus)) {
                        //warning
                        AppUtils.showToast(context, context.getString(R.string.accept_request_warning));
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.accept_request_warning), Snackbar.LENGTH_SHORT).show();
                        return;
                    } else if ("2".equals(srStatus)) {
                        escalateDialogInline();
                        return;
                    } else if ("3".equals(srStatus)) {
                        //toast already job card closed
                        AppUtils.showToast(context, context.getString(R.string.job_card_already_closed_text));
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.job_card_already_closed_text), Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    else if ("5".equals(srStatus) || "6".equals(srStatus)) {
                        //toast cancelled or rejected
                        AppUtils.showToast(context, context.getString(R.string.request_cancelled_or_rejected));
                        Snackbar.make(drawerLayout, context.getResources().getString(R.string.request_cancelled_or_rejected), Snackbar.LENGTH_SHORT).show();
                        return;
                    }

                }
            }
        });

        // All mini buttons start at zero alpha and scale and fabState starts at FAB_STATE_SHOWN,
        // so the first tap on the main button runs the expand sequence.
        hideFab(jobCardFab);
        hideFab(escalateFab);
        hideFab(acceptFab);
        hideFab(callFab);

        jobCardFabLabel.setAlpha(0f);
        escalateFabLabel.setAlpha(0f);
        acceptFabLabel.setAlpha(0f);
        callFabLabel.setAlpha(0f);
        boolean isGPS = false;

        fabState = FAB_STATE_SHOWN;
        // When permission is already held, the tracker is started now so it may have a fix by the
        // time the action button is tapped; otherwise the helper asks for permission.
        if (!locationPrefs.isLocationPermissionGranted()) {
            locationPrefs.requestLocationPermission(isGPS);

        } else {
            locationTracker = new LocationService(context, isGPS);
        }

        // The detail is fetched once per view creation. Without a network it only shows a toast,
        // with no retry, and every status field keeps its empty default.
        if (AppUtils.isNetworkAvailable()) {
            new ServiceDetailFetchTask(serviceId).execute();
        }
        else{
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_check));
        }
    }

    /**
     * Hides by zero alpha and scale rather than visibility, so the expand animations can grow the
     * buttons back from this state.
     */
    private static void hideFab(FloatingActionButton fab) {
        fab.setAlpha(0f);
        fab.setScaleX(0f);
        fab.setScaleY(0f);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the context tells tasks still running that the fragment is gone; their
        // onPostExecute returns early.
        context = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops location updates when the view goes away; fetchLocation creates a new tracker if
        // it is needed later.
        if (locationTracker != null) {
            locationTracker.stopUpdates();
            locationTracker = null;
        }
    }

    /**
     * The toast appears even for an empty number, which then returns without dialling. A null
     * number is not equal to "", so it would build the URI "tel:null". ACTION_CALL dials directly
     * and needs CALL_PHONE.
     */
    public void callNumber(String phoneNumber) {
        final String number = phoneNumber;
        Toast.makeText(getActivity(), "Call: "+number, Toast.LENGTH_SHORT).show();
        if ("".equals(number)) {
            return;
        }
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + number));
        startActivity(callIntent);
    }

    /**
     * Only R.id.linearlayout has a case. The action layout is registered here only after a fetch
     * that returns a service model, and it is unregistered for cancelled or rejected requests.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearlayout:
                // Checked first because every destination screen loads data of its own.
                if (!AppUtils.isNetworkAvailable()){
                    Snackbar.make(drawerLayout, context.getResources().getString(R.string.internet_check), Snackbar.LENGTH_LONG).show();
                    return;
                }

                if ("0".equals(srStatus)) {
                    //warning
                    AppUtils.showToast(context, context.getString(R.string.accept_request_warning));
                    Snackbar.make(drawerLayout, context.getResources().getString(R.string.accept_request_warning), Snackbar.LENGTH_SHORT).show();
                    return;
                }

                // A fresh tracker replaces the old one on each tap. From API 23 a missing
                // permission triggers a request and stops the tap.
                LocationService tracker = null;
                if (Build.VERSION.SDK_INT >= 23) {
                    if(!locationPrefs.isLocationPermissionGranted()) {
                        Toast.makeText(context, getResources().getString(R.string.permission_location_required),Toast.LENGTH_SHORT).show();
                        locationPrefs.requestLocationPermission(false);
                        return;
                    } else {
                        tracker = new LocationService(context,false);
                    }
                } else {
                    tracker = new LocationService(context,false);
                }
                // The previous tracker is stopped before it is replaced so its updates do not keep
                // running unreferenced.
                if (locationTracker != null) {
                    locationTracker.stopUpdates();
                }
                locationTracker = tracker;
                // Reads the fix from the new tracker at once. If location is disabled,
                // fetchLocation leaves the fields untouched, so a pair from an earlier tap can
                // still pass the check below.
                fetchLocation();
                String sds = "BeforeCheck:: Latitude: "
                        + latitude
                        + " " + "Longitude: " + longitude;

                // Destination depends on type and status. Type "1" opens details (status "2"/"4")
                // or the inspection view ("3"). Type "2" opens the job card ("2"/"4"), the
                // certificate ("3"), or for "1" the job card once the request is accepted with no
                // schedule set. Types "3"/"4" open job details ("2"/"4" or accepted "1") or the
                // job card view ("3").
                if (0.0!=latitude&&0.0!=longitude) {
                    if ("1".equals(typeId)) {
                        //tractor
                        if ("2".equals(srStatus) || "4".equals(srStatus)) {
                            //pdi
                            getActivity().getSupportFragmentManager().beginTransaction().replace
                                    (R.id.content_frame, ServiceDetailsFragment.newInstance(serviceId, latitude, longitude, false)).addToBackStack(ServiceDetailsFragment.class.getName()).commit();
                        } else if ("3".equals(srStatus)) {
                            getActivity().getSupportFragmentManager().beginTransaction().replace
                                    (R.id.content_frame, PdiDetailsFragment.newInstance(serviceId)).addToBackStack(PdiDetailsFragment.class.getName()).commit();
                        }

                    } else if ("2".equals(typeId)) {
                        //service
                        if ("2".equals(srStatus) || "4".equals(srStatus)) {
                            //job
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            new InstallationJobCardFragment();
                            transaction.replace(R.id.content_frame, InstallationJobCardFragment.newInstance(serviceId, latitude, longitude)).addToBackStack(InstallationJobCardFragment.class.getName()).commit();
                        } else if ("3".equals(srStatus)) {
                            //installation certificate
                            Bundle bundle = new Bundle();
                            bundle.putString("serviceId", serviceId);
                            bundle.putDouble("latitude",latitude);
                            bundle.putDouble("longitude",longitude);

                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, TractorInstallationCertificateFragment.newInstance(bundle)).addToBackStack(TractorInstallationCertificateFragment.class.getName()).commit();
                        }
                        else if ("1".equals(srStatus)) {
                            //checking accept request done or not
                            if ("0".equals(acceptStatus) &&
                                    ("".equalsIgnoreCase(scheduledFor) || scheduledFor == null || "null".equalsIgnoreCase(scheduledFor))) {
                                AppUtils.showToast(context, context.getString(R.string.accept_request_warning));
                                Snackbar.make(drawerLayout, context.getResources().getString(R.string.accept_request_warning), Snackbar.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (!"".equalsIgnoreCase(scheduledFor) && scheduledFor != null && !"null".equalsIgnoreCase(scheduledFor)) {
                                    AppUtils.showDialog(context, scheduledMessage);
                                    return;
                                }
                                //schedule meeting done
                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                new InstallationJobCardFragment();
                                transaction.replace(R.id.content_frame, InstallationJobCardFragment.newInstance(serviceId, latitude, longitude)).addToBackStack(InstallationJobCardFragment.class.getName()).commit();
                            }
                        }
                    }
                        else if ("3".equals(typeId) || "4".equals(typeId)) {
                            if ("2".equals(srStatus) || "4".equals(srStatus)) {
                                //job card
                                getActivity().getSupportFragmentManager().beginTransaction().replace
                                        (R.id.content_frame, JobDetailsFragment.newInstance(serviceId, latitude, longitude)).addToBackStack(JobDetailsFragment.class.getName()).commit();
                            } else if ("3".equals(srStatus)) {
                                //job card details
                                getActivity().getSupportFragmentManager().beginTransaction().replace
                                        (R.id.content_frame, JobCardDetailFragment2.newInstance(serviceId)).addToBackStack(JobCardDetailFragment2.class.getName()).commit();
                            }
                            else if ("1".equals(srStatus)) {
                                //checking accept request done or not
                                if ("0".equals(acceptStatus) &&
                                        ("".equalsIgnoreCase(scheduledFor) || scheduledFor == null || "null".equalsIgnoreCase(scheduledFor))) {
                                    AppUtils.showToast(context, context.getString(R.string.accept_request_warning));
                                    Snackbar.make(drawerLayout, context.getResources().getString(R.string.accept_request_warning), Snackbar.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    if (!"".equalsIgnoreCase(scheduledFor) && scheduledFor != null && !"null".equalsIgnoreCase(scheduledFor)) {
                                        AppUtils.showDialog(context, scheduledMessage);
                                        return;
                                    }
                                    //schedule meeting done
                                    //job
                                    getActivity().getSupportFragmentManager().beginTransaction().replace
                                            (R.id.content_frame, JobDetailsFragment.newInstance(serviceId, latitude, longitude)).addToBackStack(JobDetailsFragment.class.getName()).commit();
                                }
                            }

                        }
                    } else {
                    // Shown when either coordinate is still 0.0; the user must tap again once a
                    // fix arrives.
                    Snackbar.make(drawerLayout, context.getResources().getString(R.string.waiting_for_location), Snackbar.LENGTH_LONG).show();
                    break;
                }
                break;
        }
    }

    /**
     * Inner class, so it reads and writes the fragment's fields: the token in the background and
     * the status fields on the main thread.
     */
    final class ServiceDetailFetchTask extends AsyncTask {

        private String serviceId;

        public ServiceDetailFetchTask(String id) {
            this.serviceId = id;
        }

        /**
         * Builds the detail URL from the id and sends a GET with the stored token, with any double
         * quotes removed. It returns a model with the HTTP status and the body text. Other than
         * 200, the body is read from the error stream. Failures become synthetic statuses instead
         * of exceptions.
         */
        private ApiResponseModel fetchDetail() {
            String url = "https://www.service-portal.example/rest/V1/service-request-detail/" + this.serviceId;
            String token = AppUtils.getPrefString("customertoken");
            customerToken = token.replaceAll("\"","");
            ApiResponseModel apiResponse = null;
            JSONObject jsonObject = new JSONObject();
            HttpURLConnection urlConnection = null;
            apiResponse = new ApiResponseModel();
            try {
                urlConnection = AppUtils.openHttpConnection(
                        "GET",
                        url,
                        customerToken,
                        "application/json; charset=UTF-8",
                        null
                );
                apiResponse.statusCode = urlConnection.getResponseCode();
                InputStream is = (
                        (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) ?
                                urlConnection.getInputStream() :
                                urlConnection.getErrorStream()
                );
                apiResponse.message = AppUtils.readStreamToString(is);

            } catch (SocketTimeoutException |ConnectTimeoutException e) {
                e.printStackTrace();
                apiResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponse.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                // Any other I/O failure is reported as 400 with the exception text; String.valueOf
                // turns a null message into "null".
                apiResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponse.message = String.valueOf(e.getMessage());
            } finally {
                // Disconnect runs on every path, including after a caught exception.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return apiResponse;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchDetail();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            ApiResponseModel apiResponse = (ApiResponseModel) o;
            progressDialog.dismiss();
            if (context == null) {
                return;
            }

            if (apiResponse != null) {
                try {
                    // nextValue decides how the body is read: '{' gives a JSONObject, '[' gives a
                    // JSONArray, and other text gives a plain value. An empty body throws
                    // JSONException, which the catch turns into the bad-request toast.
                    Object json = new JSONTokener(apiResponse.message).nextValue();
                    apiResponse.statusCode.toString();
                    apiResponse.message.toString();
                    json.toString();
                    // Status is tested before body shape, so a timeout shows its toast and a 401
                    // shows the session-expired snackbar whatever the body contains.
                    if (apiResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    } else if (json instanceof JSONObject) {
                        JSONObject object = new JSONObject(apiResponse.message);
                        String message = object.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(apiResponse.message);
                        JSONObject object = jsonArray.getJSONObject(0);
                        JsonHelper<ServiceRequestDetailModel> jsonHelper = new JsonHelper<>();
                        ServiceRequestDetailModel serviceRequestDetailModel = JsonHelper.fromJson(object.toString(), ServiceRequestDetailModel.class);
                        if (serviceRequestDetailModel != null) {
                            // Status 0 means the server refused. Its message is shown and no field
                            // or view is updated.
                            if (serviceRequestDetailModel.getStatus() == 0) {
                                Toast.makeText(context, serviceRequestDetailModel.getMessage(), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // scheduledMessage is the fixed prefix and a space, followed either by
                            // the schedule reformatted from "yyyy-MM-dd HH:mm:ss" to "dd MMM yyyy
                            // hh:mm a" or, when there is no schedule, by the "future" string.
                            scheduledFor = serviceRequestDetailModel.getScheduled_for();
                            scheduledMessage = context.getResources().getString(R.string.job_card_scheduled_message) + " ";
                            if (!"".equalsIgnoreCase(scheduledFor) && scheduledFor != null && !"null".equalsIgnoreCase(scheduledFor)) {
                                String formatScheduledDate = AppUtils.reformatDate(scheduledFor, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
                                scheduledMessage += formatScheduledDate;
                            } else {
                                scheduledMessage += context.getResources().getString(R.string.future);
                            }

                            // From here on, the click handlers use the server's status values.
                            srStatus = serviceRequestDetailModel.getSr_status();
                            acceptStatus = serviceRequestDetailModel.getAccept_status();
                            // Status "4" hides escalation; the escalate button is also hidden
                            // again below whenever a service model is present.
                            if ("4".equals(srStatus)) {
                                //hide escalate
                                escalateFab.setVisibility(View.GONE);
                                escalateFabLabel.setVisibility(View.GONE);
                            }

                            String left_schedule_time = serviceRequestDetailModel.getLeft_time();
                            if (left_schedule_time != null && !"".equalsIgnoreCase(left_schedule_time) && !"".equalsIgnoreCase(left_schedule_time) && !"null".equalsIgnoreCase(left_schedule_time)) {
                                // "00:00:00" means no time is left, so the overdue state is shown
                                // directly and no timer starts.
                                if (!"00:00:00".equalsIgnoreCase(left_schedule_time)) {
                                    timeIconText.setVisibility(View.VISIBLE);

                                    // Any "null" part becomes "0", so "null:15:00" parses as 0
                                    // hours 15 minutes 0 seconds.
                                    String replacedTime = left_schedule_time.replaceAll("null","0");
                                    if (null != replacedTime && !replacedTime.equals("0")) {

                                        String[] units = replacedTime.split(":"); //will break the string up into an array
                                        try {
                                            int hours = Integer.parseInt(units[0]); //first element
                                            int minutes = Integer.parseInt(units[1]); //second element
                                            int seconds = Integer.parseInt(units[2]); //third element
                                            // Example: "01:30:15" gives 3600*1 + 60*30 + 15 = 5415
                                            // seconds, which the next line turns into 5,415,000 ms
                                            // for the timer.
                                            int duration = 3600 * hours + 60 * minutes + seconds; //add up our values

                                            Long timerDuration = TimeUnit.MILLISECONDS.convert(duration, TimeUnit.SECONDS);
                                            // Ticks once a second on the main thread until zero,
                                            // then onFinish switches to the overdue state.
                                            new CountDownTimer(timerDuration, 1000) {

                                                public void onTick(long millisUntilFinished) {

                                                    // Splits the remaining milliseconds into parts. For
                                                    // 5,415,000: 1 hour, remainder 1,815,000; 30
                                                    // minutes, remainder 15,000; 15 seconds. The format
                                                    // then yields " 01:30:15", with a leading space from
                                                    // the empty %s.
                                                    long hours = millisUntilFinished / 3600000;
                                                    millisUntilFinished %= 3600000;
                                                    long minutes = millisUntilFinished / 60000;
                                                    millisUntilFinished %= 60000;
                                                    long seconds = millisUntilFinished / 1000;

                                                    String hms = String.format("%s %02d:%02d:%02d", "", hours, minutes, seconds);
                                                    timeText.setText(hms);

                                                }

                                                // Same overdue presentation as the "00:00:00" branch
                                                // below: red text, and the remaining-time label
                                                // hidden.
                                                public void onFinish() {
                                                    timeText.setText(R.string.overdue);
                                                    timeText.setTextColor(Color.RED);
                                                    timeIconText.setTextColor(Color.RED);
                                                    remainingTimeText.setVisibility(View.GONE);
                                                }
                                            }.start();
                                        } catch (NumberFormatException e) {

                                            // Reached when a part is not an integer, for example
                                            // "1a:00:00".
                                            AppUtils.showToast(context.getApplicationContext(), context.getString(R.string.schedule_time_not_working));
                                        }
                                    }
                                } else {
                                    timeIconText.setVisibility(View.VISIBLE);
                                    timeText.setText(R.string.overdue);
                                    timeText.setTextColor(Color.RED);
                                    timeIconText.setTextColor(Color.RED);
                                    remainingTimeText.setVisibility(View.GONE);
                                }
                            } else {
                                // No usable time left: the icon, the label and the time are all
                                // hidden.
                                timeIconText.setVisibility(View.GONE);
                                remainingTimeText.setVisibility(View.GONE);
                                timeText.setVisibility(View.GONE);
                            }
                            String createdDate = serviceRequestDetailModel.getCreated_at();
                            // Empty or "null" dates hide both the icon and the text instead of
                            // showing a placeholder.
                            if (createdDate != null && !"".equals(createdDate) && !"null".equalsIgnoreCase(createdDate)) {
                                String formattedDate = AppUtils.reformatDate(createdDate, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
                                eventDateText.setText(formattedDate);
                                eventDateText.setVisibility(View.VISIBLE);

                            } else {
                                eventDateIcon.setVisibility(View.GONE);
                                eventDateText.setVisibility(View.GONE);
                            }

                            ServiceDetailCustomerModel customerModel = serviceRequestDetailModel.getCustomer_detail();
                            ServiceDetailTractorModel tractorModel = serviceRequestDetailModel.getTractor_detail();
                            ServiceDetailServiceModel serviceModel = serviceRequestDetailModel.getService_detail();
                            // The pager adapter receives the three sub-models, and the tab layout
                            // builds its tabs from the pager.
                            viewPager.setAdapter(new ServiceDetailPagerAdapter(getChildFragmentManager(), customerModel, tractorModel, serviceModel));
                            tabLayout.setupWithViewPager(viewPager);
                            // Without a service model, typeId keeps its argument value and the
                            // action layout never gets a click listener.
                            if (serviceModel != null) {
                                //check for status and type id
                                //set actionLayout
                                typeId = serviceModel.getType();
                                jobNo = serviceRequestDetailModel.getJob_no();
                                editable = serviceRequestDetailModel.getEditable_sd();
                                actionLayout.setOnClickListener(ServiceRequestDetailFragment.this);
                                escalateFab.setVisibility(View.GONE);
                                escalateFabLabel.setVisibility(View.GONE);

                                // Editable "1" gives the enabled background. With a job number,
                                // the label follows type and status; without one, it follows
                                // status alone. When not editable, the label follows type and
                                // status and the layout keeps the background from its layout file.
                                if("1".equalsIgnoreCase(editable)){
                                    actionLayout.setOnClickListener(ServiceRequestDetailFragment.this);
                                    actionLayout.setBackground(context.getResources().getDrawable(R.drawable.button_background));

                                    // equalsIgnoreCase returns false for null, so a null jobNo
                                    // reaches the explicit null test without throwing.
                                    if (!"".equalsIgnoreCase(jobNo) && !"null".equalsIgnoreCase(jobNo) && jobNo!=null) {
                                        if ("1".equals(typeId)) {
                                            //tractor already pdi done
                                            if ("3".equals(srStatus) || "6".equals(srStatus) || "5".equals(srStatus)) {
                                                actionText.setText(context.getString(R.string.view_pdi_text));
                                            } else {
                                                actionText.setText(context.getString(R.string.open_job_card_text));
                                            }
                                            callPersonText.setText(context.getResources().getString(R.string.call_to_transporter));
                                        } else if ("2".equals(typeId)) {
                                            //service
                                            if ("3".equals(srStatus) || "6".equals(srStatus) || "5".equals(srStatus)) {
                                                //installation done
                                                actionText.setText(context.getString(R.string.view_installation_text));
                                            } else {
                                                actionText.setText(context.getString(R.string.open_job_card_text));
                                            }

                                        } else if ("3".equals(typeId) || "4".equals(typeId)) {
                                            //job card
                                            if ("3".equals(srStatus)) {
                                                actionText.setText(context.getString(R.string.view_job_card_text));
                                            } else if ("6".equals(srStatus) || "5".equals(srStatus)) {
                                                actionText.setText(context.getString(R.string.request_cancelled_or_rejected));
                                                actionLayout.setBackground(context.getResources().getDrawable(R.drawable.button_background_disable));
                                                actionLayout.setOnClickListener(null);
                                            } else {
                                                actionText.setText(context.getString(R.string.open_job_card_text));
                                            }

                                        }
                                    }
                                    else {
                                        // no job number yet: the label depends only on the request status
                                        if ("3".equals(srStatus)) {
                                            actionText.setText(context.getString(R.string.view_job_card_text));
                                        }
                                        else if ("6".equals(srStatus) || "5".equals(srStatus)) {
                                            actionText.setText(context.getString(R.string.request_cancelled_or_rejected));
                                            actionLayout.setBackground(context.getResources().getDrawable(R.drawable.button_background_disable));
                                            actionLayout.setOnClickListener(null);
                                        }
                                        else {
                                            actionText.setText(context.getString(R.string.open_job_card_text));
                                        }
                                    }
                                }
                                else{
                                    if ("1".equals(typeId)) {
                                        //tractor already pdi done
                                        if ("3".equals(srStatus) || "6".equals(srStatus) || "5".equals(srStatus)) {
                                            actionText.setText(context.getString(R.string.view_pdi_text));
                                        } else {
                                            actionText.setText(context.getString(R.string.open_job_card_text));
                                        }
                                        callPersonText.setText(context.getResources().getString(R.string.call_to_transporter));
                                    } else if ("2".equals(typeId)) {
                                        //service
                                        if ("3".equals(srStatus) || "6".equals(srStatus) || "5".equals(srStatus)) {
                                            //installation done
                                            actionText.setText(context.getString(R.string.view_installation_text));
                                        } else {
                                            actionText.setText(context.getString(R.string.open_job_card_text));
                                        }

                                    } else if ("3".equals(typeId) || "4".equals(typeId)) {
                                        //job card
                                        if ("3".equals(srStatus)) {
                                            actionText.setText(context.getString(R.string.view_job_card_text));
                                        }
                                        else if ("6".equals(srStatus) || "5".equals(srStatus)) {
                                            actionText.setText(context.getString(R.string.request_cancelled_or_rejected));
                                            actionLayout.setBackground(context.getResources().getDrawable(R.drawable.button_background_disable));
                                            actionLayout.setOnClickListener(null);
                                        }
                                        else {
                                            actionText.setText(context.getString(R.string.open_job_card_text));
                                        }

                                    }
                                }
                            }
                        } else {
                            // The detail element could not be mapped to a model.
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // The body was JSON but neither an object nor an array, for example plain
                        // text from a timeout that was not reported as 504.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (o != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();

                }
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

    }

    /**
     * Builds a non-cancelable dialog with a comment field and four reason checkboxes. On submit it
     * needs at least one reason, starts EscalateRequestTask when a network is available, and
     * closes. Only its two buttons can dismiss it.
     */
    private void escalateDialogInline(){

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialogView = inflater.inflate(R.layout
                .dialog_fragment_service_escalate, null);
        mBuilder.setView(dialogView);

        TextView submitButton = dialogView.findViewById(R.id.submitButton);
        TextView cancelButton = dialogView.findViewById(R.id.cancelButton);

       final EditText editText = dialogView.findViewById(R.id.comment);

       final AppCompatCheckBox reasonOne = dialogView.findViewById(R.id.reasonOneCheckBox);
       final AppCompatCheckBox reasonTwo = dialogView.findViewById(R.id.reasonTwoCheckBox);
        final AppCompatCheckBox reasonThree = dialogView.findViewById(R.id.reasonThreeCheckBox);
        final AppCompatCheckBox reasonFour = dialogView.findViewById(R.id.reasonFourCheckBox);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The comment is trimmed and may be empty; only the reasons are required.
                String comm = editText.getText().toString().trim();
                String rs = "";
                // Each branch starts at the lowest checked box and appends the higher ones, so the
                // list is always ascending. Boxes 2 and 4 give "2,4"; boxes 1, 3 and 4 give
                // "1,3,4".
                if(reasonOne.isChecked()||reasonTwo.isChecked()||reasonThree.isChecked()||reasonFour.isChecked()){
                    if(reasonOne.isChecked()){
                        rs += "1";

                        if(reasonTwo.isChecked()){
                            rs += ",2";
                        }

                        if(reasonThree.isChecked()){
                            rs += ",3";
                        }
                        if(reasonFour.isChecked()){
                            rs += ",4";
                        }

                    }else if(reasonTwo.isChecked()){

                        rs += "2";
                        if(reasonThree.isChecked()){
                            rs += ",3";
                        }
                        if(reasonFour.isChecked()){
                            rs += ",4";
                        }

                    }else if(reasonThree.isChecked()){
                        rs += "3";
                        if(reasonFour.isChecked()){
                            rs += ",4";
                        }
                    }else if(reasonFour.isChecked()){
                        rs += "4";

                    }
                }
                else{
                    // With no reason selected the dialog stays open, so the user can correct the
                    // choice.
                    Toast.makeText(context, context.getString(R.string.choose_atleast_one_reason_message), Toast.LENGTH_SHORT).show();
                    return;
                }

                getActivity();
                if (AppUtils.isNetworkAvailable()) {
                    // The values are stored on the fragment and then passed to the task, which
                    // keeps its own copies.
                    comment = comm;
                    reasons = rs;
                    new EscalateRequestTask(serviceId, reasons, comment).execute();
                }
                else{
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_check));
                }
                // Runs whether or not a network was available, so an offline submit closes the
                // dialog and discards its input.
                escalateDialog.dismiss();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                escalateDialog.dismiss();
            }
        });

        // The field is assigned before show, so it is already set when either button can be
        // clicked.
        escalateDialog = mBuilder.create();
        escalateDialog.setCancelable(false);
        escalateDialog.show();

    }

    /**
     * Inner class; like the detail task it shares the fragment's static progress dialog, context
     * and drawer layout.
     */
    final class EscalateRequestTask extends AsyncTask {

        private String serviceId,reasons,comment;

        public EscalateRequestTask(String id, String r,String c) {
           this.serviceId = id;
           this.reasons = r;
           this.comment = c;
        }

        /**
         * Puts the id, reasons and comment in a JSON object, turns it into a query string with
         * AppUtils.toQueryString, and POSTs it with the stored token. Timeouts become 504 and
         * other I/O or JSON errors become 400, as in the detail fetch.
         */
        private ApiResponseModel postEscalation() {
            String token = AppUtils.getPrefString("customertoken");
            customerToken = token.replaceAll("\"","");
            ApiResponseModel apiResponse = null;
            JSONObject jsonObject = new JSONObject();
            HttpURLConnection urlConnection = null;
            apiResponse = new ApiResponseModel();
            try {
                jsonObject.put("srid", this.serviceId);
                // Concatenating with "" turns a null value into the text "null"; reasons from the
                // dialog always start as "", so they are never null.
                jsonObject.put("reasons", "" + this.reasons);
                jsonObject.put("comment", "" + this.comment);

                String payload = AppUtils.toQueryString(jsonObject);
                urlConnection = AppUtils.openHttpConnection(
                        "POST",
                        "https://www.service-portal.example/rest/V1/service-request-escalate",
                        customerToken,
                        "application/json; charset=UTF-8",
                        payload
                );
                apiResponse.statusCode = urlConnection.getResponseCode();
                InputStream is = (
                        (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) ?
                                urlConnection.getInputStream() :
                                urlConnection.getErrorStream()
                );
                apiResponse.message = AppUtils.readStreamToString(is);

            } catch (SocketTimeoutException |ConnectTimeoutException e) {
                e.printStackTrace();
                apiResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponse.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                apiResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponse.message = String.valueOf(e.getMessage());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return apiResponse;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return postEscalation();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            ApiResponseModel apiResponse = (ApiResponseModel) o;
            progressDialog.dismiss();
            if (context == null) {
                return;
            }

            if (apiResponse != null) {
                try {
                    // Body shape and status checks follow the same order and rules as in the
                    // detail task.
                    Object json = new JSONTokener(apiResponse.message).nextValue();
                    apiResponse.statusCode.toString();
                    apiResponse.message.toString();
                    json.toString();

                    if (apiResponse.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponse.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    } else if (json instanceof JSONObject) {
                        JSONObject object = new JSONObject(apiResponse.message);
                        String message = object.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(apiResponse.message);
                        JSONObject object = jsonArray.getJSONObject(0);
                        // optString and optInt fall back to "" and 0 when a key is missing, so a
                        // reply without them shows an empty toast and stays on this screen.
                        String msg = object.optString("message");
                        int status = object.optInt("status");
                        AppUtils.showToast(context, msg);

                        // On status 1 the request list replaces the content frame. It is added to
                        // the back stack, so Back returns to this detail screen.
                        if (status == 1) {
                            //transaction
                            ServiceRequestFragment requestFragment = new ServiceRequestFragment();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, requestFragment).addToBackStack(ServiceRequestFragment.class.getName()).commit();

                        }

                    }else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (o != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();

                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows the shared dialog before the POST starts; onPostExecute dismisses it.
            progressDialog.show();
        }
    }

}

/*
 * Shows a paged, filterable list of service requests and lets the user accept, reject, call about
 * or open each one. Every list load goes through FetchRequestListTask, which requests one page for
 * the current status id, page number, page size and mobile number, then fills the shared
 * serviceRequests list and rebuilds the status filter that lives in a bottom sheet owned by the
 * activity. Search submit, the search clear button, pull to refresh, a status pick and the first
 * view creation each clear the list and reset pagination before asking for page 1, while the
 * scroll listener asks for later pages and appends them. AcceptRequestTask and RejectRequestTask
 * each post a single request id, then open the detail screen or drop the row. Many paths read the
 * context field set in onAttach, so they rely on the fragment being attached first.
 */
package in.aldabex.projectofficer.serviceRequest;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.models.IdValueStatusModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.EndlessScrollListener;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.serviceRequestDetail.ServiceRequestDetailFragment;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashSet;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ServiceRequestFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        ServiceRequestAdapter.ServiceRequestActionListener, RequestTypeAdapter.RequestTypeClickListener {

    /**
     * Delay in milliseconds used by collapseFabMenu: half of it schedules the add button's
     * rotate-back animation and all of it schedules the fade, so with 100 the rotation starts at
     * 50 ms and the fade at 100 ms.
     */
    private final int fabHideDelay = 100;
    /**
     * Duration in milliseconds of the text card fade; the enquiry button itself fades and shrinks
     * in half of it, 100 ms for a value of 200.
     */
    private final int fabHideDuration = 200;
    /**
     * Page size sent as a path segment on every list request; kept as a String because
     * FetchRequestListTask builds its path by joining strings.
     */
    private final String pageSize = "10";

    SearchView searchView;

    private RecyclerView requestTypeRecycler;

    private RecyclerView serviceRequestRecycler;

    private RecyclerView rejectReasonsRecycler;

    private FloatingActionButton addFab;

    private FloatingActionButton generateEnquiryFab;

    private CardView generateEnquiryTextCard;

    private FrameLayout fabBackground;

    private SwipeRefreshLayout swipeRefresh;


    LinearLayoutManager layoutManager;

    private TextView cancelFilterButton;

    DrawerLayout drawerLayout;

    private ConstraintLayout noItemFoundLayout;

    ServiceRequestAdapter requestAdapter;
    private RejectReasonAdapter rejectReasonAdapter;
    private FrameLayout bottomSheetContainer;
    private View filterScreen;
    private BottomSheetBehavior bottomSheetBehavior;
    private AppBarLayout appBar;
    /**
     * The three state values stored in fabState to track the enquiry button menu; collapseFabMenu
     * moves fabState from stateExpanded to stateHidden as its animation runs.
     */
    private int stateIdle = 0;
    int stateHidden = 1;
    private int stateExpanded = 2;
    int fabState;
    /**
     * Holds the last parsed list page; replaced on every array response by FetchRequestListTask.
     */
    private ServiceRequestListModel listResponse = new ServiceRequestListModel();
    /**
     * Status filter entries from the latest response; onTypeSelected indexes it by the position
     * the filter adapter reports, so it must stay the same list the adapter was built from.
     */
    private ArrayList<IdValueStatusModel> statuses = new ArrayList<>();
    private ArrayList<IdValueStatusModel> serviceRequestTypes = new ArrayList<>();
    /**
     * Reasons offered in the reject dialog, refreshed with each list response;
     * othersRejectReasonId is looked up in it.
     */
    private ArrayList<IdValueStatusModel> rejectReasons = new ArrayList<>();
    private ArrayList<IdValueStatusModel> escalateReasons = new ArrayList<>();
    private View rootView;
    Context context;
    private String customerToken;
    /**
     * Backing list shared with ServiceRequestAdapter; later pages are appended to it, and every
     * row callback indexes it by the adapter position it receives.
     */
    ArrayList<ServiceRequestModel> serviceRequests = new ArrayList<>();
    /**
     * Holds whichever accept or reject dialog was created last; the dialog buttons dismiss through
     * this field.
     */
    AppCompatDialog dialog;
    private String selectedSrId = "";
    /**
     * Id of the reject reason whose value is "others" in any letter case; when that reason is
     * ticked the reject dialog demands a comment. Stays "" until a list response contains such a
     * reason.
     */
    private String othersRejectReasonId = "";
    /**
     * Kept in a field because onCallClick may first ask for the call permission, and the call is
     * then placed from onRequestPermissionsResult using this number.
     */
    private String customerPhone = "";
    LoadingDialog loadingDialog;

    /**
     * Status filter sent as the first path segment; "0" is sent when no status came in the
     * arguments.
     */
    String selectedStatusId = "0";
    String message;
    Boolean autoOpenAdd = false;
    /**
     * "0" stands for no mobile filter in the request path; the search submit replaces it with the
     * typed query.
     */
    String mobileFilter = "0";
    int status;
    EndlessScrollListener paginationListener;
    /**
     * Page count from the latest list response; onLoadMore fetches no page number above it. It is
     * set to 0 before each array response is parsed, so a response without a model blocks further
     * pages.
     */
    int pages;
    int total;

    public ServiceRequestFragment() {
        // Required empty public constructor
    }


    /**
     * Hides the enquiry menu in two steps posted on the root view: the add button rotates back
     * after fabHideDelay / 2, then after fabHideDelay the enquiry button fades and shrinks while
     * its text card fades. fabState reads stateExpanded while this runs and becomes stateHidden
     * only when the enquiry button's animation ends.
     */
    private void collapseFabMenu() {
        fabState = stateExpanded;

        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation collapseAnimation = AnimationUtils.loadAnimation(getActivity(),
                        R.anim.rotate_backward);
                addFab.startAnimation(collapseAnimation);
            }
        }, fabHideDelay / 2);

        rootView.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Only this animation carries an end listener, so fabState follows the enquiry
                // button and not the text card, whose fade takes twice as long.
                generateEnquiryFab
                        .animate()
                        .alpha(0f)
                        .scaleX(0f)
                        .scaleY(0f)
                        .setDuration(fabHideDuration / 2)
                        .setInterpolator(new LinearOutSlowInInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                fabState = stateHidden;
                            }
                        });
                generateEnquiryTextCard
                        .animate()
                        .alpha(0f)
                        .setDuration(fabHideDuration)
                        .setInterpolator(new LinearOutSlowInInterpolator());
            }
        }, fabHideDelay);

    }


    /**
     * Creates a new instance of this fragment for the given status filter.
     *
     * @return A new instance of ServiceRequestFragment.
     */
    public static ServiceRequestFragment newInstance(String selectedStatus) {
        // The status is stored under "selectedStatus", the key onCreateView reads back; passing it
        // through arguments keeps it when the system recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putString("selectedStatus", selectedStatus);
        ServiceRequestFragment serviceRequestFragment = new ServiceRequestFragment();
        serviceRequestFragment.setArguments(bundle);
        return serviceRequestFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens, so the search field does not bring
        // it up by itself.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_service_request, container, false);
        // The app bar, bottom sheet container and drawer come from the activity layout, not this
        // fragment's view, so the bottom sheet callback and the add button change shared activity
        // state when they show or hide the app bar.
        appBar = getActivity().findViewById(R.id.appBarLayout);
        Bundle receivedBundle = getArguments();
        // With arguments the status comes from them, defaulting to "0". Without arguments the list
        // opens unfiltered and autoOpenAdd clicks the add button at the end of this method, which
        // opens the filter sheet.
        if (receivedBundle != null) {
            selectedStatusId = receivedBundle.getString("selectedStatus", "0");
        } else {
            selectedStatusId = "0";
            autoOpenAdd = true;
        }
        bottomSheetContainer = getActivity().findViewById(R.id.bottomSheet);
        searchView = rootView.findViewById(R.id.searchView);
        noItemFoundLayout = rootView.findViewById(R.id.noItemFound);
        serviceRequestRecycler = rootView.findViewById(R.id.serviceRequestRecyclerView);
        // This uses the context field assigned in onAttach(Context), which must have run before this
        // method.
        rejectReasonsRecycler = new RecyclerView(context);
        loadingDialog = new LoadingDialog(getActivity());
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        swipeRefresh = rootView.findViewById(R.id.serviceRequest_pullToRefresh);
        swipeRefresh.setOnRefreshListener(this);
        addFab = rootView.findViewById(R.id.addFloatingActionButton);
        generateEnquiryFab = rootView.findViewById(R.id.generateEnquiryFloatingActionButton);
        generateEnquiryFab.setVisibility(View.GONE);
        fabBackground = rootView.findViewById(R.id.fabButtonBackground);
        generateEnquiryTextCard = rootView.findViewById(R.id.generateEnquiryFabTextLayout);
        generateEnquiryTextCard.setVisibility(View.GONE);
        // The filter screen is added to the activity's bottom sheet container, which outlives this
        // view; when the view is made again on the same fragment instance the earlier filter
        // screen is removed first so the container never holds two copies.
        if (filterScreen != null) {
            bottomSheetContainer.removeView(filterScreen);
        }
        filterScreen = LayoutInflater.from(getActivity()).inflate(R.layout.service_request_filter_screen, null);
        cancelFilterButton = filterScreen.findViewById(R.id.cancelEventFilter);
        requestTypeRecycler = filterScreen.findViewById(R.id.requestTypeRecyclerList);
        bottomSheetContainer.addView(filterScreen);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetContainer);
        addFab.setOnClickListener(this);
        generateEnquiryFab.setOnClickListener(this);
        cancelFilterButton.setOnClickListener(this);
        // Expanding the sheet hides the app bar and collapsing it shows the bar again; the other
        // states only log.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_HIDDEN");
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        appBar.setVisibility(View.GONE);
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_EXPANDED");
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        appBar.setVisibility(View.VISIBLE);
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_COLLAPSED");
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_DRAGGING");
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_SETTLING");
                        break;
                }

            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                Log.e("BottomSheetCallback", "slideOffset: " + slideOffset);
            }

        });

        // The enquiry button and its card start transparent and scaled to zero as well as GONE,
        // matching fabState = stateHidden, so a later collapse starts from the same state.
        generateEnquiryFab.setAlpha(0f);
        generateEnquiryFab.setScaleX(0f);
        generateEnquiryFab.setScaleY(0f);
        generateEnquiryTextCard.setAlpha(0f);


        fabState = stateHidden;

        // The SearchView's inner text field is limited to 10 characters, the exact length the
        // submit handler demands.
        final EditText text = searchView.findViewById(R.id.search_src_text);
        text.setFilters(
                new InputFilter[]{
                        new InputFilter.LengthFilter(10)}
        );
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(context.getResources().getString(R.string.mobile_number_text));
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // mobileFilter is assigned before the length check, so a query such as "98765"
                // still replaces the filter; the list reloads only for a query of exactly 10
                // characters.
                mobileFilter = query;
                searchView.clearFocus();
                if (10 != mobileFilter.length()) {
                    text.setError(context.getResources().getString(R.string.mobile_must_ten_digit));
                    Toast.makeText(context, context.getResources().getString(R.string.mobile_must_ten_digit), Toast.LENGTH_SHORT).show();
                } else {
                    // A valid number restarts the list: rows are cleared and the scroll listener
                    // reset before page 1 is asked for, so results for the new filter are not
                    // appended to old rows.
                    serviceRequests.clear();
                    paginationListener.reset();
                    if (AppUtils.isNetworkAvailable()) {
                        new FetchRequestListTask(selectedStatusId, "1", pageSize, mobileFilter, false).execute();
                    } else {
                        AppUtils.showDialog(getActivity(), context.getString(R.string.internet_check));
                    }
                }
                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // When clear button clicked, clear edit text and reload the list without the mobile filter
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        // Clears the query and its error. When mobileFilter is not empty it goes back to "0" and
        // page 1 reloads without the filter; after an empty query was submitted, mobileFilter is
        // "" and this click only clears the field.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("", false);
                searchView.clearFocus();
                text.setError(null);

                if (mobileFilter.isEmpty()) {
                } else {
                    mobileFilter = "0";
                    serviceRequests.clear();
                    paginationListener.reset();
                    if (AppUtils.isNetworkAvailable()) {
                        new FetchRequestListTask(selectedStatusId, "1", pageSize, mobileFilter, false).execute();
                    } else {
                        AppUtils.showDialog(getActivity(), context.getString(R.string.internet_check));
                    }
                }
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        serviceRequestRecycler.setLayoutManager(layoutManager);
        // Pages reported by the listener are fetched with loadMore true, so their rows are
        // appended. With pages = 3, pages 2 and 3 are requested and a report of page 4 is ignored.
        paginationListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (page <= pages) {
                    new FetchRequestListTask(selectedStatusId, String.valueOf(page), pageSize, mobileFilter, true).execute();
                }

            }
        };

        // Clearing before the first fetch matters because serviceRequests survives on the fragment
        // instance while the view is rebuilt.
        if (AppUtils.isNetworkAvailable()) {
            serviceRequests.clear(); // a view made again (back from another screen) loads page 1 afresh
            new FetchRequestListTask(selectedStatusId, "1", pageSize, mobileFilter, false).execute();
        } else {
            AppUtils.showDialog(getActivity(), context.getString(R.string.internet_check));
        }

        // Runs after the bottom sheet behaviour is set above, because onClick reads it to decide
        // whether to expand.
        if (autoOpenAdd) {
            addFab.performClick();
        }

        return rootView;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1001 matches the CALL_PHONE request made in onCallClick. On a grant the call goes
        // to customerPhone, the number picked when the row was tapped.
        switch (requestCode) {
            case 1001:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //User has allowed permission, so place the call.
                    Toast.makeText(getContext(), "Permission granted", Toast.LENGTH_SHORT).show();
                    makeCall(customerPhone);
                } else {
                    //User has not given permission.
                    Toast.makeText(getContext(), "Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Many methods here read this field, including onCreateView when it builds views and every
        // task when it shows messages.
        this.context = context;
    }

    /** Taking the adapter away recycles the rows, which stops their countdowns. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        serviceRequestRecycler.setAdapter(null);
    }


    @Override
    public void onRejectClick(final int requestPosition) {

        // The position indexes serviceRequests; the row's id is stored before the dialog opens.
        selectedSrId = serviceRequests.get(requestPosition).getSr_id();

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View rejectReason = LayoutInflater.from(getActivity()).inflate(R.layout.reject_alert_dialog, null);
        alert.setView(rejectReason);
        // Orientation 1 is LinearLayoutManager.VERTICAL, so reasons are listed top to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, 1, false);
        rejectReasonsRecycler = rejectReason.findViewById(R.id.rejectReasonsRecyclerView);
        rejectReasonAdapter = new RejectReasonAdapter(context, rejectReasons, new ArrayList<String>());
        rejectReasonsRecycler.setLayoutManager(layoutManager);
        rejectReasonsRecycler.setAdapter(rejectReasonAdapter);
        final EditText comment = rejectReason.findViewById(R.id.comment);
        TextView rejectButton = rejectReason.findViewById(R.id.submitButton);
        TextView cancelRejectButton = rejectReason.findViewById(R.id.cancelButton);
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected ids pass through a HashSet to drop duplicates and are joined with
                // commas; ids "3", "5", "3" give "3,5" or "5,3", since a HashSet keeps no order.
                // An empty join means no reason was ticked.
                HashSet<String> listSet = new HashSet<String>(rejectReasonAdapter.selectedReasonIds);
                String reasonsList = TextUtils.join(",", new ArrayList<>(listSet));

                if ("".equals(reasonsList)) {
                    Toast.makeText(context, context.getString(R.string.choose_atleast_one_reason_message), Toast.LENGTH_SHORT).show();
                } else if (rejectReasonAdapter.selectedReasonIds.contains(othersRejectReasonId)
                        && "".equals(comment.getText().toString())) {
                    Toast.makeText(context, "Please mention the Other reason", Toast.LENGTH_SHORT).show();
                } else {
                    // Reached only when at least one reason is ticked and, if the "others" reason
                    // is among them, a comment is typed. The row position goes with the task so a
                    // success can remove that row; the dialog closes at once, before the server
                    // answers.
                    RejectRequestTask rejectTask = new RejectRequestTask(requestPosition, selectedSrId, reasonsList, comment.getText() + "");
                    rejectTask.execute();
                    dialog.dismiss();
                }
            }
        });
        cancelRejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = alert.create();
        // Not cancelable, so the dialog closes only through its own buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onAcceptClick(final int position) {
        // Rows whose editable_sd is "1", in any case, get a confirmation dialog first; other rows
        // are accepted at once.
        selectedSrId = serviceRequests.get(position).getSr_id();
        if ("1".equalsIgnoreCase(serviceRequests.get(position).getEditable_sd())) {
            // A final copy of the id for the click listener, fixed at the moment this dialog
            // opens.
            final String srId = selectedSrId;
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            View acceptedReason = LayoutInflater.from(context).inflate(R.layout.accept_alert_dialog, null);
            alert.setView(acceptedReason);
            TextView approveButton = acceptedReason.findViewById(R.id.submitButton);
            TextView rejectApproveButton = acceptedReason.findViewById(R.id.cancelButton);
            approveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isNetworkAvailable()) {
                        AcceptRequestTask task = new AcceptRequestTask(srId, position);
                        task.execute();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.internet_check), Toast.LENGTH_SHORT).show();
                    }
                    // The dialog closes whether or not the request could start, so offline the
                    // user sees a toast and no dialog.
                    dialog.dismiss();
                }
            });
            rejectApproveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog = alert.create();
            dialog.setCancelable(false);
            dialog.show();
        } else {
            if (AppUtils.isNetworkAvailable()) {
                AcceptRequestTask task = new AcceptRequestTask(selectedSrId, position);
                task.execute();
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.internet_check), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCallClick(int position) {

        // The transporter mobile is preferred; it falls back to the customer telephone when the
        // transporter number is null, the text "null" in any case, or empty. A row with no address
        // gives "".
        if (serviceRequests.get(position).getCustomer_address() != null) {
            String transporterMobile = serviceRequests.get(position).getCustomer_address().getTransporter_mobile();
            if (transporterMobile == null || "null".equalsIgnoreCase(transporterMobile) || "".equalsIgnoreCase(transporterMobile)) {
                customerPhone = serviceRequests.get(position).getCustomer_address().getTelephone();
            } else {
                customerPhone = transporterMobile;
            }
        } else {
            customerPhone = "";
        }

        try {
            // The literal's equals call returns false for null, so an empty and a null number both
            // reach the toast without a NullPointerException.
            if ("".equals(customerPhone) || customerPhone == null) {
                Toast.makeText(getContext(), context.getString(R.string.customer_number_not_available), Toast.LENGTH_SHORT).show();
            } else {
                // askCallPermission becomes true when the call can be placed now: below API level
                // M (23) or with CALL_PHONE already granted. Otherwise the permission is requested
                // and the call waits for onRequestPermissionsResult.
                boolean askCallPermission = false;
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ActivityCompat.checkSelfPermission((Context) getActivity(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED)) {
                    Log.v("TAG", "Permission is revoked");
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1001);
                } else {
                    Log.v("TAG", "Permission is granted");
                    askCallPermission = true;
                }
                if (askCallPermission) {
                    makeCall(customerPhone);
                }
            }
        } catch (ActivityNotFoundException ex) {
            // Raised from startActivity in makeCall when no installed app handles the call intent.
            Toast.makeText(getContext(), context.getString(R.string.no_call_functionality_message), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTypeSelected(int requestPosition) {
        // The status id comes from statuses at the filter adapter's position, and mobileFilter is
        // kept. The sheet collapses only when the reload starts; offline it stays open behind the
        // dialog.
        selectedStatusId = "" + statuses.get(requestPosition).getStatus_id();
        if (AppUtils.isNetworkAvailable()) {
            serviceRequests.clear();
            paginationListener.reset();
            new FetchRequestListTask(selectedStatusId, "1", pageSize, mobileFilter, false).execute();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            AppUtils.showDialog(getActivity(), context.getString(R.string.internet_check));
        }
    }

    @Override
    public void onItemClick(int position) {
        String srId = serviceRequests.get(position).getSr_id();
        String srType = serviceRequests.get(position).getType();
        String rootReason = serviceRequests.get(position).getStatus();
        // A type "1" request whose status is "0" only shows the wait message, as a toast and a
        // snackbar, and does not open the detail.
        if ("1".equals(srType) && "0".equals(rootReason)) {
            AppUtils.showToast(context, context.getString(R.string.wait_message_for_pdi));
            Snackbar.make(drawerLayout, context.getResources().getString(R.string.wait_message_for_pdi), Snackbar.LENGTH_LONG).show();
        } else {
            // The detail replaces this fragment and goes on the back stack, so Back returns here
            // and onCreateView runs again, reloading page 1.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, ServiceRequestDetailFragment.newInstance(srId, srType))
                    .addToBackStack(ServiceRequestDetailFragment.class.getName())
                    .commit();
        }
    }

    private void makeCall(String number) {
        Toast.makeText(getActivity(), "Call: " + number, Toast.LENGTH_SHORT).show();
        // The number is shown in a toast first; ACTION_CALL dials straight away and needs the
        // CALL_PHONE permission, which onCallClick checks before calling here.
        if (!"".equals(number)) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // The pull spinner is stopped at once; progress is shown by loadingDialog inside the task
        // instead.
        swipeRefresh.setRefreshing(false);
        serviceRequests.clear();
        paginationListener.reset();
        if (AppUtils.isNetworkAvailable()) {
            new FetchRequestListTask(selectedStatusId, "1", pageSize, mobileFilter, false).execute();
        } else {
            AppUtils.showDialog(getActivity(), context.getString(R.string.internet_check));
        }
    }


    @Override
    public void onClick(View v) {
        // State 4 is BottomSheetBehavior.STATE_COLLAPSED. From that state the add button expands
        // the filter sheet, hides the app bar and collapses the enquiry menu, then breaks out.
        switch (v.getId()) {
            case R.id.addFloatingActionButton:
                if (bottomSheetBehavior.getState() == 4) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    appBar.setVisibility(View.GONE);
                    collapseFabMenu();
                    fabBackground.setVisibility(View.GONE);
                    break;
                }
                // In any other sheet state there is no break, so control falls into the cancel
                // case below and the sheet collapses with the app bar shown; the add button thus
                // toggles the filter sheet.
                appBar.setVisibility(View.VISIBLE);
            case R.id.cancelEventFilter:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            // The enquiry button only closes its own menu and hides the dimmed background.
            case R.id.generateEnquiryFloatingActionButton:
                collapseFabMenu();
                fabBackground.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Loads one page of the list. Its arguments are copied at construction, so a later change to
     * selectedStatusId or mobileFilter does not alter a request already running; loadMore chooses
     * between appending to the current adapter and building a new one.
     */
    final class FetchRequestListTask extends AsyncTask {
        private String statusId;
        private String page;
        private String pageSize;
        private String mobile;
        private Boolean loadMore;

        public FetchRequestListTask(String statusId, String page, String pageSize, String mobile, Boolean loadMore) {
            this.statusId = statusId;
            this.page = page;
            this.pageSize = pageSize;
            this.mobile = mobile;
            this.loadMore = loadMore;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work; onPostExecute dismisses the dialog
            // again.
            loadingDialog.show();
        }

        private ApiResponseModel fetchList() {
            ApiResponseModel apiResponse = new ApiResponseModel();
            String path = "";
            String requestBody = null;
            HttpURLConnection httpConnection = null;
            try {
                // Empty values are replaced so no path segment is empty: status "0", page "1",
                // size "10" and mobile "0". Status "2", page "1" and no mobile filter give the
                // segments /2/1/10/0.
                if ("".equals(statusId)) {
                    statusId = "0";
                }
                if ("".equals(page)) {
                    page = "1";
                }
                if ("".equals(pageSize)) {
                    pageSize = "10";
                }
                if ("".equals(mobile)) {
                    mobile = "0";
                }

                path = "https://api.serviceportal.example/rest/V1/service-request-list/" + statusId + "/" + page + "/" + pageSize + "/" + mobile;

                // Double quotes are stripped from the stored token, so a saved value of "abc" with
                // its quotes becomes abc. The result is written to the shared customerToken field
                // from this background thread.
                String customerTokenFull = AppUtils.getPrefString("customertoken");
                customerToken = customerTokenFull.replaceAll("\"", "");

                httpConnection = AppUtils.openHttpConnection("GET", path, customerToken, "application/json; charset=UTF-8", requestBody);
                apiResponse.statusCode = httpConnection.getResponseCode();
                // The body is read from the input stream only on 200; any other code reads the
                // error stream, so the server's error body becomes the message.
                apiResponse.message = AppUtils.readStreamToString(httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK ? httpConnection.getInputStream() : httpConnection.getErrorStream());


            } catch (IOException ex) {
                // Timeouts become 504 with the localized timeout text, so onPostExecute shows the
                // timeout toast; any other IOException becomes 400 with the exception message, or
                // the text "null" when it has none.
                if ((ex instanceof SocketTimeoutException) || (ex instanceof ConnectTimeoutException)) {
                    ex.printStackTrace();
                    apiResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                    apiResponse.message = context.getResources().getString(R.string.connection_timeout);
                } else {
                    ex.printStackTrace();
                    apiResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                    apiResponse.message = String.valueOf(ex.getMessage());
                }
            } finally {
                // The connection is released on every path, including after an exception.
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }

            return apiResponse;

        }

        /**
         * Runs fetchList off the UI thread; the result goes to onPostExecute on the UI thread.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return fetchList();
        }

        @Override
        protected void onPostExecute(Object result) {
            ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            loadingDialog.dismiss();
            if (response != null) {
                try {
                    // The message is tokenized only to learn whether it is a JSON object or array;
                    // a JSONException anywhere in this block ends in the generic bad-request
                    // toast.
                    Object json = new JSONTokener(response.message).nextValue();

                    // Checks run in this order: 504 shows the timeout toast, 401 shows the session
                    // expired snackbar, a JSON object is treated as an error carrying a "message"
                    // field, and a JSON array is the list payload.
                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject responseObj = new JSONObject(response.message);
                        String errorMessage = responseObj.getString("message");
                        Snackbar.make(drawerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {

                        // Only the first element of the array is read, and it is mapped onto
                        // ServiceRequestListModel by JsonHelper.
                        JSONArray firstArray = new JSONArray(response.message);
                        JSONObject itemObject = firstArray.getJSONObject(0);

                        JsonHelper jsonHelper = new JsonHelper<ServiceRequestListModel>();
                        listResponse = jsonHelper.fromJson(itemObject.toString(), ServiceRequestListModel.class);
                        pages = 0;
                        if (listResponse != null) {
                            statuses = listResponse.getStatuses();
                            serviceRequestTypes = listResponse.getService_request_type();
                            rejectReasons = listResponse.getReject_reasons();
                            escalateReasons = listResponse.getEscalate_reasons();
                            ArrayList<ServiceRequestModel> requests = listResponse.getRequests();
                            status = listResponse.getStatus();
                            pages = listResponse.getPages();
                            total = listResponse.getTotal();
                            message = listResponse.getMessage();

                            // The filter list is rebuilt on every response, with this request's
                            // status id passed to the adapter; it is hidden when the server sends
                            // no statuses.
                            if (statuses.size() > 0) {
                                RequestTypeAdapter requestTypeAdapter = new RequestTypeAdapter(context, statuses, statusId, ServiceRequestFragment.this);
                                LinearLayoutManager requestTypeLayoutManager = new LinearLayoutManager(getActivity());
                                requestTypeRecycler.setLayoutManager(requestTypeLayoutManager);
                                requestTypeRecycler.setAdapter(requestTypeAdapter);
                                requestTypeRecycler.setVisibility(View.VISIBLE);
                            } else {
                                requestTypeRecycler.setVisibility(View.GONE);
                            }

                            // Rows are shown only for status 1 with a non-empty request list. Any
                            // other result shows the empty layout and the server's message in a
                            // dialog, and that includes a later page that returns no rows.
                            if (status == 1 && requests.size() > 0) {

                                // Takes the first reason whose value is "others" in any case and
                                // stops there.
                                if (rejectReasons.size() > 0) {
                                    for (int i = 0; i < rejectReasons.size(); i++) {
                                        String statusValue = rejectReasons.get(i).getValue();
                                        if ("others".equalsIgnoreCase(statusValue)) {
                                            othersRejectReasonId = rejectReasons.get(i).getId();
                                            break;
                                        }
                                    }
                                }
                                serviceRequests.addAll(requests);
                                // A later page notifies the existing adapter, whose list already
                                // holds the appended rows. Page 1 builds a new adapter over the
                                // same shared list, and the scroll listener is removed before
                                // being added so it stays registered exactly once.
                                if (loadMore) {
                                    requestAdapter.notifyDataSetChanged();
                                } else {
                                    requestAdapter = new ServiceRequestAdapter(context, serviceRequests, ServiceRequestFragment.this);
                                    serviceRequestRecycler.setVisibility(View.VISIBLE);
                                    noItemFoundLayout.setVisibility(View.GONE);
                                    serviceRequestRecycler.setAdapter(requestAdapter);
                                    serviceRequestRecycler.removeOnScrollListener(paginationListener);
                                    serviceRequestRecycler.addOnScrollListener(paginationListener);
                                }
                            } else {
                                noItemFoundLayout.setVisibility(View.VISIBLE);
                                serviceRequestRecycler.setVisibility(View.GONE);
                                AppUtils.showDialog(getActivity(), message);
                            }
                        } else {
                            // Reached when JsonHelper yields no model for the first array element.
                            noItemFoundLayout.setVisibility(View.VISIBLE);
                            serviceRequestRecycler.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else if (response != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the accept for one request id; on status 1 the detail screen opens for the id the
     * server returns.
     */
    final class AcceptRequestTask extends AsyncTask {
        private String srId;
        private int position;

        public AcceptRequestTask(String srId, int position) {
            this.srId = srId;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        private ApiResponseModel postAccept() {
            ApiResponseModel apiResponse = new ApiResponseModel();
            String path = "";
            HttpURLConnection httpConnection = null;
            try {
                String customerTokenFull = AppUtils.getPrefString("customertoken");
                customerToken = customerTokenFull.replaceAll("\"", "");

                // The request is built as a JSON object holding "srid", and AppUtils.toQueryString
                // turns it into the body sent with the POST.
                JSONObject js = new JSONObject();

                path = "https://api.serviceportal.example/rest/V1/service-request-accept";
                js.put("srid", srId);
                String requestBody = AppUtils.toQueryString(js);
                httpConnection = AppUtils.openHttpConnection("POST", path, customerToken, "application/json; charset=UTF-8", requestBody);
                apiResponse.statusCode = httpConnection.getResponseCode();
                apiResponse.message = AppUtils.readStreamToString(httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK ? httpConnection.getInputStream() : httpConnection.getErrorStream());

            } catch (IOException | JSONException ex) {
                // A JSONException from building the body lands here as well and is reported as 400
                // with its message.
                if ((ex instanceof SocketTimeoutException) || (ex instanceof ConnectTimeoutException)) {
                    ex.printStackTrace();
                    apiResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                    apiResponse.message = context.getResources().getString(R.string.connection_timeout);
                } else {
                    ex.printStackTrace();
                    apiResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                    apiResponse.message = String.valueOf(ex.getMessage());
                }
            } finally {
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }

            return apiResponse;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return postAccept();
        }

        @Override
        protected void onPostExecute(Object result) {

            ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            loadingDialog.dismiss();
            if (response != null) {
                try {
                    Object json = new JSONTokener(response.message).nextValue();
                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject responseObj = new JSONObject(response.message);
                        String errorMessage = responseObj.getString("message");
                        Snackbar.make(drawerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {

                        JSONArray responseArray = new JSONArray(response.message);
                        JSONObject responseItemObject = responseArray.getJSONObject(0);
                        // optString and optInt give "" and 0 when a field is missing, so a reply
                        // without "status" only shows its toast and opens nothing.
                        String message = responseItemObject.optString("message");
                        int status = responseItemObject.optInt("status");
                        // The detail opens with the sr_id from the response, or "" when it is
                        // absent, while the type is read from the list row at the stored position.
                        String mSrId = responseItemObject.optString("sr_id", "");
                        AppUtils.showToast(context.getApplicationContext(), message);
                        if (status == 1) {
                            String srId = serviceRequests.get(position).getSr_id();
                            String srType = serviceRequests.get(position).getType();
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.content_frame, ServiceRequestDetailFragment.newInstance(mSrId, srType))
                                    .addToBackStack(ServiceRequestDetailFragment.class.getName())
                                    .commit();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else if (response != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Posts the reject for one request id with the comma-joined reason ids and the typed comment;
     * on status 1 it removes that row from the list.
     */
    private final class RejectRequestTask extends AsyncTask {
        private String srId;
        private String reasons;
        private String comment;
        private int position;

        public RejectRequestTask(int position, String srId, String reasons, String comment) {
            this.position = position;
            this.srId = srId;
            this.reasons = reasons;
            this.comment = comment;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        private ApiResponseModel postReject() {
            ApiResponseModel apiResponse = new ApiResponseModel();
            String path = "";
            HttpURLConnection httpConnection = null;
            try {
                String customerTokenFull = AppUtils.getPrefString("customertoken");
                customerToken = customerTokenFull.replaceAll("\"", "");
                // The body holds "srid", "reasons" and "comment", converted by
                // AppUtils.toQueryString the same way as for accepting.
                JSONObject js = new JSONObject();
                path = "https://api.serviceportal.example/rest/V1/service-request-reject";
                js.put("srid", srId);
                js.put("reasons", reasons);
                js.put("comment", comment);
                String requestBody = AppUtils.toQueryString(js);
                httpConnection = AppUtils.openHttpConnection("POST", path, customerToken, "application/json; charset=UTF-8", requestBody);
                apiResponse.statusCode = httpConnection.getResponseCode();
                apiResponse.message = AppUtils.readStreamToString(httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK ? httpConnection.getInputStream() : httpConnection.getErrorStream());

            } catch (IOException | JSONException ex) {
                if ((ex instanceof SocketTimeoutException) || (ex instanceof ConnectTimeoutException)) {
                    ex.printStackTrace();
                    apiResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                    apiResponse.message = context.getResources().getString(R.string.connection_timeout);
                } else {
                    ex.printStackTrace();
                    apiResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                    apiResponse.message = String.valueOf(ex.getMessage());
                }
            } finally {
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }
            return apiResponse;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return postReject();
        }

        @Override
        protected void onPostExecute(Object result) {
            ApiResponseModel response = (ApiResponseModel) result;
            super.onPostExecute(response);
            loadingDialog.dismiss();
            if (response != null) {
                try {
                    Object json = new JSONTokener(response.message).nextValue();
                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    } else if (json instanceof JSONObject) {
                        JSONObject responseObj = new JSONObject(response.message);
                        String errorMessage = responseObj.getString("message");
                        Snackbar.make(drawerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {

                        JSONArray responseArray = new JSONArray(response.message);
                        JSONObject responseItemObject = responseArray.getJSONObject(0);
                        String message = responseItemObject.optString("message");
                        int status = responseItemObject.optInt("status");
                        AppUtils.showToast(context.getApplicationContext(), message);
                        // Success is status 1 in the first array element; any other value leaves
                        // the list as it is after the toast.
                        if (status == 1) {
                            if (serviceRequestRecycler != null) {
                                // The row goes from the shared list before the adapter is told.
                                // With 5 rows and position 2 rejected, 4 rows remain, the item at
                                // 2 is animated out and rows from position 2 are rebound so the
                                // positions they hold match the list again.
                                serviceRequests.remove(position);
                                serviceRequestRecycler.getAdapter().notifyItemRemoved(position);
                                serviceRequestRecycler.getAdapter().notifyItemRangeChanged(position, serviceRequests.size());
                            }
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else if (response != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}

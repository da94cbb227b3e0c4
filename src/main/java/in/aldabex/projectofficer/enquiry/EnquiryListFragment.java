/*
 * Shows a paged list of customer enquiries fetched from a REST service, with a status filter in a
 * bottom sheet, an advanced-search dialog and a floating action button menu. Every fetch goes
 * through EnquiryListTask, which builds a path-parameter URL from the current filter fields and
 * runs a GET off the main thread. Back on the main thread it parses a JSON array whose first
 * object holds one page of enquiries plus the option lists (statuses, types, tehsils, models) that
 * feed the filter UI. Page 1 replaces the list and installs a new adapter, while later pages from
 * the endless-scroll listener append and only notify it. The filter fields are shared state: the
 * dialog, the status sheet and the FAB menu write them, and each new task reads them.
 */
package in.aldabex.projectofficer.enquiry;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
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
import android.support.v4.app.Fragment;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.models.IdValueModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.EndlessScrollListener;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as the listener for swipe refresh, its own button clicks, row actions from EnquiryAdapter
 * and status picks from ServiceRequestTypeAdapter, so all user actions funnel back into the shared
 * filter fields and a new EnquiryListTask.
 */
public class EnquiryListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, EnquiryAdapter.EnquiryAdapterListener, ServiceRequestTypeAdapter.TypeSelectListener {
    /**
     * Cached in onAttach, which runs before onCreateView, so the dialog, the toasts and the task
     * can use it from the first fetch on.
     */
    Context context;
    private static String LOG_TAG = EnquiryListFragment.class.getSimpleName();
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView myEventLabel, noItemTextView, totalCountTextView, cancelFilterTextView;
    private AppBarLayout appBarLayout;
    private FrameLayout selectFilterFrame, bottomSheetFrame;
    private Spinner filterSpinner;
    private View rootView, filterView;
    private RecyclerView enquiryRecyclerView, statusRecyclerView;
    private ConstraintLayout countLayout;


    FloatingActionButton addFab, filterFab, myEnquiryFab, generateEnquiryFab;
    private FrameLayout fabButtonBackground;
    CardView filterFabTextLayout, generateEnquiryFabTextLayout, myEnquiryFabTextLayout;
    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * Holds one of the three FAB_STATE values. SHOWN means the sub-buttons are collapsed and the
     * next tap on addFab expands them. HIDDEN means they are expanded and the next tap collapses
     * them. While ANIMATING, taps on addFab do nothing because onClick handles only the other two
     * values.
     */
    int fabState;
    LoadingDialog loadingIndicator;
    private Button advancedSearchButton;


    /**
     * Scale and fade time for the sub-buttons; LONG_DELAY below is the slower fade used for their
     * text labels.
     */
    private final int SHORT_DELAY = 100; // 100 millis
    private final int LONG_DELAY = 200; // 200 millis
    /**
     * Kept as a String because it goes straight into the request path.
     */
    private final String PAGE_SIZE = "10";
    EnquiryAdapter enquiryAdapter;
    /**
     * The same list object is handed to EnquiryAdapter, so it is cleared and refilled in place and
     * the adapter sees each change after a notify.
     */
    ArrayList<EnquiryModel> enquiries = new ArrayList<EnquiryModel>();
    /**
     * Replaced by every successful response; onTypeSelected and the dialog's reset index into it
     * by position.
     */
    ArrayList<IdValueModel> statuses = new ArrayList<IdValueModel>();
    /**
     * Status id sent with every request; taken from the "selectedStatus" argument, "0" when there
     * is none, and an empty value becomes "0" in the task.
     */
    String selectedStatus = "0";
    /**
     * Both come from the last parsed response; onLoadMore requests a page only while its number
     * does not exceed pages.
     */
    int pages, totalItems;
    /**
     * These three option lists stay null until the first array response arrives and are replaced
     * by each later one; the advanced-search dialog builds its spinners from them.
     */
    private ArrayList<IdValueModel> enquiryTypes;
    private ArrayList<IdValueModel> tehsils;
    private ArrayList<IdValueModel> modelList;


    LinearLayoutManager layoutManager;
    EndlessScrollListener scrollListener;
    /**
     * SHOWN starts as the state in onCreateView; the animation end listeners move fabState between
     * these values.
     */
    int FAB_STATE_HIDDEN = 0;
    int FAB_STATE_SHOWN = 1;
    private int FAB_STATE_ANIMATING = 2;
    DrawerLayout drawerLayout;
    /**
     * Switches the task between the two request paths; toggled by myEnquiryFab.
     */
    private boolean myEnquiryOnly = false;
    /**
     * Unlike the other filters, enquiryTypeId and myEnquiryOnly are not passed to EnquiryListTask;
     * doInBackground reads them when it runs.
     */
    int enquiryTypeId = 0;
    String tehsilId = "0", modelId = "0";
    /**
     * The names let the dialog restore each spinner's previous choice by matching text, because
     * the ids alone are not looked up again.
     */
    String customerName = "", tehsilName = "", modelName = "", enquiryTypeName = "";
    /**
     * Last text typed in the dialog, used to prefill the name box when the dialog opens again.
     */
    String searchText = "";

    public EnquiryListFragment() {
    }

    /**
     * Builds the view, wires every listener, starts the FAB menu collapsed and fires the first
     * page-1 request when the network is up.
     */
    @SuppressWarnings("cast")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_enquiry_list, container, false);
        // The drawer is the activity's, and onPostExecute uses it as the anchor for snackbars.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loadingIndicator = new LoadingDialog(getActivity());


        Bundle args = this.getArguments();
        // Without arguments, or without that key, the list starts at status "0".
        selectedStatus = args != null ? args.getString("selectedStatus", "0") : "0";


        // The app bar and the bottom sheet belong to the activity, not to this fragment's layout,
        // so this fragment shows, hides and fills them directly.
        appBarLayout = getActivity().findViewById(R.id.appBarLayout);
        bottomSheetFrame = getActivity().findViewById(R.id.bottomSheet);
        addFab = rootView.findViewById(R.id.addFloatingActionButton);
        filterFab = rootView.findViewById(R.id.filterFloatingActionButton);
        generateEnquiryFab = rootView.findViewById(R.id.generateEnquiryFloatingActionButton);
        myEnquiryFab = rootView.findViewById(R.id.myEnquiryFloatingActionButton);
        fabButtonBackground = rootView.findViewById(R.id.fabButtonBackground);
        generateEnquiryFabTextLayout = rootView.findViewById(R.id.generateEnquiryFabTextLayout);
        myEnquiryFabTextLayout = rootView.findViewById(R.id.cardMyEnquiry);
        filterFabTextLayout = rootView.findViewById(R.id.filterFabTextLayout);
        noItemTextView = rootView.findViewById(R.id.noItemFoundTextView);
        enquiryRecyclerView = rootView.findViewById(R.id.enquiryRecyclerView);
        myEventLabel = rootView.findViewById(R.id.tvMyEventLabel);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeDownRefresh);
        selectFilterFrame = rootView.findViewById(R.id.selectFilterFrame);
        filterSpinner = rootView.findViewById(R.id.filterSpinner);


        // Swipe to refresh
        swipeRefreshLayout.setRefreshing(false);
        // Only registered here; onRefresh drives the actual reload.
        swipeRefreshLayout.setOnRefreshListener(this);


        // Inflated without a parent because it is added to the activity's bottom-sheet frame on
        // the next lines, not to this fragment's view.
        filterView = LayoutInflater.from(getActivity()).inflate(R.layout.enquiry_screen_filter, null);
        cancelFilterTextView = filterView.findViewById(R.id.cancelEventFilter);
        statusRecyclerView = filterView.findViewById(R.id.enquiryStatusRecyclerList);
        // The frame outlives this view, so onDestroyView removes filterView again; otherwise each
        // new onCreateView would stack another filter panel into the sheet.
        bottomSheetFrame.addView(filterView);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetFrame);

        addFab.setOnClickListener(this);
        filterFab.setOnClickListener(this);
        generateEnquiryFab.setOnClickListener(this);
        myEnquiryFab.setOnClickListener(this);
        cancelFilterTextView.setOnClickListener(this);

        countLayout = rootView.findViewById(R.id.constarintCount);
        totalCountTextView = rootView.findViewById(R.id.totalCountTextView);
        advancedSearchButton = rootView.findViewById(R.id.buttonAdavanceSearch);

        // Builds a new filter dialog on each click, prefilled from the current filter fields and
        // the option lists of the last response.
        advancedSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //custom dialog
                final Dialog dialog = new Dialog(context);
                // No title bar; the layout carries its own controls, and the dialog can be closed
                // with back or an outside touch.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_enqury_filter);
                Button buttonfilter = dialog.findViewById(R.id.buttonfilter);
                Button buttonreset = dialog.findViewById(R.id.buttonreset);
                final EditText edtCustomerName = dialog.findViewById(R.id.dialog_edt_customerName);
                final Spinner enquryType = dialog.findViewById(R.id.dialog_spinner_enquryType);
                final Spinner model = dialog.findViewById(R.id.dialog_spinner_model);
                final Spinner tehsil = dialog.findViewById(R.id.dialog_spinner_tehsil);

                // Restores the last searched text, not necessarily customerName, which reset
                // clears.
                edtCustomerName.setText(searchText);

                List<String> enquiryTypeList = new ArrayList<>();
                List<String> modelList = new ArrayList<>();
                List<String> tehsilList = new ArrayList<>();

               // Taken from the last response; the advanced-search button is shown only when the
               // type list is non-empty (see onPostExecute).
               ArrayList<IdValueModel> typeItems = EnquiryListFragment.this.enquiryTypes;
                ArrayList<IdValueModel> tehsilItems = EnquiryListFragment.this.tehsils;
                ArrayList<IdValueModel> modelItems = EnquiryListFragment.this.modelList;


                // ArrayAdapter renders each IdValueModel through its toString.
                ArrayAdapter<IdValueModel> typeAdapter = new ArrayAdapter<IdValueModel>(context, android.R.layout.simple_spinner_item, typeItems);
                typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                enquryType.setAdapter(typeAdapter);
                // Selects the item whose value equals the saved name, ignoring case. If two
                // entries match, the later index wins because the loop keeps going; with no match
                // the spinner stays on position 0.
                if (enquiryTypeName != null) {
                    for (int i = 0; i < EnquiryListFragment.this.enquiryTypes.size(); i++) {
                        if (EnquiryListFragment.this.enquiryTypes.get(i).getValue().equalsIgnoreCase(enquiryTypeName)) {
                            enquryType.setSelection(i);
                        }
                    }
                }


                ArrayAdapter<IdValueModel> tehsilAdapter = new ArrayAdapter<IdValueModel>(context, android.R.layout.simple_spinner_item, tehsilItems);
                tehsilAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


                tehsil.setAdapter(tehsilAdapter);
                if (tehsilName != null) {
                    for (int i = 0; i < EnquiryListFragment.this.tehsils.size(); i++) {
                        if (EnquiryListFragment.this.tehsils.get(i).getValue().equalsIgnoreCase(tehsilName)) {
                            tehsil.setSelection(i);
                        }
                    }
                }


                ArrayAdapter<IdValueModel> modelAdapter = new ArrayAdapter<IdValueModel>(context, android.R.layout.simple_spinner_item, modelItems);
                modelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


                model.setAdapter(modelAdapter);
                if (modelName != null) {
                    for (int i = 0; i < EnquiryListFragment.this.modelList.size(); i++) {
                        if (EnquiryListFragment.this.modelList.get(i).getValue().equalsIgnoreCase(modelName)) {
                            model.setSelection(i);
                        }
                    }
                }


                // Each spinner listener writes its id and name into the fragment fields as soon as
                // an item is chosen, so a choice takes effect for later refresh and paging even if
                // the dialog is closed without pressing Filter.
                enquryType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        getActivity();
                        // When offline, the choice is not recorded and the previous filter value
                        // stays.
                        if (AppUtils.isNetworkAvailable()) {
                            enquiryTypeId = (int) typeItems.get(i).getId();
                            enquiryTypeName = typeItems.get(i).getValue();
                        } else {
                            AppUtils.showToast(context, context.getString(R.string.internet_check));
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                tehsil.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        getActivity();
                        if (AppUtils.isNetworkAvailable()) {
                            // Stored as a String because tehsilId becomes a URL path segment.
                            tehsilId = "" + tehsilItems.get(i).getId();
                            tehsilName = "" + tehsilItems.get(i).getValue();
                        } else {
                            AppUtils.showToast(context, context.getString(R.string.internet_check));
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                model.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        getActivity();
                        if (AppUtils.isNetworkAvailable()) {
                            modelId = "" + modelItems.get(i).getId();
                            modelName = modelItems.get(i).getValue();
                        } else {
                            AppUtils.showToast(context, context.getString(R.string.internet_check));
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                // Commits the typed name and runs a fresh search from page 1 with the fields the
                // spinners already set.
                buttonfilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchText = edtCustomerName.getText().toString();
                        // Paging, refresh, the status filter and the my/all switch send customerName.
                        customerName = searchText;
                        getActivity();
                        if (AppUtils.isNetworkAvailable()) {
                            // Clears and notifies before the request so the RecyclerView never
                            // shows rows from the old filter while the new page loads.
                            enquiries.clear();
                            if (enquiryAdapter != null)
                                enquiryAdapter.notifyDataSetChanged();
                            // The endless-scroll listener supplies the page numbers for
                            // onLoadMore, so it is reset whenever the list restarts at page 1.
                            scrollListener.reset();
                            // reloadFlag false makes onPostExecute install a new adapter rather
                            // than append.
                            new EnquiryListTask(searchText, tehsilId, modelId, selectedStatus, "1", PAGE_SIZE, false).execute();
                        } else {
                            AppUtils.showToast(context, context.getString(R.string.internet_check));
                        }
                        // The dialog closes in both the online and the offline case.
                        dialog.cancel();
                    }

                });

                // Returns every dialog control and filter field to its first option and reloads
                // page 1.
                buttonreset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        edtCustomerName.setText("");
                        enquryType.setSelection(0);
                        model.setSelection(0);
                        tehsil.setSelection(0);

                        // "0" matches the defaults the fields start with and the task's fallback
                        // for empty values.
                        tehsilId = "0";
                        modelId = "0";
                        customerName = "";
                        // typeItems.get(0) and statuses.get(0) require both lists to be non-empty;
                        // the first type and the first status become the active values.
                        enquiryTypeId = (int) typeItems.get(0).getId();
                        selectedStatus = ""+ statuses.get(0).getId();
                        edtCustomerName.setText("");

                        // The list is not cleared here; because this is page 1, onPostExecute
                        // clears the old rows itself before adding the new ones.
                        new EnquiryListTask(customerName, tehsilId, modelId, selectedStatus, "1", PAGE_SIZE, false).execute();

                        dialog.dismiss();
                    }
                });

                dialog.show();
                Window window = dialog.getWindow();

            }
        });

        // Keeps the app bar hidden while the filter sheet is expanded and shows it again once the
        // sheet collapses; the other states are only logged.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_HIDDEN");
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        appBarLayout.setVisibility(View.GONE);
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_EXPANDED");
                    }
                    break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        appBarLayout.setVisibility(View.VISIBLE);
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

        // hide fabs initially
        hideFab(filterFab);
        // The sub-buttons start at zero alpha and zero scale, and their labels fully transparent,
        // which matches the SHOWN state set just below.
        hideFab(generateEnquiryFab);
        hideFab(myEnquiryFab);
        filterFabTextLayout.setAlpha(0f);
        generateEnquiryFabTextLayout.setAlpha(0f);
        myEnquiryFabTextLayout.setAlpha(0f);


        // SHOWN here means the menu is collapsed, so the first tap on addFab expands it.
        fabState = FAB_STATE_SHOWN;

        // The scroll listener needs this layout manager to see how far the list has scrolled.
        layoutManager = new LinearLayoutManager(getActivity());
        enquiryRecyclerView.setLayoutManager(layoutManager);
        // Fetches the next page when the list nears its end. For example, with pages 3, page 3 is
        // requested but page 4 is not; reloadFlag true makes onPostExecute append.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (page <= pages) {
                    new EnquiryListTask(customerName, tehsilId, modelId, selectedStatus, String.valueOf(page), PAGE_SIZE, true).execute();
                }
            }
        };


        // The first load always starts at page 1 with the type filter back at 0 and the rest of
        // the filters at their defaults.
        if (AppUtils.isNetworkAvailable()) {
            enquiryTypeId = 0;
            enquiries.clear();
            new EnquiryListTask(customerName, tehsilId, modelId, selectedStatus, "1", PAGE_SIZE, false).execute();
        } else {
            // Relies on context having been set by onAttach.
            AppUtils.showToast(context, context.getString(R.string.internet_check));
        }
        return rootView;
    }

    /**
     * Caches the host context for use before and after the view exists.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Hides a FAB by making it transparent and shrinking it to zero size; the expand animation
     * restores alpha and scale to 1.
     */
    private static void hideFab(FloatingActionButton fab) {
        fab.setAlpha(0f);
        fab.setScaleX(0f);
        fab.setScaleY(0f);
    }

    /**
     * Collapse the fab menu.
     */
    private void collapseFabMenu() {
        // Sets ANIMATING so that taps on addFab are ignored until an end listener below puts the
        // state back to SHOWN. The sub-buttons shrink in stages, 50 ms and then 100 ms after the
        // call.
        fabState = FAB_STATE_ANIMATING;
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Turns the main button back with the rotate_backward animation while filterFab
                // shrinks and its label fades.
                Animation rotateBackward = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_backward);
                addFab.startAnimation(rotateBackward);
                filterFab.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(SHORT_DELAY).setInterpolator(new LinearOutSlowInInterpolator());
                filterFabTextLayout.animate().alpha(0f).setDuration(LONG_DELAY).setInterpolator(new LinearOutSlowInInterpolator());

            }
        }, 50);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both later runnables put fabState back to SHOWN when their shrink ends, which is
                // after filterFab's animation, because that one started 50 ms earlier.
                generateEnquiryFab.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(SHORT_DELAY).setInterpolator(new LinearOutSlowInInterpolator()).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        fabState = FAB_STATE_SHOWN;
                    }

                });
                generateEnquiryFabTextLayout.animate().alpha(0f).setDuration(LONG_DELAY).setInterpolator(new LinearOutSlowInInterpolator());
            }
        }, 100);

        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                myEnquiryFab.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(SHORT_DELAY).setInterpolator(new LinearOutSlowInInterpolator()).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        fabState = FAB_STATE_SHOWN;
                    }

                });
                myEnquiryFabTextLayout.animate().alpha(0f).setDuration(LONG_DELAY).setInterpolator(new LinearOutSlowInInterpolator());
            }
        }, 100);
    }

    /**
     * Places a phone call to the enquiry's customer. A number counts as present only when it is
     * not null, not empty and not the text "null".
     */
    @Override
    public void onCallCustomer(int position) {
        String mobile = "";
        // The literal comes first in each equalsIgnoreCase call, so a null number gives false
        // there instead of throwing, and the null check then rejects it.
        if (!"".equalsIgnoreCase(enquiries.get(position).getMobile_number()) && !"null".equalsIgnoreCase(enquiries.get(position).getMobile_number()) && enquiries.get(position).getMobile_number() != null)
            mobile = enquiries.get(position).getMobile_number();

        // If no activity can handle the call intent, the exception is caught and nothing is shown.
        try {
            if (!"".equals(mobile) && mobile != null) {
                boolean isPermissionGranted = true;
                // From API 23 on, CALL_PHONE must be granted at run time. When it is missing,
                // permission is requested with code 1001 and no call is placed on this tap.
                if (Build.VERSION.SDK_INT >= 23 && android.support.v4.app.ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {

                    Log.v("TAG", "Permission is revoked");
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1001);
                    isPermissionGranted = false;
                } else { //permission is automatically granted on sdk<23 upon installation
                    Log.v("TAG", "Permission is granted");
                }

                if (isPermissionGranted) {
                    Toast.makeText(getActivity(), "Call: " + mobile, Toast.LENGTH_SHORT).show();
                    if (!"".equals(mobile)) {
                        // ACTION_CALL dials at once rather than opening the dialer, which is why
                        // the permission check above is needed.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + mobile));
                        startActivity(intent);
                    } else
                        Toast.makeText(context, context.getResources().getString(R.string.customer_number_not_available), Toast.LENGTH_SHORT).show();
                }
            } else
                Toast.makeText(getContext(), context.getString(R.string.customer_number_not_available), Toast.LENGTH_SHORT).show();
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Opens the detail screen for the tapped enquiry, passing its id in the bundle. The back stack
     * entry lets back return here, and onDestroyView then runs for this view.
     */
    @Override
    public void onEnquiryClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("id", enquiries.get(position).getId());
        Fragment newFragment = EnquiryDetailFragment.newInstance(bundle);

        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, newFragment)
                .addToBackStack(EnquiryDetailFragment.class.getName()).commit();
    }

    /**
     * Called by the status list in the bottom sheet; position indexes the statuses of the last
     * response.
     */
    @Override
    public void onTypeSelected(int position) {
        selectedStatus = "" + statuses.get(position).getId();
        // selectedStatus is updated even when offline, so the next successful request uses the new
        // status.
        if (AppUtils.isNetworkAvailable()) {
            enquiries.clear();
            if (enquiryAdapter != null)
                enquiryAdapter.notifyDataSetChanged();
            scrollListener.reset();
            new EnquiryListTask(customerName, tehsilId, modelId, selectedStatus, "1", PAGE_SIZE, false).execute();
            // Collapsing the sheet also makes the app bar visible again through the bottom-sheet
            // callback.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            AppUtils.showToast(context, context.getString(R.string.internet_check));
        }

    }

    /**
     * Reloads page 1 with the current filters except the type filter, which goes back to 0.
     */
    @Override
    public void onRefresh() {
        // The swipe spinner is dismissed at once; the loading dialog that the task shows marks the
        // request instead.
        swipeRefreshLayout.setRefreshing(false);
        enquiries.clear();
        if (enquiryAdapter != null)
            enquiryAdapter.notifyDataSetChanged();
        scrollListener.reset();
        if (AppUtils.isNetworkAvailable()) {
            enquiryTypeId = 0;
            new EnquiryListTask(customerName, tehsilId, modelId, selectedStatus, "1", PAGE_SIZE, false).execute();
        } else {
            AppUtils.showToast(context, context.getResources().getString(R.string.internet_check));
        }

    }

    /**
     * Routes clicks from the four FABs and the sheet's cancel text.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addFloatingActionButton:
                // HIDDEN means the menu is open, so this tap closes it and removes the dimmed
                // background.
                if (fabState == FAB_STATE_HIDDEN) {
                    fabButtonBackground.setVisibility(View.GONE);
                    collapseFabMenu();

                } else if (fabState == FAB_STATE_SHOWN) {
                    fabButtonBackground.setVisibility(View.VISIBLE);
                    // createCircularReveal needs API 21, so older devices show the background
                    // without the reveal.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // cx and cy are the view's midpoint in parent coordinates; doubling them
                        // puts the reveal centre at the view's far corner when it sits at the
                        // parent's origin. For example, a 1080 x 1920 view at (0,0) gives a centre
                        // of (1080, 1920) and a radius of about 2203, its diagonal.
                        int cx = (fabButtonBackground.getLeft() + fabButtonBackground.getRight()) / 2;
                        int cy = (fabButtonBackground.getTop() + fabButtonBackground.getBottom()) / 2;
                        float finalRadius = (float) Math.sqrt(Math.pow(fabButtonBackground.getWidth(), 2) + Math.pow(fabButtonBackground.getHeight(), 2));

                        // create the animator for this view (the start radius is zero)

                        Animator anim = ViewAnimationUtils.createCircularReveal(fabButtonBackground, cx * 2, cy * 2, 0, finalRadius);
                        // Reveal duration comes from the animation_duration integer resource, not
                        // from SHORT_DELAY or LONG_DELAY.
                        anim.setDuration(getResources().getInteger(R.integer.animation_duration));
                        anim.start();
                    }
                    // Taps on addFab are ignored until filterFab's expand ends and sets HIDDEN.
                    fabState = FAB_STATE_ANIMATING;
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation rotateForward = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_forward);
                            addFab.startAnimation(rotateForward);
                            // setListener(null) removes the end listener left by collapseFabMenu,
                            // which would otherwise reset fabState to SHOWN during the expansion;
                            // myEnquiryFab does the same below.
                            generateEnquiryFab.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(SHORT_DELAY).setInterpolator(new LinearOutSlowInInterpolator()).setListener(null);
                            generateEnquiryFabTextLayout.animate().alpha(1f).setDuration(LONG_DELAY).setInterpolator(new LinearOutSlowInInterpolator());
                        }
                    }, 50);
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only filterFab's animation end marks the menu as fully open.
                            filterFab.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(SHORT_DELAY).setInterpolator(new LinearOutSlowInInterpolator()).setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    super.onAnimationEnd(animator);
                                    fabState = FAB_STATE_HIDDEN;
                                }

                            });
                            filterFabTextLayout.animate().alpha(1f).setDuration(LONG_DELAY).setInterpolator(new LinearOutSlowInInterpolator());
                        }
                    }, 100);
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myEnquiryFab.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(SHORT_DELAY).setInterpolator(new LinearOutSlowInInterpolator()).setListener(null);
                            myEnquiryFabTextLayout.animate().alpha(1f).setDuration(LONG_DELAY).setInterpolator(new LinearOutSlowInInterpolator());
                        }
                    }, 100);

                }
                break;
            // Opens the new-enquiry screen in the activity's content frame and closes the menu
            // behind it.
            case R.id.generateEnquiryFloatingActionButton: {
                Fragment newFragment = new GenerateEnquiryFragment();

                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, newFragment)
                        .addToBackStack(GenerateEnquiryFragment.class.getName())
                        .commit();
                collapseFabMenu();
                fabButtonBackground.setVisibility(View.GONE);
            }
            break;

            // Only a collapsed sheet is expanded; any other state, such as expanded or settling,
            // collapses it. Opening the sheet also closes the FAB menu.
            case R.id.filterFloatingActionButton:
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    appBarLayout.setVisibility(View.GONE);
                    collapseFabMenu();
                    fabButtonBackground.setVisibility(View.GONE);
                } else {
                    appBarLayout.setVisibility(View.VISIBLE);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            // Toggles between the user's own enquiries and all enquiries, then reloads page 1. The
            // label shows the mode that the next tap would switch to.
            case R.id.myEnquiryFloatingActionButton:
                collapseFabMenu();
                fabButtonBackground.setVisibility(View.GONE);
                if (AppUtils.isNetworkAvailable()) {
                    if (myEnquiryOnly) {
                        myEnquiryOnly = false;
                        myEventLabel.setText(getString(R.string.my_enquiry));
                    } else {
                        myEnquiryOnly = true;
                        myEventLabel.setText(getString(R.string.all_enquiry));
                    }
                    // Page 1 with new data replaces the old rows in onPostExecute, so the list is
                    // not cleared first.
                    new EnquiryListTask(customerName, tehsilId, modelId, selectedStatus, "1", PAGE_SIZE, false).execute();
                } else {
                    AppUtils.showToast(context, context.getResources().getString(R.string.internet_check));
                }
                break;
            // Collapsing the sheet brings the app bar back through the bottom-sheet callback.
            case R.id.cancelEventFilter:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;


        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Detaches the filter panel from the activity's bottom sheet, which stays alive after this
     * view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bottomSheetFrame.removeView(filterView);
    }

    /**
     * Fetches one page for the filters it was given and updates this fragment's list, option lists
     * and filter UI with the result.
     */
    final class EnquiryListTask extends AsyncTask<Void, Void, ApiResponseModel> {

        /**
         * Filter values are fixed when the task is created; a later change to the fragment fields
         * does not affect a task that is already running.
         */
        private String customerName, tehsilId, modelId, statusId, pageNumber, pageSize;
        /**
         * true for pages after the first, which are appended to the existing adapter; false for
         * page 1, which builds a new adapter.
         */
        private Boolean reloadFlag;

        public EnquiryListTask(String customerName, String tehsilId, String modelId, String statusId, String pageNumber, String pageSize, Boolean reloadFlag) {
            this.customerName = customerName;
            this.tehsilId = tehsilId;
            this.modelId = modelId;
            this.statusId = statusId;
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
            this.reloadFlag = reloadFlag;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the loading dialog is up before
            // the request starts.
            loadingIndicator.show();
        }


        @Override
        protected ApiResponseModel doInBackground(Void... as) {

            final String API_URL;
            HttpURLConnection httpConn = null;
            String jsonData = null;
            ApiResponseModel responseModel = new ApiResponseModel();
            // An empty value would leave an empty path segment, so each one is replaced with a
            // default. For example, an empty pageSize becomes "10".
            if ("".equals(statusId))
                statusId = "0";

            if ("".equals(pageNumber))
                pageNumber = "1";

            if ("".equals(pageSize))
                pageSize = "10";

            if ("".equals(tehsilId))
                tehsilId = "0";

            if ("".equals(modelId))
                modelId = "0";

            // The two request shapes differ. The own-enquiry path takes tehsil, model, status,
            // page and size. The full list puts the encoded customer name first and enquiryTypeId
            // between model and status.
            if (myEnquiryOnly) {
                API_URL = "https://www.enquiries.example/rest/V1/customer-enquiry/generated-enquiry-list/" + tehsilId + "/" + modelId + "/" + statusId + "/" + pageNumber + "/" + pageSize;

            } else {
                // the customer name is free text, so it is encoded as a path segment
                API_URL = "https://www.enquiries.example/rest/V1/customer-enquiry/enquiry-list/" + Uri.encode(customerName) + "/" + tehsilId + "/" + modelId + "/" + enquiryTypeId + "/" + statusId + "/" + pageNumber + "/" + pageSize;
            }

            // The same "customertoken" key is passed to the session-expired snackbar when the
            // server answers 401.
            final String token = AppUtils.getAuthToken("customertoken");
            try {
                httpConn = AppUtils.openHttpConnection("GET", API_URL, token, "application/json; charset=UTF-8", null);
                int responseCode = httpConn.getResponseCode();
                InputStream inputStream = null;
                // For non-200 codes the error stream is read instead, so an error body from the
                // server still reaches onPostExecute as the message.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = httpConn.getInputStream();
                } else {
                    inputStream = httpConn.getErrorStream();
                }
                jsonData = AppUtils.readStreamToString(inputStream);
                // Status code and raw body text are handed to onPostExecute unparsed.
                responseModel.statusCode = responseCode;
                responseModel.message = jsonData;
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                // Other I/O failures become 400 with the exception text. A null message turns into
                // the text "null", which parses as JSON null and ends in the bad-request toast.
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = String.valueOf(e.getMessage());
            } finally {
                // Runs on both the success and the failure path.
                if (httpConn != null) {
                    httpConn.disconnect();
                }
            }
            return responseModel;
        }

        @Override
        protected void onPostExecute(ApiResponseModel result) {
            super.onPostExecute(result);

            // Hidden before any branch, so each outcome leaves the loading dialog closed.
            loadingIndicator.hide();

            if (result != null) {
                try {
                    // A 401 body is not parsed, and an empty string stands in for it. Otherwise
                    // nextValue decides the branch below: a JSON object carries a server message
                    // and a JSON array carries the data.
                    Object json = result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(result.message).nextValue();
                    result.statusCode.toString();
                    result.message.toString();
                    json.toString();
                    // Checked in order: timeout, expired session, message object, data array, then
                    // anything else as a bad request.
                    if (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        // connection timed out
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    } else if (json instanceof JSONObject) {
                        // An object response must have a "message" key; if it is missing,
                        // getString throws and the catch below shows the bad-request toast. The
                        // message appears both as a snackbar and as a toast.
                        JSONObject mainResponse = new JSONObject(result.message);
                        String message = mainResponse.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        // Only the first element of the array is used; an empty array makes
                        // getJSONObject throw, which leads to the bad-request toast.
                        JSONArray data = new JSONArray(result.message);
                        JSONObject jsonObject = data.getJSONObject(0);
                        JsonHelper<EnquiryListModel> jsonHelper = new JsonHelper<>();
                        EnquiryListModel model = jsonHelper.fromJson(jsonObject.toString(), EnquiryListModel.class);
                        // Reset before the null check, so if mapping fails, onLoadMore requests no
                        // further page.
                        pages = 0;

                        if (model != null) {

                            // Replaced on every parsed response, so the next advanced-search
                            // dialog offers the latest options.
                            enquiryTypes = model.getEnquiry_type();
                            tehsils = model.getTehsil();
                            modelList = model.getModel();

                            // The dialog needs enquiry types, so the advanced-search button is
                            // shown only when that list is non-null and non-empty.
                            if (enquiryTypes == null || model.getEnquiry_type().isEmpty()) {

                                advancedSearchButton.setVisibility(View.GONE);
                            } else {
                                advancedSearchButton.setVisibility(View.VISIBLE);
                            }
                            // The status list must be non-null here because size() is called on it
                            // next.
                            statuses = model.getStatuses();

                            if (statuses.size() > 0) {
                                // The adapter receives the status id this request used, and
                                // reports taps back to onTypeSelected.
                                ServiceRequestTypeAdapter adapter = new ServiceRequestTypeAdapter(context, statuses, statusId, EnquiryListFragment.this);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                statusRecyclerView.setLayoutManager(layoutManager);
                                statusRecyclerView.setAdapter(adapter);
                                statusRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                statusRecyclerView.setVisibility(View.GONE);
                            }

                            // This local list, and the int statusId below, shadow the field and
                            // the task's String of the same names; the fragment list is reached
                            // through EnquiryListFragment.this.
                            ArrayList<EnquiryModel> enquiries = model.getData();

                            int statusId = model.getStatus();
                            String statusMessage = model.getMessage();

                            pages = model.getPages();
                            totalItems = model.getTotal();

                            // The page counts as a success only when the server status is 1 and
                            // the page has at least one enquiry; anything else shows the empty
                            // view and the server's message.
                            if (statusId == 1 && enquiries.size() > 0) {
                                if (EnquiryListFragment.this.enquiries == null)
                                    EnquiryListFragment.this.enquiries = new ArrayList<EnquiryModel>();

                                // A page-1 result replaces whatever is in the list, even if the
                                // caller did not clear it. For example, toggling my-enquiries with
                                // 20 rows shown leaves only the 10 new ones.
                                if (Integer.parseInt(pageNumber) == 1 && !EnquiryListFragment.this.enquiries.isEmpty())
                                    EnquiryListFragment.this.enquiries.clear();

                                EnquiryListFragment.this.enquiries.addAll(enquiries);

                                // show count
                                int totalItems = EnquiryListFragment.this.totalItems;
                                // Shows the server's total, not the number of rows loaded; with 37
                                // in total and 10 loaded, it shows 37.
                                countLayout.setVisibility(View.VISIBLE);
                                totalCountTextView.setText(String.valueOf(totalItems));

                                // Appending assumes enquiryAdapter was created by an earlier
                                // page-1 result that still backs this list.
                                if (reloadFlag) {
                                    // refresh the existing list with the appended page
                                    enquiryAdapter.notifyDataSetChanged();
                                } else {
                                    // The adapter holds the fragment's list object itself, so
                                    // later appends show up after notifyDataSetChanged.
                                    enquiryAdapter = new EnquiryAdapter(context, EnquiryListFragment.this.enquiries, EnquiryListFragment.this);
                                    enquiryRecyclerView.setVisibility(View.VISIBLE);
                                    noItemTextView.setVisibility(View.GONE);
                                    enquiryRecyclerView.setAdapter(enquiryAdapter);
                                    enquiryRecyclerView.addOnScrollListener(scrollListener);

                                    // Converts dp to pixels with +0.5 for rounding. For example,
                                    // at density 3.0, 70 dp gives 210 px and 10 dp gives 30 px.
                                    final float scale = context.getResources().getDisplayMetrics().density;

                                    int bottomPx = (int) (70 * scale + 0.5f);
                                    int revertPx = (int) (10 * scale + 0.5f);


                                    // Uses the larger bottom padding while the advanced-search
                                    // button is visible, matching the visibility set earlier in
                                    // this same pass.
                                    if (advancedSearchButton.getVisibility() == View.GONE) {
                                        enquiryRecyclerView.setPadding(0, 0, 0, revertPx);

                                    } else {
                                        enquiryRecyclerView.setPadding(0, 0, 0, bottomPx);
                                    }


                                }

                            } else {
                                // An empty page or a status other than 1 hides both the list and
                                // the count.
                                noItemTextView.setVisibility(View.VISIBLE);
                                enquiryRecyclerView.setVisibility(View.GONE);
                                countLayout.setVisibility(View.GONE);
                                AppUtils.showToast(context, statusMessage);
                            }
                        } else {
                            // A mapping that returns null shows the empty view with the generic
                            // bad-request message.
                            noItemTextView.setVisibility(View.VISIBLE);
                            enquiryRecyclerView.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Reached when the body parses as something other than an object or an
                        // array, such as a plain string or JSON null.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    // Covers both parse failures and missing keys in the object or array branches.
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (result != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}

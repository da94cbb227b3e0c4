/*
 * Loads a dashboard list from a server for one of three periods (a picked date range, the current
 * month or the current year) and for a chosen filter entry. The period and filter controls live in
 * a panel placed inside the host activity's bottom sheet. onViewCreated wires the views, adds that
 * panel and starts two background tasks: DashboardLoadTask posts the period and filter to fetch
 * the summary rows, and FilterLoadTask fetches the filter entries. Taps on the period controls or
 * on a filter entry update the shared fields filterMode, fromDate, toDate and selectedFilterId,
 * then rerun DashboardLoadTask, which reads those fields when it builds its request. Tapping a
 * summary row opens a detail fragment that receives the same period and filter values.
 */
package in.aldabex.projectofficer.dashboard;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.RecyclerTouchListener;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own swipe-refresh, click and row-click listener, so this one instance is handed to
 * the refresh layout, the panel controls, the floating button and each new DashBoardAdapter.
 */
public class DashboardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        DashBoardAdapter.OnItemClickListener {
    private RecyclerView dashboardRecyclerView,filterRecyclerView;
    /**
     * Two managers are needed because a LinearLayoutManager can be attached to only one
     * RecyclerView at a time.
     */
    private LinearLayoutManager mainLayoutManager,filterLayoutManager;
    private DashBoardAdapter dashboardAdapter;

    private TextView noItemTextView,cancelFilterTextView,addFilterTextView,monthTextView,yearTextView
            ,toolbarTextView,rangeTextView;
    private DrawerLayout drawerLayout;
    private Context context;
    private LoadingDialog progressDialog;
    /**
     * Range sent when filterMode is 1 and forwarded to the detail screen. Both stay empty until
     * the apply control is clicked; the date pickers change only the edit texts, not these fields.
     */
    String fromDate="",toDate="";private CardView dashboardCardView;
    /**
     * Last parsed dashboard response. onItemClick indexes its result list by adapter position,
     * which lines up because the adapter is built from that same list.
     */
    DashBoardModel dashboardModel;

    /**
     * Chooses the request body: 1 sends the stored range, 2 sends month as "true", and 3 sends
     * empty period fields. onViewCreated sets it to 3 to match the current-year title and
     * highlight it shows first.
     */
    private int filterMode = 0;
    private SwipeRefreshLayout swipeRefreshLayout;

    private AppBarLayout appBarLayout;


    /**
     * Container owned by the activity rather than by this fragment's layout, so it outlives this
     * view; the filter panel is added to it and taken out again in onDestroyView.
     */
    private FrameLayout bottomSheetContainer ;
    private View filterView ;

    private BottomSheetBehavior bottomSheetBehavior;
    private FloatingActionButton callFab;

    private EditText fromDateEditText,toDateEditText;

    /**
     * Filter entries shown in the bottom sheet. FilterLoadTask replaces this list, and a tap on a
     * filter row indexes it by position.
     */
    ArrayList<DashBoardFilterListModel> filterList = new ArrayList<>();
    DashBoardFilterAdapter filterAdapter;
    /**
     * Sent as user_id in every dashboard request; it stays -2 until a filter entry is tapped, and
     * the filter adapter uses it to mark the chosen row.
     */
    private int selectedFilterId = -2;
    /**
     * Shared by both date pickers: each pick writes into it, so the next dialog opens on the last
     * picked day, even when that pick was rejected.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Parses both dd-MM-yyyy strings and returns true when the first is earlier than, or the same
     * day as, the second. For example, day 5 against day 12 of the same month gives true, and
     * equal strings give true. A string that fails to parse is logged and gives false, so the
     * pickers treat it as an invalid date. currentDate holds today in the same format and is set
     * in onViewCreated.
     */
    String currentDate;  private static boolean isBeforeOrEqual(String first, String second) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            if (dateFormat.parse(first).before(dateFormat.parse(second)))
                return true /* the first one is older */;
            else if (dateFormat.parse(first).equals(dateFormat.parse(second)))
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The view is inflated without attaching (false) because the fragment manager adds the
     * returned view to the container itself.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    /**
     * Kept for the toasts, dialogs, adapters and resource lookups in the listeners and in both
     * tasks.
     */
    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Takes the panel out of the activity's bottom sheet before the view goes away. onViewCreated
     * adds a newly inflated panel each time, so without this removal the old panel would stay
     * beside the new one.
     */
    @Override
    public void onDestroyView() {
        if (bottomSheetContainer != null && filterView != null) {
            bottomSheetContainer.removeView(filterView);
        }
        super.onDestroyView();
    }

    /**
     * Order matters here: the panel must be inflated and added before its controls are looked up,
     * and the listeners are attached before the first loads start.
     */
    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Default period is the current year, matching the title set below and the highlight put
        // on yearTextView.
        filterMode = 3;
        appBarLayout = getActivity().findViewById(R.id.appBarLayout);
        bottomSheetContainer = getActivity().findViewById(R.id.bottomSheet);
        dashboardRecyclerView = view.findViewById(R.id.serviceRequestRecyclerView);
        callFab = view.findViewById(R.id.callFloatingActionButton);
        noItemTextView = view.findViewById(R.id.noItemFoundTextView);
        swipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Inflated with no parent because it is added to the activity's container on the next line
        // rather than to this fragment's layout.
        filterView = LayoutInflater.from(getActivity()).inflate(R.layout.dashboard_filter, null);
        bottomSheetContainer.addView(filterView);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetContainer);
        cancelFilterTextView = filterView.findViewById(R.id.cancelEventFilter);
        addFilterTextView = filterView.findViewById(R.id.addEventFilter);
        fromDateEditText = filterView.findViewById(R.id.dashboardDateTextView);
         toDateEditText = filterView.findViewById(R.id.dashboardDateTextView2);
        monthTextView = filterView.findViewById(R.id.textView92);
        monthTextView.setOnClickListener(this);
        yearTextView = filterView.findViewById(R.id.textView93);
        yearTextView.setOnClickListener(this);
        filterRecyclerView = filterView.findViewById(R.id.filter_recylerview);


        // Both date fields start at today, giving a one-day range by default; the picker listeners
        // compare new picks against these texts.
        Date cDate = Calendar.getInstance().getTime();
        currentDate = new SimpleDateFormat("dd-MM-yyyy").format(cDate);
        fromDateEditText.setText(currentDate);
        toDateEditText.setText(currentDate);
        dashboardCardView = view.findViewById(R.id.cardViewDashboard);
        toolbarTextView = view.findViewById(R.id.toolbar_txtView);
        dashboardCardView.setVisibility(View.VISIBLE);
        toolbarTextView.setText(getResources().getString(R.string.current_year));
        rangeTextView = filterView.findViewById(R.id.textView89);
        yearTextView.setTextColor(Color.parseColor("#e20013"));
        // Accepts a picked start date in two cases. If an end date is present and the start is not
        // after it, only the start field changes. Otherwise, if the start is not after today, both
        // fields are set to it, which collapses the range to one day. Example: with the end on day
        // 10 and a pick of day 15 of the same month, the first test fails; if day 15 is not after
        // today both fields become day 15, and if it is after today an invalid-date toast is
        // shown.
        final DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Locale.US fixes the digits of the formatted string whatever the device locale
                // is, before it is compared and shown.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.US);


                String todaysDate = simpleDateFormat.format(Calendar.getInstance().getTime());
                // This local string is separate from the fromDate field, which changes only when
                // the range is applied.
                String fromDate = simpleDateFormat.format(calendar.getTime());


                if (toDateEditText.getText().toString().length() > 1 && isBeforeOrEqual(fromDate,toDateEditText.getText().toString())) {
                    fromDateEditText.setText(fromDate);
                } else if (isBeforeOrEqual(fromDate,todaysDate)) {
                    fromDateEditText.setText(fromDate);
                    toDateEditText.setText(fromDate);

                }
                else{
                    AppUtils.showToast(context, "Invalid Date");
                }
            }
        };

        // Accepts a picked end date only when a start date is present, the start is not after the
        // end, and the end is not after today. Unlike the start picker it never moves the other
        // field, so an end before the start is rejected with a toast.
        final DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.US);


                String todayDate = simpleDateFormat.format(Calendar.getInstance().getTime());
                String toDate = simpleDateFormat.format(calendar.getTime());

                if (fromDateEditText.getText().toString().length() > 1 && isBeforeOrEqual(fromDateEditText.getText().toString(),toDate) && (isBeforeOrEqual(toDate,todayDate))) {
                    toDateEditText.setText(toDate);
                } else {
                    AppUtils.showToast(context, "Invalid Date");
                }
            }
        };
        mainLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        filterLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        dashboardRecyclerView.setLayoutManager(mainLayoutManager);
        filterRecyclerView.setLayoutManager(filterLayoutManager);
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        progressDialog = new LoadingDialog(getActivity());

        // A tap on a filter entry collapses the sheet, records and marks the entry, then reloads
        // with the current filterMode, so the entry is applied to whichever period is already
        // active.
        filterRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // The position indexes filterList, the same list FilterLoadTask handed to the
                // adapter, so row positions and list indexes match.
                selectedFilterId =  filterList.get(position).getFilter_id();
                if(filterAdapter!=null)
                {
                    filterAdapter.setSelectedId(selectedFilterId);
                }
                if (AppUtils.isNetworkAvailable()) {
                    new DashboardLoadTask().execute();
                } else {
                    AppUtils.showToast(context, getResources().getString(R.string.internet_check));
                }

            }
        }));

        // Hides the app bar while the sheet is expanded and shows it again when the sheet is
        // collapsed; the other states are only logged.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(final View bottomSheet, final int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_HIDDEN");
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        appBarLayout.setVisibility(View.GONE);
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_EXPANDED");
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
            public void onSlide(final View bottomSheet, final float slideOffset) {
                Log.e("BottomSheetCallback", "slideOffset: " + slideOffset);
            }
        });

        cancelFilterTextView.setOnClickListener(this);
        addFilterTextView.setOnClickListener(this);
        callFab.setOnClickListener(this);
        // The dialog opens on the date held in the shared calendar, not on the text currently in
        // the field.
        fromDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, fromDateListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        toDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(context, toDateListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Both loads start together and update separate views, so the order in which they finish
        // does not matter.
        if (AppUtils.isNetworkAvailable()) {
            new DashboardLoadTask().execute();
            new FilterLoadTask().execute();
        } else {
            AppUtils.showToast(context, getResources().getString(R.string.internet_check));
        }
    }

    /**
     * Opens the detail screen for the tapped row with the current range, filter id and mode. month
     * is always sent as "true", while from_view carries filterMode, and type is the row's key read
     * from dashboardModel at this position.
     */
    @Override
    public void onItemClick(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("from_date",fromDate);
        bundle.putString("to_date", toDate);
        bundle.putString("month", "true");
        bundle.putInt("user_id", selectedFilterId);
        bundle.putInt("from_view",filterMode);
        bundle.putString("type",dashboardModel.getResult().get(position).getKey());
        DashBoardDetailFragment dashBoardDetailFragment = DashBoardDetailFragment.newInstance(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Added to the back stack so Back returns to this dashboard.
        transaction.replace(R.id.content_frame, dashBoardDetailFragment).addToBackStack(DashBoardDetailFragment.class.getName()).commit();
        // Set right after commit, which only schedules the transaction, so the listener is in
        // place before the detail fragment runs. Its callback clears everything in the activity's
        // bottom sheet container and adds this fragment's panel back.
        dashBoardDetailFragment.refreshListener = new DashBoardDetailFragment.RefreshListener() {

            @Override
            public void onRefresh() {

              if(bottomSheetContainer!=null&&filterView!=null)
              {
                  bottomSheetContainer.removeAllViewsInLayout();

                  bottomSheetContainer.addView(filterView);
              }
            }
        };

    }

    /**
     * The swipe spinner is stopped at once because the loading dialog shown by DashboardLoadTask
     * reports progress instead; the reload keeps the current mode and filter.
     */
    @Override
    public final void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        if (AppUtils.isNetworkAvailable()) {
            new DashboardLoadTask().execute();
        } else {
            AppUtils.showToast(context, getResources().getString(R.string.internet_check));
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.cancelEventFilter:

                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            // Applies the picked range. This is the only place that copies the edit texts into
            // fromDate and toDate, so dates picked without applying are never sent. The range
            // label then gets the highlight colour and the month and year labels get the muted
            // one.
            case R.id.addEventFilter:
                filterMode = 1;
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                dashboardCardView.setVisibility(View.VISIBLE);
                toolbarTextView.setText(getResources().getString(R.string.date_range));
                fromDate = fromDateEditText.getText().toString();
                toDate = toDateEditText.getText().toString();
                if (AppUtils.isNetworkAvailable()) {
                    new DashboardLoadTask().execute();
                } else {
                    AppUtils.showToast(context, getResources().getString(R.string.internet_check));
                }
                rangeTextView.setTextColor(Color.parseColor("#e20013"));
                monthTextView.setTextColor(Color.parseColor("#838383"));
                yearTextView.setTextColor(Color.parseColor("#838383"));
                break;
            // Toggles the sheet: any state other than collapsed, including dragging or settling,
            // leads to a collapse, and the app bar is set by hand because the callback's own
            // toggling covers only settled states.
            case R.id.callFloatingActionButton:
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    appBarLayout.setVisibility(View.GONE);
                } else {
                    appBarLayout.setVisibility(View.VISIBLE);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
            // Current-month period: the request sends month "true" with empty dates, and the
            // labels are recoloured so only the month label is highlighted.
            case R.id.textView92:
                filterMode = 2;
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                dashboardCardView.setVisibility(View.VISIBLE);
                toolbarTextView.setText(getResources().getString(R.string.current_month));
                if (AppUtils.isNetworkAvailable()) {
                    new DashboardLoadTask().execute();
                } else {
                    AppUtils.showToast(context, getResources().getString(R.string.internet_check));
                }
                rangeTextView.setTextColor(Color.parseColor("#838383"));
                monthTextView.setTextColor(Color.parseColor("#e20013"));
                yearTextView.setTextColor(Color.parseColor("#838383"));
                break;
            // Current-year period, the same as the default set in onViewCreated.
            case R.id.textView93:
                filterMode = 3;
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                dashboardCardView.setVisibility(View.VISIBLE);
                toolbarTextView.setText(getResources().getString(R.string.current_year));
                if (AppUtils.isNetworkAvailable()) {

                    new DashboardLoadTask().execute();
                } else {
                    AppUtils.showToast(context, getResources().getString(R.string.internet_check));
                }
                rangeTextView.setTextColor(Color.parseColor("#838383"));
                monthTextView.setTextColor(Color.parseColor("#838383"));
                yearTextView.setTextColor(Color.parseColor("#e20013"));
                break;



        }
    }

    /**
     * Shows the loading dialog, builds and posts the request off the main thread, then on the main
     * thread parses the reply into dashboardModel and swaps the list adapter. A new instance is
     * made for each load because an AsyncTask can be executed only once.
     */
    private final class DashboardLoadTask extends AsyncTask<Void, Void, ApiResponseModel> {


        @Override
        protected final void onPreExecute() {


            progressDialog.show();
        }

        @Override
        protected final ApiResponseModel doInBackground(final Void... voids) {
            final String authToken = AppUtils.getAuthToken("customertoken");

            ApiResponseModel response = new ApiResponseModel();
            HttpURLConnection urlConnection = null;
            JSONObject requestJson = new JSONObject();

            try {
                // The request reads filterMode, fromDate, toDate and selectedFilterId at run time,
                // not when the task was created. Any mode outside 1 to 3 sends the same body as
                // mode 3.
                if(filterMode == 1) {
                    requestJson.put("from_date", fromDate);
                    requestJson.put("to_date",toDate);
                    requestJson.put("month","");
                    requestJson.put("user_id",selectedFilterId);
                } else if(filterMode == 2) {
                    requestJson.put("from_date","");
                    requestJson.put("to_date","");
                    requestJson.put("month","true");
                    requestJson.put("user_id",selectedFilterId);
                } else if(filterMode == 3) {
                    requestJson.put("from_date","");
                    requestJson.put("to_date","");
                    requestJson.put("month","");
                    requestJson.put("user_id",selectedFilterId);
                } else {
                    requestJson.put("from_date","");
                    requestJson.put("to_date","");
                    requestJson.put("month","");
                    requestJson.put("user_id",selectedFilterId);
                }

                // The JSON fields are turned into a query string by AppUtils.toQueryString and
                // sent as the POST body with the auth token.
                urlConnection = AppUtils.openHttpConnection("POST", "https://api.example/rest/V1/etc/dashboard/main", authToken, "application/json; charset=UTF-8", AppUtils.toQueryString(requestJson));
                response.statusCode = urlConnection.getResponseCode();
                // A 200 reply is read from the input stream and any other status from the error
                // stream, so server error bodies still reach onPostExecute as text.
                response.message = AppUtils.readStreamToString(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK ? urlConnection.getInputStream() : urlConnection.getErrorStream());
            } catch (final SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                response.message = context.getResources().getString(R.string.connection_timeout);
            } catch (final IOException | JSONException e) {
                e.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                response.message = String.valueOf(e.getMessage());
            } finally {
                // Runs on success and on failure, so the connection is always released.
                if (urlConnection != null) urlConnection.disconnect();
            }

            return response;
        }

        @Override
        protected final void onPostExecute(final ApiResponseModel responseModel) {
            super.onPostExecute(responseModel);
            // Dismissed before any branch, so every outcome closes the dialog, early returns
            // included.
            progressDialog.dismiss();
            if (responseModel != null) {
                try {
                    // A 401 body is not parsed; an empty string stands in, so a non-JSON
                    // unauthorized reply cannot throw here before the session-expired path runs.
                    final Object json = responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(responseModel.message).nextValue();

                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    } else if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    // A top-level JSON object is a server message; its "message" field is shown
                    // both as a snackbar and as a toast.
                    if (json instanceof JSONObject) {
                        final JSONObject jsonObject = new JSONObject(responseModel.message);
                        final String message = jsonObject.getString("message");

                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        final JSONArray jsonArray = new JSONArray(responseModel.message);
                        final JSONObject jsonObject = jsonArray.getJSONObject(0);
                        dashboardModel = new JsonHelper<DashBoardModel>().fromJson(jsonObject.toString(), DashBoardModel.class);

                        if (dashboardModel != null) {
                            // Status 1 with at least one result shows the list; any other status,
                            // or an empty result, shows the no-items text instead.
                            if (dashboardModel.getStatus() == 1 && dashboardModel.getResult().size() > 0) {
                                dashboardRecyclerView.setVisibility(View.VISIBLE);
                                noItemTextView.setVisibility(View.GONE);
                                // A new adapter is made on each load, with this fragment as the
                                // row click listener that opens the detail screen.
                                dashboardAdapter = new DashBoardAdapter(context, DashboardFragment.this, dashboardModel.getResult());
                                dashboardRecyclerView.setAdapter(dashboardAdapter);
                            } else {
                                noItemTextView.setVisibility(View.VISIBLE);
                                dashboardRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }

            } else if (responseModel == null) {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            } else {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
        }
    }
    /**
     * Fetches the filter entries once, from onViewCreated. It follows the same reply handling as
     * DashboardLoadTask but shows no loading dialog and sends no body.
     */
    private final class FilterLoadTask extends AsyncTask<Void, Void, ApiResponseModel>{


        @Override
        protected final void onPreExecute() {


        }

        @Override
        protected final ApiResponseModel doInBackground(final Void... voids) {
            final String authToken = AppUtils.getAuthToken("customertoken");

            ApiResponseModel response = new ApiResponseModel();
            HttpURLConnection urlConnection = null;

            try {



                // A GET with a null body, so no request JSON is built and only IOException needs
                // handling below.
                urlConnection = AppUtils.openHttpConnection("GET", "https://api.example/rest/V1/etc/dashboard/get-all-sd", authToken, "application/json; charset=UTF-8", null);
                response.statusCode = urlConnection.getResponseCode();
                response.message = AppUtils.readStreamToString(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK ? urlConnection.getInputStream() : urlConnection.getErrorStream());
            } catch (final SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                response.message = context.getResources().getString(R.string.connection_timeout);
            } catch (final IOException e) {
                e.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                response.message = String.valueOf(e.getMessage());
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }

            return response;
        }

        @Override
        protected final void onPostExecute(final ApiResponseModel responseModel) {
            super.onPostExecute(responseModel);

            if (responseModel != null) {
                try {
                    // Same parse-then-dispatch order as DashboardLoadTask: 401 skips parsing, an
                    // object is a message, and an array holds the filter payload in its first
                    // element.
                    final Object json = responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(responseModel.message).nextValue();

                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    } else if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    if (json instanceof JSONObject) {
                        final JSONObject jsonObject = new JSONObject(responseModel.message);
                        final String message = jsonObject.getString("message");

                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        final JSONArray jsonArray = new JSONArray(responseModel.message);
                        final JSONObject jsonObject = jsonArray.getJSONObject(0);
                        DashBoardFilterModel dashBoardFilterModel = new JsonHelper<DashBoardFilterModel>().fromJson(jsonObject.toString(), DashBoardFilterModel.class);
                        String message = dashBoardFilterModel.getMessage();
                        int status = dashBoardFilterModel.getStatus();

                        // The list is cleared first, so on any status other than 1 it stays empty,
                        // the server message is toasted and the adapter below shows no entries.
                        filterList.clear();
                        if (status == 1) {
                            // The field is replaced by the model's own list, so filterList and the
                            // new adapter share one list and tapped positions map straight into
                            // it.
                            filterList =dashBoardFilterModel.getResult();

                        } else {
                            Toast.makeText(context, message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        // selectedFilterId is passed in so the current choice stays marked when
                        // the entries are loaded.
                        filterAdapter = new DashBoardFilterAdapter(filterList,selectedFilterId,context);
                        // Keeps up to 20 off-screen filter rows bound so scrolling back does not
                        // rebind them.
                        filterRecyclerView.setItemViewCacheSize(20);
                        filterRecyclerView.setDrawingCacheEnabled(true);
                        filterRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                        filterRecyclerView.setAdapter(filterAdapter);

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }

            } else if (responseModel == null) {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            } else {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
        }
    }
}

/*
 * Shows a drill-down dashboard: a bar chart of per-period averages above a list of records for one
 * chosen point, plus a bottom-sheet filter that switches the period mode and the user. Arguments
 * from newInstance seed the dates, month, user id, mode and type. onViewCreated wires the views
 * and starts three background tasks, one each for the chart, the record list and the filter list.
 * Tapping a bar sets selectedDate from the loaded chart model and reloads the list, and
 * sort-spinner and filter-item taps also reload the list. Fields such as fromView, userId, sortBy
 * and the date strings are shared with the tasks, which read them when doInBackground runs, so
 * their values at that moment decide each request.
 */
package in.aldabex.projectofficer.dashboard;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.RecyclerTouchListener;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * fromView holds the period mode. Apply on the range sheet sets 1, textView92 sets 2 (month) and
 * textView93 sets 3 (year). The initial value comes from the arguments, and 0 is treated like year
 * mode when choosing which option text to highlight.
 */
public class DashBoardDetailFragment extends Fragment implements View.OnClickListener, com.github.mikephil.charting.listener.OnChartValueSelectedListener {
    /**
     * Used as the log tag, and as a prefix on messages, in all three tasks.
     */
    private static String TAG = "e";
    /**
     * Reused on each bar tap to receive the tapped bar's bounds, so onValueSelected allocates no
     * rectangle per tap.
     */
    private final RectF highlightBounds = new RectF();
    /**
     * One label per chart result entry, indexed by the bar's x value. It is rebuilt on each
     * accepted chart load and read by the x-axis formatter.
     */
    String[] xLabels;
    ConstraintLayout spinnerLayout;
    Spinner sortSpinner;
    /**
     * Set once in onViewCreated as dd-MM-yyyy and used as the starting text of both date fields;
     * the picker listeners use their own local value instead.
     */
    String todayDate;
    /**
     * Called from onDetach when non-null so another screen can react to leaving this one.
     */
    RefreshListener refreshListener;
    protected Typeface typefaceRegular;
    protected Typeface typefaceLight;
    /**
     * Shared by both date pickers. Each pick writes into it, even when rejected, and each dialog
     * opens at its current value, so either dialog reopens at the date last picked in either.
     */
    Calendar calendar = Calendar.getInstance();
    private View rootView;
    private AppBarLayout appBarLayout;
    private BottomSheetBehavior bottomSheetBehavior;
    private FrameLayout bottomSheetContainer;
    private FloatingActionButton filterFab;
    private View filterSheetView;
    private TextView cancelFilterText, addFilterText, monthTypeText, yearTypeText, rangeTypeText;
    private EditText fromDate, toDate;
    private RecyclerView detailRecyclerView, filterRecyclerView;
    private LinearLayoutManager listLayoutManager, filterLayoutManager;
    private LoadingDialog loadingDialog;
    private DrawerLayout drawerLayout;
    private Context context;
    /**
     * Last chart result accepted by ChartLoadTask. onValueSelected indexes into it by bar x, so it
     * must be replaced only together with the bars drawn from it.
     */
    private DashBoardDetailModel detailModel;
    private BarChart barChart;
    private android.widget.TextView noItemFoundTextView;
    /**
     * The from and to dates are dd-MM-yyyy strings sent with every chart request. month is sent
     * only in mode 2, and type is sent with every chart and detail request. Bundle.getString gives
     * null for a missing key, so absent arguments leave these null, not empty.
     */
    private String fromDateValue = "", toDateValue = "", type = "", month = "";
    /**
     * fromView also changes which fields the detail request fills and how bar taps build
     * selectedDate.
     */
    private int fromView, selectedMonth;
    /**
     * Date sent by DetailLoadTask. It stays empty until a bar is tapped, so the first detail load
     * sends an empty date.
     */
    private String selectedDate = "";
    /**
     * Starts from the arguments and is replaced when a filter item is tapped. It is sent in chart
     * and detail requests and marks the selected row in the filter adapter.
     */
    int userId;
    /**
     * sortBy holds the spinner text, and DetailLoadTask turns the placeholder "Sort_By" into an
     * empty string. pickedFromDate keeps the from-field text at the moment a range is applied.
     */
    String sortBy = "", pickedFromDate = "";
    /**
     * Backs the filter adapter. FilterLoadTask may swap this reference for the model's own list,
     * and item taps index into whichever list is current.
     */
    ArrayList<DashBoardFilterListModel> filterList = new ArrayList<>();
    DashBoardFilterAdapter filterAdapter;
    /**
     * Created once on the first non-empty detail result and bound to detailList. Later loads
     * refill that same list and notify, so detailList must keep its identity.
     */
    DashBoardDetailAdapter detailAdapter;
    private DatePickerDialog.OnDateSetListener fromDatePickerListener,toDatePickerListener;
    ArrayList<DashBoardDetailListResultModel> detailList = new ArrayList<>();

    /**
     * Returns true when date1 is on or before date2, both parsed as dd-MM-yyyy, and false when
     * date1 is later. For example a date1 one day after date2 fails both checks and returns false,
     * while two equal strings return true through the equals check.
     */
    private static boolean datesRegex(String date1, String date2) {
        SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");

        //Comparing dates
        try {
            // The before test and the equals test together give "on or before"; with only the
            // first, picking the same day as the bound would be rejected.
            if (dates.parse(date1).before(dates.parse(date2))) {
                return true;
            }
            if (dates.parse(date1).equals(dates.parse(date2))) {
                return true;
            }
        } catch (ParseException e1) {
            // A ParseException is only logged and the method falls through to false, so
            // unparseable text counts as out of order and the pickers show "Invalid Date".
            e1.printStackTrace();
        }
        return false;
    }

    /**
     * The bundle is read in onCreateView under the keys from_date, to_date, month, user_id,
     * from_view and type.
     */
    public static DashBoardDetailFragment newInstance(Bundle args) {
        DashBoardDetailFragment fragment = new DashBoardDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the chart and the list are looked up here; the rest of the wiring waits for
        // onViewCreated, which also needs the host activity's views.
        rootView = inflater.inflate(R.layout.fragment_dashboard_detail, container, false);
        barChart = rootView.findViewById(R.id.chart1);
        detailRecyclerView = rootView.findViewById(R.id.list);
        // This layout manager is replaced in onViewCreated by listLayoutManager.
        detailRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        Bundle bundle = this.getArguments();
        // Without arguments the fields keep their defaults: empty strings, userId 0 and fromView
        // 0.
        if (bundle != null) {
            fromDateValue = bundle.getString("from_date");
            toDateValue = bundle.getString("to_date");
            month = bundle.getString("month");
            // Bundle.getInt returns 0 for a missing key, which makes fromView fall into the
            // default request branch.
            userId = bundle.getInt("user_id");
            fromView = bundle.getInt("from_view");
            type = bundle.getString("type");
        }
        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Kept for dialogs, toasts, assets and resources used by the listeners and by the tasks'
        // UI-thread callbacks.
        this.context = context;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // appBarLayout, drawerLayout and bottomSheetContainer come from the host activity, so its
        // layout must contain those ids or the calls below fail with a null view.
        appBarLayout = getActivity().findViewById(R.id.appBarLayout);
        loadingDialog = new LoadingDialog(getActivity());
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        noItemFoundTextView = rootView.findViewById(R.id.noItemFoundTextView);
        spinnerLayout = rootView.findViewById(R.id.constraintspiner);
        sortSpinner = rootView.findViewById(R.id.dashboard_spinner_filterdata);
        bottomSheetContainer = getActivity().findViewById(R.id.bottomSheet);
        filterFab = rootView.findViewById(R.id.dashboarddetail_floting);
        filterFab.setOnClickListener(this);
        // The filter sheet is inflated without a parent and then added to the activity's
        // bottom-sheet container. onDestroyView removes it so a recreated view does not add a
        // second copy.
        filterSheetView = LayoutInflater.from(getActivity()).inflate(R.layout.dashboard_detail_filter, null);
        cancelFilterText = filterSheetView.findViewById(R.id.cancelEventFilter);
        cancelFilterText.setOnClickListener(this);
        addFilterText = filterSheetView.findViewById(R.id.addEventFilter);
        addFilterText.setOnClickListener(this);
        // The click listeners set on fromDate and toDate here are replaced further down by
        // listeners that open date dialogs, so onClick never receives these two ids.
        fromDate = filterSheetView.findViewById(R.id.dashboardDateTextView);
        fromDate.setOnClickListener(this);
        toDate = filterSheetView.findViewById(R.id.dashboardDateTextView2);
        toDate.setOnClickListener(this);
        monthTypeText = filterSheetView.findViewById(R.id.textView92);
        monthTypeText.setOnClickListener(this);
        yearTypeText = filterSheetView.findViewById(R.id.textView93);
        yearTypeText.setOnClickListener(this);
        bottomSheetContainer.addView(filterSheetView);
        // BottomSheetBehavior.from requires the container to be a CoordinatorLayout child carrying
        // a bottom-sheet behavior, and throws otherwise.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetContainer);
        filterRecyclerView = filterSheetView.findViewById(R.id.filter_recylerview);
        // No click listener is set on rangeTypeText; range mode is entered through the Apply text
        // (addEventFilter).
        rangeTypeText = filterSheetView.findViewById(R.id.textView89);
        listLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        filterLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        detailRecyclerView.setLayoutManager(listLayoutManager);
        filterRecyclerView.setLayoutManager(filterLayoutManager);
        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        typefaceLight = Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf");
        Date date = Calendar.getInstance().getTime();
        // Uses the same dd-MM-yyyy pattern as datesRegex and the picker listeners, which compare
        // these field strings as dates.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        todayDate = formatter.format(date);

        // Both fields start at today, so applying a range without picking requests a single day.
        fromDate.setText(todayDate);
        toDate.setText(todayDate);

        // Accepts a picked from-date in one of two ways. If the to-field holds text and the pick
        // is on or before it, only the from-field changes. Otherwise, if the pick is on or before
        // today, both fields become the pick, which keeps from on or before to. Anything else
        // shows "Invalid Date". For example, with to set to today, picking yesterday takes the
        // first branch, and picking tomorrow fails both branches.
        fromDatePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The calendar is updated before validation, so a rejected pick still moves where
                // the next dialog opens.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);


                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                // Recomputed at pick time, so a screen left open past midnight compares against
                // the new day.
                String todayDate = sdf.format(Calendar.getInstance().getTime());
                String pickedFromDate = sdf.format(calendar.getTime());

                // The length check only guards against an empty to-field; after setup both fields
                // hold a date, so the datesRegex test usually decides.
                if ((toDate.getText().toString().length()) > 1 && datesRegex(pickedFromDate, toDate.getText().toString())) {
                    fromDate.setText(pickedFromDate);

                } else if (datesRegex(pickedFromDate, todayDate)) {
                    fromDate.setText(pickedFromDate);
                    toDate.setText(pickedFromDate);
                } else {
                    AppUtils.showToast(context, "Invalid Date");
                }
            }
        };
        // A picked to-date is kept only when the from-field has text and from ≤ pick ≤ today;
        // otherwise the field stays unchanged and a toast is shown. For example, with from three
        // days ago, picking yesterday is accepted and picking tomorrow is rejected.
        toDatePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                String todayDate = sdf.format(Calendar.getInstance().getTime());
                String pickedToDate = sdf.format(calendar.getTime());

                if ((fromDate.getText().toString().length()) > 1 && datesRegex(fromDate.getText().toString(), pickedToDate) && datesRegex(pickedToDate, todayDate)) {
                    toDate.setText(pickedToDate);
                } else {
                    AppUtils.showToast(context, "Invalid Date");

                }

            }
        };


        // Each tap creates a new dialog that opens at the shared calendar, which is initially the
        // current time.
        fromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(context, fromDatePickerListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(context, toDatePickerListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Highlights the option text that matches the mode from the arguments and gives the other
        // two the neutral colour; modes 0 and 3 both highlight the year option.
        if (fromView == 0) {

            yearTypeText.setTextColor(Color.parseColor("#e20013"));
            rangeTypeText.setTextColor(Color.parseColor("#838383"));
            monthTypeText.setTextColor(Color.parseColor("#838383"));
        }

        if (fromView == 1) {
            rangeTypeText.setTextColor(Color.parseColor("#e20013"));
            monthTypeText.setTextColor(Color.parseColor("#838383"));
            yearTypeText.setTextColor(Color.parseColor("#838383"));
        }
        if (fromView == 2) {
            rangeTypeText.setTextColor(Color.parseColor("#838383"));
            monthTypeText.setTextColor(Color.parseColor("#e20013"));
            yearTypeText.setTextColor(Color.parseColor("#838383"));
        }

        if (fromView == 3) {
            rangeTypeText.setTextColor(Color.parseColor("#838383"));
            monthTypeText.setTextColor(Color.parseColor("#838383"));
            yearTypeText.setTextColor(Color.parseColor("#e20013"));
        }

        /*onTouch Listener for Filter*/
        filterRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A filter tap collapses the sheet, switches userId, marks the row and reloads
                // only the record list. The chart keeps the previous user's bars until a mode
                // option triggers a chart load.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                // position indexes filterList, which must be the list the current adapter shows
                // for the tap to hit the matching row.
                userId = filterList.get(position).getFilter_id();
                if (filterAdapter != null) {
                    filterAdapter.setSelectedId(userId);
                }
                // return value not used
                getActivity();

                if (AppUtils.isNetworkAvailable()) {
                    new DetailLoadTask().execute();
                } else {
                    AppUtils.showToast(context, getResources().getString(R.string.internet_check));
                }
            }
        }));


        // Entry 0 is a placeholder. Selecting it triggers no reload, and DetailLoadTask maps its
        // text back to an empty sort key.
        List<String> sortList = new ArrayList<>();
        sortList.add("Sort_By");
        sortList.add("date");
        sortList.add("value");

        ArrayAdapter<String> sortAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_spinner_item, sortList);
        sortAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);


        // A Spinner reports its initial selection (position 0) once it is laid out, and the pos >
        // 0 guard keeps that from starting an extra detail load.
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // sortBy is stored even when offline, so the next detail load started for any
                // reason uses the new order.
                sortBy = parent.getItemAtPosition(pos).toString();
                // return value not used
                getActivity();

                if (AppUtils.isNetworkAvailable()) {
                    if (pos > 0) {
                        new DetailLoadTask().execute();
                    }
                } else {
                    AppUtils.showToast(context, getResources().getString(R.string.internet_check));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        ////////Setup Barchart
        barChart.setVisibility(View.VISIBLE);

        // Bar taps arrive in onValueSelected, which drives the detail reloads.
        barChart.setOnChartValueSelectedListener(this);

        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);

        barChart.getDescription().setEnabled(false);

        // Value labels are drawn only while fewer than this many entries are visible.
        barChart.setMaxVisibleValueCount(60);

        barChart.setDrawGridBackground(false);

        SuffixValueFormatter custom = new SuffixValueFormatter("");

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setTypeface(typefaceLight);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // setSpaceTop adds headroom above the tallest bar as a percentage of the axis range, and
        // both axes start at zero so bar heights are measured from zero.
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(typefaceLight);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);

        com.github.mikephil.charting.components.Legend l = barChart.getLegend();
        l.setVerticalAlignment(com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(com.github.mikephil.charting.components.Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(com.github.mikephil.charting.components.Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        // AsyncTask.execute runs tasks one at a time on a single background thread by default, so
        // the chart, detail and filter requests run in this order and their results arrive in the
        // same order.
        if (AppUtils.isNetworkAvailable()) {
            new ChartLoadTask().execute();
            new DetailLoadTask().execute();
            new FilterLoadTask().execute();
        } else {
            AppUtils.showToast(context, getResources().getString(R.string.internet_check));
        }

    }

    @Override
    public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
        // Null entries and zero-height bars are ignored, so tapping an empty period does not
        // reload the list.
        if (e == null)
            return;
        if (e.getY() == 0)
            return;

        // The bounds and position below feed only the log output.
        RectF bounds = this.highlightBounds;
        barChart.getBarBounds((BarEntry) e, bounds);

        com.github.mikephil.charting.utils.MPPointF position = barChart.getPosition(e, YAxis.AxisDependency.LEFT);

        Log.d("bounds", bounds.toString());
        Log.d("position", position.toString());

        Log.d("x-index", "low: " + barChart.getLowestVisibleX() + ", high: " + barChart.getHighestVisibleX());

        Log.d("height", h.toString());
        Log.d("height-e", "" + e.getY());

        // The MPPointF goes back to the library's pool here, so position must not be read after
        // this line.
        com.github.mikephil.charting.utils.MPPointF.recycleInstance(position);
        // Bars are created with x equal to their index in detailModel's result, so this cast turns
        // the tapped bar back into that index exactly.
        int positionDetail = (int) e.getX();

        // detailModel is non-null whenever bars exist, because the chart receives data only in the
        // same branch that assigns detailModel.
        Log.d("totalValue", "" + detailModel.getResult().get(positionDetail).getYear());

        if (fromView == 2) {
            // In month mode the date is year-month_id-date from the tapped entry, joined without
            // padding; for an entry with month_id 4 and date 17 the result ends in "-4-17". The
            // detail reload starts without a network check.
            selectedDate = detailModel.getResult().get(positionDetail).getYear() + "-" +
                    detailModel.getResult().get(positionDetail).getMonth_id() + "-" +
                    detailModel.getResult().get(positionDetail).getDate();
            new DetailLoadTask().execute();

        } else {
            // In the other modes the tapped bar stands for a month, so the date is set to the
            // first day of that month.
            selectedDate = detailModel.getResult().get(positionDetail).getYear() + "-" +
                    detailModel.getResult().get(positionDetail).getMonth_id() + "-1";
            new DetailLoadTask().execute();
            selectedMonth = 11;
        }

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onDestroyView() {
        // The sheet view lives in the activity's container and would outlive this fragment's view,
        // so it is removed before the view is torn down.
        if (bottomSheetContainer != null && filterSheetView != null) {
            bottomSheetContainer.removeView(filterSheetView);
        }
        super.onDestroyView();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after the fragment has left its activity, so the listener is notified when this
        // screen is left.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the FAB, the sheet's cancel and Apply texts, and the month and year options; the
        // date fields use their own listeners.
        switch (v.getId()) {
            case R.id.dashboarddetail_floting:

                // Any state other than collapsed, such as expanded or dragging, falls to the else
                // branch, which collapses the sheet and shows the app bar again. Expanding hides
                // the app bar.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    appBarLayout.setVisibility(View.GONE);
                } else {
                    appBarLayout.setVisibility(View.VISIBLE);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

                break;
            // Cancel only collapses the sheet and leaves the app bar visibility as it is.
            case R.id.cancelEventFilter:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
            // Applies the range: switches to mode 1, copies both field texts into the request
            // dates and reloads the chart. The record list is not reloaded here.
            case R.id.addEventFilter:
                fromView = 1;
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                pickedFromDate = fromDate.getText().toString();
                fromDateValue = pickedFromDate;
                toDateValue = toDate.getText().toString();
                if (AppUtils.isNetworkAvailable()) {
                    new ChartLoadTask().execute();
                } else {
                    AppUtils.showToast(context, getResources().getString(R.string.internet_check));
                }
                // The highlight is updated whether or not the chart load started.
                rangeTypeText.setTextColor(Color.parseColor("#e20013"));
                monthTypeText.setTextColor(Color.parseColor("#838383"));
                yearTypeText.setTextColor(Color.parseColor("#838383"));
                break;

            // Month mode reuses the current request dates and the month from the arguments; only
            // mode 2 sends that month to the server.
            case R.id.textView92:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                fromView = 2;
                if (AppUtils.isNetworkAvailable()) {
                    new ChartLoadTask().execute();
                } else {
                    AppUtils.showToast(context, getResources().getString(R.string.internet_check));
                }

                rangeTypeText.setTextColor(Color.parseColor("#838383"));
                monthTypeText.setTextColor(Color.parseColor("#e20013"));
                yearTypeText.setTextColor(Color.parseColor("#838383"));
                break;

            // Year mode keeps the current dates and sends an empty month, the same request as
            // range mode.
            case R.id.textView93:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                fromView = 3;
                if (AppUtils.isNetworkAvailable()) {
                    new ChartLoadTask().execute();
                } else {
                    AppUtils.showToast(context, getResources().getString(R.string.internet_check));
                }
                rangeTypeText.setTextColor(Color.parseColor("#838383"));
                monthTypeText.setTextColor(Color.parseColor("#838383"));
                yearTypeText.setTextColor(Color.parseColor("#e20013"));
                break;

            default:
                break;
        }
    }

    /*
     * Loads the chart data for the selected period and draws the bar chart.
     * Returns ApiResponseModel response as result
     */
    final class ChartLoadTask extends AsyncTask {

        /**
         * The dialog shown here is shared with DetailLoadTask and is dismissed at the start of
         * onPostExecute.
         */
        @Override
        protected final void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            // Read on each run under the same key that the 401 branch passes to the
            // session-expired handler.
            final String USER_AUTH_TOKEN = AppUtils.getAuthToken("customertoken");
            Log.d(TAG, TAG + " task started...");
            ApiResponseModel responseModel = new ApiResponseModel();


            JSONObject requestJson = new JSONObject();
            HttpURLConnection urlConnection = null;
            try {

                // All four branches send the same keys. Only mode 2 puts the month argument in
                // "month", and the other branches send an empty month.
                if (fromView == 1) {
                    requestJson.put("from_date", fromDateValue);
                    requestJson.put("to_date", toDateValue);
                    requestJson.put("month", "");
                    requestJson.put("user_id", userId);
                    requestJson.put("type", type);
                } else if (fromView == 2) {
                    requestJson.put("from_date", fromDateValue);
                    requestJson.put("to_date", toDateValue);
                    requestJson.put("month", month);
                    requestJson.put("user_id", userId);
                    requestJson.put("type", type);
                } else if (fromView == 3) {
                    requestJson.put("from_date", fromDateValue);
                    requestJson.put("to_date", toDateValue);
                    requestJson.put("month", "");
                    requestJson.put("user_id", userId);
                    requestJson.put("type", type);
                } else {
                    requestJson.put("from_date", fromDateValue);
                    requestJson.put("to_date", toDateValue);
                    requestJson.put("month", "");
                    requestJson.put("user_id", userId);
                    requestJson.put("type", type);
                }

                Log.d(TAG, "RequestJson: " + requestJson.toString());

                /*Http Connection to get the data from server*/
                urlConnection = AppUtils.openHttpConnection("POST", "https://www.portal.example/rest/V1/etc/dashboard/inner", USER_AUTH_TOKEN, "application/json; charset=UTF-8", AppUtils.toQueryString(requestJson));
                // The status is stored before the body is read so onPostExecute can branch on it.
                // Non-200 replies are read from the error stream, which HttpURLConnection may
                // return as null when there is no error body.
                responseModel.statusCode = urlConnection.getResponseCode();
                InputStream in = null;
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    in = urlConnection.getInputStream();
                } else {
                    in = urlConnection.getErrorStream();
                }
                responseModel.message = AppUtils.readStreamToString(in);

            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                // Timeouts become a 504 carrying the localized timeout text, which onPostExecute
                // turns into the timeout toast.
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = context.getResources().getString(
                        R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                // Any other I/O failure, or a failure while building the request JSON, becomes a
                // 400 with the exception text as the message.
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = String.valueOf(e.getMessage());
            } finally {
                // The connection is disconnected on every path, including failures after it was
                // opened.
                if (null != urlConnection) {
                    urlConnection.disconnect();
                }
            }

            // The returned model is created at the top of this method, so it is never null.
            return responseModel;
        }

        @Override
        protected final void onPostExecute(Object o) {
            super.onPostExecute(o);
            ApiResponseModel responseModel = (ApiResponseModel) o;
            // Dismissed first, so the dialog closes whichever branch below returns or throws.
            loadingDialog.dismiss();
            if (responseModel != null) {
                try {
                    // The body is parsed before the status checks, except on a 401. A body that is
                    // not valid JSON goes to the catch block, and the 504 branch never runs for it.
                    Object validJson = responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(responseModel.message).nextValue();
                    Log.v(TAG, responseModel.statusCode.toString());
                    Log.v(TAG, responseModel.message.toString());
                    Log.v(TAG, validJson.toString());
                    //show timeout message if http response code is 504
                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(
                                R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    //handle the expired session if response code is 401
                    if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;

                    }


                    // A JSON object reply is treated as an error envelope and its "message" is
                    // shown as a snackbar and a toast. A missing "message" key throws
                    // JSONException, which the catch turns into the generic toast.
                    if (validJson instanceof JSONObject) {
                        JSONObject object = new JSONObject(responseModel.message);
                        String message = object.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        Log.d(TAG, TAG + ": Invalid Request");
                    } else if (validJson instanceof JSONArray) {
                        // Only the first element of the array is used; an empty array throws
                        // JSONException and ends in the generic toast.
                        JSONArray jsonArray = new JSONArray(responseModel.message);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JsonHelper<DashBoardDetailModel> jsonHelper = new JsonHelper<>();

                        DashBoardDetailModel loadedModel = jsonHelper.fromJson(jsonObject.toString(), DashBoardDetailModel.class);

                        // The chart is redrawn only for status 1 with a non-empty result. Any
                        // other reply leaves the previous bars, labels and model on screen.
                        if (loadedModel != null && loadedModel.getStatus() == 1 && loadedModel.getResult().size() > 0) {
                            // detailModel changes only here, next to the bars drawn from it, so
                            // bar indices and model indices stay aligned.
                            detailModel = loadedModel;

                            xLabels = new String[detailModel.getResult().size()];

                            for (int j = 0; j < detailModel.getResult().size(); j++) {

                                // Month mode labels each bar date-month_id (date 5 with month_id 3
                                // gives "5-3"); other modes use the entry's month text.
                                if (fromView == 2) {
                                    xLabels[j] = detailModel.getResult().get(j).getDate() + "-" +
                                            detailModel.getResult().get(j).getMonth_id();
                                } else {

                                    xLabels[j] = detailModel.getResult().get(j).getMonth();

                                }

                                barChart.invalidate();
                            }


                            new DateValueFormatter(barChart);

                            com.github.mikephil.charting.components.XAxis xAxis = barChart.getXAxis();
                            xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
                            xAxis.setTypeface(typefaceLight);


                            xAxis.setDrawGridLines(false);
                            // One label per bar, so each index gets its own label.
                            xAxis.setLabelCount(xLabels.length);

                            xAxis.setValueFormatter(new BaseValueFormatter() {
                                @Override
                                public String getFormattedValue(float v) {
                                    // The modulo keeps the index inside the array. With 4 labels,
                                    // v = 2.0 gives label 2 and v = 5.0 wraps to label 1.
                                    return xLabels[(int) v % xLabels.length];
                                }
                            });

                            // Filled one entry per pass with x equal to the result index, which
                            // onValueSelected relies on.
                            ArrayList<BarEntry> barEntries = new ArrayList<>();

                            for (int i = 0; i < detailModel.getResult().size(); i++) {
                                // Each bar's height is the entry's average value.
                                float valueAvg = detailModel.getResult().get(i).getAvg();

                                barEntries.add(new BarEntry(i, valueAvg));
                                com.github.mikephil.charting.data.BarDataSet set1;

                                // On the first load the first pass creates the data set with a
                                // one-entry list, and later passes take this branch because the
                                // chart now has data. Each pass gives the set the growing list.
                                // With three results: pass 0 creates the set with [e0], pass 1
                                // sets [e0, e1] and pass 2 sets all three. On later loads every
                                // pass takes this branch and replaces the old values.
                                if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {

                                    set1 = (com.github.mikephil.charting.data.BarDataSet) barChart.getData().getDataSetByIndex(0);
                                    set1.setValues(barEntries);
                                    barChart.getData().notifyDataChanged();
                                    barChart.notifyDataSetChanged();
                                } else {
                                    set1 = new com.github.mikephil.charting.data.BarDataSet(barEntries, "");
                                    set1.setDrawIcons(false);

                                    /*set the Bar Graph Color*/
                                    int startColor = ContextCompat.getColor(context, android.R.color.holo_blue_light);
                                    List<com.github.mikephil.charting.model.GradientColor> gradientColors = new ArrayList<>();
                                    gradientColors.add(new com.github.mikephil.charting.model.GradientColor(startColor, startColor));
                                    set1.setGradientColors(gradientColors);

                                    ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<>();
                                    dataSets.add(set1);

                                    com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSets);
                                    data.setValueTextSize(10f);
                                    data.setValueTypeface(typefaceLight);
                                    // Bars sit one x unit apart, so a width of 0.9 leaves a 0.1
                                    // gap between neighbours.
                                    data.setBarWidth(0.9f);

                                    barChart.setData(data);
                                    barChart.invalidate();
                                }
                            }

                        }
                    } else {
                        // Reached when the body parses to something other than an object or an
                        // array, such as a bare string or number.
                        Toast.makeText(context, context.getResources().getString(
                                R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Parse failures from any of the steps above end here with the generic toast,
                    // and the chart keeps its previous state.
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(
                            R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (responseModel != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            }

            if (responseModel == null) {
                Toast.makeText(context, context.getResources().getString(
                        R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the records for one date, user, type and sort order. On a non-empty result it refills
     * detailList in place; on an empty result it hides the list and the sort spinner and shows the
     * no-item text.
     */
    private final class DetailLoadTask extends AsyncTask {
        @Override
        protected final void onPreExecute() {
            // Shares the loading dialog with ChartLoadTask, so when both run the first result to
            // arrive dismisses it.
            loadingDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            final String USER_AUTH_TOKEN = AppUtils.getAuthToken("customertoken");
            Log.d(TAG, TAG + " task started...");
            ApiResponseModel responseModel = new ApiResponseModel();


            JSONObject requestJson = new JSONObject();
            HttpURLConnection urlConnection = null;
            try {

                // This writes the shared field, so after one request the placeholder stays stored
                // as an empty string until another option is chosen.
                if (sortBy.equalsIgnoreCase("Sort_By")) {
                    sortBy = "";
                }
                // In month mode "month" is "true" and the date is a full day from the tapped bar.
                // Other modes send an empty month with the first-of-month date built in
                // onValueSelected.
                if (fromView == 2) {
                    requestJson.put("date", selectedDate);
                    requestJson.put("month", "true");
                    requestJson.put("user_id", userId);
                    requestJson.put("type", type);
                    requestJson.put("sort_by", sortBy);
                } else {
                    requestJson.put("date", selectedDate);
                    requestJson.put("month", "");
                    requestJson.put("user_id", userId);
                    requestJson.put("type", type);
                    requestJson.put("sort_by", sortBy);
                }


                Log.d(TAG, "RequestJson: " + requestJson.toString());

                /*Http Connection to get the data from server*/
                urlConnection = AppUtils.openHttpConnection("POST", "https://www.portal.example/rest/V1/etc/dashboard/inner-column", USER_AUTH_TOKEN, "application/json; charset=UTF-8", AppUtils.toQueryString(requestJson));
                // The same status and stream handling as the chart task, applied to the record
                // endpoint.
                responseModel.statusCode = urlConnection.getResponseCode();
                InputStream in = null;
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    in = urlConnection.getInputStream();
                } else {
                    in = urlConnection.getErrorStream();
                }
                responseModel.message = AppUtils.readStreamToString(in);

            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = context.getResources().getString(
                        R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (null != urlConnection) {
                    urlConnection.disconnect();
                }
            }

            return responseModel;
        }

        @Override
        protected final void onPostExecute(Object o) {
            super.onPostExecute(o);
            ApiResponseModel responseModel = (ApiResponseModel) o;
            // Dismissed before any branch, so the dialog closes even when parsing fails.
            loadingDialog.dismiss();
            if (responseModel != null) {
                try {
                    Object validJson = responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(responseModel.message).nextValue();
                    Log.v(TAG, responseModel.statusCode.toString());
                    Log.v(TAG, responseModel.message.toString());
                    Log.v(TAG, validJson.toString());
                    //show timeout message if http response code is 504
                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(
                                R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    //handle the expired session if response code is 401
                    if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;

                    }


                    // An object reply is an error envelope. Its message is shown and the list is
                    // left as it was.
                    if (validJson instanceof JSONObject) {
                        JSONObject object = new JSONObject(responseModel.message);
                        String message = object.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        Log.d(TAG, TAG + ": Invalid Request");
                    } else if (validJson instanceof JSONArray) {
                        // Only the first array element is mapped, into DashBoardDetailListModel.
                        JSONArray jsonArray = new JSONArray(responseModel.message);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JsonHelper<DashBoardDetailListModel> jsonHelper = new JsonHelper<>();

                        DashBoardDetailListModel detailListModel = jsonHelper.fromJson(jsonObject.toString(), DashBoardDetailListModel.class);

                        // A null mapping result leaves the list and its visibility unchanged, with
                        // no message.
                        if (detailListModel != null) {
                            if (detailListModel.getStatus() == 1 && detailListModel.getResult().size() > 0) {
                                // Refilled in place, because the adapter keeps a reference to this
                                // exact list.
                                detailList.clear();
                                detailList.addAll(detailListModel.getResult());
                                detailRecyclerView.setVisibility(View.VISIBLE);
                                noItemFoundTextView.setVisibility(View.GONE);
                                spinnerLayout.setVisibility(View.VISIBLE);

                                // The adapter is created only once; later loads just notify it of
                                // the refilled list.
                                if (detailAdapter == null) {
                                    detailAdapter = new DashBoardDetailAdapter(context,
                                            detailList);
                                    detailRecyclerView.setAdapter(detailAdapter);
                                } else {
                                    detailAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Status other than 1, or an empty result, hides the list and the
                                // sort spinner. detailList keeps its old rows, hidden, until the
                                // next non-empty load.
                                noItemFoundTextView.setVisibility(View.VISIBLE);
                                spinnerLayout.setVisibility(View.GONE);
                                detailRecyclerView.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        Toast.makeText(context, context.getResources().getString(
                                R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(
                            R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (responseModel != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            }

            if (responseModel == null) {
                Toast.makeText(context, context.getResources().getString(
                        R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the filter list shown in the bottom sheet.
     */

    private final class FilterLoadTask extends AsyncTask {
        /**
         * No loading dialog here, so the filter list loads silently while the other tasks show
         * theirs.
         */
        @Override
        protected final void onPreExecute() {

        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            final String USER_AUTH_TOKEN = AppUtils.getAuthToken("customertoken");
            Log.d(TAG, TAG + " task started...");
            ApiResponseModel responseModel = new ApiResponseModel();


            HttpURLConnection urlConnection = null;
            try {

                /*Http Connection to get the data from server*/
                urlConnection = AppUtils.openHttpConnection("GET", "https://www.portal.example/rest/V1/etc/dashboard/get-all-sd", USER_AUTH_TOKEN, "application/json; charset=UTF-8", null);
                // A GET with no request body; the user list does not depend on the current mode or
                // dates.
                responseModel.statusCode = urlConnection.getResponseCode();
                InputStream in = null;
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    in = urlConnection.getInputStream();
                } else {
                    in = urlConnection.getErrorStream();
                }
                responseModel.message = AppUtils.readStreamToString(in);

            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = context.getResources().getString(
                        R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = String.valueOf(e.getMessage());
            } finally {
                if (null != urlConnection) {
                    urlConnection.disconnect();
                }
            }

            return responseModel;
        }

        @Override
        protected final void onPostExecute(Object o) {
            super.onPostExecute(o);
            ApiResponseModel responseModel = (ApiResponseModel) o;
            // No dialog to dismiss, because onPreExecute showed none.
            if (responseModel != null) {
                try {
                    Object validJson = responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(responseModel.message).nextValue();
                    Log.v(TAG, responseModel.statusCode.toString());
                    Log.v(TAG, responseModel.message.toString());
                    Log.v(TAG, validJson.toString());
                    //show timeout message if http response code is 504
                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(
                                R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }

                    //handle the expired session if response code is 401
                    if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;

                    }


                    // An object reply shows its message, and the existing filter adapter stays in
                    // place.
                    if (validJson instanceof JSONObject) {
                        JSONObject object = new JSONObject(responseModel.message);
                        String message = object.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        Log.d(TAG, TAG + ": Invalid Request");
                    } else if (validJson instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(responseModel.message);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JsonHelper<DashBoardFilterModel> jsonHelper = new JsonHelper<>();

                        // The first array element is mapped into DashBoardFilterModel, and its
                        // message and status choose the branch below.
                        DashBoardFilterModel doctorFilterModel = jsonHelper.fromJson(jsonObject.toString(), DashBoardFilterModel.class);
                        String message = doctorFilterModel.getMessage();
                        int status = doctorFilterModel.getStatus();


                        // Clearing first means a non-1 status leaves an empty list behind the new
                        // adapter. On status 1 the field is pointed at the model's list and the
                        // old list is dropped.
                        filterList.clear();
                        if (status == 1) {
                            filterList = doctorFilterModel.getResult();

                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }

                        // A new adapter is built on each load and marks the current userId as
                        // selected.
                        filterAdapter = new DashBoardFilterAdapter(filterList, userId, context);
                        // Up to 20 off-screen rows are kept bound, so scrolling back does not
                        // rebind them.
                        filterRecyclerView.setItemViewCacheSize(20);
                        filterRecyclerView.setDrawingCacheEnabled(true);
                        filterRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                        filterRecyclerView.setAdapter(filterAdapter);


                    } else {
                        Toast.makeText(context, context.getResources().getString(
                                R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(
                            R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else {
                if (responseModel != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            }

            if (responseModel == null) {
                Toast.makeText(context, context.getResources().getString(
                        R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The interface Refresh listener.
     */
    interface RefreshListener {
        /**
         * On refresh.
         */
        void onRefresh();
    }
}

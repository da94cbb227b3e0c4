/*
 * Lists job cards fetched page by page from the job-card API, lets the user narrow them by a
 * status picked in a bottom-sheet filter, and sends a tapped card to a detail, certificate or
 * schedule screen. JobCardFetchTask downloads one page off the main thread, then on the main
 * thread fills the shared jobs, statuses and pages fields that the adapters and the
 * EndlessScrollListener read. The initial load, a refresh and a filter choice each fetch page 1
 * with the current jobId, while scrolling appends later pages. Tapping a card first re-reads the
 * device location, and nothing opens until both coordinates are non-zero. onAttach must run before
 * onCreateView, because the loading dialog and permission helper are built from the stored
 * context.
 */
package in.aldabex.projectofficer.jobCard;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.models.IdValueModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.EndlessScrollListener;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.LocationService;
import in.aldabex.projectofficer.common.utils.PermissionHelper;
import in.aldabex.projectofficer.certificateScreens.InstallationJobCardFragment;
import in.aldabex.projectofficer.certificateScreens.TractorInstallationCertificateFragment;
import in.aldabex.projectofficer.pdi.PdiDetailsFragment;
import in.aldabex.projectofficer.pdi.ServiceDetailsFragment;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JobCardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, JobCardAdapter.JobCardClickListener,
        ServiceRequestTypeAdapter.ServiceRequestTypeClickListener {

    private View rootView;
    // permission for location
    PermissionHelper permissionHelper;
    /**
     * Shown in onPreExecute and dismissed in onPostExecute, so it covers every fetch, appended
     * pages included.
     */
    private LoadingDialog loadingDialog;
    /**
     * The activity's drawer, used as the anchor view for every snackbar here.
     */
    private DrawerLayout drawerLayout;
    /**
     * Set in onAttach and cleared in onDetach; onPostExecute returns early when it is null, so a
     * fetch that ends after detach touches no views.
     */
    private Context context;

    private ConstraintLayout noItemLayout;
    private RecyclerView jobRecycler;
    private FloatingActionButton callFab;

    private SwipeRefreshLayout swipeRefresh;

    /**
     * Inflated by this fragment but placed in the activity's bottomSheet container, so it outlives
     * the fragment's view and is removed when the view is rebuilt.
     */
    private View filterView;
    private BottomSheetBehavior bottomSheetBehavior;
    private FrameLayout bottomSheetContainer;
    /**
     * The activity's app bar, hidden while the filter sheet is expanded and shown again when it
     * collapses.
     */
    private AppBarLayout appBar;
    private TextView cancelFilterText;
    private RecyclerView filterRecycler;

    /**
     * Null until location permission is granted; replaced on each card tap and stopped in
     * onDestroyView.
     */
    private LocationService locationTracker;
    private EndlessScrollListener scrollListener;

    /**
     * Built over the jobs list itself on a page-1 load, so later pages added to jobs only need
     * notifyDataSetChanged.
     */
    private JobCardAdapter jobAdapter;
    LinearLayoutManager layoutManager;

    /**
     * Filter id sent as the first path segment of the list URL; "0" until a status is picked in
     * the filter sheet.
     */
    String jobId = "0";
    /**
     * Page count, status flag and total from the latest list response; onLoadMore only fetches
     * while the requested page is at most pages.
     */
    int pages, status, total;

    private JobCardListModel listModel = new JobCardListModel();

    /**
     * Replaced by each list response; onItemClick looks up the tapped filter row by its position
     * here.
     */
    private ArrayList<IdValueModel> statuses = new ArrayList<>();
    /**
     * Rows shown in jobRecycler, shared by reference with jobAdapter.
     */
    private ArrayList<JobCardItemModel> jobs = new ArrayList<>();

    /**
     * A value of 0.00 in either coordinate means no fix has been read yet, and card taps are
     * blocked.
     */
    private double latitude = 0.00;
    private double longitude = 0.00;
    String scheduleMessage = "";


    public JobCardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Attached later by the fragment manager, so attachToRoot is false.
        rootView = layoutInflater.inflate(R.layout.fragment_job_card, viewGroup, false);

        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        // context is already set here because onAttach runs before onCreateView.
        loadingDialog = new LoadingDialog(context);
        permissionHelper = new PermissionHelper(context);

        noItemLayout = rootView.findViewById(R.id.noItemFound);
        // These two views belong to the activity, not to rootView, so they stay alive across this
        // fragment's view being destroyed and rebuilt.
        appBar = getActivity().findViewById(R.id.appBarLayout);
        bottomSheetContainer = getActivity().findViewById(R.id.bottomSheet);

        jobRecycler = rootView.findViewById(R.id.serviceRequestRecyclerView);
        callFab = rootView.findViewById(R.id.callFloatingActionButton);

        // When the view is rebuilt from the back stack, the previous filter layout is still inside
        // the activity's container; removing it stops a second copy from stacking up.
        if (filterView != null) {
            bottomSheetContainer.removeView(filterView);
        }
        filterView = LayoutInflater.from(getActivity()).inflate(R.layout.job_screen_filter, null);
        cancelFilterText = filterView.findViewById(R.id.cancelEventFilter);
        filterRecycler = filterView.findViewById(R.id.requestTypeRecyclerList);

        swipeRefresh = rootView.findViewById(R.id.activity_main_swipe_refresh_layout);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // The loading dialog shows progress, so the pull-to-refresh spinner is kept off.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(this);

        // Added here and not in onCreateView, after the old copy was removed there.
        bottomSheetContainer.addView(filterView);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetContainer);

        // Keeps the app bar in step with the sheet when the user drags it: gone when expanded,
        // visible when collapsed; other states only log.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                String state;
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        state = "BottomSheetBehavior.STATE_DRAGGING";
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        state = "BottomSheetBehavior.STATE_SETTLING";
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        appBar.setVisibility(View.GONE);
                        state = "BottomSheetBehavior.STATE_EXPANDED";
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        appBar.setVisibility(View.VISIBLE);
                        state = "BottomSheetBehavior.STATE_COLLAPSED";
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_HIDDEN");
                        return;
                    default:
                        return;
                }
                Log.e("BottomSheetCallback", state);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                Log.e("BottomSheetCallback", "slideOffset: " + slideOffset);

            }
        });

        cancelFilterText.setOnClickListener(this);
        callFab.setOnClickListener(this);

        // Below API 23 permissions are granted at install, so the tracker is made at once; on
        // newer versions it is made only if permission is already held.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (!permissionHelper.isLocationPermissionGranted()) {

                permissionHelper.requestLocationPermission(false);

            } else {
                locationTracker = new LocationService(context, false);
            }
        } else {
            // Pre-Marshmallow
            locationTracker = new LocationService(context, false);
        }

        layoutManager = new LinearLayoutManager(getActivity());
        jobRecycler.setLayoutManager(layoutManager);

        // Each scroll to the end asks for the next page, passing the page number as the task's
        // second argument with a page size of 10.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Example: with pages = 3, pages 2 and 3 are fetched and page 4 is ignored.
                if (page <= pages) {
                    new JobCardFetchTask(jobId, String.valueOf(page), "10", false, true).execute();
                }
            }
        };

        // First load: page 1 of the current filter, building a fresh adapter rather than
        // appending.
        if (AppUtils.isNetworkAvailable()) {
            new JobCardFetchTask(jobId, "1", "10", true, false).execute();
        } else {
            AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops location updates with the view, so no tracker keeps running while the fragment is
        // on the back stack.
        if (locationTracker != null) {
            locationTracker.stopUpdates();
            locationTracker = null;
        }
        // Taking the adapter away recycles the rows, which stops their countdowns.
        jobRecycler.setAdapter(null);
    }


    @Override
    public void onItemClick2(int position) {

        // Read before the location check, so a tap on a position outside jobs fails here.
        String job_status = jobs.get(position).getJob_status();
        String service_request_type = jobs.get(position).getService_request_type();
        String sr_id = jobs.get(position).getSr_id();
        String scheduled_for = jobs.get(position).getScheduled_for();

        // The tracker is recreated on every tap, so the coordinates read below come from a fresh
        // LocationService. The one before it stops its updates.
        if (locationTracker != null) {
            locationTracker.stopUpdates();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+
            if (!permissionHelper.isLocationPermissionGranted()) {

                Toast.makeText(context, getResources().getString(R.string.permission_location_required), Toast.LENGTH_SHORT).show();
                permissionHelper.requestLocationPermission(false);
                return;
            } else {
                locationTracker = new LocationService(context, false);
            }
        } else {
            // Pre-Marshmallow
            locationTracker = new LocationService(context, false);
        }

        // Fills latitude and longitude from the new tracker when location is enabled, and
        // otherwise offers the location settings.
        checkLocation();

        // Either coordinate at 0.00 blocks the tap; for example latitude 12.9 with longitude 0.0
        // still shows the waiting message.
        if (latitude == 0.00 || longitude == 0.00) {
            Snackbar snackbar = Snackbar.make(drawerLayout, context.getResources().getString(R.string.waiting_for_location), Snackbar.LENGTH_LONG);
            snackbar.show();
            return;
        }

        // Go to details of the item.
        if (("1").equals(service_request_type)) {

            if ("0".equalsIgnoreCase(job_status)) {

                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, ServiceDetailsFragment.newInstance(sr_id, latitude, longitude, false))
                        .addToBackStack(ServiceDetailsFragment.class.getName())
                        .commit();
                return;
            } else if (("1").equals(job_status)) {

                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, PdiDetailsFragment.newInstance(sr_id))
                        .addToBackStack(PdiDetailsFragment.class.getName())
                        .commit();
                return;
            } else {

                Toast.makeText(context, getResources().getString(R.string.job_card_already_cancelled), Toast.LENGTH_SHORT).show();
                Snackbar.make(drawerLayout, context.getResources().getString(R.string.job_card_already_cancelled), Snackbar.LENGTH_SHORT).show();
            }
            return;
        }
        // Type "2": status "0" opens the installation job card when nothing is scheduled and
        // otherwise only shows the scheduled time; status "1" opens the tractor installation
        // certificate.
        if (("2").equals(service_request_type)) {

            if ("0".equalsIgnoreCase(job_status)) {

                scheduleMessage = context.getResources().getString(R.string.job_card_scheduled_message) + " ";
                // "".equalsIgnoreCase(null) is false, so the null test after it is still reached
                // without a NullPointerException; empty, null and the text "null" all count as not
                // scheduled.
                if ("".equalsIgnoreCase(scheduled_for) || scheduled_for == null || "null".equalsIgnoreCase(scheduled_for)) {

                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, new InstallationJobCardFragment().newInstance(sr_id, latitude, longitude))
                            .addToBackStack(InstallationJobCardFragment.class.getName())
                            .commit();
                } else {

                    // The server's "yyyy-MM-dd HH:mm:ss" text becomes day, short month name, year
                    // and a 12-hour time with an AM/PM marker.
                    scheduled_for = AppUtils.reformatDate(scheduled_for, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
                    scheduleMessage += scheduled_for;
                    AppUtils.showDialog(context, scheduleMessage);
                }
                return;
            } else if (("1").equals(job_status)) {

                // The certificate screen receives the id and coordinates under the keys
                // "serviceId", "latitude" and "longitude".
                Bundle bundle = new Bundle();
                bundle.putString("serviceId", sr_id);
                bundle.putDouble("latitude", latitude);
                bundle.putDouble("longitude", longitude);

                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, TractorInstallationCertificateFragment.newInstance(bundle))
                        .addToBackStack(TractorInstallationCertificateFragment.class.getName())
                        .commit();
                return;
            } else {

                Toast.makeText(context, getResources().getString(R.string.job_card_already_cancelled), Toast.LENGTH_SHORT).show();
                Snackbar.make(drawerLayout, context.getResources().getString(R.string.job_card_already_cancelled), Snackbar.LENGTH_SHORT).show();
            }
            return;
        }

        // Types "3" and "4" share one flow; a type outside "1" to "4" does nothing after the
        // location check.
        if (("3").equals(service_request_type) || ("4").equals(service_request_type)) {

            if ("0".equalsIgnoreCase(job_status)) {

                scheduleMessage = context.getResources().getString(R.string.job_card_scheduled_message) + " ";
                if ("".equalsIgnoreCase(scheduled_for) || scheduled_for == null || "null".equalsIgnoreCase(scheduled_for)) {

                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, JobDetailsFragment.newInstance(sr_id, latitude, longitude))
                            .addToBackStack(JobDetailsFragment.class.getName())
                            .commit();
                    return;
                } else {

                    scheduled_for = AppUtils.reformatDate(scheduled_for, "yyyy-MM-dd HH:mm:ss", "dd MMM yyyy hh:mm a");
                    scheduleMessage += scheduled_for;
                    AppUtils.showDialog(context, scheduleMessage);
                }
            } else if (("1").equals(job_status)) {

                // Status "1" opens JobCardDetailFragment2 by id, without coordinates.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_frame, JobCardDetailFragment2.newInstance(sr_id))
                        .addToBackStack(JobCardDetailFragment2.class.getName())
                        .commit();
            } else {

                Toast.makeText(context, getResources().getString(R.string.job_card_already_cancelled), Toast.LENGTH_SHORT).show();
                Snackbar.make(drawerLayout, context.getResources().getString(R.string.job_card_already_cancelled), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClick(int position) {

        // The chosen filter's id becomes the jobId used by every later fetch, including refresh
        // and paging.
        jobId = "" + statuses.get(position).getId();

        if (AppUtils.isNetworkAvailable()) {
            // Old rows are cleared and the scroll listener reset so paging starts again from page
            // 1 for the new filter.
            jobs.clear();
            scrollListener.reset();

            new JobCardFetchTask(jobId, "1", "10", true, false).execute();

            // Collapsing the sheet makes the callback show the app bar again.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
        }
    }

    @Override
    public void onRefresh() {
        swipeRefresh.setRefreshing(false);

        if (AppUtils.isNetworkAvailable()) {
            // Rows are cleared before page 1 of the current filter is fetched again; unlike
            // onItemClick, the scroll listener is not reset here.
            jobs.clear();
            new JobCardFetchTask(jobId, "1", "10", true, false).execute();
        } else {
            AppUtils.showToast(context, context.getResources().getString(R.string.internet_check));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.callFloatingActionButton:
                // The button toggles the sheet: from collapsed it expands and hides the app bar;
                // from any other state it shows the app bar and collapses.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    appBar.setVisibility(View.GONE);
                    break;
                }
                appBar.setVisibility(View.VISIBLE);
                // falls through to collapse the sheet
            case R.id.cancelEventFilter:
                // The cancel text only collapses; the app bar comes back through the sheet
                // callback once the collapsed state is reached.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
        }
    }

    /**
     * One fetch of one page of job cards; an instance runs once, because AsyncTask cannot be
     * executed twice.
     */
    private final class JobCardFetchTask extends AsyncTask<Void, Void, ApiResponseModel> {

        private Boolean showProgress;
        private String jobIdParam;
        private Boolean append;
        private String requestType;
        private String pageSize;

        /**
         * Every caller passes the page number as requestType, and it goes into the URL's second
         * path segment.
         */
        public JobCardFetchTask(String jobId, String requestType, String pageSize, Boolean showProgress, Boolean append) {
            this.jobIdParam = jobId;
            this.requestType = requestType;
            this.pageSize = pageSize;
            this.showProgress = showProgress;
            this.append = append;
        }

        private ApiResponseModel fetchJobCards() {
            // Empty arguments fall back to jobId "-1", page "1" and page size "10".
            if ("".equals(jobIdParam)) jobIdParam = "-1";
            if ("".equals(requestType)) requestType = "1";
            if ("".equals(pageSize)) pageSize = "10";

            // Example: jobId "0", page "2" and size "10" give a path ending in /list/0/2/10.
            String url = "https://api.example/rest/V1/job-card/list/" + jobIdParam + "/" + requestType + "/" + pageSize;

            // The token saved under "customertoken" goes on the request; a 401 later offers the
            // session-expired snackbar for that same key.
            String token = AppUtils.getAuthToken("customertoken");

            ApiResponseModel apiResponse = new ApiResponseModel();

            HttpURLConnection client = null;
            try {
                String requestMethod = "GET";
                String contentType = "application/json; charset=UTF-8";

                client = AppUtils.openHttpConnection(
                        requestMethod, url, token, contentType, null);

                apiResponse.statusCode = client.getResponseCode();
                // The body is read from the error stream for any status other than 200, so a
                // server error message still reaches onPostExecute.
                apiResponse.message = AppUtils.readStreamToString(
                        client.getResponseCode() == HttpURLConnection.HTTP_OK ?
                                client.getInputStream() : client.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                // Timeouts become a 504 with a local message, which onPostExecute shows without
                // parsing the body.
                apiResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponse.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                // Other I/O failures become a 400 whose message is the exception text, which then
                // fails JSON parsing and ends at the generic error toast.
                apiResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponse.message = String.valueOf(e.getMessage());
            } finally {
                // Runs on success and on every caught failure, so the connection is always closed.
                if (client != null) client.disconnect();
            }
            return apiResponse;
        }

        @Override
        protected ApiResponseModel doInBackground(Void... voids) {
            return fetchJobCards();
        }

        @Override
        protected void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);

            // Dismissed before the context check, so the dialog also goes away if the fragment
            // detached during the fetch.
            loadingDialog.dismiss();
            if (context == null) {
                return;
            }

            if (apiResponseModel != null) {
                try {
                    // Parsed to learn the body's shape, except for 504 and 401, which are handled
                    // without it. A body that cannot be parsed throws and ends at the
                    // generic error toast below.
                    Object json = (apiResponseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED)
                            ? null : new JSONTokener(apiResponseModel.message).nextValue();

                    if (apiResponseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // Session expiry is shown from the status code alone; the body is not
                        // read.
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    } else if (json instanceof JSONObject) {

                        // An object body carries a server message; getString throws JSONException
                        // when "message" is missing, ending at the generic toast.
                        JSONObject object = new JSONObject(apiResponseModel.message);

                        String serverMessage = object.getString("message");

                        Snackbar.make(drawerLayout, serverMessage,
                                Snackbar.LENGTH_SHORT).show();

                        Toast.makeText(context, serverMessage,
                                Toast.LENGTH_LONG).show();

                    } else if (json instanceof JSONArray) {

                        JSONArray array = new JSONArray(apiResponseModel.message);

                        // Only the first element is read; an empty array throws JSONException and
                        // ends at the generic toast.
                        JSONObject jobsObject = array.getJSONObject(0);

                        listModel = new JsonHelper<JobCardListModel>().fromJson(jobsObject.toString(), JobCardListModel.class);

                        // Reset before reading the model, so a response without a model leaves no
                        // page count from an earlier response.
                        pages = 0;
                        if (listModel != null) {

                            statuses = listModel.getStatuses();
                            ArrayList<JobCardItemModel> response = listModel.getJobs();
                            status = listModel.getStatus();
                            pages = listModel.getPages();
                            total = listModel.getTotal();
                            String message = listModel.getMessage();

                            AppUtils.showToast(getActivity(), message);

                            // The filter list is rebuilt only when the response carries statuses,
                            // and the adapter is told which jobId this request used.
                            if (statuses.size() > 0) {

                                ServiceRequestTypeAdapter serviceRequestTypeAdapter =
                                        new ServiceRequestTypeAdapter(context, statuses,
                                                jobIdParam, JobCardFragment.this);

                                LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
                                filterRecycler.setLayoutManager(layoutManager2);
                                filterRecycler.setAdapter(serviceRequestTypeAdapter);
                            }

                            // Rows are added only when status is 1 and the page is non-empty;
                            // otherwise the empty-state layout replaces the list.
                            if (status == 1 && response.size() > 0) {

                                // set the data in items List.
                                jobs.addAll(response);

                                // Appending relies on jobAdapter already existing from an earlier
                                // page-1 load over the same jobs list.
                                if (append) {
                                    jobAdapter.notifyDataSetChanged();
                                } else {

                                    jobAdapter = new JobCardAdapter(context, jobs, JobCardFragment.this);
                                    jobRecycler.setVisibility(View.VISIBLE);
                                    noItemLayout.setVisibility(View.GONE);
                                    jobRecycler.setAdapter(jobAdapter);

                                    // Removing before adding keeps a single registration across
                                    // repeated page-1 loads, so onLoadMore does not fire twice per
                                    // scroll.
                                    jobRecycler.removeOnScrollListener(scrollListener);
                                    jobRecycler.addOnScrollListener(scrollListener);
                                }
                            } else {

                                noItemLayout.setVisibility(View.VISIBLE);
                                jobRecycler.setVisibility(View.GONE);
                            }
                        } else {

                            // A body that maps to no model is treated as a bad request and shows
                            // the empty layout.
                            noItemLayout.setVisibility(View.VISIBLE);
                            jobRecycler.setVisibility(View.GONE);

                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error),
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {

                        // A body that parses to neither an object nor an array, such as a bare
                        // string or number, ends here.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error),
                                Toast.LENGTH_LONG).show();
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (apiResponseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }

            // Reached only after a JSONException, since every branch of the try returns first.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error),
                    Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }
    }

    // find Location
    private void checkLocation() {
        if (locationTracker == null) {
            locationTracker = new LocationService(context, false);
        }

        if (locationTracker != null) {
            // A tracker made moments earlier may have no fix yet, giving 0.00 and the waiting
            // snackbar; the user has to tap again.
            if (locationTracker.locationEnabled) {

                latitude = locationTracker.getLatitude();
                longitude = locationTracker.getLongitude();

                if (latitude == 0.00 || longitude == 0.00) {
                    Snackbar.make(drawerLayout, getString(R.string.waiting_for_location), Snackbar.LENGTH_LONG).show();

                    return;
                }
            } else {
                // With location off, latitude and longitude are left as they were, and the
                // indefinite snackbar's action opens the system location settings.
                Snackbar snackbar = Snackbar.make(drawerLayout, getString(R.string.unable_to_get_location),
                        Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.enable_gps), new LocationSettingsListener(this));
                snackbar.setActionTextColor(Color.RED);
                snackbar.show();
            }
        }
    }

}

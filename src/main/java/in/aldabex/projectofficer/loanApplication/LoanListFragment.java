/*
 * Shows a paged list of loan applications for the status held in statusId, fetched as JSON from a
 * REST endpoint by LoanListFetchTask. onAttach must store the context before onCreateView builds
 * the loading dialog, and onCreateView must find the views before onViewCreated wires up the list,
 * the paginator and the first fetch of page 1. Swipe-to-refresh clears the shared loanItems list
 * and fetches page 1 again, while EndlessScrollListener asks for later pages, which are appended
 * while the page number is at most totalPages. A filter in the activity's bottom sheet lists the
 * statuses sent back in each response, and picking one resets paging, changes statusId and
 * refreshes.
 */
package in.aldabex.projectofficer.loanApplication;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import in.aldabex.projectofficer.common.utils.RecyclerTouchListener;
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

public class LoanListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {

    /**
     * Replaced by the LoanListModel parsed from each successful array response, and used for its
     * pages, total, status and message.
     */
    LoanListModel loanList = new LoanListModel();
    private RecyclerView loanListRecycler;
    View rootView;
    private SwipeRefreshLayout swipeRefresh;
    private TextView noItemText;
    LoadingDialog progressDialog;
    private LoanListAdapter loanAdapter;
    /**
     * The same list object is handed to LoanListAdapter, so addAll followed by
     * notifyDataSetChanged shows an appended page without building a new adapter.
     */
    private ArrayList<LoanItemModel> loanItems = new ArrayList<>();
    private View filterView;
    Context context;
    private TextView headingText;
    /**
     * Set from the last parsed response and checked by onLoadMore to stop fetching past the last
     * page.
     */
    int totalPages;
    int totalItems;

    ArrayList<IdValueModel> statusList;
    /**
     * Status filter sent as the first path segment of the list request. It starts at 0 and is
     * changed only by a tap in the filter list.
     */
    int statusId = Integer.parseInt("0");
    TextView cancelFilterText;
    private RecyclerView filterRecycler;
    /**
     * Created in onViewCreated, but registered on the RecyclerView only when a non-appending fetch
     * builds a new adapter.
     */
    EndlessScrollListener loanListPaginator;
    private LinearLayoutManager layoutManager;
    private FloatingActionButton addButton;
    AppBarLayout appBar;
    private FrameLayout bottomSheet;
    private FrameLayout fabBackground;
    private BottomSheetBehavior bottomSheetBehavior;
    private DrawerLayout drawerLayout;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        rootView = layoutInflater.inflate(R.layout.fragment_loan_application_list, viewGroup, false);
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // Uses context stored by onAttach(Context), which must already have run.
        progressDialog = new LoadingDialog(context);
        addButton = rootView.findViewById(R.id.addFloatingActionButton);
        appBar = getActivity().findViewById(R.id.appBarLayout);
        fabBackground = rootView.findViewById(R.id.fabButtonBackground);
        headingText = rootView.findViewById(R.id.toolbarHeading);
        if (headingText != null)
            headingText.setText(getResources().getString(R.string.loan_application_list));
        loanListRecycler = rootView.findViewById(R.id.loanApplicationListRecyclerView);
        swipeRefresh = rootView.findViewById(R.id.mSwipeRefreshLayout);
        noItemText = rootView.findViewById(R.id.noItemTextView);
        bottomSheet = getActivity().findViewById(R.id.bottomSheet);
        // The filter view lives in the activity's bottomSheet, not in this fragment's layout, and
        // the field outlives a recreated view. The old copy is removed before a new one is added
        // so that the sheet does not pile up filter views.
        if (filterView != null)
            bottomSheet.removeView(filterView);
        // Inflated with a null parent because it is added to bottomSheet explicitly below.
        filterView = LayoutInflater.from(getActivity()).inflate(R.layout.job_screen_filter, null);
        filterRecycler = filterView.findViewById(R.id.requestTypeRecyclerList);
        cancelFilterText = filterView.findViewById(R.id.cancelEventFilter);
        bottomSheet.addView(filterView);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        cancelFilterText.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // Keeps the app bar in step with the sheet: it is hidden when the sheet is expanded and
        // shown again when the sheet is collapsed. The other states and slide offsets are only
        // logged.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public final void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_DRAGGING");
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_SETTLING");
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        appBar.setVisibility(View.GONE);
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_EXPANDED");
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        appBar.setVisibility(View.VISIBLE);
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_COLLAPSED");
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_HIDDEN");
                        break;
                }
            }

            @Override
            public final void onSlide(View bottomSheet, float slideOffset) {
                Log.e("BottomSheetCallback", "slideOffset: " + slideOffset);
            }
        });
        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The swipe spinner is turned off at once, because the fetch task shows its own progress
        // dialog.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(getActivity());
        loanListRecycler.setLayoutManager(layoutManager);

        // Page numbers come from EndlessScrollListener. Each later page is fetched with page size
        // "10", the same as the first load, and with append true so rows are added to loanItems
        // rather than replacing the adapter.
        loanListPaginator = new EndlessScrollListener(layoutManager) {
            @Override
            public final void onLoadMore(int page, int totalItemsCount) {
                if (page <= totalPages) {
                    new LoanListFetchTask(String.valueOf(page), "10", true).execute();
                }
            }
        };

        // A tap opens LoanApplicationFragment for the loan at that position in loanItems and adds
        // it to the back stack. Going back recreates this view and reloads page 1.
        loanListRecycler.addOnItemTouchListener(new RecyclerTouchListener(context, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public final void onItemClick(int position) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, LoanApplicationFragment.newInstance(loanItems.get(position).getLoan_id())).addToBackStack(LoanApplicationFragment.class.getName()).commit();
            }
        }));

        if (AppUtils.isNetworkAvailable()) {
            loanItems.clear(); // a view made again (back from another screen) loads page 1 afresh
            new LoanListFetchTask("1", "10", false).execute();
        } else {
            Toast.makeText(context, getString(R.string.internet_check), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onRefresh() {
        // Also called from the filter's item click after statusId changes, so a refresh always
        // reflects the current filter.
        swipeRefresh.setRefreshing(false);
        loanItems.clear();
        // loanAdapter stays null until the first successful non-empty load, so the notify is
        // skipped before then.
        if (loanAdapter != null) {
            loanAdapter.notifyDataSetChanged();
        }
        if (AppUtils.isNetworkAvailable()) {
            new LoanListFetchTask("1", "10", false).execute();
        } else {
            Toast.makeText(context, getString(R.string.internet_check), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {

        // The add button toggles the filter sheet, hiding the app bar and the FAB background while
        // the sheet is open.
        if (v == addButton) {

            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                appBar.setVisibility(View.GONE);
                fabBackground.setVisibility(View.GONE);
            } else {
                appBar.setVisibility(View.VISIBLE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        } else if (v == cancelFilterText) {
            addButton.setAlpha(1.0f);
            appBar.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            loanListRecycler.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One GET of a single page of loans. page and pageSize are strings placed directly in the URL
     * path, and append picks between notifying the existing adapter and building a new one.
     */
    private final class LoanListFetchTask extends AsyncTask {
        private String page;
        private String pageSize;
        private Boolean append;

        public LoanListFetchTask(String str, String str2, Boolean bool) {
            page = str;
            pageSize = str2;
            append = bool;
        }

        private ApiResponseModel fetchResponse() {
            HttpURLConnection client = null;
            ApiResponseModel response = new ApiResponseModel();
            String authorization = "";
            // The path ends in statusId, page and pageSize, so status 0, page "2" and size "10"
            // request ".../0/2/10".
            String url = "https://www.loanportal.example/rest/V1/vendor/po-tractor-loan/" + statusId + "/" + page + "/" + pageSize;
            // The token is read under the key "customertoken", the same key given to the
            // session-expired snackbar on a 401.
            authorization = AppUtils.getAuthToken("customertoken");
            try {
                client = AppUtils.openHttpConnection("GET", url, authorization, "application/json; charset=UTF-8", null);
                response.statusCode = client.getResponseCode();
                // On 200 the body comes from the input stream, otherwise from the error stream, so
                // message holds the server's error body for non-200 codes.
                response.message = AppUtils.readStreamToString(response.statusCode == HttpURLConnection.HTTP_OK ? client.getInputStream() : client.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                response.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                response.message = String.valueOf(e.getMessage());
            } finally {
                // Runs whether or not the request succeeded, so the connection is always released.
                if (client != null) {
                    client.disconnect();
                }
            }
            return response;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return this.fetchResponse();
        }

        @Override
        protected final void onPostExecute(Object response) {
            ApiResponseModel responseModel = (ApiResponseModel) response;
            super.onPostExecute(responseModel);
            // Dismissed before any parsing, so the dialog closes on every outcome, including a
            // JSONException.
            progressDialog.dismiss();
            try {
                if (responseModel != null) {
                    // The body is parsed once up front unless the status is 504 or 401. After
                    // those checks, whether it is a JSON object or a JSON array decides the branch.
                    Object obj = (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? null : new JSONTokener(responseModel.message).nextValue();
                    // nextValue may give something other than an object or array, such as a bare
                    // string from a non-JSON error text, which reaches the last else branch.
                    // Malformed JSON instead throws a JSONException, which is caught below.
                    if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        ////Timeout
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        //// UnAuthorised Request.
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    } else if (obj instanceof JSONObject) {
                        ////Bad Request from server.
                        JSONObject loanListObject = new JSONObject(responseModel.message);
                        String errorMessage = loanListObject.getString("message");
                        Snackbar.make(drawerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                        AppUtils.showToast(context, errorMessage);
                    } else if (obj instanceof JSONArray) {
                        // Only the first element of the array is read. An empty array makes
                        // getJSONObject(0) throw a JSONException.
                        JSONArray listArray = new JSONArray(responseModel.message);
                        JSONObject loanObject = listArray.getJSONObject(0);
                        new JsonHelper<LoanListModel>();
                        loanList = JsonHelper.fromJson(loanObject.toString(), LoanListModel.class);
                        // The filter list is rebuilt from each response that carries statuses, and
                        // the current statusId is passed as a string.
                        if (loanList.getEvent_status() != null && !loanList.getEvent_status().isEmpty()) {
                            statusList = loanList.getEvent_status();
                            if (statusList != null && !statusList.isEmpty()) {
                                ServiceTypeAdapter requestTypesAdapter = new ServiceTypeAdapter(context, statusList, String.valueOf(statusId), new ServiceTypeAdapter.ItemClickListener() {
                                    @Override
                                    public final void onItemClick(int response) {
                                        loanListPaginator.reset();
                                        statusId = statusList.get(response).getId();
                                        onRefresh();
                                        cancelFilterText.performClick();
                                    }
                                });

                                LinearLayoutManager listLayoutManager = new LinearLayoutManager(getActivity());
                                filterRecycler.setLayoutManager(listLayoutManager);
                                filterRecycler.setAdapter(requestTypesAdapter);
                            }
                        }
                        ArrayList<LoanItemModel>loanItemModels;
                        // Reset to 0 before it is read again, which stops further page loads if
                        // the next lines fail.
                        totalPages=0;
                        if (loanList != null) {
                            loanItemModels = loanList.getResult();
                            totalPages = loanList.getPages();
                            totalItems = loanList.getTotal();
                            // Rows are added only when the response status is 1 and the page is
                            // non-empty. For example, a first load with 10 rows builds the
                            // adapter, and page 2 appends its rows to the same list.
                            if (loanList.getStatus() == 1 && loanItemModels.size() > 0) {
                                loanItems.addAll(loanItemModels);
                                if (append) {
                                    loanAdapter.notifyDataSetChanged();
                                } else {
                                    // A non-appending load builds a new adapter over loanItems and
                                    // attaches the paginator to the RecyclerView.
                                    loanAdapter = new LoanListAdapter(context, loanItems);
                                    loanListRecycler.setVisibility(View.VISIBLE);
                                    noItemText.setVisibility(View.GONE);
                                    loanListRecycler.setAdapter(loanAdapter);
                                    loanListRecycler.addOnScrollListener(loanListPaginator);
                                }
                            } else {
                                // A status other than 1, or an empty page, hides the list and
                                // shows the no-items text along with the server's message.
                                noItemText.setVisibility(View.VISIBLE);
                                loanListRecycler.setVisibility(View.GONE);
                                Toast.makeText(context, loanList.getMessage() + "", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            noItemText.setVisibility(View.VISIBLE);
                            loanListRecycler.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                        // Returns so that the array branch, once handled, never reaches the error
                        // toasts that follow.
                        return;
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        AppUtils.showToast(context, "Error: " + obj);
                    }
                } else if (responseModel != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                } else {
                    ////No Response
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e3) {
                //// Unable to parse the string to JSONObject or Error in JSON that is no handling in any of the above cases.
                e3.printStackTrace();
                // Any parse failure, a missing key or an empty array ends here with a generic
                // toast plus the exception text.
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                AppUtils.showToast(context, "Error: " + e3.getMessage());
            }
        }

        @Override
        protected final void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is up for the whole
            // request.
            progressDialog.show();
        }
    }

}

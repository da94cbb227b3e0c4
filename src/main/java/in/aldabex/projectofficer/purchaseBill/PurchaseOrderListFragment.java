/*
 * Shows a paged list of purchase orders fetched from a server, with a status filter in a bottom
 * sheet. onCreateView wires the views, puts the filter layout into the activity's bottom sheet and
 * fetches page 1. Pull-to-refresh, status selection and scrolling each start another
 * FetchPurchaseOrdersTask. Each task sends a GET on a background thread, then on the UI thread
 * parses the response, rebuilds the filter list, and either builds the order adapter (first page)
 * or appends to it. The fields selectedStatusId, pages and purchaseOrders are shared across these
 * paths, and every reset clears the list and the scroll listener before page 1 is requested again.
 */
package in.aldabex.projectofficer.purchaseBill;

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
import in.aldabex.projectofficer.common.models.IdValueStatusModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.EndlessScrollListener;
import in.aldabex.projectofficer.common.utils.JsonHelper;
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

/**
 * The fragment is its own listener for pull-to-refresh, the filter and cancel clicks, order taps
 * from PurchaseListAdapter and status taps from StatusFilterAdapter, so every user input arrives
 * at a method of this class.
 */
public class PurchaseOrderListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, PurchaseListAdapter.OnItemClickListener, StatusFilterAdapter.OnStatusSelectedListener {
    
    LinearLayoutManager layoutManager;
    
    /**
     * Member Variable
     */
    private Context context;
    /**
     * Shown in each task's onPreExecute and dismissed at the start of its onPostExecute, whatever
     * the outcome.
     */
    LoadingDialog loadingDialog;
    /**
     * Copied from the last parsed response; a value of 1 is the only one for which orders are
     * added to the list.
     */
    int status;
    /**
     * Page count from the last response; onLoadMore fetches only pages up to this number.
     */
    int pages;
    int total;
    /**
     * Page size for pages loaded by scrolling; the page-1 calls pass the same "10" as a literal.
     */
    private final String pageSize = "10";
    private View rootView;
    
    
    /**
     * Variable Declaration
     */
    PurchaseOrderListModel orderListModel = new PurchaseOrderListModel();
    /**
     * Backs StatusFilterAdapter, and onStatusSelected indexes into it by adapter position, so both
     * must see the same list; each parsed response replaces it.
     */
    private ArrayList<IdValueStatusModel> statuses = new ArrayList<>();
    /**
     * Owned here and handed to PurchaseListAdapter. It is cleared on every reset and appended to
     * as pages arrive, so the adapter must be notified after each change.
     */
    private ArrayList<PO_OrderItemModel> purchaseOrders = new ArrayList<>();
    
    private RecyclerView statusRecyclerView;
    private RecyclerView purchaseOrderRecyclerView;
    
    private TextView noItemTextView;
    private TextView cancelFilterTextView;
    
    private FloatingActionButton filterButton;
    /**
     * Kept across view recreation so onCreateView can detach the previous copy from the activity's
     * bottom sheet.
     */
    private View filterView;
    
    private PurchaseListAdapter purchaseOrderAdapter;
    
    private FrameLayout bottomSheetContainer;
    private BottomSheetBehavior bottomSheetBehavior;
    private AppBarLayout appBarLayout;
    DrawerLayout drawerLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EndlessScrollListener scrollListener;
    
    
    /**
     * Sent as the status segment of every request and passed to StatusFilterAdapter to mark the
     * chosen row; "0" matches the fallback used for an empty id.
     */
    String selectedStatusId = "0"; // default
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_job_card, container, false);
        // The app bar, bottom sheet and drawer are looked up in the hosting activity, so its
        // layout must contain those ids.
        appBarLayout = getActivity().findViewById(R.id.appBarLayout);
        bottomSheetContainer = getActivity().findViewById(R.id.bottomSheet);
        noItemTextView = rootView.findViewById(R.id.noItemFoundTextView);
        purchaseOrderRecyclerView = rootView.findViewById(R.id.serviceRequestRecyclerView);
        loadingDialog = new LoadingDialog(getActivity());
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        swipeRefreshLayout = rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        
        filterButton = rootView.findViewById(R.id.callFloatingActionButton);
        // The bottom sheet belongs to the activity and outlives this view. Without this removal, a
        // second filter layout would stack in it each time the view is rebuilt.
        if (filterView != null) {
            bottomSheetContainer.removeView(filterView);
        }
        // Inflated with no parent because it is added to the bottom sheet by hand on the next
        // lines.
        filterView = LayoutInflater.from(getActivity()).inflate(R.layout.purchase_order_screen_filter, null);
        
        cancelFilterTextView = filterView.findViewById(R.id.cancelEventFilter);
        statusRecyclerView = filterView.findViewById(R.id.statusListRecyclerView);
        
        bottomSheetContainer.addView(filterView);
        
        /**
         * Initialize bottom sheet
         */
        
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetContainer);
        
        filterButton.setOnClickListener(this);
        cancelFilterTextView.setOnClickListener(this);
        
        // The app bar is hidden while the sheet is expanded and shown again once it collapses; the
        // other states are only logged.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_DRAGGING");
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_SETTLING");
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        appBarLayout.setVisibility(View.GONE);
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_EXPANDED");
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        appBarLayout.setVisibility(View.VISIBLE);
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_COLLAPSED");
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_HIDDEN");
                        break;
                    default:
                        break;
                }
            }
            
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                Log.e("BottomSheetCallback", "slideOffset: " + slideOffset);
            }
        });
        
        // Setup the recycler view
        layoutManager = new LinearLayoutManager(getActivity());
        purchaseOrderRecyclerView.setLayoutManager(layoutManager);
        
        // The listener counts pages from 1. With pages = 3 from the last response, pages 2 and 3
        // are fetched as the list nears its end, and page 4 is never requested. refresh = true
        // makes the task append to the existing adapter.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                
                // Triggered only when new data needs to be appended to the list
                if (page <= pages)
                    new FetchPurchaseOrdersTask(selectedStatusId, String.valueOf(page), pageSize, true).execute();
            }
        };
        
        purchaseOrders.clear(); // a view made again (back from another screen) loads page 1 afresh
        // context was set in onAttach, which runs before onCreateView.
        if (AppUtils.isNetworkAvailable())
            new FetchPurchaseOrdersTask(selectedStatusId, "1", "10", false).execute();
        else
            AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
        
        return rootView;
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    
    @Override
    public void onStatusSelected(int position) {
        // The chosen id is kept so later scroll pages and refreshes ask for the same status.
        selectedStatusId = statuses.get(position).getStatus_id() + "";
        if (AppUtils.isNetworkAvailable()) {
            // The list is cleared and the scroll listener reset before page 1 is fetched with
            // refresh = false, so the task builds a fresh adapter and page counting starts over.
            purchaseOrders.clear();
            if (purchaseOrderAdapter != null) {
                purchaseOrderAdapter.notifyDataSetChanged();
            }
            scrollListener.reset();
            new FetchPurchaseOrdersTask(selectedStatusId, "1", "10", false).execute();
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else
            AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
    }
    
    @Override
    public void onItemClick(int position) {
        // The position from PurchaseListAdapter indexes purchaseOrders, the list that adapter was
        // built on.
        String poId = purchaseOrders.get(position).getPo_id();
        String poIdStr = purchaseOrders.get(position).getPo_id_str();
        Fragment fragment = PurchaseDetailFragment.newInstance(poId, poIdStr);
        // Added to the back stack, so pressing back returns here and onCreateView runs again.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(PurchaseDetailFragment.class.getName()).commit();
    }
    
    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once because LoadingDialog shows progress while the task
        // runs.
        swipeRefreshLayout.setRefreshing(false);
        purchaseOrders.clear();
        if (purchaseOrderAdapter != null) {
            purchaseOrderAdapter.notifyDataSetChanged();
        }
        scrollListener.reset();
        if (AppUtils.isNetworkAvailable()) {
            new FetchPurchaseOrdersTask(selectedStatusId, "1", "10", false).execute();
        } else {
            AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
        }
    }
    
    @Override
    public void onClick(View view) {
        // A filter-button click when the sheet is collapsed expands it and returns. Otherwise it
        // shows the app bar and falls through to the cancel case, so the sheet collapses.
        switch (view.getId()) {
            case R.id.callFloatingActionButton:
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    appBarLayout.setVisibility(View.GONE);
                    return;
                } else {
                    appBarLayout.setVisibility(View.VISIBLE);
                }
            case R.id.cancelEventFilter:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;
        }
    }
    
    /**
     * Async Task
     * Fetch the list of purchase order request from server
     */
    private final class FetchPurchaseOrdersTask extends AsyncTask<Void, Void, ApiResponseModel> {
        
        private String statusId;
        private String pageNumber;
        private String pageSize;
        /**
         * true appends a scroll-loaded page to the existing adapter; false builds a new adapter
         * and attaches the scroll listener, as needed for page 1.
         */
        private Boolean refresh;
        
        public FetchPurchaseOrdersTask(String statusId, String pageNumber, String pageSize, Boolean refresh) {
            this.statusId = statusId;
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
            this.refresh = refresh;
        }
        
        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }
        
        @Override
        protected ApiResponseModel doInBackground(Void... voids) {
            return requestPurchaseOrders();
        }
        
        @Override
        protected void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);
            /**
             * Hide loading dialog
             */
            loadingDialog.dismiss();
            
            if (apiResponseModel != null) {
                try {
                    // Timeout and 401 responses are not parsed, because their message is plain
                    // text rather than JSON.
                    Object json_object = (apiResponseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? null : new JSONTokener(apiResponseModel.message).nextValue();
                    
                    if (apiResponseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    } else if (json_object instanceof JSONObject) {
                        // mix response return
                        String msg = new JSONObject(apiResponseModel.message).getString("message");
                        Snackbar.make(drawerLayout, msg, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    } else if (json_object instanceof JSONArray) {
                        // only array of single json object
                        JSONObject jsonObject = new JSONArray(apiResponseModel.message).getJSONObject(0);
                        JsonHelper jsonHelper = new JsonHelper();
                        orderListModel = jsonHelper.fromJson(jsonObject.toString(), PurchaseOrderListModel.class);
                        // Reset first so that, if the model is null, onLoadMore requests no
                        // further pages.
                        pages = 0;
                        if (orderListModel != null) {
                            statuses = orderListModel.getStatuses();
                            ArrayList<PO_OrderItemModel> purchaseOrdersResponse = orderListModel.getPo_orders();
                            status = orderListModel.getStatus();
                            pages = orderListModel.getPages();
                            total = orderListModel.getTotal();
    
                            // Rebuilt on every response with this request's statusId, so the
                            // highlighted row matches the filter that produced the data.
                            if (statuses.size() > 0) {
                                StatusFilterAdapter statusFilterAdapter = new StatusFilterAdapter(context, statuses, statusId, PurchaseOrderListFragment.this);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                statusRecyclerView.setLayoutManager(layoutManager);
                                statusRecyclerView.setAdapter(statusFilterAdapter);
                                statusRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                statusRecyclerView.setVisibility(View.GONE);
                            }
                            
                            if (status == 1 && purchaseOrdersResponse.size() > 0) {
                                purchaseOrders.addAll(purchaseOrdersResponse);
                                // This branch expects an adapter built by an earlier page-1 load.
                                if (refresh) {
                                    purchaseOrderAdapter.notifyDataSetChanged();
                                } else {
                                    purchaseOrderAdapter = new PurchaseListAdapter(context, purchaseOrders, PurchaseOrderListFragment.this);
                                    purchaseOrderRecyclerView.setVisibility(View.VISIBLE);
                                    noItemTextView.setVisibility(View.GONE);
                                    purchaseOrderRecyclerView.setAdapter(purchaseOrderAdapter);
                                    purchaseOrderRecyclerView.addOnScrollListener(scrollListener);
                                }
                            } else {
                                // A status other than 1 or an empty page hides the list and shows
                                // the server message, which appears as "null" if the message is
                                // null.
                                noItemTextView.setVisibility(View.VISIBLE);
                                purchaseOrderRecyclerView.setVisibility(View.GONE);
                                AppUtils.showToast(context, orderListModel.getMessage()+"");
                            }
                        } else {
                            noItemTextView.setVisibility(View.VISIBLE);
                            purchaseOrderRecyclerView.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                        
                    } else {
                        // Any other parsed value, such as a plain string, counts as a bad request.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else if (apiResponseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
        
        /**
         * Request the server for a list of purchase order request
         */
        private ApiResponseModel requestPurchaseOrders() {
            
            String path = "https://api.example/rest/V1/spare-parts/po-list/";
            HttpURLConnection urlConnection = null;
            
            // Empty segments fall back to status 0, page 1 and size 10, so the URL always has
            // three segments.
            if ("".equals(statusId))
                statusId = "0";
            if ("".equals(pageNumber))
                pageNumber = "1";
            if ("".equals(pageSize))
                pageSize = "10";
            
            // For example, status "0", page "2" and size "10" append "0/2/10" to the base path.
            path += statusId + "/" + pageNumber + "/" + pageSize;
            String authToken = AppUtils.getAuthToken("customertoken");
            ApiResponseModel apiResponseModel = new ApiResponseModel();
            
            try {
                urlConnection = AppUtils.openHttpConnection("GET", path, authToken, "application/json; charset=UTF-8", null);
                apiResponseModel.statusCode = urlConnection.getResponseCode();
                // Only HTTP 200 reads the normal body; every other code reads the error stream, so
                // server error text reaches onPostExecute.
                apiResponseModel.message = AppUtils.readStreamToString(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK ? urlConnection.getInputStream() : urlConnection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException exception1) {
                exception1.printStackTrace();
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException ex) {
                ex.printStackTrace();
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(ex.getMessage());
                
            } finally {
                // The connection is closed on success and on failure.
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            return apiResponseModel;
        }
    }
}

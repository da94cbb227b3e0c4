/*
 * Shows a paged list of exchange requests filtered by a status taken from the fragment arguments,
 * fetching pages from a REST endpoint on background tasks and handing them to
 * ExchangeRequestAdapter. onViewCreated and onRefresh request page 1. The endless scroll listener
 * requests later pages while the page number does not exceed the page count from the last
 * response. Each page with results is appended to the single exchangeRequests list that the
 * adapter shares, so the first page creates and attaches the adapter and later pages only notify
 * it. A tapped row replaces this screen with the detail screen for that request's id and keeps the
 * list on the back stack.
 */
package in.aldabex.projectofficer.exchangerequest;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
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

public class ExchangeRequestFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ExchangeRequestAdapter.OnItemClickListener {
    private Context context;
    private ExchangeRequestListModel listModel;
    DrawerLayout drawerLayout;
    RecyclerView recyclerView;
    TextView noItemFoundText;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Filled from the last parsed response. status is the server's result flag, where 1 means the
     * items can be used, and pages limits the endless scroll. This status is separate from the
     * task's status filter string.
     */
    int total, status, pages;
    LinearLayoutManager layoutManager;
    ExchangeRequestAdapter adapter;
    EndlessScrollListener scrollListener;
    LoadingDialog loadingDialog;
    private final int loadingCode = 100;
    private final int errorCode = 200;
    /**
     * A string because it goes straight into the URL path of every request.
     */
    private final String defaultPageSize = "10";
    private View rootView;
    /**
     * Owned by the fragment and shared by reference with the adapter. It outlives the view, which
     * is why it is cleared before page 1 is fetched again.
     */
    private ArrayList<ExchangeRequestModel> exchangeRequests = new ArrayList<>();
    /**
     * Status filter sent with each request, defaulting to "-1" when there are no arguments or no
     * key.
     */
    String selectedStatus = "-1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.exchange_request_layout, container, false);
        final Bundle bundle = getArguments();
        selectedStatus = bundle != null ? bundle.getString("selectedStatus", "-1") : "-1";
        return rootView;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the resources, toasts and adapter used in the task callbacks.
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        loadingDialog = new LoadingDialog(getActivity());
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        noItemFoundText = rootView.findViewById(R.id.noItemFoundTextView);
        recyclerView = rootView.findViewById(R.id.exchangeListRecyclerView);
        swipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The override only guards the page number. pages is 0 until a response arrives, and with
        // pages = 3 a request for page 4 is never started.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (page <= pages) {
                    new ExchangeRequestTask(selectedStatus, String.valueOf(page), defaultPageSize, true).execute();
                }
            }
        };

        if (AppUtils.isNetworkAvailable()) {
            exchangeRequests.clear(); // a view made again (back from another screen) loads page 1 afresh
            new ExchangeRequestTask(selectedStatus, "1", defaultPageSize, false).execute();
        } else {
            AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
        }
    }

    /** Taking the adapter away recycles the rows, which stops their countdowns. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView.setAdapter(null);
    }

    @Override
    public void onItemClick(int pos) {
        // open the detail screen of the tapped request
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, ExchangeDetailFragment.newInstance(exchangeRequests.get(pos).getExchange_id())).addToBackStack(ExchangeDetailFragment.class.getName()).commit();
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, and the loading dialog shown by the task takes its
        // place.
        swipeRefreshLayout.setRefreshing(false);
        exchangeRequests.clear();
        // adapter stays null until a first page with items has arrived.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        scrollListener.reset();
        if (AppUtils.isNetworkAvailable()) {
            new ExchangeRequestTask(selectedStatus, "1", defaultPageSize, false).execute();
        } else {
            AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
        }
    }

    /**
     * One request per instance. AsyncTask runs doInBackground off the main thread and onPreExecute
     * and onPostExecute on it, so only the fetch touches the network and only the callbacks touch
     * views.
     */
    private final class ExchangeRequestTask extends AsyncTask<Void, Void, ApiResponseModel> {
        private String status, page, pageSize;
        /**
         * False for page 1, which builds and attaches a new adapter, and true for later pages,
         * which append and notify.
         */
        private Boolean loadMore;

        public ExchangeRequestTask(String status, String page, String pageSize, Boolean loadMore) {
            this.status = status;
            this.page = page;
            this.pageSize = pageSize;
            this.loadMore = loadMore;
        }

        private ApiResponseModel fetchExchangeList() {
            HttpURLConnection urlConnection = null;
            // Empty arguments fall back to "0" for status, "1" for page and the default size. For
            // example, status "-1" and page "2" end the path with /-1/2/10.
            String apiUrl = "https://www.shop.example/rest/V1/vendor/tractor-exchange-list/" + ("".equals(status) ? "0" : status) + "/" + ("".equals(page) ? "1" : page) + "/" + ("".equals(pageSize) ? defaultPageSize : pageSize);
            String authToken = AppUtils.getAuthToken("customertoken");
            ApiResponseModel apiResponse = new ApiResponseModel();

            try {
                urlConnection = AppUtils.openHttpConnection("GET", apiUrl, authToken, "application/json; charset=UTF-8", null);
                apiResponse.statusCode = urlConnection.getResponseCode();
                // Any code other than 200 is read from the error stream, so the server's error
                // body still reaches onPostExecute.
                apiResponse.message = AppUtils.readStreamToString((urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) ? urlConnection.getInputStream() : urlConnection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                apiResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT; /*gw timeout*/
                apiResponse.message = ExchangeRequestFragment.this.context.getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                apiResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponse.message = String.valueOf(e.getMessage());
            } finally {
                // Runs on success and failure alike, after the body has been read.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return apiResponse;
        }

        @Override
        protected ApiResponseModel doInBackground(Void... voids) {
            return fetchExchangeList();
        }

        @Override
        protected void onPostExecute(ApiResponseModel resp) {
            super.onPostExecute(resp);
            // Dismissed first so the dialog closes whatever the outcome.
            loadingDialog.dismiss();
            if (resp != null) {
                try {
                    // After a timeout or a 401 the message is plain text, so only other replies
                    // are parsed. nextValue tells an object from an array without knowing the
                    // shape in advance.
                    final Object json = (resp.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || resp.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? null : new JSONTokener(resp.message).nextValue();
                    if (resp.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (resp.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        // A 401 shows the session-expired snackbar for the stored token and leaves
                        // the list as it is.
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }
                    // A JSON object is taken as a message-only reply, shown both as a snackbar and
                    // as a toast. A missing message key throws JSONException, which is handled
                    // below.
                    if (json instanceof JSONObject) {
                        JSONObject obj = new JSONObject(resp.message);
                        final String mesg = obj.getString("message");
                        Snackbar.make(drawerLayout, mesg, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, mesg, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(resp.message);
                        // Only the first array element is read. It holds the status, page count,
                        // total, message and this page's items.
                        JSONObject jsonObject = jsonArray.getJSONObject(0); //Get JSON Object from JSONArray
                        JsonHelper<ExchangeRequestListModel> helper = new JsonHelper<>();
                        listModel = helper.fromJson(jsonObject.toString(), ExchangeRequestListModel.class);
                        // Zeroed first so that a response that fails to map stops any further page
                        // loads.
                        pages = 0;
                        if (listModel != null) {
                            final ArrayList<ExchangeRequestModel> items = listModel.getExchange_requests();
                            ExchangeRequestFragment.this.status = listModel.getStatus();
                            pages = listModel.getPages();
                            total = listModel.getTotal();
                            final String mesg = listModel.getMessage();
                            // Items are added only when status is 1 and the page is not empty.
                            // Otherwise the empty-list text replaces the list and the server's
                            // message is toasted.
                            if (ExchangeRequestFragment.this.status == 1 && items.size() > 0) {
                                exchangeRequests.addAll(items);
                                if (loadMore) {
                                    // refresh the list with the appended page
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // Given the fragment's own list, so later appends show up
                                    // after notifyDataSetChanged without building a new adapter.
                                    adapter = new ExchangeRequestAdapter(context, exchangeRequests, ExchangeRequestFragment.this);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noItemFoundText.setVisibility(View.GONE);
                                    recyclerView.setAdapter(adapter);
                                    // load further pages while scrolling
                                    recyclerView.addOnScrollListener(scrollListener);
                                }
                            } else {
                                noItemFoundText.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                AppUtils.showToast(context, mesg);
                            }
                        } else {
                            noItemFoundText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Covers a plain JSON string, number or other value that is neither an
                        // object nor an array.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                    // Returning here leaves the final toast to the JSONException path, which falls
                    // through to it.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (resp != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            // Reached when the reply could not be parsed as expected.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the fetch, and onPostExecute dismisses it first.
            loadingDialog.show();
        }
    }
}

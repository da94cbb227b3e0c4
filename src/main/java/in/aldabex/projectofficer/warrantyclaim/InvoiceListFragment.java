/*
 * Shows a paginated list of invoices for a job card, fetched over HTTP and shown in a
 * RecyclerView. onViewCreated starts an InvoiceListTask for page 1. When that page arrives, the
 * task builds the adapter and attaches an endless-scroll listener whose onLoadMore starts tasks
 * for later pages while they stay within the server's page count. Every task appends to the shared
 * invoices list and updates the shared pages and total counts. Pull-to-refresh clears the list,
 * resets the scroll listener and starts again at page 1, while adapter rows call onItemAction to
 * open or share an invoice's link.
 */
package in.aldabex.projectofficer.warrantyclaim;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.EndlessScrollListener;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.invoice.InvoiceListAdapter;
import in.aldabex.projectofficer.invoice.InvoiceListModel;
import in.aldabex.projectofficer.invoice.InvoiceModel;
import in.aldabex.projectofficer.widget.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Acts as its own refresh listener and as the adapter's item-action listener, so both the swipe
 * gesture and the row menus call back into this fragment.
 */
public class InvoiceListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, InvoiceListAdapter.OnItemActionListener {
    private static final String tag = "a";
    LinearLayoutManager layoutManager;
    private View rootView;
    private Context context;
    private DrawerLayout drawerLayout;
    private LoadingDialog progressHelper;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView noItemTextView;
    private EndlessScrollListener scrollListener;
    /**
     * Items requested per page; sent as the last path segment of the request URL.
     */
    private final String pageSize = "10";
    /**
     * Sent as the id segment of every request; nothing in this class changes it, so the first page
     * is always requested as .../-1/1/10.
     */
    String jobCardId="-1";
    /**
     * Both are filled from each parsed response; pages bounds onLoadMore, so while it is 0 no
     * further page is requested.
     */
    int pages, total;
    InvoiceListAdapter adapter;
    /**
     * Shared by the adapter and every task: tasks append to it and the adapter reads it, so it
     * must be cleared before any page-1 load.
     */
    ArrayList<InvoiceModel> invoices = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_warranty_claim, container, false);
        // Looked up in the host activity rather than this layout; the task anchors its snackbars
        // and the session-expired message on it.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        progressHelper = new LoadingDialog(getActivity());
        recyclerView = rootView.findViewById(R.id.warrantyClaimRecyclerView);
        noItemTextView = rootView.findViewById(R.id.noItemFoundTextView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeDownRefresh);
        // context is set in onAttach, which runs before onCreateView, so it is non-null here.
        layoutManager = new LinearLayoutManager(context);
        return rootView;

    }

    @Override
    public void onItemAction(int position, String menuAction) {
        // Read before the switch, so position must be a valid index into invoices for either
        // action.
        String view =invoices.get(position).getView();
        switch (menuAction){
            case "VIEW":
                // Treats empty text, the literal "null" in any case, and a null reference as no
                // file; a value of "NULL" gives the file-not-found toast instead of an intent.
                if (!"".equalsIgnoreCase(view)&&!"null".equalsIgnoreCase(view)&&view!=null){

                    try {
                        // Any failure starting the intent, such as no app able to handle the URI,
                        // is caught and reported as a toast.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(view));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.unable_to_open_requested_file), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context, context.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                }
                break;
            case "SHARE":
                if (!"".equalsIgnoreCase(view)&&!"null".equalsIgnoreCase(view)&&view!=null) {
                    // Shares the link itself as plain text through a chooser, not the file it
                    // points to.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, view);
                    try {
                        startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_text)));
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.bad_request_error), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context, context.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(layoutManager);
        // Page numbers come from the listener; a page is fetched only while it does not exceed
        // pages, so with pages 3, page 4 is never requested.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount) {
                // Load the next page while pages remain
                if (page <= pages) {
                    // Passing loadMore true makes the result append through notifyDataSetChanged
                    // instead of building a new adapter.
                    new InvoiceListTask(jobCardId, String.valueOf(page), pageSize, true).execute();
                }
            }
        };
        if (AppUtils.isNetworkAvailable()) {
            // Cleared so a recreated view does not show stale rows beside page 1.
            invoices.clear();
            new InvoiceListTask(jobCardId, "1", pageSize, false).execute();
        } else {
            AppUtils.showToast(context, context.getString(R.string.internet_check));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onRefresh() {
        // Turns the spinner off at once; the loading dialog shows progress instead.
        swipeRefreshLayout.setRefreshing(false);
        invoices.clear();
        if (adapter != null) {
            // Notifies so the emptied list is drawn before the new page arrives.
            adapter.notifyDataSetChanged();
        }
        // Resets the listener's page count so scrolling after a refresh asks for page 2 again.
        scrollListener.reset();
        if (AppUtils.isNetworkAvailable()) {
            new InvoiceListTask(jobCardId, "1", pageSize, false).execute();
        } else {
            AppUtils.showToast(context, context.getResources().getString(R.string.internet_check));
        }
    }

    /**
     * Runs one GET for one page off the main thread and returns an ApiResponseModel holding status
     * code and raw body; onPostExecute then parses it on the main thread and updates the shared
     * list and views.
     */
    private final class InvoiceListTask extends AsyncTask {
        private Boolean loadMore;
        private String projectId;
        private String page;
        private String perPage;

        public InvoiceListTask(String projectId, String page, String perPage, Boolean loadMore) {
            this.projectId = projectId;
            this.page = page;
            this.perPage = perPage;
            this.loadMore = loadMore;
        }


        @Override
        protected void onPreExecute() {
            // Shown for every page, load-more pages included, and dismissed in onPostExecute.
            progressHelper.show();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Empty page or size fall back to defaults, so page "" and size "" give .../-1/1/10.
            if ("".equals(page)) {
                page = "1";
            }
            if ("".equals(perPage)) {
                perPage = "10";
            }
            String url = "https://api.service.example/rest/V1/jobcard/service-feedback-invoice-list/" + projectId + "/" + page + "/" + perPage;
            String token = AppUtils.getAuthToken("customertoken");
            HttpURLConnection connection = null;
            ApiResponseModel responseModel = new ApiResponseModel();
            try {
                connection = AppUtils.openHttpConnection("GET", url, token, "application/json; charset=UTF-8", null);
                responseModel.statusCode = connection.getResponseCode();
                // Error bodies are read as well, so a server's error message can reach the parsing
                // in onPostExecute.
                InputStream inputStream = connection.getResponseCode() == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
                responseModel.message = AppUtils.readStreamToString(inputStream);
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                // Other I/O failures become 400 with the exception text as body; that text is then
                // parsed like a body, so unless it is JSON it ends in the bad-request toast.
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = String.valueOf(e.getMessage());
            } finally {
                // Disconnected in every case, including after an exception.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return responseModel;
        }

        @Override
        protected void onPostExecute(Object result) {
            ApiResponseModel responseModel = (ApiResponseModel) result;
            super.onPostExecute(responseModel);
            progressHelper.dismiss();
            // The task can finish after onDetach cleared context; the dialog is still dismissed,
            // but nothing else is shown.
            if (context == null) {
                return;
            }
            if (responseModel != null) {
                try {
                    // Parsing is skipped for 504 and 401, whose branches do not use the body.
                    Object obj = responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? null : new JSONTokener(responseModel.message).nextValue();
                    if(responseModel.statusCode==HttpURLConnection.HTTP_GATEWAY_TIMEOUT){
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    }else if(responseModel.statusCode==HttpURLConnection.HTTP_UNAUTHORIZED){
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    }else if (obj instanceof JSONObject) {
                        // A top-level object is treated as an error and its "message" field is
                        // shown as both snackbar and toast; a missing field throws JSONException
                        // and gives the bad-request toast.
                        JSONObject jsonObject = new JSONObject(responseModel.message);
                        String msg = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, msg, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    } else if (obj instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(responseModel.message);
                        // Only the first element is read; it holds status, message, pages, total
                        // and this page's list. An empty array throws JSONException here.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JsonHelper<InvoiceListModel> helper = new JsonHelper<>();
                        InvoiceListModel invoiceListModel = helper.fromJson(jsonObject.toString(), InvoiceListModel.class);
                        // Reset so that a response which fails to map leaves no stale page count
                        // for onLoadMore.
                        pages = 0;
                        if (invoiceListModel != null) {
                            ArrayList<InvoiceModel> newInvoiceList = invoiceListModel.getList();
                            int status = invoiceListModel.getStatus();
                            String message = invoiceListModel.getMessage();
                            pages = invoiceListModel.getPages();
                            total = invoiceListModel.getTotal();
                            // Items are appended only when status is 1 and the list is non-empty;
                            // anything else shows the empty view with the server's message.
                            if (status == 1 && newInvoiceList.size() > 0) {

                                invoices.addAll(newInvoiceList);
                                // Load-more pages reuse the adapter built for page 1, since it
                                // wraps the same invoices list.
                                if (loadMore) {
                                    // Notify the adapter that the data set changed
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // The first page builds the adapter on the shared list, and
                                    // only then is the scroll listener attached, so no load-more
                                    // fires before page 1 arrives.
                                    adapter = new InvoiceListAdapter(invoices, context, InvoiceListFragment.this);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noItemTextView.setVisibility(View.GONE);
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.addOnScrollListener(scrollListener);
                                }
                            } else {
                                noItemTextView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                AppUtils.showToast(context, message);
                            }
                        } else {
                            noItemTextView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }

            } else if (responseModel != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}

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
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WarrantyClaimFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, InvoiceListAdapter.OnItemActionListener {
    private Context context;
    private DrawerLayout drawerLayout;
    private View rootView;
    private LoadingDialog progressIndicator;
    private TextView noItemTextView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Total page count from the latest response, used to stop the scroll listener requesting pages
     * past the end.
     */
    int pages;
    int totalCount;

    LinearLayoutManager layoutManager;
    private final String pageSize = "10";
    /**
     * Sent as-is as the first path segment of the request URL.
     */
    String jobCardId = "-1";
    InvoiceListAdapter adapter;
    /**
     * Shared by every task and the adapter, so appends and clears made here are what the list
     * shows.
     */
    ArrayList<InvoiceModel> invoiceList = new ArrayList<>();
    private EndlessScrollListener scrollListener;
    @Override
    public View onCreateView(final LayoutInflater inflater,final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_warranty_claim, container, false);
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        progressIndicator = new LoadingDialog(getActivity());
        recyclerView = rootView.findViewById(R.id.warrantyClaimRecyclerView);
        noItemTextView = rootView.findViewById(R.id.noItemFoundTextView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeDownRefresh);
        // Uses the context stored in onAttach, which has already run by the time the view is
        // created.
        layoutManager = new LinearLayoutManager(context);
        return rootView;
    }

    @Override
    public void onItemAction(int position, String action) {
        // The position indexes invoiceList, the same list the adapter shows, so the row and the
        // file path match.
        final String filePath = invoiceList.get(position).getView();
        switch (action) {
            case "VIEW":
                // Empty text and the literal text "null" are treated the same as a missing path.
                // This guards both actions before any intent is built.
                if (!"".equalsIgnoreCase(filePath) &&
                        !"null".equalsIgnoreCase(filePath) &&
                        filePath != null) {
                    try {
                        final Intent fileIntent = new Intent(Intent.ACTION_VIEW);
                        fileIntent.setData(Uri.parse(filePath));
                        // Opening the path as a Uri fails with an exception when nothing can
                        // handle it, and the catch reports this with a toast.
                        startActivity(fileIntent);

                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.unable_to_open_requested_file), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                }
                break;
            case "SHARE":
                if (!"".equalsIgnoreCase(filePath) &&
                        !"null".equalsIgnoreCase(filePath) &&
                        filePath != null) {
                    // Shares the file path as plain text rather than attaching the file, with the
                    // app name as the subject.
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, filePath);
                    try {
                        startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_text)));
                    } catch (Exception e) {
                        Toast.makeText(context, context.getString(R.string.bad_request_error), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, context.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(final View view,final Bundle savedInstanceState) {
        // Progress is shown by the LoadingDialog, so the swipe spinner starts off.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(layoutManager);

        /*Pagination listener*/
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page,final int totalItemsCount) {
                // Only asks for pages up to the count in the last response. For example, with
                // pages = 3 a request for page 4 is skipped, and with pages = 0 no request is
                // made.
                if (page <= pages) {
                    // append = true makes onPostExecute notify the existing adapter instead of
                    // replacing it.
                    new InvoiceListTask(jobCardId, String.valueOf(page), pageSize, true).execute();
                }
            }
        };

        if (AppUtils.isNetworkAvailable()) {
            // Cleared so that the first page, once attached to a new adapter, starts from an empty
            // list.
            invoiceList.clear();
            new InvoiceListTask(jobCardId, "1", pageSize, false).execute();
        } else {
            AppUtils.showToast(context, context.getString(R.string.internet_check));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a task finishing after detach sees null and skips all UI work.
        context = null;
    }


    @Override
    public void onRefresh() {

        // The swipe spinner is stopped at once because the task shows its own loading dialog.
        swipeRefreshLayout.setRefreshing(false);
        // Empties the list and notifies the adapter before reloading, so stale rows vanish even if
        // the request fails.
        invoiceList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The scroll listener is reset before page 1 is requested again, because the list it
        // tracks has just been emptied.
        scrollListener.reset();

        if (AppUtils.isNetworkAvailable()) {
            // append = false, so the result builds a new adapter and attaches the scroll listener
            // again.
            new InvoiceListTask(jobCardId, "1", pageSize, false).execute();
        } else {
            AppUtils.showToast(context, context.getResources().getString(R.string.internet_check));
        }
    }

    /**
     * Fetches one page of invoices. The background step returns either the server's status and
     * body, or 504 with a timeout message, or 400 with the IOException text. The main-thread step
     * then decides how to show that result.
     */
    private final class InvoiceListTask extends AsyncTask<Object, Object, ApiResponseModel> {
        private String jobCardId;
        private String page;
        private String pageSize;
        private Boolean append;

        public InvoiceListTask(final String jobCardId,final String page,final String pageSize,final Boolean append) {
            this.jobCardId = jobCardId;
            this.page = page;
            this.pageSize = pageSize;
            this.append = append;
        }

        @Override
        protected ApiResponseModel doInBackground(final Object[] params) {

            HttpURLConnection conn = null;

            ApiResponseModel requestObj = new ApiResponseModel();

            try {
                // Empty page and size values fall back to page 1 and 10 items.
                if ("".equals(page)) {
                    page = "1";
                }
                if ("".equals(pageSize)) {
                    pageSize = "10";
                }
                // For example, job card "-1", page "2" and size "10" give the suffix "/-1/2/10".
                final String urlSuffix = "/" + jobCardId + "/" + page + "/" + pageSize;
                final String fetchInvoiceUrl = "https://api.example/rest/V1/jobcard/tax-invoice-list" + urlSuffix;
                final String authToken = AppUtils.getAuthToken("customertoken");

                conn = AppUtils.openHttpConnection("GET", fetchInvoiceUrl, authToken, "application/json; charset=UTF-8", null);
                requestObj.statusCode = conn.getResponseCode();
                // A 200 response reads the body stream and any other status reads the error
                // stream, so error JSON from the server still reaches onPostExecute.
                requestObj.message = AppUtils.readStreamToString(conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream());
            } catch (final SocketTimeoutException | ConnectTimeoutException cte) {
                cte.printStackTrace();
                requestObj.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                // The context may already be null if the fragment detached while the request ran,
                // so the message falls back to empty.
                requestObj.message = context != null ? context.getResources().getString(R.string.connection_timeout) : "";
            } catch (final IOException io) {
                io.printStackTrace();
                requestObj.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                // String.valueOf turns a null exception message into the text "null" instead of
                // throwing.
                requestObj.message = String.valueOf(io.getMessage());
            } finally {
                if (conn != null) {
                    // Runs on success and failure alike, so the connection is always released once
                    // it has been opened.
                    conn.disconnect();
                }
            }

            return requestObj;
        }

        @Override
        protected void onPreExecute() {
            progressIndicator.show();
        }

        @Override
        protected void onPostExecute(final ApiResponseModel requestObj) {
            super.onPostExecute(requestObj);
            // Dismissed before the detach check, so the dialog never stays on screen after a late
            // result.
            progressIndicator.dismiss();
            if (context == null) {
                return;
            }
            if (requestObj != null) {


                try {
                    // 504 and 401 are not parsed, because their messages are not expected to be
                    // JSON (504 carries plain timeout text). For every other status,
                    // JSONTokener.nextValue reports whether the body is an object, an array or
                    // something else.
                    Object object = (requestObj.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || requestObj.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? null : new JSONTokener(requestObj.message).nextValue();
                    if (requestObj.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (requestObj.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    } else if (object instanceof JSONObject) {
                        final JSONObject messageObject = new JSONObject(requestObj.message);
                        final String errorMessage = messageObject.getString("message");
                        final Snackbar snackbar = Snackbar.make(drawerLayout, errorMessage, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    } else if (object instanceof JSONArray) {
                        final JSONArray jsonArray = new JSONArray(requestObj.message);
                        // Only the first array element is read, and it holds the page data,
                        // status, message and page counts.
                        final JSONObject dataObject = jsonArray.getJSONObject(0);
                        JsonHelper<InvoiceListModel> jh = new JsonHelper<>();
                        InvoiceListModel invoiceListModel = jh.fromJson(dataObject.toString(), InvoiceListModel.class);
                        // Reset first, so a body that maps to null leaves pages at 0 and later
                        // scroll loads are skipped.
                        pages = 0;
                        if (invoiceListModel != null) {
                            ArrayList<InvoiceModel> list = invoiceListModel.getList();
                            int status = invoiceListModel.getStatus();
                            String message = invoiceListModel.getMessage();
                            pages = invoiceListModel.getPages();
                            totalCount = invoiceListModel.getTotal();
                            // Items are added only when status is 1 and the page is non-empty. Any
                            // other case hides the list and shows the server's message.
                            if (status == 1 && list.size() > 0) {
                                invoiceList.addAll(list);
                                if (append) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // The first page builds the adapter over the shared
                                    // invoiceList, so later addAll calls need only a notify.
                                    adapter = new InvoiceListAdapter(invoiceList, context, WarrantyClaimFragment.this);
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
                        // Any body that is neither a JSON object nor an array, such as a bare
                        // string or number, ends up here.
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                    // A handled result returns here, so only a JSONException reaches the generic
                    // error toast below.
                    return;

                } catch (JSONException exception) {
                    exception.printStackTrace();
                }


            } else if (requestObj != null) {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();

        }
    }
}

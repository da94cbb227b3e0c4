/*
 * Shows a paged list of service invoices fetched from a REST endpoint, with pull-to-refresh and
 * further pages loaded as the user scrolls. onViewCreated and onRefresh start a LoadInvoicesTask
 * for page 1, and the endless scroll listener starts one for each later page up to totalPages;
 * each task does a GET on a background thread and handles the JSON reply on the main thread. The
 * invoices list is shared with the adapter: tasks append to it, a first-page result builds the
 * adapter and attaches the scroll listener, and later pages only notify it. Row taps return
 * through onItemAction, which opens or shares the invoice's view link.
 */
package in.aldabex.projectofficer.invoice;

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

public class InvoiceListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, InvoiceListAdapter.OnItemActionListener {

  /**
   * Size for later pages and the fallback for an empty size; first-page loads pass the literal
   * "10" instead.
   */
  private final String defaultPageSize = "10";
  /**
   * Taken from each parsed array reply and compared against page numbers to stop further loads; it
   * is set to 0 before parsing, so a reply with no usable model blocks more pages until a later
   * reply sets it again.
   */
  int totalPages;
  int totalCount;
  /**
   * The same list object the adapter displays, so clearing or appending here changes the rows
   * after a notify.
   */
  ArrayList<InvoiceModel> invoices = new ArrayList<>();
  InvoiceListAdapter adapter;
  /**
   * Sent as the filter segment of every request URL.
   */
  String filterId = "-1";
  LinearLayoutManager layoutManager;
  private SwipeRefreshLayout swipeRefreshLayout;
  private RecyclerView recyclerView;
  private EndlessScrollListener scrollListener;
  private TextView noItemTextView;
  private View rootView;
  /**
   * Set in onAttach and cleared in onDetach; the task checks it for null so that it skips UI work
   * once the fragment has detached.
   */
  private Context context;
  private LoadingDialog loadingDialog;
  private DrawerLayout drawerLayout;

  public InvoiceListFragment() {

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_warranty_claim, container, false);
    // Found in the host activity, not in this fragment's layout; snackbars are anchored to it.
    drawerLayout = getActivity().findViewById(R.id.drawerLayout);
    loadingDialog = new LoadingDialog(getActivity());
    recyclerView = rootView.findViewById(R.id.warrantyClaimRecyclerView);
    noItemTextView = rootView.findViewById(R.id.noItemFoundTextView);
    swipeRefreshLayout = rootView.findViewById(R.id.swipeDownRefresh);
    // Attached in onViewCreated, which also passes it to the scroll listener; context is already
    // set because onAttach runs before onCreateView.
    layoutManager = new LinearLayoutManager(context);

    return rootView;
  }

  @Override
  public void onItemAction(int position, String action) {
    // Read before the switch, so position must be a valid index into the current list.
    String view = invoices.get(position).getView();
    switch (action) {
      case "VIEW":
        // An empty value, the word null in any case, or null all count as no file; SHARE uses the
        // same test.
        if (!"".equalsIgnoreCase(view)
            && !"null".equalsIgnoreCase(view)
            && view != null) {
          // Opening throws when no installed app handles the link; the catch turns any such
          // failure into a toast instead of a crash.
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(view));
            startActivity(intent);
          } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.unable_to_open_requested_file), Toast.LENGTH_SHORT).show();
          }
        } else {
          Toast.makeText(context, context.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
        }
        break;
      case "SHARE":
        if (!"".equalsIgnoreCase(view)
            && !"null".equalsIgnoreCase(view)
            && view != null) {
          // The link goes out as plain text with the app name as subject, and the chooser lets the
          // user pick the target app.
          Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
          sharingIntent.setType("text/plain");
          sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
          sharingIntent.putExtra(Intent.EXTRA_TEXT, view);
          try {
            startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share_text)));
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
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Progress is shown by the task's loading dialog, so the swipe spinner is kept off.
    swipeRefreshLayout.setRefreshing(false);
    swipeRefreshLayout.setOnRefreshListener(this);
    recyclerView.setLayoutManager(layoutManager);
    // Made before any load but added to the RecyclerView only after a first page arrives, so
    // scrolling cannot request pages before then.
    scrollListener = new EndlessScrollListener(layoutManager) {

      @Override
      public void onLoadMore(int page, int totalItemsCount) {
        // With totalPages 3, pages 2 and 3 are fetched and a request for page 4 is dropped; these
        // loads append rather than replace.
        if (page <= totalPages) {
          new LoadInvoicesTask(filterId, String.valueOf(page), defaultPageSize, true).execute();
        }
      }
    };
    if (AppUtils.isNetworkAvailable()) {
      // Emptied so that rows left in the retained list from an earlier load do not sit in front of
      // the new page 1.
      invoices.clear();
      new LoadInvoicesTask(filterId, "1", "10", false).execute();
    } else {
      AppUtils.showToast(context, context.getString(R.string.internet_check));
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    context = null;
  }

  @Override
  public void onRefresh() {
    // The list is emptied and the adapter notified before page 1 is requested again, and the
    // scroll listener is reset so its page count restarts with the new data; the notify is skipped
    // when no page has built an adapter yet.
    swipeRefreshLayout.setRefreshing(false);
    invoices.clear();
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
    scrollListener.reset();
    if (AppUtils.isNetworkAvailable()) {
      new LoadInvoicesTask(filterId, "1", "10", false).execute();
    } else {
      AppUtils.showToast(context, context.getResources().getString(R.string.internet_check));
    }
  }

  /**
   * Fetches one page: builds the URL from filter, page and size, reads the body off the main
   * thread, then parses it and updates the list on the main thread. appendResults chooses between
   * notifying the existing adapter and building a new one. The raw AsyncTask type is why the
   * parameters and result are passed as Object.
   */
  private final class LoadInvoicesTask extends AsyncTask {
    private Boolean appendResults;
    /**
     * These shadow the fragment's fields of the same names; the constructor copies the values in.
     */
    private String filterId, pageNumber, pageSize;

    public LoadInvoicesTask(String filterId, String pageNumber, String pageSize, Boolean append) {
      this.filterId = filterId;
      this.pageNumber = pageNumber;
      this.pageSize = pageSize;
      this.appendResults = append;
    }

    @Override
    protected void onPreExecute() {
      loadingDialog.show();
    }

    @Override
    protected ApiResponseModel doInBackground(Object[] params) {
      // Empty page number and size fall back to 1 and the default size so those path segments are
      // not empty; for example filter -1, page 2 and size 10 end the path in /-1/2/10.
      if ("".equals(pageNumber)) {
        pageNumber = "1";
      }
      if ("".equals(pageSize)) {
        pageSize = defaultPageSize;
      }
      String url = "https://api.example/rest/V1/jobcard/service-invoice-list/" + filterId + "/" + pageNumber + "/" + pageSize;
      // The token stored under the customertoken key authorizes the request; the same key goes to
      // the session-expired handler on a 401.
      String token = AppUtils.getAuthToken("customertoken");
      ApiResponseModel returnResponse = new ApiResponseModel();
      HttpURLConnection connection = null;
      try {
        connection = AppUtils.openHttpConnection("GET", url, token, "application/json; charset=UTF-8", null);
        // The status code is kept for error replies too, since onPostExecute branches on it.
        returnResponse.statusCode = connection.getResponseCode();
        InputStream inputStream;
        // Non-200 replies are read from the error stream so the server's error body still reaches
        // onPostExecute.
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
          inputStream = connection.getInputStream();
        } else {
          inputStream = connection.getErrorStream();
        }
        returnResponse.message = AppUtils.readStreamToString(inputStream);
      } catch (SocketTimeoutException | ConnectTimeoutException e) {
        e.printStackTrace();
        // A timeout becomes status 504 with a readable message, which onPostExecute shows as a
        // timeout toast.
        returnResponse.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
        returnResponse.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
      } catch (IOException ioException) {
        ioException.printStackTrace();
        // Any other I/O failure becomes status 400 with the exception message as the body text.
        returnResponse.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
        returnResponse.message = String.valueOf(ioException.getMessage());
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
      return returnResponse;
    }

    @Override
    protected void onPostExecute(Object result) {
      ApiResponseModel response = (ApiResponseModel) result;
      super.onPostExecute(response);
      loadingDialog.dismiss();
      // The fragment may have detached while the request ran; the dialog is still dismissed first,
      // but nothing else touches the UI.
      if (context == null) {
        return;
      }
      if (response != null) {
        try {
          // A 401 body is not parsed, since that case only shows the session snackbar; any other
          // body is tokenized to learn whether it is an object, an array or neither, and malformed
          // text throws into the catch below.
          Object json = response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(response.message).nextValue();
          if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
            Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
          } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
          } else if (json instanceof JSONObject) {
            JSONObject jObject = new JSONObject(response.message);
            String message = jObject.getString("message");
            Snackbar snackbar = Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT);
            snackbar.show();
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
          } else if (json instanceof JSONArray) {
            JSONArray jsonArray = new JSONArray(response.message);
            // Only the first array element is read; it holds the status, message, page count,
            // total and invoice list.
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            JsonHelper<InvoiceListModel> jsonHelper = new JsonHelper<>();
            InvoiceListModel model = jsonHelper.fromJson(jsonObject.toString(), InvoiceListModel.class);
            totalPages = 0;
            if (model != null) {
              ArrayList<InvoiceModel> modelArrayList = model.getList();
              int status = model.getStatus();
              String message = model.getMessage();
              totalPages = model.getPages();
              totalCount = model.getTotal();
              // Rows are added only for status 1 with a non-empty list. A first page rebuilds the
              // adapter around the same list and attaches the scroll listener; a later page reuses
              // the existing adapter.
              if (status == 1 && modelArrayList.size() > 0) {
                invoices.addAll(modelArrayList);
                if (appendResults) {
                  // Refresh the existing list with the appended page.
                  adapter.notifyDataSetChanged();
                } else {
                  adapter = new InvoiceListAdapter(invoices, context, InvoiceListFragment.this);
                  recyclerView.setVisibility(View.VISIBLE);
                  noItemTextView.setVisibility(View.GONE);
                  recyclerView.setAdapter(adapter);
                  recyclerView.addOnScrollListener(scrollListener);
                }
              } else {
                // This branch runs for any page, so an empty later page also hides the rows
                // already loaded.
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
      } else {
        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        if (response != null) {
          throw new RuntimeException(getResources().getString(R.string.throw_exception));
        }
      }
    }
  }
}

/*
 * Shows the signed-in user's notifications as a paged list loaded from a REST service, with
 * swipe-to-refresh and endless scrolling, and lets the user mark items read or clear them.
 * onViewCreated and onRefresh start a NotificationListTask for page 1. When it succeeds it fills
 * the shared notifications list, builds the adapter and attaches the scroll listener, which asks
 * for later pages while they are within pages. Adapter callbacks start a NotificationActionTask,
 * which posts one id and then redraws or removes that row. Both tasks share loadingDialog and turn
 * timeouts into 504 and other I/O failures into 400. After onDetach clears context, their results
 * are dropped.
 */
package in.aldabex.projectofficer.notification;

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

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.EndlessScrollListener;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.widget.LoadingDialog;
import in.aldabex.projectofficer.homeScreen.HomeActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NotificationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,NotificationAdapter.ItemActionListener {

    private static final String TAG  = "d";
    /**
     * Backing list for the adapter; both tasks and the click handlers read and change it by
     * position, so every change here needs a matching adapter notify call.
     */
    ArrayList<NotificationModel> notifications;
    NotificationAdapter adapter;
    private View rootView;
    private RecyclerView recyclerView;
    private TextView noItemTextView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DrawerLayout drawerLayout;
    private Context context;
    private LoadingDialog loadingDialog;
    private EndlessScrollListener endlessScrollListener;
    /**
     * Sent as a path segment, so it is kept as a string.
     */
    private final String pageSize = "10";
    String lastId = "-1";
    /**
     * pages is replaced from each list response and limits how far onLoadMore may request.
     */
    int pages, total;

    LinearLayoutManager layoutManager;
    /**
     * The list is created with the fragment rather than the view, so the same list outlives view
     * recreation and is cleared before each first-page load.
     */
    public NotificationFragment() {
        notifications = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);

        // Looked up on the hosting activity, which must contain this id; it anchors the snackbars
        // shown by both tasks.
        drawerLayout                    = getActivity().findViewById(R.id.drawerLayout);
        loadingDialog                   = new LoadingDialog(getActivity());
        recyclerView                    = rootView.findViewById(R.id.notificationRecyclerView);
        noItemTextView                  = rootView.findViewById(R.id.noItemFoundTextView);
        swipeRefreshLayout              = rootView.findViewById(R.id.swipeDownRefresh);
        // context is already set here because onAttach runs before onCreateView.
        layoutManager                   = new LinearLayoutManager(context);
        return rootView;
    }

    @Override
    public void onActionSelected(int position, String action) {
        // Any action other than "READ", ignoring case, sends the request to the clear endpoint;
        // the id is turned into a String by concatenation.
        new NotificationActionTask(notifications.get(position).getId() +"", action, position).execute();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context            = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The swipe spinner is turned off at once, since loading progress is shown by
        // loadingDialog instead.
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Fades the activity's static notificationCount view to fully transparent over two seconds
        // whenever this screen's view is created.
        HomeActivity.notificationCount.animate()
                .alpha(0f)
                .setDuration(2000)
                .setListener(null);  // callback optional

        recyclerView.setLayoutManager(layoutManager);
        endlessScrollListener       = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Triggered only when new data needs to be appended to the list
                // Add whatever code is needed to append new items to the bottom of the list
                if (page <= pages) {
                    new NotificationListTask(lastId, String.valueOf(page), pageSize, true).execute();
                }
            }
        };
        if(AppUtils.isNetworkAvailable()) {
            // Cleared first so a recreated view does not show rows kept from an earlier load
            // twice.
            notifications.clear();
            new NotificationListTask(lastId, "1", pageSize, false).execute();
        } else {
            AppUtils.showToast(context, context.getString(R.string.internet_check));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both tasks check this in onPostExecute and return early, so a result arriving after
        // detach touches no UI.
        context     = null;
    }

    @Override
    public void onItemClicked(int position) {
// Determine Item clicked based on the position of RecyclerView Item
        String type     = notifications.get(position).getData().getType();
        String typeId   = notifications.get(position).getData().getType_id();
        String isRead   = notifications.get(position).getIs_read();
        String nId      = notifications.get(position).getId();
        String title    = notifications.get(position).getTitle();

        // Only an exact "0", ignoring case, counts as unread; a null value fails the check and
        // sends no request. The flag is set locally before the request so the redraw after success
        // shows the row as read.
        if ("0".equalsIgnoreCase(isRead)){
            notifications.get(position).setIs_read("1");
            new NotificationActionTask(notifications.get(position).getId()+"", "READ", position).execute();
        }

        // Navigation starts at once and does not wait for the read request.
        NotificationNavigator.openTarget(context, type, nId, typeId, title);
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        // The old rows are dropped and the adapter told before the fetch, so the list empties
        // while the request is pending.
        notifications.clear();
        if(adapter != null) adapter.notifyDataSetChanged();
        // Resets the listener's own paging state so scrolling after the refresh starts again from
        // page 2.
        endlessScrollListener.reset();
        if(AppUtils.isNetworkAvailable()) {
            // loadMore = false, so a successful result builds a fresh adapter rather than
            // appending.
            new NotificationListTask(lastId, "1", pageSize, false).execute();
        } else {
            AppUtils.showToast(context, context.getResources().getString(R.string.internet_check));
        }
    }


    /**
     * Fetches one page of notifications; the execute() params are unused and all inputs come from
     * the constructor.
     */
    private final class NotificationListTask extends AsyncTask {

        private String lastId;
        private String page;
        private String pageSize;
        private Boolean loadMore;

        public NotificationListTask(String lastId, String page, String pageSize, Boolean loadMore) {
            this.lastId             = lastId;
            this.page               = page;
            this.pageSize           = pageSize;
            this.loadMore           = loadMore;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }


        @Override
        protected Object doInBackground(Object[] params) {
            String getUrl                   = null;
            ApiResponseModel result         = null;
            HttpURLConnection connection    = null;
            try {
                result                      = new ApiResponseModel();

                // Only empty strings get defaults; a null value would be concatenated into the
                // path as the text "null".
                if ("".equals(lastId))      lastId      = "-1";
                if ("".equals(page))        page        = "1";
                if ("".equals(pageSize))    pageSize    = "10";

                // Path segments are lastId, page and pageSize in that order, for example "-1/2/10"
                // for the second page.
                getUrl          = "https://www.backend.example/rest/V1/notification/list/" +lastId+"/"+page+"/"+pageSize;
                String token    = AppUtils.getAuthToken("customertoken");

                connection      = AppUtils.openHttpConnection("GET", getUrl, token, "application/json; charset=UTF-8", null);
                result.statusCode = connection.getResponseCode();
                // Non-200 responses read the error stream, so an error body is still returned and
                // parsed in onPostExecute.
                result.message = AppUtils.readStreamToString((connection.getResponseCode() == HttpURLConnection.HTTP_OK) ? connection.getInputStream() : connection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                // Timeouts become 504 with a localized message taken from the application context,
                // since this runs off the main thread and does not use the fragment's context.
                result.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                result.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                result.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                // String.valueOf turns a null exception message into "null" instead of failing.
                result.message = String.valueOf(e.getMessage());
            } finally {
                // Runs on every path, including the caught failures.
                if(connection != null)  connection.disconnect();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object res) {
            ApiResponseModel result    = (ApiResponseModel) res;
            super.onPostExecute(result);
            // Dismissed before the context check so the dialog closes even if the fragment has
            // detached.
            loadingDialog.dismiss();
            if(context == null) return;
            if(result != null) {
                try {
                    // On 401 the body is not parsed and json is set to an empty string. Otherwise
                    // nextValue yields a JSONObject, JSONArray or plain value depending on the
                    // body's first token.
                    Object json = result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(result.message).nextValue();

                    // Except on a 401, status is checked only after the body is tokenized, so a
                    // body the tokenizer rejects skips these branches and ends in the generic
                    // bad-request toast instead of the timeout message.
                    if (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    } else if(result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED){
                        AppUtils.showSessionExpiredSnackbar(drawerLayout,"customertoken", context);
                        return;
                    }
                    // An object body is treated as a message-only reply. If "message" is missing,
                    // getString throws and the generic toast at the end is shown.
                    if (json instanceof JSONObject) {
                        JSONObject jsonObject   = new JSONObject(result.message);
                        String message          = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;
                    } else if (json instanceof JSONArray) {
                        JSONArray jArr              = new JSONArray(result.message);
                        // Only the first element of the array is read; an empty array throws
                        // JSONException and ends in the generic toast.
                        JSONObject jsonObject       = jArr.getJSONObject(0);
                        JsonHelper<NotificationListModel> js = new JsonHelper<>();
                        NotificationListModel list  = null;
                        // Reset before parsing so a null parse leaves pages at 0 and onLoadMore
                        // requests nothing more.
                        pages                       = 0;
                        list                        = js.fromJson(jsonObject.toString(), NotificationListModel.class);
                        if(list != null) {
                            ArrayList<NotificationModel> lst= list.getList();
                            int status                      = list.getStatus();
                            String message                  = list.getMessage();
                            pages                           = list.getPages();
                            total                           = list.getTotal();

                            // Rows are appended only when status is 1 and the page has items.
                            if(status == 1 && lst.size() > 0) {
                                notifications.addAll(lst);
                                if(loadMore) {
                                    // Relies on the adapter built by an earlier first-page load,
                                    // since this path never creates one.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // First page: a new adapter over the shared list is installed
                                    // and the scroll listener attached, which enables loading more
                                    // pages.
                                    adapter                    = new NotificationAdapter(context, notifications,NotificationFragment.this);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noItemTextView.setVisibility(View.GONE);
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.addOnScrollListener(endlessScrollListener);
                                }
                            } else {
                                // Also runs for a load-more page with status other than 1 or no
                                // items, which hides the rows already shown.
                                noItemTextView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                AppUtils.showToast(context, message);
                            }
                        } else {
                            noItemTextView.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            Toast.makeText(context,context.getResources().getString(R.string.bad_request_error),Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A body that is neither an object nor an array, such as a bare string or
                        // number, gets the generic error.
                        Toast.makeText(context,context.getResources().getString(R.string.bad_request_error),Toast.LENGTH_LONG).show();
                    }
                    // Returns on every handled path, so the toast below is reached only after a
                    // JSONException.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (result != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            }
            Toast.makeText(context,context.getResources().getString(R.string.bad_request_error),Toast.LENGTH_LONG).show();
        }

    }



    /**
     * Sends one mark-read or clear request for the notification at position and updates that row
     * when the server reports status 1.
     */
    private final class NotificationActionTask extends AsyncTask {

        private String notificationId;
        private String action;
        private int position;

        public NotificationActionTask(String notificationId, String action, int position) {
            this.notificationId     = notificationId;
            this.action             = action;
            this.position           = position;
        }

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        private ApiResponseModel sendActionRequest() {
            String getUrl                   = null;
            JSONObject postDataJson         = null;
            ApiResponseModel result         = null;
            HttpURLConnection connection    = null;
            try {
                result          = new ApiResponseModel();
                postDataJson    = new JSONObject();

                // "READ", ignoring case, selects mark-read; every other action value clears the
                // notification.
                if(action.equalsIgnoreCase("READ")){
                    getUrl          = "https://www.backend.example/rest/V1/notification/mark-read";
                } else {
                    getUrl          = "https://www.backend.example/rest/V1/notification/clear";
                }

                String token    = AppUtils.getAuthToken("customertoken");

                postDataJson.put("notification_id", notificationId);
                // The request body is made from postDataJson by AppUtils.toQueryString.
                connection      = AppUtils.openHttpConnection("POST", getUrl, token, "application/json; charset=UTF-8", AppUtils.toQueryString(postDataJson));
                result.statusCode = connection.getResponseCode();
                result.message = AppUtils.readStreamToString((connection.getResponseCode() == HttpURLConnection.HTTP_OK) ? connection.getInputStream() : connection.getErrorStream());
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                result.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                result.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                result.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                result.message = String.valueOf(e.getMessage());
            } finally {
                if(connection != null)  connection.disconnect();
            }
            return result;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendActionRequest();
        }

        @Override
        protected void onPostExecute(Object res) {
            ApiResponseModel result    = (ApiResponseModel) res;
            super.onPostExecute(result);
            loadingDialog.dismiss();
            if(context == null) return;
            if(result != null) {
                try {
                    Object json = result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(result.message).nextValue();

                    if (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    } else if(result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED){
                        AppUtils.showSessionExpiredSnackbar(drawerLayout,"customertoken", context);
                        return;
                    }
                    if (json instanceof JSONObject) {
                        JSONObject jsonObject   = new JSONObject(result.message);
                        String message          = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        return;
                    } else if (json instanceof JSONArray) {
                        JSONArray jArr              = new JSONArray(result.message);
                        JSONObject jsonObject       = jArr.getJSONObject(0);
                        // Missing fields fall back to status 0 and an empty message, so they take
                        // the failure branch and show an empty toast.
                        int status                  = jsonObject.optInt("status", 0);
                        String message              = jsonObject.optString("message", "");
                        if(status == 1) {
                            if (action.equalsIgnoreCase("READ")) {
                                // For READ only a redraw is needed, because onItemClicked set
                                // is_read to "1" before starting this task.
                                if(adapter != null) adapter.notifyDataSetChanged();
                            } else {
                                if(adapter != null) {
                                    // The position captured when the task was created is removed.
                                    // notifyItemRangeChanged then rebinds the shifted rows:
                                    // removing row 2 of 5 moves rows 3 and 4 up to 2 and 3.
                                    notifications.remove(position);
                                    adapter.notifyItemRemoved(position);
                                    adapter.notifyItemRangeChanged(position, adapter.notifications.size());
                                }
                            }
                        } else {
                            // A status other than 1 shows the server's message and leaves the row
                            // unchanged.
                            Toast.makeText(context,message,Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (result != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            }
            // Reached only when parsing the response throws JSONException.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }

    }

}

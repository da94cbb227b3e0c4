/*
 * Shows a paged, searchable list of trainings fetched from a REST endpoint and opens a detail
 * screen when a row is tapped. Page 1 is requested when the view is created, when a search is
 * submitted, and when an active search is cleared; the endless scroll listener asks for later
 * pages while the page number is within totalPages. Each TrainingFetchTask works on the shared
 * trainingList: onPreExecute empties it for page 1, doInBackground performs the GET, and
 * onPostExecute appends the parsed rows and updates totalPages. The adapter and layout manager are
 * attached only once the list first has rows; after that, later pages just notify the adapter.
 */
package in.aldabex.projectofficer.training;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.EndlessScrollListener;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.RecyclerTouchListener;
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

public class TrainingListFragment extends Fragment {

    private static final String TAG = "c";

    private TrainingListAdapter adapter;
    /**
     * Shared by the adapter, the fetch tasks and the click handler. The adapter is built on this
     * same list object, so appending to it and calling notifyDataSetChanged is enough to show new
     * rows.
     */
    ArrayList<TrainingModel> trainingList = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView noItemFoundView;
    LoadingDialog loadingView;
    /**
     * An empty value means no filter and is sent as the path segment "0". doInBackground reads
     * this field when it runs, so it must be set before a task starts.
     */
    String searchQuery = "";
    SearchView searchView;
    private Context context;

    private View rootView;
    DrawerLayout drawerLayout;
    /**
     * Starts at 1, so the scroll listener loads nothing past page 1 until a successful response
     * sets the real page count.
     */
    private int totalPages = 1;
    LinearLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts and resources in the fetch task. It is set to null again in onDetach().
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_training_list, container, false);
        // The host activity's drawer is the anchor for snackbars in onPostExecute, so that
        // activity layout must contain drawerLayout.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // Each task shows this dialog in onPreExecute and dismisses it in onPostExecute.
        loadingView = new LoadingDialog(getActivity());

        recyclerView = rootView.findViewById(R.id.trainingListRecyclerView);
        // A view made again (back from a detail) needs its adapter set again.
        adapter = null;
        noItemFoundView = rootView.findViewById(R.id.noItemFoundTextView);

        searchView = rootView.findViewById(R.id.searchView);
        searchView.setIconifiedByDefault(false); //to show the search icon always in the corner
        searchView.setQueryHint("Search");
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchQuery =query;
                searchView.clearFocus();
                if (AppUtils.isNetworkAvailable()) {
                    new TrainingFetchTask(1).execute();
                } else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_check));
                }
                // Returning false leaves the SearchView free to run its default submit behaviour
                // after the fetch has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone does not fetch; only a submit or the clear button does.
                return false;
            }
        });

        // search_close_btn is the SearchView's built-in clear button. Replacing its listener means
        // the text clearing has to be done here by hand.
        ImageView searchClose = searchView.findViewById(R.id.search_close_btn);
        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setQuery("", false);
                searchView.clearFocus();
                // If no search was active, the list is already unfiltered, so no reload is needed.
                if(searchQuery.isEmpty()) return;
                searchQuery = "";
                if (AppUtils.isNetworkAvailable()) {
                    new TrainingFetchTask(1).execute("0");
                } else {
                    AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_check));
                }
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Runs each time the view is created, so returning from the detail screen reloads page 1
        // into the cleared list.
        if (AppUtils.isNetworkAvailable()) {
            new TrainingFetchTask(1).execute();
        } else {
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_check));
        }

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle args = new Bundle();
                // position indexes trainingList directly. This matches the adapter's row order
                // because the adapter shows this same list.
                args.putString("id", trainingList.get(position).getId());
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, TrainingDetailFragment.newInstance(args))
                        .addToBackStack(TrainingDetailFragment.class.getName())
                        .commit();
            }
        }));

        // Created here but attached to recyclerView only when the adapter is first created in
        // onPostExecute.
        layoutManager = new LinearLayoutManager(getActivity());
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(final int page, int totalItemsCount) {
                // Load the next page only while pages remain
                if (page <= totalPages) {
                    if (AppUtils.isNetworkAvailable()) {
                        new TrainingFetchTask(page).execute();
                    } else {
                        AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_check));
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context=null;
    }

    final class TrainingFetchTask extends AsyncTask {

        /**
         * One-based page number sent in the URL. A value of 1 also resets the list before
         * fetching.
         */
        int page;

        TrainingFetchTask(int page) {
            this.page = page;
        }

        @Override
        protected void onPreExecute() {
            if (trainingList == null) {
                trainingList = new ArrayList<>();
            }
            // Page 1 starts a fresh load, so earlier rows (for example from a previous query) are
            // removed and the adapter is told at once, instead of mixing with the new results.
            if (page == 1) {
                trainingList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            loadingView.show();
        }

        /**
         * Runs off the main thread. It builds the URL from the query (or "0"), the page and a
         * fixed page size of 10; for example, query "oil filter" on page 2 gives the path segments
         * oil%20filter/2/10. It returns an ApiResponseModel holding a status code and either the
         * response body or an error text.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            /////for training/////////
            String url = "https://www.app.example/rest/V1/m-training/" + (searchQuery.isEmpty() ? "0" : Uri.encode(searchQuery)) + "/" + page + "/" + 10;
            HttpURLConnection urlConnection = null;
            String token_key = "customertoken";
            // The same "customertoken" key is passed to the session-expired snackbar on a 401
            // response.
            String token = AppUtils.getAuthToken(token_key);
            ApiResponseModel result = new ApiResponseModel();
            try {
                try {
                    urlConnection = AppUtils.openHttpConnection("GET", url, token, "application/json; charset=UTF-8", null);

                    result.statusCode = urlConnection.getResponseCode();
                    InputStream in;
                    // For a non-200 status the error stream is read, so the server's error body
                    // still reaches onPostExecute as the message.
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        in = urlConnection.getInputStream();
                    } else {
                        in = urlConnection.getErrorStream();
                    }
                    result.message = AppUtils.readStreamToString(in);
                } catch (SocketTimeoutException | ConnectTimeoutException e) {
                    e.printStackTrace();
                    // Timeouts are mapped to 504, which onPostExecute recognises and reports with
                    // the timeout toast. This catch comes before IOException because both
                    // exception types are subclasses of it.
                    result.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                    result.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Any other I/O failure becomes 400 with the exception text. String.valueOf
                    // turns a null message into "null", which JSONTokener reads as
                    // JSONObject.NULL, so it ends in the generic bad-request toast.
                    result.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                    result.message = String.valueOf(e.getMessage());
                }
            } finally {
                // Disconnects whether the request succeeded or failed. The connection is still
                // null only if opening it threw.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object res) {
            ApiResponseModel result = (ApiResponseModel) res;
            super.onPostExecute(result);
            // Dismissed before the context check so the dialog never stays up after the fragment
            // detaches.
            loadingView.dismiss();
            if (context == null) {
                return;
            }

            if (result != null) {
                Object json = null;
                try {
                    // Timeout and 401 are handled before parsing because their message is not the
                    // server's JSON.
                    if (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                        return;
                    } else if (result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }
                    // nextValue looks only at the first JSON value, so the branch depends on
                    // whether the body starts as an object (a server message) or an array (the
                    // data).
                    json = new JSONTokener(result.message).nextValue();
                    if (json instanceof JSONObject) {//the response is object not array
                        JSONObject jsonObject = new JSONObject(result.message);
                        // If "message" is absent, getString throws JSONException, which falls
                        // through to the generic toast at the end.
                        String str_response = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, str_response, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, str_response, Toast.LENGTH_LONG).show();
                        return;
                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(result.message);
                        // Only the first array element is read; it holds status, message, pages
                        // and the rows.
                        JSONObject jsonobject = jsonArray.getJSONObject(0);

                        JsonHelper<TrainingListModel> jsonHelper = new JsonHelper<>();
                        TrainingListModel masterModel = jsonHelper.fromJson(jsonobject.toString(), TrainingListModel.class);
                        String message = masterModel.getMessage();
                        // Status 1 appends this page's rows and updates the page count. Any other
                        // status leaves the list unchanged and shows the server message.
                        if (masterModel.getStatus() == 1) {
                            trainingList.addAll(masterModel.getData());
                            totalPages = masterModel.getPages();
                        } else {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                        // Visibility depends on the whole accumulated list, so an empty later page
                        // keeps the earlier rows on screen.
                        if (trainingList != null && !trainingList.isEmpty()) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noItemFoundView.setVisibility(View.GONE);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noItemFoundView.setVisibility(View.VISIBLE);
                            // Returns before adapter creation, so the adapter stays null for as
                            // long as the list is empty.
                            return;
                        }

                        // On the first non-empty result, the layout manager, caches and adapter
                        // are attached. Later results only notify the existing adapter.
                        if (adapter == null) {
                            adapter = new TrainingListAdapter(trainingList, context);
                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setItemViewCacheSize(20);
                            recyclerView.setDrawingCacheEnabled(true);
                            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (result != null) {
                //Throw bad request error
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
            // Reached after a JSONException, and shows the generic bad-request toast.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }
    }
}

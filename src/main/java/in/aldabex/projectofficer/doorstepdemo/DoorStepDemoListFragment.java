package in.aldabex.projectofficer.doorstepdemo;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Lists doorstep demo requests for one status and loads pages of 10 as the list scrolls. Pull to
 * refresh clears the list and reloads from page 1.
 */
public class DoorStepDemoListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, DemoRequestAdapter.OnDemoActionListener {
    private View rootView;
    DrawerLayout drawerLayout;
    private Context context;
    LoadingDialog progressDialog;
    private DoorStepDemoRequestListModel requestListModel;
    TextView noItemTextView;
    DemoRequestAdapter adapter;
    int status, pages, total;
    private SwipeRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;
    private RecyclerView exchangeListView;
    private EndlessScrollListener scrollListener;
    private static String logTag = "b";
    private final int constantOne = 100, constantTwo = 200;
    private final String pageSize = "10";
    private ArrayList<DemoRequestModel> demoList = new ArrayList<DemoRequestModel>();
    String selectedStatus="-1";//this is fragment params

    public DoorStepDemoListFragment() {
        // Required empty public constructor
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.exchange_request_layout, container, false);
        /**
         * Read the selected status from the fragment arguments, "-1" when none is given
         */
        Bundle bundle = this.getArguments();
        // selectedStatus becomes the status segment of the request path.
        selectedStatus = (bundle != null ? bundle.getString("selectedStatus","-1") : "-1");

        return rootView;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * <h1>onViewCreated method</h1>
     * <p>This is callback method of Fragment
     * It's called just after the view is created, Here we are getting all view by their id and binding to view elements</p>
     *
     * @param view               in this variable it receives the view object which is returned from the view creation
     * @param savedInstanceState this variable stores state of fragment.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressDialog = new LoadingDialog(getActivity());
        //The navigation drawer of the activity is used as the parent view of the SnackBar
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        //noItemTextView will be shown/hide when server return empty list response
        noItemTextView = rootView.findViewById(R.id.noItemFoundTextView);
        //initialize exchangeListView object by RecyclerView
        exchangeListView = rootView.findViewById(R.id.exchangeListRecyclerView);
        //SwipeRefreshLayout is necessary for pull to refresh
        //Here we have only xml code of refresh which is in exchange_request_layout.xml as mSwipeRefreshLayout
        refreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        //Set OnRefreshListener to refreshLayout
        refreshLayout.setOnRefreshListener(this);

        // Create Layout Manager
        layoutManager = new LinearLayoutManager(getActivity());
        //Set the RecyclerView layout manager to the one we created
        exchangeListView.setLayoutManager(layoutManager);

        // Loads further pages as the list scrolls. A page is requested only while it does not
        // exceed pages, the count from the last array response.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // For example, with pages = 3, pages 2 and 3 are requested and page 4 is not.
                if(page <= pages) {
                    new DemoListFetchTask(selectedStatus,String.valueOf(page), pageSize, true).execute();
                }
            }
        };
        //Check for connectivity before making the request
        if (AppUtils.isNetworkAvailable()) {
            demoList.clear(); // a view made again (back from another screen) loads page 1 afresh
            new DemoListFetchTask(selectedStatus,"1", pageSize, false).execute();
        } else {
            AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
        }
    }

    /**
     * Opens the detail screen of the clicked demo request.
     *
     * @param position keeps data of the position on which user performed click operation
     */
    @Override
    public final void onItemClick(int position) {
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, DoorStepDemoDetailFragment.newInstance(demoList.get(position).getDemo_id()))
                .addToBackStack(DoorStepDemoDetailFragment.class.getName()).commit();
    }

    /**
     * Calls the customer of the clicked demo request after checking the CALL_PHONE permission.
     * If no mobile number is available a message is shown instead.
     *
     * @param position keeps data of the position on which user performed click operation
     */
    @Override
    public final void onCallClick(int position) {
        String phNo = "";
        // An empty string, the literal text "null" and null all count as no number.
        if (!"".equalsIgnoreCase(demoList.get(position).getMobile_number()) && !"null".equalsIgnoreCase(demoList.get(position).getMobile_number()) &&
                demoList.get(position).getMobile_number() != null) {
            phNo  = demoList.get(position).getMobile_number();
        }
        try {
            if (!"".equals(phNo) && phNo != null) {
                boolean isCallPhoneGranted = true;
                // The runtime check applies only on API 23 and above. When CALL_PHONE is missing,
                // a request with code 1001 is made and no call is placed on this tap.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (android.support.v4.app.ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        isCallPhoneGranted = true;
                        Log.v("TAG", "Permission is granted");
                    } else {
                        isCallPhoneGranted = false;
                        Log.v("TAG", "Permission is revoked");
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE,}, 1001);
                    }
                } else { //permission is automatically granted on sdk<23 upon installation
                    isCallPhoneGranted = true;
                    Log.v("TAG", "Permission is granted");
                }

                if (isCallPhoneGranted) {
                    Toast.makeText(getActivity(), "Call: " + phNo, Toast.LENGTH_SHORT).show();
                    if (!"".equals(phNo)) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phNo));
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.customer_number_not_available), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(getContext(), context.getString(R.string.customer_number_not_available), Toast.LENGTH_SHORT).show();
            }
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(getContext(), context.getString(R.string.no_call_functionality_message), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onRefresh() {
        // The pull spinner stops at once and the loading dialog covers the fetch.
        refreshLayout.setRefreshing(false);
        //To prevent adding duplicate data to list
        demoList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Restarts the scroll listener's page count so paging begins again after page 1.
        scrollListener.reset();
        //Check for internet connectivity before executing the task
        if (AppUtils.isNetworkAvailable()) {
            new DemoListFetchTask(selectedStatus,"1", pageSize, false).execute();
        } else {
            AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
        }
    }

    @Override
    public void onClick(View view) {

    }


    //Fetches one page of demo requests for the given status
    private final class DemoListFetchTask extends AsyncTask {
        private String page,pageSize,status;
        private Boolean isAppend;

        public DemoListFetchTask(String status,String page, String pageSize, Boolean isAppend) {
            this.status = status;
            this.page = page;
            this.pageSize = pageSize;
            this.isAppend = isAppend;
        }

        @Override
        protected final Object doInBackground(Object[] objects) {
            // Empty arguments fall back to status "0", page "1" and size "10". With this
            // fragment's defaults the path is /po-doorstep-demo-list/-1/1/10.
            if("".equals(status)){
                status = "0";
            }
            if("".equals(page)){
                page = "1";
            }
            if("".equals(pageSize)){
                pageSize = "10";
            }
            String path = "/po-doorstep-demo-list/"+ status +"/" + page + "/" + pageSize;
            String url = null;
            HttpURLConnection urlConnection = null;
            String token = "customertoken", contentType = "application/json; charset=UTF-8", method = "GET";
            url = "https://www.portal.example/rest/V1" + path;
            token = AppUtils.getAuthToken(token);
            ApiResponseModel aModel = new ApiResponseModel();
            try {
                urlConnection = AppUtils.openHttpConnection(method, url, token, contentType,null);
                aModel.statusCode = urlConnection.getResponseCode();
                InputStream inputStream = null;
                // A non-200 body comes from the error stream, so a server error message can still
                // be parsed below.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = urlConnection.getInputStream();
                } else {
                    inputStream = urlConnection.getErrorStream();
                }
                aModel.message = AppUtils.readStreamToString(inputStream);
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                aModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                aModel.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                aModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                aModel.message = String.valueOf(e.getMessage());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return aModel;
        }

        @Override
        protected final void onPostExecute(Object obj) {
            ApiResponseModel response = (ApiResponseModel) obj;
            super.onPostExecute(response);
            // Dismissed before any branch, so every outcome, errors included, closes the dialog.
            progressDialog.dismiss();
            if (response != null) {
                try {
                    // A timeout or 401 body is not parsed, so its status check always runs. Any
                    // other body that fails to parse ends in the generic bad request toast.
                    Object resp = (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED)
                            ? null : new JSONTokener(response.message).nextValue();
                    //Code to check the connection timeout
                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                    } else if (resp instanceof JSONObject) {
                        JSONObject ob = new JSONObject(response.message);
                        String tick = ob.getString("message");
                        Snackbar.make(drawerLayout, tick, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, tick, Toast.LENGTH_LONG).show();
                    } else if (resp instanceof JSONArray) {
                        // An array response carries the list model in its first element only.
                        // Later elements are ignored.
                        JSONObject ob = new JSONArray(response.message).getJSONObject(0);
                        requestListModel = new JsonHelper<DoorStepDemoRequestListModel>().fromJson(ob.toString(), DoorStepDemoRequestListModel.class);
                        // Reset before parsing, so a response without a model leaves no stale
                        // count and the scroll listener stops asking for pages.
                        pages = 0;
                        if (requestListModel != null) {
                            //Get the data array
                            ArrayList<DemoRequestModel> tempList = requestListModel.getData();
                            // This assigns the fragment's status field, not the task's own status
                            // string.
                            DoorStepDemoListFragment.this.status = requestListModel.getStatus();
                            pages = requestListModel.getPages();
                            total = requestListModel.getTotal();
                            String message = requestListModel.getMessage();
                            // Rows are added only when the server status is 1 and the page has
                            // items. Every other case hides the list and shows the server message.
                            if(DoorStepDemoListFragment.this.status == 1 && tempList.size() > 0) {
                                //Since the exchange demoList will be finalized here
                                //So lets update the final DemoRequestModel arraylist
                                demoList.addAll(tempList);
                                // On append, the adapter made for the first page already holds
                                // this same demoList, so no new adapter is created.
                                if(isAppend) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // A new adapter over demoList is made only for a first-page
                                    // load, from onViewCreated or onRefresh.
                                    adapter = new DemoRequestAdapter(context, demoList, DoorStepDemoListFragment.this);
                                    exchangeListView.setVisibility(View.VISIBLE);
                                    noItemTextView.setVisibility(View.GONE);
                                    //Set the adapter
                                    exchangeListView.setAdapter(adapter);
                                    exchangeListView.addOnScrollListener(scrollListener);
                                }
                            } else {
                                noItemTextView.setVisibility(View.VISIBLE);
                                exchangeListView.setVisibility(View.GONE);
                                AppUtils.showToast(context, message);
                            }
                        } else {
                            noItemTextView.setVisibility(View.VISIBLE);
                            exchangeListView.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                }
            } else if (response == null) {
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            } else {
                throw new RuntimeException(getResources().getString(R.string.throw_exception));
            }
        }

        @Override
        protected final void onPreExecute() {
            // Shown for every fetch, appended pages included.
            progressDialog.show();
        }
    }
}

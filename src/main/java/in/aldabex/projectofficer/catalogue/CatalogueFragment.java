/*
 * Shows a two-column grid of catalogue categories loaded from a remote category-list endpoint, and
 * opens the items screen when a category is tapped. onViewCreated starts CategoryListTask if the
 * network is up. The task's onPreExecute shows the loading dialog, doInBackground performs a GET
 * with the stored customer token and packs the status code and body text into an ApiResponseModel,
 * and onPostExecute, back on the main thread, parses that body and fills the catalogues list, the
 * adapter and the empty-state view. The touch listener reads the same catalogues field by position
 * to build the arguments for CatalogueItemsFragment. onPostExecute checks the context field,
 * cleared in onDetach, before it touches any UI.
 */
package in.aldabex.projectofficer.catalogue;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.EscortDealerApplication;
import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.RecyclerTouchListener;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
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

public class CatalogueFragment extends android.support.v4.app.Fragment {

    private String tag = CatalogueFragment.class.getSimpleName();
    private DrawerLayout drawerLayout;
    private RecyclerView recyclerView;
    private TextView emptyTextView;
    /**
     * Shared between the task, which swaps in the list from a status-1 response, and the click
     * listener, which indexes it by position; the adapter is handed this same list object.
     */
    ArrayList<CatalogueModel> catalogues = new ArrayList<>();
    private GridLayoutManager gridLayoutManager;

    private CatalogueAdapter catalogueAdapter;
    private LoadingDialog progressHelper;
    private View rootView;
    private Context context;

    /**
     * Left empty because the framework recreates fragments through a public no-argument
     * constructor, so any arguments have to travel in a Bundle.
     */
    public CatalogueFragment() {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The background task and the toasts reach resources through this field, so it is set here
        // and cleared again in onDetach().
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_catalogue, container, false);
        // The drawer is looked up through getActivity() rather than rootView. Snackbars and the
        // session-expiry handling anchor on it.
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        // One dialog per created view; CategoryListTask shows it in onPreExecute and dismisses it
        // in onPostExecute.
        progressHelper = new LoadingDialog(getActivity());
        recyclerView = rootView.findViewById(R.id.catalogueListRecyclerView);
        emptyTextView = rootView.findViewById(R.id.noItemFoundTextView);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {


        // Only the first load is gated on connectivity: offline, no task runs, the grid never gets
        // an adapter, and a toast shows the internet_check string.
        if (AppUtils.isNetworkAvailable())
            new CategoryListTask().execute();
        else
            AppUtils.showToast(getActivity(), getResources().getString(R.string.internet_check));

        // Registered whether or not the load ran; with no adapter or an empty list there is
        // nothing to tap, so onItemClick only receives positions of loaded categories.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(context, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The chosen category's id and title go to the items screen as string arguments
                // under the keys catalogId and catalogTitle.
                Bundle bundle = new Bundle();
                bundle.putString("catalogId", catalogues.get(position).getCategory_id());
                bundle.putString("catalogTitle", catalogues.get(position).getCategory_title());
                // replace swaps the items screen into content_frame, and addToBackStack lets the
                // back button bring this grid back.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, CatalogueItemsFragment.newInstance(bundle))
                        .addToBackStack(CatalogueItemsFragment.class.getName())
                        .commit();
            }
        }));

    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Once this is null, a CategoryListTask that finishes after detach returns from
        // onPostExecute without touching views or showing toasts.
        context = null;
    }

    /**
     * An inner, non-static class, so it reads and writes the fragment's fields directly:
     * progressHelper, context, catalogues, recyclerView and emptyTextView.
     */
    private final class CategoryListTask extends AsyncTask<Void, Void, ApiResponseModel> {

        @Override
        protected ApiResponseModel doInBackground(Void... params) {

            ApiResponseModel apiResponseModel = null;
            // The token is fetched under the customertoken key; the 401 branch of onPostExecute
            // passes the same key to the session-expiry snackbar.
            String authToken = AppUtils.getAuthToken("customertoken");
            String method = "GET";
            String urlPath = "https://catalog-service.example/rest/V1/image-catalog/category-list";
            String contentType = "application/json; charset=UTF-8";
            // No file is attached to this GET, so the path argument is null.
            String zipFilePath = null;
            apiResponseModel = new ApiResponseModel();
            HttpURLConnection httpUrlConnection = null;


            try {

                httpUrlConnection = AppUtils.openHttpConnection(method, urlPath, authToken,
                        contentType, zipFilePath);

                // The status is captured first. The body comes from the input stream only on 200
                // and from the error stream otherwise, so a 404 or 500 body still reaches
                // onPostExecute as text to parse.
                apiResponseModel.statusCode = httpUrlConnection.getResponseCode();
                apiResponseModel.message = AppUtils.readStreamToString(httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK ? httpUrlConnection.getInputStream() : httpUrlConnection.getErrorStream());

            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                // Any other I/O failure becomes 400 carrying the exception text. String.valueOf
                // turns a null message into the text null, which onPostExecute tokenizes to
                // JSONObject.NULL; that value matches neither JSON branch and is reported as a bad
                // request.
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(e.getMessage());
            } finally {
                // Null only if openHttpConnection itself threw; otherwise the connection is
                // released on every path.
                if (httpUrlConnection != null) {
                    httpUrlConnection.disconnect();
                }
            }


            return apiResponseModel;
        }

        @Override
        protected void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);
            CatalogueListModel response;
            // Dismissed before the context check so the dialog closes even when the fragment has
            // already detached.
            progressHelper.dismiss();
            if (context == null) {
                return;
            }

            int status;
            String responseMessage;
            try {
                if (apiResponseModel != null) {
                    // A 401 body is never parsed and an empty string stands in for it. Every other
                    // body is tokenized only to learn whether its top level is an object or an
                    // array. Text that is not JSON, including an empty body, throws JSONException
                    // and ends on the bad-request toast at the bottom.
                    Object json = apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(apiResponseModel.message).nextValue();
                    switch (apiResponseModel.statusCode) {
                        case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                            Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                            return;
                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                            // the stored customer token was rejected
                            AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                            return;
                        default:
                            // A top-level object is treated as an error payload, and its message
                            // value is shown as both a snackbar and a toast. If that key is
                            // missing, getString throws and the bad-request toast appears instead.
                            if (json instanceof JSONObject) {
                                responseMessage = new JSONObject(apiResponseModel.message).getString("message");
                                Snackbar.make(drawerLayout, responseMessage, Snackbar.LENGTH_SHORT).show();

                                Toast.makeText(context, responseMessage, Toast.LENGTH_LONG).show();

                            } else if (json instanceof JSONArray) {

                                // Only element 0 of the array is mapped onto CatalogueListModel;
                                // any further elements are ignored.
                                String res = new JSONArray(apiResponseModel.message).getJSONObject(0).toString();
                                response = new JsonHelper<CatalogueListModel>().fromJson(res, CatalogueListModel.class);
                                String message = response.getMessage();
                                status = response.getStatus();

                                // Cleared first so that a non-success reply leaves an empty list
                                // rather than the previous categories.
                                catalogues.clear();
                                // Status 1 is the only value that loads categories; for any other
                                // value the server's message is toasted and the empty view is
                                // shown.
                                if (status == 1) {
                                    catalogues = response.getCategories();
                                } else {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }

                                // Built even when the list is empty, but attached to the
                                // RecyclerView only in the non-empty branch.
                                catalogueAdapter = new CatalogueAdapter(catalogues, context);
                                if (catalogues.isEmpty()) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyTextView.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyTextView.setVisibility(View.GONE);
                                    // Two columns. Up to 20 off-screen item views are kept cached
                                    // so that scrolling back to them needs no rebinding.
                                    gridLayoutManager = new GridLayoutManager(getActivity(), 2);
                                    recyclerView.setLayoutManager(gridLayoutManager);
                                    recyclerView.setItemViewCacheSize(20);
                                    recyclerView.setDrawingCacheEnabled(true);
                                    recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                                    recyclerView.setAdapter(catalogueAdapter);
                                }
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                            }
                            // Returning here skips the trailing toast, which is left for the
                            // JSONException path.
                            return;
                    }
                } else if (apiResponseModel != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached when parsing throws JSONException or when no response model arrived.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPreExecute() {
            progressHelper.show();
        }
    }
}

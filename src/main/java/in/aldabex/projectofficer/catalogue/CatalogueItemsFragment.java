/*
 * Loads the items of one catalogue from a REST endpoint, shows them in a three-column grid and
 * downloads an item's brochure when its download icon is tapped. onAttach stores the context that
 * onCreateView needs for PermissionHelper, and onCreateView registers a download-complete receiver
 * and reads catalogId and catalogTitle from the arguments. onViewCreated then starts
 * CatalogueFetchTask, which makes the request in the background and fills items and the adapter on
 * the main thread. onItemClick and onRequestPermissionsResult share brochureUrl, so a download can
 * go ahead once permission is granted, and onDestroyView unregisters the receiver.
 */
package in.aldabex.projectofficer.catalogue;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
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
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.DownloadCompleteReceiver;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.PermissionHelper;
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
 * Shows the items of one catalogue in a grid and lets the user download their brochures.
 */
public class CatalogueItemsFragment extends Fragment implements CatalogueItemAdapter.ItemClickListener {

	private Context context;
	private LoadingDialog loadingDialog;
	private PermissionHelper permissionHelper;
	/**
	 * Replaced wholesale by the parsed result list after a successful fetch. onItemClick indexes
	 * into it with the adapter position, so it must stay the list the adapter was built with.
	 */
	ArrayList<CatelogItemModel> items = new ArrayList<CatelogItemModel>();
	private RecyclerView recyclerView;
	private CatalogueItemAdapter adapter;
	private GridLayoutManager gridLayoutManager;
	private String catalogId = "";
	private DrawerLayout drawerLayout;
	private String catalogTitle = "";
	private TextView headingTextView;
	private View rootView;
	/**
	 * Static, so the receiver of the most recently created fragment is visible class-wide;
	 * registeredReceiver tracks the one this instance itself registered.
	 */
	public static DownloadCompleteReceiver downloadReceiver;
	/**
	 * Set by onItemClick and read again by onRequestPermissionsResult, so a granted permission
	 * downloads the brochure last tapped.
	 */
	private String brochureUrl = "";
	private String itemTitle = "";
	private TextView noItemTextView;
	private DownloadCompleteReceiver registeredReceiver;

	public CatalogueItemsFragment() {
		// Required empty public constructor
	}

	public static CatalogueItemsFragment newInstance(Bundle bundle) {
		CatalogueItemsFragment fragment = new CatalogueItemsFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	// Inflates the layout, registers the download receiver and reads the catalogue arguments.
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_catalogue_items, container, false);
		try {
			// A failure while registering is only logged; registeredReceiver then stays null and
			// onDestroyView skips unregistering.
			downloadReceiver = new DownloadCompleteReceiver();
			IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			getActivity().registerReceiver(downloadReceiver, filter);
			registeredReceiver = downloadReceiver;
		} catch (Exception e) {
			e.printStackTrace();
		}
		drawerLayout = getActivity().findViewById(R.id.drawerLayout);
		loadingDialog = new LoadingDialog(getActivity());
		// Relies on onAttach having stored context, which the fragment lifecycle runs before
		// onCreateView.
		permissionHelper = new PermissionHelper(context);
		headingTextView = rootView.findViewById(R.id.catalogueHeading);
		noItemTextView = rootView.findViewById(R.id.noItemFoundTextView);
		recyclerView = rootView.findViewById(R.id.catalogueItemListRecyclerView);
		Bundle bundle = this.getArguments();
		if (null != bundle) {
			catalogId = bundle.getString("catalogId", "");
			catalogTitle = bundle.getString("catalogTitle", "");
		}
		return rootView;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 111:
				// An empty grantResults array, as after an interrupted request, counts as a
				// refusal and leads to asking again.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					AppUtils.downloadFile(brochureUrl);
				} else {
					// Returns without asking again when getActivity() is null.
					if (getActivity() == null)
						return;
					permissionHelper.requestStoragePermissionForFragment(CatalogueItemsFragment.this, getView());
				}
		}
	}
	@Override public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		headingTextView.setText(catalogTitle+"");
		if(AppUtils.isNetworkAvailable()){
			new CatalogueFetchTask(catalogId).execute();
		} else {
			AppUtils.showToast(context, context.getString(R.string.internet_check));
		}
	}

	@Override public void onDetach() {
		super.onDetach();
		this.context = null;
	}

	@Override public void onItemClick(int position) {
		brochureUrl = items.get(position).getBrochure();
		itemTitle = items.get(position).getTitle();
		if (!"".equals(brochureUrl) || !"null".equals(brochureUrl) || brochureUrl != null) {
			// Downloads need mounted external storage; otherwise a toast is shown and nothing is
			// requested.
			if (AppUtils.isExternalStorageMounted()) {
				// From Android M on, storage permission is granted at run time, so it is checked
				// first and requested through PermissionHelper if absent. Older versions download
				// at once.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (permissionHelper.isStoragePermissionGranted()) {
						AppUtils.downloadFile(brochureUrl);
					} else {
						permissionHelper.requestStoragePermission();
					}
				} else {
					AppUtils.downloadFile(brochureUrl);
				}
			} else {
				Toast.makeText(context, context.getString(R.string.media_storage_not_found), Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}	@Override public void onDestroy() {
		super.onDestroy();
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		// Unregisters only the receiver this instance registered. It clears the static field only
		// if that field still points to the same receiver, so a newer fragment's receiver is left
		// in place.
		if (registeredReceiver != null) {
			getActivity().unregisterReceiver(registeredReceiver);
			if (downloadReceiver == registeredReceiver) {
				downloadReceiver = null;
			}
			registeredReceiver = null;
		}
	}


	/**
	 * Runs the catalogue request on a background thread and handles the response on the main
	 * thread. It keeps the catalogId given at construction and reads loadingDialog, context and
	 * the views from the enclosing fragment.
	 */
	private final class CatalogueFetchTask extends AsyncTask<Void,Void,ApiResponseModel> {

		private String catalogId;

		public CatalogueFetchTask(String catalogId) {
			this.catalogId = catalogId;
		}

		@Override
		protected void onPreExecute() {
			loadingDialog.show();
		}

		@Override
		protected ApiResponseModel doInBackground(Void... voids) {
			return fetchCatalogue();
		}

		@Override
		protected void onPostExecute(ApiResponseModel responseModel) {
			super.onPostExecute(responseModel);
			// The dialog is dismissed before the context check, so it is closed even when the
			// fragment has already detached.
			loadingDialog.dismiss();
			if (context == null) return;
			if (responseModel != null) {
				try {
					// A 401 body is not parsed and json stays an empty string. Otherwise, once the
					// status checks pass, the body's first JSON value picks the branch: an object
					// carries an error message, an array carries the results, and anything else
					// ends in the bad-request toast.
					Object json = responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED ? "" : new JSONTokener(responseModel.message).nextValue();
					responseModel.statusCode.toString();
					responseModel.message.toString();
					json.toString();
					if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
						Snackbar.make(drawerLayout, getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT).show();
						Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
						return;
					} else if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
						AppUtils.showSessionExpiredSnackbar(drawerLayout,"customertoken", context);
						return;
					} else if (json instanceof JSONObject) {
						String message = new JSONObject(responseModel.message).getString("message");
						Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
						Toast.makeText(context, message, Toast.LENGTH_LONG).show();
						return;
					} else if (json instanceof JSONArray) {
						// Only the array's first element is read. For example, a body of
						// [{"status":1,"message":"ok","result":[...]}] yields status 1 and its
						// result list, and any further elements are ignored.
						JSONObject jsonObject = new JSONArray(responseModel.message).getJSONObject(0);
						JsonHelper<CatalogueItemListModel> jsonHelper = new JsonHelper<>();
						CatalogueItemListModel listModel = jsonHelper.fromJson(jsonObject.toString(), CatalogueItemListModel.class);
						String message = listModel.getMessage();
						int status = listModel.getStatus();
						// Clearing first means a status other than 1 leaves an empty list, which
						// the branch below shows as the no-items text with the grid and heading
						// hidden.
						items.clear();
						if (status == 1) {
							items = listModel.getResult();
						} else {
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						}
						// A new adapter is built over the current items on every result, so
						// onItemClick and the adapter index the same list.
						adapter = new CatalogueItemAdapter(items, context, CatalogueItemsFragment.this);
						if (items.isEmpty()){
							recyclerView.setVisibility(View.GONE);
							noItemTextView.setVisibility(View.VISIBLE);
							headingTextView.setVisibility(View.GONE);
						}else {
							recyclerView.setVisibility(View.VISIBLE);
							noItemTextView.setVisibility(View.GONE);
							headingTextView.setVisibility(View.VISIBLE);
							gridLayoutManager = new GridLayoutManager(getActivity(), 3);
							recyclerView.setLayoutManager(gridLayoutManager);
							recyclerView.setItemViewCacheSize(20);
							recyclerView.setDrawingCacheEnabled(true);
							recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
							recyclerView.setAdapter(adapter);
						}
						return;
					} else {
						Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
						return;
					}
				} catch (JSONException e) {
					// A malformed body is only logged here and then reaches the bad-request toast
					// after the try block.
					e.printStackTrace();
				}
			} else if (responseModel != null) {
				throw new RuntimeException(getResources().getString(R.string.throw_exception));
			}
			// Reached only when responseModel is null or JSON parsing failed, because every
			// handled branch above returns first.
			Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
		}

		private ApiResponseModel fetchCatalogue() {
			String url = "https://www.catalogue-service.example/rest/V1/image-catalog/list/" + catalogId;
			// Sends the token stored under the "customertoken" key, the same key that is passed to
			// the session-expired snackbar on a 401.
			String token = AppUtils.getAuthToken("customertoken");
			ApiResponseModel responseModel = new ApiResponseModel();
			HttpURLConnection httpsURLConnection = null;
			try {
				httpsURLConnection = AppUtils.openHttpConnection("GET", url, token,
						"application/json; charset=UTF-8", null);
				responseModel.statusCode = httpsURLConnection.getResponseCode();
				// The body comes from the input stream only on 200; any other status reads the
				// error stream so its message can still be shown.
				responseModel.message = AppUtils.readStreamToString((httpsURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) ?
						httpsURLConnection.getInputStream() : httpsURLConnection.getErrorStream());
			} catch (SocketTimeoutException | ConnectTimeoutException ste) {
				ste.printStackTrace();
				// Timeouts are reported as 504 with a localized text, which onPostExecute turns
				// into the timeout snackbar and toast.
				responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
				responseModel.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
			} catch (IOException ie) {
				ie.printStackTrace();
				// Other I/O failures become 400; String.valueOf turns a null exception message
				// into the text "null".
				responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
				responseModel.message = String.valueOf(ie.getMessage());
			} finally {
				if (httpsURLConnection != null) {
					httpsURLConnection.disconnect();
				}
			}
			return responseModel;
		}
	}
}

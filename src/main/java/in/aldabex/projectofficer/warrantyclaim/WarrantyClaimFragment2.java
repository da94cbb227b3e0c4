/*
 * Shows a paged list of warranty claims in a RecyclerView, loaded from a REST endpoint by an
 * AsyncTask, with pull-to-refresh, endless scrolling and share or view actions on each claim's
 * file URL. onAttach stores the context, onCreateView inflates and finds the views, and
 * onViewCreated wires the listeners and requests page one. FetchClaimsTask builds the route from
 * filter, page and size, performs the call off the main thread and returns status plus body.
 * onPostExecute parses the body and either builds the adapter for a first page or notifies it for
 * a later one. The claims list, adapter and pageCount are shared between the fragment and the
 * task.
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
import in.aldabex.projectofficer.warrantyclaim.WarrantyClaimAdapter.OnClaimActionListener;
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

public class WarrantyClaimFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
		OnClaimActionListener {
	private static final String TAG = "d";
	/**
	 * Kept as a string because it is joined straight into the request route as a path segment.
	 */
	private final String pageSize = "10";
	/**
	 * The adapter holds this same list, so clearing or appending here followed by
	 * notifyDataSetChanged is how rows change.
	 */
	ArrayList<WarrantyClaimModel> claims = new ArrayList<>();
	WarrantyClaimAdapter adapter;
	private TextView emptyTextView;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefresh;
	private Context context;
	private LoadingDialog loadingIndicator;
	private EndlessScrollListener scrollListener;
	LinearLayoutManager layoutManager;
	/**
	 * Total pages from the last response; onLoadMore fetches a page only while it is at or below
	 * this value.
	 */
	int pageCount;
	String filter = "-1";
	private View rootView;
	private DrawerLayout drawerLayout;
	int totalCount;

	public WarrantyClaimFragment2() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_warranty_claim, container, false);
		// Looked up in the host activity, not the fragment layout; it anchors the message and
		// session-expired snackbars.
		drawerLayout = getActivity().findViewById(R.id.drawerLayout);
		loadingIndicator = new LoadingDialog(getActivity());
		recyclerView = rootView.findViewById(R.id.warrantyClaimRecyclerView);
		emptyTextView = rootView.findViewById(R.id.noItemFoundTextView);
		swipeRefresh = rootView.findViewById(R.id.swipeDownRefresh);
		// onAttach runs before onCreateView, so context is already set here.
		layoutManager = new LinearLayoutManager(context);
		return rootView;
	}

	@Override
	public void onItemAction(int position, String action) {
		// Position indexes the shared claims list; the item's URL drives both actions.
		String file_url = claims.get(position).getView();
		Intent output_intent;
		switch (action) {
			case "SHARE":
				// The literal check also rejects the text "null"; equalsIgnoreCase returns false
				// for a null argument, so the null test running last does not throw.
				if (!"".equalsIgnoreCase(file_url) && !"null".equalsIgnoreCase(file_url) && file_url
						!= null) {
					// Sends the URL as plain text through a chooser, with the app name as subject.
					output_intent = new Intent(Intent.ACTION_SEND);
					output_intent.setType("text/plain");
					output_intent.putExtra(Intent.EXTRA_SUBJECT,
							context.getString(R.string.app_name));
					output_intent.putExtra(
							Intent.EXTRA_TEXT, file_url);
					try {
						startActivity(Intent.createChooser(output_intent,
								context.getString(R.string.share_text)));
					} catch (Exception e) {
						Toast.makeText(context,
								context.getString(R.string.bad_request_error), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context,
							context.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
				}
				break;
			case "VIEW":
				if (!"".equalsIgnoreCase(file_url) && !"null".equalsIgnoreCase(file_url) && file_url
						!= null) {
					// Opens the parsed URI in whatever app handles its scheme; the catch shows a
					// toast when none can.
					output_intent = new Intent(Intent.ACTION_VIEW);
					output_intent.setData(Uri.parse(file_url));
					try {
						startActivity(output_intent);
					} catch (Exception e) {
						Toast.makeText(context,
								context.getString(R.string.unable_to_open_requested_file), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context,
							context.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Cleared again in onDetach, which lets onPostExecute tell that the fragment has left its
		// activity.
		this.context = context;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		swipeRefresh.setRefreshing(false);
		swipeRefresh.setOnRefreshListener(this);
		recyclerView.setLayoutManager(layoutManager);
		scrollListener =
				new EndlessScrollListener(layoutManager) {
					@Override
					public void onLoadMore(int page, int totalItemsCount) {
						// For example, with pageCount 3, pages 2 and 3 are fetched and a request
						// for page 4 is ignored.
						if (page <= pageCount) {
							new FetchClaimsTask(filter, String.valueOf(page),
									pageSize, true).execute();
						}
					}
				};

		if (AppUtils.isNetworkAvailable()) {
			// Page one must start from an empty list, or its rows would be appended to old ones.
			claims.clear();
			new FetchClaimsTask(filter, "1",
					pageSize, false).execute();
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
		// The loading dialog shows progress, so the swipe spinner is stopped at once; stale rows
		// are cleared and the scroll listener reset so paging restarts.
		swipeRefresh.setRefreshing(false);
		claims.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		scrollListener.reset();
		if (AppUtils.isNetworkAvailable()) {
			new FetchClaimsTask(filter, "1", pageSize, false)
					.execute();
		} else {
			AppUtils.showToast(context, context.getResources().getString(R.string.internet_check));
		}
	}

	/**
	 * One request per instance; loadMore selects appending to the existing adapter rather than
	 * creating a new one.
	 */
	private final class FetchClaimsTask extends AsyncTask<Void, Void, ApiResponseModel> {
		private String filter;
		private String page;
		private String size;
		private Boolean loadMore;

		public FetchClaimsTask(String filter, String page, String size, Boolean loadMore) {
			this.filter = filter;
			this.page = page;
			this.size = size;
			this.loadMore = loadMore;
		}

		@Override
		protected void onPreExecute() {
			// Shown on the main thread before the request; onPostExecute hides it.
			loadingIndicator.show();

		}

		@Override
		protected ApiResponseModel doInBackground(Void... params) {
			String route;
			String requestMethod;
			String contentType;
			String input;
			String token;
			route = "https://api.fieldservice.example/rest/V1/jobcard/warranty-claim-list/";
			// Empty page or size fall back to page 1 and size 10.
			if ("".equals(page)) {
				page = "1";
			}
			if ("".equals(size)) {
				size = "10";
			}
			input = null;
			requestMethod = "GET";
			contentType = "application/json; charset=UTF-8";
			// For example, filter "-1", page "2" and size "10" give route followed by "-1/2/10".
			route = route + filter + "/" + page + "/" + size;
			// The same key is passed to the session-expired snackbar when the server answers 401.
			token = AppUtils.getAuthToken("customertoken");
			HttpURLConnection conn = null;
			ApiResponseModel responseModel = new ApiResponseModel();

			try {
				conn = AppUtils.openHttpConnection(requestMethod, route, token, contentType, input);
				responseModel.statusCode = conn.getResponseCode();
				// Only a 200 reads the input stream; any other code reads the error stream, so
				// message holds the server's error body.
				responseModel.message = AppUtils.readStreamToString(conn.getResponseCode() == HttpURLConnection.HTTP_OK ?
						conn.getInputStream() : conn.getErrorStream());
			} catch (SocketTimeoutException | ConnectTimeoutException e) {
				e.printStackTrace();
				// Timeouts become 504 with a localized message, which onPostExecute matches to
				// show the timeout toast.
				responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
				responseModel.message = EscortDealerApplication.getAppContext().getResources().getString(R.string.connection_timeout);
			} catch (IOException e1) {

				// Other I/O failures become 400 carrying the exception text, which ends in the
				// bad-request toast through the last else or the JSONException handler.
				responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
				e1.printStackTrace();
				responseModel.message = String.valueOf(e1.getMessage());
			} finally {
				// Disconnect runs on success and on every caught failure.
				if (conn != null) {
					conn.disconnect();
				}
			}
			return responseModel;
		}


		@Override
		protected void onPostExecute(ApiResponseModel responseModel) {
			super.onPostExecute(responseModel);
			// Hidden before the context check so the dialog closes even when the fragment has
			// detached.
			loadingIndicator.hide();
			if (context == null) {
				return;
			}
			if (responseModel != null) {
				try {
					Object json = null;
					String message = "";
					if (responseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
						Toast.makeText(context,
								context.getResources().getString(R.string.connection_timeout),
								Toast.LENGTH_LONG).show();
					} else if (responseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
						AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
					} else
					if ((json = new JSONTokener(responseModel.message).nextValue()) instanceof JSONObject) {
						message = new JSONObject(responseModel.message).getString(
								"message");
						Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
						Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					} else if (json instanceof JSONArray) {
						JSONArray deliveryOrdersListArray = new JSONArray(responseModel.message);
						// Only the first array element is parsed, by JsonHelper, into the list
						// model.
						JSONObject deliveryOrderList = deliveryOrdersListArray.getJSONObject(0);
						WarrantyClaimListModel warrantyClaimListModel = new JsonHelper<WarrantyClaimListModel>().
								fromJson(deliveryOrderList.
										toString(), WarrantyClaimListModel.class);
						// Reset before parsing so a missing model leaves zero pages and blocks
						// further loads.
						pageCount = 0;
						if (warrantyClaimListModel != null) {
							ArrayList<WarrantyClaimModel> warrantyClaimList =
									warrantyClaimListModel.getList();
							int status = warrantyClaimListModel.getStatus();
							message = warrantyClaimListModel.getMessage();
							pageCount = warrantyClaimListModel.getPages();
							totalCount = warrantyClaimListModel.getTotal();

							// Rows are added only when status is 1 and the list is non-empty;
							// otherwise the empty text and the server message are shown.
							if (status == 1) {
								if (warrantyClaimList.size() > 0) {
									claims.addAll(warrantyClaimList);

									// adapter is set whenever loadMore is true, since the scroll
									// listener that starts such loads is added only after the
									// adapter is created below.
									if (loadMore) {
										// next page loaded: tell the existing adapter its data changed
										adapter.notifyDataSetChanged();
									} else {
										// The fragment itself receives SHARE and VIEW actions from
										// the adapter.
										adapter = new WarrantyClaimAdapter(context, claims, WarrantyClaimFragment2.this);
										recyclerView.setVisibility(View.VISIBLE);
										emptyTextView.setVisibility(View.GONE);
										recyclerView.setAdapter(adapter);
										recyclerView.addOnScrollListener(scrollListener);
									}

								} else {
									emptyTextView.setVisibility(View.VISIBLE);
									recyclerView.setVisibility(View.GONE);
									AppUtils.showToast(context, message);
								}
							} else {
								emptyTextView.setVisibility(View.VISIBLE);
								recyclerView.setVisibility(View.GONE);
								AppUtils.showToast(context, message);
							}
						} else {
							// A body that JsonHelper could not map gives no model, shown as the
							// empty text and a bad-request toast.
							emptyTextView.setVisibility(View.VISIBLE);
							recyclerView.setVisibility(View.GONE);
							Toast.makeText(context,
									context.getResources().getString(R.string.bad_request_error),
									Toast.LENGTH_LONG).show();
						}
					} else {
						// Any other top-level JSON value type is treated as a bad request.
						Toast.makeText(context,
								context.getResources().getString(R.string.bad_request_error),
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					// Missing keys or malformed JSON in either branch land here.
					e.printStackTrace();
					Toast.makeText(context,
							context.getResources().getString(R.string.bad_request_error),
							Toast.LENGTH_LONG).show();
				}

			} else {
				if (responseModel != null) {
					throw new RuntimeException(getResources().getString(R.string.throw_exception));
				}
				Toast.makeText(context,
						context.getResources().getString(R.string.bad_request_error),
						Toast.LENGTH_LONG).show();

			}
		}
	}
}

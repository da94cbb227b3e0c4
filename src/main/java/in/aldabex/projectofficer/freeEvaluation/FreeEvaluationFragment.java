/*
 * Shows a paged list of free evaluations fetched from a REST service, with a floating-button menu
 * that opens a bottom sheet of status filters. onViewCreated wires the views and starts
 * FreeEvaluationTask for page 1. The endless scroll listener, swipe-to-refresh and a status pick
 * each start further tasks, which run an HTTP GET off the main thread and update the list in
 * onPostExecute. The tasks share selectedStatusId, currentPage and the evaluations list with the
 * fragment, and a page-1 result replaces the list while later pages are appended. fabState gates
 * the menu, so clicks on the add button during an animation are ignored.
 */
package in.aldabex.projectofficer.freeEvaluation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.aldabex.projectofficer.R;
import in.aldabex.projectofficer.common.models.ApiResponseModel;
import in.aldabex.projectofficer.common.models.IdValueModel;
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.EndlessScrollListener;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.RecyclerTouchListener;
import in.aldabex.projectofficer.events.RequestTypeAdapter;
import in.aldabex.projectofficer.homeScreen.HomeActivity;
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

public class FreeEvaluationFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private final String tag = FreeEvaluationFragment.class.getSimpleName();
    private LoadingDialog loadingDialog;
    private DrawerLayout drawerLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView recordNotFoundText;
    private RecyclerView recyclerView, filterRecyclerView;
    /**
     * The same list object is handed to the adapter, so it is filled and cleared in place and then
     * announced with notifyDataSetChanged.
     */
    private ArrayList<ModelfreeEvaluation> evaluations;
    private FreeEvaluationAdapter adapter;
    private EndlessScrollListener scrollListener;
    Context context;
    /**
     * Starts at 1, and after each successful response holds the page count reported by the server.
     * onLoadMore uses it to stop requesting pages past the last one.
     */
    int currentPage = 1;
    private View rootView;
    FloatingActionButton addFab, filterFab;
    private FrameLayout fabBackground;
    CardView filterTextCard;
    private BottomSheetBehavior bottomSheetBehavior;
    TextView cancelFilterText;
    /**
     * Holds STATE_SHOWN while the filter button is folded away, STATE_HIDDEN once it has been
     * revealed, and STATE_ANIMATING in between.
     */
    int fabState;
    /**
     * Sent as the status segment of the request URL until the user picks a status from the bottom
     * sheet.
     */
    String selectedStatusId = "-1";
    ArrayList<IdValueModel> statusList;


    public FreeEvaluationFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.free_evaluation, container, false);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, resources and animations that run from task callbacks and posted
        // runnables.
        this.context = context;
    }
    /** Taking the adapter away recycles the rows, which stops their countdowns. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView.setAdapter(null);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One dialog is shared by every task: onPreExecute shows it and onPostExecute dismisses
        // it.
        loadingDialog = new LoadingDialog(getActivity());
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);

        recordNotFoundText = view.findViewById(R.id.exchange_request_tv_recordnotfound);
        swipeRefreshLayout = view.findViewById(R.id.refreshlayout_exchangerequest);
        swipeRefreshLayout.setOnRefreshListener(this);

        evaluations = new ArrayList<>();
        adapter = new FreeEvaluationAdapter(getActivity(), evaluations);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = view.findViewById(R.id.freevaluation_recyclerview);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Used only as a handler for the delayed menu animations.
        rootView = getActivity().getWindow().getDecorView().getRootView();
        addFab = view.findViewById(R.id.addFloatingActionButton);
        filterFab = view.findViewById(R.id.filterFloatingActionButton);
        filterTextCard = view.findViewById(R.id.filterFabTextLayout);

        filterFab.setOnClickListener(this);
        addFab.setOnClickListener(this);
        fabBackground = view.findViewById(R.id.fabButtonBackground);
        // A clickable backdrop consumes taps, so touches on it do not reach the views beneath
        // while the menu is open.
        fabBackground.setClickable(true);


        FrameLayout bottomSheet = view.findViewById(R.id.bottomSheet);
        View bottomSheetView =  LayoutInflater.from(getActivity()).inflate(R.layout.job_screen_filter, null);
        cancelFilterText = bottomSheetView.findViewById(R.id.cancelEventFilter);
        filterRecyclerView = bottomSheetView.findViewById(R.id.requestTypeRecyclerList);

        cancelFilterText.setOnClickListener(this);


        bottomSheet.addView(bottomSheetView);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // The filter button and its label start fully transparent, and the button is scaled to
        // zero, so the first add-button click can grow them in.
        filterFab.setAlpha(0f);
        filterFab.setScaleX(0f);
        filterFab.setScaleY(0f);
        filterTextCard.setAlpha(0f);

        fabState = STATE_SHOWN;

        // Only the collapsed and hidden states change the UI: they bring back the list, the
        // refresh layout and the add button that the filter button took away. The other states are
        // just logged.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                String state;
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        state = "BottomSheetBehavior.STATE_DRAGGING";
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        state = "BottomSheetBehavior.STATE_SETTLING";
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        state = "BottomSheetBehavior.STATE_EXPANDED";
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        recyclerView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        addFab.setAlpha(1f);
                        state = "BottomSheetBehavior.STATE_COLLAPSED";
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.e( "BottomSheetCallback","BottomSheetBehavior.STATE_HIDDEN");
                        recyclerView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        addFab.setAlpha(1f);
                        return;
                    default:
                        return;
                }
                Log.e( "BottomSheetCallback", state);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                Log.e( "BottomSheetCallback", "slideOffset: " + slideOffset);
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                new RecyclerTouchListener.OnItemClickListener() {
                    // Opens the detail screen for the tapped row by replacing the content frame.
                    // Adding it to the back stack lets Back return to this list.
                    @Override
                    public void onItemClick(int position) {
                        ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, FreeEvaluationDetailFragment.newInstance("" +evaluations.get(position).getId())).addToBackStack(FreeEvaluationDetailFragment.class.getName()).commit();

                    }
                }));

        scrollListener = new EndlessScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // currentPage holds the server's page count here, so with 3 pages a request for
                // page 4 returns without starting a task.
                if (page > FreeEvaluationFragment.this.currentPage) {
                    return;
                }
                if (AppUtils.isNetworkAvailable()) {
                    new FreeEvaluationTask(page).execute();
                } else {
                    AppUtils.showToast(FreeEvaluationFragment.this.getActivity(),
                            FreeEvaluationFragment.this.getResources().getString(R.string.internet_check));
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        // The initial load always asks for page 1, which clears the list and resets the scroll
        // listener when it succeeds.
        new FreeEvaluationTask(1).execute();

    }

    @Override
    public void onRefresh() {
        if (AppUtils.isNetworkAvailable()) {
            // The spinner is stopped at once because the task's loading dialog shows progress
            // instead.
            swipeRefreshLayout.setRefreshing(false);
            new FreeEvaluationTask(1).execute();

        } else {
            AppUtils.showToast(context, getResources().getString(R.string.internet_check));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the filter sheet's cancel and add labels and the two floating buttons are handled;
        // any other id does nothing.
        switch (view.getId()) {
            case R.id.cancelEventFilter:
                // Cancel also restores the add button, which the filter button made transparent,
                // then shares the collapse steps below.
                addFab.setAlpha(1f);
                // fall through
            case R.id.addEventFilter:
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                recyclerView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.addFloatingActionButton:
                // In STATE_HIDDEN the menu is open, so this click folds it. In STATE_SHOWN it
                // opens, and in STATE_ANIMATING the click is ignored.
                if (fabState == STATE_HIDDEN){
                    fabBackground.setVisibility(View.GONE);
                    hideFilterMenu();
                } else if (fabState == STATE_SHOWN) {
                    fabBackground.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // x and y are the backdrop's centre in its parent's coordinates. When the
                        // backdrop sits at its parent's origin, doubling them gives its
                        // bottom-right corner, for example (1080, 1920) on a 1080 by 1920 view.
                        int x = (fabBackground.getLeft() + fabBackground.getRight()) / 2;
                        int y = (fabBackground.getTop() + fabBackground.getBottom()) / 2;
                        // The radius is the view's diagonal, so a circle growing from one corner
                        // covers the whole backdrop. For 1080 by 1920 this is about 2203.
                        double hypotenuseValue = Math.sqrt(
                                Math.pow(fabBackground.getWidth(), 2) + Math.pow(fabBackground.getHeight(), 2));

                        Animator circularReveal = ViewAnimationUtils.createCircularReveal
                                (fabBackground, x * 2, y * 2, 0, (float) hypotenuseValue);
                        circularReveal.setDuration(getResources()
                                .getInteger(R.integer.animation_duration));
                        circularReveal.start();
                    }

                    // The state stays STATE_ANIMATING until the label fade ends 50 ms plus 200 ms
                    // later. Only then does it become STATE_HIDDEN, so a further click can close
                    // the menu.
                    fabState = STATE_ANIMATING;
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_forward);
                            addFab.startAnimation(animation);
                            // The button grows in 100 ms while its label fades in over 200 ms. The
                            // label's listener marks the end because it runs longer.
                            filterFab.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(100).setInterpolator(new FastOutSlowInInterpolator());
                            filterTextCard.animate().alpha(1f).setDuration(200)
                                    .setInterpolator(new FastOutSlowInInterpolator())
                                    .setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            super.onAnimationEnd(animation);
                                            fabState = STATE_HIDDEN;
                                        }
                                    });
                        }
                    }, 50);
                }
                break;

            case R.id.filterFloatingActionButton:
                // Opening the filter hides the list and the add button. They come back through the
                // cancel path or the bottom sheet callback when the sheet collapses.
                addFab.setAlpha(0f);
                recyclerView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.GONE);
                // A collapsed sheet is expanded and the floating menu folded; otherwise the sheet
                // is collapsed, and the list stays hidden until the callback reports the collapse.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    hideFilterMenu();
                    fabBackground.setVisibility(View.GONE);
                    return;
                }

                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                break;


        }
    }

    private void hideFilterMenu () {
        // Mirrors the opening animation in reverse and returns fabState to STATE_SHOWN when the
        // 200 ms label fade ends.
        fabState = STATE_ANIMATING;
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_backward);
                addFab.startAnimation(animation);
                filterFab.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(100).setInterpolator(new FastOutSlowInInterpolator());
                filterTextCard.animate().alpha(0f).setDuration(200)
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                fabState = STATE_SHOWN;
                            }
                        });
            }
        }, 50);
    }

    int STATE_HIDDEN = 0;
    int STATE_SHOWN = 1;
    private int STATE_ANIMATING = 2;

    /**
     * Each instance loads one page with the status filter current when it runs. Results are
     * applied on the main thread in onPostExecute.
     */
    final class FreeEvaluationTask extends AsyncTask<Void, Void, ApiResponseModel> {

        int page;
        FreeEvaluationTask(int page) {
            this.page = page;
        }

        private ApiResponseModel fetchEvaluations() {
            ApiResponseModel responseModel = new ApiResponseModel();
            final String requestMethod = "GET";
            HttpURLConnection urlConnection = null;
            // The same token key is passed to the session-expired snackbar when the server answers
            // 401.
            String token = AppUtils.getAuthToken("customertoken");
            // The URL path carries the status filter, the page number and a fixed 10, read at the
            // moment the request runs.
            String urlString = "https://www.service.example/rest/V1/free-evaluation-list/" + selectedStatusId + "/" + page + "/10";
            try {
                urlConnection = AppUtils.openHttpConnection(
                        requestMethod, urlString, token, "application/json; charset=UTF-8", null);
                responseModel.statusCode = urlConnection.getResponseCode();

                InputStream inputStream;
                // A non-200 response is read from the error stream so its body can still be shown
                // as a message.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = urlConnection.getInputStream();
                } else {
                    inputStream = urlConnection.getErrorStream();
                }
                String response = AppUtils.readStreamToString(inputStream);
                responseModel.message = response;
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                responseModel.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException e) {
                e.printStackTrace();
                responseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                responseModel.message = e.getMessage();
            }finally {
                // The connection is null only if opening it threw, so disconnect runs for every
                // connection that was opened.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return responseModel;
        }

        @Override
        protected ApiResponseModel doInBackground(Void... params) {
            return fetchEvaluations();
        }

        @Override
        protected void onPostExecute(ApiResponseModel apiResponseModel) {
            super.onPostExecute(apiResponseModel);
            // The dialog is dismissed first, so it closes on every outcome, including parse
            // failures.
            loadingDialog.dismiss();
            if (apiResponseModel != null) {
                try {
                    // A 504 or 401 body is not parsed. Any other body that can't be parsed goes
                    // to the bad-request toast.
                    JSONTokener tokener = new JSONTokener(apiResponseModel.message);
                    Object json = (apiResponseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? null : tokener.nextValue();

                    if (apiResponseModel.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Snackbar.make(drawerLayout, getString(R.string.connection_timeout), Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else  if (apiResponseModel.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", getContext());
                    } else if (json instanceof JSONObject) {
                        // A JSON object is treated as an error reply. If it has no "message" key,
                        // getString throws and the bad-request toast is shown instead.
                        String errorMessage = new JSONObject(apiResponseModel.message).getString("message");
                        Snackbar.make(drawerLayout, errorMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();

                    } else if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(apiResponseModel.message);
                        // Only the first array element is read. An empty array throws
                        // JSONException and ends in the bad-request toast.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        JsonHelper<FreeEvaluationModel> jsonHelper = new JsonHelper<>();

                        FreeEvaluationModel freeEvaluationModel = jsonHelper.fromJson(jsonObject.toString(),
                                FreeEvaluationModel.class);
                        if (freeEvaluationModel != null) {
                            String message = freeEvaluationModel.getMessage();
                            int status = freeEvaluationModel.getStatus();

                            // The filter sheet's list is rebuilt from each response that carries
                            // statuses, with the current selection passed in for the adapter.
                            if (freeEvaluationModel.getStatuses() != null && !freeEvaluationModel.getStatuses().isEmpty()) {
                                statusList = freeEvaluationModel.getStatuses();
                                if (statusList != null && !statusList.isEmpty()) {

                                    RequestTypeAdapter mAdapter = new RequestTypeAdapter(
                                            getContext(), statusList, selectedStatusId, new RequestTypeAdapter.OnRequestTypeClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            // Picking a status stores its id and reloads from page
                                            // 1. The cancel click then collapses the sheet and
                                            // brings the list and add button back.
                                            selectedStatusId = "" + statusList.get(position).getId();
                                            if (AppUtils.isNetworkAvailable()) {
                                                new FreeEvaluationTask(1).execute();
                                            } else {
                                                AppUtils.showToast(context, getResources().getString(R.string.internet_check));
                                            }
                                            cancelFilterText.performClick();
                                        }
                                    });
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                    filterRecyclerView.setLayoutManager(layoutManager);
                                    filterRecyclerView.setAdapter(mAdapter);
                                }
                            }
                            // A status of 1 means the result holds rows. Any other status shows
                            // the not-found text and the server's message.
                            if (status == 1) {
                                currentPage = freeEvaluationModel.getPages();
                                // Page 1 comes from the first load, a refresh or a filter change,
                                // so the old rows are dropped and the scroll listener restarts its
                                // page count. For example, 20 loaded rows and a refresh returning
                                // 10 leave 10.
                                if (page <= 1) {
                                    scrollListener.reset();
                                    if (evaluations == null) {
                                        evaluations = new ArrayList<>();
                                    } else {
                                        // Clearing in place keeps the same list the adapter was
                                        // built with.
                                        evaluations.clear();
                                    }
                                }
                                // Later pages are appended after the rows already shown.
                                evaluations.addAll(freeEvaluationModel.getResult());
                                adapter.notifyDataSetChanged();
                                recordNotFoundText.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                recordNotFoundText.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // neither an object nor an array, show a generic bad request message
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Bodies that are not valid JSON, or lack the expected fields, end here with a
                    // generic toast. Other exceptions are only printed.
                    Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (apiResponseModel == null) {
                // Reached when the task delivers no response model at all.
                Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
            } else {
                throw new RuntimeException( getResources().getString(R.string.throw_exception));
            }

        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the request, so every load, including scroll loads,
            // shows the dialog.
            loadingDialog.show();
        }
    }

}

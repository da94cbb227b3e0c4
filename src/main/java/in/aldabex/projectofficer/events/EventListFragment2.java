/*
 * Shows a paged list of events from a REST endpoint, with swipe-to-refresh, endless scrolling, a
 * bottom-sheet status filter and an expandable floating-button menu. onCreateView wires the views
 * and starts an EventLoadTask for page 1. The scroll listener starts later pages with loadMore
 * set, and onRefresh clears the list and starts again from page 1. Each task fetches off the main
 * thread; its onPostExecute appends to the shared events list, stores totalPages for the scroll
 * listener and rebuilds the filter list, whose clicks change selectedFilterId and refresh.
 * fabState decides which menu animation a tap on the main button runs.
 */
package in.aldabex.projectofficer.events;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import in.aldabex.projectofficer.common.utils.AppUtils;
import in.aldabex.projectofficer.common.utils.EndlessScrollListener;
import in.aldabex.projectofficer.common.utils.JsonHelper;
import in.aldabex.projectofficer.common.utils.RecyclerTouchListener;
import in.aldabex.projectofficer.homeScreen.HomeActivity;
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
 * Serves as its own refresh listener and as the click listener for the main button, both menu
 * buttons and the filter's cancel view; onClick tells these apart by object identity.
 */
public class EventListFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RecyclerView eventRecyclerView;
    private RecyclerView filterRecyclerView;
    private BottomSheetBehavior bottomSheetBehavior;
    private FrameLayout bottomSheetContainer;
    private FrameLayout fabButtonBackground;
    private View filterView;
    private View rootView;
    EventListAdapter eventAdapter;
    private TextView noItemFoundTextView;
    private Context context;
    DrawerLayout drawerLayout;
    private AppBarLayout appBarLayout;
    LinearLayoutManager layoutManager;
    private final int initialLimit = 100;
    private final int maxLimit = 200;
    /**
     * Page size sent with load-more requests; the first-page loads pass the literal "10" instead.
     */
    private final String pageSize = "10";
    /**
     * totalPages is overwritten by every array response and caps which pages onLoadMore will
     * request.
     */
    int totalPages, totalCount;
    private EndlessScrollListener scrollListener;
    TextView cancelFilterView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CardView myEventCard;
    private FloatingActionButton myEventsFab;
    FloatingActionButton addEventFab;
    CardView addEventCard;
    CardView filterCard;
    /**
     * Shared backing list for eventAdapter: every successful task appends to it, and onCreateView
     * and onRefresh clear it before loading page 1.
     */
    ArrayList<EventModel> events = new ArrayList<>();
    /**
     * Sent as the category segment of the request URL; a tap on a filter entry replaces it with
     * that entry's id.
     */
    String selectedFilterId = "-1";
    FloatingActionButton addFloatingActionButton, filterFab;
    LoadingDialog loadingDialog;

    /**
     * fabState holds one of the three values below. With stateOpen a main-button tap expands the
     * menu and ends in stateClosed; with stateClosed a tap collapses it and ends in stateOpen.
     * While it holds stateAnimating no branch matches, so taps are ignored.
     */
    int fabState;
    int stateClosed = 0;
    int stateOpen = 1;
    private int stateAnimating = 2;

    public EventListFragment2() {

    }

    /**
     * Builds the fragment's views and reaches into the host activity for the drawer, app bar and
     * bottom-sheet container, so the host layout must contain those ids. It then installs the
     * filter sheet, listeners, layout manager and scroll listener, and starts the first load.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_list, container, false);
        rootView = view;
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loadingDialog = new LoadingDialog(getActivity());

        appBarLayout = getActivity().findViewById(R.id.appBarLayout);
        bottomSheetContainer = getActivity().findViewById(R.id.bottomSheet);

        myEventsFab = view.findViewById(R.id.fab_myevents);
        myEventsFab.setVisibility(View.GONE);
        addEventFab = view.findViewById(R.id.fab_addevent);
        filterFab = view.findViewById(R.id.fab_filter);
        addFloatingActionButton = view.findViewById(R.id.addFloatingActionButton);
        fabButtonBackground = view.findViewById(R.id.fabButtonBackground);
        myEventCard = view.findViewById(R.id.cardMyEvent);
        myEventCard.setVisibility(View.GONE);
        addEventCard = view.findViewById(R.id.cardAddEvent);
        filterCard = view.findViewById(R.id.cardFilter);

        noItemFoundTextView = view.findViewById(R.id.noItemFoundTextView);

        eventRecyclerView = view.findViewById(R.id.enquiryRecyclerView);

        swipeRefreshLayout = view.findViewById(R.id.swipeDownRefresh);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(this);

        // filterView is a field that outlives the view, so when the view is rebuilt the old filter
        // layout is taken out of the activity's sheet first; otherwise the sheet would gain a copy
        // on every rebuild.
        if (filterView != null) {
            bottomSheetContainer.removeView(filterView);
        }
        // Inflated with no parent, so its layout params come from the addView call below.
        filterView = LayoutInflater.from(getActivity()).inflate(R.layout.job_screen_filter, null);
        cancelFilterView = filterView.findViewById(R.id.cancelEventFilter);
        filterRecyclerView = filterView.findViewById(R.id.requestTypeRecyclerList);
        cancelFilterView = filterView.findViewById(R.id.cancelEventFilter);

        bottomSheetContainer.addView(filterView);

        // BottomSheetBehavior.from throws IllegalArgumentException unless the container is a
        // CoordinatorLayout child with a bottom-sheet behavior.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetContainer);

        addFloatingActionButton.setOnClickListener(this);
        addEventFab.setOnClickListener(this);
        filterFab.setOnClickListener(this);
        cancelFilterView.setOnClickListener(this);

        // Keeps the app bar hidden while the sheet is fully expanded and shows it again once
        // collapsed; the other states are only logged.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                String stateString;
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        stateString = "BottomSheetBehavior.STATE_DRAGGING";
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        stateString = "BottomSheetBehavior.STATE_SETTLING";
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        appBarLayout.setVisibility(View.GONE);
                        stateString = "BottomSheetBehavior.STATE_EXPANDED";
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        appBarLayout.setVisibility(View.VISIBLE);
                        stateString = "BottomSheetBehavior.STATE_COLLAPSED";
                        break;
                    // The hidden state is logged here and returns early, skipping the shared log
                    // call below.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_HIDDEN");
                        return;
                    default:
                        return;
                }
                Log.e("BottomSheetCallback", stateString);

            }
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                Log.e("BottomSheetCallback", "slideOffset: " + slideOffset);
            }
        });

        // A tap opens the event's form in content_frame and puts it on the back stack, so Back
        // returns to this list. The cast needs the host to be HomeActivity.
        eventRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                ((HomeActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, EventFormFragment.newInstance(events.get(position).getEvent_id() + ""))
                        .addToBackStack(EventFormFragment.class.getName())
                        .commit();

            }
        }));

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        eventRecyclerView.setLayoutManager(layoutManager);

        // Asks for the page the listener reports, with loadMore true, only while that page does
        // not exceed totalPages. For example, after a response with pages 3, requests stop after
        // page 3.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (page <= totalPages) {
                    new EventLoadTask(selectedFilterId, String.valueOf(page), pageSize, true).execute();
                }
            }
        };
        // When offline only a toast is shown and no task starts, so the list stays empty until a
        // refresh.
        if (AppUtils.isNetworkAvailable()) {
            events.clear(); // a view made again (back from another screen) loads page 1 afresh
            EventLoadTask task = new EventLoadTask(selectedFilterId, "1", "10", false);
            task.execute();
        } else {
            AppUtils.showToast(context, context.getString(R.string.internet_check));
        }

        // Initially hide the FABs and CardViews with zero alpha for fade in effect later
        hideFabInstantly(addEventFab);
        hideFabInstantly(filterFab);

        // The labels start transparent and fade in together with their buttons when the menu
        // opens.
        addEventCard.setAlpha(0);
        filterCard.setAlpha(0);

        // Starts at stateOpen, so the first tap on the main button takes the expand branch in
        // onClick.
        fabState = stateOpen;

        return view;
    }

    /**
     * Keeps the host context for toasts, resources and the HomeActivity cast. The lifecycle
     * delivers it before onCreateView, so the task callbacks can use it.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Also runs when a filter entry is picked. Clearing and notifying first keeps old rows from
     * showing during the new load. The spinner stops at once because loadingDialog shows progress,
     * and the scroll listener is reset so paging counts from page 1 again.
     */
    @Override
    public final void onRefresh() {

        events.clear();
        if (eventAdapter != null) {
            eventAdapter.notifyDataSetChanged();
        }
        swipeRefreshLayout.setRefreshing(false);
        scrollListener.reset();

        if (AppUtils.isNetworkAvailable()) {
            EventLoadTask task = new EventLoadTask(selectedFilterId, "1", "10", false);
            task.execute();
        } else {
            AppUtils.showToast(context, context.getResources().getString(R.string.internet_check));
        }

    }

    /**
     * One-shot background load of a single page; an AsyncTask instance can be executed only once,
     * so every load builds a new one. It reads and writes the fragment's fields directly from its
     * main-thread callbacks.
     */
    final class EventLoadTask extends AsyncTask<Void, Void, ApiResponseModel> {

        private String pageNumber, pageSize, categoryId;
        private Boolean loadMore;

        public EventLoadTask(String categoryId, String pageNumber, String pageSize, Boolean loadMore) {
            this.categoryId = categoryId;
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
            this.loadMore = loadMore;
        }

        /**
         * Runs on the background thread and always returns a model: either the HTTP status with
         * the body, or a substitute status with a message. Empty arguments fall back to category
         * "0", page "1" and size "10".
         */
        private ApiResponseModel fetchEvents() {

            if ("".equals(categoryId)) {
                categoryId = "0";
            }
            if ("".equals(pageNumber)) {
                pageNumber = "1";
            }
            if ("".equals(pageSize)) {
                pageSize = "10";
            }
            // For example, the first load with the default filter requests .../events/-1/1/10.
            String url = "https://api.example/rest/V1/events/" + categoryId + "/" + pageNumber + "/" + pageSize;

            String token = AppUtils.getAuthToken("customertoken");

            HttpURLConnection httpsURLConnection = null;
            ApiResponseModel apiResponseModel = new ApiResponseModel();
            try {
                httpsURLConnection = AppUtils.openHttpConnection("GET", url, token, "application/json; charset=UTF-8", null);
                apiResponseModel.statusCode = httpsURLConnection.getResponseCode();
                // A 200 response reads the normal stream; any other status reads the error stream,
                // so the server's error body still reaches onPostExecute.
                apiResponseModel.message = AppUtils.readStreamToString(httpsURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK ? httpsURLConnection.getInputStream()
                        : httpsURLConnection.getErrorStream());

            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                // Timeouts are reported as 504 with a readable message, which onPostExecute checks
                // for before it tries to parse anything.
                apiResponseModel.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                apiResponseModel.message = context.getResources().getString(R.string.connection_timeout);

            } catch (IOException e) {
                e.printStackTrace();
                // Any other I/O failure is reported as 400 with the exception text as its body, so
                // it goes on to the JSON parse below.
                apiResponseModel.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                apiResponseModel.message = String.valueOf(e.getMessage());
            } finally {
                // Disconnect runs on every path, including after a failure to read the response.
                if (httpsURLConnection != null) {
                    httpsURLConnection.disconnect();
                }
            }
            return apiResponseModel;
        }

        @Override
        protected ApiResponseModel doInBackground(Void... params) {
            return fetchEvents();
        }

        /**
         * Runs on the main thread. It dismisses the dialog shown in onPreExecute, then handles
         * timeout, expired session, JSON object, JSON array or unparseable body, in that order.
         */
        @Override
        protected void onPostExecute(final ApiResponseModel result) {
            super.onPostExecute(result);
            loadingDialog.dismiss();
            if (result != null) {
                try {
                    // 504 and 401 bodies are not parsed, since the timeout message is plain text;
                    // any other body is classified by its first JSON value. A body that is not
                    // JSON throws JSONException, which drops to the generic error toast at the
                    // end.
                    Object json = (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? "" : new JSONTokener(result.message).nextValue();

                    if (result.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();

                        return;
                    }

                    if (result.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, "customertoken", context);
                        return;
                    }

                    // A JSON object is treated as a server message under the "message" key; if
                    // that key is missing, getString throws and the generic toast follows.
                    if (json instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(result.message);
                        String jsonMessage = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, jsonMessage, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, jsonMessage, Toast.LENGTH_LONG).show();
                    } else if (json instanceof JSONArray) {

                        // Only the first element of the array is read and mapped to
                        // EventListResponse.
                        JSONArray jsonArray = new JSONArray(result.message);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        final EventListResponse eventResponse = new JsonHelper<EventListResponse>().fromJson(jsonObject.toString(), EventListResponse.class);

                        // Reset before mapping, so a null mapping leaves 0 and onLoadMore then
                        // requests no more pages.
                        totalPages = 0;

                        if (eventResponse != null) {
                            final ArrayList<EventModel> events = eventResponse.events;
                            final int requestType = eventResponse.status;
                            final String message = eventResponse.message;

                            totalPages = eventResponse.pages;

                            totalCount = eventResponse.total;

                            // The filter list is rebuilt from every response that carries
                            // statuses. A pick stores the status id, reloads page 1 through
                            // onRefresh, then clicks the cancel view so onClick collapses the
                            // sheet.
                            if ((eventResponse.eventStatus != null) && !eventResponse.eventStatus.isEmpty()) {
                                RequestTypeAdapter requestTypeAdapter = new RequestTypeAdapter(context, eventResponse.eventStatus, categoryId, new RequestTypeAdapter.OnRequestTypeClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        selectedFilterId = eventResponse.eventStatus.get(position).getId() + "";

                                        onRefresh();
                                        cancelFilterView.performClick();
                                    }
                                });
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                filterRecyclerView.setLayoutManager(layoutManager);
                                filterRecyclerView.setAdapter(requestTypeAdapter);
                            }

                            // Only status 1 with at least one event counts as success. The new
                            // events are appended to the fragment's list, not to the local one
                            // with the same name.
                            if ((requestType == 1) && (events.size() > 0)) {
                                EventListFragment2.this.events.addAll(events);
                                // A load-more only notifies the adapter built by an earlier
                                // first-page load; a first page builds the adapter, shows the list
                                // and attaches the endless-scroll listener.
                                if (loadMore) {
                                    eventAdapter.notifyDataSetChanged();
                                } else {
                                    eventAdapter = new EventListAdapter(context, EventListFragment2.this.events);
                                    eventRecyclerView.setVisibility(View.VISIBLE);
                                    noItemFoundTextView.setVisibility(View.GONE);
                                    eventRecyclerView.setAdapter(eventAdapter);
                                    eventRecyclerView.addOnScrollListener(scrollListener);
                                }

                            } else {
                                // On a non-success status or an empty page the list is swapped for
                                // the empty-state text and the server's message is shown.
                                noItemFoundTextView.setVisibility(View.VISIBLE);
                                eventRecyclerView.setVisibility(View.GONE);
                                AppUtils.showToast(context, message);
                            }
                        } else {
                            noItemFoundTextView.setVisibility(View.VISIBLE);
                            eventRecyclerView.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                        // Returns so the generic error toast at the end is not shown after an
                        // array was handled.
                        return;
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (result != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            }
            // Reached after a JSONException or when result is null.
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }

        /**
         * Runs on the main thread before doInBackground, so the dialog covers the whole request.
         */
        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        // Collapsing here makes the sheet callback show the app bar again once it settles.
        if (view == cancelFilterView) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (view == addFloatingActionButton) {
            if (fabState == stateClosed) {
                closeFabMenu();
            } else if (fabState == stateOpen) {
                fabButtonBackground.setVisibility(View.VISIBLE);
                // Circular reveal needs API 21, so on older devices the background simply appears.
                if (Build.VERSION.SDK_INT >= 21) {
                    // cx and cy are the background's center in parent coordinates, and the reveal
                    // starts at double those values with the view's diagonal as radius. For a view
                    // spanning 0..1080 by 0..1920, the center is (1080,1920), its bottom-right
                    // corner, and the radius is about 2203, so the circle covers the whole view.
                    int cx = (fabButtonBackground.getLeft() + fabButtonBackground.getRight()) / 2;
                    int cy = (fabButtonBackground.getTop() + fabButtonBackground.getBottom()) / 2;
                    // get the final radius for the clipping circle
                    double distanceCircleTopLeft = Math.sqrt(Math.pow(fabButtonBackground.getWidth(), 2) + Math.pow(fabButtonBackground.getHeight(), 2));
                    Animator anim = ViewAnimationUtils.createCircularReveal(fabButtonBackground, cx * 2, cy * 2, 0, (float) distanceCircleTopLeft);
                    anim.setDuration(getResources().getInteger(R.integer.animation_duration));
                    anim.start();
                }

                fabState = stateAnimating; // keeps during animating

                // open mode
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_forward);
                        addFloatingActionButton.startAnimation(anim);

                        // Both runnables use the same 50 ms delay, so the two buttons grow in
                        // together. This listener does nothing beyond the default; fabState moves
                        // on only when addEventFab's animation ends.
                        filterFab.animate()
                                .alpha(1)
                                .scaleX(1)
                                .scaleY(1)
                                .setDuration(100) // 100 milli sec
                                .setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator())
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                    }
                                });
                        // for cardview fade in
                        filterCard.animate()
                                .alpha(1)
                                .setDuration(200) // 200 milli sec
                                .setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
                    }
                }, 50); // delay 50 ms

                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addEventFab.animate()
                                .alpha(1)
                                .scaleX(1)
                                .scaleY(1)
                                .setDuration(100) // 100 milli sec
                                .setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator())
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // The menu counts as expanded only after this animation
                                        // ends; until then fabState stays stateAnimating and taps
                                        // on the main button are ignored.
                                        fabState = stateClosed;
                                    }
                                });
                        // for cardview fade in
                        addEventCard.animate()
                                .alpha(1)
                                .setDuration(200) // 200 milli sec
                                .setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
                    }
                }, 50); // delay 50 ms
            }
        } else if (view == addEventFab) {
            // The menu is collapsed before the add-event form replaces the list, and the form goes
            // on the back stack.
            closeFabMenu();
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, AddEventFragment.newInstance())
                    .addToBackStack(AddEventFragment.class.getName())
                    .commit();
        } else if (view == filterFab) {
            closeFabMenu();
            // Toggles the sheet and sets the app bar at once, without waiting for the sheet
            // callback.
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                appBarLayout.setVisibility(View.GONE);
            } else {
                appBarLayout.setVisibility(View.VISIBLE);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    /**
     * Reverses the open sequence. Both buttons shrink and their labels fade after 50 ms, and
     * fabState returns to stateOpen only when addEventFab's shrink ends.
     */
    private void closeFabMenu() {
        // CLOSE mode
        fabState = stateAnimating; // keeps during animating
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_backward);
                addFloatingActionButton.startAnimation(anim);

                filterFab.animate()
                        .alpha(0)
                        .scaleX(0)
                        .scaleY(0)
                        .setDuration(100) // 100 milli sec
                        .setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                // for cardview fade out
                filterCard.animate()
                        .alpha(0)
                        .setDuration(200) // 200 milli sec
                        .setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
            }
        }, 50); // delay 50 ms

        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                addEventFab.animate()
                        .alpha(0)
                        .scaleX(0)
                        .scaleY(0)
                        .setDuration(100) // 100 milliseconds
                        .setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                fabState = stateOpen;

                            }
                        });
                // for cardview fade out
                addEventCard.animate()
                        .alpha(0)
                        .setDuration(200) // 200 milli sec
                        .setInterpolator(new android.support.v4.view.animation.LinearOutSlowInInterpolator());
            }
        }, 50);
        // The dimmed background is hidden at once, without waiting for the delayed button
        // animations.
        fabButtonBackground.setVisibility(View.GONE);
    }


    /**
     * Zero alpha and scale let a later animate() to 1 both fade the button in and grow it from
     * nothing.
     */
    private static void hideFabInstantly(FloatingActionButton button) {
        button.setAlpha(0f);
        button.setScaleX(0f);
        button.setScaleY(0f);
    }

}

/*
 * Shows a paged list of events fetched from a REST endpoint, along with a filter sheet of request
 * types and a menu of three small buttons that expands from a main button. onCreateView wires the
 * views and starts a fetch of page 1. EventListFetchTask runs the GET off the main thread. On
 * return it fills the shared events list, rebuilds the filter adapter and sets totalPages, which
 * the endless scroll listener reads before asking for later pages in append mode. Picking a
 * request type stores selectedRequestTypeId and calls onRefresh, which clears the list and starts
 * again from page 1. menuState gates the button menu, so a main-button tap during an animation
 * does nothing.
 */
package in.aldabex.projectofficer.events;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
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
import in.aldabex.projectofficer.common.models.IdValueModel;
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

public class EventListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private static String TAG=EventListFragment.class.getSimpleName();
    /**
     * Latest result of AppUtils.isNetworkAvailable(), checked again before each first-page fetch
     * in onCreateView and onRefresh.
     */
    private Boolean isInternetPresent = false;
    private FloatingActionButton  myEventsFab,addEventFab,filterFab,addFab;
    private CardView myEventsCard,addEventCard,filterCard;
    private FrameLayout fabBackground,bottomSheetContainer;
    private TextView noItemTextView,cancelFilterView;
    private RecyclerView eventRecyclerView,requestTypeRecyclerView;
    private View rootView,filterView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context context;
    private AppBarLayout appBarLayout;
    private BottomSheetBehavior bottomSheetBehavior;
    private LinearLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;
    private EventListAdapter eventAdapter;
    private RequestTypeAdapter requestTypeAdapter;
    /**
     * Shared backing list for eventAdapter: fetches append to it and onRefresh clears it, and
     * every adapter built here is given this same instance.
     */
    private ArrayList<EventModel> events = new ArrayList<>();
    /**
     * Request types from the latest reply that carried a non-empty eventStatus; the filter click
     * handler indexes into it by row position.
     */
    private ArrayList<IdValueModel> requestTypeList;
    private DrawerLayout drawerLayout;
    private EventListResponse eventsResponse;
    private LoadingDialog loadingDialog;
    /**
     * Page count from the last parsed reply. It is reset to 0 before parsing, so onLoadMore
     * requests nothing when a reply could not be read.
     */
    private int totalPages;
    private final int requestCodeAdd = 100, requestCodeEdit = 200;
    /**
     * Sent as the last path segment of the request URL.
     */
    private final String pageSize = "10";
    /**
     * Request type used in every fetch and highlighted in the filter list; it starts at "1" and
     * changes only when a filter row is tapped.
     */
    String selectedRequestTypeId = "1";
    /**
     * Holds one of the three values below. STATE_OPEN means the next main-button tap expands the
     * menu, STATE_CLOSED means it collapses it, and STATE_ANIMATING ignores the tap. Only the end
     * listener on addEventFab's animation moves it out of STATE_ANIMATING.
     */
    private int menuState;
    int STATE_CLOSED = 0;
    int STATE_OPEN = 1;
    int STATE_ANIMATING = 2;
    int totalCount;

    /**
     * Inflates the layout and looks up the activity's drawer, app bar and bottom sheet container
     * as well as this fragment's own views, then loads page 1 when the network is up. It runs
     * again each time the fragment returns from the back stack, while fields such as events,
     * filterView and selectedRequestTypeId keep their values.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_event_list, container, false);
        drawerLayout = getActivity().findViewById(R.id.drawerLayout);
        loadingDialog = new LoadingDialog(getActivity());
        appBarLayout = getActivity().findViewById(R.id.appBarLayout);
        bottomSheetContainer = getActivity().findViewById(R.id.bottomSheet);

        myEventsFab = rootView.findViewById(R.id.fab_myevents);
        addEventFab = rootView.findViewById(R.id.fab_addevent);
        filterFab = rootView.findViewById(R.id.fab_filter);
        addFab = rootView.findViewById(R.id.addFloatingActionButton);

        fabBackground = rootView.findViewById(R.id.fabButtonBackground);

        myEventsCard = rootView.findViewById(R.id.cardMyEvent);
        addEventCard = rootView.findViewById(R.id.cardAddEvent);
        filterCard = rootView.findViewById(R.id.cardFilter);

        noItemTextView = rootView.findViewById(R.id.noItemFoundTextView);
        eventRecyclerView = rootView.findViewById(R.id.enquiryRecyclerView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipeDownRefresh);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(EventListFragment.this);

        // The sheet container belongs to the activity, so the filter layout added by an earlier
        // call is still in it and is removed first; without this, each return to this screen would
        // stack another copy in the sheet.
        if (filterView != null) {
            bottomSheetContainer.removeView(filterView);
        }
        // Initialize filter view
        filterView = LayoutInflater.from(getActivity()).inflate(R.layout.job_screen_filter, null);

        cancelFilterView = filterView.findViewById(R.id.cancelEventFilter);
        requestTypeRecyclerView = filterView.findViewById(R.id.requestTypeRecyclerList);

        bottomSheetContainer.addView(filterView);
        // BottomSheetBehavior.from requires the activity's sheet container to already carry a
        // BottomSheetBehavior in its layout, otherwise it throws.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetContainer);

        addFab.setOnClickListener(this);
        myEventsFab.setOnClickListener(this);
        addEventFab.setOnClickListener(this);
        filterFab.setOnClickListener(this);
        cancelFilterView.setOnClickListener(this);

        // Hides the app bar while the sheet is fully expanded and shows it again once collapsed;
        // other states are only logged.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                String state = "";

                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        state = "BottomSheetBehavior.STATE_DRAGGING";
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        state = "BottomSheetBehavior.STATE_SETTLING";
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        appBarLayout.setVisibility(View.GONE);
                        state = "BottomSheetBehavior.STATE_EXPANDED";
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        appBarLayout.setVisibility(View.VISIBLE);
                        state = "BottomSheetBehavior.STATE_COLLAPSED";
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        Log.e("BottomSheetCallback", "BottomSheetBehavior.STATE_HIDDEN");
                        return;
                    default:
                        return;
                }

                Log.e("BottomSheetCallback", state);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                Log.e("BottomSheetCallback", "slideOffset: " + slideOffset);
            }
        });

        // A tap on a row opens the details screen for that event's id in content_frame and puts it
        // on the back stack, so Back returns here.
        eventRecyclerView.addOnItemTouchListener(

                new RecyclerTouchListener(getActivity(), new RecyclerTouchListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(final int position) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", events.get(position).getEvent_id());
                        EventDetailsFragment  requestDetailsFragment = EventDetailsFragment.newInstance(events.get(position).getEvent_id());
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, requestDetailsFragment);
                        fragmentTransaction.addToBackStack(EventDetailsFragment.class.getName());
                        fragmentTransaction.commit();
                    }
                })
        );

        layoutManager = new LinearLayoutManager(getActivity());
        eventRecyclerView.setLayoutManager(layoutManager);

        // Asks for the next page in append mode with the current filter. The check uses totalPages
        // from the last reply: with pages = 3, page 3 is fetched and page 4 is not.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                Log.i(TAG, "pages: " + totalPages + " page: " + page + " totalItemsCount: " + totalItemsCount);
                if (page <= totalPages) {
                    new EventListFetchTask(selectedRequestTypeId, String.valueOf(page), pageSize, true).execute();
                }
            }
        };

        // Only the first page is requested here; the scroll listener is attached later, once that
        // reply is shown.
        isInternetPresent = AppUtils.isNetworkAvailable();
        // check for Internet status an display Internet status
        if (isInternetPresent) {
            events.clear(); // a view made again (back from another screen) loads page 1 afresh
            new EventListFetchTask(selectedRequestTypeId, "1", pageSize, false).execute();
        } else {
            // context is set in onAttach, which runs before this method.
            AppUtils.showToast(getActivity(), context.getString(R.string.internet_check));
        }
        // The three small buttons start at zero alpha and scale, with their cards transparent, so
        // the expand animation grows them from nothing; menuState is set so the first main-button
        // tap expands.
        hideFab(addEventFab);
        hideFab(myEventsFab);
        hideFab(filterFab);
        addEventCard.setAlpha(0f);
        myEventsCard.setAlpha(0f);
        filterCard.setAlpha(0f);

        menuState = STATE_OPEN;
        return rootView;
    }

    /**
     * Keeps the attached context for toasts, strings and adapters, including those created by the
     * fetch task after the view is built.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Called by the swipe gesture and by a filter pick. The swipe spinner is stopped at once, and
     * progress is shown by the fetch task's loading dialog instead. The list is emptied and
     * redrawn before the fetch, and the scroll listener is reset so its page count starts over
     * with page 1.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        events.clear();
        if (eventAdapter != null) {
            eventAdapter.notifyDataSetChanged();
        }
        scrollListener.reset();
        isInternetPresent = AppUtils.isNetworkAvailable();
        // check for Internet status an display Internet status
        if (isInternetPresent) {
            new EventListFetchTask(selectedRequestTypeId, "1", pageSize, false).execute();

        } else {
            AppUtils.showToast(context, context.getResources().getString(R.string.internet_check));
        }
    }

    /**
     * One handler serves the main button, the three menu buttons and the sheet's cancel label,
     * told apart by object identity.
     */
    @Override
    public void onClick(View v) {
        if (v == cancelFilterView)
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        else if (v == addFab) {
            // A tap while menuState is STATE_ANIMATING matches neither branch and is ignored.
            if (menuState == STATE_CLOSED) {
                collapseFabMenu();
            } else if (menuState == STATE_OPEN) {
                fabBackground.setVisibility(View.VISIBLE);

                // Circular reveal needs API 21; on older devices the background just appears.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // cx*2 and cy*2 come to left+right and top+bottom. For a background at left 0
                    // and top 0 sized 1080 by 1920, that gives (1080, 1920), its bottom-right
                    // corner, and finalRadius = sqrt(1080² + 1920²) ≈ 2203, which reaches the far
                    // corner.
                    int cx = (fabBackground.getLeft() + fabBackground.getRight()) / 2;
                    int cy = (fabBackground.getTop() + fabBackground.getBottom()) / 2;

                    float finalRadius = (float) Math.sqrt(Math.pow(fabBackground.getWidth(), 2) + Math.pow(fabBackground.getHeight(), 2));
                    Animator anim = ViewAnimationUtils.createCircularReveal(fabBackground, cx * 2, cy * 2, 0, finalRadius);
                    anim.setDuration((long) getResources().getInteger(R.integer.animation_duration));
                    anim.start();
                }

                // Blocks further main-button taps until addEventFab's animation ends and sets
                // STATE_CLOSED.
                menuState = STATE_ANIMATING;

                // Buttons appear staggered: filter and add-event after 50 ms, my-events after 100
                // ms. Each button scales over 100 ms while its card fades in over 200 ms.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animation animRotateForward = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_forward);
                        addFab.startAnimation(animRotateForward);

                        // an empty listener replaces the one of an earlier animation
                        filterFab.animate()
                                .alpha(1f)
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(100)
                                .setInterpolator(new LinearOutSlowInInterpolator())
                                .setListener(new AnimatorListenerAdapter() {
                                });
                        filterCard.animate()
                                .alpha(1f)
                                .setDuration(200)
                                .setInterpolator(new LinearOutSlowInInterpolator());
                    }
                }, 50);
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addEventFab.animate()
                                .alpha(1f)
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(100)
                                .setInterpolator(new LinearOutSlowInInterpolator())
                                .setListener(new AnimatorListenerAdapter() {
                                    // Ends the expand sequence; STATE_CLOSED makes the next
                                    // main-button tap collapse the menu.
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        menuState = STATE_CLOSED;
                                    }
                                });
                        addEventCard.animate()
                                .alpha(1f)
                                .setDuration(200)
                                .setInterpolator(new LinearOutSlowInInterpolator());
                    }
                }, 50);
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myEventsFab.animate()
                                .alpha(1f)
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(100)
                                .setInterpolator(new LinearOutSlowInInterpolator())
                                .setListener(new AnimatorListenerAdapter() {
                                });
                        myEventsCard.animate()
                                .alpha(1f)
                                .setDuration(200)
                                .setInterpolator(new LinearOutSlowInInterpolator());
                    }
                }, 100);
            }
        } else if (v == myEventsFab) {
            // Each menu button first collapses the menu, then replaces content_frame and adds the
            // new screen to the back stack so Back returns here.
            collapseFabMenu();
            EventListFragment2 myEventsFragment = new EventListFragment2();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, myEventsFragment);
            fragmentTransaction.addToBackStack(EventListFragment2.class.getName());
            fragmentTransaction.commit();
        } else if (v == addEventFab) {
            collapseFabMenu();
            AddEventFragment addEventFragment = AddEventFragment.newInstance();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, addEventFragment);
            fragmentTransaction.addToBackStack(AddEventFragment.class.getName());
            fragmentTransaction.commit();
        } else if (v == filterFab) {
            collapseFabMenu();
            // Toggles the sheet. Setting the app bar here changes it at once, before the state
            // callback reports the settled state.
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
     * Reverses the expand sequence with the same 50 and 100 ms stagger and blocks main-button taps
     * until addEventFab has faded out. Its end listener sets STATE_OPEN, so the next tap expands
     * again. The dimmed background is hidden at once rather than animated.
     */
    private void collapseFabMenu() {
        menuState = STATE_ANIMATING;

        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation animRotateForward = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_backward);
                addFab.startAnimation(animRotateForward);

                // an empty listener replaces the one of an earlier animation
                filterFab.animate()
                        .alpha(0f)
                        .scaleX(0f)
                        .scaleY(0f)
                        .setDuration(100)
                        .setInterpolator(new LinearOutSlowInInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                        });
                filterCard.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .setInterpolator(new LinearOutSlowInInterpolator());
            }
        }, 50);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                addEventFab.animate()
                        .alpha(0f)
                        .scaleX(0f)
                        .scaleY(0f)
                        .setDuration(100)
                        .setInterpolator(new LinearOutSlowInInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                menuState = STATE_OPEN;
                            }
                        });
                addEventCard.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .setInterpolator(new LinearOutSlowInInterpolator());
            }
        }, 50);
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                myEventsFab.animate()
                        .alpha(0f)
                        .scaleX(0f)
                        .scaleY(0f)
                        .setDuration(100)
                        .setInterpolator(new LinearOutSlowInInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                        });
                myEventsCard.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .setInterpolator(new LinearOutSlowInInterpolator());
            }
        }, 100);
        fabBackground.setVisibility(View.GONE);
    }

    /**
     * Puts a button into the collapsed look used at start: invisible and scaled to zero.
     */
    private static void hideFab(FloatingActionButton fab) {
        fab.setAlpha(0f);
        fab.setScaleX(0f);
        fab.setScaleY(0f);
    }

    /********************************************************************************************
     Fetch EventList from server
     ********************************************************************************************/
    private final class EventListFetchTask extends AsyncTask {

        private String requestTypeId;
        private String pageNumber;
        private String pageSizeValue;
        private Boolean appendMode;

        /**
         * The strings go straight into the URL path. appendMode true keeps the current adapter and
         * only notifies it; false builds a new adapter over events.
         */
        public EventListFetchTask(String requestTypeId, String pageNumber, String pageSizeValue, Boolean appendMode) {
            this.requestTypeId = requestTypeId;
            this.pageNumber = pageNumber;
            this.pageSizeValue = pageSizeValue;
            this.appendMode = appendMode;
        }

        /**
         * The dialog shown here is dismissed at the start of onPostExecute, whatever the reply.
         */
        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        /**
         * Runs off the main thread; requestEvents returns the model it creates at its start,
         * filled in by whichever path the request took.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return requestEvents();
        }

        /**
         * Routes the reply by status and JSON shape. A 504 shows a timeout toast and a 401 the
         * session-expired snackbar. A JSON object is treated as an error carrying "message", and a
         * JSON array holds the page data in its first element. The parsing branches return early,
         * so a JSONException or a null response ends in the bad-request toast at the bottom.
         */
        @Override
        protected void onPostExecute(Object object) {
            ApiResponseModel response = (ApiResponseModel) object;
            super.onPostExecute(response);
            loadingDialog.dismiss();

            if (response != null) {
                try {
                    // A 504 or 401 reply is not parsed. Any other body that JSONTokener cannot
                    // parse throws JSONException and ends in the generic bad-request toast.
                    Object json = (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT || response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) ? "" : new JSONTokener(response.message).nextValue();
                    Log.i(TAG, response.statusCode.toString());
                    Log.i(TAG, response.message.toString());
                    Log.i(TAG, json.toString());

                    if (response.statusCode == HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
                        Toast.makeText(context, context.getResources().getString(R.string.connection_timeout), Toast.LENGTH_LONG).show();
                    } else if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        String key = "customertoken";
                        AppUtils.showSessionExpiredSnackbar(drawerLayout, key, context);
                    } else if (json instanceof JSONObject) {
                        // An object body is read as an error reply: its "message" is shown both as
                        // a snackbar on the drawer and as a toast. A missing key throws
                        // JSONException and falls through to the bad-request toast.
                        JSONObject jsonObject = new JSONObject(response.message);
                        String message = jsonObject.getString("message");
                        Snackbar.make(drawerLayout, message, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        Log.e(TAG, jsonObject.toString());
                    } else if (json instanceof JSONArray) {
                        // Only the first array element is parsed; any further elements are
                        // ignored.
                        JSONArray jsonArray = new JSONArray(response.message);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        new JsonHelper<>();
                        eventsResponse = JsonHelper.fromJson(jsonObject.toString(), EventListResponse.class);
                        // Reset before reading, so a null parse result leaves totalPages at 0 and
                        // stops further page requests.
                        totalPages = 0;

                        if (eventsResponse != null) {

                            ArrayList<EventModel> eventList = eventsResponse.events;
                            int status = eventsResponse.status;
                            String message = eventsResponse.message;
                            totalPages = eventsResponse.pages;
                            totalCount = eventsResponse.total;

                            // Each reply that lists request types rebuilds the filter adapter, so
                            // the highlight follows selectedRequestTypeId as it stands at that
                            // moment.
                            if(eventsResponse.eventStatus != null && !eventsResponse.eventStatus.isEmpty()){
                                requestTypeList = eventsResponse.eventStatus;

                                if (requestTypeList != null && !requestTypeList.isEmpty()) {
                                    // defining an adapter
                                    requestTypeAdapter = new RequestTypeAdapter(context, requestTypeList, selectedRequestTypeId, new RequestTypeAdapter.OnRequestTypeClickListener()
                                    {
                                        @Override
                                        public void onItemClick(int pos) {
                                            // The id is turned into text, e.g. id 3 gives "3".
                                            // onRefresh reloads page 1 with it, and the click on
                                            // the cancel label collapses the sheet.
                                            selectedRequestTypeId = "" + requestTypeList.get(pos).getId();
                                            onRefresh();
                                            cancelFilterView.performClick();
                                        }
                                    });
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                    requestTypeRecyclerView.setLayoutManager(linearLayoutManager);
                                    requestTypeRecyclerView.setAdapter(requestTypeAdapter);
                                }
                            }

                            // Rows are added to the shared list in both modes. A first-page load
                            // (appendMode false) builds a new adapter and attaches the scroll
                            // listener; later pages rely on the adapter from that earlier load and
                            // only notify it.
                            if (status == 1 && eventList.size() > 0) {
                                events.addAll(eventList);
                                if (appendMode) {
                                    eventAdapter.notifyDataSetChanged();
                                } else {
                                    eventAdapter = new EventListAdapter(context, events);
                                    eventRecyclerView.setVisibility(View.VISIBLE);
                                    noItemTextView.setVisibility(View.GONE);
                                    eventRecyclerView.setAdapter(eventAdapter);
                                    eventRecyclerView.addOnScrollListener(scrollListener);
                                }
                            } else {
                                // A status other than 1, or an empty page, hides the list and
                                // shows the server's message in a toast.
                                noItemTextView.setVisibility(View.VISIBLE);
                                eventRecyclerView.setVisibility(View.GONE);
                                AppUtils.showToast(getActivity(), message);
                            }
                        }else {
                            // Reached when no EventListResponse was produced from the first array
                            // element.
                            noItemTextView.setVisibility(View.VISIBLE);
                            eventRecyclerView.setVisibility(View.GONE);
                            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
                    }
                    // Skips the bad-request toast below, which is left for a null response and for
                    // JSONException.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (response != null) {
                    throw new RuntimeException(getResources().getString(R.string.throw_exception));
                }
            }
            Toast.makeText(context, context.getResources().getString(R.string.bad_request_error), Toast.LENGTH_LONG).show();
        }

        /**
         * Performs the blocking GET and turns each I/O outcome into an ApiResponseModel. Success
         * gives the HTTP status and body, a socket or connect timeout gives 504 with the localized
         * timeout text, and other I/O errors give 400 with the exception text. The connection is
         * closed in finally on each path.
         */
        private ApiResponseModel requestEvents() {
            ApiResponseModel response = new ApiResponseModel();
            HttpURLConnection conn = null;
            // Empty arguments fall back to type 0, page 1 and 10 per page, so the path never has
            // an empty segment; e.g. ("1", "2", "10") ends the URL in /events/self/1/2/10.
            if("".equals(requestTypeId)){
                requestTypeId = "0";
            }
            if("".equals(pageNumber)){
                pageNumber = "1";
            }
            if("".equals(pageSizeValue)){
                pageSizeValue = "10";
            }
            String u = "https://www.service-host.example/rest/V1/events/self/" + requestTypeId + "/" + pageNumber + "/" + pageSizeValue;
            // Token read under the same key that the 401 branch passes to the session-expired
            // snackbar.
            String tokenKey = "customertoken";
            String token = AppUtils.getAuthToken(tokenKey);

            try {
                conn =
                        AppUtils.openHttpConnection(
                                "GET", u, token, "application/json; charset=UTF-8", null);

                response.statusCode = conn.getResponseCode();
                // A non-200 body is read from the error stream, so a JSON error object still
                // reaches onPostExecute.
                InputStream stream =
                        (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                                ? conn.getInputStream()
                                : conn.getErrorStream();

                response.message = AppUtils.readStreamToString(stream);
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                e.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_GATEWAY_TIMEOUT;
                response.message = context.getResources().getString(R.string.connection_timeout);
            } catch (IOException ioe) {
                ioe.printStackTrace();
                response.statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
                // String.valueOf turns a null exception message into the text "null".
                response.message = String.valueOf(ioe.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return response;
        }
    }
}

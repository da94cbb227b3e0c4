/*
 * Calls onLoadMore with the next page number when a RecyclerView is scrolled to within
 * visibleThreshold items of its adapter's end. onScrolled takes the last visible position from the
 * layout manager. It then uses loading and previousTotalItemCount as a latch: once a request is
 * made, no other is made until the adapter's item count grows.
 */
package in.aldabex.projectofficer.common.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 3;
    private int currentPage = 1;
    private int previousTotalItemCount = 1;
    /**
     * True while a page is pending; it is cleared only when the item count rises above
     * previousTotalItemCount.
     */
    private boolean loading = true;
    private int startingPage = 1;
    RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Call after replacing the list's data; with previousTotalItemCount at 0, the next non-empty
     * count clears loading.
     */
    public void reset() {
        currentPage = startingPage;
        previousTotalItemCount = 0;
        loading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount;
        RecyclerView.Adapter adapter = view != null ? view.getAdapter() : null;
        if (adapter != null) {
            totalItemCount = adapter.getItemCount();
        } else {
            totalItemCount = 0;
        }

        int lastVisibleItemPosition = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Last visible position of every span, then the highest of them
            int[] lastKnownPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            for (int i = 0; i < lastKnownPositions.length; i++) {
                if (i == 0) {
                    lastVisibleItemPosition = lastKnownPositions[i];
                } else if (lastKnownPositions[i] > lastVisibleItemPosition) {
                    lastVisibleItemPosition = lastKnownPositions[i];
                }
            }
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // A shrunken list, such as one cleared for new data, restarts paging at startingPage; an
        // empty one stays loading until items arrive.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPage;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        String log = "loading: " + loading + " previousTotalItemCount: " + previousTotalItemCount + " visibleThreshold: " + visibleThreshold + " totalItemCount: " + totalItemCount + " lastVisibleItemPosition: " + lastVisibleItemPosition;
        // Example: with 10 items and last visible position 8, 8 + 3 = 11 > 10, so page 2 is
        // requested with count 10. At position 7, 10 is not greater than 10 and nothing happens.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount);
            loading = true;
        }
    }
}

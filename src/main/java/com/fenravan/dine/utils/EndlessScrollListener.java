/*
 * Drives paged loading for a RecyclerView. Each scroll reads counts through RecyclerViewHelper.
 * Once the item count has grown since the last request and the view is near the end, loadNextPage
 * is called with an incrementing page number. The loading flag and previousTotal allow only one
 * request per growth in item count.
 */
package com.fenravan.dine.utils;

import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public static final String TAG = "EndlessScrollListener";

    int visibleItemCount,totalItemCount,firstVisibleItem;

    private int previousTotal = 0;
    /**
     * Starts true, so no page is requested until the adapter first reports more than zero items.
     */
    private boolean loading = true;
    private int currentPage = 0;

    public EndlessScrollListener() {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerViewHelper viewHelper = RecyclerViewHelper.create(recyclerView);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = viewHelper.getItemCount();
        firstVisibleItem = viewHelper.findFirstVisibleItemPosition();

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // Fires when at most 5 items lie beyond the visible window. With 20 total, 5 visible and
        // first visible 10: 15 <= 15, so it fires.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 5)) {
            // Zero-delta callbacks, such as those from layout passes, never request a page.
            if(dx != 0 || dy != 0) {
                // End has been reached
                currentPage++;
                loadNextPage(currentPage);
                loading = true;
                previousTotal = totalItemCount;
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if(newState == RecyclerView.SCROLL_STATE_SETTLING) {
            // Settling re-runs the check with nonzero fake deltas so a fling toward the end can
            // still trigger loading.
            onScrolled(recyclerView,1,1);
        }
    }

    public abstract void loadNextPage(int page);

    public void reset() {
        currentPage = 0;
        totalItemCount = 0;
        visibleItemCount = 0;
        previousTotal = 0;
        // Leaves loading false rather than true as at construction, so the next qualifying scroll
        // can request page 1 without waiting for the count to grow.
        loading = false;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public int getFirstVisibleItem(){
        return firstVisibleItem;
    }
}

package com.fenravan.dine.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fenravan.dine.R;
import com.fenravan.dine.utils.DineLog;
import com.fenravan.dine.utils.DineUtils;

/**
 * Extension of RecyclerView which shows stateViews. The state views are LOADING, EMPTY, ERROR. This recycler view
 * should be attached to one of those state views.
 * <p/>
 * This class can be used in various combination. That is only the EMPTY and ERROR views can exist and the
 * recycler view handles display of those views properly. If a LOADING view is added then the ERROR and EMPTY
 * view are sill handled by this recycler view.
 */
public class StateRecyclerView extends RecyclerView {
    private static final String TAG = DineLog.getLogTag(StateRecyclerView.class);
    private View mLoadingView;
    private View mEmptyView;
    private View mErrorView;
    private boolean isError = false;       //Flag for error
    private boolean isLoading = false;     //Flag for loading
    private int mVisibility = VISIBLE;
    private boolean mScrollDisabled = false;
    //Flags for adapter size
    private boolean hasHeader = false;
    private boolean hasFooter = false;

    public StateRecyclerView(Context context) {
        super(context);
        mVisibility = getVisibility();
    }


    public StateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVisibility = getVisibility();
    }

    public StateRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mVisibility = getVisibility();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        //Dettach the observer to the old adapter if it isn't empty
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Unregistering first keeps the old adapter from driving state views after it is
            // replaced.
            oldAdapter.unregisterAdapterDataObserver(mObserver);
        }
        //Start observing adapter changes
        super.setAdapter(adapter);
        if (adapter != null) {
            // Refreshes the state views so the list is shown when the adapter already has items.
            if (adapter.getItemCount() > 0) {
                //The adapter has items at the time we set it
                refreshStates();
            }
            //Start observing the adapter
            adapter.registerAdapterDataObserver(mObserver);
        }
        updateEmptyViewVisibility();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Tracks the value requested by callers; refreshStates calls super directly so its changes
        // do not reach this field.
        mVisibility = visibility;
    }

    /**
     * Updates the internal flag if the adapter has a header view at position 0
     *
     * @param hasHeader True if the adapter has at least one header view (on top)
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * Updates the internal flag if the adapter has a footer view on last position in list
     *
     * @param hasFooter True if the adapter has at least one footer view (bottom)
     */
    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public void setErrorView(View errorView) {
        this.mErrorView = errorView;
    }

    /**
     * Requires setErrorView to have been called first; otherwise this throws a
     * NullPointerException.
     */
    public void setErrorText(int errorMessage) {
        ((TextView) mErrorView.findViewById(R.id.text)).setText(errorMessage);
    }

    public void setErrorText(String errorMessage) {
        ((TextView) mErrorView.findViewById(R.id.text)).setText(errorMessage);
    }

    public void setLoadingView(View loadingView) {
        // Attaching a loading view marks the list as loading until items arrive or an error is
        // shown.
        isLoading = true;
        isError = false;
        this.mLoadingView = loadingView;
    }

    public void showError() {
        isError = true;
        isLoading = false;
        mErrorView.setVisibility(VISIBLE);
        // Needs both the loading and error views; showError with either one missing throws.
        mLoadingView.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void showContent() {
        isError = false;
        setVisibility(VISIBLE);
    }

    public void showLoading() {
        if (isInEditMode()) return;

        isLoading = true;
        isError = false;
        mLoadingView.setVisibility(VISIBLE);
        mErrorView.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void updateEmptyState() {
        isLoading = isError = false;

        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);

        //Show empty view
        boolean showEmpty = getAdapter() == null || getAdapter().getItemCount() == 0;
        if (mEmptyView != null) {
            mEmptyView.setVisibility(showEmpty ? VISIBLE : GONE);
        }
        setVisibility(showEmpty ? GONE : VISIBLE);
    }


    private void updateErrorView() {
        if (mErrorView != null)
            mErrorView.setVisibility(isError ? VISIBLE : GONE);
    }

    private void updateLoadingView() {
        //Show or hide the loading view depending on the number of items in the list
        if (mLoadingView != null) {
            if (getAdapter() != null)
                isLoading = getAdapter().getItemCount() == 0;
            mLoadingView.setVisibility(isLoading ? VISIBLE : GONE);
        }
    }

    private void updateEmptyViewVisibility() {
        if (isInEditMode()) return;

        //Show or hide the Empty view depending on the number of items in the list
        boolean showEmpty = true;
        if (mEmptyView != null && getAdapter() != null) {
            int itemCount = getAdapter().getItemCount();
            // A lone header, or a header plus a footer, counts as empty; for example 2 items with
            // both flags set still show the empty view.
            if ((itemCount > 0 && !(itemCount == 1 && hasHeader) && !(itemCount == 2 && hasHeader && hasFooter))
                    || isLoading) {
                //has items besides header and footer, or is loading
                showEmpty = false;
            }
        }
        // Runs even when mEmptyView is null and throws then; call setEmptyView before anything
        // that reaches this method.
        mEmptyView.setVisibility(showEmpty ? VISIBLE : GONE);
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        updateEmptyViewVisibility();
        updateErrorView();
        updateLoadingView();
    }

    public void setEmptyViewContent(int rsId, int drawableTopId) {
        TextView emptyTv = mEmptyView.findViewById(R.id.text);
        emptyTv.setText(Html.fromHtml(emptyTv.getContext().getString(rsId)));
        emptyTv.setCompoundDrawablesWithIntrinsicBounds(0, drawableTopId, 0, 0);

        DineUtils.tintCompoundDrawables(emptyTv, R.color.darkGrey);

        updateEmptyViewVisibility();
        updateLoadingView();
        updateErrorView();
    }

    public void setEmptyViewMessage(int rsId) {
        TextView emptyTv = mEmptyView.findViewById(R.id.text);
        emptyTv.setText(Html.fromHtml(emptyTv.getContext().getString(rsId)));

        refreshStates();
    }

    private void refreshStates() {
        updateLoadingView();
        updateErrorView();
        updateEmptyViewVisibility();

        //if the view is NOT loading (initializing or refreshing) OR ERROR show the recycler view
        boolean areVisible = !isLoading && !isError;
        // Calls super so the caller-set visibility stored in mVisibility is kept.
        super.setVisibility(areVisible ? VISIBLE : GONE);
    }

    /**
     * Observes the attached adapter for changes and updates the state views (Loading, empty, error).
     * Inserted items clear the loading and error flags.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            refreshStates();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            //items inserted
            isLoading = false;
            isError = false;

            onChanged();
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // When scrolling is disabled, drag moves are consumed here and never reach the
        // RecyclerView.
        return e.getAction() == MotionEvent.ACTION_MOVE && mScrollDisabled || super.onTouchEvent(e);
    }
}

/*
 * Base fragment that shows a list of T through adapter E in a StateRecyclerView with its own
 * loading, error and empty views. Subclasses supply loadData, which onCreate calls and onResume
 * calls again while mDataset is still null. The layout is a two-column grid on tablets and a
 * vertical list otherwise; that choice is saved in the instance state and restored in
 * onCreateView, which also tints the progress spinner and the empty-view icon before handing
 * mAdapter to the list.
 */
package com.fenravan.dine.fragments;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenravan.dine.DineApp;
import com.fenravan.dine.R;
import com.fenravan.dine.utils.DineUtils;
import com.fenravan.dine.views.StateRecyclerView;

import java.util.ArrayList;

public abstract class RecyclerViewFragment<T, E extends RecyclerView.Adapter> extends Fragment {
    /**
     * Number of columns used by the grid layout.
     */
    private static final int SPAN_COUNT = 2;
    private static final String KEY_LAYOUT_MANAGER = "layoutManager";

    /**
     * Null means not loaded yet, which onResume and isDatasetEmpty both treat differently from an
     * empty list.
     */
    protected ArrayList<T> mDataset;
    protected E mAdapter;
    protected StateRecyclerView mRecyclerView;
    /**
     * Set in onCreate from the device type, then possibly replaced from saved state in
     * onCreateView.
     */
    LayoutManagerType mCurrentLayoutManagerType;
    private RecyclerView.LayoutManager mLayoutManager;

    private static final String TAG = "RecyclerViewFragment";

    /**
     * Called from onCreate, and again from onResume while mDataset is null.
     */
    protected abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
        mCurrentLayoutManagerType = DineApp.isTablet(getContext())
                ? LayoutManagerType.GRID_LAYOUT_MANAGER : LayoutManagerType.LINEAR_LAYOUT_MANAGER;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        View errorView = rootView.findViewById(R.id.error_view);
        View loadingView = rootView.findViewById(R.id.loading_view);
        ProgressBar progressBar = loadingView.findViewById(R.id.progress);
        // The indeterminate drawable is wrapped, tinted primaryLight and unwrapped again before
        // being set back on the bar.
        Drawable wrapDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
        DrawableCompat.setTintList(wrapDrawable, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.primaryLight)));
        progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(wrapDrawable));
        View emptyView = rootView.findViewById(R.id.empty_view_wrap);
        TextView emptyViewText = emptyView.findViewById(R.id.text);
        DineUtils.tintCompoundDrawables(emptyViewText, R.color.darkGrey);

        rootView.setTag(TAG);
        mRecyclerView = (StateRecyclerView) rootView.findViewById(R.id.recyclerview);
        // applyLayoutManager below assigns a fresh manager of the chosen type over this one.
        mLayoutManager = new LinearLayoutManager(getActivity());
        // A saved type from a previous instance wins over the device-based choice made in
        // onCreate.
        if (savedInstanceState != null) {
            mCurrentLayoutManagerType = (LayoutManagerType) savedInstanceState
                    .getSerializable(KEY_LAYOUT_MANAGER);
        }
        applyLayoutManager(mCurrentLayoutManagerType);
        mRecyclerView.setErrorView(errorView);
        mRecyclerView.setLoadingView(loadingView);
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.setEmptyViewMessage(R.string.empty_search_result);
        // The adapter must already be in mAdapter by this point; it is read once here.
        mRecyclerView.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDataset == null)
            loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored so onCreateView can restore the layout manager type
        savedInstanceState.putSerializable(KEY_LAYOUT_MANAGER, mCurrentLayoutManagerType);
        super.onSaveInstanceState(savedInstanceState);
    }

    public void applyLayoutManager(LayoutManagerType type) {
        // Keeps the first fully visible item: switching while item 5 is at the top scrolls the new
        // manager to 5. The cast holds for both types because GridLayoutManager extends
        // LinearLayoutManager; with no manager yet, it starts at 0.
        int scrollPosition = 0;
        if (mRecyclerView.getLayoutManager() != null)
            scrollPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

        switch (type) {
            case GRID_LAYOUT_MANAGER:
                mLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
                mCurrentLayoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER;
                break;
            case LINEAR_LAYOUT_MANAGER:
                mLayoutManager = new LinearLayoutManager(getActivity());
                mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
                break;
            default:
                mLayoutManager = new LinearLayoutManager(getActivity());
                mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
        }

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.scrollToPosition(scrollPosition);
    }

    public final boolean isDatasetEmpty() {
        // Only true after loading produced an empty list; a null dataset gives false.
        return mDataset != null && mDataset.isEmpty();
    }

    enum LayoutManagerType {
        GRID_LAYOUT_MANAGER,
        LINEAR_LAYOUT_MANAGER
    }
}
